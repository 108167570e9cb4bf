/*
 * Wraps a DomainGroupHandler so that the GMNS map and sets can cast their changes, and builds the
 * state and subgroup-info values they hand to the domain. Each cast method fills in a message, and
 * syncCast stamps it with subgroupId before the blocking syncCastDomainMessage call. For that
 * reason setSubgroupId has to be called with a non-zero id before any cast, and the Debug asserts
 * check this. The static part registers value factories, so that messages and states sent by other
 * instances are read into the Impl classes of this file.
 */
package sensei.gmns;

import java.io.Serializable;

import org.omg.CORBA.portable.ValueFactory;

import sensei.middleware.domains.DomainGroupHandler;
import sensei.middleware.domains.DomainMessage;
import sensei.middleware.domains.DynamicSubgroupInfo;
import sensei.middleware.domains.State;
import sensei.middleware.gmns.MapStringSetEntry;
import sensei.middleware.gmns.MapStringSetPutMessage;
import sensei.middleware.gmns.MapStringSetPutMessageHelper;
import sensei.middleware.gmns.MapStringSetRemoveMessage;
import sensei.middleware.gmns.MapStringSetRemoveMessageHelper;
import sensei.middleware.gmns.MapStringSetState;
import sensei.middleware.gmns.MapStringSetStateHelper;
import sensei.middleware.gmns.MemberInfo;
import sensei.middleware.gmns.SetMemberInfoChangedMessage;
import sensei.middleware.gmns.SetMemberInfoChangedMessageHelper;
import sensei.middleware.gmns.SetMemberInfoState;
import sensei.middleware.gmns.SetMemberInfoStateHelper;
import sensei.util.Debug;

/**
 * Builds the messages that the map and the sets of the GMNS cast to their subgroup, and their
 * states. Each message is cast through syncCastDomainMessage without normal processing: the caller
 * applies the change itself and then calls syncMessageCompleted, so its own message is not
 * delivered again to its subgroup.
 */
class GMNSFactory {

	/**
	 * Every cast and the completion call go through this one handler.
	 */
	DomainGroupHandler groupHandler;
	/**
	 * Zero until setSubgroupId runs; both cast paths assert that it is non-zero before stamping a
	 * message with it.
	 */
	int                subgroupId;

	public GMNSFactory( DomainGroupHandler groupHandler ) {
		Trace.code("GMNSFactory.java -> GMNSFactory ( DomainGroupHandler groupHandler )");

		this.groupHandler = groupHandler;
	}

	public void setSubgroupId( int subgroupId ) {
		Trace.code("GMNSFactory.java -> void setSubgroupId ( int subgroupId )");

		this.subgroupId = subgroupId;
	}

	public void castMapPutMessage( String key, int value ) throws Exception {
		Trace.code("GMNSFactory.java -> void castMapPutMessage ( String key , int value )");

		syncCast( new MapStringSetPutMessageImpl( key, value ) );
	}

	public void castMapRemoveMessage( String key ) throws Exception {
		Trace.code("GMNSFactory.java -> void castMapRemoveMessage ( String key )");

		syncCast( new MapStringSetRemoveMessageImpl( key ) );
	}

	public void castSetMessage( MemberInfo info, boolean add ) throws Exception {
		Trace.code("GMNSFactory.java -> void castSetMessage ( MemberInfo info , boolean add )");

		syncCast( new SetMemberInfoChangedMessageImpl( info, add ) );
	}

	public void syncMessageCompleted( ) throws Exception {
		Trace.code("GMNSFactory.java -> void syncMessageCompleted ( )");

		// Tells the handler that the change from the last synchronous cast has been applied here;
		// castFlushMessage does not call it.
		groupHandler.syncCastDomainMessageProcessed( );
	}

	/**
	 * Casts an empty message to the subgroup and returns once it has been processed here: every
	 * change cast to the group before it has been applied.
	 */
	public void castFlushMessage( ) throws Exception {
		Trace.code("GMNSFactory.java -> void castFlushMessage ( )");

		Debug.assert_( subgroupId != 0, "GMNS", "GMNSFactory::castFlushMessage" );
		DomainMessage message = new FlushMessageImpl( );
		message.subgroup = subgroupId;
		// Passes true, unlike syncCast, so no syncMessageCompleted call follows; the message adds
		// no fields to DomainMessage.
		groupHandler.syncCastDomainMessage( message, true );
	}

	void syncCast( DomainMessage message ) throws Exception {
		Trace.code("GMNSFactory.java -> void syncCast ( DomainMessage message )");

		Debug.assert_( subgroupId != 0, "GMNS", "GMNSFactory::syncCast" );
		// The subgroup is set on every outgoing message here, which is why the Impl constructors
		// leave it alone.
		message.subgroup = subgroupId;
		// With false the message is not processed normally by this member's own subgroup, so the
		// caller applies the change and then calls syncMessageCompleted.
		groupHandler.syncCastDomainMessage( message, false );
	}

