package sensei.middleware.gmns;

/**
 * Narrows the objects the GMNS keeps (subgroups of the domain, values of its map) to its
 * interfaces; null if the object is not of the interface.
 */
public class GMNSnarrower
{
  public static SetMemberInfo toSetMemberInfo (Object object)
  {
    SetMemberInfo ret = null;
    if (object instanceof SetMemberInfo)
      ret = (SetMemberInfo) object;
    else if (object instanceof org.omg.CORBA.Object)
    {
      try
      {
	ret = SetMemberInfoHelper.narrow ((org.omg.CORBA.Object) object);
      }
      catch (org.omg.CORBA.BAD_PARAM ex)
      {
      }
    }
    return ret;
  }
}
