/*
 * CORBA skeleton for DynamicSubgroupsUser. _invoke resolves the operation name through a static
 * table, reads the subgroup arguments in declaration order and calls the abstract operation a
 * subclass implements. acceptSubgroup and subgroupCreated each return a GroupMember object
 * reference that is written into the reply, while subgroupRemoved returns an empty reply. Unknown
 * names raise BAD_OPERATION.
 */
package sensei.middleware.domains;

import sensei.middleware.gms.GroupMember;



public abstract class DynamicSubgroupsUserPOA extends org.omg.PortableServer.Servant
 implements DynamicSubgroupsUserOperations, org.omg.CORBA.portable.InvokeHandler
{


  /**
   * Indexes run from zero to two and are kept in step with the case labels in _invoke.
   */
  private static java.util.Hashtable _methods = new java.util.Hashtable ();
  static
  {
    _methods.put ("acceptSubgroup", new java.lang.Integer (0));
    _methods.put ("subgroupCreated", new java.lang.Integer (1));
    _methods.put ("subgroupRemoved", new java.lang.Integer (2));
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
           // acceptSubgroup carries no member id, only the subgroup id and its info.
           int subgroupId = SubgroupIdHelper.read (in);
           DynamicSubgroupInfo info = DynamicSubgroupInfoHelper.read (in);
           GroupMember $result = null;
           $result = this.acceptSubgroup (subgroupId, info);
           out = $rh.createReply();
           // The returned member is written as an object reference through its helper, after the
           // reply stream exists.
           GroupMemberHelper.write (out, $result);
           break;
         }

       case 1:  
         {
           // subgroupCreated and subgroupRemoved read the same three arguments in the same order:
           // member id, subgroup id, info.
           int memberId = GroupMemberIdHelper.read (in);
           int subgroupId = SubgroupIdHelper.read (in);
           DynamicSubgroupInfo info = DynamicSubgroupInfoHelper.read (in);
           GroupMember $result = null;
           $result = this.subgroupCreated (memberId, subgroupId, info);
           out = $rh.createReply();
           GroupMemberHelper.write (out, $result);
           break;
         }

       case 2:  
         {
           int memberId = GroupMemberIdHelper.read (in);
           int subgroupId = SubgroupIdHelper.read (in);
           DynamicSubgroupInfo info = DynamicSubgroupInfoHelper.read (in);
           // No result is produced, so the reply holds nothing.
           this.subgroupRemoved (memberId, subgroupId, info);
           out = $rh.createReply();
           break;
         }

       default:
         throw new org.omg.CORBA.BAD_OPERATION ();
    }

    return out;
  }

  /**
   * The only repository id reported by this servant.
   */
  static final String[] _ob_ids_ = {
    "IDL:sensei/middleware/domains/DynamicSubgroupsUser:1.0"};

  public String[] _all_interfaces (org.omg.PortableServer.POA poa, byte[] objectId)
  {
    return _ob_ids_;
  }

  public DynamicSubgroupsUser _this() 
  {
    return DynamicSubgroupsUserHelper.narrow(
    super._this_object());
  }

  public DynamicSubgroupsUser _this(org.omg.CORBA.ORB orb) 
  {
    return DynamicSubgroupsUserHelper.narrow(
    super._this_object(orb));
  }

  public abstract void subgroupRemoved (int memberId, int subgroupId, DynamicSubgroupInfo info);

  public abstract GroupMember subgroupCreated (int memberId, int subgroupId, DynamicSubgroupInfo info);

  public abstract GroupMember acceptSubgroup (int subgroupId, DynamicSubgroupInfo info);

}
