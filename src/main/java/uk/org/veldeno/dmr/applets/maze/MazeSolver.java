/*
 * Finds a path from the maze start to its end on its own thread by a randomised depth-first
 * search, then hands the path to the frame through setSolution. At each cell it keeps the open
 * directions except the one leading straight back. One choice is simply followed; several make a
 * junction whose position and untried directions go onto two parallel stacks; none means
 * backtracking by popping both. Cells walked since the last junction collect in currentRoute,
 * finished segments collect in routes, and the reported path is all segments joined in order.
 */
package uk.org.veldeno.dmr.applets.maze;

import java.awt.Point;
import java.util.EmptyStackException;
import java.util.NoSuchElementException;
import java.util.Random;
import java.util.Stack;
import java.util.Vector;

class MazeSolver extends Thread {

    private MazeFrame parent; // reference to use when maze is solved
    private Vector routes; // holds completed route segments
    private Vector currentRoute; // holds cells moving since last junction
    private Vector dirSets;
    private Stack positionStack; // holds positions of junctions when going forward
    private Stack directionStack; // holds the possible directions when going
                                    // forward
    private IntSet remainingDirs; // indicates directions to try at current position
    private boolean foundEnd = false;
    private Random random; // generates random numbers for random depth first
                            // search
    private MazeCell mazeMap[][];
    private Point position;
    private Point mazeStart, mazeEnd;

    /**
     * Starts on a copy of the start point because move changes position in place, and records the
     * start as the first route cell. Passing 4 to getDirs removes no direction, since no cell has
     * been entered yet.
     */
    public MazeSolver(Maze maze, MazeFrame parent) {
        mazeMap = maze.getMap();
        mazeStart = maze.getStart();
        mazeEnd = maze.getEnd();
        this.parent = parent;
        routes = new Vector();
        currentRoute = new Vector();
        dirSets = new Vector();
        positionStack = new Stack();
        directionStack = new Stack();
        random = new Random();
        position = new Point(mazeStart.x, mazeStart.y);
        currentRoute.addElement(new Point(position.x, position.y));
        remainingDirs = getDirs(4);
    }

    /**
     * Collects the directions without a wall in the current cell, then drops the one opposite d,
     * the direction just moved, so the search never steps straight back.
     */
    private IntSet getDirs(int d) {
        IntSet tmpDirs = new IntSet();
        for (int i = 0; i < 4; i++) {
            if (!mazeMap[position.x][position.y].getWall(i)) {
                tmpDirs.addItem(i);
            }
        }
        switch (d) {
            case 0: // forward
                tmpDirs.removeItem(2);
                break;
            case 1: // right
                tmpDirs.removeItem(3);
                break;
            case 2: // backward
                tmpDirs.removeItem(0);
                break;
            case 3: // left
                tmpDirs.removeItem(1);
                break;
            default: // other
                break;
        }
        return tmpDirs;
    }

    private void move(int dir) {
        switch (dir) {
            case 0:
                position.y++;
                break;
            case 1:
                position.x++;
                break;
            case 2:
                position.y--;
                break;
            case 3:
                position.x--;
                break;
            default:
                break;

        }
        currentRoute.addElement(new Point(position.x, position.y));
        if (position.equals(mazeEnd)) {
            foundEnd = true;
        }
    }

    public void run() {
        Vector solution;
        int[] tmpDirs;

        while (true) {
            if (foundEnd) {
                break;
            }
            switch (remainingDirs.getSize()) {
                case 0:
                    try {
                        // An empty currentRoute at a dead end means the junction being left had no
                        // untried directions left, so the segment that reached it is abandoned as
                        // well.
                        if (currentRoute.isEmpty()) {
                            routes.removeElementAt(routes.size() - 1);
                        } else {
                            currentRoute = new Vector();
                        }
                        position = (Point)positionStack.pop();
                        remainingDirs = (IntSet)directionStack.pop();
                    } catch (ArrayIndexOutOfBoundsException e) {
                        System.out.println(e);
                    } catch (NoSuchElementException e) {
                        System.out.println(e);
                    } catch (EmptyStackException e) {
                        System.out.println(e);
                    }
                    break;
                case 1:
                    tmpDirs = remainingDirs.getInts();
                    // Just after backtracking, the last untried direction of the junction is
                    // taken, and the junction is pushed again with an empty set so that a later
                    // dead end unwinds past it.
                    if (currentRoute.isEmpty()) {
                        remainingDirs.removeItem(tmpDirs[0]);
                        positionStack.push(new Point(position.x, position.y));
                        directionStack.push(remainingDirs);
                    }
                    move(tmpDirs[0]);
                    remainingDirs = getDirs(tmpDirs[0]);
                    break;
                default:
                    // pick a direction randomly
                    int dir;
                    // Draws 0 to 3 until removeItem succeeds, that is until the draw hits a
                    // direction still in the set.
                    do {
                        dir = (int) (random.nextFloat() * 4.0f);
                    } while (!remainingDirs.removeItem(dir));

                    if (!currentRoute.isEmpty()) {
                        routes.addElement(currentRoute);
                        currentRoute = new Vector();
                    }
                    // Pushes a copy because move changes position in place; the set pushed with it
                    // no longer holds the chosen direction.
                    positionStack.push(new Point(position.x, position.y));
                    directionStack.push(remainingDirs);
                    move(dir);
                    remainingDirs = getDirs(dir);
                    break;
            }

        }

        // The final segment, which ends at mazeEnd, has not been added to routes yet.
        routes.addElement(currentRoute);
        solution = new Vector();
        try {
            for (int i = 0; i < routes.size(); i++) {
                Vector tmpRoute = (Vector) routes.elementAt(i);
                for (int j = 0; j < tmpRoute.size(); j++) {
                    solution.addElement(tmpRoute.elementAt(j));
                }
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            System.out.println(e);
        } catch (NoSuchElementException e) {
            System.out.println(e);
        }

        parent.setSolution(solution);
    }
}
