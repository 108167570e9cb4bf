package sensei.gmns;

import java.util.ArrayList;
import java.util.List;

import sensei.domains.GroupMonitorImpl;
import sensei.middleware.domains.DomainGroupHandler;
import sensei.middleware.domains.MemberStateException;
import sensei.middleware.domains.MemberStateExceptionReason;
import sensei.middleware.gmns.GroupHandlerFactory;
import sensei.middleware.gmns.GroupHandlerFactoryCreator;
import sensei.middleware.gmns.GroupHandlerFactoryException;
import sensei.middleware.gmns.GroupMembershipBasicService;
import sensei.middleware.gmns.GroupMembershipNamingServicePOA;
import sensei.middleware.gmns.InvalidGroupHandlerException;
import sensei.middleware.gmns.InvalidGroupHandlerFactoryException;
import sensei.middleware.gmns.MemberInfo;
import sensei.middleware.gmns.ReplicatedServer;
import sensei.middleware.gmns.SetMemberInfo;
import sensei.middleware.gms.GroupHandler;
import sensei.middleware.util.ObjectsHandling;

/**
 * The naming service: groups are found by name in the replicated map, whose value for each name is
 * the set of its members. Groups are created and joined through the basic service of the GMS.
 * Until the instance belongs to the GMNS domain (setReady), the operations on the map raise
 * MemberStateException.
 */
class GroupMembershipNamingServiceImpl extends GroupMembershipNamingServicePOA {

	MapStringSetImpl            map;
	DomainGroupHandler          groupHandler;
	GroupMembershipBasicService basicService;
	GroupMonitorImpl            monitor;
	boolean                     ready;

	public GroupMembershipNamingServiceImpl( MapStringSetImpl            map,
		                                       DomainGroupHandler          groupHandler,
		                                       GroupMembershipBasicService basicService,
		                                       GroupMonitorImpl            monitor ) {
		Trace.code("GroupMembershipNamingServiceImpl.java -> GroupMembershipNamingServiceImpl ( MapStringSetImpl map , DomainGroupHandler groupHandler , GroupMembershipBasicService basicService , GroupMonitorImpl monitor )");

		this.map          = map;
		this.groupHandler = groupHandler;
		this.basicService = basicService;
		this.monitor      = monitor;
		this.ready        = false;
	}

	synchronized void setReady( boolean ready ) {
		Trace.code("GroupMembershipNamingServiceImpl.java -> synchronized void setReady ( boolean ready )");

		this.ready = ready;
	}

	void checkReady( ) throws MemberStateException {
		Trace.code("GroupMembershipNamingServiceImpl.java -> void checkReady ( )");

		if ( !ready )
			throw new MemberStateException( MemberStateExceptionReason.MemberNotJoined );
	}

	/**
	 * A new name gets a new group, created through the basic service; else the new member joins
	 * the group through the first member of its set that is still valid (the invalid ones are
	 * removed). Then the member is recorded in the set of the name. All this is done holding the
	 * monitor of the instances, so that a name asked of two instances at once gives one group.
	 */
	public synchronized GroupHandler findAndJoinGroup( String              groupName,
		                                                 GroupHandlerFactory factory,
		                                                 String              memberName,
		                                                 ReplicatedServer    server ) throws MemberStateException,
		                                                                                     InvalidGroupHandlerFactoryException,
		                                                                                     GroupHandlerFactoryException {
		Trace.code("GroupMembershipNamingServiceImpl.java -> synchronized GroupHandler findAndJoinGroup ( String groupName , GroupHandlerFactory factory , String memberName , ReplicatedServer server )");

		checkReady( );
		monitor.lock( );
		try {
			return findAndJoinLocked( groupName, factory, memberName, server );
		} finally {
			try {
				monitor.unlock( );
			} catch ( Exception ex ) {
				// excluded meanwhile: the lock went with the instance
			}
		}
	}

