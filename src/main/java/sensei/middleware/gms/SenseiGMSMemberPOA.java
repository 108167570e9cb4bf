/*
 * Dispatches remote calls for the SenseiGMSMember interface to a subclass. The interface covers
 * the five GroupHandler operations plus ten more for joining and creating groups, adding members,
 * views, tokens and message delivery and confirmation. _invoke binary-searches the operation name
 * in a sorted table and switches on the found index to a private helper. Each helper unmarshals
 * the arguments in declared order, calls the matching abstract method, and writes the result into
 * a reply created by the response handler. Unknown names raise BAD_OPERATION.
 */
package sensei.middleware.gms;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.ResponseHandler;

public abstract class SenseiGMSMemberPOA extends org.omg.PortableServer.Servant
   implements SenseiGMSMemberOperations, InvokeHandler
{

  /**
   * Two repository ids are reported, so the object adapter treats this servant as both a
   * SenseiGMSMember and a GroupHandler. The GroupHandler operations are served from the same
   * dispatch table below.
   */
  static final String [] _ob_ids_ = {
    "IDL:sensei/middleware/gms/SenseiGMSMember:1.0",
    "IDL:sensei/middleware/gms/GroupHandler:1.0",
  };

  /**
   * Narrows the inherited object reference to a typed SenseiGMSMember; the overload below does
   * this against a given ORB.
   */
  public SenseiGMSMember _this()
   {
    return SenseiGMSMemberHelper.narrow(super._this_object());
  }

  public SenseiGMSMember _this(org.omg.CORBA.ORB orb)
   {
    return SenseiGMSMemberHelper.narrow(super._this_object(orb));
  }

  public String[] _all_interfaces(org.omg.PortableServer.POA poa, 
                                   byte[] objectId) 
   {
    return _ob_ids_;
  }

  /**
   * Example for "receiveView": mid 7, "joinGroup", sorts lower, so first becomes 8. Mid 11,
   * "receiveToken", is lower because 'T' precedes 'V', so first becomes 12. Mid 13,
   * "recoverToken", is higher because 'o' follows 'e' after "rec", so last becomes 13. Mid 12 then
   * matches and case 12 runs. Fifteen entries need at most four probes.
   */
  public org.omg.CORBA.portable.OutputStream _invoke(String method,
                                                      org.omg.CORBA.portable.InputStream _is,
                                                      ResponseHandler handler) 
   {
    // do binary search
      int first = 0;
      // Exclusive bound equal to the fifteen entries of shortmethod. A new operation must be
      // inserted at its compareTo position, and every later case number must shift by one to keep
      // index and helper aligned.
      int last  = 15;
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
        case 0: return _OB_op_addGroupMember(_is, handler);
        case 1: return _OB_op_allowTokenRecovery(_is, handler);
        case 2: return _OB_op_castMessage(_is, handler);
        case 3: return _OB_op_confirmMessages(_is, handler);
        case 4: return _OB_op_createGroup(_is, handler);
        case 5: return _OB_op_getGroupMemberId(_is, handler);
        case 6: return _OB_op_isValidGroup(_is, handler);
        case 7: return _OB_op_joinGroup(_is, handler);
        case 8: return _OB_op_leaveGroup(_is, handler);
        case 9: return _OB_op_receiveMessages(_is, handler);
        case 10: return _OB_op_receivePTPMessages(_is, handler);
        case 11: return _OB_op_receiveToken(_is, handler);
        case 12: return _OB_op_receiveView(_is, handler);
        case 13: return _OB_op_recoverToken(_is, handler);
        case 14: return _OB_op_sendMessage(_is, handler);
        // Reached for any name absent from the table, including names whose case differs, because
        // compareTo is case-sensitive.
        default: throw new BAD_OPERATION();
      }
  }

    // helper methods

  private static final String [] shortmethod = {
    "addGroupMember","allowTokenRecovery","castMessage","confirmMessages","createGroup","getGroupMemberId","isValidGroup","joinGroup","leaveGroup","receiveMessages","receivePTPMessages","receiveToken","receiveView","recoverToken","sendMessage"
  };

  /**
   * Reads one SenseiGMSMember object reference. joinGroup unmarshals the same single argument and
   * differs only in the abstract method it calls.
   */
  private org.omg.CORBA.portable.OutputStream _OB_op_addGroupMember(org.omg.CORBA.portable.InputStream _is, ResponseHandler handler)
   {
    // read args
    SenseiGMSMember _arg0 = SenseiGMSMemberHelper.read(_is);

    // create return variable
    boolean _ob_r = false;

    // call servant
    _ob_r = addGroupMember(_arg0);

    // create and init output stream
    org.omg.CORBA.portable.OutputStream _os = handler.createReply();
    _os.write_boolean(_ob_r);
    return _os;
  }

  /**
   * Reads a member id and then an internal view id. This is the only operation here whose result
   * is a structured answer rather than a boolean or an int, so it is marshalled through
   * AllowTokenRecoveryAnswerHelper.
   */
  private org.omg.CORBA.portable.OutputStream _OB_op_allowTokenRecovery(org.omg.CORBA.portable.InputStream _is, ResponseHandler handler)
   {
    // read args
    int _arg0 = GroupMemberIdHelper.read(_is);
    InternalViewId _arg1 = InternalViewIdHelper.read(_is);

    // create return variable
    AllowTokenRecoveryAnswer _ob_r = null;

    // call servant
    _ob_r = allowTokenRecovery(_arg0, _arg1);

    // create & initialize output stream
    org.omg.CORBA.portable.OutputStream _os = handler.createReply();
    // The answer is written only after allowTokenRecovery returns; an exception from it propagates
    // out of _invoke with no reply built here.
    AllowTokenRecoveryAnswerHelper.write(_os, _ob_r);
    return _os;
  }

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
    _os.write_boolean(_ob_r);
    return _os;
  }

  /**
   * Reads a member id followed by a MessageId, in the order the caller marshals them.
   */
  private org.omg.CORBA.portable.OutputStream _OB_op_confirmMessages(org.omg.CORBA.portable.InputStream _is, ResponseHandler handler)
   {
    // read args
    int _arg0 = GroupMemberIdHelper.read(_is);
    MessageId _arg1 = MessageIdHelper.read(_is);

    // create return variable
    boolean _ob_r = false;

    // call servant
    _ob_r = confirmMessages(_arg0, _arg1);

    // create and init output stream
    org.omg.CORBA.portable.OutputStream _os = handler.createReply();
    _os.write_boolean(_ob_r);
    return _os;
  }

  private org.omg.CORBA.portable.OutputStream _OB_op_createGroup(org.omg.CORBA.portable.InputStream _is, ResponseHandler handler)
   {
    // create return variable
    boolean _ob_r = false;

    // call servant
    _ob_r = createGroup();

    // create and init output stream
    org.omg.CORBA.portable.OutputStream _os = handler.createReply();
    _os.write_boolean(_ob_r);
    return _os;
  }

  /**
   * Takes no arguments. The int result is written through GroupMemberIdHelper, the same helper the
   * other operations use to read member ids.
   */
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

  private org.omg.CORBA.portable.OutputStream _OB_op_joinGroup(org.omg.CORBA.portable.InputStream _is, ResponseHandler handler)
   {
    // read args
    SenseiGMSMember _arg0 = SenseiGMSMemberHelper.read(_is);

    // create return variable
    boolean _ob_r = false;

    // call servant
    _ob_r = joinGroup(_arg0);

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
   * Reads a member id, an array of messages via MessageListHelper, and a MessageId, in that order.
   * receivePTPMessages below reads the identical sequence and differs only in its target method.
   */
  private org.omg.CORBA.portable.OutputStream _OB_op_receiveMessages(org.omg.CORBA.portable.InputStream _is, ResponseHandler handler)
   {
    // read args
    int _arg0 = GroupMemberIdHelper.read(_is);
    Message _arg1[] = MessageListHelper.read(_is);
    MessageId _arg2 = MessageIdHelper.read(_is);

    // create return variable
    boolean _ob_r = false;

    // call servant
    _ob_r = receiveMessages(_arg0, _arg1, _arg2);

    // create and init output stream
    org.omg.CORBA.portable.OutputStream _os = handler.createReply();
    _os.write_boolean(_ob_r);
    return _os;
  }

  private org.omg.CORBA.portable.OutputStream _OB_op_receivePTPMessages(org.omg.CORBA.portable.InputStream _is, ResponseHandler handler)
   {
    // read args
    int _arg0 = GroupMemberIdHelper.read(_is);
    Message _arg1[] = MessageListHelper.read(_is);
    MessageId _arg2 = MessageIdHelper.read(_is);

    // create return variable
    boolean _ob_r = false;

    // call servant
    _ob_r = receivePTPMessages(_arg0, _arg1, _arg2);

    // create and init output stream
    org.omg.CORBA.portable.OutputStream _os = handler.createReply();
    _os.write_boolean(_ob_r);
    return _os;
  }

  /**
   * Reads a member id followed by a Token. receiveView reads the same id and token, but with an
   * internal view between them.
   */
  private org.omg.CORBA.portable.OutputStream _OB_op_receiveToken(org.omg.CORBA.portable.InputStream _is, ResponseHandler handler)
   {
    // read args
    int _arg0 = GroupMemberIdHelper.read(_is);
    Token _arg1 = TokenHelper.read(_is);

    // create return variable
    boolean _ob_r = false;

    // call servant
    _ob_r = receiveToken(_arg0, _arg1);

    // create and init output stream
    org.omg.CORBA.portable.OutputStream _os = handler.createReply();
    _os.write_boolean(_ob_r);
    return _os;
  }

  private org.omg.CORBA.portable.OutputStream _OB_op_receiveView(org.omg.CORBA.portable.InputStream _is, ResponseHandler handler)
   {
    // read args
    int _arg0 = GroupMemberIdHelper.read(_is);
    // The internal view must be read before the token; reversing these reads would decode token
    // bytes as a view.
    InternalView _arg1 = InternalViewHelper.read(_is);
    Token _arg2 = TokenHelper.read(_is);

    // create return variable
    boolean _ob_r = false;

    // call servant
    _ob_r = receiveView(_arg0, _arg1, _arg2);

    // create and init output stream
    org.omg.CORBA.portable.OutputStream _os = handler.createReply();
    _os.write_boolean(_ob_r);
    return _os;
  }

  /**
   * Takes only a member id. Like most helpers here, it replies with a single boolean written after
   * the servant returns.
   */
  private org.omg.CORBA.portable.OutputStream _OB_op_recoverToken(org.omg.CORBA.portable.InputStream _is, ResponseHandler handler)
   {
    // read args
    int _arg0 = GroupMemberIdHelper.read(_is);

    // create return variable
    boolean _ob_r = false;

    // call servant
    _ob_r = recoverToken(_arg0);

    // create and init output stream
    org.omg.CORBA.portable.OutputStream _os = handler.createReply();
    _os.write_boolean(_ob_r);
    return _os;
  }

  /**
   * Unmarshals a member id and then a message, the same wire layout as sendMessage in
   * GroupHandlerPOA. This lets a caller holding only a GroupHandler reference invoke it here.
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

  /**
   * Subclasses implement all fifteen methods. The first ten are specific to this interface, and
   * the last five repeat the GroupHandler signatures, so one servant answers both repository ids.
   */
  public abstract boolean joinGroup(SenseiGMSMember p0);

  public abstract boolean createGroup();

  public abstract boolean addGroupMember(SenseiGMSMember p0);

  public abstract boolean recoverToken(int p0);

  public abstract AllowTokenRecoveryAnswer allowTokenRecovery(int p0, InternalViewId p1);

  public abstract boolean receivePTPMessages(int p0, Message[] p1, MessageId p2);

  public abstract boolean confirmMessages(int p0, MessageId p1);

  public abstract boolean receiveMessages(int p0, Message[] p1, MessageId p2);

  public abstract boolean receiveView(int p0, InternalView p1, Token p2);

  public abstract boolean receiveToken(int p0, Token p1);

  public abstract boolean sendMessage(int p0, Message p1);

  public abstract boolean castMessage(Message p0);

  public abstract boolean leaveGroup();

  public abstract boolean isValidGroup();

  public abstract int getGroupMemberId();

} // class SenseiGMSMemberPOA
