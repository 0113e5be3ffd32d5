package uk.org.veldeno.dmr.applets.maze;

import static org.junit.Assert.assertEquals;

import java.awt.Point;
import java.util.Vector;

import org.junit.Test;

public class MazeSolverTest {

/** A game window that keeps the solution it is handed. */
static class Solved extends MazeFrame {
	/**
	 * A raw Vector, matching the parameter of setSolution.
	 */
	Vector solution;
	public void setSolution( Vector sol ) { solution = sol; }
}

/**
 * 3 by 3 tree: (1, 0) and (1, 1) are junctions; (2, 0), (0, 2) and (2, 1) are dead ends; the way
 * to (2, 2) runs through (1, 1) and (1, 2).
 */
static Maze maze( Point start ) {
	// Eight openings for nine cells, so there is exactly one way between any two cells.
	return Game.carve( 3, 3, start, new Point( 2, 2 ), 0, 0, 1, 0, 1, 0, 2, 0, 1, 0, 1, 1, 1, 1, 0, 1,
		0, 1, 0, 2, 1, 1, 2, 1, 1, 1, 1, 2, 1, 2, 2, 2 );
}

/** From a corridor start and from a junction start, every random search gives the way, dead ends dropped. */
@Test
public void pathRunsFromStartToEndThroughOpenWalls() {
	Solved frame = new Solved();
	try {
		// (0, 0) has one way out; (1, 1) has four.
		for ( Point start : new Point[] { new Point( 0, 0 ), new Point( 1, 1 ) } ) {
			Maze m = maze( start );
			for ( int i=0; i<50; i++ ) {
				// run() is called directly, so the solution is set when it returns.
				new MazeSolver( m, frame ).run();
				// A Vector equals a List holding the same elements in the same order.
				assertEquals( Game.route( m ), frame.solution );
			}
		}
	}
	finally { Game.onEdt( frame::dispose ); }
}

}
