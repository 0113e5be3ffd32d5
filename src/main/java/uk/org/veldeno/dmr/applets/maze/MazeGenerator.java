package uk.org.veldeno.dmr.applets.maze;

import java.awt.Dimension;
import java.awt.Point;
import java.util.Random;

/***********************************************************************************************************************
 * CLASS MazeGenerator. This class contains methods for creating a new maze between a start position and an end
 * position, and hands the finished maze to its parent frame.
 */

class MazeGenerator extends Thread
{
    
    // This class need to know a reference to its parent, and the size of the map to create.
    private MazeFrame parent;
    private Dimension size;
    
    // These are the start and end positions for the maze.
    private Point start;
    private Point end;
    
    // Percentage of the map's cell count that the routes should carve out.
    private int strength;
    
    // This class needs to create a map, and some arrays to help in the mapping.
    private MazeCell[][] theMap;
    private boolean cellsUsed[][];
    private boolean lastCellsUsed[][];
    
    // This variable need to know whether it has traversed the map to the end position.
    private boolean foundEnd;
    // This variable need to know whether it has ended a last route in a previously used cell.
    private boolean brokeThru;
    
    private Random random;
    
    /***********************************************************************************************************************
     * Is created with the frame to report the maze to, the size of the maze, the start and end positions and the
     * strength.
     *
     * @param mazeFrame the frame that receives the finished maze
     * @param mazeSize the width and height of the maze in cells
     * @param startpos the start position (0 to 4)
     * @param endpos the end position (0 to 4)
     * @param strength percentage of the cells to carve out
     */
    public MazeGenerator(
        final MazeFrame mazeFrame,
        final Dimension mazeSize,
        final int startpos,
        final int endpos,
        final int strength)
    {
        // First store the important references and variables this class needs.
        parent = mazeFrame;
        // Stored as a copy, so later changes to the caller's Dimension do not alter this maze.
        size = new Dimension(mazeSize.width, mazeSize.height);

        // Set the start- and end-positions
        switch (startpos) {
            case 0:
                start = new Point(0, mazeSize.height - 1);
                break;
                
            case 1:
                start = new Point(mazeSize.width - 1, mazeSize.height - 1);
                break;
                
            case 2:
                start = new Point(0, 0);
                break;
                
            case 3:
                start = new Point(mazeSize.width - 1, 0);
                break;
                
            case 4:
                // Integer division gives the middle cell; e.g. a 9 by 7 map gives (4, 3).
                start = new Point(mazeSize.width / 2, mazeSize.height / 2);
                break;
        }
        switch (endpos) {
            case 0:
                end = new Point(0, mazeSize.height - 1);
                break;
                
            case 1:
                end = new Point(mazeSize.width - 1, mazeSize.height - 1);
                break;
                
            case 2:
                end = new Point(0, 0);
                break;
                
            case 3:
                end = new Point(mazeSize.width - 1, 0);
                break;
                
            case 4:
                end = new Point(mazeSize.width / 2, mazeSize.height / 2);
                break;
        }
        this.strength = strength;
        
        // Set up the map and its helping arrays
        theMap = new MazeCell[mazeSize.width][mazeSize.height];
        cellsUsed = new boolean[mazeSize.width][mazeSize.height];
        lastCellsUsed = new boolean[mazeSize.width][mazeSize.height];
    }
    
    public MazeGenerator(final Dimension mazeSize, final MazeFrame mazeFrame, final int strength)
    {
        // Defaults to starting at (0, 0) and ending at the opposite corner (width - 1, height -
        // 1).
        this(mazeFrame, mazeSize, 2, 1, strength);
    }
    
    /***********************************************************************************************************************
     * Runs in this generator's own thread and performs the actual generation of the maze.
     */
    public void run()
    {
        // First the map must be initialized.
        initMap();
        // Then the maze can be generated.
        generateMaze();
        // Finally the new maze must be sent back to the parent.
        parent.setMaze(new Maze(theMap, size, start, end));
    }
    
