/*
 * Tracks one walker's cell and facing inside a maze grid and draws it two ways: a top-down marker
 * and a first-person corridor view. Facing values 0 to 3 also serve as wall indices: 0 means +y, 1
 * means +x, 2 means -y and 3 means -x, and a clockwise turn steps through them in that order. move
 * and turn change the shared position and direction fields. Every wall lookup, the solution
 * highlighting and both painters read those same fields, so a repaint shows whatever the last move
 * or turn left. The corridor view names cells by player-relative offsets (x sideways, positive to
 * the right; y ahead), and each helper rotates them into grid axes the same way.
 */
package uk.org.veldeno.dmr.applets.maze;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Polygon;
import java.util.Vector;

/**
 * Map, size, start and end are read from the Maze once, in the constructor; only position and
 * direction change afterwards.
 */
class MazePlayer {

    /**
     * Grid cell of the player; move changes it in place, and getLocation hands out this same
     * object.
     */
    private Point position;
    /**
     * Facing in 0..3, which is also the index of the wall straight ahead in the current cell.
     */
    private int direction;
    private Color theColor;
    private MazeCell mazeMap[][];
    private Dimension mazeSize;
    private Point mazeStart;
    private Point mazeEnd;

    /**
     * Starts on a new Point copied from the maze start, so later in-place moves never alter the
     * maze's own start point, and faces direction 0 (+y).
     */
    public MazePlayer(Maze maze, Color color) {
        mazeMap = maze.getMap();
        mazeSize = maze.getSize();
        mazeStart = maze.getStart();
        mazeEnd = maze.getEnd();
        theColor = color;
        position = new Point(mazeStart.x, mazeStart.y);
        direction = 0;
    }

    public int getDir() {
        return direction;
    }

    /**
     * Returns the live position object rather than a copy, so a caller that keeps it sees later
     * moves.
     */
    public Point getLocation() {
        return position;
    }

    /**
     * Clockwise adds one and wraps 3 to 0; anticlockwise subtracts one and wraps 0 to 3. For
     * example, facing 3 turned clockwise gives 0.
     */
    public void turn(boolean clockwise) {
        if (clockwise) {
            direction++;
            if (direction > 3)
                direction = 0;
        } else {
            direction--;
            if (direction < 0)
                direction = 3;
        }
    }

    /**
     * Steps one cell ahead, or one behind when forward is false, if the wall on that side of the
     * current cell is absent, and returns true when the position changed. Going backwards tests
     * the wall opposite the facing, index (direction+2) mod 4, and leaves the facing unchanged.
     */
    public boolean move(boolean forward) {
        switch (direction) {
        // Facing +y: forward needs wall 0 open and adds 1 to y; backward needs wall 2 open and
        // subtracts 1 from y. The other cases follow the same pattern on their own axis.
        case 0:
            if (forward) {
                if (!mazeMap[position.x][position.y].getWall(0)) {
                    position.y++;
                    return true;
                }
            } else {
                if (!mazeMap[position.x][position.y].getWall(2)) {
                    position.y--;
                    return true;
                }
            }
            break;
        case 1:
            if (forward) {
                if (!mazeMap[position.x][position.y].getWall(1)) {
                    position.x++;
                    return true;
                }
            } else {
                if (!mazeMap[position.x][position.y].getWall(3)) {
                    position.x--;
                    return true;
                }
            }
            break;
        case 2:
            if (forward) {
                if (!mazeMap[position.x][position.y].getWall(2)) {
                    position.y--;
                    return true;
                }
            } else {
                if (!mazeMap[position.x][position.y].getWall(0)) {
                    position.y++;
                    return true;
                }
            }
            break;
        case 3:
            if (forward) {
                if (!mazeMap[position.x][position.y].getWall(3)) {
                    position.x--;
                    return true;
                }
            } else {
                if (!mazeMap[position.x][position.y].getWall(1)) {
                    position.x++;
                    return true;
                }
            }
            break;
        default:
            break;
        }
        // Reached when the tested wall is present or direction is outside 0..3; position is left
        // unchanged.
        return false;
    }

