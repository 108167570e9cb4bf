package sensei.gmns;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Iterator;
import java.util.Map;

import sensei.domains.DomainGroupHandlerImpl;
import sensei.domains.GroupMonitorImpl;
import sensei.gms.GroupHandlerFactoryImpl;
import sensei.gms.GroupMembershipBasicServiceImpl;
import sensei.middleware.domains.DomainExpulsionReason;
import sensei.middleware.domains.DomainGroupHandler;
import sensei.middleware.domains.DomainGroupUserPOA;
import sensei.middleware.domains.DynamicSubgroupInfo;
import sensei.middleware.domains.DynamicSubgroupsUserPOA;
import sensei.middleware.domains.MemberStateException;
import sensei.middleware.gmns.GMNSMain;
import sensei.middleware.gmns.GroupHandlerFactory;
import sensei.middleware.gmns.GroupMembershipBasicService;
import sensei.middleware.gmns.GroupMembershipNamingService;
import sensei.middleware.gmns.GroupMembershipNamingServiceHelper;
import sensei.middleware.gmns.MemberInfo;
import sensei.middleware.gms.GroupHandler;
import sensei.middleware.gms.GroupMember;
import sensei.middleware.gms.GroupMemberHelper;
import sensei.middleware.gms.GroupMemberPOA;
import sensei.middleware.gms.Message;
import sensei.middleware.gms.View;
import sensei.middleware.util.ORBcentral;
import sensei.util.Configuration;
import sensei.util.Timer;
import sensei.util.TimerListener;

/**
 * The GMNS server program. All the running instances are replicas of one domain, whose state is
 * the map of group names to their members (subgroup MAP_SUBGROUP), and a group monitor
 * (MONITOR_SUBGROUP) lets one instance at a time find and join a group. An instance publishes its
 * reference (in a file, or on a port of 127.0.0.1 that hands it to whoever connects), looks for
 * the other instances at the configured hosts and joins their domain through one of them, as a
 * member of the group GMNS_GROUP; with no instance running it creates the domain and reads the
 * backup file. An instance that finds another one still starting looks again after the collision
 * timeout; if that one is still starting then, the instance with the lower port creates the domain
 * and the other keeps looking.
 *
 * Every check period the first replica of the domain removes the members that are no longer
 * alive; every backup period each replica writes its backup file.
 */
public class GMNSServer implements GMNSMain, TimerListener {

	public static final String GMNS_GROUP   = "GMNS";
	static final int           MAP_SUBGROUP  = 1;
	static final int           VIEW_SUBGROUP = 2;
	static final int           MONITOR_SUBGROUP = 3;

	Configuration                    config;
	GMNSAutoObserver                 observer;
	DomainGroupHandler               groupHandler;
	MapStringSetImpl                 map;
	GroupMembershipNamingServiceImpl service;
	GroupMembershipNamingService     thisService;
	GroupMembershipBasicService      basicService;
	GroupHandlerFactory              factory;
	GroupHandler                     gmsHandler;
	PersistenceHandler               persistenceHandler;
	Timer                            checkTimer;
	String                           name;
	boolean                          creator;
	boolean                          stateObtained;
	boolean                          excluded;

	/**
	 * The ORB is that of ORBcentral; the observer is told of the steps of this instance, and of
	 * the groups and members when it is a GMNSObserver. It may be null.
	 */
	public GMNSServer( GMNSAutoObserver observer ) {
		Trace.code("GMNSServer.java -> GMNSServer ( GMNSAutoObserver observer )");

		this.config   = Configuration.getSingleton( );
		this.observer = observer;
	}