    /***********************************************************************************************************************
     * Fills the map with new cells, and the helping arrays with false.
     */
    private void initMap()
    {
        // Every cell starts as a fresh MazeCell, and both helper arrays start cleared, so a
        // generator can fill its map from scratch.
        for (int x = 0;x < size.width;x++) {
            for (int y = 0;y < size.height;y++) {
                theMap[x][y] = new MazeCell();
                cellsUsed[x][y] = false;
                lastCellsUsed[x][y] = false;
            }
        }
    }
    
    /***********************************************************************************************************************
     * This methods generates a maze by random 'crawls' from cells already in the maze, and, if no crawl reached the end
     * position, connects the end position to the maze with a last route.
     */
    private void generateMaze()
    {
        // Computed in int before widening to long; e.g. a 20 by 10 map at strength 50 gives
        // 20*10*50/100 = 100 cells to carve.
        long routesToCreate = size.width * size.height * strength / 100;
        long totalRoutesYetCreated;
        foundEnd = false;
        Point cpos = new Point(start.x, start.y);
        
        // Create the beginning
        random = new Random();
        cellsUsed[cpos.x][cpos.y] = true;
        
        // The 1 counts the start cell itself, which is marked used before any route leaves it.
        totalRoutesYetCreated = 1 + generateRoute(new Point(cpos.x, cpos.y), false);
        
        // Each pass restarts from a random cell already in the maze, so every new route branches
        // off the existing maze and stays connected to it.
        while (totalRoutesYetCreated < routesToCreate) {
            do {
                // Find a random cell that is already part of the maze
                cpos.x = (int)(random.nextFloat() * size.width);
                cpos.y = (int)(random.nextFloat() * size.height);
            } while (!cellsUsed[cpos.x][cpos.y] || cpos.equals(end));
            
            totalRoutesYetCreated += generateRoute(new Point(cpos.x, cpos.y), false);
        }
        // If no route reached the end point, crawl from the end point until a last route breaks into the maze.
        if (!foundEnd) {
            brokeThru = false;
            cpos.x = end.x;
            cpos.y = end.y;
            // Marking the end first keeps later last routes from re-entering it.
            lastCellsUsed[cpos.x][cpos.y] = true;
            generateRoute(new Point(cpos.x, cpos.y), true);
            // Last routes can get stuck, so new ones are started from any cell already carved by a
            // last route until one breaks through.
            while (!brokeThru) {
                // Find a random 'last route' starting position
                do {
                    cpos.x = (int)(random.nextFloat() * size.width);
                    cpos.y = (int)(random.nextFloat() * size.height);
                } while (!lastCellsUsed[cpos.x][cpos.y] || cpos.equals(end));
                
                generateRoute(new Point(cpos.x, cpos.y), true);
            }
        }
    }
    
