package uk.org.veldeno.dmr.applets.maze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Point;

import org.junit.After;
import org.junit.Test;

public class MazeGeneratorTest {

static final String[] POSITIONS = { "top left", "top right", "bottom left", "bottom right", "center" };
/** The cells of a 15 by 10 maze that the positions name. */
static final Point[] CELLS = { new Point( 0, 9 ), new Point( 14, 9 ), new Point( 0, 0 ), new Point( 14, 0 ),
	new Point( 7, 5 ) };

Game g = new Game();

@After
public void close() { g.close(); }

/** Whatever start and end are chosen in the menus, the maze joins them. */
@Test
public void everyStartPositionIsJoinedToTheEnd() {
	g.menu( "options", "algorithm strength", "80%" );
	for ( int s=0; s<5; s++ ) {
		// The end is the next position round, so start never equals end.
		int e = ( s + 1 ) % 5;
		g.menu( "options", "start position", POSITIONS[s] );
		g.menu( "options", "end position", POSITIONS[e] );
		// Generation is random, so each pair is tried 20 times.
		for ( int i=0; i<20; i++ ) {
			g.generate();
			assertEquals( CELLS[s], g.maze().getStart() );
			assertEquals( CELLS[e], g.maze().getEnd() );
			assertNotNull( POSITIONS[s] + " to " + POSITIONS[e], Game.route( g.maze() ) );
		}
	}
}

/** At 100% every generation finishes and carves every cell. */
@Test
public void fullStrengthFinishesAndCarvesEveryCell() {
	g.menu( "options", "algorithm strength", "100%" );
	for ( int i=0; i<40; i++ ) {
		g.generate();
		for ( MazeCell[] column : g.maze().getMap() )
			for ( MazeCell cell : column )
				assertTrue( !cell.getWall( 0 ) || !cell.getWall( 1 ) || !cell.getWall( 2 ) || !cell.getWall( 3 ) );
	}
	// On 2 by 2 from top left to bottom right, the last cell to carve borders only the last column
	// and row, which restarts must be able to branch from.
	for ( int i=0; i<13; i++ ) {
		// Indexes 2 and 6 are x -1 and y -1. x goes 15 → 2 and y 10 → 2, with the extra y presses
		// refused at 2.
		Game.action( g.size( 2 ), "-" );
		Game.action( g.size( 6 ), "-" );
	}
	g.menu( "options", "start position", "top left" );
	g.menu( "options", "end position", "bottom right" );
	// generate() fails after 10 seconds if the generator cannot finish.
	g.generate();
}

}
