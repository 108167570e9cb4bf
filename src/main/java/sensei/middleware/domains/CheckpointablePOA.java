/*
 * CORBA skeleton for the Checkpointable interface. _invoke looks up the requested operation name
 * in a static table, reads the arguments from the request stream in declaration order, calls the
 * matching abstract operation and returns a reply stream holding any result. State moves as a
 * whole value: getState takes no arguments, setState takes only the state, and no phase
 * coordination is exchanged. Subclasses supply the eight operations, and _this returns a narrowed
 * Checkpointable reference.
 */
package sensei.middleware.domains;

import sensei.middleware.gms.GroupHandler;
import sensei.middleware.gms.Message;
import sensei.middleware.gms.View;



public abstract class CheckpointablePOA extends org.omg.PortableServer.Servant
 implements CheckpointableOperations, org.omg.CORBA.portable.InvokeHandler
{


  /**
   * Indexes run from zero to seven and must stay in step with the case labels below.
   */
  private static java.util.Hashtable _methods = new java.util.Hashtable ();
  static
  {
    _methods.put ("changingView", new java.lang.Integer (0));
    _methods.put ("excludedFromGroup", new java.lang.Integer (1));
    _methods.put ("getState", new java.lang.Integer (2));
    _methods.put ("installView", new java.lang.Integer (3));
    _methods.put ("memberAccepted", new java.lang.Integer (4));
    _methods.put ("processCastMessage", new java.lang.Integer (5));
    _methods.put ("processPTPMessage", new java.lang.Integer (6));
    _methods.put ("setState", new java.lang.Integer (7));
  }

  public org.omg.CORBA.portable.OutputStream _invoke (String $method,
                                org.omg.CORBA.portable.InputStream in,
                                org.omg.CORBA.portable.ResponseHandler $rh)
  {
    org.omg.CORBA.portable.OutputStream out = null;
    java.lang.Integer __method = (java.lang.Integer)_methods.get ($method);
    // Unknown names are refused with BAD_OPERATION before the stream is touched.
    if (__method == null)
      throw new org.omg.CORBA.BAD_OPERATION ();

    switch (__method.intValue ())
    {

       case 0:  
         {
           this.changingView ();
           // The reply stream is created after the call returns, so an exception thrown by the
           // operation propagates before any reply exists.
           out = $rh.createReply();
           break;
         }

       case 1:  
         {
           this.excludedFromGroup ();
           out = $rh.createReply();
           break;
         }

       case 2:  
         {
           // getState has no parameters, so nothing is read, and the reply carries only the
           // written state.
           State $result = null;
           $result = this.getState ();
           out = $rh.createReply();
           StateHelper.write (out, $result);
           break;
         }

       case 3:  
         {
           sensei.middleware.gms.View newView = sensei.middleware.gms.ViewHelper.read (in);
           this.installView (newView);
           out = $rh.createReply();
           break;
         }

       case 4:  
         {
           // member, groupHandler and view must be read in exactly this order, since the stream
           // carries no field names.
           int member = sensei.middleware.gms.GroupMemberIdHelper.read (in);
           sensei.middleware.gms.GroupHandler groupHandler = sensei.middleware.gms.GroupHandlerHelper.read (in);
           sensei.middleware.gms.View view = sensei.middleware.gms.ViewHelper.read (in);
           this.memberAccepted (member, groupHandler, view);
           out = $rh.createReply();
           break;
         }

       case 5:  
         {
           // Cast and point-to-point messages share the same argument layout, sender id then
           // message, and differ only in which operation receives them.
           int process = sensei.middleware.gms.GroupMemberIdHelper.read (in);
           sensei.middleware.gms.Message msg = sensei.middleware.gms.MessageHelper.read (in);
           this.processCastMessage (process, msg);
           out = $rh.createReply();
           break;
         }

       case 6:  
         {
           int process = sensei.middleware.gms.GroupMemberIdHelper.read (in);
           sensei.middleware.gms.Message msg = sensei.middleware.gms.MessageHelper.read (in);
           this.processPTPMessage (process, msg);
           out = $rh.createReply();
           break;
         }

       case 7:  
         {
           State state = StateHelper.read (in);
           this.setState (state);
           out = $rh.createReply();
           break;
         }

       // Reached only if a table entry has no matching case.
       default:
         throw new org.omg.CORBA.BAD_OPERATION ();
    }

    return out;
  }

  /**
   * Repository ids reported for every object activated with this servant, with the Checkpointable
   * id first.
   */
  static final String[] _ob_ids_ = {
    "IDL:sensei/middleware/domains/Checkpointable:1.0", 
    "IDL:sensei/middleware/gms/GroupMember:1.0"};

  public String[] _all_interfaces (org.omg.PortableServer.POA poa, byte[] objectId)
  {
    return _ob_ids_;
  }

  public Checkpointable _this() 
  {
    return CheckpointableHelper.narrow(
    super._this_object());
  }

  /**
   * Variant that obtains the reference through the given ORB.
   */
  public Checkpointable _this(org.omg.CORBA.ORB orb) 
  {
    return CheckpointableHelper.narrow(
    super._this_object(orb));
  }

  public abstract void setState (State state);

  public abstract State getState ();

  public abstract void excludedFromGroup ();

  public abstract void installView (View newView);

  public abstract void changingView ();

  public abstract void memberAccepted (int member, GroupHandler groupHandler, View view);

  public abstract void processCastMessage (int process, Message msg);

  public abstract void processPTPMessage (int process, Message msg);

}