	/**
	 * Starts the service: once it belongs to the GMNS domain, with block set the call waits until
	 * the ORB is shut down, otherwise it returns.
	 */
	public void runGMNS( boolean block ) {
		Trace.code("GMNSServer.java -> void runGMNS ( boolean block )");

		try {
			org.omg.CORBA.ORB orb = ORBcentral.getORB( );
			org.omg.PortableServer.POA poa = ORBcentral.getPOA( );
			GMNSFactory.registerValueFactories( orb );

			groupHandler = new DomainGroupHandlerImpl( poa ).theDomainGroupHandler( );
			groupHandler.setDomainGroupUser( new DomainUser( ).thisDomainGroupUser );
			groupHandler.setDynamicSubgroupsUser( new SubgroupsUser( ).thisDynamicSubgroupsUser );
			map = new MapStringSetImpl( MAP_SUBGROUP, groupHandler );
			map.register( );
			groupHandler.registerSubgroup( VIEW_SUBGROUP, new ViewListener( ).thisGroupMember );
			GroupMonitorImpl monitor = new GroupMonitorImpl( MONITOR_SUBGROUP, groupHandler );
			groupHandler.registerSubgroup( MONITOR_SUBGROUP, GroupMemberHelper.narrow( poa.servant_to_reference( monitor ) ) );
			if ( observer instanceof GMNSObserver )
				map.addObserver( new DataListener( (GMNSObserver) observer ).thisMapStringSetObserver );

			basicService = new GroupMembershipBasicServiceImpl( poa ).theGroupMembershipBasicService( );
			factory = new GroupHandlerFactoryImpl( groupHandler, poa ).theGroupHandlerFactory( );
			service = new GroupMembershipNamingServiceImpl( map, groupHandler, basicService, monitor );
			thisService = GroupMembershipNamingServiceHelper.narrow( poa.servant_to_reference( service ) );
			persistenceHandler = new PersistenceHandler( config.getGMNSBackupFile( ), map );

			publish( orb.object_to_string( thisService ) );
			joinOrCreateDomain( );
			waitStateObtained( );
			if ( excluded )
				return;

			if ( creator ) {
				readBackup( );
				service.addMember( GMNS_GROUP, new MemberInfo( name, gmsHandler, null ) );
			}
			service.setReady( true );
			message( "running as " + name );

			persistenceHandler.start( config.getGMNSBackupPeriod( ) );
			checkTimer = new Timer( this, config.getGMNSCheckPeriod( ), 0 );
			checkTimer.start( );
		} catch ( Exception ex ) {
			sensei.util.Error.unhandledException( "GMNS", ex );
			return;
		}

		if ( block )
			ORBcentral.getORB( ).run( );
	}

	/**
	 * The reference goes to the file, or to whoever connects to the port.
	 */
	void publish( String reference ) throws IOException {
		Trace.code("GMNSServer.java -> void publish ( String reference )");

		if ( config.isGMNSReferencePublishedBySocket( ) ) {
			new ReferencePublisher( config.getGMNSReferencePort( ), reference ).start( );
			name = GMNS_GROUP + " 127.0.0.1:" + config.getGMNSReferencePort( );
		} else {
			File file = new File( config.getGMNSReferenceFile( ) );
			PrintWriter out = new PrintWriter( new OutputStreamWriter( new FileOutputStream( file ), "UTF-8" ) );
			out.println( reference );
			out.close( );
			name = GMNS_GROUP + " " + file.getAbsolutePath( );
		}
	}

	/**
	 * Joins the domain through the first instance found at the hosts that belongs to it. An
	 * instance that answers but is still starting is a collision; after one wait, only the instance
	 * with a port lower than every colliding one creates the domain.
	 */
	void joinOrCreateDomain( ) throws Exception {
		Trace.code("GMNSServer.java -> void joinOrCreateDomain ( )");

		Configuration.GMNShost[ ] hosts = config.getGMNSHosts( );
		boolean waited = false;
		while ( true ) {
			Configuration.GMNShost collision = null;
			for ( int i = 0; i < hosts.length; i++ ) {
				GroupMembershipNamingService other = lookup( hosts[i] );
				if ( other == null )
					continue;
				try {
					gmsHandler = other.findAndJoinGroup( GMNS_GROUP, factory, name, null );
					creator = false;
					message( "joining the GMNS domain through " + hosts[i] );
					return;
				} catch ( MemberStateException ex ) {
					if ( ( collision == null ) || ( hosts[i].port < collision.port ) )
						collision = hosts[i];
				} catch ( org.omg.CORBA.SystemException ex ) {
				}
			}
			if ( ( collision == null ) || ( waited && ( !config.isGMNSReferencePublishedBySocket( ) ||
			                                            ( config.getGMNSReferencePort( ) < collision.port ) ) ) )
				break;
			message( "collision with " + collision + ", looking again" );
			Thread.sleep( config.getGMNSCollisionTimeout( ) );
			waited = true;
		}

		creator = true;
		message( "creating the GMNS domain" );
		gmsHandler = basicService.createGroup( factory );
	}

	/**
	 * The reference published at the host, or null if none is found there or it is this instance.
	 */
	GroupMembershipNamingService lookup( Configuration.GMNShost host ) {
		Trace.code("GMNSServer.java -> GroupMembershipNamingService lookup ( GMNShost host )");

		try {
			Socket socket = new Socket( );
			try {
				socket.connect( new InetSocketAddress( host.host, host.port ), config.getGMNSCollisionTimeout( ) );
				socket.setSoTimeout( config.getGMNSCollisionTimeout( ) );
				String reference = new BufferedReader( new InputStreamReader( socket.getInputStream( ), "UTF-8" ) ).readLine( );
				if ( reference == null )
					return null;
				org.omg.CORBA.Object object = ORBcentral.getORB( ).string_to_object( reference );
				if ( object._is_equivalent( thisService ) )
					return null;
				return GroupMembershipNamingServiceHelper.narrow( object );
			} finally {
				socket.close( );
			}
		} catch ( Exception ex ) {
			return null;
		}
	}

