package sensei.util;

/**
 * Debug.java
 * When the configuration enables debugging mode, assertions can be used by sensei components
 *   to check that some condition is verified at run time. An assertion can be implemented using 
 *   the method 
 *   <p>
 *   <pre>
 *   Debug.assert_();
 *   </pre>
 *   For instance, the following line validates that the integer number x is a strict positive number
 *   and can be used to detect programming errors.
 *   <pre>
 *   int x;
 *   ...
 *   Debug.assert_ (x > 0, "SomeClass", "SomeMethod");
 *   </pre>
 */

public class Debug
{
  /**
   * Read once when the class loads, so a later configuration change does not turn assertions on or
   * off.
   */
  public static final boolean DEBUG = Configuration.getSingleton ().debuggingMode ();


  public static void assert_ (boolean condition, String iface, String message)
  {
    // With debugging off, a false condition is ignored.
    if (DEBUG && !condition)
    {
      Error.error(iface, "Assertion: condition not verified [" + iface + "@" + message + "]");
    } 
  }
}
