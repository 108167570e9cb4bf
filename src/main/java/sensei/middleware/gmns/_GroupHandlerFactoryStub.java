/*
 * Client-side proxy for the single GroupHandlerFactory operation, create. When the target is
 * remote it marshals a request and maps the reply; when it is in the same process it calls the
 * servant directly.
 */
package sensei.middleware.gmns;

import org.omg.CORBA.UNKNOWN;

import sensei.middleware.gms.GroupHandler;

/**
 * Client stub for GroupHandlerFactory.
 */
public class _GroupHandlerFactoryStub extends org.omg.CORBA.portable.ObjectImpl implements GroupHandlerFactory
{
    /**
     * Sole repository id reported by _ids for this proxy.
     */
    private static final String _ob_ids_[] = {"IDL:sensei/middleware/gmns/GroupHandlerFactory:1.0"};
    public String[] _ids() {
        return _ob_ids_;
    }



    public static final java.lang.Class _ob_opsClass = sensei.middleware.gmns.GroupHandlerFactoryOperations.class;

    /**
     * Loops until a result or an exception: a RemarshalException, or a null from
     * _servant_preinvoke, sends control back round the loop to try the call again.
     */
    public GroupHandler create() throws GroupHandlerFactoryException{
        while(true) {
            if(!this._is_local()) {
                org.omg.CORBA.portable.InputStream _is = null;
                try {
                    _is = _invoke(_request("create", true));
                    return GroupHandlerHelper.read(_is);
                }
                 catch(org.omg.CORBA.portable.RemarshalException _rx) {
                }
                catch(org.omg.CORBA.portable.ApplicationException _axx) {
                    String _id = _axx.getId();
                    _is = _axx.getInputStream();
                    // GroupHandlerFactoryException is the only user exception this operation
                    // declares; any other id becomes an UNKNOWN system exception carrying the id.
                    if(_id.equals(sensei.middleware.gmns.GroupHandlerFactoryExceptionHelper.id()))
                        throw sensei.middleware.gmns.GroupHandlerFactoryExceptionHelper.read(_is);
                    else
                        throw new UNKNOWN("Unexpected User Exception: " + _id);
                }
                finally {
                    // Runs on every path, including after a thrown exception, so the reply stream
                    // is always handed back to the ORB.
                    _releaseReply(_is);
                }
            } else {
                // Passes the operations interface so the ORB can check that the local servant
                // implements it before the direct call.
                org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("create", _ob_opsClass);
                if(_so == null)
                    continue;
                sensei.middleware.gmns.GroupHandlerFactoryOperations _self = (sensei.middleware.gmns.GroupHandlerFactoryOperations)_so.servant;
                try {
                    return _self.create();
                }
                finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }


}
