package sensei.middleware.gmns;

import sensei.middleware.util.ORBcentral;

/**
 * Servant base of the observer of a SetMemberInfo: the servant is activated on the POA of ORBcentral
 * when it is built, and thisSetMemberInfoObserver is its reference.
 */
public abstract class SetMemberInfoObserverBaseImpl extends SetMemberInfoObserverPOA
{
  public SetMemberInfoObserver thisSetMemberInfoObserver;

  public SetMemberInfoObserverBaseImpl () throws Exception
  {
    thisSetMemberInfoObserver = SetMemberInfoObserverHelper.narrow (ORBcentral.getPOA ().servant_to_reference (this));
  }

  public void deactivate () throws Exception
  {
    org.omg.PortableServer.POA poa = ORBcentral.getPOA ();
    poa.deactivate_object (poa.servant_to_id (this));
  }
}
