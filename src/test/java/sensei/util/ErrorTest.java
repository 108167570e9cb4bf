/*
 * Tests Error's local and remote reporting and the LoggerServer's keyboard loop. Each logging test
 * writes a configuration with logging on and a remote port, then loads it as the Configuration
 * singleton. The tests swap System.in, System.out or System.err for buffers or stub streams so the
 * server's keyboard thread and printed output can be driven and read, and restore them in finally
 * blocks. Output is read by polling, because the server prints from its own threads. After each
 * test, Error is closed and the singleton is cleared, so the next test starts from its own file.
 */
package sensei.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sensei.util.logging.LoggerServer;

public class ErrorTest
{
  @Rule public TemporaryFolder folder = new TemporaryFolder();

  @After public void defaultConfiguration()
  {
    Error.close();
    // Clearing the shared singleton lets the next test's getSingleton call take its own file
    // instead of this one.
    Configuration.singleton = null;
  }

  /**
   * Port 0 asks the system for any free loopback port; the socket is closed on return so the
   * number can be bound again by the server or the configuration.
   */
  static int freePort() throws IOException
  {
    try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()))
    {
      return free.getLocalPort();
    }
  }

  /**
   * TemporaryFolder.newFile fails if the file already exists, so this is called at most once per
   * test.
   */
  void configure(int port) throws IOException
  {
    File file = folder.newFile("logging.conf");
    try (FileWriter w = new FileWriter(file))
    {
      w.write("logging=true\nlogging.remotePort=" + port + "\n");
    }
    Configuration.getSingleton(file.getPath(), new HashMap());
  }

  @Test public void remoteEntryIsPrintedByTheLoggerServerWithItsElapsedTime() throws Exception
  {
    int port = freePort();
    configure(port);

    // the server's keyboard thread must not read the standard input of the test JVM: it reads
    // this one, which ends it
    final CountDownLatch keyboardRead = new CountDownLatch(1);
    InputStream in = System.in;
    PrintStream out = System.out;
    ByteArrayOutputStream captured = new ByteArrayOutputStream();
    // The group captures the milliseconds printed before the entry, which the final check bounds.
    Matcher entry = Pattern.compile("(\\d+) ms : Error on Util: remote entry").matcher("");
    long before = System.currentTimeMillis();
    try
    {
      System.setIn(new InputStream() {
          public int read() throws IOException {
            keyboardRead.countDown();
            throw new IOException("no keyboard");
          }
        });
      System.setOut(new PrintStream(captured, true));
      new LoggerServer(port);
      // The pause gives the server time to listen before the entry is sent, and it is why the
      // printed time must be at least 100 ms.
      Thread.sleep(100);
      Error.error("Util", "remote entry");
      // Polls every 10 ms, up to 500 times (about 5 seconds), until the entry shows up in the
      // buffer.
      for (int i = 0; i < 500 && !entry.reset(captured.toString()).find(); i++)
        Thread.sleep(10);
      // Waits until the keyboard thread has hit the stub's IOException, so it never reads the real
      // input restored below.
      keyboardRead.await(10, TimeUnit.SECONDS);
    }
    finally
    {
      System.setOut(out);
      System.setIn(in);
    }
    long elapsed = System.currentTimeMillis() - before;
    assertTrue(captured.toString(), entry.reset(captured.toString()).find());
    long printed = Long.parseLong(entry.group(1));
    // For example, an entry sent 105 ms after the server started, in a test that took 140 ms,
    // prints 105 and passes.
    assertTrue(printed + " ms", printed >= 100 && printed <= elapsed);
  }

  @Test public void anExceptionWithACauseIsTracedWithItsOwnFramesAlone() throws Exception
  {
    configure(0);
    Exception ex = new Exception("outer", new IllegalStateException("inner"));
    StringBuilder frames = new StringBuilder();
    // The expected trace joins only the outer exception's frames with " - "; the cause's frames
    // are not included.
    for (StackTraceElement frame : ex.getStackTrace())
      frames.append(frames.length() == 0 ? "" : " - ").append(frame);
    PrintStream err = System.err;
    ByteArrayOutputStream captured = new ByteArrayOutputStream();
    try
    {
      System.setErr(new PrintStream(captured, true));
      Error.unhandledException("Util", ex);
    }
    finally
    {
      System.setErr(err);
    }
    assertEquals("Unhandled exception on Util: " + ex + " at " + frames, captured.toString().trim());
  }

  @Test public void theLoggerServerStopsReadingTheKeyboardAtTheEndOfItsInput() throws Exception
  {
    final AtomicInteger reads = new AtomicInteger();
    InputStream in = System.in;
    try
    {
      // Every read returns end of input at once; the final count of exactly one shows that the
      // loop does not read again after end of input.
      System.setIn(new InputStream() {
          public int read() {
            reads.incrementAndGet();
            return -1;
          }
        });
      new LoggerServer(freePort());
      Thread.sleep(300);
    }
    finally
    {
      System.setIn(in);
    }
    assertEquals(1, reads.get());
  }

  @Test public void theLoggerServerResetsItsTimeOnAnRThenAYTypedAsLines() throws Exception
  {
    InputStream in = System.in;
    PrintStream out = System.out;
    ByteArrayOutputStream captured = new ByteArrayOutputStream();
    try
    {
      // "r" and then "y" arrive as separate lines; the poll below waits for the reset message that
      // this sequence should produce.
      System.setIn(new ByteArrayInputStream("r\ny\n".getBytes()));
      System.setOut(new PrintStream(captured, true));
      new LoggerServer(freePort());
      for (int i = 0; i < 500 && !captured.toString().contains("Logger time has been reset"); i++)
        Thread.sleep(10);
    }
    finally
    {
      System.setOut(out);
      System.setIn(in);
    }
    assertTrue(captured.toString(), captured.toString().contains("Logger time has been reset"));
  }
}
