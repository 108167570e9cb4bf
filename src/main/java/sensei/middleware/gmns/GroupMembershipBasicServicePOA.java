/*
 * Server-side skeleton for the GroupMembershipBasicService interface. _invoke finds the requested
 * operation name in a sorted table and dispatches it to a private handler. Each handler reads the
 * arguments from the request stream in declaration order and calls the matching abstract method
 * that a subclass implements. It then writes either the result or a declared user exception into a
 * reply that it obtains from the ResponseHandler. The _this overloads return this servant's
 * reference narrowed to the typed interface.
 */
package sensei.middleware.gmns;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

public abstract class GroupMembershipBasicServicePOA
        extends Servant
        implements InvokeHandler, sensei.middleware.gmns.GroupMembershipBasicServiceOperations
{
        static final String _ob_ids_[] = {
                        "IDL:sensei/middleware/gmns/GroupMembershipBasicService:1.0"
        };


        public GroupMembershipBasicService _this()
        {
                return GroupMembershipBasicServiceHelper.narrow(super._this_object());
        }


        public GroupMembershipBasicService _this(org.omg.CORBA.ORB orb)
        {
                return GroupMembershipBasicServiceHelper.narrow(super._this_object(orb));
        }


        public String[] _all_interfaces(POA poa, byte objectId[])
        {
                return _ob_ids_;
        }


        public OutputStream _invoke(String method, InputStream _is, org.omg.CORBA.portable.ResponseHandler rh)
        {
                // Sorted, so binary search works. For example, "joinGroup" starts at bounds 0..2,
                // probes middle 1 ("getFactoryCreator" sorts lower), moves the lower bound to 2,
                // and matches there, giving case 2.
                String operations[] = {
                        "createGroup", "getFactoryCreator", "joinGroup"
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
                // Case numbers must track positions in the operations array; adding a name means
                // renumbering the cases after it.
                switch (_index) {
                case 0:
                        return _OB_op_createGroup(_is, rh);

                case 1:
                        return _OB_op_getFactoryCreator(_is, rh);

                case 2:
                        return _OB_op_joinGroup(_is, rh);
                }
                throw new BAD_OPERATION();
        }


        private OutputStream _OB_op_createGroup(InputStream _is, org.omg.CORBA.portable.ResponseHandler _rh)
        {
                OutputStream _out = null;
                try
                {
                        // The single argument is the factory reference that the client wrote, read
                        // back through its Helper.
                        sensei.middleware.gmns.GroupHandlerFactory factory = GroupHandlerFactoryHelper.read(_is);
                        sensei.middleware.gms.GroupHandler _result = createGroup(factory);
                        // The reply stream is created only after createGroup returns, so a thrown
                        // exception goes to a fresh exception reply.
                        _out = _rh.createReply();
                        GroupHandlerHelper.write(_out, _result);
                }
                catch(sensei.middleware.gmns.InvalidGroupHandlerFactoryException _ex) {
                        // Each declared exception has its own catch, which writes the exception
                        // with its Helper so the client can rethrow it by id.
                        _out = _rh.createExceptionReply();
                        InvalidGroupHandlerFactoryExceptionHelper.write(_out, _ex);
                }
                catch(sensei.middleware.gmns.GroupHandlerFactoryException _ex) {
                        _out = _rh.createExceptionReply();
                        GroupHandlerFactoryExceptionHelper.write(_out, _ex);
                }
                return _out;
        }


        private OutputStream _OB_op_getFactoryCreator(InputStream _is, org.omg.CORBA.portable.ResponseHandler _rh)
        {
                OutputStream _out = null;
                // getFactoryCreator declares no user exceptions, so there is no try block, and any
                // runtime exception propagates to the ORB.
                sensei.middleware.gmns.GroupHandlerFactoryCreator _result = getFactoryCreator();
                _out = _rh.createReply();
                GroupHandlerFactoryCreatorHelper.write(_out, _result);
                return _out;
        }


        private OutputStream _OB_op_joinGroup(InputStream _is, org.omg.CORBA.portable.ResponseHandler _rh)
        {
                OutputStream _out = null;
                try
                {
                        // The group reference is read before the factory, matching the argument
                        // order of joinGroup.
                        sensei.middleware.gms.GroupHandler group = GroupHandlerHelper.read(_is);
                        sensei.middleware.gmns.GroupHandlerFactory factory = GroupHandlerFactoryHelper.read(_is);
                        sensei.middleware.gms.GroupHandler _result = joinGroup(group, factory);
                        _out = _rh.createReply();
                        // A GroupHandler result is written into the same kind of reply as in
                        // createGroup.
                        GroupHandlerHelper.write(_out, _result);
                }
                catch(sensei.middleware.gmns.InvalidGroupHandlerException _ex) {
                        _out = _rh.createExceptionReply();
                        InvalidGroupHandlerExceptionHelper.write(_out, _ex);
                }
                catch(sensei.middleware.gmns.InvalidGroupHandlerFactoryException _ex) {
                        _out = _rh.createExceptionReply();
                        InvalidGroupHandlerFactoryExceptionHelper.write(_out, _ex);
                }
                catch(sensei.middleware.gmns.GroupHandlerFactoryException _ex) {
                        _out = _rh.createExceptionReply();
                        GroupHandlerFactoryExceptionHelper.write(_out, _ex);
                }
                return _out;
        }




        /**
         * Implemented by subclasses; the dispatch handlers above are their only callers shown
         * here.
         */
        public abstract sensei.middleware.gms.GroupHandler joinGroup(sensei.middleware.gms.GroupHandler groupHandler, sensei.middleware.gmns.GroupHandlerFactory groupHandlerFactory)
                throws sensei.middleware.gmns.InvalidGroupHandlerException, sensei.middleware.gmns.InvalidGroupHandlerFactoryException, sensei.middleware.gmns.GroupHandlerFactoryException;

        public abstract sensei.middleware.gms.GroupHandler createGroup(sensei.middleware.gmns.GroupHandlerFactory groupHandlerFactory)
                throws sensei.middleware.gmns.InvalidGroupHandlerFactoryException, sensei.middleware.gmns.GroupHandlerFactoryException;

        public abstract sensei.middleware.gmns.GroupHandlerFactoryCreator getFactoryCreator();
}
