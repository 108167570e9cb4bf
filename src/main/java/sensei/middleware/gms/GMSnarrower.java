package sensei.middleware.gms;

/**
 * Narrows objects to the interfaces of the GMS; null if the object is not of the interface.
 */
public class GMSnarrower
{
  public static GroupMember toGroupMember (Object object)
  {
    GroupMember ret = null;
    if (object instanceof GroupMember)
      ret = (GroupMember) object;
    else if (object instanceof org.omg.CORBA.Object)
    {
      try
      {
	ret = GroupMemberHelper.narrow ((org.omg.CORBA.Object) object);
      }
      catch (org.omg.CORBA.BAD_PARAM ex)
      {
      }
    }
    return ret;
  }
}
