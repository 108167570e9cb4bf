/*
 * Keeps a set of MemberInfo entries replicated across a subgroup run by a DomainGroupHandler. add
 * and remove cast a change message through the GMNSFactory, with a flag saying add or remove, then
 * apply it locally through addMemberInfo or removeMemberInfo, then call syncMessageCompleted.
 * Incoming change messages in processCastMessage use the same two helpers, which also notify
 * observers. Additions rely on the HashSet's own equality, while removals match entries by
 * equivalence of their handler field. getState and setState turn the set into a MemberInfo array
 * and back for state transfer.
 */
package sensei.gmns;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import sensei.middleware.domains.DomainGroupHandler;
import sensei.middleware.domains.DynamicSubgroupInfo;
import sensei.middleware.domains.MemberStateException;
import sensei.middleware.domains.State;
import sensei.middleware.domains.SubgroupsHandlerException;
import sensei.middleware.gmns.MemberInfo;
import sensei.middleware.gmns.SetMemberInfoBaseImpl;
import sensei.middleware.gmns.SetMemberInfoChangedMessage;
import sensei.middleware.gmns.SetMemberInfoObserver;
import sensei.middleware.gmns.SetMemberInfoState;
import sensei.middleware.gms.GroupHandler;
import sensei.middleware.gms.Message;
import sensei.middleware.gms.View;
import sensei.middleware.util.ObjectsHandling;
import sensei.util.Debug;

class SetMemberInfoImpl extends SetMemberInfoBaseImpl {

	/**
	 * Holds the current MemberInfo entries; freeResources sets it to null.
	 */
	Set 								/* MemberInfo */ set;
	int																 subgroupId;
	int																 memberId;
	DomainGroupHandler									 groupHandler;
	GMNSFactory                        factory;
	SetMemberInfoObserversHandler      observersHandler;
	
	/**
	 * Shared setup for both public constructors: an empty set, a factory bound to the same group
	 * handler, and an observers handler; the subgroup id stays zero until set.
	 */
	private SetMemberInfoImpl( DomainGroupHandler groupHandler ) throws Exception {
		Trace.code("SetMemberInfoImpl.java -> SetMemberInfoImpl ( DomainGroupHandler groupHandler )");
		
		this.groupHandler 		= groupHandler;
		this.set     					= new HashSet( );
		this.factory  				= new GMNSFactory( groupHandler );
		this.observersHandler = new SetMemberInfoObserversHandler( thisSetMemberInfo );	
	}
	
	public int getSubgroupId( ) {
		Trace.code("SetMemberInfoImpl.java -> int getSubgroupId ( )");
		
		return subgroupId;
	}
	
	private void setSubgroupId( int subgroupId ) {
		Trace.code("SetMemberInfoImpl.java -> void setSubgroupId ( int subgroupId )");
		
		this.subgroupId = subgroupId;
		factory.setSubgroupId( subgroupId );
	}
				
	public SetMemberInfoImpl( int                subgroupId, 
		          	          DomainGroupHandler groupHandler          ) throws Exception {
		
		this( groupHandler );
		Trace.code("SetMemberInfoImpl.java -> SetMemberInfoImpl ( int subgroupId , DomainGroupHandler groupHandler )");
		
		setSubgroupId( subgroupId );
	}
	                               	
	public SetMemberInfoImpl( DynamicSubgroupInfo dynamicSubgroupInfo,
		          	          DomainGroupHandler  groupHandler         ) throws SubgroupsHandlerException,
		                                                                          MemberStateException,
		                                                                          Exception {
		
		this( groupHandler );
		Trace.code("SetMemberInfoImpl.java -> SetMemberInfoImpl ( DynamicSubgroupInfo dynamicSubgroupInfo , DomainGroupHandler groupHandler )");

		subgroupId = groupHandler.createSubgroup( dynamicSubgroupInfo, thisSetMemberInfo );
		// A zero id from createSubgroup trips this assertion before the id is stored.
		Debug.assert_( subgroupId != 0, "GMNS", "SetMemberInfoImpl::SetMemberInfoImpl::1" );		
		setSubgroupId( subgroupId );
	}
	
	public void register( ) throws MemberStateException,
	                               SubgroupsHandlerException,
	                               Exception                  {
		
		Trace.code("SetMemberInfoImpl.java -> void register ( )");
		
		groupHandler.registerSubgroup( subgroupId, thisSetMemberInfo );
	}
        
