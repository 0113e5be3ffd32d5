/*
 * One maze cell's four wall flags, indexed 0 to 3, all standing until cleared through setWall.
 */
package uk.org.veldeno.dmr.applets.maze;

class MazeCell {

private boolean[] walls = new boolean[4];

public MazeCell() {
	for ( int i=0; i<4; i++ ) walls[i] = true;
}

public boolean getWall( int i ) { return walls[i]; }

public void setWall( int i, boolean value ) { walls[i] = value; }

} // class MazeCell
