/*
 * Main game window with a toolbar for restart, solve, generate and the pending maze size, a
 * central view panel and a status line. Generate starts a MazeGenerator thread given this frame,
 * the size, the corners and the strength, and setMaze installs a finished maze with a fresh
 * MazePlayer. Solve starts a MazeSolver thread whose path arrives through setSolution. Arrow keys
 * move or turn the player, shown either on a 2D map of the whole maze or in a 3D view.
 */
package uk.org.veldeno.dmr.applets.maze;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuComponent;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.Point;
import java.awt.TextField;
import java.util.Vector;

public class MazeFrame extends Frame {

/**
 * Null until the first maze is loaded; paint, restart and solve all check it.
 */
private Maze theMaze;
/**
 * Replaced on each setMaze and restart; while it is null, key events are left unhandled.
 */
private MazePlayer thePlayer;
/**
 * Running generator thread or null; only one is kept, because initGame stops the previous one and
 * solve stops it too.
 */
private MazeGenerator theGenerator;
/**
 * Running solver thread or null; cleared by setSolution and stopped when generate is pressed.
 */
private MazeSolver theSolver;

private Color backColor;
private Color playerColor;
private Color mazeColor;
private Color solveColor;
private Color panelColor;
private Color labelColor;

private ToolButton restart;
private ToolButton solve;
private ToolButton generate;
/**
 * Each dimension has +10, +1, -1 and -10 buttons; the labels repeat, so handleEvent tells them
 * apart by target.
 */
private Button xp1, xp10, xm1, xm10, yp1, yp10, ym1, ym10;
private TextField status, xText, yText;

private Panel view;
private MenuBar mBar;
private Menu fileMen, optMen, algMen, startMen, endMen;
private Menu lastMen = null;

/**
 * Size for the next generate, kept between 2 and 99 by the button handlers and echoed in xText and
 * yText.
 */
private int xNew = 15, yNew = 10;
/**
 * Corner codes follow the menu order: 0 top left, 1 top right, 2 bottom left, 3 bottom right, 4
 * center. The defaults therefore run from bottom left to top right. algStrength is the chosen
 * percentage handed to the generator.
 */
private int startPos = 2, endPos = 1, algStrength = 95;
/**
 * Set from xNew and yNew only when generate is pressed, so status messages report the maze being
 * built even after the pending size changes; null until then.
 */
private Dimension mazeSize;
/**
 * solved and theSolution are reset together whenever a maze is loaded or restarted.
 */
private boolean solved = false;
private Vector theSolution = null;

/**
 * Starts true, so the first maze is shown in 3D; the menu or a modified click on the view toggles
 * it.
 */
private boolean use3d = true;
private boolean showDirection = false;
private boolean showLocation = false;
private boolean showSolution = false;

public MazeFrame() {
	super( "Maze Game" );
	backColor = Color.yellow;
	playerColor = Color.red;
	mazeColor = Color.blue;
	solveColor = Color.green;
	panelColor = Color.blue;
	labelColor = Color.yellow;

	xText = new TextField( 2 );
	xText.setEditable( false );
	// The text fields only show text. With input methods on, a focused field makes the input
	// method framework add listeners to this window, and WINDOW_DESTROY then no longer reaches
	// handleEvent, so the window's own close does nothing.
	xText.enableInputMethods( false );
	xText.setBackground( labelColor );
	xText.setForeground( panelColor );
	xText.setText( Integer.toString( xNew ) );
	yText = new TextField( 2 );
	yText.setEditable( false );
	yText.enableInputMethods( false );
	yText.setBackground( labelColor );
	yText.setForeground( panelColor );
	yText.setText( Integer.toString( yNew ) );

	Panel xPanel = new Panel();
	xPanel.setLayout( new FlowLayout( FlowLayout.CENTER, 0, 0 ) );
	xPanel.setBackground( panelColor );
	// Each side reads +10, +1, value, -1, -10 from left to right.
	xPanel.add( xp10 = new Button( "+" ) );
	xPanel.add( xp1 = new Button( "+" ) );
	xPanel.add( xText );
	xPanel.add( xm1 = new Button( "-" ) );
	xPanel.add( xm10 = new Button( "-" ) );

	Panel yPanel = new Panel();
	yPanel.setLayout( new FlowLayout( FlowLayout.CENTER, 0, 0 ) );
	yPanel.setBackground( panelColor );
	yPanel.add( yp10 = new Button( "+" ) );
	yPanel.add( yp1 = new Button( "+" ) );
	yPanel.add( yText );
	yPanel.add( ym1 = new Button( "-" ) );
	yPanel.add( ym10 = new Button( "-" ) );

	TextField newMaze = new TextField( "  new maze:", 11 );
	newMaze.setEditable( false );
	newMaze.enableInputMethods( false );
	newMaze.setForeground( labelColor );
	newMaze.setBackground( panelColor );
	TextField mazeLabel = new TextField( " by ", 4 );
	mazeLabel.setEditable( false );
	mazeLabel.enableInputMethods( false );
	mazeLabel.setForeground( labelColor );
	mazeLabel.setBackground( panelColor );

	Panel panel = new Panel();
	panel.setBackground( panelColor );
	panel.setLayout( new FlowLayout( FlowLayout.LEFT, 5, 2 ) );
	panel.add( restart = new ToolButton( "restart", ToolButton.REDGREEN ) );
	panel.add( solve = new ToolButton( "solve", ToolButton.REDGREEN ) );
	panel.add( generate = new ToolButton( "generate", ToolButton.REDGREEN ) );
	panel.add( newMaze );
	panel.add( xPanel );
	panel.add( mazeLabel );
	panel.add( yPanel );

	fileMen = new Menu( "file" );
	fileMen.add( new MenuItem( "about" ) );
	fileMen.addSeparator();
	fileMen.add( new MenuItem( "exit" ) );
	algMen = new Menu( "algorithm strength" );
	algMen.add( new MenuItem( "80%" ) );
	algMen.add( new MenuItem( "90%" ) );
	algMen.add( new MenuItem( "95%" ) );
	algMen.add( new MenuItem( "97%" ) );
	algMen.add( new MenuItem( "98%" ) );
	algMen.add( new MenuItem( "99%" ) );
	algMen.add( new MenuItem( "100%" ) );
	startMen = new Menu( "start position" );
	startMen.add( new MenuItem( "top left" ) );
	startMen.add( new MenuItem( "top right" ) );
	startMen.add( new MenuItem( "bottom left" ) );
	startMen.add( new MenuItem( "bottom right" ) );
	startMen.add( new MenuItem( "center" ) );
	endMen = new Menu( "end position" );
	endMen.add( new MenuItem( "top left" ) );
	endMen.add( new MenuItem( "top right" ) );
	endMen.add( new MenuItem( "bottom left" ) );
	endMen.add( new MenuItem( "bottom right" ) );
	endMen.add( new MenuItem( "center" ) );
	optMen = new Menu( "options" );
	optMen.add( new MenuItem( "toggle view" ) );
	optMen.add( new MenuItem( "toggle show compass" ) );
	optMen.add( new MenuItem( "toggle show location" ) );
	optMen.add( new MenuItem( "toggle show solution in 3D view" ) );
	optMen.add( algMen );
	optMen.add( startMen );
	optMen.add( endMen );

	mBar = new MenuBar();
	mBar.add( fileMen );
	mBar.add( optMen );

	status = new TextField();
	status.setEditable( false );
	status.enableInputMethods( false );
	status.setBackground( panelColor );
	status.setForeground( labelColor );

	view = new Panel();
	view.setBackground( backColor );
	this.setLayout( new BorderLayout() );
	this.setBackground( backColor );
	this.setMenuBar( mBar );
	this.add( "North", panel );
	this.add( "South", status );
	this.add( "Center", view );
	// The frame sizes and shows itself on construction, so creating it opens the window; no maze
	// exists until generate is pressed.
	this.resize( 650, 550 );
	this.show();
}


/**
 * Called by the generator when a maze is ready. The old solution is dropped, the player moves to
 * the start, and the generator reference is cleared unless a newer generator has replaced it.
 */
public synchronized void setMaze( Maze toLoad ) {
	solved = false;
	theSolution = null;
	theMaze = toLoad;
	thePlayer = new MazePlayer( theMaze, playerColor );
	this.repaint();
	status.setText( "current maze: " + mazeSize.width + " by " + mazeSize.height );
	if ( theGenerator == Thread.currentThread() ) theGenerator = null;
}

/**
 * Stores the solver's path and marks the maze solved, so paint draws the path on the 2D map and,
 * with showSolution, in the 3D view. Clearing theSolver keeps generate from stopping a thread that
 * has finished.
 */
public void setSolution( Vector sol ) {
	theSolution = sol;
	solved = true;
	theSolver = null;
	status.setText( "current maze: " + mazeSize.width + " by " + mazeSize.height
			+ " ...maze solved " );
	repaint();
}

/**
 * Synchronized with setMaze on this frame, so replacing theGenerator here cannot interleave with
 * the check there. The old generator is stopped first, so only the newest can deliver a maze.
 * MIN_PRIORITY + 2 is 3, below the default of 5.
 */
private synchronized void initGame() {
	status.setText( "Generating maze: " + mazeSize.width + " by " + mazeSize.height );
	if ( theGenerator != null ) theGenerator.stop();
	theGenerator = new MazeGenerator( this, mazeSize, startPos, endPos, algStrength );
	theGenerator.setPriority( Thread.MIN_PRIORITY + 2 );
	theGenerator.start();
}

/**
 * The view panel is repainted as well, since paint and paintPlayer draw into the view's own
 * graphics rather than the frame's.
 */
public void repaint() {
	view.repaint();
	super.repaint();
}

public void paint( Graphics g ) {
	Graphics dg;
	// The 2D map is drawn only outside 3D mode, with the solution path on top once solved; in
	// either mode the player is drawn last with 5, a full repaint.
	if ( theMaze != null && !use3d ) {
		dg = view.getGraphics();
		dg.setColor( mazeColor );
		theMaze.paintMap( dg, view.size() );
		if ( solved ) {
			dg.setColor( solveColor );
			theMaze.paintSolution( dg, view.size(), theSolution );
		}
		dg.dispose();
	}
	if ( thePlayer != null ) paintPlayer( 5 );
}

/**
 * fwd goes to paintSelf, and its meaning is defined there. Callers pass 4 or -4 for moves, the
 * old direction for turns, and 5 for a full repaint.
 */
private void paintPlayer( int fwd ) {
	Graphics dg;
	if ( thePlayer != null ) {
		// In 3D the player renders the whole view and receives the solution only when showSolution
		// is set; the compass and location overlays go on top afterwards.
		if ( use3d ) {
			thePlayer.paintView( view, (showSolution) ? theSolution : null );
			if ( showDirection ) paintDirection();
			if ( showLocation ) paintLocation();
		}
		else {
			dg = view.getGraphics();
			// In 2D the graphics colour is preset to the background before paintSelf is called.
			dg.setColor( backColor );
			thePlayer.paintSelf( dg, view.size(), fwd );
			dg.dispose();
		}
	}
}

private void paintDirection() {
	// Direction codes 0 to 3 give N, E, S and W; any other value leaves N.
	String s = "N";
	int i = thePlayer.getDir();
		if ( i == 1 ) s = "E";
		else if ( i == 2 ) s = "S";
		else if ( i == 3 ) s = "W";
	Graphics g = view.getGraphics();
	g.setColor( Color.red );
	g.drawString( s, view.getWidth() / 2, view.getHeight() / 2 );
	g.dispose();
}

private void paintLocation() {
	Point p = thePlayer.getLocation();
	// Shown 1-based, so cell (0, 0) reads 1, 1; a label such as 12, 3 has 5 characters and starts
	// 15 pixels left of the centre and 20 pixels above it.
	String output = ( p.x + 1 ) + ", " + ( p.y + 1 );
	Graphics g = view.getGraphics();
	g.setColor( Color.red );
	g.drawString( output, view.getWidth() / 2 - output.length() * 3, // assuming mono
		view.getHeight() / 2 - 20 );
	g.dispose();
}

public boolean handleEvent( Event e ) {
	int i;
	if ( e.id == Event.WINDOW_DESTROY ) {
		// Both the close box and the exit item, which posts this event, end here and close only
		// this window.
		this.hide(); this.dispose();
		return true;
	}
	else if ( e.id == Event.MOUSE_DOWN && e.target == view ) {
		// A click with any modifier key switches between 2D and 3D; a plain click only repaints.
		if ( e.modifiers != 0 ) use3d = !use3d;
		this.repaint();
		return true;
	}
	else if ( e.id == Event.KEY_ACTION ) {
		// Returning false leaves the key unhandled until a maze has been loaded.
		if ( thePlayer == null ) return false;
		switch( e.key ) {
			case Event.UP:
				// Redraw and the exit check run only when move succeeds, so a refused move leaves
				// the screen and status as they were.
				if ( thePlayer.move( true ) ) {
					paintPlayer( 4 );
					if ( thePlayer.hasFoundExit() )
						status.setText( status.getText() + " ...you have found the exit!" );
				}
				return true;
			case Event.DOWN:
				if ( thePlayer.move( false ) ) {
					paintPlayer( -4 );
					if ( thePlayer.hasFoundExit() )
						status.setText( status.getText() + " ...you have found the exit!" );
				}
				return true;
			case Event.LEFT:
				i = thePlayer.getDir();
				thePlayer.turn( false );
				paintPlayer( i );
				return true;
			case Event.RIGHT:
				i = thePlayer.getDir();
				thePlayer.turn( true );
				paintPlayer( i );
				return true;
		}
	}
	else if ( e.id == Event.ACTION_EVENT ) {
		// Buttons are matched by target first; the remaining actions are menu items matched by
		// their label.
		if ( e.target == restart ) {
			if ( theMaze == null ) return true;
			// Restart keeps the current maze, puts a new player at its start and discards any
			// solution.
			thePlayer = new MazePlayer( theMaze, playerColor );
			solved = false;
			theSolution = null;
			status.setText( "current maze: " + mazeSize.width + " by " + mazeSize.height );
			this.repaint();
			return true;
		}
		else if ( e.target == solve ) {
			// A running generation is abandoned, so the solver works on the last finished maze; if
			// there is none yet, the status is just cleared.
			if ( theGenerator != null ) {
				theGenerator.stop();
				theGenerator = null;
			}
			if ( theMaze == null ) {
				status.setText( "" );
				return true;
			}
			status.setText( "solving maze..." );
			theSolver = new MazeSolver( theMaze, this );
			theSolver.setPriority( Thread.MIN_PRIORITY + 2 );
			theSolver.start();
			return true;
		}
		else if ( e.target == generate ) {
			// The solver is stopped because its maze is about to be replaced, and a maze whose
			// start and end coincide is refused.
			if ( theSolver != null ) {
				theSolver.stop();
				theSolver = null;
			}
			if ( startPos == endPos ) {
				status.setText( "can't generate maze: start posn = end posn" );
				return true;
			}
			mazeSize = new Dimension( xNew, yNew );
			initGame();
			return true;
		}
		else if ( e.target == xp1 ) {
			// These bounds keep the size within 2 to 99. +10 applies only up to 89, so 95 can rise
			// by 1 to 96 but not by 10, and -10 applies only from 12 down.
			if ( xNew == 99 ) return true;
			xNew++;
			xText.setText( Integer.toString( xNew ) );
			return true;
		}
		else if ( e.target == xp10 ) {
			if ( xNew > 89 ) return true;
			xNew += 10;
			xText.setText( Integer.toString( xNew ) );
			return true;
		}
		else if ( e.target == xm1 ) {
			if ( xNew == 2 ) return true;
			xNew--;
			xText.setText( Integer.toString( xNew ) );
			return true;
		}
		else if ( e.target == xm10 ) {
			if ( xNew < 12 ) return true;
			xNew -= 10;
			xText.setText( Integer.toString( xNew ) );
			return true;
		}
		else if ( e.target == yp1 ) {
			if ( yNew == 99 ) return true;
			yNew++;
			yText.setText( Integer.toString( yNew ) );
			return true;
		}
		else if ( e.target == yp10 ) {
			if ( yNew > 89 ) return true;
			yNew += 10;
			yText.setText( Integer.toString( yNew ) );
			return true;
		}
		else if ( e.target == ym1 ) {
			if ( yNew == 2 ) return true;
			yNew--;
			yText.setText( Integer.toString( yNew ) );
			return true;
		}
		else if ( e.target == ym10 ) {
			if ( yNew < 12 ) return true;
			yNew -= 10;
			yText.setText( Integer.toString( yNew ) );
			return true;
		}
		else if ( ((String)e.arg).equals( "about" ) ) {
			Dialog d = new AboutDialog( this, "Maze Game for Java 1.0.2", "(c) Alex Sample 1997-2004" );
			d.pack();
			d.setResizable( false );
			// Centres the dialog on the frame: a frame at x 100 and 650 wide with a 200 wide
			// dialog puts it at x 100 + 325 - 100 = 325.
			d.move( this.location().x + this.size().width / 2 - d.size().width / 2,
				this.location().y + this.size().height / 2 - d.size().height / 2 );
			d.show();
			return true;
		}
		else if ( ((String)e.arg).equals( "exit" ) ) {
			// Posting WINDOW_DESTROY to this frame sends exit through the same close path as the
			// window's close box.
			postEvent( new Event( null, Event.WINDOW_DESTROY, null ) );
			return true;
		}
		else if ( ((String)e.arg).equals( "toggle view" ) ) {
			use3d = !use3d;
			this.repaint();
			return true;
		}
		else if ( ((String)e.arg).equals( "toggle show compass" ) ) {
			showDirection = !showDirection;
			this.repaint();
			return true;
		}
		else if ( ((String)e.arg).equals( "toggle show location" ) ) {
			showLocation = !showLocation;
			this.repaint();
			return true;
		}
		else if ( ((String)e.arg).equals( "toggle show solution in 3D view" ) ) {
			showSolution = !showSolution;
			this.repaint();
			return true;
		}
		else if ( ((String)e.arg).equals( "80%" ) ) {
			// Strength and corner choices are only stored; they affect the next generate.
			algStrength = 80;
			return true;
		}
		else if ( ((String)e.arg).equals( "90%" ) ) {
			algStrength = 90;
			return true;
		}
		else if ( ((String)e.arg).equals( "95%" ) ) {
			algStrength = 95;
			return true;
		}
		else if ( ((String)e.arg).equals( "97%" ) ) {
			algStrength = 97;
			return true;
		}
		else if ( ((String)e.arg).equals( "98%" ) ) {
			algStrength = 98;
			return true;
		}
		else if ( ((String)e.arg).equals( "99%" ) ) {
			algStrength = 99;
			return true;
		}
		else if ( ((String)e.arg).equals( "100%" ) ) {
			algStrength = 100;
			return true;
		}
		else if ( ((String)e.arg).equals( "top left" ) ) {
			// Both corner menus use the same labels, so the item's parent menu decides whether the
			// start or the end changes.
			if ( ((MenuComponent)e.target).getParent() == startMen ) startPos = 0;
			else endPos = 0;
			return true;
		}
		else if ( ((String)e.arg).equals( "top right" ) ) {
			if ( ((MenuComponent)e.target).getParent() == startMen ) startPos = 1;
			else endPos = 1;
			return true;
		}
		else if ( ((String)e.arg).equals( "bottom left" ) ) {
			if ( ((MenuComponent)e.target).getParent() == startMen ) startPos = 2;
			else endPos = 2;
			return true;
		}
		else if ( ((String)e.arg).equals( "bottom right" ) ) {
			if ( ((MenuComponent)e.target).getParent() == startMen ) startPos = 3;
			else endPos = 3;
			return true;
		}
		else if ( ((String)e.arg).equals( "center" ) ) {
			if ( ((MenuComponent)e.target).getParent() == startMen ) startPos = 4;
			else endPos = 4;
			return true;
		}
	}
	// Anything not handled above, including other keys, goes to Frame.
	return super.handleEvent( e );
} // end public boolean handleEvent()

} // public class MazeFrame extends Frame
