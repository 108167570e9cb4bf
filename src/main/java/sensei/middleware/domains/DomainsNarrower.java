/*
 * Converts any object to one of four domain interfaces. Each method tries a plain Java cast first
 * and falls back to a CORBA narrow for remote references. Any other object, including null, yields
 * null.
 */
package sensei.middleware.domains;

/**
 * Narrows the subgroups registered in a domain to the kinds of member it handles; null if the
 * object is not of the interface.
 */
public class DomainsNarrower
{
  public static ExtendedCheckpointable toExtendedCheckpointable (Object object)
  {
    ExtendedCheckpointable ret = null;
    // A local object that already implements the interface is returned as is, with no remote call.
    if (object instanceof ExtendedCheckpointable)
      ret = (ExtendedCheckpointable) object;
    else if (object instanceof org.omg.CORBA.Object)
    {
      try
      {
	// The helper raises BAD_PARAM when the reference is of another interface. That exception is
	// swallowed, so the method answers null.
	ret = ExtendedCheckpointableHelper.narrow ((org.omg.CORBA.Object) object);
      }
      catch (org.omg.CORBA.BAD_PARAM ex)
      {
      }
    }
    return ret;
  }

  public static Checkpointable toCheckpointable (Object object)
  {
    Checkpointable ret = null;
    if (object instanceof Checkpointable)
      ret = (Checkpointable) object;
    else if (object instanceof org.omg.CORBA.Object)
    {
      try
      {
	ret = CheckpointableHelper.narrow ((org.omg.CORBA.Object) object);
      }
      catch (org.omg.CORBA.BAD_PARAM ex)
      {
      }
    }
    return ret;
  }

  public static BasicStateHandler toBasicStateHandler (Object object)
  {
    BasicStateHandler ret = null;
    if (object instanceof BasicStateHandler)
      ret = (BasicStateHandler) object;
    else if (object instanceof org.omg.CORBA.Object)
    {
      try
      {
	ret = BasicStateHandlerHelper.narrow ((org.omg.CORBA.Object) object);
      }
      catch (org.omg.CORBA.BAD_PARAM ex)
      {
      }
    }
    return ret;
  }

  public static StateHandler toStateHandler (Object object)
  {
    StateHandler ret = null;
    // The cast-then-narrow order matches the three methods above, so null and foreign objects also
    // give null here.
    if (object instanceof StateHandler)
      ret = (StateHandler) object;
    else if (object instanceof org.omg.CORBA.Object)
    {
      try
      {
	ret = StateHandlerHelper.narrow ((org.omg.CORBA.Object) object);
      }
      catch (org.omg.CORBA.BAD_PARAM ex)
      {
      }
    }
    return ret;
  }
}
