/*
 * Applet showing a single open button; each press creates a new MazeFrame, which shows itself, so
 * several game windows can be open at once.
 */
package uk.org.veldeno.dmr.applets.maze;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Event;

public class MazeApplet extends Applet {

public void init() {
	super.init();
	this.setLayout( new BorderLayout() );
	this.add( "Center", new Button( "open" ) );
}

public boolean handleEvent( Event e ) {
	if ( e.id == Event.WINDOW_DESTROY ) {
		System.exit( 0 );
		return true;
	}
	else if ( e.id == Event.ACTION_EVENT ) {
		if ( ((String)e.arg).equals( "open" ) ) {
			new MazeFrame();
		}
	}
	return super.handleEvent( e );
}

} // public class MazeApplet extends Applet
