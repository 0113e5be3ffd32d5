/*
 * Holds a finished maze as a grid of MazeCell indexed [x][y], plus its size and its start and end
 * cells, and draws it into a view of any size. Both paint methods scale cells to fill the view
 * inside a 10 pixel border and flip the y axis, so row 0 lies at the bottom.
 */
package uk.org.veldeno.dmr.applets.maze;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.util.Vector;

class Maze {

private MazeCell theMap[][];
private Dimension size;
private Point start;
private Point end;

/**
 * The size and points are copied, but the cell array is kept as given, and getMap returns that
 * same array.
 */
public Maze( MazeCell[][] map, Dimension d, Point p1, Point p2 ) {
	theMap = map;
	size = new Dimension( d.width, d.height );
	start = new Point( p1.x, p1.y );
	end = new Point( p2.x, p2.y );
}

public void paintMap( Graphics g, Dimension viewSize ) {
	final int borderSize = 10;
	int x, y, x2, y2;

	// With a 320 by 220 view and a 15 by 10 maze, both scales are 20, so cell (2, 0) spans x 50 to
	// 70 and y 190 to 210.
	float xScale = (float)(viewSize.width - 2*borderSize) / size.width;
	float yScale = (float)(viewSize.height - 2*borderSize) / size.height;
	for ( int i=0; i<size.width; i++ )
	for ( int j=0; j<size.height; j++ ) {
		// Walls 0 to 3 are the top, right, bottom and left edges of the cell as drawn.
		if ( theMap[i][j].getWall( 0 ) ) {
			x  = borderSize + (int)( i*xScale );
			y  = viewSize.height - borderSize - (int)( (j+1)*yScale );
			x2 = borderSize + (int)( (i+1)*xScale );
			y2 = viewSize.height - borderSize - (int)( (j+1)*yScale );
			g.drawLine( x, y, x2, y2 );
		}
		if ( theMap[i][j].getWall( 1 ) ) {
			x = borderSize + (int)( (i+1)*xScale );
			y = viewSize.height - borderSize - (int)( (j+1)*yScale );
			x2 = borderSize + (int)( (i+1)*xScale );
			y2 = viewSize.height - borderSize - (int)( j*yScale );
			g.drawLine( x, y, x2, y2 );
		}
		if ( theMap[i][j].getWall( 2 ) ) {
			x = borderSize + (int)( i*xScale );
			y = viewSize.height - borderSize - (int)( j*yScale );
			x2 = borderSize + (int)( (i+1)*xScale );
			y2 = viewSize.height - borderSize - (int)( j*yScale );
			g.drawLine( x, y, x2, y2 );
		}

		if ( theMap[i][j].getWall( 3 ) ) {
			x = borderSize + (int)( i*xScale );
			y = viewSize.height - borderSize - (int)( (j+1)*yScale );
			x2 = borderSize + (int)( i*xScale );
			y2 = viewSize.height - borderSize - (int)( j*yScale );
			g.drawLine( x, y, x2, y2 );
		}
	}
	// draw gates
	x = borderSize + (int)( start.x*xScale );
	// Each gate is a circle inset 2 pixels inside its cell; at scale 20 it is 16 pixels across.
	y = viewSize.height - borderSize - (int)( (start.y+1)*yScale );
	g.drawArc( x+2, y+2, (int)xScale-4, (int)yScale-4, 0, 360 );
	x = borderSize + (int)( end.x*xScale );
	y = viewSize.height - borderSize - (int)( (end.y+1)*yScale );
	g.drawArc( x+2, y+2, (int)xScale-4, (int)yScale-4, 0, 360 );
}

public void paintSolution( Graphics g, Dimension viewSize, Vector sol ) {
	int x, y;
	final int borderSize = 10;
	Point p = new Point( 0, 0 );
	float xScale = (float)(viewSize.width - 2*borderSize) / size.width;
	float yScale = (float)(viewSize.height - 2*borderSize) / size.height;
	for ( int i=0; i<sol.size(); i++ ) {
		try {
			p = (Point) sol.elementAt( i );
		}
		catch ( ArrayIndexOutOfBoundsException e ) { System.out.println( e ); }
		x = borderSize + (int)( p.x * xScale );
		y = viewSize.height - borderSize - (int)( (p.y + 1) * yScale );
		// Each solution cell gets a dot inset a quarter cell on each side and half a cell across,
		// which is 10 pixels centred in a 20 pixel cell.
		g.fillArc( x+(int)(xScale/4), y+(int)(yScale/4),
			   (int)xScale-(int)(xScale/2), (int)yScale-(int)(yScale/2), 0, 360 );
	}
}

public MazeCell[][] getMap() { return theMap; }

public Dimension getSize() { return new Dimension( size.width, size.height ); }

public Point getStart() { return new Point( start.x, start.y ); }

public Point getEnd() { return new Point( end.x, end.y ); }

} // class Maze
