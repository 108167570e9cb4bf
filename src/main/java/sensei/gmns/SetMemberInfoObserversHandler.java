/*
 * Keeps the observers of one member-info set and tells each of them about additions and removals,
 * always naming the source given at construction. A new observer is first replayed every member
 * passed in through addDone and is registered only if all those calls succeed. After that,
 * informPut and informRemove send each change to every registered observer. All methods lock the
 * handler, so a replay and a notification never interleave. An observer whose call raises a CORBA
 * SystemException is dropped without any report.
 */
package sensei.gmns;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import sensei.middleware.gmns.MemberInfo;
import sensei.middleware.gmns.SetMemberInfoObservable;
import sensei.middleware.gmns.SetMemberInfoObserver;
import sensei.middleware.util.ObjectsHandling;

/**
 * Observers of a set: a new observer hears first of the members already in the set, then of
 * each change, the set given as the source. An observer that cannot be reached is dropped.
 */
class SetMemberInfoObserversHandler {

	SetMemberInfoObservable source;
	/**
	 * Observers in registration order, which is also the order in which they are notified.
	 */
	List                    /* SetMemberInfoObserver */ observers;

	public SetMemberInfoObserversHandler( SetMemberInfoObservable source ) {
		Trace.code("SetMemberInfoObserversHandler.java -> SetMemberInfoObserversHandler ( SetMemberInfoObservable source )");

		this.source    = source;
		this.observers = new ArrayList( );
	}

	public synchronized void addObserver( SetMemberInfoObserver observer, MemberInfo[ ] members ) {
		Trace.code("SetMemberInfoObserversHandler.java -> synchronized void addObserver ( SetMemberInfoObserver observer , MemberInfo [ ] members )");

		try {
			// If one addDone fails part way, the earlier calls stay done, the observer is not
			// registered and nothing is retried.
			for ( int i = 0; i < members.length; i++ )
				observer.addDone( source, members[i] );
			observers.add( observer );
		} catch ( org.omg.CORBA.SystemException ex ) {
		}
	}

	public synchronized boolean removeObserver( SetMemberInfoObserver observer ) {
		Trace.code("SetMemberInfoObserversHandler.java -> synchronized boolean removeObserver ( SetMemberInfoObserver observer )");

		Iterator iter = observers.iterator( );
		while ( iter.hasNext( ) ) {
			// Matching uses equivalence rather than identity, so another reference to the same
			// observer also matches. Only the first match is removed, and false means none
			// matched.
			if ( ObjectsHandling.areEquivalent( observer, (SetMemberInfoObserver) iter.next( ) ) ) {
				iter.remove( );
				return true;
			}
		}
		return false;
	}

	public synchronized void informPut( MemberInfo member ) {
		Trace.code("SetMemberInfoObserversHandler.java -> synchronized void informPut ( MemberInfo member )");

		Iterator iter = observers.iterator( );
		while ( iter.hasNext( ) ) {
			try {
				( (SetMemberInfoObserver) iter.next( ) ).addDone( source, member );
			} catch ( org.omg.CORBA.SystemException ex ) {
				// Removing through the iterator lets the list shrink inside the loop without a
				// ConcurrentModificationException. The remaining observers are still notified.
				iter.remove( );
			}
		}
	}

	public synchronized void informRemove( MemberInfo member ) {
		Trace.code("SetMemberInfoObserversHandler.java -> synchronized void informRemove ( MemberInfo member )");

		Iterator iter = observers.iterator( );
		while ( iter.hasNext( ) ) {
			try {
				( (SetMemberInfoObserver) iter.next( ) ).removeDone( source, member );
			} catch ( org.omg.CORBA.SystemException ex ) {
				// A failing observer is dropped here just as in informPut, so a failed removeDone
				// also ends its registration.
				iter.remove( );
			}
		}
	}
}
