package sensei.gmns;

/**
 * Trace of the GMNS code: every method of the package reports its start through code; the
 * lines are printed only when CODE is set.
 */
public class Trace
{
  static final boolean CODE = false;

  public static void code (String method)
  {
    if (CODE)
      System.out.println (method);
  }
}
