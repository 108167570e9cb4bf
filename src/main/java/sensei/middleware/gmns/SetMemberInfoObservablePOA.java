/*
 * Server-side skeleton for SetMemberInfoObservable, which only registers and unregisters
 * SetMemberInfoObserver references. _invoke binary-searches a two-entry name table and routes the
 * request to a private handler. That handler unmarshals the observer reference, calls the abstract
 * method the subclass implements and builds the reply. Unknown names raise BAD_OPERATION.
 */
package sensei.middleware.gmns;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;

public abstract class SetMemberInfoObservablePOA extends org.omg.PortableServer.Servant 
 implements SetMemberInfoObservableOperations, InvokeHandler
{

  public SetMemberInfoObservable _this() 
  {
    return SetMemberInfoObservableHelper.narrow(
    super._this_object());
  }

  public SetMemberInfoObservable _this(org.omg.CORBA.ORB orb) 
  {
    return SetMemberInfoObservableHelper.narrow(
    super._this_object(orb));
  }

    /**
     * addObserver returns void, so an empty reply is created after the call completes.
     */
    private OutputStream _OB_op_addObserver(InputStream _is, ResponseHandler _rh) {
        sensei.middleware.gmns.SetMemberInfoObserver _OB_a0 = null;

        _OB_a0 = sensei.middleware.gmns.SetMemberInfoObserverHelper.read(_is);

        addObserver(_OB_a0);
        org.omg.CORBA.portable.OutputStream _os = _rh.createReply();

        return _os;
    }

    /**
     * The boolean from removeObserver is the only content of the reply body.
     */
    private OutputStream _OB_op_removeObserver(InputStream _is, ResponseHandler _rh) {
        boolean _OB_result = false;
        sensei.middleware.gmns.SetMemberInfoObserver _OB_a0 = null;

        _OB_a0 = sensei.middleware.gmns.SetMemberInfoObserverHelper.read(_is);

        _OB_result = removeObserver(_OB_a0);

        org.omg.CORBA.portable.OutputStream _os = _rh.createReply();
        _os.write_boolean(_OB_result);

        return _os;
    }

    // Methods from ::sensei::middleware::gmns::SetMemberInfoObservable

    public abstract void addObserver (sensei.middleware.gmns.SetMemberInfoObserver observer);

    public abstract boolean removeObserver (sensei.middleware.gmns.SetMemberInfoObserver observer);

    // Type-specific CORBA::Object operations
    static final String[] _ob_ids_ = {
        "IDL:sensei/middleware/gmns/SetMemberInfoObservable:1.0"};

    public org.omg.CORBA.portable.OutputStream _invoke(String opName, org.omg.CORBA.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler handler) {
        // Operation names must stay sorted for the binary search
        final String[] ids = {
                                 "addObserver",
                                 "removeObserver"};
        org.omg.CORBA.portable.OutputStream out;

        // "addObserver" maps to index 0 and "removeObserver" to 1; any other name gives a negative
        // index and takes the default case.
        switch (java.util.Arrays.binarySearch(ids, opName)) {
            case 0: // addObserver
                out = _OB_op_addObserver(in, handler);
                break;
            case 1: // removeObserver
                out = _OB_op_removeObserver(in, handler);
                break;
            default:
                throw new org.omg.CORBA.BAD_OPERATION();
        }

        return out;
    }

    /**
     * Returns the single repository ID in _ob_ids_ whatever POA and object id are passed.
     */
    public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] tag) {
        return SetMemberInfoObservablePOA._ob_ids_;
    }

} // class SetMemberInfoObservablePOA
