/*
 * Hosts MazeApplet in a plain Frame, calling init before showing the host and start after, then
 * checks that each press of its one "open" button opens a new MazeFrame. The first of those
 * windows must carry the expected title, size, menus, tool buttons and field texts.
 */
package uk.org.veldeno.dmr.applets.maze;

import static org.junit.Assert.assertEquals;

import java.awt.Button;
import java.awt.Frame;
import java.awt.TextField;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class MazeAppletTest {

/**
 * Keeps only MazeFrames still showing, so windows already disposed are not counted.
 */
static List<MazeFrame> open() {
	List<MazeFrame> open = new ArrayList<>();
	for ( Frame f : Frame.getFrames() ) if ( f instanceof MazeFrame && f.isShowing() ) open.add( (MazeFrame)f );
	return open;
}

/** The host starts the applet, and each "open" press opens a new game window. */
@Test
public void openButtonOpensAGameWindowEachPress() {
	Frame host = new Frame( "host" );
	MazeApplet applet = new MazeApplet();
	host.add( applet );
	// Calling init before pack lets pack size the host around whatever components init adds.
	applet.init();
	host.pack();
	host.show();
	applet.start();
	try {
		List<Button> buttons = Game.all( applet, Button.class );
		assertEquals( 1, buttons.size() );
		assertEquals( "open", buttons.get( 0 ).getLabel() );
		// Game.action waits for the event queue to go idle, so both windows exist before open()
		// counts them.
		Game.action( buttons.get( 0 ), "open" );
		Game.action( buttons.get( 0 ), "open" );
		assertEquals( 2, open().size() );
		MazeFrame f = open().get( 0 );
		assertEquals( "Maze Game", f.getTitle() );
		assertEquals( 650, f.getWidth() );
		assertEquals( 550, f.getHeight() );
		assertEquals( "file", f.getMenuBar().getMenu( 0 ).getLabel() );
		assertEquals( "options", f.getMenuBar().getMenu( 1 ).getLabel() );
		List<String> tools = new ArrayList<>();
		for ( ToolButton b : Game.all( f, ToolButton.class ) ) tools.add( b.getLabel() );
		assertEquals( List.of( "restart", "solve", "generate" ), tools );
		List<String> texts = new ArrayList<>();
		for ( TextField t : Game.all( f, TextField.class ) ) texts.add( t.getText() );
		// The prompt, the default 15 by 10 size and an empty status line.
		assertEquals( List.of( "  new maze:", "15", " by ", "10", "" ), texts );
	}
	finally {
		// Runs even when an assertion fails; game windows are disposed on the event-dispatch
		// thread.
		for ( MazeFrame f : open() ) Game.onEdt( f::dispose );
		host.dispose();
	}
}

}
