/*
 * Checks that a failed assertion in Debug is printed to standard error as one error line, while a
 * true one prints nothing. The test writes a configuration file with debugging on, loads
 * Configuration through a private class loader, has it read that file, then loads Debug through
 * the same loader. Standard error is swapped for a buffer only around the two assertion calls and
 * is always restored in the finally block.
 */
package sensei.util;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DebugTest
{
  @Rule public TemporaryFolder folder = new TemporaryFolder();

  /**
   * Debug reads the debugging mode once, when loaded: a class loader of its own loads it after its
   * own Configuration has read a file with debugging on, whatever this JVM loaded before.
   */
  @Test public void falseAssertionIsReportedThroughError() throws Exception
  {
    File file = folder.newFile("debug.conf");
    try (FileWriter w = new FileWriter(file))
    {
      w.write("debuggingMode=true\nlogging=true\nlogging.remotePort=0\n");
    }
    URL classes = Debug.class.getProtectionDomain().getCodeSource().getLocation();
    PrintStream err = System.err;
    ByteArrayOutputStream captured = new ByteArrayOutputStream();
    // With the platform loader as parent, classes already loaded by the application loader are not
    // reused, so both classes are defined again from Debug's own code location.
    try (URLClassLoader loader = new URLClassLoader(new URL[] {classes}, ClassLoader.getPlatformClassLoader()))
    {
      loader.loadClass("sensei.util.Configuration").getMethod("getSingleton", String.class, Map.class)
        .invoke(null, file.getPath(), new HashMap());
      Class<?> debug = loader.loadClass("sensei.util.Debug");
      System.setErr(new PrintStream(captured, true));
      debug.getMethod("assert_", boolean.class, String.class, String.class).invoke(null, true, "Util", "DebugTest:1");
      debug.getMethod("assert_", boolean.class, String.class, String.class).invoke(null, false, "Util", "DebugTest:2");
    }
    finally
    {
      System.setErr(err);
    }
    // Only the failed call, with source DebugTest:2, may appear; trim drops the trailing line
    // separator.
    assertEquals("Error on Util: Assertion: condition not verified [Util@DebugTest:2]", captured.toString().trim());
  }
}