	public static State createMapState( MapStringSetEntry[ ] groups ) {
		Trace.code("GMNSFactory.java -> State createMapState ( MapStringSetEntry [ ] groups )");

		MapStringSetStateImpl state = new MapStringSetStateImpl( );
		// The array is stored by reference, not copied, so later changes to it show in the state.
		state.groups = groups;
		return state;
	}

	public static State createSetState( MemberInfo[ ] members ) {
		Trace.code("GMNSFactory.java -> State createSetState ( MemberInfo [ ] members )");

		SetMemberInfoStateImpl state = new SetMemberInfoStateImpl( );
		state.members = members;
		return state;
	}

	/**
	 * The information of the dynamic subgroups that hold the sets of the map.
	 */
	public static DynamicSubgroupInfo createSetSubgroupInfo( ) {
		Trace.code("GMNSFactory.java -> DynamicSubgroupInfo createSetSubgroupInfo ( )");

		return new SetSubgroupInfoImpl( );
	}

	/**
	 * The values above, when they arrive from other GMNS instances, are read into objects of
	 * these classes.
	 */
	public static void registerValueFactories( org.omg.CORBA.ORB orb ) {
		Trace.code("GMNSFactory.java -> void registerValueFactories ( ORB orb )");

		org.omg.CORBA_2_3.ORB theOrb = (org.omg.CORBA_2_3.ORB) orb;
		// Each id is paired with the no-argument constructor of its Impl class. The stream then
		// fills in the fields.
		theOrb.register_value_factory( MapStringSetPutMessageHelper.id( ), new Factory( ) {
			Serializable create( ) {
				return new MapStringSetPutMessageImpl( );
			}
		} );
		theOrb.register_value_factory( MapStringSetRemoveMessageHelper.id( ), new Factory( ) {
			Serializable create( ) {
				return new MapStringSetRemoveMessageImpl( );
			}
		} );
		theOrb.register_value_factory( SetMemberInfoChangedMessageHelper.id( ), new Factory( ) {
			Serializable create( ) {
				return new SetMemberInfoChangedMessageImpl( );
			}
		} );
		theOrb.register_value_factory( MapStringSetStateHelper.id( ), new Factory( ) {
			Serializable create( ) {
				return new MapStringSetStateImpl( );
			}
		} );
		theOrb.register_value_factory( SetMemberInfoStateHelper.id( ), new Factory( ) {
			Serializable create( ) {
				return new SetMemberInfoStateImpl( );
			}
		} );
	}

	/**
	 * Reads the value into a new object of the class create gives.
	 */
	static abstract class Factory implements ValueFactory {
		public Serializable read_value( org.omg.CORBA_2_3.portable.InputStream in ) {
			// The object from create is handed to the stream, which reads the incoming value into
			// it and returns it.
			return in.read_value( create( ) );
		}

		/**
		 * Must give a new object on each call, because each value read is filled into the object
		 * returned.
		 */
		abstract Serializable create( );
	}

	static class MapStringSetPutMessageImpl extends MapStringSetPutMessage {
		/**
		 * Used only by the value factory; the stream supplies key and value.
		 */
		public MapStringSetPutMessageImpl( ) {
		}

		public MapStringSetPutMessageImpl( String key, int value ) {
			this.key = key;
			this.value = value;
			// All three change messages set both flags to false, so a put, a remove and a set
			// change are flagged alike for the handler.
			unqueuedOnST = false;
			unTransactionable = false;
		}
	}

	static class MapStringSetRemoveMessageImpl extends MapStringSetRemoveMessage {
		public MapStringSetRemoveMessageImpl( ) {
		}

		public MapStringSetRemoveMessageImpl( String key ) {
			this.key = key;
			unqueuedOnST = false;
			unTransactionable = false;
		}
	}

	static class SetMemberInfoChangedMessageImpl extends SetMemberInfoChangedMessage {
		public SetMemberInfoChangedMessageImpl( ) {
		}

		public SetMemberInfoChangedMessageImpl( MemberInfo info, boolean add ) {
			this.info = info;
			this.add = add;
			unqueuedOnST = false;
			unTransactionable = false;
		}
	}

	/**
	 * Adds no fields to DomainMessage; castFlushMessage sets only its subgroup.
	 */
	static class FlushMessageImpl extends DomainMessage {
	}

	static class MapStringSetStateImpl extends MapStringSetState {
	}

	static class SetMemberInfoStateImpl extends SetMemberInfoState {
	}

	/**
	 * Adds no fields to DynamicSubgroupInfo; createSetSubgroupInfo returns a new one on each call.
	 */
	static class SetSubgroupInfoImpl extends DynamicSubgroupInfo {
	}
}
