/*
 * Client-side CORBA stub for the DynamicSubgroupsUser interface, with three operations. Each one
 * sends a marshalled request through the ORB, or calls the servant directly when the reference
 * resolves to an object in the same process. Each call runs in a loop until it completes: a
 * RemarshalException on the remote path, or a null servant on the local path, starts the attempt
 * again. On the local path the DynamicSubgroupInfo argument is written to an ORB stream and read
 * back, so the servant receives the decoded value rather than the caller's object.
 */
package sensei.middleware.domains;

import org.omg.CORBA.portable.ObjectImpl;

import sensei.middleware.gms.GroupMember;

public class _DynamicSubgroupsUserStub extends ObjectImpl
        implements DynamicSubgroupsUser {

    /**
     * Single repository ID for this interface, returned by _ids when the ORB asks which types this
     * reference supports.
     */
    private static final String[] _ob_ids_ = { "IDL:sensei/middleware/domains/DynamicSubgroupsUser:1.0" };

    public String[] _ids() {
        return _ob_ids_;
    }

    /**
     * Returns the GroupMember that the target supplies when it accepts the subgroup identified by
     * _subgroupId.
     */
    public GroupMember acceptSubgroup(
            int _subgroupId,
            DynamicSubgroupInfo _info
            ) {
        // Every attempt re-checks _is_local, so a retry may take the other path.
        while(true) {
            if( !_is_local() ) {
                org.omg.CORBA.portable.InputStream _in = null;
                try {
                    // The true flag asks for a reply, which carries the returned GroupMember.
                    org.omg.CORBA.portable.OutputStream _out = _request("acceptSubgroup", true);
                    // The write order, subgroup ID then info, must match the order in which the
                    // receiving side reads the arguments.
                    SubgroupIdHelper.write(_out, _subgroupId);
                    DynamicSubgroupInfoHelper.write(_out, _info);
                    _in = _invoke(_out);
                    return GroupMemberHelper.read(_in);
                } catch(org.omg.CORBA.portable.RemarshalException _ex) {
                    // The ORB asks for the request to be rebuilt and sent again, so the loop
                    // restarts rather than failing.
                    continue;
                } catch( org.omg.CORBA.portable.ApplicationException _ex) {
                    // The operation declares no user exceptions, so any application exception is
                    // reported as UNKNOWN carrying its repository ID; _in is set so the finally
                    // block releases that reply too.
                    String _id=_ex.getId();
                    _in = _ex.getInputStream();
                    throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id );
                } finally {
                    // Runs on every exit from the try, including the success return and the thrown
                    // UNKNOWN.
                    _releaseReply(_in);
                }
            } else {
                // Asks for the local servant, passing _ob_opsClass as the type it must implement.
                org.omg.CORBA.portable.ServantObject _so=_servant_preinvoke("acceptSubgroup",
                                                                            _ob_opsClass);
                if( _so == null ) {
                    // A null result means the servant cannot be used locally for this call, so the
                    // loop tries again.
                    continue;
                }
                DynamicSubgroupsUserOperations _self=
                (DynamicSubgroupsUserOperations)_so.servant;
                try {
                    org.omg.CORBA.portable.OutputStream _out =
                    _orb().create_output_stream();
                    // Round-tripping the info through a stream gives the servant a freshly decoded
                    // value, as a remote call would.
                    DynamicSubgroupInfoHelper.write(_out, _info);
                    return _self.acceptSubgroup(
                            _subgroupId,
                            DynamicSubgroupInfoHelper.read(_out.create_input_stream())
                            );
                } finally {
                    // Pairs with the successful _servant_preinvoke above, whether the servant call
                    // returns or throws.
                    _servant_postinvoke(_so);
                }
            }
        }
    }

    /**
     * Same remote and local paths as acceptSubgroup, with the creator's ID sent ahead of the
     * subgroup ID.
     */
    public GroupMember subgroupCreated(
            int _creator,
            int _subgroupId,
            DynamicSubgroupInfo _info
            ) {
        while(true) {
            if( !_is_local() ) {
                org.omg.CORBA.portable.InputStream _in = null;
                try {
                    org.omg.CORBA.portable.OutputStream _out = _request("subgroupCreated", true);
                    // The creator is encoded with the group member ID helper, not the subgroup ID
                    // helper.
                    GroupMemberIdHelper.write(_out, _creator);
                    SubgroupIdHelper.write(_out, _subgroupId);
                    DynamicSubgroupInfoHelper.write(_out, _info);
                    _in = _invoke(_out);
                    return GroupMemberHelper.read(_in);
                } catch(org.omg.CORBA.portable.RemarshalException _ex) {
                    continue;
                } catch( org.omg.CORBA.portable.ApplicationException _ex) {
                    String _id=_ex.getId();
                    _in = _ex.getInputStream();
                    throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id );
                } finally {
                    _releaseReply(_in);
                }
            } else {
                org.omg.CORBA.portable.ServantObject _so=_servant_preinvoke("subgroupCreated",
                        _ob_opsClass);
                if( _so == null ) {
                    continue;
                }
                DynamicSubgroupsUserOperations _self=
                (DynamicSubgroupsUserOperations)_so.servant;
                try {
                    org.omg.CORBA.portable.OutputStream _out =
                    _orb().create_output_stream();
                    DynamicSubgroupInfoHelper.write(_out, _info);
                    return _self.subgroupCreated(
                            _creator,
                            _subgroupId,

                            DynamicSubgroupInfoHelper.read(_out.create_input_stream())
                            );
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }

    /**
     * Returns nothing, yet the request still waits for a reply, so failures on the receiving side
     * reach the caller.
     */
    public void subgroupRemoved(
            int _remover,
            int _subgroupId,
            DynamicSubgroupInfo _info
            ) {
        while(true) {
            if( !_is_local() ) {
                org.omg.CORBA.portable.InputStream _in = null;
                try {
                    org.omg.CORBA.portable.OutputStream _out = _request("subgroupRemoved", true);
                    GroupMemberIdHelper.write(_out, _remover);
                    SubgroupIdHelper.write(_out, _subgroupId);
                    DynamicSubgroupInfoHelper.write(_out, _info);
                    // The reply has no result; it is kept only so the finally block can release
                    // it.
                    _in = _invoke(_out);
                    return;
                } catch(org.omg.CORBA.portable.RemarshalException _ex) {
                    continue;
                } catch( org.omg.CORBA.portable.ApplicationException _ex) {
                    String _id=_ex.getId();
                    _in = _ex.getInputStream();
                    throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id );
                } finally {
                    _releaseReply(_in);
                }
            } else {
                org.omg.CORBA.portable.ServantObject _so=_servant_preinvoke("subgroupRemoved",
                        _ob_opsClass);
                if( _so == null ) {
                    continue;
                }
                DynamicSubgroupsUserOperations _self=
                (DynamicSubgroupsUserOperations)_so.servant;
                try {
                    org.omg.CORBA.portable.OutputStream _out =
                    _orb().create_output_stream();
                    DynamicSubgroupInfoHelper.write(_out, _info);
                    _self.subgroupRemoved(
                            _remover,
                            _subgroupId,

                            DynamicSubgroupInfoHelper.read(_out.create_input_stream())
                            );
                    // The local servant call has no result either, so the method returns once that
                    // call ends.
                    return;
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }
    /**
     * Operations interface that a local servant must implement for the direct call path.
     */
    public static final Class _ob_opsClass = DynamicSubgroupsUserOperations.class;
}
