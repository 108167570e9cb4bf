/*
 * CORBA server-side skeleton that turns incoming BasicStateHandler requests into calls on abstract
 * operations implemented by a subclass. A static table maps each operation name to a case number.
 * _invoke reads the arguments from the request stream in declaration order, calls the operation,
 * creates the reply and writes any return value and inout parameters into it. _all_interfaces and
 * _this expose the object's repository ids and a narrowed typed reference.
 */
package sensei.middleware.domains;

import sensei.middleware.gms.GroupHandler;
import sensei.middleware.gms.Message;
import sensei.middleware.gms.View;



public abstract class BasicStateHandlerPOA extends org.omg.PortableServer.Servant
 implements BasicStateHandlerOperations, org.omg.CORBA.portable.InvokeHandler
{


  /**
   * Shared by all instances and only read after class initialisation. Each number must match its
   * case label in _invoke, otherwise a name would dispatch to the wrong operation.
   */
  private static java.util.Hashtable _methods = new java.util.Hashtable ();
  static
  {
    _methods.put ("assumeState", new java.lang.Integer (0));
    _methods.put ("changingView", new java.lang.Integer (1));
    _methods.put ("excludedFromGroup", new java.lang.Integer (2));
    _methods.put ("getState", new java.lang.Integer (3));
    _methods.put ("installView", new java.lang.Integer (4));
    _methods.put ("memberAccepted", new java.lang.Integer (5));
    _methods.put ("processCastMessage", new java.lang.Integer (6));
    _methods.put ("processPTPMessage", new java.lang.Integer (7));
    _methods.put ("setState", new java.lang.Integer (8));
    _methods.put ("startTransfer", new java.lang.Integer (9));
    _methods.put ("stopTransfer", new java.lang.Integer (10));
  }

  public org.omg.CORBA.portable.OutputStream _invoke (String $method,
                                org.omg.CORBA.portable.InputStream in,
                                org.omg.CORBA.portable.ResponseHandler $rh)
  {
    org.omg.CORBA.portable.OutputStream out = null;
    // An operation name not in the table yields null and is rejected with BAD_OPERATION before any
    // argument is read.
    java.lang.Integer __method = (java.lang.Integer)_methods.get ($method);
    if (__method == null)
      throw new org.omg.CORBA.BAD_OPERATION ();

    switch (__method.intValue ())
    {

       case 0:  
         {
           this.assumeState ();
           out = $rh.createReply();
           break;
         }

       case 1:  
         {
           this.changingView ();
           out = $rh.createReply();
           break;
         }

       case 2:  
         {
           this.excludedFromGroup ();
           out = $rh.createReply();
           break;
         }

       case 3:  
         {
           // coord is an inout parameter, so it is read from the request, wrapped in a holder that
           // getState may replace, and sent back after the state.
           PhaseCoordinationHolder coord = new PhaseCoordinationHolder ();
           coord.value = PhaseCoordinationHelper.read (in);
           State $result = null;
           $result = this.getState (coord);
           out = $rh.createReply();
           // The reply order must be return value first, then inout values, matching how the
           // caller reads it.
           StateHelper.write (out, $result);
           PhaseCoordinationHelper.write (out, coord.value);
           break;
         }

       case 4:  
         {
           sensei.middleware.gms.View newView = sensei.middleware.gms.ViewHelper.read (in);
           this.installView (newView);
           out = $rh.createReply();
           break;
         }

       case 5:  
         {
           int member = sensei.middleware.gms.GroupMemberIdHelper.read (in);
           sensei.middleware.gms.GroupHandler groupHandler = sensei.middleware.gms.GroupHandlerHelper.read (in);
           sensei.middleware.gms.View view = sensei.middleware.gms.ViewHelper.read (in);
           this.memberAccepted (member, groupHandler, view);
           out = $rh.createReply();
           break;
         }

       case 6:  
         {
           int process = sensei.middleware.gms.GroupMemberIdHelper.read (in);
           sensei.middleware.gms.Message msg = sensei.middleware.gms.MessageHelper.read (in);
           this.processCastMessage (process, msg);
           out = $rh.createReply();
           break;
         }

       case 7:  
         {
           int process = sensei.middleware.gms.GroupMemberIdHelper.read (in);
           sensei.middleware.gms.Message msg = sensei.middleware.gms.MessageHelper.read (in);
           this.processPTPMessage (process, msg);
           out = $rh.createReply();
           break;
         }

       case 8:  
         {
           // Here the coordination is a plain in parameter, so no holder is used and nothing is
           // written back.
           State state1 = StateHelper.read (in);
           PhaseCoordination coord1 = PhaseCoordinationHelper.read (in);
           this.setState (state1, coord1);
           out = $rh.createReply();
           break;
         }

       case 9:  
         {
           // joiningMembers is read before the coordination because arguments arrive in
           // declaration order. Only the coordination goes back in the reply, as startTransfer has
           // no result.
           int joiningMembers[] = LocationsHelper.read (in);
           PhaseCoordinationHolder coord2 = new PhaseCoordinationHolder ();
           coord2.value = PhaseCoordinationHelper.read (in);
           this.startTransfer (joiningMembers, coord2);
           out = $rh.createReply();
           PhaseCoordinationHelper.write (out, coord2.value);
           break;
         }

       case 10:  
         {
           int outdatedMembers[] = LocationsHelper.read (in);
           // The flag is a bare CORBA boolean read straight from the stream, with no helper.
           boolean transferFinished = in.read_boolean ();
           this.stopTransfer (outdatedMembers, transferFinished);
           out = $rh.createReply();
           break;
         }

       // Only reached if the table held a number that has no case here.
       default:
         throw new org.omg.CORBA.BAD_OPERATION ();
    }

    return out;
  }

  /**
   * The BasicStateHandler repository id comes first, followed by the GroupMember id it also
   * answers to. The same array is returned for every POA and object id.
   */
  static final String[] _ob_ids_ = {
    "IDL:sensei/middleware/domains/BasicStateHandler:1.0", 
    "IDL:sensei/middleware/gms/GroupMember:1.0"};

  public String[] _all_interfaces (org.omg.PortableServer.POA poa, byte[] objectId)
  {
    return _ob_ids_;
  }

  /**
   * Narrows the servant's object reference to the typed BasicStateHandler interface.
   */
  public BasicStateHandler _this() 
  {
    return BasicStateHandlerHelper.narrow(
    super._this_object());
  }

  public BasicStateHandler _this(org.omg.CORBA.ORB orb) 
  {
    return BasicStateHandlerHelper.narrow(
    super._this_object(orb));
  }

  /**
   * The operations below are implemented by subclasses and are invoked from _invoke when remote
   * calls arrive.
   */
  public abstract void stopTransfer (int[] outdatedMembers, boolean transferFinished);

  public abstract void setState (State state, PhaseCoordination coord);

  public abstract State getState (PhaseCoordinationHolder coord);

  public abstract void startTransfer (int[] joiningMembers, PhaseCoordinationHolder coord);

  public abstract void assumeState ();

  public abstract void excludedFromGroup ();

  public abstract void installView (View newView);

  public abstract void changingView ();

  public abstract void memberAccepted (int member, GroupHandler groupHandler, View view);

  public abstract void processCastMessage (int process, Message msg);

  public abstract void processPTPMessage (int process, Message msg);

}
