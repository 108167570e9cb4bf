/*
 * Runs a logging server that listens on the loopback address and hands each accepted connection to
 * a LoggingSession. The constructor binds the socket, records a start time, and then starts two
 * threads: one reads the keyboard and the other is this accept loop. The start time is shared
 * between them, and an R then Y on standard input resets it for later sessions.
 */
package sensei.util.logging;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.DateFormat;
import java.util.Date;

public class LoggerServer extends Thread{

	ServerSocket serverSocket;
        DateFormat dateFormat;
        /**
         * Volatile because the keyboard thread writes it while the accept thread reads it.
         */
        volatile long initialTime;

	public LoggerServer(int port) throws IOException {
		// Backlog of 50, bound to loopback, so only connections from this machine are accepted.
		serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
                dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM);
		message("Logger server activated on port "+port);
                initialTime = System.currentTimeMillis();
		// Both threads start only after every field is set, so neither can see a null dateFormat
		// or socket.
		new HandleInput(this).start();
		this.start();
	}

	void message (String message) {
		System.out.println(dateFormat.format(new Date())+" : "+message);
	}

   public void run() {
      while (true) {
         try {
            Socket socket = serverSocket.accept();
            // The long is passed by value, so each session gets the start time as it stood at
            // accept.
            new LoggingSession(this, socket, initialTime);
         }catch (Exception e) {
             // A failed accept is reported and the loop keeps going; nothing ends it.
             message("Logger Server error: "+e.getMessage());
         }
      }
   }

        public static void main (String args[]) {
            if (args.length!=1) System.out.println("The listening socket port must be specified as only argument");
            else {
               try {
                  // A non-numeric argument raises NumberFormatException, and a port that cannot be
                  // bound raises IOException.
                  new LoggerServer(new Integer(args[0]).intValue());
               }catch (NumberFormatException e) {
                  System.out.println(args[0]+" is not a valid number");
               }catch (IOException e) {
                  System.out.println(e.getMessage());
               }
            }
        }

        static class HandleInput extends Thread {
            private final LoggerServer server;

            HandleInput(LoggerServer server) {
                this.server = server;
            }

            public void run() {
                byte[] b = new byte[1];
                // Trace: the input "r\ny" sets the flag, keeps it through the line end, then
                // resets the time. The input "rxy" clears the flag at x, so the y does nothing.
                boolean waitForKbd = false;
                try {
                    // The thread ends with the standard input.
                    while (System.in.read(b) >= 0) {
                        switch (b[0]) {
                            case 'r' :
                            case 'R' :
                                System.out.println("Reset time? Press Y to reset time");
                                waitForKbd = true;
                                break;
                            case '\r' :
                            case '\n' :
                                // The line end typed after an R leaves its prompt pending.
                                break;
                            case 'y' :
                            case 'Y' :
                                // Only a Y that answers the prompt of an R resets the time.
                                if (waitForKbd) {
                                    System.out.println("Logger time has been reset");
                                    server.initialTime = System.currentTimeMillis();
                                }
                            // Both 'y' cases fall through here, so they also clear the pending
                            // prompt flag.
                            default :
                                waitForKbd = false;
                                break;
                        }
                    }
                } catch (Exception ioe) {}
            }
        }
}
