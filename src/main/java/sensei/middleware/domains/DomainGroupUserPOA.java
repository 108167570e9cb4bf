/*
 * CORBA skeleton for DomainGroupUser callbacks. _invoke maps the operation name through a static
 * table to one of four cases, reads that case's arguments and calls the abstract operation a
 * subclass provides. It then returns an empty reply, since none of the four operations yields a
 * value. Unknown names raise BAD_OPERATION.
 */
package sensei.middleware.domains;



public abstract class DomainGroupUserPOA extends org.omg.PortableServer.Servant
 implements DomainGroupUserOperations, org.omg.CORBA.portable.InvokeHandler
{


  /**
   * Case numbers run from zero to three. Adding an operation needs both an entry here and a
   * matching case.
   */
  private static java.util.Hashtable _methods = new java.util.Hashtable ();
  static
  {
    _methods.put ("domainAccepted", new java.lang.Integer (0));
    _methods.put ("domainExpulsed", new java.lang.Integer (1));
    _methods.put ("offendingSubgroup", new java.lang.Integer (2));
    _methods.put ("stateObtained", new java.lang.Integer (3));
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
           int id = GroupMemberIdHelper.read (in);
           this.domainAccepted (id);
           out = $rh.createReply();
           break;
         }

       case 1:  
         {
           // The reason is read through its own helper rather than as a primitive.
           DomainExpulsionReason reason = DomainExpulsionReasonHelper.read (in);
           this.domainExpulsed (reason);
           out = $rh.createReply();
           break;
         }

       case 2:  
         {
           int subgroup = SubgroupIdHelper.read (in);
           // The reason text follows the subgroup id and is read as a plain CORBA string.
           String reason = in.read_string ();
           this.offendingSubgroup (subgroup, reason);
           out = $rh.createReply();
           break;
         }

       case 3:  
         {
           // The flag is read raw from the stream, with no helper.
           boolean assumed = in.read_boolean ();
           this.stateObtained (assumed);
           out = $rh.createReply();
           break;
         }

       default:
         throw new org.omg.CORBA.BAD_OPERATION ();
    }

    return out;
  }

  /**
   * The single repository id this servant reports for any POA and object id.
   */
  static final String[] _ob_ids_ = {
    "IDL:sensei/middleware/domains/DomainGroupUser:1.0"};

  public String[] _all_interfaces (org.omg.PortableServer.POA poa, byte[] objectId)
  {
    return _ob_ids_;
  }

  public DomainGroupUser _this() 
  {
    return DomainGroupUserHelper.narrow(
    super._this_object());
  }

  public DomainGroupUser _this(org.omg.CORBA.ORB orb) 
  {
    return DomainGroupUserHelper.narrow(
    super._this_object(orb));
  }

  public abstract void offendingSubgroup (int subgroup, String reason);

  public abstract void stateObtained (boolean assumed);

  public abstract void domainExpulsed (DomainExpulsionReason reason);

  public abstract void domainAccepted (int id);

}
