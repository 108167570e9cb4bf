/*
 * Client-side CORBA stub for the TransactionsHandler interface: each call either sends a request
 * through the ORB when the target is remote, or calls the servant directly when it is colocated.
 * Both methods use the same retry loop. A RemarshalException, or a null ServantObject from
 * preinvoke, restarts the loop, which then decides again between the remote and local paths. User
 * exceptions in a reply are matched by repository id and rethrown as the typed exceptions the
 * interface declares; any other id becomes CORBA UNKNOWN.
 */
package sensei.middleware.domains;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ServantObject;

public class _TransactionsHandlerStub
        extends ObjectImpl
        implements sensei.middleware.domains.TransactionsHandler
{
        /**
         * Repository id returned by _ids(); the ORB uses it to tell which interface this reference
         * supports.
         */
        private static final String _ob_ids_[] = {
                        "IDL:sensei/middleware/domains/TransactionsHandler:1.0"
        };
        public String[] _ids()
        {
                return _ob_ids_;
        }

        /**
         * Operations interface passed to _servant_preinvoke, so the ORB can check that a colocated
         * servant implements it before the cast further down.
         */
        public static final java.lang.Class _ob_opsClass = sensei.middleware.domains.TransactionsHandlerOperations.class;


        public void startTransaction(sensei.middleware.domains.Monitor monitor) throws sensei.middleware.domains.MonitorException, sensei.middleware.domains.TransactionException, sensei.middleware.domains.MemberStateException
        {
                // The loop ends only through a return or a throw; each continue goes back to the
                // choice between remote and local.
                do {
                        if (!_is_local())
                        {
                                InputStream _in = null;
                                try {
                                        // Passing true asks for a reply, so the caller blocks
                                        // until the operation finishes and can receive its user
                                        // exceptions.
                                        OutputStream _out = _request ("startTransaction", true);
                                        sensei.middleware.domains.MonitorHelper.write(_out, monitor);
                                        // The operation returns void, so the reply body holds
                                        // nothing to read and the method returns as soon as invoke
                                        // succeeds.
                                        _in = _invoke(_out);
                                        {
                                                return;
                                        }
                                } catch(final org.omg.CORBA.portable.RemarshalException _ex) {
                                        // RemarshalException signals that the request must be
                                        // marshalled and sent again, so the loop builds a new
                                        // request from scratch.
                                        continue;
                                } catch(final org.omg.CORBA.portable.ApplicationException _ex) {
                                        String _id = _ex.getId();
                                        // The exception's reply stream is stored in _in so that
                                        // the finally block releases it as well.
                                        _in = _ex.getInputStream();
                                        // The three ids are compared in turn; the matching
                                        // Helper's read consumes the exception body from the
                                        // stream and rebuilds the typed exception.
                                        if(_id.equals(sensei.middleware.domains.MonitorExceptionHelper.id()))
                                        {
                                                throw sensei.middleware.domains.MonitorExceptionHelper.read(_in);
                                        }
                                        if(_id.equals(sensei.middleware.domains.TransactionExceptionHelper.id()))
                                        {
                                                throw sensei.middleware.domains.TransactionExceptionHelper.read(_in);
                                        }
                                        if(_id.equals(sensei.middleware.domains.MemberStateExceptionHelper.id()))
                                        {
                                                throw sensei.middleware.domains.MemberStateExceptionHelper.read(_in);
                                        }
                                        // An id outside the three declared exceptions cannot be
                                        // rethrown as a checked exception, so it is wrapped in the
                                        // system exception UNKNOWN.
                                        throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);

                                }
                                finally {
                                        // Runs on return, retry and throw alike; _in is still null
                                        // when invoke failed before any reply stream was obtained.
                                        _releaseReply (_in);
                                }
                        }
                        // Colocated path: asks the ORB for the local servant; a null result means
                        // direct dispatch cannot be used now, so the loop retries and may take the
                        // remote path.
                        ServantObject _so = _servant_preinvoke("startTransaction", sensei.middleware.domains._TransactionsHandlerStub._ob_opsClass);
                        if (_so == null)
                                continue;
                        // The cast depends on the class check that preinvoke made with
                        // _ob_opsClass.
                        sensei.middleware.domains.TransactionsHandlerOperations _self = (sensei.middleware.domains.TransactionsHandlerOperations) _so.servant;
                        try
                        {
                                _self.startTransaction(monitor);
                                return;
                        }
                        finally
                        {
                                // Every successful preinvoke must be paired with a postinvoke,
                                // including when the servant throws one of the declared
                                // exceptions.
                                _servant_postinvoke(_so);
                        }

                } while(true);
        }

        /**
         * Same flow as startTransaction, except that there are no arguments to marshal before
         * invoking.
         */
        public void endTransaction() throws sensei.middleware.domains.MonitorException, sensei.middleware.domains.TransactionException, sensei.middleware.domains.MemberStateException
        {
                do {
                        if (!_is_local())
                        {
                                InputStream _in = null;
                                try {
                                        OutputStream _out = _request ("endTransaction", true);
                                        _in = _invoke(_out);
                                        {
                                                return;
                                        }
                                } catch(final org.omg.CORBA.portable.RemarshalException _ex) {
                                        continue;
                                } catch(final org.omg.CORBA.portable.ApplicationException _ex) {
                                        String _id = _ex.getId();
                                        _in = _ex.getInputStream();
                                        if(_id.equals(sensei.middleware.domains.MonitorExceptionHelper.id()))
                                        {
                                                throw sensei.middleware.domains.MonitorExceptionHelper.read(_in);
                                        }
                                        if(_id.equals(sensei.middleware.domains.TransactionExceptionHelper.id()))
                                        {
                                                throw sensei.middleware.domains.TransactionExceptionHelper.read(_in);
                                        }
                                        if(_id.equals(sensei.middleware.domains.MemberStateExceptionHelper.id()))
                                        {
                                                throw sensei.middleware.domains.MemberStateExceptionHelper.read(_in);
                                        }
                                        throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);

                                }
                                finally {
                                        _releaseReply (_in);
                                }
                        }
                        ServantObject _so = _servant_preinvoke("endTransaction", sensei.middleware.domains._TransactionsHandlerStub._ob_opsClass);
                        if (_so == null)
                                continue;
                        sensei.middleware.domains.TransactionsHandlerOperations _self = (sensei.middleware.domains.TransactionsHandlerOperations) _so.servant;
                        try
                        {
                                _self.endTransaction();
                                return;
                        }
                        finally
                        {
                                _servant_postinvoke(_so);
                        }

                } while(true);
        }
}
