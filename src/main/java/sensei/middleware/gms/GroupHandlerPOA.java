/*
 * Lets a CORBA object adapter deliver remote calls on the GroupHandler interface to a Java object.
 * The adapter passes _invoke an operation name and an argument stream, and _invoke finds the name
 * in a sorted table and hands off to one private helper per operation. Each helper unmarshals the
 * arguments in declared order, calls the matching abstract method that a subclass implements, and
 * marshals the result into a reply made by the response handler. Unknown names end in
 * BAD_OPERATION.
 */
package sensei.middleware.gms;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.ResponseHandler;

public abstract class GroupHandlerPOA extends org.omg.PortableServer.Servant
   implements GroupHandlerOperations, InvokeHandler
{

  /**
   * The only repository id that _all_interfaces reports for this servant.
   */
  static final String [] _ob_ids_ = {
    "IDL:sensei/middleware/gms/GroupHandler:1.0",
  };

  /**
   * Gets the object reference through the inherited servant machinery and narrows it to a typed
   * GroupHandler; the overload below does the same against the given ORB.
   */
  public GroupHandler _this()
   {
    return GroupHandlerHelper.narrow(super._this_object());
  }

  public GroupHandler _this(org.omg.CORBA.ORB orb)
   {
    return GroupHandlerHelper.narrow(super._this_object(orb));
  }

  public String[] _all_interfaces(org.omg.PortableServer.POA poa, 
                                   byte[] objectId) 
   {
    return _ob_ids_;
  }

  /**
   * Example for "leaveGroup": mid 2 is "isValidGroup", which sorts lower, so first becomes 3; mid
   * 4 is "sendMessage", higher, so last becomes 4; mid 3 matches, and case 3 runs the leaveGroup
   * helper.
   */
  public org.omg.CORBA.portable.OutputStream _invoke(String method,
                                                      org.omg.CORBA.portable.InputStream _is,
                                                      ResponseHandler handler) 
   {
    // do binary search
      int first = 0;
      // Exclusive bound equal to the five entries of shortmethod. That table must stay in
      // String.compareTo order, and each case number must equal its name's index, or lookups miss
      // or run the wrong operation.
      int last  = 5;
      int found = -1;

      while (first < last) {
        int mid = (first + last) / 2;
        int compVal = shortmethod[mid].compareTo(method);
        if (compVal == 0) {
          found = mid;
          break;
        } else if (compVal > 0) {
          last = mid;
        } else {
          first = mid + 1;
        }
      }
      switch (found) {
        case 0: return _OB_op_castMessage(_is, handler);
        case 1: return _OB_op_getGroupMemberId(_is, handler);
        case 2: return _OB_op_isValidGroup(_is, handler);
        case 3: return _OB_op_leaveGroup(_is, handler);
        case 4: return _OB_op_sendMessage(_is, handler);
        // Reached when the range closes with first equal to last and no match.
        default: throw new BAD_OPERATION();
      }
  }

    // helper methods

  private static final String [] shortmethod = {
    "castMessage","getGroupMemberId","isValidGroup","leaveGroup","sendMessage"
  };

  private org.omg.CORBA.portable.OutputStream _OB_op_castMessage(org.omg.CORBA.portable.InputStream _is, ResponseHandler handler)
   {
    // read args
    Message _arg0 = MessageHelper.read(_is);

    // create return variable
    boolean _ob_r = false;

    // call servant
    _ob_r = castMessage(_arg0);

    // create and init output stream
    org.omg.CORBA.portable.OutputStream _os = handler.createReply();
    // The reply is created only after the servant returns, so an exception from castMessage leaves
    // _invoke before any reply is built here.
    _os.write_boolean(_ob_r);
    return _os;
  }

  private org.omg.CORBA.portable.OutputStream _OB_op_getGroupMemberId(org.omg.CORBA.portable.InputStream _is, ResponseHandler handler)
   {
    // create return variable
    int _ob_r = 0;

    // call servant
    _ob_r = getGroupMemberId();

    // create & initialize output stream
    org.omg.CORBA.portable.OutputStream _os = handler.createReply();
    GroupMemberIdHelper.write(_os, _ob_r);
    return _os;
  }

  private org.omg.CORBA.portable.OutputStream _OB_op_isValidGroup(org.omg.CORBA.portable.InputStream _is, ResponseHandler handler)
   {
    // create return variable
    boolean _ob_r = false;

    // call servant
    _ob_r = isValidGroup();

    // create and init output stream
    org.omg.CORBA.portable.OutputStream _os = handler.createReply();
    _os.write_boolean(_ob_r);
    return _os;
  }

  private org.omg.CORBA.portable.OutputStream _OB_op_leaveGroup(org.omg.CORBA.portable.InputStream _is, ResponseHandler handler)
   {
    // create return variable
    boolean _ob_r = false;

    // call servant
    _ob_r = leaveGroup();

    // create and init output stream
    org.omg.CORBA.portable.OutputStream _os = handler.createReply();
    _os.write_boolean(_ob_r);
    return _os;
  }

  /**
   * The member id is read before the message because that is the order in which the caller writes
   * them; swapping the reads would misparse the stream.
   */
  private org.omg.CORBA.portable.OutputStream _OB_op_sendMessage(org.omg.CORBA.portable.InputStream _is, ResponseHandler handler)
   {
    // read args
    int _arg0 = GroupMemberIdHelper.read(_is);
    Message _arg1 = MessageHelper.read(_is);

    // create return variable
    boolean _ob_r = false;

    // call servant
    _ob_r = sendMessage(_arg0, _arg1);

    // create and init output stream
    org.omg.CORBA.portable.OutputStream _os = handler.createReply();
    _os.write_boolean(_ob_r);
    return _os;
  }

  public abstract boolean sendMessage(int p0, Message p1);

  public abstract boolean castMessage(Message p0);

  public abstract boolean leaveGroup();

  public abstract boolean isValidGroup();

  public abstract int getGroupMemberId();

} // class GroupHandlerPOA
