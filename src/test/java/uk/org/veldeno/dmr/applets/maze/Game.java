package uk.org.veldeno.dmr.applets.maze;

import static org.junit.Assert.fail;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Event;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.PaintEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.function.Predicate;

/**
 * Test helper: drives a real MazeFrame through the AWT event queue and reads what it shows.
 */
class Game {

/**
 * Index d is a facing: 0 is north (y + 1), 1 east (x + 1), 2 south, 3 west, so (d + 2) % 4 is the
 * opposite side.
 */
static final int[] DX = { 0, 1, 0, -1 }, DY = { 1, 0, -1, 0 };

final MazeFrame frame;

/** Opens a game window and gives the display time to map and expose it before the test acts. */
Game() {
	frame = new MazeFrame();
	try { Thread.sleep( 500 ); } catch ( InterruptedException e ) { throw new RuntimeException( e ); }
	idle();
}

/**
 * Runs r on the event thread and blocks until it is done. Checked exceptions are rethrown
 * unchecked so the test fails. Must not be called from the event thread itself, where
 * invokeAndWait throws.
 */
static void onEdt( Runnable r ) {
	try {
		EventQueue.invokeAndWait( r );
	}
	catch ( Exception e ) { throw new RuntimeException( e ); }
}

/** Waits until the events posted so far have been handled, repaints included. */
static void idle() {
	EventQueue queue = Toolkit.getDefaultToolkit().getSystemEventQueue();
	// A one-element array, because the lambda can only capture effectively final locals. It is
	// written on the event thread and read here.
	boolean[] painting = { true };
	// Each check runs as an event of its own, so everything posted before it has already been
	// dispatched. A repaint can queue another, so keep going until no UPDATE or PAINT is left.
	while ( painting[0] )
		onEdt( () -> painting[0] = queue.peekEvent( PaintEvent.UPDATE ) != null || queue.peekEvent( PaintEvent.PAINT ) != null );
}

/**
 * Returns once the queue is idle. Work the game does on other threads can still be running, which
 * is why waitFor exists.
 */
static void post( AWTEvent e ) {
	Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent( e );
	idle();
}

/**
 * Depth first in component order, parents before children. A container that matches is added and
 * also searched. size() and text() rely on this order.
 */
static <T extends Component> List<T> all( Container c, Class<T> type ) {
	List<T> found = new ArrayList<>();
	for ( Component child : c.getComponents() ) {
		if ( type.isInstance( child ) ) found.add( type.cast( child ) );
		if ( child instanceof Container ) found.addAll( all( (Container)child, type ) );
	}
	return found;
}

/**
 * Sent straight to the source with the label as command, so no mouse or real menu is involved.
 */
static void action( Object source, String label ) {
	post( new ActionEvent( source, ActionEvent.ACTION_PERFORMED, label ) );
}

ToolButton tool( String label ) {
	for ( ToolButton b : all( frame, ToolButton.class ) ) if ( b.getLabel().equals( label ) ) return b;
	throw new AssertionError( label );
}

/** The size buttons in screen order: x +10, +1, -1, -10, then the same for y. */
Button size( int i ) { return all( frame, Button.class ).get( i ); }

/** The text fields in screen order: "new maze:", x, "by", y, status. */
TextField text( int i ) { return all( frame, TextField.class ).get( i ); }

/**
 * Index 4 is the status field in the order text() lists.
 */
String status() { return text( 4 ).getText(); }

Panel view() { return (Panel)((BorderLayout)frame.getLayout()).getLayoutComponent( BorderLayout.CENTER ); }

/** Posts an old-style mouse event, such as Event.MOUSE_DOWN, to a component. */
void mouse( Component c, int id, int modifiers ) {
	// Arguments are target, when, id, x, y, key, modifiers. The point (5, 5) lies inside the
	// component.
	onEdt( () -> c.postEvent( new Event( c, 0, id, 5, 5, 0, modifiers ) ) );
}

/**
 * Down then up on the same component with no exit between, which is what a tool button counts as a
 * press.
 */
void click( Component c, int modifiers ) {
	mouse( c, Event.MOUSE_DOWN, modifiers );
	mouse( c, Event.MOUSE_UP, modifiers );
}

/** Picks the menu item at the end of a path of labels, such as "options", "start position", "center". */
void menu( String... path ) {
	MenuBar bar = frame.getMenuBar();
	Menu m = null;
	for ( int i=0; i<bar.getMenuCount(); i++ ) if ( bar.getMenu( i ).getLabel().equals( path[0] ) ) m = bar.getMenu( i );
	MenuItem item = m;
	for ( int p=1; p<path.length; p++ ) {
		for ( int i=0; i<m.getItemCount(); i++ ) if ( m.getItem( i ).getLabel().equals( path[p] ) ) item = m.getItem( i );
		// Only a submenu is descended into, so the walk stops moving down at a plain item.
		if ( item instanceof Menu ) m = (Menu)item;
	}
	action( item, path[path.length - 1] );
}

void key( int key ) {
	// KEY_ACTION carries the action key code, such as Event.UP, in the key field. It goes to the
	// frame, not a child.
	onEdt( () -> frame.postEvent( new Event( frame, 0, Event.KEY_ACTION, 0, 0, key, 0 ) ) );
}

void waitFor( Predicate<Game> p, String what ) {
	long until = System.currentTimeMillis() + 10000;
	// Polls every 20 ms, idling before each test so paints are done, and fails after 10 seconds
	// with the status added.
	for ( idle(); !p.test( this ); idle() ) {
		if ( System.currentTimeMillis() > until ) fail( what + "; status: " + status() );
		try { Thread.sleep( 20 ); } catch ( InterruptedException e ) { throw new RuntimeException( e ); }
	}
}

void generate() {
	// The wait needs a new Maze object, because a status of "current maze" can already be showing
	// from the last maze. old is null before the first maze.
	Maze old = maze();
	click( tool( "generate" ), 0 );
	waitFor( g -> g.maze() != old && g.status().startsWith( "current maze" ), "maze generated" );
}

void solve() {
	click( tool( "solve" ), 0 );
	// The expected text ends with a space.
	waitFor( g -> g.status().endsWith( "...maze solved " ), "maze solved" );
}

/** Counts the pixels of one colour in an area of the view, as they are on screen. */
int pixels( Color c, Rectangle area ) {
	// Pending paints must reach the screen before the capture.
	idle();
	BufferedImage image;
	try {
		// A copy, so the caller's rectangle is not moved.
		Rectangle r = new Rectangle( area );
		// The area is relative to the view; the capture reads the real screen, so anything
		// covering the view changes the count.
		r.translate( view().getLocationOnScreen().x, view().getLocationOnScreen().y );
		image = new Robot().createScreenCapture( r );
	}
	catch ( Exception e ) { throw new RuntimeException( e ); }
	int n = 0;
	for ( int x=0; x<image.getWidth(); x++ )
		for ( int y=0; y<image.getHeight(); y++ ) if ( ( image.getRGB( x, y ) & 0xffffff ) == ( c.getRGB() & 0xffffff ) ) n++;
	return n;
}

int pixels( Color c ) { return pixels( c, new Rectangle( view().getSize() ) ); }

void waitPixels( Color c, boolean shown ) {
	waitFor( g -> ( g.pixels( c ) > 0 ) == shown, c + ( shown ? " shown" : " not shown" ) );
}

/**
 * Looks only at fields declared on the object's own runtime class, so a field inherited from a
 * superclass is not found.
 */
static Object get( Object o, String name ) {
	try {
		Field f = o.getClass().getDeclaredField( name );
		f.setAccessible( true );
		return f.get( o );
	}
	catch ( Exception e ) { throw new RuntimeException( e ); }
}

Maze maze() { return (Maze)get( frame, "theMaze" ); }

MazePlayer player() { return (MazePlayer)get( frame, "thePlayer" ); }

/** The direction, 0 to 3, from a cell to the next one. */
static int direction( int x1, int y1, int x2, int y2 ) {
	int d = 0;
	while ( x1 + DX[d] != x2 || y1 + DY[d] != y2 ) d++;
	return d;
}

/** Steps the player from its cell to the next one, turning first to face it. */
void step( Point to ) {
	MazePlayer p = player();
	int d = direction( p.getLocation().x, p.getLocation().y, to.x, to.y );
	while ( p.getDir() != d ) key( ( d - p.getDir() + 4 ) % 4 == 3 ? Event.LEFT : Event.RIGHT );
	key( Event.UP );
}

/** A hand-made maze: each four numbers x1, y1, x2, y2 open the wall between two next cells. */
static Maze carve( int width, int height, Point start, Point end, int... ways ) {
	MazeCell[][] map = new MazeCell[width][height];
	for ( int x=0; x<width; x++ ) for ( int y=0; y<height; y++ ) map[x][y] = new MazeCell();
	for ( int i=0; i<ways.length; i+=4 ) {
		int d = direction( ways[i], ways[i + 1], ways[i + 2], ways[i + 3] );
		// Each cell keeps its own walls, so both sides are opened. Example: 0, 0, 0, 1 opens wall
		// 0 of (0, 0) and wall 2 of (0, 1).
		map[ways[i]][ways[i + 1]].setWall( d, false );
		map[ways[i + 2]][ways[i + 3]].setWall( ( d + 2 ) % 4, false );
	}
	return new Maze( map, new Dimension( width, height ), start, end );
}

/** The way from the start to the end through open walls, found by a breadth-first walk, or null. */
static List<Point> route( Maze m ) {
	MazeCell[][] map = m.getMap();
	Point[][] from = new Point[map.length][map[0].length];
	LinkedList<Point> queue = new LinkedList<>();
	queue.add( m.getStart() );
	// The start points to itself, so it is marked as seen and the walk back has a place to stop.
	from[m.getStart().x][m.getStart().y] = m.getStart();
	while ( !queue.isEmpty() ) {
		Point p = queue.removeFirst();
		for ( int d=0; d<4; d++ ) {
			Point q = new Point( p.x + DX[d], p.y + DY[d] );
			// q is not bounds-checked, so the outer walls must be closed or this indexes outside
			// the map.
			if ( !map[p.x][p.y].getWall( d ) && from[q.x][q.y] == null ) {
				from[q.x][q.y] = p;
				queue.add( q );
			}
		}
	}
	Point p = m.getEnd();
	// The end was never reached.
	if ( from[p.x][p.y] == null ) return null;
	LinkedList<Point> way = new LinkedList<>();
	// Walks predecessors back, adding each one at the front. The list runs from start to end, and
	// is one point long when they are the same cell.
	for ( way.add( p ); !p.equals( m.getStart() ); way.addFirst( p ) ) p = from[p.x][p.y];
	return way;
}

void close() { onEdt( frame::dispose ); }

} // class Game
