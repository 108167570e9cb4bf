/*
 * Relays each change of one map to its registered observers in the order they were added, naming
 * the stored source as the map that changed. Every method synchronizes on the handler, so
 * registering or removing an observer waits until any running notification pass has finished.
 */
package sensei.gmns;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import sensei.middleware.gmns.MapStringSetObservable;
import sensei.middleware.gmns.MapStringSetObserver;
import sensei.middleware.gmns.SetMemberInfo;
import sensei.middleware.util.ObjectsHandling;

/**
 * Observers of a map: each change of the map is told to every observer, the map given as the
 * source. An observer that cannot be reached is dropped.
 */
class MapStringSetObserversHandler {

	MapStringSetObservable source;
	/**
	 * Holds MapStringSetObserver references in insertion order; addObserver does not check for
	 * duplicates, so an observer added twice is told each change twice.
	 */
	List                   /* MapStringSetObserver */ observers;

	public MapStringSetObserversHandler( MapStringSetObservable source ) {
		Trace.code("MapStringSetObserversHandler.java -> MapStringSetObserversHandler ( MapStringSetObservable source )");

		this.source    = source;
		this.observers = new ArrayList( );
	}

	public synchronized void addObserver( MapStringSetObserver observer ) {
		Trace.code("MapStringSetObserversHandler.java -> synchronized void addObserver ( MapStringSetObserver observer )");

		observers.add( observer );
	}

	public synchronized boolean removeObserver( MapStringSetObserver observer ) {
		Trace.code("MapStringSetObserversHandler.java -> synchronized boolean removeObserver ( MapStringSetObserver observer )");

		Iterator iter = observers.iterator( );
		while ( iter.hasNext( ) ) {
			// Only the first equivalent entry is removed, so a duplicate registration stays and
			// keeps receiving changes.
			if ( ObjectsHandling.areEquivalent( observer, (MapStringSetObserver) iter.next( ) ) ) {
				iter.remove( );
				return true;
			}
		}
		return false;
	}

	public synchronized void informPut( String key, SetMemberInfo set ) {
		Trace.code("MapStringSetObserversHandler.java -> synchronized void informPut ( String key , SetMemberInfo set )");

		Iterator iter = observers.iterator( );
		while ( iter.hasNext( ) ) {
			try {
				( (MapStringSetObserver) iter.next( ) ).putDone( source, key, set );
			} catch ( org.omg.CORBA.SystemException ex ) {
				// Removing through the iterator keeps the loop valid; removing from the list
				// directly would make the next iter.next() throw ConcurrentModificationException.
				// Only CORBA system exceptions drop an observer, and any other exception ends the
				// pass for the remaining observers.
				iter.remove( );
			}
		}
	}

	public synchronized void informRemove( String key, SetMemberInfo set ) {
		Trace.code("MapStringSetObserversHandler.java -> synchronized void informRemove ( String key , SetMemberInfo set )");

		Iterator iter = observers.iterator( );
		while ( iter.hasNext( ) ) {
			try {
				( (MapStringSetObserver) iter.next( ) ).removeDone( source, key, set );
			} catch ( org.omg.CORBA.SystemException ex ) {
				iter.remove( );
			}
		}
	}

	public synchronized void informClear( ) {
		Trace.code("MapStringSetObserversHandler.java -> synchronized void informClear ( )");

		Iterator iter = observers.iterator( );
		while ( iter.hasNext( ) ) {
			try {
				( (MapStringSetObserver) iter.next( ) ).clearDone( source );
			} catch ( org.omg.CORBA.SystemException ex ) {
				iter.remove( );
			}
		}
	}
}
