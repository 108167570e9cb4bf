package sensei.gmns;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import sensei.middleware.gmns.MemberInfo;
import sensei.middleware.gmns.ReplicatedServerHelper;
import sensei.middleware.gmns.SetMemberInfo;
import sensei.middleware.gms.GroupHandlerHelper;
import sensei.middleware.util.ORBcentral;
import sensei.util.Timer;
import sensei.util.TimerListener;

/**
 * Backup of the GMNS map in a file, written every backup period and read by an instance that
 * starts with no other instance. One line per group ("group NAME") followed by one line per member
 * ("member HANDLER PUBLIC NAME": the references as strings, "-" for no public reference).
 */
public class PersistenceHandler implements TimerListener {

	static final String GROUP    = "group ";
	static final String MEMBER   = "member ";
	static final String NO_REF   = "-";

	String           backupFile;
	MapStringSetImpl map;
	Timer            timer;

	public PersistenceHandler( String backupFile, MapStringSetImpl map ) {
		Trace.code("PersistenceHandler.java -> PersistenceHandler ( String backupFile , MapStringSetImpl map )");

		this.backupFile = backupFile;
		this.map        = map;
	}

	/**
	 * Writes the backup now and then every period.
	 */
	public synchronized void start( int period ) {
		Trace.code("PersistenceHandler.java -> synchronized void start ( int period )");

		write( );
		timer = new Timer( this, period, 0 );
		timer.start( );
	}

	/**
	 * No more backups: an instance out of the domain would write its empty map.
	 */
	public void stop( ) {
		Trace.code("PersistenceHandler.java -> void stop ( )");

		Timer t = timer;
		timer = null;
		if ( t != null )
			t.release( );
	}

	public boolean timerExpired( ) {
		Trace.code("PersistenceHandler.java -> boolean timerExpired ( )");

		write( );
		Timer t = timer;
		if ( t == null )
			return false;
		t.restart( );
		return true;
	}

	/**
	 * The map is written first to a temporary file, which then replaces the backup, so a backup
	 * is never left half written.
	 */
	public synchronized void write( ) {
		Trace.code("PersistenceHandler.java -> synchronized void write ( )");

		try {
			org.omg.CORBA.ORB orb = ORBcentral.getORB( );
			File target = new File( backupFile ).getAbsoluteFile( );
			File temp = new File( target.getPath( ) + ".tmp" );
			PrintWriter out = new PrintWriter( new OutputStreamWriter( new FileOutputStream( temp ), "UTF-8" ) );
			try {
				String[ ] groups = map.getKeys( );
				for ( int i = 0; i < groups.length; i++ ) {
					SetMemberInfo set = map.get( groups[i] );
					if ( set == null )
						continue;
					MemberInfo[ ] members = set.toArray( );
					out.println( GROUP + groups[i] );
					for ( int j = 0; j < members.length; j++ )
						out.println( MEMBER + orb.object_to_string( members[j].handler ) + " " +
								( members[j].publicReference == null ? NO_REF : orb.object_to_string( members[j].publicReference ) ) +
								" " + members[j].name );
				}
			} finally {
				out.close( );
			}
			if ( out.checkError( ) )
				throw new IOException( "GMNS backup not written: " + temp );
			if ( !temp.renameTo( target ) ) {
				target.delete( );
				if ( !temp.renameTo( target ) )
					throw new IOException( "GMNS backup not written: " + target );
			}
		} catch ( Exception ex ) {
			sensei.util.Error.unhandledException( "GMNS", ex );
		}
	}

	/**
	 * The groups of the backup, in its order, each with its members; empty when there is no
	 * backup file.
	 */
	public Map /* < String, MemberInfo[] > */ read( ) throws IOException {
		Trace.code("PersistenceHandler.java -> Map read ( )");

		Map groups = new LinkedHashMap( );
		File file = new File( backupFile );
		if ( !file.exists( ) )
			return groups;

		org.omg.CORBA.ORB orb = ORBcentral.getORB( );
		BufferedReader in = new BufferedReader( new InputStreamReader( new FileInputStream( file ), "UTF-8" ) );
		try {
			List members = null;
			String line;
			while ( ( line = in.readLine( ) ) != null ) {
				if ( line.startsWith( GROUP ) ) {
					members = new ArrayList( );
					groups.put( line.substring( GROUP.length( ) ), members );
				} else if ( line.startsWith( MEMBER ) && ( members != null ) ) {
					String[ ] fields = line.substring( MEMBER.length( ) ).split( " ", 3 );
					if ( fields.length < 3 )
						throw new IOException( "GMNS backup " + backupFile + ": wrong line " + line );
					members.add( new MemberInfo( fields[2],
							GroupHandlerHelper.unchecked_narrow( orb.string_to_object( fields[0] ) ),
							NO_REF.equals( fields[1] ) ? null : ReplicatedServerHelper.unchecked_narrow( orb.string_to_object( fields[1] ) ) ) );
				}
			}
		} finally {
			in.close( );
		}

		java.util.Iterator iter = groups.entrySet( ).iterator( );
		while ( iter.hasNext( ) ) {
			Map.Entry entry = (Map.Entry) iter.next( );
			List members = (List) entry.getValue( );
			entry.setValue( members.toArray( new MemberInfo[members.size( )] ) );
		}

		return groups;
	}

} // PersistenceHandler class
