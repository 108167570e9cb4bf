/*
 * CORBA skeleton with a single operation, getCoordinator. _invoke reads a location and a list of
 * coordinator information, asks the subclass for a location, and writes that location into the
 * reply. Any other operation name raises BAD_OPERATION.
 */
package sensei.middleware.domains;



public abstract class CoordinatorElectorPOA extends org.omg.PortableServer.Servant
 implements CoordinatorElectorOperations, org.omg.CORBA.portable.InvokeHandler
{


  private static java.util.Hashtable _methods = new java.util.Hashtable ();
  static
  {
    _methods.put ("getCoordinator", new java.lang.Integer (0));
  }

  public org.omg.CORBA.portable.OutputStream _invoke (String $method,
                                org.omg.CORBA.portable.InputStream in,
                                org.omg.CORBA.portable.ResponseHandler $rh)
  {
    org.omg.CORBA.portable.OutputStream out = null;
    java.lang.Integer __method = (java.lang.Integer)_methods.get ($method);
    if (__method == null)
      throw new org.omg.CORBA.BAD_OPERATION ();

    switch (__method.intValue ())
    {

       case 0:  
         {
           int member = LocationHelper.read (in);
           // The list is read after the member id, matching the parameter order in the request.
           CoordinatorInformation coordInfo[] = CoordinatorInformationListHelper.read (in);
           int $result = 0;
           $result = this.getCoordinator (member, coordInfo);
           out = $rh.createReply();
           // The result is written with the same helper that read the member, so it has the same
           // Location encoding as the argument.
           LocationHelper.write (out, $result);
           break;
         }

       default:
         throw new org.omg.CORBA.BAD_OPERATION ();
    }

    return out;
  }

  /**
   * Only the CoordinatorElector repository id is reported, whatever POA or object id is passed.
   */
  static final String[] _ob_ids_ = {
    "IDL:sensei/middleware/domains/CoordinatorElector:1.0"};

  public String[] _all_interfaces (org.omg.PortableServer.POA poa, byte[] objectId)
  {
    return _ob_ids_;
  }

  public CoordinatorElector _this() 
  {
    return CoordinatorElectorHelper.narrow(
    super._this_object());
  }

  public CoordinatorElector _this(org.omg.CORBA.ORB orb) 
  {
    return CoordinatorElectorHelper.narrow(
    super._this_object(orb));
  }

  public abstract int getCoordinator (int member, CoordinatorInformation[] coordInfo);

}
