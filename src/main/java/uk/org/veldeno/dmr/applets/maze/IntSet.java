/*
 * Set of distinct ints held in an array sized exactly to its contents, in insertion order. Each
 * successful add or remove builds a new array and swaps it in, while union, intersection and
 * exclude return new sets and leave both operands unchanged.
 */
package uk.org.veldeno.dmr.applets.maze;

public class IntSet implements Cloneable {

private int[] ints = {};

public synchronized boolean addItem( int i ) {
	if ( this.contains( i ) ) return false;
	// Adding 7 to [3, 5] yields [3, 5, 7]; adding 5 again returns false and changes nothing.
	int size = ints.length + 1;
	int[] newInts = new int[ size ];
	for ( int j=0; j<size-1; j++ ) newInts[j] = ints[j];
	newInts[size-1] = i;
	ints = newInts;
	return true;
}

public synchronized boolean removeItem( int i ) {
	if ( !this.contains( i ) ) return false;
	int size = ints.length - 1;
	int[] newInts = new int[ size ];
	// No duplicates are ever stored, so exactly one element is skipped: removing 5 from [3, 5, 7]
	// leaves [3, 7], with k ending at 2.
	for ( int j=0, k=0; j<=size; j++ ) {
		if ( ints[j] != i ) newInts[k++] = ints[j];
	}
	ints = newInts;
	return true;
}

public synchronized boolean contains( int i ) {
	for ( int j=0; j<ints.length; j++ ) if ( ints[j] == i ) return true;
	return false;
}

public synchronized IntSet union( IntSet anotherSet ) {
	IntSet newSet = new IntSet();
	for ( int i=0; i<ints.length; i++ ) {
		newSet.addItem( ints[i] );
	}
	for ( int i=0; i<anotherSet.ints.length; i++ ) {
		newSet.addItem( anotherSet.ints[i] );
	}
	return newSet;
}

public synchronized IntSet intersection( IntSet anotherSet ) {
	IntSet newSet = new IntSet();
	for ( int i=0; i<ints.length; i++ ) {
		if ( anotherSet.contains( ints[i] ) ) newSet.addItem( ints[i] );
	}
	return newSet;
}

public synchronized IntSet exclude( IntSet anotherSet ) {
	IntSet newSet = new IntSet();
	for ( int i=0; i<ints.length; i++ ) {
		if ( !anotherSet.contains( ints[i] ) ) newSet.addItem( ints[i] );
	}
	return newSet;
}

/**
 * Overloads rather than overrides Object.equals, so collections and equals(Object) calls do not
 * use it.
 */
public synchronized boolean equals( IntSet anotherSet ) {
	// Neither set holds duplicates, so equal length plus containment of every element means equal
	// sets, whatever the order.
	if ( ints.length != anotherSet.ints.length ) return false;
	for ( int i=0; i<ints.length; i++ ) {
		if ( !anotherSet.contains( ints[i] ) ) return false;
	}
	return true;
}

public synchronized Object clone() {
	return this.union( new IntSet() );
}

public synchronized int getSize() { return ints.length; }

public synchronized int[] getInts() { return ints; }

} // class IntSet