    /***********************************************************************************************************************
     * Generates a route through the maze until it cannot continue any more.
     *
     * @param startPos the cell the route starts from
     * @param lastRoute whether this is a last route that may end in a cell already part of the maze
     * @return the number of successful cells it managed to create along this route
     */
    private long generateRoute(final Point startPos, final boolean lastRoute)
    {
        Point cpos = new Point(startPos.x, startPos.y);
        int direction;
        int cellsCreated = 0;
        IntSet usableDirections = new IntSet();
        for (int i = 0;i < 4;i++) {
            usableDirections.addItem(i);
        }
        IntSet triedDirections = new IntSet();
        
        while (true) {
            // Draws a random direction from 0 to 3 and redraws while addItem returns false, so
            // each step tries directions not yet tried from this cell.
            do {
                direction = (int)(4 * random.nextFloat());
            } while (!triedDirections.addItem(direction));
            
            if (getRoute(new Point(cpos.x, cpos.y), direction, lastRoute)) {
                // Tried directions are reset after every move, so all four are available again
                // from the new cell.
                triedDirections = new IntSet();
                cellsCreated++;
                // Move one cell and open the walls between the old and the new cell
                switch (direction) {
                    case 0: // towards y + 1
                        cpos.y++;
                        theMap[cpos.x][cpos.y].setWall(2, false);
                        theMap[cpos.x][cpos.y - 1].setWall(0, false);
                        break;
                    case 1: // towards x + 1
                        cpos.x++;
                        theMap[cpos.x][cpos.y].setWall(3, false);
                        theMap[cpos.x - 1][cpos.y].setWall(1, false);
                        break;
                    case 2: // towards y - 1
                        cpos.y--;
                        theMap[cpos.x][cpos.y].setWall(0, false);
                        theMap[cpos.x][cpos.y + 1].setWall(2, false);
                        break;
                    case 3: // towards x - 1
                        cpos.x--;
                        theMap[cpos.x][cpos.y].setWall(1, false);
                        theMap[cpos.x + 1][cpos.y].setWall(3, false);
                        break;
                }
                if (lastRoute) {
                    // A last route stops on its first step into a maze cell, which joins the end
                    // position's branch to the maze.
                    if (cellsUsed[cpos.x][cpos.y]) {
                        brokeThru = true;
                        return cellsCreated;
                    }
                    // Last-route cells are kept apart from cellsUsed so the earlier maze cells
                    // still mark where a last route may break through.
                    lastCellsUsed[cpos.x][cpos.y] = true;
                }
                else {
                    cellsUsed[cpos.x][cpos.y] = true;
                }
                // Only the first ordinary route to reach the end stops there; afterwards the end
                // is in cellsUsed, so ordinary routes can no longer enter it.
                if (cpos.equals(end) && !foundEnd && !lastRoute) {
                    foundEnd = true;
                    return cellsCreated;
                }
            }
            else { // Couldn't move in the tried direction.
                // The route ends only once all four directions have failed from the current cell.
                if (triedDirections.equals(usableDirections)) {
                    break;
                }
            }
        }
        return cellsCreated;
    }
    
    /***********************************************************************************************************************
     * Used to check whether a given direction is a possible new route. The neighbouring cell must lie inside the map
     * and must not belong to a last route; a cell already part of the maze is only allowed for a last route.
     *
     * @param cpos the current cell
     * @param dir the direction to check
     * @param lastRoute whether the check is made for a last route
     * @return true if the route may continue in the given direction
     */
    private boolean getRoute(final Point cpos, final int dir, final boolean lastRoute)
    {
        switch (dir) {
            case 0: // towards y + 1
                // The edge check must come before the array lookups, which would otherwise index
                // outside the map.
                if (cpos.y == size.height - 1) {
                    return false;
                }
                // A last route is never allowed into its own cells, and ordinary routes never
                // enter them either.
                if (lastCellsUsed[cpos.x][cpos.y + 1]) {
                    return false;
                }
                // An ordinary route only carves fresh cells, so the maze stays a tree; only a last
                // route may step into the maze.
                if (cellsUsed[cpos.x][cpos.y + 1]) {
                    return lastRoute;
                }
                break;
            case 1: // towards x + 1
                if (cpos.x == size.width - 1) {
                    return false;
                }
                if (lastCellsUsed[cpos.x + 1][cpos.y]) {
                    return false;
                }
                if (cellsUsed[cpos.x + 1][cpos.y]) {
                    return lastRoute;
                }
                break;
            case 2: // towards y - 1
                if (cpos.y == 0) {
                    return false;
                }
                if (lastCellsUsed[cpos.x][cpos.y - 1]) {
                    return false;
                }
                if (cellsUsed[cpos.x][cpos.y - 1]) {
                    return lastRoute;
                }
                break;
            case 3: // towards x - 1
                if (cpos.x == 0) {
                    return false;
                }
                if (lastCellsUsed[cpos.x - 1][cpos.y]) {
                    return false;
                }
                if (cellsUsed[cpos.x - 1][cpos.y]) {
                    return lastRoute;
                }
                break;
        }
        return true;
    }
}
// EOF
