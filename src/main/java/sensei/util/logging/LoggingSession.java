package sensei.util.logging;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;

/**
 * Reads the entries that a client (sensei.util.Error) sends, one per line, and prints each one
 * through the server with the milliseconds elapsed since initialTime.
 */
class LoggingSession extends Thread {

	LoggerServer server;
	Socket socket;
	long initialTime;

	LoggingSession(LoggerServer server, Socket socket, long initialTime) {
		this.server = server;
		this.socket = socket;
		this.initialTime = initialTime;
		this.start();
	}

	public void run() {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
			String entry;
			while ((entry = in.readLine()) != null)
				server.message((System.currentTimeMillis() - initialTime) + " ms : " + entry);
		} catch (IOException e) {
			server.message("Logging session error: " + e.getMessage());
		}
		try {
			socket.close();
		} catch (IOException e) {
		}
	}
}