    /**
     * Reports whether the cell at the player-relative offset has a wall on its far side as seen
     * from the player. The switch rotates the offset into grid axes. For example, facing 1 (+x) at
     * (5,5), offset (-1,2) means one left and two ahead: x becomes 5+2=7 and y becomes 5-(-1)=6,
     * and wall 1 of cell (7,6) is read.
     */
    private boolean getFrontWall(int x, int y) {
        Point testCoords = new Point(position.x, position.y);
        switch (direction) {
        case 0:
            testCoords.x = testCoords.x + x;
            testCoords.y = testCoords.y + y;
            break;
        case 1:
            testCoords.x = testCoords.x + y;
            testCoords.y = testCoords.y - x;
            break;
        case 2:
            testCoords.x = testCoords.x - x;
            testCoords.y = testCoords.y - y;
            break;
        case 3:
            testCoords.x = testCoords.x - y;
            testCoords.y = testCoords.y + x;
            break;
        default:
            break;
        }
        // Wall index equal to the facing is the wall that blocks sight straight ahead in that
        // cell.
        return mazeMap[testCoords.x][testCoords.y].getWall(direction);
    }

    /**
     * Uses the same offset rotation as getFrontWall, then reads the wall one step anticlockwise
     * from the facing, which is on the player's left.
     */
    private boolean getLeftWall(int x, int y) {
        Point testCoords = new Point(position.x, position.y);
        switch (direction) {
        case 0:
            testCoords.x = testCoords.x + x;
            testCoords.y = testCoords.y + y;
            break;
        case 1:
            testCoords.x = testCoords.x + y;
            testCoords.y = testCoords.y - x;
            break;
        case 2:
            testCoords.x = testCoords.x - x;
            testCoords.y = testCoords.y - y;
            break;
        case 3:
            testCoords.x = testCoords.x - y;
            testCoords.y = testCoords.y + x;
            break;
        default:
            break;
        }
        // Facing 0 has no lower index, so the left side wraps to wall 3 (-x).
        if (direction == 0) {
            return mazeMap[testCoords.x][testCoords.y].getWall(3);
        } else {
            return mazeMap[testCoords.x][testCoords.y].getWall(direction - 1);
        }
    }

    /**
     * Uses the same rotation again; the right-hand wall is one step clockwise from the facing,
     * index direction+1.
     */
    private boolean getRightWall(int x, int y) {
        Point testCoords = new Point(position.x, position.y);
        switch (direction) {
        case 0:
            testCoords.x = testCoords.x + x;
            testCoords.y = testCoords.y + y;
            break;
        case 1:
            testCoords.x = testCoords.x + y;
            testCoords.y = testCoords.y - x;
            break;
        case 2:
            testCoords.x = testCoords.x - x;
            testCoords.y = testCoords.y - y;
            break;
        case 3:
            testCoords.x = testCoords.x - y;
            testCoords.y = testCoords.y + x;
            break;
        default:
            break;
        }
        // Facing 3 wraps round to wall 0 (+y) on the right.
        if (direction == 3) {
            return mazeMap[testCoords.x][testCoords.y].getWall(0);
        } else {
            return mazeMap[testCoords.x][testCoords.y].getWall(direction + 1);
        }
    }

    /**
     * Point.equals compares coordinates, so a separate Point with the same x and y as the maze end
     * counts as found.
     */
    public boolean hasFoundExit() {
        if (position.equals(mazeEnd)) {
            return true;
        }
        return false;
    }

