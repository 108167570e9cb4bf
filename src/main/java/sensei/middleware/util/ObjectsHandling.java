package sensei.middleware.util;

/**
 * Comparison of CORBA references: two references are equivalent when they are the same object or
 * the ORB tells they denote the same object.
 */
public class ObjectsHandling
{
  public static boolean areEquivalent (org.omg.CORBA.Object a, org.omg.CORBA.Object b)
  {
    boolean ret = (a == b);
    if (!ret && (a != null) && (b != null))
    {
      try
      {
	ret = a._is_equivalent (b);
      }
      catch (Exception ex)
      {
	sensei.util.Error.unhandledException ("Util", ex);
      }
    }
    return ret;
  }
}
