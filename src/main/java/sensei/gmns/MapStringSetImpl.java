/*
 * Keeps a string-keyed map of SetMemberInfo values replicated across a subgroup run by a
 * DomainGroupHandler. A local put or remove first casts a message through the GMNSFactory, then
 * changes the local HashMap through doPut or doRemove, then calls syncMessageCompleted. Cast
 * messages arriving in processCastMessage reach the same doPut and doRemove. Values travel as
 * subgroup ids and are resolved back to SetMemberInfo through the group handler. getState and
 * setState turn the map into MapStringSetEntry arrays and back for state transfer, and each change
 * made through doPut, doRemove or doClear is reported to registered observers.
 */
package sensei.gmns;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import sensei.middleware.domains.DomainGroupHandler;
import sensei.middleware.domains.DynamicSubgroupInfo;
import sensei.middleware.domains.MemberStateException;
import sensei.middleware.domains.State;
import sensei.middleware.domains.SubgroupsHandlerException;
import sensei.middleware.gmns.GMNSnarrower;
import sensei.middleware.gmns.InvalidSetMemberInfo;
import sensei.middleware.gmns.MapStringSetBaseImpl;
import sensei.middleware.gmns.MapStringSetEntry;
import sensei.middleware.gmns.MapStringSetObserver;
import sensei.middleware.gmns.MapStringSetPutMessage;
import sensei.middleware.gmns.MapStringSetRemoveMessage;
import sensei.middleware.gmns.MapStringSetState;
import sensei.middleware.gmns.SetMemberInfo;
import sensei.middleware.gms.GroupHandler;
import sensei.middleware.gms.GroupMember;
import sensei.middleware.gms.Message;
import sensei.middleware.gms.View;
import sensei.util.Debug;

class MapStringSetImpl extends MapStringSetBaseImpl {

	/**
	 * get, getKeys, getState, doPut, doRemove and doClear touch this map under this object's
	 * monitor; setState, assumeState and freeResources clear it without taking the monitor.
	 */
	Map								/* < String, SetMemberInfo > */ map;
	/**
	 * Zero until a public constructor sets it; it is the id registerSubgroup uses in register.
	 */
	int																	subgroupId;
	int																	memberId;
	DomainGroupHandler										groupHandler;
	GMNSFactory														factory;
	MapStringSetObserversHandler 					observersHandler;
	
	/**
	 * Shared setup for both public constructors: an empty map, a factory bound to the same group
	 * handler, and an observers handler.
	 */
	private MapStringSetImpl( DomainGroupHandler groupHandler ) throws Exception {
		Trace.code("MapStringSetImpl.java -> MapStringSetImpl ( DomainGroupHandler groupHandler )");
		
		this.groupHandler 		= groupHandler;
		this.map     					= new HashMap();
		this.factory  				= new GMNSFactory( groupHandler );	
		this.observersHandler = new MapStringSetObserversHandler( thisMapStringSet );
	}
	
	public int getSubgroupId( ) {
		Trace.code("MapStringSetImpl.java -> int getSubgroupId ( )");
		
		return subgroupId;
	}
	
	/**
	 * Keeps the factory's copy of the subgroup id equal to this object's.
	 */
	private void setSubgroupId( int subgroupId ) {
		Trace.code("MapStringSetImpl.java -> void setSubgroupId ( int subgroupId )");
		
		this.subgroupId = subgroupId;
		factory.setSubgroupId( subgroupId );
	}
				
	public MapStringSetImpl( int                subgroupId, 
		          	         DomainGroupHandler groupHandler          ) throws Exception {
		
		this( groupHandler );
		Trace.code("MapStringSetImpl.java -> MapStringSetImpl ( int subgroupId , DomainGroupHandler groupHandler )");
		
		setSubgroupId( subgroupId );
	}
	                               	
	public MapStringSetImpl( DynamicSubgroupInfo dynamicSubgroupInfo,
		          	         DomainGroupHandler  groupHandler         ) throws SubgroupsHandlerException,
		                                                                         MemberStateException,
		                                                                         Exception {
		
		this( groupHandler );
		Trace.code("MapStringSetImpl.java -> MapStringSetImpl ( DynamicSubgroupInfo dynamicSubgroupInfo , DomainGroupHandler groupHandler )");
		
		// The handler creates the subgroup and returns its id; setSubgroupId still runs afterwards
		// so the factory gets the same id.
		subgroupId = groupHandler.createSubgroup( dynamicSubgroupInfo, thisMapStringSet );
		setSubgroupId( subgroupId );
	}
	
	public void register( ) throws MemberStateException,
	                               SubgroupsHandlerException,
	                               Exception                  {
		
		Trace.code("MapStringSetImpl.java -> void register ( )");
		
		groupHandler.registerSubgroup( subgroupId, thisMapStringSet );
	}
        
