/*
 * Server-side skeleton for the MapStringSetObservable interface, which registers and unregisters
 * remote MapStringSetObserver references. _invoke finds the operation name in a sorted two-entry
 * table and dispatches it to a handler. That handler reads the observer reference, calls the
 * abstract method that a subclass implements, and builds the reply. Neither operation declares
 * user exceptions, so no handler writes an exception reply.
 */
package sensei.middleware.gmns;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

public abstract class MapStringSetObservablePOA
        extends Servant
        implements InvokeHandler, sensei.middleware.gmns.MapStringSetObservableOperations
{
        static final String _ob_ids_[] = {
                        "IDL:sensei/middleware/gmns/MapStringSetObservable:1.0"
        };


        public MapStringSetObservable _this()
        {
                return MapStringSetObservableHelper.narrow(super._this_object());
        }


        public MapStringSetObservable _this(org.omg.CORBA.ORB orb)
        {
                return MapStringSetObservableHelper.narrow(super._this_object(orb));
        }


        public String[] _all_interfaces(POA poa, byte objectId[])
        {
                return _ob_ids_;
        }


        public OutputStream _invoke(String method, InputStream _is, org.omg.CORBA.portable.ResponseHandler rh)
        {
                // Sorted order matters for the binary search. For example, "removeObserver" probes
                // index 0 ("addObserver" sorts lower) and then matches at index 1.
                String operations[] = {
                        "addObserver", "removeObserver"
                };
                int _upper = operations.length - 1;
                int _lower = 0;
                int _index = -1;
                int _compare;
                // binary search over the sorted operation names; _index stays -1 if not found
                while(_upper >= _lower)
                {
                        int _middle = (_upper + _lower) / 2;
                        _compare = operations[_middle].compareTo(method);
                        if(_compare == 0)
                        {
                                _index = _middle;
                                break;
                        }
                        if(_compare > 0)
                                _upper = _middle - 1;
                        else
                                _lower = _middle + 1;
                }
                // An unmatched name leaves the index at -1 and ends in BAD_OPERATION.
                switch (_index) {
                case 0:
                        return _OB_op_addObserver(_is, rh);

                case 1:
                        return _OB_op_removeObserver(_is, rh);
                }
                throw new BAD_OPERATION();
        }


        private OutputStream _OB_op_addObserver(InputStream _is, org.omg.CORBA.portable.ResponseHandler _rh)
        {
                OutputStream _out = null;
                // The observer is the request's only argument.
                sensei.middleware.gmns.MapStringSetObserver observer = MapStringSetObserverHelper.read(_is);
                addObserver(observer);
                // addObserver returns void, so the reply body stays empty.
                _out = _rh.createReply();
                return _out;
        }


        private OutputStream _OB_op_removeObserver(InputStream _is, org.omg.CORBA.portable.ResponseHandler _rh)
        {
                OutputStream _out = null;
                sensei.middleware.gmns.MapStringSetObserver observer = MapStringSetObserverHelper.read(_is);
                // The boolean returned by the subclass is the only value written into the reply
                // body.
                boolean _result = removeObserver(observer);
                _out = _rh.createReply();
                _out.write_boolean(_result);
                return _out;
        }



        /**
         * Implemented by the subclass; its boolean result is sent back to the caller unchanged.
         */
        public abstract boolean removeObserver(sensei.middleware.gmns.MapStringSetObserver mapStringSetObserver);

        public abstract void addObserver(sensei.middleware.gmns.MapStringSetObserver mapStringSetObserver);
}