  /**
   * Unlike the instance register, this only casts a creation request for a dynamic subgroup.
   */
  public static void register( DynamicSubgroupInfo dynamicSubgroupInfo,
          	                 DomainGroupHandler  groupHandler         ) throws MemberStateException,
                                                                                  SubgroupsHandlerException, 
                                                                                  Exception {            
    
    Trace.code("SetMemberInfoImpl.java -> void register ( DynamicSubgroupInfo dynamicSubgroupInfo , DomainGroupHandler groupHandler )");
    
    groupHandler.castSubgroupCreation( dynamicSubgroupInfo );
  }
	
	void freeResources( ) {
		Trace.code("SetMemberInfoImpl.java -> void freeResources ( )");
		
		// Nulling set afterwards makes a second call do nothing. A failing deactivate is ignored
		// so the cleanup still runs.
		if ( set != null ) {
			try {
				deactivate( );
			} catch ( Exception ex ) {
			}
			set.clear( ); set = null;
			groupHandler = null;
			factory = null;
		}
			
	}
	
	public boolean add( MemberInfo memberInfo ) throws MemberStateException {
		
		Trace.code("SetMemberInfoImpl.java -> boolean add ( MemberInfo info )");
		
		boolean result = false;

		try {
			// The true flag marks an addition. The result is whether the member was newly added,
			// and other exceptions go to Error.unhandledException.
			factory.castSetMessage( memberInfo, true );
			result = addMemberInfo( memberInfo );
			factory.syncMessageCompleted( );
		} catch ( MemberStateException ex ) {
			throw ex;
		} catch ( Exception ex ) {
			sensei.util.Error.unhandledException( "GMNS", ex );
		}
		
		return result;
	}
	
	public synchronized MemberInfo get( ) throws MemberStateException {
		
		Trace.code("SetMemberInfoImpl.java -> synchronized MemberInfo get ( )");
		
		MemberInfo retVal = null;
		// Returns whichever element the HashSet iterates first, which is not tied to insertion
		// order; an empty set gives null.
		Iterator iter = set.iterator( );
		if ( iter.hasNext( ) )
			retVal = (MemberInfo) iter.next( );
		
		return retVal;
	}
	
	public boolean remove( MemberInfo memberInfo ) throws MemberStateException {
		
		Trace.code("SetMemberInfoImpl.java -> boolean remove ( MemberInfo info )");
		
		boolean result = false;
		
		try {
			// The false flag marks a removal. The result is whether an entry with an equivalent
			// handler was found.
			factory.castSetMessage( memberInfo, false );
			result = removeMemberInfo( memberInfo );
			factory.syncMessageCompleted( ); 
		} catch ( MemberStateException ex ) {
			throw ex;
		} catch ( Exception ex ) {
			sensei.util.Error.unhandledException( "GMNS", ex );
		}
		
		return result;
	}
	
	public synchronized MemberInfo[ ] toArray( ) {
		
		Trace.code("SetMemberInfoImpl.java -> synchronized MemberInfo [ ] toArray ( )");
		
		// A new array sized under the lock gives the caller a snapshot whose length later changes
		// cannot alter.
		MemberInfo[ ] array = new MemberInfo[this.set.size( )];
		this.set.toArray( array );
		
		return array;
	}	
	
	public synchronized void addObserver( SetMemberInfoObserver observer ) {
		
		Trace.code("SetMemberInfoImpl.java -> synchronized void addObserver ( SetMemberInfoObserver observer )");
		
		// The monitor is held while the current members are gathered and passed on, so no add or
		// remove can run in between.
		observersHandler.addObserver( observer, getMembers( ) );
	}
	
	public boolean removeObserver( SetMemberInfoObserver observer ) {
		
		Trace.code("SetMemberInfoImpl.java -> boolean removeObserver ( SetMemberInfoObserver observer )");
		
		return observersHandler.removeObserver( observer );
	}
	
	public synchronized State getState( ) {
		
		Trace.code("SetMemberInfoImpl.java -> synchronized State getState ( )");
		
		return GMNSFactory.createSetState( getMembers( ) );
	}
	