    /**
     * Draws the player on a top-down map scaled to size: a stroke in theColor from the cell centre
     * to the edge it faces. When fwd matches one of the codes listed for the current facing, an
     * extra stroke is drawn first. For turns, fwd is compared with the absolute wall index on the
     * left or right (facing 0: 3 is left and 1 is right); 4 and -4 pick strokes along the facing
     * axis.
     */
    public void paintSelf(Graphics g, Dimension size, int fwd) {
        int extra = 10;
        // Pixels per cell after a 10-pixel margin on each side; for example, a 220-pixel area and
        // a 10-cell maze give (220-20)/10 = 20.
        float theWidth = (float) (size.width - 2 * extra) / mazeSize.width;
        float theHeight = (float) (size.height - 2 * extra) / mazeSize.height;
        switch (direction) {
        case 0:
            if (fwd == 3) { // left
                // Grid x maps to extra + x*theWidth, and grid y is flipped so +y runs up the
                // screen: size.height - extra - y*theHeight. With 20-pixel cells in a 220-high
                // area, cell (2,3) has its centre at (60, 140). The ±2 terms stop strokes 2 pixels
                // short of a cell border.
                g.drawLine(extra + (int) ((position.x + 0.5f) * theWidth), -extra + size.height
                        - (int) ((position.y + 0.5f) * theHeight), extra + (int) (position.x * theWidth) + 2,
                        -extra + size.height - (int) ((position.y + 0.5f) * theHeight));
            } else if (fwd == 1) { // right
                g.drawLine(extra + (int) ((position.x + 0.5f) * theWidth), -extra + size.height
                        - (int) ((position.y + 0.5f) * theHeight), extra + (int) ((position.x + 1) * theWidth) - 2,
                        -extra + size.height - (int) ((position.y + 0.5f) * theHeight));
            } else if (fwd == 4) { // fwd
                // Runs from the centre of the cell behind (y-1) up to the border it shares with
                // this cell.
                g.drawLine(extra + (int) ((position.x + 0.5f) * theWidth), -extra + size.height
                        - (int) ((position.y - 1 + 0.5f) * theHeight), extra + (int) ((position.x + 0.5f) * theWidth),
                        -extra + size.height - (int) (position.y * theHeight) + 2);
            } else if (fwd == -4) { // bwd
                g.drawLine(extra + (int) ((position.x + 0.5f) * theWidth), -extra + size.height
                        - (int) ((position.y + 1 + 0.5f) * theHeight), extra + (int) ((position.x + 0.5f) * theWidth),
                        -extra + size.height - (int) ((position.y + 2) * theHeight) + 2);
            }
            
            // head
            g.setColor(theColor);
            // theColor is set only here, so the optional stroke above keeps the colour g already
            // had, and this heading stroke from the centre to the +y border uses the player's
            // colour.
            g.drawLine(extra + (int) ((position.x + 0.5f) * theWidth), -extra + size.height
                    - (int) ((position.y + 0.5f) * theHeight), extra + (int) ((position.x + 0.5f) * theWidth),
                    -extra + size.height - (int) ((position.y + 1) * theHeight) + 2);
            break;
        // Facing +x: wall 0 is the left side and wall 2 the right, and the strokes mirror case 0
        // onto the x axis.
        case 1:
            if (fwd == 0) { // left
                g.drawLine(extra + (int) ((position.x + 0.5f) * theWidth), -extra + size.height
                        - (int) ((position.y + 0.5f) * theHeight), extra + (int) ((position.x + 0.5f) * theWidth),
                        -extra + size.height - (int) ((position.y + 1) * theHeight) + 2);
            } else if (fwd == 2) { // right
                g.drawLine(extra + (int) ((position.x + 0.5f) * theWidth), -extra + size.height
                        - (int) ((position.y + 0.5f) * theHeight), extra + (int) ((position.x + 0.5f) * theWidth),
                        -extra + size.height - (int) (position.y * theHeight) - 2);
            } else if (fwd == 4) { // fwd
                g.drawLine(extra + (int) ((position.x - 1 + 0.5f) * theWidth), -extra + size.height
                        - (int) ((position.y + 0.5f) * theHeight), extra + (int) (position.x * theWidth) - 2,
                        -extra + size.height - (int) ((position.y + 0.5f) * theHeight));
            } else if (fwd == -4) { // bwd
                g.drawLine(extra + (int) ((position.x + 1 + 0.5f) * theWidth), -extra + size.height
                        - (int) ((position.y + 0.5f) * theHeight), extra + (int) ((position.x + 2) * theWidth) - 2,
                        -extra + size.height - (int) ((position.y + 0.5f) * theHeight));
            }

            // head
            g.setColor(theColor);
            g.drawLine(extra + (int) ((position.x + 0.5f) * theWidth), -extra + size.height
                    - (int) ((position.y + 0.5f) * theHeight), extra + (int) ((position.x + 1) * theWidth) - 2,
                    -extra + size.height - (int) ((position.y + 0.5f) * theHeight));
            break;
        // Facing -y: wall 1 is left and wall 3 is right, and the heading stroke points down the
        // screen.
        case 2:
            if (fwd == 1) { // left
                g.drawLine(extra + (int) ((position.x + 0.5f) * theWidth), -extra + size.height
                        - (int) ((position.y + 0.5f) * theHeight), extra + (int) ((position.x + 1) * theWidth) - 2,
                        -extra + size.height - (int) ((position.y + 0.5f) * theHeight));
            } else if (fwd == 3) { // right
                g.drawLine(extra + (int) ((position.x + 0.5f) * theWidth), -extra + size.height
                        - (int) ((position.y + 0.5f) * theHeight), extra + (int) (position.x * theWidth) + 2,
                        -extra + size.height - (int) ((position.y + 0.5f) * theHeight));
            } else if (fwd == 4) { // fwd
                g.drawLine(extra + (int) ((position.x + 0.5f) * theWidth), -extra + size.height
                        - (int) ((position.y + 1 + 0.5f) * theHeight), extra + (int) ((position.x + 0.5f) * theWidth),
                        -extra + size.height - (int) ((position.y + 1) * theHeight) - 2);
            } else if (fwd == -4) { // bwd
                g.drawLine(extra + (int) ((position.x + 0.5f) * theWidth), -extra + size.height
                        - (int) ((position.y - 1 + 0.5f) * theHeight), extra + (int) ((position.x + 0.5f) * theWidth),
                        -extra + size.height - (int) ((position.y - 1) * theHeight) - 2);
            }

            // head
            g.setColor(theColor);
            g.drawLine(extra + (int) ((position.x + 0.5f) * theWidth), -extra + size.height
                    - (int) ((position.y + 0.5f) * theHeight), extra + (int) ((position.x + 0.5f) * theWidth),
                    -extra + size.height - (int) (position.y * theHeight) - 2);
            break;
        // Facing -x: wall 2 is left and wall 0 is right, and the heading stroke ends 2 pixels
        // inside the cell's left border.
        case 3:
            if (fwd == 2) { // left
                g.drawLine(extra + (int) ((position.x + 0.5f) * theWidth), -extra + size.height
                        - (int) ((position.y + 0.5f) * theHeight), extra + (int) ((position.x + 0.5f) * theWidth),
                        -extra + size.height - (int) (position.y * theHeight) - 2);
            } else if (fwd == 0) { // right
                g.drawLine(extra + (int) ((position.x + 0.5f) * theWidth), -extra + size.height
                        - (int) ((position.y + 0.5f) * theHeight), extra + (int) ((position.x + 0.5f) * theWidth),
                        -extra + size.height - (int) ((position.y + 1) * theHeight) + 2);
            } else if (fwd == 4) { // fwd
                g.drawLine(extra + (int) ((position.x + 1 + 0.5f) * theWidth), -extra + size.height
                        - (int) ((position.y + 0.5f) * theHeight), extra + (int) ((position.x + 1) * theWidth) + 2,
                        -extra + size.height - (int) ((position.y + 0.5f) * theHeight));
            } else if (fwd == -4) { // bwd
                g.drawLine(extra + (int) ((position.x - 1 + 0.5f) * theWidth), -extra + size.height
                        - (int) ((position.y + 0.5f) * theHeight), extra + (int) ((position.x - 1) * theWidth) + 2,
                        -extra + size.height - (int) ((position.y + 0.5f) * theHeight));
            }

            // head
            g.setColor(theColor);
            g.drawLine(extra + (int) ((position.x + 0.5f) * theWidth), -extra + size.height
                    - (int) ((position.y + 0.5f) * theHeight), extra + (int) (position.x * theWidth) + 2,
                    -extra + size.height - (int) ((position.y + 0.5f) * theHeight));
            break;
        default:
            break;
        }
    }

