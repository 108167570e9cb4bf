/*
 * Server-side skeleton for SetMemberInfoObserver, whose subclass receives addDone and removeDone
 * notifications. _invoke finds the operation by binary search over a sorted two-name table. Each
 * handler reads the observable reference and then a MemberInfo from the request, calls the
 * abstract callback and returns an empty reply. Unknown names raise BAD_OPERATION.
 */
package sensei.middleware.gmns;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;

public abstract class SetMemberInfoObserverPOA extends org.omg.PortableServer.Servant 
 implements SetMemberInfoObserverOperations, InvokeHandler
{

  public SetMemberInfoObserver _this() 
  {
    return SetMemberInfoObserverHelper.narrow(
    super._this_object());
  }

  public SetMemberInfoObserver _this(org.omg.CORBA.ORB orb) 
  {
    return SetMemberInfoObserverHelper.narrow(
    super._this_object(orb));
  }

    /**
     * Arguments are unmarshalled in wire order, observable first and member second; swapping the
     * two reads would misinterpret the request.
     */
    private OutputStream _OB_op_addDone(InputStream _is, ResponseHandler _rh) {
        sensei.middleware.gmns.SetMemberInfoObservable _OB_a0 = null;
        sensei.middleware.gmns.MemberInfo _OB_a1 = null;

        _OB_a0 = sensei.middleware.gmns.SetMemberInfoObservableHelper.read(_is);
        _OB_a1 = sensei.middleware.gmns.MemberInfoHelper.read(_is);

        addDone(_OB_a0, _OB_a1);
        org.omg.CORBA.portable.OutputStream _os = _rh.createReply();

        return _os;
    }

    /**
     * Same layout as addDone; only the callback that receives the arguments differs.
     */
    private OutputStream _OB_op_removeDone(InputStream _is, ResponseHandler _rh) {
        sensei.middleware.gmns.SetMemberInfoObservable _OB_a0 = null;
        sensei.middleware.gmns.MemberInfo _OB_a1 = null;

        _OB_a0 = sensei.middleware.gmns.SetMemberInfoObservableHelper.read(_is);
        _OB_a1 = sensei.middleware.gmns.MemberInfoHelper.read(_is);

        removeDone(_OB_a0, _OB_a1);
        org.omg.CORBA.portable.OutputStream _os = _rh.createReply();

        return _os;
    }

    // Methods from ::sensei::middleware::gmns::SetMemberInfoObserver

    public abstract void addDone (sensei.middleware.gmns.SetMemberInfoObservable vector, sensei.middleware.gmns.MemberInfo member);

    public abstract void removeDone (sensei.middleware.gmns.SetMemberInfoObservable vector, sensei.middleware.gmns.MemberInfo member);

    // Type-specific CORBA::Object operations
    static final String[] _ob_ids_ = {
        "IDL:sensei/middleware/gmns/SetMemberInfoObserver:1.0"};

    public org.omg.CORBA.portable.OutputStream _invoke(String opName, org.omg.CORBA.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler handler) {
        // Operation names must stay sorted for the binary search
        final String[] ids = {
                                 "addDone",
                                 "removeDone"};
        org.omg.CORBA.portable.OutputStream out;

        // "addDone" is index 0 and "removeDone" index 1; names outside the table produce a
        // negative result and the default case.
        switch (java.util.Arrays.binarySearch(ids, opName)) {
            case 0: // addDone
                out = _OB_op_addDone(in, handler);
                break;
            case 1: // removeDone
                out = _OB_op_removeDone(in, handler);
                break;
            default:
                throw new org.omg.CORBA.BAD_OPERATION();
        }

        return out;
    }

    /**
     * Returns the single repository ID in _ob_ids_; neither argument affects the result.
     */
    public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] tag) {
        return SetMemberInfoObserverPOA._ob_ids_;
    }

} // class SetMemberInfoObserverPOA