	/**
	 * Not synchronized itself; its callers addObserver and getState hold the monitor while it
	 * iterates.
	 */
	MemberInfo[ ] getMembers( ) {
		Trace.code("SetMemberInfoImpl.java -> MemberInfo [ ] getMembers ( )");
		
		int size = set.size( );
		MemberInfo[ ] members = new MemberInfo[size];
		if ( size > 0 ) {
			int i = 0;
			Iterator iter = set.iterator( );
			while ( iter.hasNext( ) ) {
				Debug.assert_(i < size,"GMNS","SetMemberInfoImpl::GetMembers");
				members[i++] = (MemberInfo) iter.next( );
			}
		}
		
		return members;
	}
	
	public synchronized void setState( State state ) {
		
		Trace.code("SetMemberInfoImpl.java -> synchronized void setState ( State state )");
		
		Debug.assert_(state instanceof SetMemberInfoState,"GMNS","SetMemberInfoImpl::SetState");
		
		// The set is cleared without notifications, then refilled through addMemberInfo. Observers
		// get one put per distinct member, and duplicates in the array are added once.
		set.clear( );
		MemberInfo[ ] members = ( (SetMemberInfoState) state ).members;
		for ( int i = 0; i < members.length; i++ )
			addMemberInfo( members[i] );
	}
	
	public synchronized void assumeState( ) {
		Trace.code("SetMemberInfoImpl.java -> synchronized void assumeState ( )");
		
		// Empties the local set without informing observers.
		set.clear( );
	}

	//-----------------------------------------------------------------------------------------------
	// Communication Callbacks
	//-----------------------------------------------------------------------------------------------
	
	public void processPTPMessage( int sender, Message msg ) {}
	
	public void changingView( ) {}
	
	public void installView( View view ) {}
	
	public void memberAccepted( int         id,
			                        GroupHandler groupHandler,    
			                        View         view          ) {
		Trace.code("SetMemberInfoImpl.java -> void memberAccepted ( int id , GroupHandler parm2 , View parm3 )");
		memberId = id;
	}
	
	public void excludedFromGroup( ) {
		Trace.code("SetMemberInfoImpl.java -> void excludedFromGroup ( )");
		
		freeResources( );
	}
	
	public void processCastMessage( int sender, Message msg ) {
		
		Trace.code("SetMemberInfoImpl.java -> void processCastMessage ( int sender , Message message )");
		
		// Only SetMemberInfoChangedMessage is handled, and its add flag picks the helper; other
		// message types are ignored.
		if ( msg instanceof SetMemberInfoChangedMessage ) {
			synchronized( this ) {
				SetMemberInfoChangedMessage changedMsg = (SetMemberInfoChangedMessage) msg;
				if ( changedMsg.add )
					addMemberInfo( changedMsg.info );
				else
					removeMemberInfo( changedMsg.info );
			}
		}
	}
	
	//-----------------------------------------------------------------------------------------------
	// Auxiliary Methods
	//-----------------------------------------------------------------------------------------------
	
	synchronized boolean addMemberInfo( MemberInfo memberInfo ) {
		
		Trace.code("SetMemberInfoImpl.java -> synchronized boolean addMemberInfo ( MemberInfo memberInfo )");
		
		// set.add returns false for an element already present by equals. In that case observers
		// are not told and false is returned.
		boolean result = set.add( memberInfo );
		if ( result )
		  observersHandler.informPut( memberInfo );
		
		return result;
	}
	
	synchronized boolean removeMemberInfo( MemberInfo memberInfo ) {
		
		Trace.code("SetMemberInfoImpl.java -> synchronized boolean removeMemberInfo ( MemberInfo memberInfo )");
		
		boolean result = false; 

		Iterator iter = set.iterator( );
		while ( iter.hasNext( ) ) {
			MemberInfo storedMember = (MemberInfo) iter.next( );
			// Matching compares only the handler fields through ObjectsHandling.areEquivalent, so
			// an entry can be removed by a MemberInfo that is not equal to it. Removal goes
			// through the iterator and stops at the first match. Observers are given the argument
			// rather than the stored entry.
			if ( ObjectsHandling.areEquivalent( memberInfo.handler, storedMember.handler ) ) {
			  iter.remove( );
			  observersHandler.informRemove( memberInfo );		    
			  result = true;
			  break;
			}
		}
		
		return result;
	}
	
} // SetMemberInfoImpl class
