package sensei.util;

import static org.junit.Assert.assertTrue;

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
    Configuration.singleton = null;
  }

  @Test public void remoteEntryIsPrintedByTheLoggerServerWithItsElapsedTime() throws Exception
  {
    int port;
    try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()))
    {
      port = free.getLocalPort();
    }
    File file = folder.newFile("logging.conf");
    try (FileWriter w = new FileWriter(file))
    {
      w.write("logging=true\nlogging.remotePort=" + port + "\n");
    }
    Configuration.getSingleton(file.getPath(), new HashMap());

    // the server's keyboard thread must not read the standard input of the test JVM: it reads
    // this one, which ends it
    final CountDownLatch keyboardRead = new CountDownLatch(1);
    InputStream in = System.in;
    PrintStream out = System.out;
    ByteArrayOutputStream captured = new ByteArrayOutputStream();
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
      Thread.sleep(100);
      Error.error("Util", "remote entry");
      for (int i = 0; i < 500 && !entry.reset(captured.toString()).find(); i++)
        Thread.sleep(10);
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
    assertTrue(printed + " ms", printed >= 100 && printed <= elapsed);
  }
}
