/*
 * Checks MazePlayer on one hand-carved 2 by 2 maze: moves through closed walls fail, turns wrap,
 * and the open way reaches the exit.
 */
package uk.org.veldeno.dmr.applets.maze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Point;

import org.junit.Test;

public class MazePlayerTest {

/** 2 by 2: (0, 0) opens north to (0, 1), which opens east to the end (1, 1); (1, 0) is closed off. */
static final Maze MAZE = Game.carve( 2, 2, new Point( 0, 0 ), new Point( 1, 1 ), 0, 0, 0, 1, 0, 1, 1, 1 );

@Test
public void closedWallsBlockMoves() {
	MazePlayer p = new MazePlayer( MAZE, Color.red );
	// A new player starts at (0, 0) facing 0. Moving backward from there heads toward y -1, where
	// the wall is closed.
	assertFalse( p.move( false ) );
	p.turn( true );
	// One right turn gives direction 1, east toward (1, 0), where the wall is closed.
	assertFalse( p.move( true ) );
	assertEquals( new Point( 0, 0 ), p.getLocation() );
}

@Test
public void turningWrapsWithin0To3() {
	MazePlayer p = new MazePlayer( MAZE, Color.red );
	p.turn( false );
	// Turning left from 0 wraps to 3, and turning right from 3 wraps back to 0.
	assertEquals( 3, p.getDir() );
	p.turn( true );
	assertEquals( 0, p.getDir() );
}

@Test
public void openWallsLeadToTheExitAndBack() {
	MazePlayer p = new MazePlayer( MAZE, Color.red );
	assertTrue( p.move( true ) );
	assertFalse( p.hasFoundExit() );
	p.turn( true );
	assertTrue( p.move( true ) );
	assertTrue( p.hasFoundExit() );
	// Backing up from the exit returns to (0, 1). MAZE is shared by every test, and its start
	// stays (0, 0).
	assertTrue( p.move( false ) );
	assertEquals( new Point( 0, 1 ), p.getLocation() );
	assertEquals( new Point( 0, 0 ), MAZE.getStart() );
}

}
