package sensei.util;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;

/**
 * Error entries of sensei. As the configuration says, they are dropped (no logging), printed on
 * the standard error (remote logging port 0), or sent, one line per entry, to the LoggerServer
 * listening on that port of the local host. The connection is kept open for the next entries.
 */
public class Error
{
  static Socket socket;
  static PrintWriter writer;
  static int socketPort;

  public static void error (String iface, String message)
  {
    log ("Error on " + iface + ": " + message);
  }

  public static void unhandledException (String iface, Exception ex)
  {
    log ("Unhandled exception on " + iface + ": " + ex + " at " + new TraceInfo (ex));
  }

  static synchronized void log (String entry)
  {
    Configuration config = Configuration.getSingleton ();

    if (!config.hasLogging ())
      return;

    int port = config.getRemoteLoggingPort ();
    if (port != 0)
    {
      try
      {
	if (writer == null || socketPort != port)
	{
	  close ();
	  socket = new Socket (InetAddress.getLoopbackAddress (), port);
	  writer = new PrintWriter (new OutputStreamWriter (socket.getOutputStream (), "UTF-8"), true);
	  socketPort = port;
	}
	writer.println (entry);
	if (!writer.checkError ())
	  return;
	close ();
      }
      catch (IOException ex)
      {
	System.err.println ("No logging server on port " + port + ": " + ex);
      }
    }
    // local logging, or the entry could not be sent
    System.err.println (entry);
  }

  static void close ()
  {
    if (socket != null)
    {
      try
      {
	socket.close ();
      }
      catch (IOException ex)
      {
      }
    }
    socket = null;
    writer = null;
  }
}
