package uk.org.veldeno.dmr.applets.maze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Label;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

/**
 * The game window's jobs, each driven through a real MazeFrame as the applet opens it.
 */
public class MazeFrameTest {

/**
 * darker() scales each part by 0.7: (0, 255, 0) becomes (0, 178, 0), which must match exactly what
 * the view draws.
 */
static final Color DARK_GREEN = Color.green.darker();

/**
 * JUnit makes a new instance for each test, so each test gets a fresh window, closed in close().
 */
Game g = new Game();

@After
public void close() { g.close(); }

void press( int button, int times, int field, String expected ) {
	// Each press uses the button's own label as its command.
	for ( int i=0; i<times; i++ ) Game.action( g.size( button ), g.size( button ).getLabel() );
	assertEquals( expected, g.text( field ).getText() );
}

/** The "+" "+" and "-" "-" change each side by 10 and 1, and a press past 2..99 does nothing. */
@Test
public void sizeButtonsStepBy10And1Within2To99() {
	// Starting from 15 by 10, each line presses once too often. 15 - 10 = 5, and a second press
	// would give -5, so the field stays at 5.
	press( 3, 2, 1, "5" );
	press( 2, 4, 1, "2" );
	// 2 + 9 × 10 = 92; a tenth press would pass 99.
	press( 0, 10, 1, "92" );
	press( 1, 8, 1, "99" );
	press( 4, 9, 3, "90" );
	press( 5, 10, 3, "99" );
	// 99 - 9 × 10 = 9; a tenth press would go below 2.
	press( 7, 10, 3, "9" );
	press( 6, 8, 3, "2" );
}

/** Generate builds a maze of the chosen size with the player at its start, unless start = end. */
@Test
public void generateBuildsTheChosenSizeUnlessStartIsEnd() {
	// 15 - 1 = 14 and 10 + 1 = 11.
	press( 2, 1, 1, "14" );
	press( 5, 1, 3, "11" );
	g.generate();
	assertEquals( "current maze: 14 by 11", g.status() );
	assertEquals( new Dimension( 14, 11 ), g.maze().getSize() );
	assertEquals( g.maze().getStart(), g.player().getLocation() );
	Maze built = g.maze();
	// The default end is top right, so this makes start equal end.
	g.menu( "options", "start position", "top right" );
	// A plain click, because no new maze arrives and generate() would time out.
	g.click( g.tool( "generate" ), 0 );
	assertEquals( "can't generate maze: start posn = end posn", g.status() );
	assertSame( built, g.maze() );
}

/** The 3D view draws walls and floor once a maze exists. */
@Test
public void threeDViewShowsWallsAndFloor() {
	assertEquals( 0, g.pixels( Color.cyan ) );
	g.generate();
	g.waitPixels( Color.cyan, true );
	g.waitPixels( Color.green, true );
}

/** The menu item and a click with a modifier switch views; a plain click does not. */
@Test
public void toggleViewShowsTheMapAndBack() throws Exception {
	g.generate();
	g.click( g.view(), 0 );
	// A plain click has nothing to wait for, so a fixed pause gives a wrong switch time to show.
	Thread.sleep( 300 );
	assertEquals( 0, g.pixels( Color.blue ) );
	g.click( g.view(), Event.CTRL_MASK );
	g.waitPixels( Color.blue, true );
	g.waitPixels( Color.cyan, false );
	assertTrue( g.pixels( Color.red ) > 0 );
	g.menu( "options", "toggle view" );
	g.waitPixels( Color.cyan, true );
	g.waitPixels( Color.blue, false );
}

/** The arrow keys walk through open walls only, up to the exit. */
@Test
public void arrowKeysWalkToTheExit() {
	g.key( Event.UP );
	// Keys before any maze leave no player.
	assertNull( g.player() );
	g.generate();
	Point start = g.maze().getStart();
	g.key( Event.DOWN );
	assertEquals( start, g.player().getLocation() );
	List<Point> way = Game.route( g.maze() );
	for ( int i=1; i<way.size(); i++ ) {
		g.step( way.get( i ) );
		assertEquals( way.get( i ), g.player().getLocation() );
		// After the first step, backing up must return to the start through the same open wall.
		if ( i == 1 ) {
			g.key( Event.DOWN );
			assertEquals( start, g.player().getLocation() );
			g.key( Event.UP );
		}
	}
	assertEquals( "current maze: 15 by 10 ...you have found the exit!", g.status() );
}

/** Restart puts the player back at the start facing north and drops the solution. */
@Test
public void restartReturnsToTheStart() {
	g.click( g.tool( "restart" ), 0 );
	assertNull( g.player() );
	g.generate();
	g.solve();
	// Moves and turns so that both location and facing differ from how a restart leaves them.
	g.step( Game.route( g.maze() ).get( 1 ) );
	g.key( Event.RIGHT );
	g.click( g.tool( "restart" ), 0 );
	assertEquals( g.maze().getStart(), g.player().getLocation() );
	assertEquals( 0, g.player().getDir() );
	assertNull( Game.get( g.frame, "theSolution" ) );
	assertEquals( "current maze: 15 by 10", g.status() );
}

/** Solve finds the way from start to end and the map shows it; with no maze it clears the status. */
@Test
public void solveFindsTheWayAndTheMapShowsIt() {
	g.menu( "options", "start position", "top right" );
	// Start equals end, so no maze exists when solve is pressed.
	g.click( g.tool( "generate" ), 0 );
	g.click( g.tool( "solve" ), 0 );
	assertEquals( "", g.status() );
	g.menu( "options", "start position", "bottom left" );
	g.generate();
	g.solve();
	assertEquals( "current maze: 15 by 10 ...maze solved ", g.status() );
	// Compared as lists, so the cells and their order must equal the breadth-first route.
	assertEquals( Game.route( g.maze() ), Game.get( g.frame, "theSolution" ) );
	g.menu( "options", "toggle view" );
	g.waitPixels( Color.green, true );
}

/** With the option on, floor cells on the solution are darker green in the 3D view. */
@Test
public void showSolutionDarkensThePathIn3D() {
	g.generate();
	g.solve();
	g.waitPixels( Color.cyan, true );
	assertEquals( 0, g.pixels( DARK_GREEN ) );
	g.menu( "options", "toggle show solution in 3D view" );
	g.waitPixels( DARK_GREEN, true );
}

void showsText( String option, Rectangle area ) {
	g.generate();
	g.waitPixels( Color.cyan, true );
	// Red may already show before the option is turned on, so only an increase counts.
	int before = g.pixels( Color.red, area );
	g.menu( "options", option );
	g.waitFor( x -> x.pixels( Color.red, area ) > before, option );
}

/** The compass letter is drawn in the middle of the 3D view. */
@Test
public void showCompassDrawsTheFacing() {
	Dimension d = g.view().getSize();
	// A 16 by 18 box with its left edge at the centre, rising to 16 above it.
	showsText( "toggle show compass", new Rectangle( d.width / 2, d.height / 2 - 16, 16, 18 ) );
}

/** The player's cell is drawn above the middle of the 3D view. */
@Test
public void showLocationDrawsTheCell() {
	Dimension d = g.view().getSize();
	// A box 60 wide, centred, lying 36 to 18 pixels above the centre.
	showsText( "toggle show location", new Rectangle( d.width / 2 - 30, d.height / 2 - 36, 60, 18 ) );
}

static Dialog about() {
	for ( Window w : Window.getWindows() )
		if ( w instanceof Dialog && w.isShowing() && ((Dialog)w).getTitle().equals( "About" ) ) return (Dialog)w;
	return null;
}

/** About opens a modal box with the two lines, and its ok closes it. */
@Test
public void aboutShowsTheBoxAndOkClosesIt() {
	g.menu( "file", "about" );
	g.waitFor( x -> about() != null, "about shown" );
	Dialog d = about();
	assertTrue( d.isModal() );
	List<String> lines = new ArrayList<>();
	for ( Label l : Game.all( d, Label.class ) ) lines.add( l.getText() );
	assertEquals( List.of( "Maze Game for Java 1.0.2", "(c) Alex Sample 1997-2004" ), lines );
	Game.action( Game.all( d, Button.class ).get( 0 ), "ok" );
	g.waitFor( x -> about() == null, "about closed" );
}

/** Exit and the window's own close both close the game window. */
@Test
public void exitAndCloseCloseTheWindow() {
	g.menu( "file", "exit" );
	// Checked with no wait, so exit must dispose the window while the event is handled.
	assertFalse( g.frame.isDisplayable() );
	Game other = new Game();
	Game.post( new WindowEvent( other.frame, WindowEvent.WINDOW_CLOSING ) );
	assertFalse( other.frame.isDisplayable() );
}

}
