/*
 * Server-side skeleton for the MapStringSetObserver interface. A concrete subclass implements
 * putDone, removeDone and clearDone, and the ORB hands each incoming request to _invoke. _invoke
 * looks the operation name up in a sorted table and passes the request stream to the matching
 * private handler. That handler reads the arguments in wire order, calls the abstract callback and
 * returns an empty reply stream. Names not in the table are rejected with BAD_OPERATION.
 */
package sensei.middleware.gmns;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;

public abstract class MapStringSetObserverPOA extends org.omg.PortableServer.Servant 
 implements MapStringSetObserverOperations, InvokeHandler
{

  /**
   * Obtains this servant's object reference through the superclass and narrows it to the typed
   * MapStringSetObserver reference; the ORB overload below does the same against a given ORB.
   */
  public MapStringSetObserver _this() 
  {
    return MapStringSetObserverHelper.narrow(
    super._this_object());
  }

  public MapStringSetObserver _this(org.omg.CORBA.ORB orb) 
  {
    return MapStringSetObserverHelper.narrow(
    super._this_object(orb));
  }

    /**
     * Reads the observable map reference, the key string and the SetMemberInfo value in exactly
     * that order, because the stream holds them sequentially and any other order would misparse
     * the request.
     */
    private OutputStream _OB_op_putDone(InputStream _is, ResponseHandler _rh) {
        sensei.middleware.gmns.MapStringSetObservable _OB_a0 = null;
        java.lang.String _OB_a1;
        sensei.middleware.gmns.SetMemberInfo _OB_a2 = null;

        _OB_a0 = sensei.middleware.gmns.MapStringSetObservableHelper.read(_is);
        _OB_a1 = _is.read_string();
        _OB_a2 = sensei.middleware.gmns.SetMemberInfoHelper.read(_is);

        putDone(_OB_a0, _OB_a1, _OB_a2);
        // The callback returns void, so the reply has no body; it is created only after putDone
        // returns, so an unchecked exception from the callback leaves this method before any reply
        // exists.
        org.omg.CORBA.portable.OutputStream _os = _rh.createReply();

        return _os;
    }

    private OutputStream _OB_op_removeDone(InputStream _is, ResponseHandler _rh) {
        sensei.middleware.gmns.MapStringSetObservable _OB_a0 = null;
        java.lang.String _OB_a1;
        sensei.middleware.gmns.SetMemberInfo _OB_a2 = null;

        _OB_a0 = sensei.middleware.gmns.MapStringSetObservableHelper.read(_is);
        _OB_a1 = _is.read_string();
        _OB_a2 = sensei.middleware.gmns.SetMemberInfoHelper.read(_is);

        removeDone(_OB_a0, _OB_a1, _OB_a2);
        org.omg.CORBA.portable.OutputStream _os = _rh.createReply();

        return _os;
    }

    /**
     * Same shape as the other handlers but with a single argument, the observable map reference.
     */
    private OutputStream _OB_op_clearDone(InputStream _is, ResponseHandler _rh) {
        sensei.middleware.gmns.MapStringSetObservable _OB_a0 = null;

        _OB_a0 = sensei.middleware.gmns.MapStringSetObservableHelper.read(_is);

        clearDone(_OB_a0);
        org.omg.CORBA.portable.OutputStream _os = _rh.createReply();

        return _os;
    }

    // Methods from ::sensei::middleware::gmns::MapStringSetObserver

    public abstract void putDone (sensei.middleware.gmns.MapStringSetObservable map, java.lang.String id, sensei.middleware.gmns.SetMemberInfo info);

    public abstract void removeDone (sensei.middleware.gmns.MapStringSetObservable map, java.lang.String id, sensei.middleware.gmns.SetMemberInfo info);

    public abstract void clearDone (sensei.middleware.gmns.MapStringSetObservable map);

    // Type-specific CORBA::Object operations
    static final String[] _ob_ids_ = {
        "IDL:sensei/middleware/gmns/MapStringSetObserver:1.0"};

    public org.omg.CORBA.portable.OutputStream _invoke(String opName, org.omg.CORBA.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler handler) {
        // Operation names must stay sorted for the binary search
        final String[] ids = {
                                 "clearDone",
                                 "putDone",
                                 "removeDone"};
        org.omg.CORBA.portable.OutputStream out;

        // Arrays.binarySearch gives the index into ids, for example "putDone" yields 1, and a
        // negative value for any name absent from the table, which falls through to default.
        switch (java.util.Arrays.binarySearch(ids, opName)) {
            case 0: // clearDone
                out = _OB_op_clearDone(in, handler);
                break;
            case 1: // putDone
                out = _OB_op_putDone(in, handler);
                break;
            case 2: // removeDone
                out = _OB_op_removeDone(in, handler);
                break;
            default:
                throw new org.omg.CORBA.BAD_OPERATION();
        }

        return out;
    }

    /**
     * Returns the repository IDs in _ob_ids_; the POA and object-id arguments are not consulted.
     */
    public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] tag) {
        return MapStringSetObserverPOA._ob_ids_;
    }

} // class MapStringSetObserverPOA
