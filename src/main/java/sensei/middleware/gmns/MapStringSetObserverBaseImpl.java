package sensei.middleware.gmns;

import sensei.middleware.util.ORBcentral;

/**
 * Servant base of the observer of a MapStringSet: the servant is activated on the POA of ORBcentral
 * when it is built, and thisMapStringSetObserver is its reference.
 */
public abstract class MapStringSetObserverBaseImpl extends MapStringSetObserverPOA
{
  public MapStringSetObserver thisMapStringSetObserver;

  public MapStringSetObserverBaseImpl () throws Exception
  {
    thisMapStringSetObserver = MapStringSetObserverHelper.narrow (ORBcentral.getPOA ().servant_to_reference (this));
  }

  public void deactivate () throws Exception
  {
    org.omg.PortableServer.POA poa = ORBcentral.getPOA ();
    poa.deactivate_object (poa.servant_to_id (this));
  }
}
