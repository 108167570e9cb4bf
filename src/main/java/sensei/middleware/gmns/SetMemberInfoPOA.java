/*
 * Receives SetMemberInfo requests from the ORB and turns each one into a call on an abstract
 * method that a concrete servant subclass supplies. _invoke finds the operation name in a sorted
 * table with a binary search, and its index selects one private _OB_op_ helper. Each helper reads
 * the arguments from the request stream in the order they were declared, calls the servant method,
 * and writes either a normal reply or a MemberStateException reply. Because only the ORB's streams
 * are passed through, the skeleton itself holds no per-request state.
 */
package sensei.middleware.gmns;

import sensei.middleware.domains.MemberStateException;
import sensei.middleware.domains.MemberStateExceptionHelper;
import sensei.middleware.domains.State;
import sensei.middleware.gms.GroupHandler;
import sensei.middleware.gms.Message;
import sensei.middleware.gms.MessageHelper;
import sensei.middleware.gms.View;
import sensei.middleware.gms.ViewHelper;

/**
 * Server-side skeleton that dispatches incoming SetMemberInfo requests to the servant.
 */
public abstract class SetMemberInfoPOA extends org.omg.PortableServer.Servant implements org.omg.CORBA.portable.InvokeHandler, SetMemberInfoOperations
{


    /**
     * Narrows the object reference that the base Servant produces for this servant to the
     * SetMemberInfo type, so callers get a typed reference.
     */
    public SetMemberInfo _this() {
        return SetMemberInfoHelper.narrow(super._this_object());
    }

    /**
     * Same as the no-argument form, but the standard Servant._this_object(orb) associates the
     * servant with the given ORB before returning its reference.
     */
    public SetMemberInfo _this(org.omg.CORBA.ORB orb) {
        return SetMemberInfoHelper.narrow(super._this_object(orb));
    }

    /**
     * Repository ids of the most derived interface followed by every interface it inherits; the
     * ORB uses this list to answer type checks for any of them.
     */
    static final String _ob_ids_[] = {"IDL:sensei/middleware/gmns/SetMemberInfo:1.0",
                                      "IDL:sensei/middleware/domains/ExtendedCheckpointable:1.0",
                                      "IDL:sensei/middleware/domains/Checkpointable:1.0",
                                      "IDL:sensei/middleware/gms/GroupMember:1.0",
                                      "IDL:sensei/middleware/gmns/SetMemberInfoObservable:1.0"};

