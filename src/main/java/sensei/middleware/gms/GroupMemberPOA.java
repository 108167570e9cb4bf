/*
 * Dispatches remote calls on the GroupMember interface to a subclass. _invoke finds the operation
 * name in a sorted table by binary search and calls one private helper per operation. Each helper
 * reads its arguments from the request stream in declared order and calls the matching abstract
 * void method. It then returns a reply stream with no body, because none of these operations
 * yields a value. Unknown names raise BAD_OPERATION.
 */
package sensei.middleware.gms;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.ResponseHandler;

public abstract class GroupMemberPOA extends org.omg.PortableServer.Servant
   implements GroupMemberOperations, InvokeHandler
{

  /**
   * The single repository id reported by _all_interfaces; it matches the GroupMember type that the
   * _this methods narrow to.
   */
  static final String [] _ob_ids_ = {
    "IDL:sensei/middleware/gms/GroupMember:1.0",
  };

  public GroupMember _this()
   {
    return GroupMemberHelper.narrow(super._this_object());
  }

  public GroupMember _this(org.omg.CORBA.ORB orb)
   {
    return GroupMemberHelper.narrow(super._this_object(orb));
  }

  public String[] _all_interfaces(org.omg.PortableServer.POA poa, 
                                   byte[] objectId) 
   {
    return _ob_ids_;
  }

  /**
   * Example: "processPTPMessage" first meets mid 3, "memberAccepted", which sorts lower, so first
   * becomes 4; mid 5 then matches and case 5 runs. "processCastMessage" sits before it because 'C'
   * precedes 'P'.
   */
  public org.omg.CORBA.portable.OutputStream _invoke(String method,
                                                      org.omg.CORBA.portable.InputStream _is,
                                                      ResponseHandler handler) 
   {
    // do binary search
      int first = 0;
      // Must equal the six entries of shortmethod. The table must stay in compareTo order, and
      // case numbers must match its indexes.
      int last  = 6;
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
        case 0: return _OB_op_changingView(_is, handler);
        case 1: return _OB_op_excludedFromGroup(_is, handler);
        case 2: return _OB_op_installView(_is, handler);
        case 3: return _OB_op_memberAccepted(_is, handler);
        case 4: return _OB_op_processCastMessage(_is, handler);
        case 5: return _OB_op_processPTPMessage(_is, handler);
        // Thrown when the search narrows to an empty range without finding the name.
        default: throw new BAD_OPERATION();
      }
  }

    // helper methods

  private static final String [] shortmethod = {
    "changingView","excludedFromGroup","installView","memberAccepted","processCastMessage","processPTPMessage"
  };

  private org.omg.CORBA.portable.OutputStream _OB_op_changingView(org.omg.CORBA.portable.InputStream _is, ResponseHandler handler)
   {
    // call servant
    changingView();

    // create and init output stream
    org.omg.CORBA.portable.OutputStream _os = handler.createReply();
    // The reply carries no data, so the caller learns only that changingView returned without
    // throwing.
    return _os;
  }

  private org.omg.CORBA.portable.OutputStream _OB_op_excludedFromGroup(org.omg.CORBA.portable.InputStream _is, ResponseHandler handler)
   {
    // call servant
    excludedFromGroup();

    // create and init output stream
    org.omg.CORBA.portable.OutputStream _os = handler.createReply();
    return _os;
  }

  private org.omg.CORBA.portable.OutputStream _OB_op_installView(org.omg.CORBA.portable.InputStream _is, ResponseHandler handler)
   {
    // read args
    View _arg0 = ViewHelper.read(_is);

    // call servant
    installView(_arg0);

    // create and init output stream
    org.omg.CORBA.portable.OutputStream _os = handler.createReply();
    return _os;
  }

  /**
   * Reads the member id, then an object reference typed as GroupHandler, then a view. This order
   * must match the caller's marshalling, since each read consumes the stream in sequence.
   */
  private org.omg.CORBA.portable.OutputStream _OB_op_memberAccepted(org.omg.CORBA.portable.InputStream _is, ResponseHandler handler)
   {
    // read args
    int _arg0 = GroupMemberIdHelper.read(_is);
    GroupHandler _arg1 = GroupHandlerHelper.read(_is);
    View _arg2 = ViewHelper.read(_is);

    // call servant
    memberAccepted(_arg0, _arg1, _arg2);

    // create and init output stream
    org.omg.CORBA.portable.OutputStream _os = handler.createReply();
    return _os;
  }

  /**
   * This helper and the next one unmarshal the same pair, a member id followed by a message, and
   * differ only in which abstract method receives them.
   */
  private org.omg.CORBA.portable.OutputStream _OB_op_processCastMessage(org.omg.CORBA.portable.InputStream _is, ResponseHandler handler)
   {
    // read args
    int _arg0 = GroupMemberIdHelper.read(_is);
    Message _arg1 = MessageHelper.read(_is);

    // call servant
    processCastMessage(_arg0, _arg1);

    // create and init output stream
    org.omg.CORBA.portable.OutputStream _os = handler.createReply();
    return _os;
  }

  private org.omg.CORBA.portable.OutputStream _OB_op_processPTPMessage(org.omg.CORBA.portable.InputStream _is, ResponseHandler handler)
   {
    // read args
    int _arg0 = GroupMemberIdHelper.read(_is);
    Message _arg1 = MessageHelper.read(_is);

    // call servant
    processPTPMessage(_arg0, _arg1);

    // create and init output stream
    org.omg.CORBA.portable.OutputStream _os = handler.createReply();
    return _os;
  }

  /**
   * Subclasses implement these six methods. Each is called by exactly one helper above, after that
   * helper has unmarshalled its arguments.
   */
  public abstract void excludedFromGroup();

  public abstract void installView(View p0);

  public abstract void changingView();

  public abstract void memberAccepted(int p0, GroupHandler p1, View p2);

  public abstract void processCastMessage(int p0, Message p1);

  public abstract void processPTPMessage(int p0, Message p1);

} // class GroupMemberPOA