	synchronized void waitStateObtained( ) throws InterruptedException {
		Trace.code("GMNSServer.java -> synchronized void waitStateObtained ( )");

		while ( !stateObtained && !excluded )
			wait( );
	}

	/**
	 * The groups of the backup are recorded as they were; the check removes the dead members.
	 */
	void readBackup( ) throws Exception {
		Trace.code("GMNSServer.java -> void readBackup ( )");

		Map groups = persistenceHandler.read( );
		if ( groups.isEmpty( ) )
			return;
		if ( observer != null )
			observer.readingStateFromBackup( );
		Iterator iter = groups.entrySet( ).iterator( );
		while ( iter.hasNext( ) ) {
			Map.Entry entry = (Map.Entry) iter.next( );
			MemberInfo[ ] members = (MemberInfo[ ]) entry.getValue( );
			for ( int i = 0; i < members.length; i++ )
				service.addMember( (String) entry.getKey( ), members[i] );
		}
		if ( observer != null )
			observer.stateReceived( persistenceHandler );
	}

	/**
	 * The check of the members alive, done by the first replica of the domain.
	 */
	public boolean timerExpired( ) {
		Trace.code("GMNSServer.java -> boolean timerExpired ( )");

		if ( excluded )
			return false;
		try {
			int[ ] replicas = groupHandler.getStatefulMembers( );
			int own = groupHandler.getGroupMemberId( );
			boolean first = true;
			for ( int i = 0; i < replicas.length; i++ )
				if ( replicas[i] < own )
					first = false;
			if ( first )
				service.removeDeadMembers( );
		} catch ( Exception ex ) {
			sensei.util.Error.unhandledException( "GMNS", ex );
		}
		checkTimer.restart( );
		return true;
	}

	void message( String msg ) {
		Trace.code("GMNSServer.java -> void message ( String msg )");

		if ( observer != null )
			observer.message( msg );
	}

	//-----------------------------------------------------------------------------------------------
	// The domain callbacks
	//-----------------------------------------------------------------------------------------------

	class DomainUser extends DomainGroupUserPOA {

		sensei.middleware.domains.DomainGroupUser thisDomainGroupUser;

		DomainUser( ) throws Exception {
			thisDomainGroupUser = sensei.middleware.domains.DomainGroupUserHelper.narrow(
					ORBcentral.getPOA( ).servant_to_reference( this ) );
		}

		public void domainAccepted( int id ) {
			Trace.code("GMNSServer.java -> void domainAccepted ( int id )");

			if ( observer != null ) {
				observer.joined( id );
				if ( !creator )
					observer.receivingState( );
			}
		}

		public void stateObtained( boolean assumed ) {
			Trace.code("GMNSServer.java -> void stateObtained ( boolean assumed )");

			if ( ( observer != null ) && !assumed )
				observer.stateReceived( persistenceHandler );
			synchronized ( GMNSServer.this ) {
				stateObtained = true;
				GMNSServer.this.notifyAll( );
			}
		}

		public void domainExpulsed( DomainExpulsionReason reason ) {
			Trace.code("GMNSServer.java -> void domainExpulsed ( DomainExpulsionReason reason )");

			service.setReady( false );
			persistenceHandler.stop( );
			synchronized ( GMNSServer.this ) {
				excluded = true;
				GMNSServer.this.notifyAll( );
			}
			if ( observer != null )
				observer.excluded( );
			// an excluded instance serves nothing: it ends, and a new start reads the backup
			ORBcentral.getORB( ).shutdown( false );
		}

		public void offendingSubgroup( int subgroup, String reason ) {
			Trace.code("GMNSServer.java -> void offendingSubgroup ( int subgroup , String reason )");

			message( "subgroup " + subgroup + " failed: " + reason );
		}
	}

	/**
	 * Every dynamic subgroup of the domain is the set of members of a group.
	 */
	class SubgroupsUser extends DynamicSubgroupsUserPOA {

		sensei.middleware.domains.DynamicSubgroupsUser thisDynamicSubgroupsUser;

		SubgroupsUser( ) throws Exception {
			thisDynamicSubgroupsUser = sensei.middleware.domains.DynamicSubgroupsUserHelper.narrow(
					ORBcentral.getPOA( ).servant_to_reference( this ) );
		}