	GroupHandler findAndJoinLocked( String              groupName,
		                            GroupHandlerFactory factory,
		                            String              memberName,
		                            ReplicatedServer    server ) throws MemberStateException,
		                                                                InvalidGroupHandlerFactoryException,
		                                                                GroupHandlerFactoryException {
		Trace.code("GroupMembershipNamingServiceImpl.java -> GroupHandler findAndJoinLocked ( String groupName , GroupHandlerFactory factory , String memberName , ReplicatedServer server )");

		// the changes cast before by the other instances are applied before the name is looked up
		try {
			map.factory.castFlushMessage( );
		} catch ( MemberStateException ex ) {
			throw ex;
		} catch ( Exception ex ) {
			sensei.util.Error.unhandledException( "GMNS", ex );
		}

		GroupHandler handler = null;
		SetMemberInfo set = map.get( groupName );
		if ( set != null ) {
			MemberInfo[ ] members = set.toArray( );
			for ( int i = 0; ( handler == null ) && ( i < members.length ); i++ ) {
				try {
					handler = basicService.joinGroup( members[i].handler, factory );
				} catch ( InvalidGroupHandlerException ex ) {
					set.remove( members[i] );
				} catch ( org.omg.CORBA.SystemException ex ) {
					set.remove( members[i] );
				}
			}
		}
		if ( handler == null )
			handler = basicService.createGroup( factory );
		try {
			addMember( groupName, new MemberInfo( memberName, handler, server ) );
		} catch ( MemberStateException ex ) {
			throw ex;
		} catch ( Exception ex ) {
			sensei.util.Error.unhandledException( "GMNS", ex );
		}

		return handler;
	}

	/**
	 * The member is found in the set by its handler; the entry of the group goes with its last
	 * member.
	 */
	public synchronized void leaveGroup( String groupName, GroupHandler handler ) {
		Trace.code("GroupMembershipNamingServiceImpl.java -> synchronized void leaveGroup ( String groupName , GroupHandler handler )");

		try {
			checkReady( );
			SetMemberInfo set = map.get( groupName );
			if ( set != null ) {
				MemberInfo member = findMember( set.toArray( ), handler );
				if ( member != null ) {
					set.remove( member );
					if ( set.toArray( ).length == 0 )
						removeSet( groupName, set );
				}
			}
		} catch ( Exception ex ) {
			sensei.util.Error.unhandledException( "GMNS", ex );
		}
	}

	/**
	 * The public references of the members of the group; empty when the name is unknown.
	 */
	public ReplicatedServer[ ] getGroup( String groupName ) throws MemberStateException {
		Trace.code("GroupMembershipNamingServiceImpl.java -> ReplicatedServer [ ] getGroup ( String groupName )");

		checkReady( );
		List servers = new ArrayList( );
		SetMemberInfo set = map.get( groupName );
		if ( set != null ) {
			MemberInfo[ ] members = set.toArray( );
			for ( int i = 0; i < members.length; i++ )
				if ( members[i].publicReference != null )
					servers.add( members[i].publicReference );
		}

		return (ReplicatedServer[ ]) servers.toArray( new ReplicatedServer[servers.size( )] );
	}

	/**
	 * The public reference of the member with that name; null if there is none.
	 */
	public ReplicatedServer getGroupServer( String groupName, String memberName ) throws MemberStateException {
		Trace.code("GroupMembershipNamingServiceImpl.java -> ReplicatedServer getGroupServer ( String groupName , String memberName )");

		checkReady( );
		ReplicatedServer retVal = null;
		SetMemberInfo set = map.get( groupName );
		if ( set != null ) {
			MemberInfo[ ] members = set.toArray( );
			for ( int i = 0; ( retVal == null ) && ( i < members.length ); i++ )
				if ( memberName.equals( members[i].name ) )
					retVal = members[i].publicReference;
		}

		return retVal;
	}

