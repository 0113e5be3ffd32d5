/*
 * Checks IntSet's membership rules and set operations on small sets built by a helper that adds
 * items one at a time.
 */
package uk.org.veldeno.dmr.applets.maze;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class IntSetTest {

/**
 * Adding the arguments in order through addItem means a repeated argument is handled like any
 * duplicate add, and no arguments gives an empty set.
 */
static IntSet of( int... items ) {
	IntSet s = new IntSet();
	for ( int i : items ) s.addItem( i );
	return s;
}

@Test
public void addRefusesDuplicatesAndRemoveTakesOnlyWhatIsThere() {
	IntSet s = of( 3, 1 );
	assertFalse( s.addItem( 3 ) );
	assertTrue( s.contains( 1 ) );
	assertFalse( s.contains( 2 ) );
	assertFalse( s.removeItem( 2 ) );
	assertTrue( s.removeItem( 3 ) );
	assertFalse( s.contains( 3 ) );
	// After removing 3 from {3, 1}, getInts holds just the 1.
	assertArrayEquals( new int[] { 1 }, s.getInts() );
}

@Test
public void unionIntersectionAndExcludeBuildNewSets() {
	IntSet a = of( 0, 1, 2 ), b = of( 2, 3 );
	assertArrayEquals( new int[] { 0, 1, 2, 3 }, a.union( b ).getInts() );
	assertArrayEquals( new int[] { 2 }, a.intersection( b ).getInts() );
	assertArrayEquals( new int[] { 0, 1 }, a.exclude( b ).getInts() );
	// The receiver still reads 0, 1, 2, so union, intersection and exclude leave it unchanged.
	assertArrayEquals( new int[] { 0, 1, 2 }, a.getInts() );
}

@Test
public void equalsIgnoresOrderButNotSize() {
	assertTrue( of( 3, 0, 2, 1 ).equals( of( 0, 1, 2, 3 ) ) );
	// Size is checked in both directions: {0, 1, 2} lies inside {0, 1, 2, 3}, yet neither equals
	// the other.
	assertFalse( of( 0, 1, 2 ).equals( of( 0, 1, 2, 3 ) ) );
	assertFalse( of( 0, 1, 2, 3 ).equals( of( 0, 1, 2 ) ) );
	assertFalse( of( 0, 1 ).equals( of( 0, 2 ) ) );
}

@Test
public void cloneIsIndependent() {
	IntSet a = of( 4, 5 );
	// clone returns Object, hence the cast.
	IntSet c = (IntSet)a.clone();
	c.removeItem( 4 );
	assertTrue( a.contains( 4 ) );
	assertTrue( c.contains( 5 ) );
}

}