    /**
     * Paints a first-person corridor view through the panel's own Graphics. It clears the panel,
     * then walks away from the player one cell per slice, drawing the floor, each side wall or
     * side opening, and finally any front wall. Slices shrink by a fixed ratio, so near cells are
     * drawn first and farther ones nest inside them. Floor pieces whose cell is in solution get a
     * darker green. The Graphics obtained here is disposed before both normal returns.
     */
    public void paintView(Panel p, Vector solution) {
        Graphics g;

        int lastWidth;
        int lastHeight;
        int i;
        Polygon tmp2;
        Dimension size = p.size();
        // Geometry is laid out for a 480x480 panel and scaled separately on each axis; for
        // example, a 960-wide panel doubles every horizontal distance.
        double widthRatio = (double) size.width / 480;
        double heightRatio = (double) size.height / 480;
        // Each slice is 0.85 times the size of the one before it.
        double ratio = 0.85;
        int centreX = size.width / 2;
        // Top line of every wall polygon; a slice's floor edge rises from the panel bottom toward
        // this line as depth grows.
        int limitY = 0;
        // Half-width and full height of slice 0, the nearest edge, in reference pixels.
        double width = 240, height = 480;
        boolean seenLeft = false;
        boolean seenRight = false;
        boolean seenFront = false;
        // Half-width of the nearer edge of the slice where a side passage opened; the next pass
        // uses it as the passage's inner edge.
        int lastLine = 0;
        // Slice 0 is set up here so the first pass has a previous edge. On a 480x480 panel, pass 1
        // gives lastWidth 240, lastHeight 480, rWidth 204 and rHeight 408; pass 2 gives rWidth 173
        // and rHeight 346.
        int rWidth = (int) (widthRatio * width);
        int rHeight = (int) (heightRatio * height);

        g = p.getGraphics();
        g.setColor(p.getBackground());
        // The whole panel is cleared once, because each pass paints only its own slice.
        g.fillRect(0, 0, size.width, size.height);

        // lastWidth and lastHeight hold the previous slice's outer edge, and rWidth and rHeight
        // hold this slice's edge. The seen flags carry an open side passage over to the next pass,
        // which draws the passage's floor and far wall.
        for (i = 1; i < Math.max(mazeSize.width, mazeSize.height); i++) {
            // Pass i shows the cell i-1 ahead, so pass 1 is the player's own cell; depth stops
            // below the larger maze dimension.
            lastWidth = rWidth;
            rWidth = (int) (widthRatio * Math.pow(ratio, i) * width);
            lastHeight = rHeight;
            rHeight = (int) (heightRatio * Math.pow(ratio, i) * height);
            // An open left passage flagged in the previous pass is drawn now that both edges are
            // known: its floor is a rectangle between the widths recorded then, and a far wall is
            // drawn above it if that side cell has one.
            if (seenLeft) {
                Polygon tmp = new Polygon();
                tmp.addPoint(centreX + 1 - lastLine, limitY + rHeight);
                tmp.addPoint(centreX - 1 - lastWidth, limitY + rHeight);
                tmp.addPoint(centreX - 1 - lastWidth, limitY + lastHeight - 1);
                tmp.addPoint(centreX + 1 - lastLine, limitY + lastHeight - 1);
                tmp.addPoint(centreX + 1 - lastLine, limitY + rHeight);
                // The side cell belongs to the previous slice, so its ahead offset is i-1 even
                // though i has already advanced.
                if (isInSolution(-1, i - 1, solution)) {
                    g.setColor(Color.green.darker());
                } else {
                    g.setColor(Color.green);
                }
                g.fillPolygon(tmp);
                // Cleared so that each passage is drawn only once.
                seenLeft = false;

                if (getFrontWall(-1, i - 1)) {
                    tmp2 = new Polygon();
                    tmp2.addPoint(centreX + 1 - lastLine, limitY);
                    tmp2.addPoint(centreX - 1 - lastWidth, limitY);
                    tmp2.addPoint(centreX - 1 - lastWidth, limitY + rHeight - 1);
                    tmp2.addPoint(centreX + 1 - lastLine, limitY + rHeight - 1);
                    tmp2.addPoint(centreX + 1 - lastLine, limitY);
                    
                    g.setColor(Color.cyan);
                    g.fillPolygon(tmp2);
                    
                    g.setColor(Color.red);
                    g.drawLine(centreX - lastWidth, limitY + rHeight, centreX - lastLine, limitY + rHeight);
                }
            }
            // Mirror of the left passage with positive offsets.
            if (seenRight) {
                Polygon tmp = new Polygon();
                tmp.addPoint(centreX + 1 + lastWidth, limitY + rHeight);
                tmp.addPoint(centreX - 1 + lastLine, limitY + rHeight);
                tmp.addPoint(centreX - 1 + lastLine, limitY + lastHeight - 1);
                tmp.addPoint(centreX + 1 + lastWidth, limitY + lastHeight - 1);
                tmp.addPoint(centreX + 1 + lastWidth, limitY + rHeight);
                if (isInSolution(1, i - 1, solution)) {
                    g.setColor(Color.green.darker());
                } else {
                    g.setColor(Color.green);
                }
                g.fillPolygon(tmp);
                seenRight = false;

                if (getFrontWall(1, i - 1)) {
                    tmp2 = new Polygon();
                    tmp2.addPoint(centreX + 1 + lastWidth, limitY);
                    tmp2.addPoint(centreX - 1 + lastLine, limitY);
                    tmp2.addPoint(centreX - 1 + lastLine, limitY + rHeight - 1);
                    tmp2.addPoint(centreX + 1 + lastWidth, limitY + rHeight - 1);
                    tmp2.addPoint(centreX + 1 + lastWidth, limitY);
                    
                    g.setColor(Color.cyan);
                    g.fillPolygon(tmp2);
                    
                    g.setColor(Color.red);
                    g.drawLine(centreX + lastWidth, limitY + rHeight, centreX + lastLine, limitY + rHeight);
                }
            }
            // A front wall was seen in the previous pass, and only the deferred side passages
            // above still had to be drawn, so the walk ends here.
            if (seenFront) {
                break;
            }

            // floor
            Polygon tmpTop = new Polygon();
            // Floor trapezoid between this slice's far edge (rWidth, rHeight) and the previous
            // slice's edge (lastWidth, lastHeight).
            tmpTop.addPoint(centreX - rWidth, limitY + rHeight);
            tmpTop.addPoint(centreX + rWidth, limitY + rHeight);
            tmpTop.addPoint(centreX + lastWidth, limitY + lastHeight);
            tmpTop.addPoint(centreX - lastWidth, limitY + lastHeight);
            tmpTop.addPoint(centreX - rWidth, limitY + rHeight);
            if (isInSolution(0, i - 1, solution)) {
                g.setColor(Color.green.darker());
            } else {
                g.setColor(Color.green);
            }
            g.fillPolygon(tmpTop);
            g.setColor(Color.red);
            g.drawPolygon(tmpTop);
            
            // A wall on the left of cell i-1 is a cyan quadrilateral from the top line down to
            // both floor edges.
            if (getLeftWall(0, i - 1)) {
                tmp2 = new Polygon();
                tmp2.addPoint(centreX - lastWidth, limitY);
                tmp2.addPoint(centreX - rWidth, limitY);
                tmp2.addPoint(centreX - rWidth, limitY + rHeight);
                tmp2.addPoint(centreX - lastWidth, limitY + lastHeight);
                tmp2.addPoint(centreX - lastWidth, limitY);
                g.setColor(Color.cyan);
                g.fillPolygon(tmp2);
                g.setColor(Color.red);
                g.drawPolygon(tmp2);
            } else {
                // show gap
                tmp2 = new Polygon();
                // Open left side: for now only a floor triangle fills the gap beside this slice.
                tmp2.addPoint(centreX - lastWidth, limitY + rHeight);
                tmp2.addPoint(centreX - rWidth, limitY + rHeight);
                tmp2.addPoint(centreX - lastWidth, limitY + lastHeight);
                tmp2.addPoint(centreX - lastWidth, limitY + rHeight);
                if (isInSolution(-1, i - 1, solution)) {
                    g.setColor(Color.green.darker());
                } else {
                    g.setColor(Color.green);
                }
                g.fillPolygon(tmp2);
                g.setColor(Color.red);
                g.drawPolygon(tmp2);

                // The left neighbour has a wall on its far side, so the opening is closed off at
                // this depth with a cyan panel and nothing is deferred.
                if (getFrontWall(-1, i - 1)) {
                    tmp2 = new Polygon();
                    tmp2.addPoint(centreX - lastWidth, limitY);
                    tmp2.addPoint(centreX - rWidth, limitY);
                    tmp2.addPoint(centreX - rWidth, limitY + rHeight);
                    tmp2.addPoint(centreX - lastWidth, limitY + rHeight);
                    tmp2.addPoint(centreX - lastWidth, limitY);
                    
                    g.setColor(Color.cyan);
                    g.fillPolygon(tmp2);
                    
                    g.setColor(Color.red);
                    g.drawPolygon(tmp2);
                } else {
                    // With no far wall, the passage floor is deferred to the next pass, which
                    // needs this slice's near edge, saved in lastLine.
                    seenLeft = true;
                    lastLine = lastWidth;
                }
            }
            // Mirror of the left-side handling, using positive offsets and wall index direction+1.
            if (getRightWall(0, i - 1)) {
                tmp2 = new Polygon();
                tmp2.addPoint(centreX + rWidth, limitY);
                tmp2.addPoint(centreX + lastWidth, limitY);
                tmp2.addPoint(centreX + lastWidth, limitY + lastHeight);
                tmp2.addPoint(centreX + rWidth, limitY + rHeight);
                tmp2.addPoint(centreX + rWidth, limitY);
                g.setColor(Color.cyan);
                g.fillPolygon(tmp2);
                g.setColor(Color.red);
                g.drawPolygon(tmp2);
            } else {
                // show gap
                tmp2 = new Polygon();
                tmp2.addPoint(centreX + rWidth, limitY + rHeight);
                tmp2.addPoint(centreX + lastWidth, limitY + rHeight);
                tmp2.addPoint(centreX + lastWidth, limitY + lastHeight);
                tmp2.addPoint(centreX + rWidth, limitY + rHeight);
                if (isInSolution(1, i - 1, solution)) {
                    g.setColor(Color.green.darker());
                } else {
                    g.setColor(Color.green);
                }
                g.fillPolygon(tmp2);
                g.setColor(Color.red);
                g.drawPolygon(tmp2);

                if (getFrontWall(1, i - 1)) {
                    tmp2 = new Polygon();
                    tmp2.addPoint(centreX + rWidth, limitY);
                    tmp2.addPoint(centreX + lastWidth, limitY);
                    tmp2.addPoint(centreX + lastWidth, limitY + rHeight);
                    tmp2.addPoint(centreX + rWidth, limitY + rHeight);
                    tmp2.addPoint(centreX + rWidth, limitY);
                    
                    g.setColor(Color.cyan);
                    g.fillPolygon(tmp2);
                    
                    g.setColor(Color.red);
                    g.drawPolygon(tmp2);
                } else {
                    seenRight = true;
                    lastLine = lastWidth;
                }
            }

            // seen front?
            if (getFrontWall(0, i - 1)) {
                // The front wall fills this slice's far rectangle and ends the corridor.
                tmp2 = new Polygon();
                tmp2.addPoint(centreX - rWidth, limitY);
                tmp2.addPoint(centreX + rWidth, limitY);
                tmp2.addPoint(centreX + rWidth, limitY + rHeight);
                tmp2.addPoint(centreX - rWidth, limitY + rHeight);
                tmp2.addPoint(centreX - rWidth, limitY);
                
                g.setColor(Color.cyan);
                g.fillPolygon(tmp2);
                
                g.setColor(Color.red);
                g.drawPolygon(tmp2);
                // with an open side passage, go one step further to draw it
                if (!seenLeft && !seenRight) {
                    g.dispose();
                    return;
                }
                // Allows one more pass to draw the deferred passages; the seenFront check near the
                // top of the loop then breaks.
                seenFront = true;
            }
        }
        g.dispose();
    }
    
    /**
     * Rotates the player-relative offset into a grid cell exactly as the wall helpers do, then
     * tests membership with Vector.contains. That relies on Point.equals, so any Point with
     * matching coordinates matches.
     */
    private boolean isInSolution(int x, int y, Vector solution) {
        // if there's no solution, we're not in it :)
        if (solution == null)
            return false;
        
        Point cell = null;
        if (direction == 0) {
            // assume forward facing
            cell = new Point(position.x + x, position.y + y);
        } else if (direction == 1) {
            // assume right facing
            cell = new Point(position.x + y, position.y - x);
        } else if (direction == 2) {
            // assume back facing
            cell = new Point(position.x - x, position.y - y);
        } else if (direction == 3) {
            // assume left facing
            cell = new Point(position.x - y, position.y + x);
        }
        return solution.contains(cell);
    }
}