	/**
	 * The public reference of a member whose group handler is still valid; null if there is none.
	 */
	public ReplicatedServer getValidGroupServer( String groupName ) throws MemberStateException {
		Trace.code("GroupMembershipNamingServiceImpl.java -> ReplicatedServer getValidGroupServer ( String groupName )");

		checkReady( );
		ReplicatedServer retVal = null;
		SetMemberInfo set = map.get( groupName );
		if ( set != null ) {
			MemberInfo[ ] members = set.toArray( );
			for ( int i = 0; ( retVal == null ) && ( i < members.length ); i++ )
				if ( ( members[i].publicReference != null ) && isAlive( members[i] ) )
					retVal = members[i].publicReference;
		}

		return retVal;
	}

	public GroupHandlerFactoryCreator getFactoryCreator( ) {
		Trace.code("GroupMembershipNamingServiceImpl.java -> GroupHandlerFactoryCreator getFactoryCreator ( )");

		return basicService.getFactoryCreator( );
	}

	//-----------------------------------------------------------------------------------------------
	// Operations of the GMNS itself
	//-----------------------------------------------------------------------------------------------

	/**
	 * Records the member in the set of its group. The set of a new name holds the member before
	 * it goes in the map, so no instance (nor its backup or its check) sees the group empty.
	 */
	synchronized void addMember( String groupName, MemberInfo member ) throws Exception {
		Trace.code("GroupMembershipNamingServiceImpl.java -> synchronized void addMember ( String groupName , MemberInfo member )");

		SetMemberInfo set = map.get( groupName );
		if ( set == null ) {
			set = new SetMemberInfoImpl( GMNSFactory.createSetSubgroupInfo( ), groupHandler ).thisSetMemberInfo;
			set.add( member );
			map.put( groupName, set );
		} else
			set.add( member );
	}

	/**
	 * Removes the members that are no longer alive, and the groups left without members.
	 */
	synchronized void removeDeadMembers( ) throws Exception {
		Trace.code("GroupMembershipNamingServiceImpl.java -> synchronized void removeDeadMembers ( )");

		String[ ] groups = map.getKeys( );
		for ( int i = 0; i < groups.length; i++ ) {
			SetMemberInfo set = map.get( groups[i] );
			if ( set != null ) {
				MemberInfo[ ] members = set.toArray( );
				int alive = members.length;
				for ( int j = 0; j < members.length; j++ ) {
					if ( !isAlive( members[j] ) ) {
						set.remove( members[j] );
						alive--;
					}
				}
				if ( alive == 0 )
					removeSet( groups[i], set );
			}
		}
	}

	void removeSet( String groupName, SetMemberInfo set ) throws Exception {
		Trace.code("GroupMembershipNamingServiceImpl.java -> void removeSet ( String groupName , SetMemberInfo set )");

		int subgroupId = groupHandler.getSubgroupId( set );
		map.remove( groupName );
		groupHandler.removeSubgroup( subgroupId, GMNSFactory.createSetSubgroupInfo( ) );
	}

	static MemberInfo findMember( MemberInfo[ ] members, GroupHandler handler ) {
		Trace.code("GroupMembershipNamingServiceImpl.java -> MemberInfo findMember ( MemberInfo [ ] members , GroupHandler handler )");

		for ( int i = 0; i < members.length; i++ )
			if ( ObjectsHandling.areEquivalent( handler, members[i].handler ) )
				return members[i];

		return null;
	}

	/**
	 * A member is alive while its group handler answers that its group is valid.
	 */
	static boolean isAlive( MemberInfo member ) {
		Trace.code("GroupMembershipNamingServiceImpl.java -> boolean isAlive ( MemberInfo member )");

		try {
			return member.handler.isValidGroup( );
		} catch ( org.omg.CORBA.SystemException ex ) {
			return false;
		}
	}

} // GroupMembershipNamingServiceImpl class
