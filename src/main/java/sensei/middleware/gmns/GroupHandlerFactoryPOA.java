/*
 * Server-side skeleton for the GroupHandlerFactory interface. The ORB passes each incoming request
 * to _invoke, which finds the operation by name and dispatches it to a private method that
 * unmarshals the request. That method calls the abstract create() that a subclass supplies. It
 * then writes either the returned GroupHandler or a GroupHandlerFactoryException into the reply.
 * The _this overloads get an object reference for this servant, through the current or the given
 * ORB, and narrow it to the typed interface.
 */
package sensei.middleware.gmns;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

public abstract class GroupHandlerFactoryPOA
        extends Servant
        implements InvokeHandler, sensei.middleware.gmns.GroupHandlerFactoryOperations
{
        /**
         * Repository ids reported by _all_interfaces, whatever POA or object id is passed in.
         */
        static final String _ob_ids_[] = {
                        "IDL:sensei/middleware/gmns/GroupHandlerFactory:1.0"
        };


        public GroupHandlerFactory _this()
        {
                return GroupHandlerFactoryHelper.narrow(super._this_object());
        }


        public GroupHandlerFactory _this(org.omg.CORBA.ORB orb)
        {
                return GroupHandlerFactoryHelper.narrow(super._this_object(orb));
        }


        public String[] _all_interfaces(POA poa, byte objectId[])
        {
                return _ob_ids_;
        }


        public OutputStream _invoke(String method, InputStream _is, org.omg.CORBA.portable.ResponseHandler rh)
        {
                // The names must stay sorted in String.compareTo order for the binary search, and
                // each name's position is its case number in the switch.
                String operations[] = {
                        "create"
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
                // An operation name not in the table leaves the index at -1, which matches no case
                // and ends in BAD_OPERATION.
                switch (_index) {
                case 0:
                        return _OB_op_create(_is, rh);
                }
                throw new BAD_OPERATION();
        }


        private OutputStream _OB_op_create(InputStream _is, org.omg.CORBA.portable.ResponseHandler _rh)
        {
                OutputStream _out = null;
                try
                {
                        sensei.middleware.gms.GroupHandler _result = create();
                        // The normal reply is created only after create() returns, so a failure
                        // never leaves a half-written success reply.
                        _out = _rh.createReply();
                        GroupHandlerHelper.write(_out, _result);
                }
                catch(sensei.middleware.gmns.GroupHandlerFactoryException _ex) {
                        // A declared exception goes back as an exception reply, which the client
                        // stub matches by repository id.
                        _out = _rh.createExceptionReply();
                        GroupHandlerFactoryExceptionHelper.write(_out, _ex);
                }
                return _out;
        }





        public abstract sensei.middleware.gms.GroupHandler create() throws sensei.middleware.gmns.GroupHandlerFactoryException;
}
