/*
 * Client-side proxy for the group membership service, with getFactoryCreator, createGroup and
 * joinGroup. Each method loops over the same choice: marshal a remote request and turn user
 * exception ids back into typed exceptions, or call a co-located servant between
 * _servant_preinvoke and _servant_postinvoke. A RemarshalException or a null ServantObject sends
 * control round the loop to retry the call.
 */
package sensei.middleware.gmns;

import org.omg.CORBA.UNKNOWN;

import sensei.middleware.gms.GroupHandler;

/**
 * Client stub for GroupMembershipBasicService.
 */
public class _GroupMembershipBasicServiceStub extends org.omg.CORBA.portable.ObjectImpl implements GroupMembershipBasicService
{
    /**
     * Sole repository id reported by _ids.
     */
    private static final String _ob_ids_[] = {"IDL:sensei/middleware/gmns/GroupMembershipBasicService:1.0"};
    public String[] _ids() {
        return _ob_ids_;
    }



    /**
     * Type handed to _servant_preinvoke so a local servant is used only if it implements these
     * operations.
     */
    public static final java.lang.Class _ob_opsClass = sensei.middleware.gmns.GroupMembershipBasicServiceOperations.class;

    /**
     * No user exceptions are declared, so any ApplicationException in the remote path is reported
     * as UNKNOWN.
     */
    public GroupHandlerFactoryCreator getFactoryCreator(){
        while(true) {
            if(!this._is_local()) {
                org.omg.CORBA.portable.InputStream _is = null;
                try {
                    // The request carries no arguments; true asks the ORB to wait for a reply.
                    _is = _invoke(_request("getFactoryCreator", true));
                    return GroupHandlerFactoryCreatorHelper.read(_is);
                }
                 catch(org.omg.CORBA.portable.RemarshalException _rx) {
                }
                catch(org.omg.CORBA.portable.ApplicationException _axx) {
                    String _id = _axx.getId();
                    _is = _axx.getInputStream();
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                }
                finally {
                    // Releases the reply stream on every exit path, including when an exception is
                    // being thrown.
                    _releaseReply(_is);
                }
            } else {
                org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("getFactoryCreator", _ob_opsClass);
                if(_so == null)
                    continue;
                sensei.middleware.gmns.GroupMembershipBasicServiceOperations _self = (sensei.middleware.gmns.GroupMembershipBasicServiceOperations)_so.servant;
                try {
                    GroupHandlerFactoryCreator $result = null;
                    $result = _self.getFactoryCreator();
                    // In the local case the result is written to an ORB stream and read back, so
                    // the caller receives the reference the same way it would after a remote call.
                    org.omg.CORBA.portable.OutputStream $out = _orb().create_output_stream();
                    GroupHandlerFactoryCreatorHelper.write($out, $result);
                    $result = GroupHandlerFactoryCreatorHelper.read($out.create_input_stream());
                    return $result;
                }
                finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }

    /**
     * Marshals the factory reference as the only argument; unlike getFactoryCreator, the local
     * path returns the servant's result without a stream round trip.
     */
    public GroupHandler createGroup(final GroupHandlerFactory factory) throws InvalidGroupHandlerFactoryException, GroupHandlerFactoryException{
        while(true) {
            if(!this._is_local()) {
                org.omg.CORBA.portable.InputStream _is = null;
                try {
                    org.omg.CORBA.portable.OutputStream _os = null;
                    _os = _request("createGroup", true);
                    GroupHandlerFactoryHelper.write(_os, factory);
                    _is = _invoke(_os);
                    return GroupHandlerHelper.read(_is);
                }
                 catch(org.omg.CORBA.portable.RemarshalException _rx) {
                }
                catch(org.omg.CORBA.portable.ApplicationException _axx) {
                    String _id = _axx.getId();
                    _is = _axx.getInputStream();
                    // The id is checked against each declared user exception in turn; the first
                    // match is read from the stream and thrown, and an id matching none of them
                    // becomes UNKNOWN.
                    if(_id.equals(sensei.middleware.gmns.InvalidGroupHandlerFactoryExceptionHelper.id()))
                        throw sensei.middleware.gmns.InvalidGroupHandlerFactoryExceptionHelper.read(_is);
                    else
                        if(_id.equals(sensei.middleware.gmns.GroupHandlerFactoryExceptionHelper.id()))
                            throw sensei.middleware.gmns.GroupHandlerFactoryExceptionHelper.read(_is);
                        else
                            throw new UNKNOWN("Unexpected User Exception: " + _id);
                }
                finally {
                    _releaseReply(_is);
                }
            } else {
                // A null ServantObject means the local call cannot proceed right now, so the loop
                // tries again from the top.
                org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("createGroup", _ob_opsClass);
                if(_so == null)
                    continue;
                sensei.middleware.gmns.GroupMembershipBasicServiceOperations _self = (sensei.middleware.gmns.GroupMembershipBasicServiceOperations)_so.servant;
                try {
                    return _self.createGroup(factory);
                }
                finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }

    /**
     * Arguments are marshalled as group, then factory, which must match the order the server-side
     * skeleton reads them in.
     */
    public GroupHandler joinGroup(final GroupHandler group, final GroupHandlerFactory factory) throws InvalidGroupHandlerException, InvalidGroupHandlerFactoryException, GroupHandlerFactoryException{
        while(true) {
            if(!this._is_local()) {
                org.omg.CORBA.portable.InputStream _is = null;
                try {
                    org.omg.CORBA.portable.OutputStream _os = null;
                    _os = _request("joinGroup", true);
                    GroupHandlerHelper.write(_os, group);
                    GroupHandlerFactoryHelper.write(_os, factory);
                    _is = _invoke(_os);
                    return GroupHandlerHelper.read(_is);
                }
                 catch(org.omg.CORBA.portable.RemarshalException _rx) {
                }
                catch(org.omg.CORBA.portable.ApplicationException _axx) {
                    String _id = _axx.getId();
                    _is = _axx.getInputStream();
                    // Three declared user exceptions are checked in sequence:
                    // InvalidGroupHandlerException, then InvalidGroupHandlerFactoryException, then
                    // GroupHandlerFactoryException; anything else is UNKNOWN.
                    if(_id.equals(sensei.middleware.gmns.InvalidGroupHandlerExceptionHelper.id()))
                        throw sensei.middleware.gmns.InvalidGroupHandlerExceptionHelper.read(_is);
                    else
                        if(_id.equals(sensei.middleware.gmns.InvalidGroupHandlerFactoryExceptionHelper.id()))
                            throw sensei.middleware.gmns.InvalidGroupHandlerFactoryExceptionHelper.read(_is);
                        else
                            if(_id.equals(sensei.middleware.gmns.GroupHandlerFactoryExceptionHelper.id()))
                                throw sensei.middleware.gmns.GroupHandlerFactoryExceptionHelper.read(_is);
                            else
                                throw new UNKNOWN("Unexpected User Exception: " + _id);
                }
                finally {
                    _releaseReply(_is);
                }
            } else {
                org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("joinGroup", _ob_opsClass);
                if(_so == null)
                    continue;
                sensei.middleware.gmns.GroupMembershipBasicServiceOperations _self = (sensei.middleware.gmns.GroupMembershipBasicServiceOperations)_so.servant;
                try {
                    return _self.joinGroup(group, factory);
                }
                finally {
                    // Pairs with _servant_preinvoke and runs even if joinGroup throws, so every
                    // preinvoke is always matched by a postinvoke.
                    _servant_postinvoke(_so);
                }
            }
        }
    }


}
