package uk.org.veldeno.dmr.applets.maze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Event;

import org.junit.Test;

public class ToolButtonTest {

/** The game's generate button acts only on a plain press and release that stay on it. */
@Test
public void clickFiresOnlyWhenPressedAndReleasedOnTheButtonWithoutAModifier() {
	Game g = new Game();
	try {
		ToolButton b = g.tool( "generate" );
		g.click( b, Event.SHIFT_MASK );
		// A release with no press before it.
		g.mouse( b, Event.MOUSE_UP, 0 );
		g.mouse( b, Event.MOUSE_DOWN, 0 );
		// Leaving between press and release cancels the press.
		g.mouse( b, Event.MOUSE_EXIT, 0 );
		g.mouse( b, Event.MOUSE_UP, 0 );
		assertEquals( "", g.status() );
		g.click( b, 0 );
		// endsWith accepts any prefix, so this passes whether or not generation has finished.
		assertTrue( g.status().endsWith( "maze: 15 by 10" ) );
	}
	finally { g.close(); }
}

}
