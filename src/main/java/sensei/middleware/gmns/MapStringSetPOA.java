/*
 * Server-side skeleton for MapStringSet, a servant that combines several groups of operations:
 * checkpointing (assumeState, setState, getState), group-member callbacks (view changes,
 * exclusion, acceptance, cast and point-to-point messages), a string-keyed map of SetMemberInfo
 * values, and observer registration. The ORB calls _invoke with an operation name, and a binary
 * search over a sorted name table selects one private handler. That handler unmarshals the
 * arguments from the request stream in wire order, calls the matching abstract method a subclass
 * implements, and marshals any return value into the reply. Map operations that declare user
 * exceptions catch them and answer with an exception reply instead of a normal one.
 */
package sensei.middleware.gmns;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;

/**
 * Subclasses implement all fifteen abstract operations and inherit request dispatch from _invoke.
 */
public abstract class MapStringSetPOA extends org.omg.PortableServer.Servant
 implements MapStringSetOperations, InvokeHandler
{

  /**
   * Narrows the superclass's generic object reference for this servant to the typed MapStringSet
   * reference; the ORB overload does the same for a given ORB.
   */
  public MapStringSet _this()
  {
    return MapStringSetHelper.narrow(
    super._this_object());
  }

  public MapStringSet _this(org.omg.CORBA.ORB orb)
  {
    return MapStringSetHelper.narrow(
    super._this_object(orb));
  }

    /**
     * Like the other argument-less handlers, this ignores the input stream and returns a reply
     * with no body.
     */
    private OutputStream _OB_op_assumeState(InputStream _is, ResponseHandler _rh) {
        assumeState();
        org.omg.CORBA.portable.OutputStream _os = _rh.createReply();

        return _os;
    }

    /**
     * Unmarshals a domains State value and hands it to setState; the reply carries nothing back.
     */
    private OutputStream _OB_op_setState(InputStream _is, ResponseHandler _rh) {
        sensei.middleware.domains.State _OB_a0 = null;

        _OB_a0 = sensei.middleware.domains.StateHelper.read(_is);

        setState(_OB_a0);
        org.omg.CORBA.portable.OutputStream _os = _rh.createReply();

        return _os;
    }

    /**
     * getState takes no arguments; its result is written after createReply, so the reply body is
     * exactly the marshalled State.
     */
    private OutputStream _OB_op_getState(InputStream _is, ResponseHandler _rh) {
        sensei.middleware.domains.State _OB_result = null;

        _OB_result = getState();

        org.omg.CORBA.portable.OutputStream _os = _rh.createReply();
        sensei.middleware.domains.StateHelper.write(_os, _OB_result);

        return _os;
    }

    private OutputStream _OB_op_excludedFromGroup(InputStream _is, ResponseHandler _rh) {
        excludedFromGroup();
        org.omg.CORBA.portable.OutputStream _os = _rh.createReply();

        return _os;
    }

    private OutputStream _OB_op_installView(InputStream _is, ResponseHandler _rh) {
        sensei.middleware.gms.View _OB_a0 = null;

        _OB_a0 = sensei.middleware.gms.ViewHelper.read(_is);

        installView(_OB_a0);
        org.omg.CORBA.portable.OutputStream _os = _rh.createReply();

        return _os;
    }

    private OutputStream _OB_op_changingView(InputStream _is, ResponseHandler _rh) {
        changingView();
        org.omg.CORBA.portable.OutputStream _os = _rh.createReply();

        return _os;
    }

    /**
     * Reads the member id (a GroupMemberId carried as an int), the member's GroupHandler reference
     * and the new View, in that order, before calling memberAccepted.
     */
    private OutputStream _OB_op_memberAccepted(InputStream _is, ResponseHandler _rh) {
        int _OB_a0;
        sensei.middleware.gms.GroupHandler _OB_a1 = null;
        sensei.middleware.gms.View _OB_a2 = null;

        _OB_a0 = sensei.middleware.gms.GroupMemberIdHelper.read(_is);
        _OB_a1 = sensei.middleware.gms.GroupHandlerHelper.read(_is);
        _OB_a2 = sensei.middleware.gms.ViewHelper.read(_is);

        memberAccepted(_OB_a0, _OB_a1, _OB_a2);
        org.omg.CORBA.portable.OutputStream _os = _rh.createReply();

        return _os;
    }

    /**
     * Cast and point-to-point messages share one wire layout, sender id then Message, and differ
     * only in which callback receives them.
     */
    private OutputStream _OB_op_processCastMessage(InputStream _is, ResponseHandler _rh) {
        int _OB_a0;
        sensei.middleware.gms.Message _OB_a1 = null;

        _OB_a0 = sensei.middleware.gms.GroupMemberIdHelper.read(_is);
        _OB_a1 = sensei.middleware.gms.MessageHelper.read(_is);

        processCastMessage(_OB_a0, _OB_a1);
        org.omg.CORBA.portable.OutputStream _os = _rh.createReply();

        return _os;
    }

    private OutputStream _OB_op_processPTPMessage(InputStream _is, ResponseHandler _rh) {
        int _OB_a0;
        sensei.middleware.gms.Message _OB_a1 = null;

        _OB_a0 = sensei.middleware.gms.GroupMemberIdHelper.read(_is);
        _OB_a1 = sensei.middleware.gms.MessageHelper.read(_is);

        processPTPMessage(_OB_a0, _OB_a1);
        org.omg.CORBA.portable.OutputStream _os = _rh.createReply();

        return _os;
    }

    /**
     * createReply is reached only if getKeys returns normally; a MemberStateException instead
     * produces an exception reply carrying that exception, so the caller receives the declared
     * user exception rather than a key list.
     */
    private OutputStream _OB_op_getKeys(InputStream _is, ResponseHandler _rh) {
        java.lang.String[] _OB_result = null;
        org.omg.CORBA.portable.OutputStream _os;
        try {

            _OB_result = getKeys();

            _os = _rh.createReply();
            sensei.middleware.gmns.stringListHelper.write(_os, _OB_result);
        } catch (sensei.middleware.domains.MemberStateException _OB_sysEx) {
            _os = _rh.createExceptionReply();
            sensei.middleware.domains.MemberStateExceptionHelper.write(_os, _OB_sysEx);
        }

        return _os;
    }

    private OutputStream _OB_op_get(InputStream _is, ResponseHandler _rh) {
        sensei.middleware.gmns.SetMemberInfo _OB_result = null;
        java.lang.String _OB_a0;
        org.omg.CORBA.portable.OutputStream _os;
        try {
            // The key is read inside the try, but only MemberStateException is caught, so a
            // failure while reading the stream still escapes this method.
            _OB_a0 = _is.read_string();

            _OB_result = get(_OB_a0);

            _os = _rh.createReply();
            sensei.middleware.gmns.SetMemberInfoHelper.write(_os, _OB_result);
        } catch (sensei.middleware.domains.MemberStateException _OB_sysEx) {
            _os = _rh.createExceptionReply();
            sensei.middleware.domains.MemberStateExceptionHelper.write(_os, _OB_sysEx);
        }

        return _os;
    }

    /**
     * put declares two user exceptions, each caught separately and marshalled with its own helper
     * into an exception reply; the SetMemberInfo that put returns is written only on success.
     */
    private OutputStream _OB_op_put(InputStream _is, ResponseHandler _rh) {
        sensei.middleware.gmns.SetMemberInfo _OB_result = null;
        java.lang.String _OB_a0;
        sensei.middleware.gmns.SetMemberInfo _OB_a1 = null;
        org.omg.CORBA.portable.OutputStream _os;
        try {
            _OB_a0 = _is.read_string();
            _OB_a1 = sensei.middleware.gmns.SetMemberInfoHelper.read(_is);

            _OB_result = put(_OB_a0, _OB_a1);

            _os = _rh.createReply();
            sensei.middleware.gmns.SetMemberInfoHelper.write(_os, _OB_result);
        } catch (sensei.middleware.gmns.InvalidSetMemberInfo _OB_sysEx) {
            _os = _rh.createExceptionReply();
            sensei.middleware.gmns.InvalidSetMemberInfoHelper.write(_os, _OB_sysEx);
        } catch (sensei.middleware.domains.MemberStateException _OB_sysEx) {
            _os = _rh.createExceptionReply();
            sensei.middleware.domains.MemberStateExceptionHelper.write(_os, _OB_sysEx);
        }

        return _os;
    }

    /**
     * Same pattern as get: key string in, SetMemberInfo out, and a MemberStateException becomes an
     * exception reply.
     */
    private OutputStream _OB_op_remove(InputStream _is, ResponseHandler _rh) {
        sensei.middleware.gmns.SetMemberInfo _OB_result = null;
        java.lang.String _OB_a0;
        org.omg.CORBA.portable.OutputStream _os;
        try {
            _OB_a0 = _is.read_string();

            _OB_result = remove(_OB_a0);

            _os = _rh.createReply();
            sensei.middleware.gmns.SetMemberInfoHelper.write(_os, _OB_result);
        } catch (sensei.middleware.domains.MemberStateException _OB_sysEx) {
            _os = _rh.createExceptionReply();
            sensei.middleware.domains.MemberStateExceptionHelper.write(_os, _OB_sysEx);
        }

        return _os;
    }

    private OutputStream _OB_op_addObserver(InputStream _is, ResponseHandler _rh) {
        sensei.middleware.gmns.MapStringSetObserver _OB_a0 = null;

        _OB_a0 = sensei.middleware.gmns.MapStringSetObserverHelper.read(_is);

        addObserver(_OB_a0);
        org.omg.CORBA.portable.OutputStream _os = _rh.createReply();

        return _os;
    }

    /**
     * The boolean returned by removeObserver is written directly as a CORBA boolean and is the
     * whole reply body.
     */
    private OutputStream _OB_op_removeObserver(InputStream _is, ResponseHandler _rh) {
        boolean _OB_result = false;
        sensei.middleware.gmns.MapStringSetObserver _OB_a0 = null;

        _OB_a0 = sensei.middleware.gmns.MapStringSetObserverHelper.read(_is);

        _OB_result = removeObserver(_OB_a0);

        org.omg.CORBA.portable.OutputStream _os = _rh.createReply();
        _os.write_boolean(_OB_result);

        return _os;
    }

    // Methods from ::sensei::middleware::domains::Checkpointable

    public abstract void assumeState ();

    public abstract void setState (sensei.middleware.domains.State newState);

    public abstract sensei.middleware.domains.State getState ();

    // Methods from ::sensei::middleware::gms::GroupMember

    public abstract void excludedFromGroup ();

    public abstract void installView (sensei.middleware.gms.View newView);

    public abstract void changingView ();

    public abstract void memberAccepted (int memberId, sensei.middleware.gms.GroupHandler memberHandler, sensei.middleware.gms.View newView);

    public abstract void processCastMessage (int senderId, sensei.middleware.gms.Message message);

    public abstract void processPTPMessage (int senderId, sensei.middleware.gms.Message message);

    // Methods from ::sensei::middleware::gmns::MapStringSet

    public abstract java.lang.String[] getKeys () throws sensei.middleware.domains.MemberStateException;

    public abstract sensei.middleware.gmns.SetMemberInfo get (java.lang.String id) throws sensei.middleware.domains.MemberStateException;

    public abstract sensei.middleware.gmns.SetMemberInfo put (java.lang.String id, sensei.middleware.gmns.SetMemberInfo info) throws sensei.middleware.gmns.InvalidSetMemberInfo, sensei.middleware.domains.MemberStateException;

    public abstract sensei.middleware.gmns.SetMemberInfo remove (java.lang.String id) throws sensei.middleware.domains.MemberStateException;

    // Methods from ::sensei::middleware::gmns::MapStringSetObservable

    public abstract void addObserver (sensei.middleware.gmns.MapStringSetObserver observer);

    public abstract boolean removeObserver (sensei.middleware.gmns.MapStringSetObserver observer);

    // Type-specific CORBA::Object operations
    static final String[] _ob_ids_ = {
        "IDL:sensei/middleware/gmns/MapStringSet:1.0",
        "IDL:sensei/middleware/domains/ExtendedCheckpointable:1.0",
        "IDL:sensei/middleware/domains/Checkpointable:1.0",
        "IDL:sensei/middleware/gms/GroupMember:1.0",
        "IDL:sensei/middleware/gmns/MapStringSetObservable:1.0"};

    public org.omg.CORBA.portable.OutputStream _invoke(String opName, org.omg.CORBA.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler handler) {
        // Operation names must stay sorted for the binary search
        final String[] ids = {
                                 "addObserver",
                                 "assumeState",
                                 "changingView",
                                 "excludedFromGroup",
                                 "get",
                                 "getKeys",
                                 "getState",
                                 "installView",
                                 "memberAccepted",
                                 "processCastMessage",
                                 "processPTPMessage",
                                 "put",
                                 "remove",
                                 "removeObserver",
                                 "setState"};
        org.omg.CORBA.portable.OutputStream out;

        // binarySearch maps opName to its index, for example "put" to 11 and "setState" to 14, and
        // any unknown name to a negative value that reaches default. Inserting a name into ids
        // shifts the index of every name after it, so each later case label would have to move
        // with it.
        switch (java.util.Arrays.binarySearch(ids, opName)) {
            case 0: // addObserver
                out = _OB_op_addObserver(in, handler);
                break;
            case 1: // assumeState
                out = _OB_op_assumeState(in, handler);
                break;
            case 2: // changingView
                out = _OB_op_changingView(in, handler);
                break;
            case 3: // excludedFromGroup
                out = _OB_op_excludedFromGroup(in, handler);
                break;
            case 4: // get
                out = _OB_op_get(in, handler);
                break;
            case 5: // getKeys
                out = _OB_op_getKeys(in, handler);
                break;
            case 6: // getState
                out = _OB_op_getState(in, handler);
                break;
            case 7: // installView
                out = _OB_op_installView(in, handler);
                break;
            case 8: // memberAccepted
                out = _OB_op_memberAccepted(in, handler);
                break;
            case 9: // processCastMessage
                out = _OB_op_processCastMessage(in, handler);
                break;
            case 10: // processPTPMessage
                out = _OB_op_processPTPMessage(in, handler);
                break;
            case 11: // put
                out = _OB_op_put(in, handler);
                break;
            case 12: // remove
                out = _OB_op_remove(in, handler);
                break;
            case 13: // removeObserver
                out = _OB_op_removeObserver(in, handler);
                break;
            case 14: // setState
                out = _OB_op_setState(in, handler);
                break;
            default:
                // BAD_OPERATION is a CORBA system exception, so it propagates out of _invoke
                // instead of being written into a reply here.
                throw new org.omg.CORBA.BAD_OPERATION();
        }

        return out;
    }

    /**
     * Returns the five repository IDs in _ob_ids_, with MapStringSet's own first; the POA and
     * object-id arguments are not used.
     */
    public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] tag) {
        return MapStringSetPOA._ob_ids_;
    }

} // class MapStringSetPOA