  /**
   * Unlike the instance register, this only casts a creation request for a dynamic subgroup and
   * needs no existing object.
   */
  public static void register( DynamicSubgroupInfo dynamicSubgroupInfo,
          	                 DomainGroupHandler  groupHandler         ) throws MemberStateException,
                                                                                  SubgroupsHandlerException, 
                                                                                  Exception {
    
    Trace.code("MapStringSetImpl.java -> void register ( DynamicSubgroupInfo dynamicSubgroupInfo , DomainGroupHandler groupHandler )");
    
    groupHandler.castSubgroupCreation( dynamicSubgroupInfo );
  }
	
	void freeResources( ) {
		Trace.code("MapStringSetImpl.java -> void freeResources ( )");
		
		if ( map != null ) {
			// A failing deactivate is ignored so the map is still cleared and the handler and
			// factory references are dropped.
			try {
				deactivate( );
			} catch ( Exception ex ) {
			}
			map.clear();
			groupHandler = null;
			factory = null;
		}
	}
	
	public SetMemberInfo put( String       key, 
		                        SetMemberInfo set ) throws InvalidSetMemberInfo, MemberStateException {
		
		Trace.code("MapStringSetImpl.java -> SetMemberInfo put ( String group , SetMemberInfo set )");
		
		SetMemberInfo retVal = null;
		
		try {
			// A zero id means the handler knows no subgroup for this set, so the call fails with
			// InvalidSetMemberInfo before anything is cast.
			int subgroupId = groupHandler.getSubgroupId( set );
			if ( subgroupId == 0 )
				throw new InvalidSetMemberInfo( );
			// The order is cast, local update, then syncMessageCompleted. The result is the
			// previous value for the key, or null. Exceptions other than the two rethrown types go
			// to Error.unhandledException instead of the caller.
			factory.castMapPutMessage( key, subgroupId );
			retVal = doPut( key, set );
			factory.syncMessageCompleted( );
		} catch ( InvalidSetMemberInfo ex ) {
			throw ex;
		} catch ( MemberStateException ex ) {
			throw ex;
		} catch ( Exception ex ) {
			sensei.util.Error.unhandledException( "GMNS", ex );
		}
		
		return retVal;
	}
	
	public SetMemberInfo remove( String key ) throws MemberStateException {
		
		Trace.code("MapStringSetImpl.java -> SetMemberInfo remove ( String group )");
		
		SetMemberInfo retVal = null;
		
		try {
			// Same cast, local update, sync order as put. The result is the removed value, or null
			// when the key was absent.
			factory.castMapRemoveMessage( key );
			retVal = doRemove( key );
			factory.syncMessageCompleted( );
		} catch ( MemberStateException ex ) {
			throw ex;
		} catch ( Exception ex ) {
			sensei.util.Error.unhandledException( "GMNS", ex );
		}
		
		return retVal;
	}
	
	public synchronized SetMemberInfo get( String key ) {
		
		Trace.code("MapStringSetImpl.java -> synchronized SetMemberInfo get ( String group )");
		
		SetMemberInfo retVal = null;
		
		try {
			retVal = (SetMemberInfo) map.get( key );
		} catch ( Exception ex ) {
			sensei.util.Error.unhandledException( "GMNS", ex );
		}
		
		return retVal;		
	}
	
	public synchronized String[ ] getKeys( ) {
		
		Trace.code("MapStringSetImpl.java -> synchronized String [ ] getKeys ( )");
		
		String[ ] retVal = null;
		
		try {
			int size = map.size( );
			retVal = new String[size];
			Iterator iter = map.keySet().iterator( );
			while ( iter.hasNext( ) ) {
				Debug.assert_( size > 0 , "GMNS" ,"MapStringSetImpl::getKeys" );
				// Slots are filled from the end, so keys come out in reverse iteration order. With
				// three keys, the first key iterated lands at index 2 and the last at index 0. An
				// empty map gives a zero-length array.
				retVal[--size] = (String) iter.next( );
			}
		} catch ( Exception ex ) {
			sensei.util.Error.unhandledException( "GMNS", ex );
		}
			
		return retVal;
	}
	
	public void addObserver( MapStringSetObserver observer ) {
		
		Trace.code("MapStringSetImpl.java -> void addObserver ( MapStringSetObserver observer )");
		
		observersHandler.addObserver( observer );
	}
	
	public boolean removeObserver( MapStringSetObserver observer ) {
		
		Trace.code("MapStringSetImpl.java -> boolean removeObserver ( MapStringSetObserver observer )");
		
		return observersHandler.removeObserver( observer );
	}

	public synchronized State getState( ) {
		
		Trace.code("MapStringSetImpl.java -> synchronized State getState ( )");
		
		int size = map.size( );
		MapStringSetEntry[] groups = new MapStringSetEntry[size];
		
		if ( size > 0 ) {
			int i = 0;
			// Each entry becomes a key plus the subgroup id of its value, the same id-based form
			// put casts. This lets a receiver resolve the id through getSubgroup.
			Iterator iter = map.entrySet().iterator( );
			 while ( iter.hasNext( ) ) {
				Debug.assert_(i < size,"GMNS","MapStringSetImpl::GetState::1");
				Map.Entry entry = (Map.Entry) iter.next( );
				try {
					int subgroupId = groupHandler.getSubgroupId( (SetMemberInfo) entry.getValue( ) );
					Debug.assert_(subgroupId != 0,"GMNS","MapStringSetImpl::GetState::2");
					groups[i++] = new MapStringSetEntry( (String) entry.getKey( ), subgroupId );
				} catch ( Exception ex ) {
					sensei.util.Error.unhandledException( "GMNS", ex );
				}
			}
		}
		
		return GMNSFactory.createMapState( groups );
	}
	
