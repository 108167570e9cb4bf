package sensei.middleware.gmns;

import sensei.middleware.util.ORBcentral;

/**
 * Servant base of the replicated set of members of a group: the servant is activated on the POA of ORBcentral
 * when it is built, and thisSetMemberInfo is its reference.
 */
public abstract class SetMemberInfoBaseImpl extends SetMemberInfoPOA
{
  public SetMemberInfo thisSetMemberInfo;

  public SetMemberInfoBaseImpl () throws Exception
  {
    thisSetMemberInfo = SetMemberInfoHelper.narrow (ORBcentral.getPOA ().servant_to_reference (this));
  }

  public void deactivate () throws Exception
  {
    org.omg.PortableServer.POA poa = ORBcentral.getPOA ();
    poa.deactivate_object (poa.servant_to_id (this));
  }
}
