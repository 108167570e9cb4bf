/*
 * Server-side skeleton for the GroupMembershipNamingService interface. _invoke runs a binary
 * search over six sorted operation names and routes each request to a private handler. Each
 * handler unmarshals the arguments in order, calls the abstract method that a subclass implements,
 * and fills a reply from the ResponseHandler. Handlers that declare user exceptions catch them and
 * write exception replies instead. The MemberStateException helper comes from the domains package,
 * because that exception is defined there.
 */
package sensei.middleware.gmns;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

import sensei.middleware.domains.MemberStateExceptionHelper;

public abstract class GroupMembershipNamingServicePOA
        extends Servant
        implements InvokeHandler, sensei.middleware.gmns.GroupMembershipNamingServiceOperations
{
        /**
         * Single repository id returned by _all_interfaces for every object id.
         */
        static final String _ob_ids_[] = {
                        "IDL:sensei/middleware/gmns/GroupMembershipNamingService:1.0"
        };


        public GroupMembershipNamingService _this()
        {
                return GroupMembershipNamingServiceHelper.narrow(super._this_object());
        }


        public GroupMembershipNamingService _this(org.omg.CORBA.ORB orb)
        {
                return GroupMembershipNamingServiceHelper.narrow(super._this_object(orb));
        }


        public String[] _all_interfaces(POA poa, byte objectId[])
        {
                return _ob_ids_;
        }


        public OutputStream _invoke(String method, InputStream _is, org.omg.CORBA.portable.ResponseHandler rh)
        {
                // Kept in compareTo order. For example, "leaveGroup" probes index 2 ("getGroup",
                // lower), then 4 ("getValidGroupServer", lower), then matches at 5.
                String operations[] = {
                        "findAndJoinGroup", "getFactoryCreator", "getGroup", "getGroupServer", "getValidGroupServer", "leaveGroup"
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
                // Each case number equals the name's index in operations; -1 from a failed search
                // falls through to BAD_OPERATION.
                switch (_index) {
                case 0:
                        return _OB_op_findAndJoinGroup(_is, rh);

                case 1:
                        return _OB_op_getFactoryCreator(_is, rh);

                case 2:
                        return _OB_op_getGroup(_is, rh);

                case 3:
                        return _OB_op_getGroupServer(_is, rh);

                case 4:
                        return _OB_op_getValidGroupServer(_is, rh);

                case 5:
                        return _OB_op_leaveGroup(_is, rh);
                }
                throw new BAD_OPERATION();
        }


        private OutputStream _OB_op_findAndJoinGroup(InputStream _is, org.omg.CORBA.portable.ResponseHandler _rh)
        {
                OutputStream _out = null;
                try
                {
                        // Read order is groupName, factory, memberName, server, the same as the
                        // client's write order; reading out of order would misparse the stream.
                        String groupName = _is.read_string();
                        sensei.middleware.gmns.GroupHandlerFactory factory = GroupHandlerFactoryHelper.read(_is);
                        String memberName = _is.read_string();
                        sensei.middleware.gmns.ReplicatedServer server = ReplicatedServerHelper.read(_is);
                        sensei.middleware.gms.GroupHandler _result = findAndJoinGroup(groupName, factory, memberName, server);
                        _out = _rh.createReply();
                        GroupHandlerHelper.write(_out, _result);
                }
                catch(sensei.middleware.domains.MemberStateException _ex) {
                        _out = _rh.createExceptionReply();
                        MemberStateExceptionHelper.write(_out, _ex);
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


        private OutputStream _OB_op_getFactoryCreator(InputStream _is, org.omg.CORBA.portable.ResponseHandler _rh)
        {
                OutputStream _out = null;
                // No declared exceptions, so the result is marshalled directly with no try block.
                sensei.middleware.gmns.GroupHandlerFactoryCreator _result = getFactoryCreator();
                _out = _rh.createReply();
                GroupHandlerFactoryCreatorHelper.write(_out, _result);
                return _out;
        }


        private OutputStream _OB_op_getGroup(InputStream _is, org.omg.CORBA.portable.ResponseHandler _rh)
        {
                OutputStream _out = null;
                try
                {
                        String groupName = _is.read_string();
                        // Returns a sequence of servers, marshalled as a whole list by
                        // ReplicatedServersListHelper.
                        sensei.middleware.gmns.ReplicatedServer _result[] = getGroup(groupName);
                        _out = _rh.createReply();
                        ReplicatedServersListHelper.write(_out, _result);
                }
                catch(sensei.middleware.domains.MemberStateException _ex) {
                        _out = _rh.createExceptionReply();
                        MemberStateExceptionHelper.write(_out, _ex);
                }
                return _out;
        }


        private OutputStream _OB_op_getGroupServer(InputStream _is, org.omg.CORBA.portable.ResponseHandler _rh)
        {
                OutputStream _out = null;
                try
                {
                        // groupName is read before memberName, the same order in which the client
                        // wrote them.
                        String groupName = _is.read_string();
                        String memberName = _is.read_string();
                        sensei.middleware.gmns.ReplicatedServer _result = getGroupServer(groupName, memberName);
                        _out = _rh.createReply();
                        ReplicatedServerHelper.write(_out, _result);
                }
                catch(sensei.middleware.domains.MemberStateException _ex) {
                        _out = _rh.createExceptionReply();
                        MemberStateExceptionHelper.write(_out, _ex);
                }
                return _out;
        }


        private OutputStream _OB_op_getValidGroupServer(InputStream _is, org.omg.CORBA.portable.ResponseHandler _rh)
        {
                OutputStream _out = null;
                try
                {
                        // Only a group name is sent; the servant picks which server to return.
                        String groupName = _is.read_string();
                        sensei.middleware.gmns.ReplicatedServer _result = getValidGroupServer(groupName);
                        _out = _rh.createReply();
                        ReplicatedServerHelper.write(_out, _result);
                }
                catch(sensei.middleware.domains.MemberStateException _ex) {
                        _out = _rh.createExceptionReply();
                        MemberStateExceptionHelper.write(_out, _ex);
                }
                return _out;
        }


        private OutputStream _OB_op_leaveGroup(InputStream _is, org.omg.CORBA.portable.ResponseHandler _rh)
        {
                OutputStream _out = null;
                // leaveGroup declares no exceptions and returns void, so the reply is created with
                // an empty body.
                String groupName = _is.read_string();
                sensei.middleware.gms.GroupHandler groupHandler = GroupHandlerHelper.read(_is);
                leaveGroup(groupName, groupHandler);
                _out = _rh.createReply();
                return _out;
        }






        /**
         * Abstract operations for the subclass; the parameter order matches the order in which the
         * handlers above read them from the stream.
         */
        public abstract sensei.middleware.gmns.ReplicatedServer getValidGroupServer(String s) throws sensei.middleware.domains.MemberStateException;

        public abstract sensei.middleware.gmns.ReplicatedServer getGroupServer(String s, String s1) throws sensei.middleware.domains.MemberStateException;

        public abstract sensei.middleware.gmns.ReplicatedServer[] getGroup(String s) throws sensei.middleware.domains.MemberStateException;

        public abstract void leaveGroup(String s, sensei.middleware.gms.GroupHandler groupHandler);

        public abstract sensei.middleware.gms.GroupHandler findAndJoinGroup(String s, sensei.middleware.gmns.GroupHandlerFactory groupHandlerFactory, String s1, sensei.middleware.gmns.ReplicatedServer replicatedServer)
                throws sensei.middleware.domains.MemberStateException, sensei.middleware.gmns.InvalidGroupHandlerFactoryException, sensei.middleware.gmns.GroupHandlerFactoryException;

        public abstract sensei.middleware.gmns.GroupHandlerFactoryCreator getFactoryCreator();
}