    /**
     * Ignores both poa and objectId, so every object this servant incarnates reports the same
     * interface list.
     */
    public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte objectId[]) {
        return _ob_ids_;
    }

    /**
     * The names table must stay in ascending String.compareTo order and line up index for index
     * with the switch cases below, or the binary search will pick the wrong helper or miss an
     * operation.
     */
    public org.omg.CORBA.portable.OutputStream _invoke(final String opName, final org.omg.CORBA.portable.InputStream in, final org.omg.CORBA.portable.ResponseHandler rh) {final String[] names = {"add",
                    "addObserver",
                    "assumeState",
                    "changingView",
                    "excludedFromGroup",
                    "get",
                    "getState",
                    "installView",
                    "memberAccepted",
                    "processCastMessage",
                    "processPTPMessage",
                    "remove",
                    "removeObserver",
                    "setState",
                    "toArray"};

        // Binary search over the half-open range [_offset, _upper). For opName "get": probe 7
        // "installView" is greater, so _upper becomes 7; probe 3 "changingView" is less, so
        // _offset becomes 4; probe 5 "get" matches, giving _opIndex 5.
        int _offset = 0;
        int _upper = names.length;
        int _opIndex = -1;
        // Stops either on a match or when the range is empty, in which case _opIndex stays -1.
        while(_opIndex == -1 && _upper - _offset != 0)
        {
            int _probe = (_offset + _upper) / 2;
            int _comparison = names[_probe].compareTo(opName);
            if(_comparison == 0)
                _opIndex = _probe;
            else
                if(_comparison > 0)
                    _upper = _probe;
                else
                    _offset = _probe + 1;
        }

        switch(_opIndex)
        {
            case 0: // add
                return _OB_op_add(in, rh);

            case 1: // addObserver
                return _OB_op_addObserver(in, rh);

            case 2: // assumeState
                return _OB_op_assumeState(in, rh);

            case 3: // changingView
                return _OB_op_changingView(in, rh);

            case 4: // excludedFromGroup
                return _OB_op_excludedFromGroup(in, rh);

            case 5: // get
                return _OB_op_get(in, rh);

            case 6: // getState
                return _OB_op_getState(in, rh);

            case 7: // installView
                return _OB_op_installView(in, rh);

            case 8: // memberAccepted
                return _OB_op_memberAccepted(in, rh);

            case 9: // processCastMessage
                return _OB_op_processCastMessage(in, rh);

            case 10: // processPTPMessage
                return _OB_op_processPTPMessage(in, rh);

            case 11: // remove
                return _OB_op_remove(in, rh);

            case 12: // removeObserver
                return _OB_op_removeObserver(in, rh);

            case 13: // setState
                return _OB_op_setState(in, rh);

            case 14: // toArray
                return _OB_op_toArray(in, rh);

            // An unmatched name, _opIndex -1, is reported to the client as the standard
            // BAD_OPERATION system exception.
            default:
                throw new org.omg.CORBA.BAD_OPERATION();
        }


    }

    /**
     * Reads one MemberInfo, passes it to add and returns its boolean. The normal reply is created
     * only after add returns, so a thrown MemberStateException never leaves a half-written normal
     * reply.
     */
    private org.omg.CORBA.portable.OutputStream _OB_op_add(final org.omg.CORBA.portable.InputStream in, final org.omg.CORBA.portable.ResponseHandler rh)
    {
        org.omg.CORBA.portable.OutputStream out = null;
        MemberInfo element = null;
        boolean  __result = false;

        try {
            element = MemberInfoHelper.read(in);
            __result = add(element);
            out = rh.createReply();
            out.write_boolean(__result);
        } catch (MemberStateException ex) {
            out = rh.createExceptionReply();
            MemberStateExceptionHelper.write(out, ex);
        }
        return out;
    }

    /**
     * Registers the unmarshalled observer reference; the reply carries no body.
     */
    private org.omg.CORBA.portable.OutputStream _OB_op_addObserver(final org.omg.CORBA.portable.InputStream in, final org.omg.CORBA.portable.ResponseHandler rh)
    {
        org.omg.CORBA.portable.OutputStream out = null;
        SetMemberInfoObserver observer = null;
        observer = SetMemberInfoObserverHelper.read(in);
        addObserver(observer);
        out = rh.createReply();
        return out;
    }

    /**
     * No arguments and no result: the helper only calls the servant and sends an empty reply.
     * changingView and excludedFromGroup below follow the same shape.
     */
    private org.omg.CORBA.portable.OutputStream _OB_op_assumeState(final org.omg.CORBA.portable.InputStream in, final org.omg.CORBA.portable.ResponseHandler rh)
    {
        org.omg.CORBA.portable.OutputStream out = null;
        assumeState();
        out = rh.createReply();
        return out;
    }

    private org.omg.CORBA.portable.OutputStream _OB_op_changingView(final org.omg.CORBA.portable.InputStream in, final org.omg.CORBA.portable.ResponseHandler rh)
    {
        org.omg.CORBA.portable.OutputStream out = null;
        changingView();
        out = rh.createReply();
        return out;
    }

    private org.omg.CORBA.portable.OutputStream _OB_op_excludedFromGroup(final org.omg.CORBA.portable.InputStream in, final org.omg.CORBA.portable.ResponseHandler rh)
    {
        org.omg.CORBA.portable.OutputStream out = null;
        excludedFromGroup();
        out = rh.createReply();
        return out;
    }

    /**
     * Takes no arguments; on success the returned MemberInfo is marshalled into the reply,
     * otherwise a MemberStateException reply is sent.
     */
    private org.omg.CORBA.portable.OutputStream _OB_op_get(final org.omg.CORBA.portable.InputStream in, final org.omg.CORBA.portable.ResponseHandler rh)
    {
        org.omg.CORBA.portable.OutputStream out = null;
        MemberInfo __result = null;

        try {
            __result = get();
            out = rh.createReply();
            MemberInfoHelper.write(out, __result);
        } catch (MemberStateException ex) {
            out = rh.createExceptionReply();
            MemberStateExceptionHelper.write(out, ex);
        }
        return out;
    }

    /**
     * getState declares no user exception, so nothing is caught here and the State result is
     * written straight into the reply.
     */
    private org.omg.CORBA.portable.OutputStream _OB_op_getState(final org.omg.CORBA.portable.InputStream in, final org.omg.CORBA.portable.ResponseHandler rh)
    {
        org.omg.CORBA.portable.OutputStream out = null;
        State __result = null;
        __result = getState();
        out = rh.createReply();
        sensei.middleware.domains.StateHelper.write(out, __result);
        return out;
    }

    private org.omg.CORBA.portable.OutputStream _OB_op_installView(final org.omg.CORBA.portable.InputStream in, final org.omg.CORBA.portable.ResponseHandler rh)
    {
        org.omg.CORBA.portable.OutputStream out = null;
        View view = null;
        view = ViewHelper.read(in);
        installView(view);
        out = rh.createReply();
        return out;
    }

    /**
     * Arguments are read as member id, group handler, then view; this order must match the order
     * in which the client marshals them.
     */
    private org.omg.CORBA.portable.OutputStream _OB_op_memberAccepted(final org.omg.CORBA.portable.InputStream in, final org.omg.CORBA.portable.ResponseHandler rh)
    {
        org.omg.CORBA.portable.OutputStream out = null;
        int memberId = 0;
        GroupHandler groupHandler = null;
        View pView = null;
        memberId = sensei.middleware.gms.GroupMemberIdHelper.read(in);
        groupHandler = sensei.middleware.gms.GroupHandlerHelper.read(in);
        pView = ViewHelper.read(in);
        memberAccepted(memberId, groupHandler, pView);
        out = rh.createReply();
        return out;
    }

    /**
     * processCastMessage and processPTPMessage unmarshal identically (sender id, then Message) and
     * differ only in which servant method receives them.
     */
    private org.omg.CORBA.portable.OutputStream _OB_op_processCastMessage(final org.omg.CORBA.portable.InputStream in, final org.omg.CORBA.portable.ResponseHandler rh)
    {
        org.omg.CORBA.portable.OutputStream out = null;
        int senderId = 0;
        Message message = null;
        senderId = sensei.middleware.gms.GroupMemberIdHelper.read(in);
        message = MessageHelper.read(in);
        processCastMessage(senderId, message);
        out = rh.createReply();
        return out;
    }

    private org.omg.CORBA.portable.OutputStream _OB_op_processPTPMessage(final org.omg.CORBA.portable.InputStream in, final org.omg.CORBA.portable.ResponseHandler rh)
    {
        org.omg.CORBA.portable.OutputStream out = null;
        int senderId = 0;
        Message message = null;
        senderId = sensei.middleware.gms.GroupMemberIdHelper.read(in);
        message = MessageHelper.read(in);
        processPTPMessage(senderId, message);
        out = rh.createReply();
        return out;
    }

    /**
     * Mirrors _OB_op_add: reads one MemberInfo, writes remove's boolean result, or replies with
     * the MemberStateException.
     */
    private org.omg.CORBA.portable.OutputStream _OB_op_remove(final org.omg.CORBA.portable.InputStream in, final org.omg.CORBA.portable.ResponseHandler rh)
    {
        org.omg.CORBA.portable.OutputStream out = null;
        MemberInfo element = null;
        boolean  __result = false;

        try {
            element = MemberInfoHelper.read(in);
            __result = remove(element);
            out = rh.createReply();
            out.write_boolean(__result);
        } catch (MemberStateException ex) {
            out = rh.createExceptionReply();
            MemberStateExceptionHelper.write(out, ex);
        }
        return out;
    }

    /**
     * Returns the boolean from removeObserver; no user exception is declared, so failures are not
     * turned into exception replies.
     */
    private org.omg.CORBA.portable.OutputStream _OB_op_removeObserver(final org.omg.CORBA.portable.InputStream in, final org.omg.CORBA.portable.ResponseHandler rh)
    {
        org.omg.CORBA.portable.OutputStream out = null;
        SetMemberInfoObserver observer = null;
        boolean  __result = false;
        observer = SetMemberInfoObserverHelper.read(in);
        __result = removeObserver(observer);
        out = rh.createReply();
        out.write_boolean(__result);
        return out;
    }

    /**
     * Unmarshals the State with StateHelper and hands it to setState; the reply is empty.
     */
    private org.omg.CORBA.portable.OutputStream _OB_op_setState(final org.omg.CORBA.portable.InputStream in, final org.omg.CORBA.portable.ResponseHandler rh)
    {
        org.omg.CORBA.portable.OutputStream out = null;
        State state = null;
        state = sensei.middleware.domains.StateHelper.read(in);
        setState(state);
        out = rh.createReply();
        return out;
    }

    /**
     * The whole array is written with MemberInfoListHelper as one sequence, so an empty array
     * still produces a valid reply.
     */
    private org.omg.CORBA.portable.OutputStream _OB_op_toArray(final org.omg.CORBA.portable.InputStream in, final org.omg.CORBA.portable.ResponseHandler rh)
    {
        org.omg.CORBA.portable.OutputStream out = null;
        MemberInfo[] __result = null;

        try {
            __result = toArray();
            out = rh.createReply();
            MemberInfoListHelper.write(out, __result);
        } catch (MemberStateException ex) {
            out = rh.createExceptionReply();
            MemberStateExceptionHelper.write(out, ex);
        }
        return out;
    }

    /**
     * Operations a concrete servant must implement; of these, only the four that declare
     * MemberStateException have their failures sent back to clients as user exceptions.
     */
    public abstract MemberInfo[] toArray() throws MemberStateException;

    public abstract MemberInfo get() throws MemberStateException;

    public abstract boolean remove(MemberInfo element) throws MemberStateException;

    public abstract boolean add(MemberInfo element) throws MemberStateException;

    public abstract void assumeState();

    public abstract void setState(State state);

    public abstract State getState();

    public abstract void excludedFromGroup();

    public abstract void installView(View view);

    public abstract void changingView();

    public abstract void memberAccepted(int memberId, GroupHandler groupHandler, View view);

    public abstract void processCastMessage(int senderId, Message message);

    public abstract void processPTPMessage(int senderId, Message message);

    public abstract boolean removeObserver(SetMemberInfoObserver observer);

    public abstract void addObserver(SetMemberInfoObserver observer);

}
