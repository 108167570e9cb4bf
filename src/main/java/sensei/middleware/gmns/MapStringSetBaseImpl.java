package sensei.middleware.gmns;

import sensei.middleware.util.ORBcentral;

/**
 * Servant base of the replicated map: the servant is activated on the POA of ORBcentral
 * when it is built, and thisMapStringSet is its reference.
 */
public abstract class MapStringSetBaseImpl extends MapStringSetPOA
{
  public MapStringSet thisMapStringSet;

  public MapStringSetBaseImpl () throws Exception
  {
    thisMapStringSet = MapStringSetHelper.narrow (ORBcentral.getPOA ().servant_to_reference (this));
  }

  public void deactivate () throws Exception
  {
    org.omg.PortableServer.POA poa = ORBcentral.getPOA ();
    poa.deactivate_object (poa.servant_to_id (this));
  }
}
