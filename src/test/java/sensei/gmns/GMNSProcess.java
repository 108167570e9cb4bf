/*
 * Runs a main class of the project in a child JVM, using the same java binary and classpath, with
 * its error output merged into standard output. A daemon thread appends each output line to a
 * list, and tests block in waitFor until a line containing some text appears; they can also type
 * lines into its input or close it. startGMNS writes a configuration file and starts a GMNS server
 * this way on a free port, from which reference then reads the IOR it publishes, over a plain
 * socket.
 */
package sensei.gmns;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import sensei.middleware.gmns.GroupMembershipNamingService;
import sensei.middleware.gmns.GroupMembershipNamingServiceHelper;

/**
 * A program of the project run in its own JVM (on 127.0.0.1), whose output lines are kept to be
 * waited for; GMNS instances are started with a configuration file of their own.
 */
public class GMNSProcess
{
  final Process process;
  /**
   * Guarded by its own monitor: the reader thread appends and notifies, and waitFor waits on it.
   */
  final List<String> lines = new ArrayList<String> ();
  /**
   * The GMNS reference port; callers starting other programs pass 0.
   */
  public final int port;

  public GMNSProcess (int port, String mainClass, String... args) throws IOException
  {
    this.port = port;
    List<String> command = new ArrayList<String> ();
    command.add (System.getProperty ("java.home") + File.separator + "bin" + File.separator + "java");
    command.add ("-cp");
    command.add (System.getProperty ("java.class.path"));
    command.add (mainClass);
    for (String arg : args)
      command.add (arg);
    // Merging the streams lets error output be waited for too, and lets one reader drain both, so
    // the child never blocks on a full pipe.
    process = new ProcessBuilder (command).redirectErrorStream (true).start ();
    Thread reader = new Thread () {
      public void run ()
      {
	try
	{
	  BufferedReader in = new BufferedReader (new InputStreamReader (process.getInputStream (), "UTF-8"));
	  String line;
	  while ((line = in.readLine ()) != null)
	  {
	    synchronized (lines)
	    {
	      lines.add (line);
	      // Wakes any waitFor blocked on the list, so it rescans the lines.
	      lines.notifyAll ();
	    }
	  }
	}
	catch (IOException ex)
	{
	}
      }
    };
    // A daemon thread, so the reader never keeps the test JVM alive after the child is killed.
    reader.setDaemon (true);
    reader.start ();
  }

  /**
   * A GMNS instance publishing its reference on a free port, with the given hosts and backup file.
   */
  public static GMNSProcess startGMNS (File dir, String hosts, File backup) throws IOException
  {
    int port = freePort ();
    // The file is named by its port, so several instances can share one directory.
    File conf = new File (dir, "gmns" + port + ".conf");
    PrintWriter out = new PrintWriter (new FileOutputStream (conf));
    out.println ("gmns.referencePublishedBySocket=true");
    out.println ("gmns.referencePort=" + port);
    out.println ("gmns.hosts=" + hosts);
    out.println ("gmns.backupFile=" + backup.getAbsolutePath ().replace ('\\', '/'));
    out.println ("gmns.backupPeriod=300");
    out.println ("gmns.checkPeriod=500");
    out.println ("gmns.collisionTimeout=1000");
    out.close ();
    return new GMNSProcess (port, "sensei.gmns.GMNSServer", conf.getAbsolutePath ());
  }

  public static int freePort () throws IOException
  {
    // Binding to port 0 lets the system choose an unused port, which is released at once for the
    // GMNS to bind.
    ServerSocket socket = new ServerSocket (0);
    int port = socket.getLocalPort ();
    socket.close ();
    return port;
  }

  /**
   * The index of the first output line from 'from' on that contains text; fails after 20 s.
   */
  public int waitFor (String text, int from) throws InterruptedException
  {
    // The 20 s deadline is fixed at the call, so repeated wake-ups never extend it.
    long end = System.currentTimeMillis () + 20000;
    synchronized (lines)
    {
      while (true)
      {
	// Returns the index, so a caller can pass it as from in a later call and match only lines
	// printed afterwards.
	for (int i = from; i < lines.size (); i++)
	  if (lines.get (i).contains (text))
	    return i;
	long left = end - System.currentTimeMillis ();
	// The error carries the whole output, to show what the child printed instead.
	if (left <= 0)
	  throw new AssertionError ("no '" + text + "' in the output:\n" + String.join ("\n", lines));
	// Waits at most the time left; a notify or a spurious wake-up loops back to rescan and
	// recompute the time.
	lines.wait (left);
      }
    }
  }

  public int waitFor (String text) throws InterruptedException
  {
    return waitFor (text, 0);
  }

  public void type (String line) throws IOException
  {
    OutputStream in = process.getOutputStream ();
    // The newline ends the line, so a reader reading line by line receives it.
    in.write ((line + "\n").getBytes ("UTF-8"));
    in.flush ();
  }

  /** As Ctrl-D on its terminal. */
  public void endInput () throws IOException
  {
    // Closing the pipe gives the child end of file on its standard input.
    process.getOutputStream ().close ();
  }

  /**
   * The reference published on the port.
   */
  public GroupMembershipNamingService reference (org.omg.CORBA.ORB orb) throws IOException
  {
    Socket socket = new Socket ("127.0.0.1", port);
    // Reads the first line sent on connection, an IOR string, and turns it into an object through
    // the given ORB.
    String ior = new BufferedReader (new InputStreamReader (socket.getInputStream (), "UTF-8")).readLine ();
    socket.close ();
    return GroupMembershipNamingServiceHelper.narrow (orb.string_to_object (ior));
  }

  public void destroy ()
  {
    // Kills the child without waiting for it to exit.
    process.destroyForcibly ();
  }
}
