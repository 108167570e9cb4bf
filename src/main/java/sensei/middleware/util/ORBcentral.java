package sensei.middleware.util;

public class ORBcentral
{
  static org.omg.CORBA.ORB orb = null;
  static org.omg.PortableServer.POA poa = null;

  public static void setORB (org.omg.CORBA.ORB the_orb)
  {
    // Only one ORB may be set. A second call fails the assertion when debugging mode is on;
    // otherwise it quietly replaces the ORB.
    sensei.util.Debug.assert_ (orb == null, "Util", "ORBCentral:setORB:orb already set");
    orb = the_orb;
  }

  public static org.omg.CORBA.ORB getORB ()
  {
    sensei.util.Debug.assert_ (orb != null, "Util", "ORBCentral:setORB:orb has not been set");

    return orb;
  }

  /*
   * Properties for ORB.init: the JacORB ORB, listening on 127.0.0.1 only. A member that
   * cannot be reached fails at once, with no retries, so that failures are detected within
   * the channel liveness.
   */
  public static java.util.Properties getORBProperties ()
  {
    java.util.Properties props = new java.util.Properties ();
    props.put ("org.omg.CORBA.ORBClass", "org.jacorb.orb.ORB");
    props.put ("org.omg.CORBA.ORBSingletonClass", "org.jacorb.orb.ORBSingleton");
    props.put ("OAIAddr", "127.0.0.1");
    props.put ("jacorb.retries", "0");
    return props;
  }

  public static void setPOA (org.omg.PortableServer.POA the_poa)
  {
    sensei.util.Debug.assert_ (poa == null, "Util", "ORBCentral:setPOA:poa already set");
    poa = the_poa;
  }

  /*
   * Returns the poa set with setPOA or, if none was set, the root poa, whose manager
   * is activated on first use. The same POA is returned on every call.
   */

  public static org.omg.PortableServer.POA getPOA ()
  {
    if (poa == null)
    {
      try
      {
	// Resolving the root POA uses getORB, so setORB must come before the first getPOA unless
	// setPOA was called.
	poa = org.omg.PortableServer.POAHelper.narrow(getORB().resolve_initial_references("RootPOA"));
	sensei.util.Debug.assert_ (poa != null, "Util", "ORBCentral:getPOA:rootPOA not resolved");

	// The POA manager is activated so that the root POA handles requests instead of holding them.
	poa.the_POAManager().activate();
      }
      catch (Exception e)
      {
	sensei.util.Error.unhandledException ("Util", e);
      }
    }

    return poa;
  }
}