		public GroupMember acceptSubgroup( int subgroupId, DynamicSubgroupInfo info ) {
			Trace.code("GMNSServer.java -> GroupMember acceptSubgroup ( int subgroupId , DynamicSubgroupInfo info )");

			try {
				return new SetMemberInfoImpl( subgroupId, groupHandler ).thisSetMemberInfo;
			} catch ( Exception ex ) {
				sensei.util.Error.unhandledException( "GMNS", ex );
				return null;
			}
		}

		public GroupMember subgroupCreated( int creatorId, int subgroupId, DynamicSubgroupInfo info ) {
			Trace.code("GMNSServer.java -> GroupMember subgroupCreated ( int creatorId , int subgroupId , DynamicSubgroupInfo info )");

			return null;
		}

		public void subgroupRemoved( int removerId, int subgroupId, DynamicSubgroupInfo info ) {
			Trace.code("GMNSServer.java -> void subgroupRemoved ( int removerId , int subgroupId , DynamicSubgroupInfo info )");
		}
	}

	/**
	 * A stateless subgroup that tells the observer the number of replicas on each view.
	 */
	class ViewListener extends GroupMemberPOA {

		GroupMember thisGroupMember;

		ViewListener( ) throws Exception {
			thisGroupMember = sensei.middleware.gms.GroupMemberHelper.narrow(
					ORBcentral.getPOA( ).servant_to_reference( this ) );
		}

		public void installView( View view ) {
			if ( observer != null )
				observer.changedReplicaNumber( view.members.length );
		}

		public void memberAccepted( int id, GroupHandler handler, View view ) {
			installView( view );
		}

		public void changingView( ) {}

		public void excludedFromGroup( ) {}

		public void processCastMessage( int sender, Message msg ) {}

		public void processPTPMessage( int sender, Message msg ) {}
	}

	/**
	 * Hands the reference of this instance to whoever connects to the port of 127.0.0.1.
	 */
	static class ReferencePublisher extends Thread {

		ServerSocket server;
		String       reference;

		ReferencePublisher( int port, String reference ) throws IOException {
			super( "GMNS reference publisher" );
			setDaemon( true );
			this.server    = new ServerSocket( port, 50, InetAddress.getLoopbackAddress( ) );
			this.reference = reference;
		}

		public void run( ) {
			while ( !server.isClosed( ) ) {
				try {
					Socket socket = server.accept( );
					try {
						PrintWriter out = new PrintWriter( new OutputStreamWriter( socket.getOutputStream( ), "UTF-8" ) );
						out.println( reference );
						out.flush( );
					} finally {
						socket.close( );
					}
				} catch ( IOException ex ) {
				}
			}
		}
	}

	/**
	 * Shows on the standard output the steps of the instance and the groups and members as they
	 * come and go.
	 */
	static class ConsoleObserver implements GMNSObserver {

		public void joined( int replicaId ) {
			System.out.println( "GMNS joined as replica " + replicaId );
		}

		public void changedReplicaNumber( int replicaNumber ) {
			System.out.println( "GMNS replicas: " + replicaNumber );
		}

		public void excluded( ) {
			System.out.println( "GMNS excluded" );
		}

		public void receivingState( ) {
			System.out.println( "GMNS receiving state" );
		}

		public void readingStateFromBackup( ) {
			System.out.println( "GMNS reading state from backup" );
		}

		public void stateReceived( PersistenceHandler persistenceHandler ) {
			System.out.println( "GMNS state received" );
		}

		public void message( String msg ) {
			System.out.println( "GMNS " + msg );
		}

		public void addGroup( String group ) {
			System.out.println( "GMNS group added: " + group );
		}

		public void removeGroup( String group ) {
			System.out.println( "GMNS group removed: " + group );
		}

		public void addGroupMember( String group, String member, boolean isPublic ) {
			System.out.println( "GMNS member added: " + group + " / " + member + ( isPublic ? " (public)" : "" ) );
		}

		public void removedGroupMember( String group, String member ) {
			System.out.println( "GMNS member removed: " + group + " / " + member );
		}
	}

	/**
	 * One argument: the configuration file (as SenseiConf takes it); none: the defaults.
	 */
	public static void main( String[ ] args ) throws Exception {
		if ( args.length > 0 )
			Configuration.getSingleton( args[0], null );
		ORBcentral.setORB( org.omg.CORBA.ORB.init( args, ORBcentral.getORBProperties( ) ) );
		new GMNSServer( new ConsoleObserver( ) ).runGMNS( true );
		System.exit( 0 );
	}

} // GMNSServer class