	public void setState( State state ) {
		
		Trace.code("MapStringSetImpl.java -> void setState ( State state )");
		
		Debug.assert_(state instanceof MapStringSetState,"GMNS","MapStringSetImpl::SetState::1");
		
		// The map is cleared without telling observers, then refilled through doPut, so observers
		// see one put for each restored entry.
		map.clear( );
		
		MapStringSetEntry[] groups = ( (MapStringSetState) state ).groups;
		int length = groups.length;
		for ( int i = 0; i < length; i++ ) {
			try {
				GroupMember subgroup = groupHandler.getSubgroup( groups[i].value );
				// Entries whose subgroup id no longer resolves to a GroupMember are skipped.
				if ( subgroup != null ) {
					SetMemberInfo set = GMNSnarrower.toSetMemberInfo( subgroup );
					Debug.assert_(set != null,"GMNS","MapStringSetImpl::SetState::2");
					doPut( groups[i].key, set );
				}
			} catch ( Exception ex ) {
				sensei.util.Error.unhandledException( "GMNS", ex );
			}
		}			
	}
	
	public void assumeState( ) {
		Trace.code("MapStringSetImpl.java -> void assumeState ( )");
		
		// Empties the local map without informing observers.
		map.clear( );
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
		Trace.code("MapStringSetImpl.java -> void memberAccepted ( int id , GroupHandler parm2 , View parm3 )");
		
		memberId = id;
	}
	
	public void excludedFromGroup( ) {
		Trace.code("MapStringSetImpl.java -> void excludedFromGroup ( )");
		
		// Exclusion from the group releases this object's resources.
		freeResources( );
	}	
	
	public void processCastMessage( int sender, Message msg ) {
		
		Trace.code("MapStringSetImpl.java -> void processCastMessage ( int sender , Message message )");
		
		try {
			// Put messages carry a subgroup id, not the set. The id is resolved here, and the
			// entry is dropped without error if the subgroup or its SetMemberInfo cannot be found.
			// Message types other than put and remove are ignored.
			if ( msg instanceof MapStringSetPutMessage ) {
				MapStringSetPutMessage putMsg = (MapStringSetPutMessage) msg;
				GroupMember subgroup = groupHandler.getSubgroup( putMsg.value );
				if ( subgroup != null ) {
					SetMemberInfo set = GMNSnarrower.toSetMemberInfo( subgroup );
					if ( set != null )
						doPut( putMsg.key, set );
				}
			} else if ( msg instanceof MapStringSetRemoveMessage ) {
				doRemove( ( (MapStringSetRemoveMessage) msg ).key );
			}
		} catch ( Exception ex ) {
			sensei.util.Error.unhandledException( "GMNS", ex );
		}
	}
	
	//-----------------------------------------------------------------------------------------------
	// Auxiliary Methods
	//-----------------------------------------------------------------------------------------------
	
	SetMemberInfo doPut( String       key, 
		                   SetMemberInfo set ) {
		
		Trace.code("MapStringSetImpl.java -> SetMemberInfo doPut ( String group , SetMemberInfo set )");
		
		SetMemberInfo retVal = null;
		Object oldValue = null;
		
		// Only the map write holds the lock; observers are called after it is released.
		synchronized( this ) {
			oldValue = map.put( key, set );
		}
		
		// Replacing a key reports a remove of the old value, then a put of the new one. For
		// example, putting "a" to S1 and then "a" to S2 gives remove(a, S1), then put(a, S2), and
		// returns S1.
		if ( oldValue != null ) {
			retVal = GMNSnarrower.toSetMemberInfo( oldValue );
			observersHandler.informRemove( key, retVal );
		}
		observersHandler.informPut( key, set );
		
		return retVal;
	}
	
	SetMemberInfo doRemove( String key ) {
		
		Trace.code("MapStringSetImpl.java -> SetMemberInfo doRemove ( String group )");
		
		SetMemberInfo retVal = null;
		Object value = null;
		
		synchronized( this ) {
			value = map.remove( key );
		}
		
		// Observers hear of a removal only when the key was present; a missing key returns null
		// and notifies nobody.
		if ( value != null ) {
			retVal = GMNSnarrower.toSetMemberInfo( value );
			observersHandler.informRemove( key, retVal );
		}
		
		return retVal;
	}
	
	synchronized void doClear( ) {
		
		Trace.code("MapStringSetImpl.java -> synchronized void doClear ( )");
		
		// Unlike setState and assumeState, this clear informs observers, and it does so while
		// still holding the monitor.
		map.clear( );
		observersHandler.informClear( );
	}

} // MapStringSetImpl class
