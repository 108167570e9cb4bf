/*
 * Client-side CORBA stub for the SenseiGMSMember interface: each public operation turns a Java
 * call into a request on the object this stub refers to and returns the decoded reply. Every
 * operation follows the same loop: if _is_local() is false it marshals the arguments into a
 * request stream, invokes it and reads the result; otherwise it asks the ORB for the in-process
 * servant and calls the SenseiGMSMemberOperations method on it directly. Both paths retry from the
 * top of the loop when the ORB asks for it. The static _ob_opsClass, loaded once through
 * loadClass, is the type every local path hands to _servant_preinvoke.
 */
package sensei.middleware.gms;

import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.ServantObject;

/**
 * All inherited ObjectImpl calls used here (_request, _invoke, _is_local, _servant_preinvoke, _orb
 * and the rest) forward to the ORB delegate attached to this object, so a stub made with the
 * no-argument constructor needs a delegate set before any operation is called.
 */
public class _SenseiGMSMemberStub
        extends ObjectImpl
        implements SenseiGMSMember
{

    // Constructors

    public _SenseiGMSMemberStub()
    {
        super();
    }


    /**
     * Get the IDs of the interfaces implemented by this object.
     */

    public String[] _ids()
    {


        // Returns the shared static array itself rather than a copy, so a caller that writes into
        // the result changes the list for every instance of this stub.
        return __ids;
    }

    /**
     * Repository IDs, most-derived first; the GroupHandler entry lets type checks such as _is_a
     * against that base interface succeed on this stub.
     */
    private final static String[] __ids = {
            "IDL:sensei/middleware/gms/SenseiGMSMember:1.0",
            "IDL:sensei/middleware/gms/GroupHandler:1.0"
    };

    // Type-specific CORBA::Object operations

    public boolean receiveToken(int src, Token tk)
    {

        // Holds the servant granted by _servant_preinvoke for the current pass; it is only
        // meaningful inside the local branch and must be given back through _servant_postinvoke.
        ServantObject $so = null;

        // The loop exists only for retries: each return or throw leaves it, while a remarshal
        // request or a null servant restarts the whole call, including the local-or-remote test.
        while (true)
        {
            // _is_local is evaluated on every pass, so a retry can switch from the remote path to
            // the local one or back.
            if (!_is_local())
            {
                org.omg.CORBA.portable.InputStream $in = null;

                try
                {
                    // The true flag tells the ORB a reply is expected, so _invoke below waits for
                    // it and returns its stream.
                    org.omg.CORBA.portable.OutputStream $out = _request("receiveToken", true);

                    // Arguments are written in the operation's declared order, member id then
                    // token; the receiving skeleton reads them back in the same order, so swapping
                    // these two lines would corrupt the request. For receiveToken(3, tk), the id 3
                    // goes in first, then the token's fields.
                    sensei.middleware.gms.GroupMemberIdHelper.write($out, src);
                    sensei.middleware.gms.TokenHelper.write($out, tk);
                    // Sends the request and blocks for the reply; system exceptions from the ORB
                    // propagate out of the method unchanged, since only remarshal and application
                    // exceptions are caught.
                    $in = _invoke($out);

                    // The reply body is a single boolean, returned as it is to the caller.
                    return $in.read_boolean();


                }
                catch (org.omg.CORBA.portable.RemarshalException $rm)
                {
                    // The ORB throws this when the request must be marshalled again, for example
                    // after a location forward; continue builds a fresh request from scratch on
                    // the next pass.
                    continue;
                }
                catch (org.omg.CORBA.portable.ApplicationException $ex)
                {
                    // receiveToken declares no user exceptions, so any application exception here
                    // is unexpected; only its repository ID is kept for the message.
                    String _id = $ex.getId();
                    // Storing the exception's stream in $in lets the finally block release it like
                    // a normal reply.
                    $in = $ex.getInputStream();

                    // UNKNOWN is an unchecked CORBA system exception, so callers see a runtime
                    // error naming the unexpected exception's ID rather than a typed result.
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                }
                finally
                {
                    // Runs on return, continue and throw alike; $in is still null when the failure
                    // came before _invoke returned, in which case there is no reply stream to
                    // release.
                    _releaseReply($in);
                }
            }
            else
            {
                // The operation name and _ob_opsClass let the ORB check that the colocated servant
                // implements SenseiGMSMemberOperations before handing it out.
                $so = _servant_preinvoke("receiveToken", _ob_opsClass);
                // A null result means no usable local servant was granted; the loop starts over
                // and re-tests _is_local instead of calling anything.
                if ($so == null) continue;
                // The cast cannot fail for a servant that passed the _ob_opsClass check made by
                // _servant_preinvoke.
                sensei.middleware.gms.SenseiGMSMemberOperations $self =
                        (sensei.middleware.gms.SenseiGMSMemberOperations) $so.servant;

                try
                {
                    // On the local path the int and the Token reference are passed straight to the
                    // servant with no marshalling, so the servant works on the caller's own Token
                    // object.
                    return $self.receiveToken(src, tk);

                }
                finally
                {
                    // Pairs with the _servant_preinvoke above and runs even when the servant
                    // throws, so every granted servant is handed back exactly once per pass.
                    _servant_postinvoke($so);
                }

            }
        } // end while
    }

// ------------------------------------------------------------------------

    public boolean receiveView(int src, InternalView v, Token tk)
    {

        ServantObject $so = null;

        while (true)
        {
            if (!_is_local())
            {
                org.omg.CORBA.portable.InputStream $in = null;

                try
                {
                    org.omg.CORBA.portable.OutputStream $out = _request("receiveView", true);

                    // Same declared order as the skeleton expects: member id, view, token.
                    sensei.middleware.gms.GroupMemberIdHelper.write($out, src);
                    sensei.middleware.gms.InternalViewHelper.write($out, v);
                    sensei.middleware.gms.TokenHelper.write($out, tk);
                    $in = _invoke($out);

                    return $in.read_boolean();


                }
                catch (org.omg.CORBA.portable.RemarshalException $rm)
                {
                    continue;
                }
                catch (org.omg.CORBA.portable.ApplicationException $ex)
                {
                    String _id = $ex.getId();
                    $in = $ex.getInputStream();

                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                }
                finally
                {
                    _releaseReply($in);
                }
            }
            else
            {
                $so = _servant_preinvoke("receiveView", _ob_opsClass);
                if ($so == null) continue;
                sensei.middleware.gms.SenseiGMSMemberOperations $self =
                        (sensei.middleware.gms.SenseiGMSMemberOperations) $so.servant;

                try
                {
                    // Both the InternalView and the Token are passed by reference, unlike the
                    // message lists in receiveMessages, which are copied.
                    return $self.receiveView(src, v, tk);

                }
                finally
                {
                    _servant_postinvoke($so);
                }

            }
        } // end while
    }

// ------------------------------------------------------------------------

    public boolean receiveMessages(int src, Message[] ms, MessageId rm)
    {

        ServantObject $so = null;

        while (true)
        {
            if (!_is_local())
            {
                org.omg.CORBA.portable.InputStream $in = null;

                try
                {
                    org.omg.CORBA.portable.OutputStream $out = _request("receiveMessages", true);

                    sensei.middleware.gms.GroupMemberIdHelper.write($out, src);
                    // The whole Message array goes out as one list, followed by the MessageId.
                    sensei.middleware.gms.MessageListHelper.write($out, ms);
                    sensei.middleware.gms.MessageIdHelper.write($out, rm);
                    $in = _invoke($out);

                    return $in.read_boolean();


                }
                catch (org.omg.CORBA.portable.RemarshalException $rm)
                {
                    continue;
                }
                catch (org.omg.CORBA.portable.ApplicationException $ex)
                {
                    String _id = $ex.getId();
                    $in = $ex.getInputStream();

                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                }
                finally
                {
                    _releaseReply($in);
                }
            }
            else
            {
                // From here the local path differs from receiveToken: only the message list goes
                // through a marshalling round trip.
                $so = _servant_preinvoke("receiveMessages", _ob_opsClass);
                if ($so == null) continue;
                sensei.middleware.gms.SenseiGMSMemberOperations $self =
                        (sensei.middleware.gms.SenseiGMSMemberOperations) $so.servant;

                try
                {
                    // Local call: pass a copy of the messages so the servant cannot alter the caller's array
                    org.omg.CORBA.portable.OutputStream $out = _orb().create_output_stream();
                    sensei.middleware.gms.MessageListHelper.write($out, ms);
                    // Only the list is rebuilt from the stream; the MessageId rm is still passed
                    // as the caller's own object.
                    return $self.receiveMessages(src,
                            sensei.middleware.gms.MessageListHelper.read($out.create_input_stream()),
                            rm);

                }
                finally
                {
                    _servant_postinvoke($so);
                }

            }
        } // end while
    }

// ------------------------------------------------------------------------

    public boolean confirmMessages(int src, MessageId mi)
    {

        ServantObject $so = null;

        while (true)
        {
            if (!_is_local())
            {
                org.omg.CORBA.portable.InputStream $in = null;

                try
                {
                    org.omg.CORBA.portable.OutputStream $out = _request("confirmMessages", true);

                    sensei.middleware.gms.GroupMemberIdHelper.write($out, src);
                    // confirmMessages carries just a member id and a MessageId, so the local path
                    // below needs no copying.
                    sensei.middleware.gms.MessageIdHelper.write($out, mi);
                    $in = _invoke($out);

                    return $in.read_boolean();


                }
                catch (org.omg.CORBA.portable.RemarshalException $rm)
                {
                    continue;
                }
                catch (org.omg.CORBA.portable.ApplicationException $ex)
                {
                    String _id = $ex.getId();
                    $in = $ex.getInputStream();

                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                }
                finally
                {
                    _releaseReply($in);
                }
            }
            else
            {
                $so = _servant_preinvoke("confirmMessages", _ob_opsClass);
                if ($so == null) continue;
                sensei.middleware.gms.SenseiGMSMemberOperations $self =
                        (sensei.middleware.gms.SenseiGMSMemberOperations) $so.servant;

                try
                {
                    return $self.confirmMessages(src, mi);

                }
                finally
                {
                    _servant_postinvoke($so);
                }

            }
        } // end while
    }

// ------------------------------------------------------------------------

    public boolean receivePTPMessages(int src, Message[] m, MessageId mi)
    {

        ServantObject $so = null;

        while (true)
        {
            if (!_is_local())
            {
                org.omg.CORBA.portable.InputStream $in = null;

                try
                {
                    org.omg.CORBA.portable.OutputStream $out = _request("receivePTPMessages", true);

                    sensei.middleware.gms.GroupMemberIdHelper.write($out, src);
                    // Point-to-point messages use the same list encoding as receiveMessages.
                    sensei.middleware.gms.MessageListHelper.write($out, m);
                    sensei.middleware.gms.MessageIdHelper.write($out, mi);
                    $in = _invoke($out);

                    return $in.read_boolean();


                }
                catch (org.omg.CORBA.portable.RemarshalException $rm)
                {
                    continue;
                }
                catch (org.omg.CORBA.portable.ApplicationException $ex)
                {
                    String _id = $ex.getId();
                    $in = $ex.getInputStream();

                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                }
                finally
                {
                    _releaseReply($in);
                }
            }
            else
            {
                $so = _servant_preinvoke("receivePTPMessages", _ob_opsClass);
                if ($so == null) continue;
                sensei.middleware.gms.SenseiGMSMemberOperations $self =
                        (sensei.middleware.gms.SenseiGMSMemberOperations) $so.servant;

                try
                {
                    // Writing m into a fresh ORB output stream and reading it back through
                    // MessageListHelper gives the servant a newly decoded array built from the
                    // stream instead of the caller's array; mi is passed through untouched.
                    org.omg.CORBA.portable.OutputStream $out = _orb().create_output_stream();
                    sensei.middleware.gms.MessageListHelper.write($out, m);
                    return $self.receivePTPMessages(src,
                            sensei.middleware.gms.MessageListHelper.read($out.create_input_stream()),
                            mi);

                }
                finally
                {
                    _servant_postinvoke($so);
                }

            }
        } // end while
    }

// ------------------------------------------------------------------------

    public AllowTokenRecoveryAnswer allowTokenRecovery(int src, InternalViewId newViewId)
    {

        ServantObject $so = null;

        while (true)
        {
            if (!_is_local())
            {
                org.omg.CORBA.portable.InputStream $in = null;

                try
                {
                    org.omg.CORBA.portable.OutputStream $out = _request("allowTokenRecovery", true);

                    sensei.middleware.gms.GroupMemberIdHelper.write($out, src);
                    sensei.middleware.gms.InternalViewIdHelper.write($out, newViewId);
                    $in = _invoke($out);

                    // The reply is a structured AllowTokenRecoveryAnswer decoded by its helper
                    // instead of a boolean; any error while decoding propagates as it is.
                    sensei.middleware.gms.AllowTokenRecoveryAnswer $result = sensei.middleware.gms.AllowTokenRecoveryAnswerHelper.read($in);
                    return $result;


                }
                catch (org.omg.CORBA.portable.RemarshalException $rm)
                {
                    continue;
                }
                catch (org.omg.CORBA.portable.ApplicationException $ex)
                {
                    String _id = $ex.getId();
                    $in = $ex.getInputStream();

                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                }
                finally
                {
                    _releaseReply($in);
                }
            }
            else
            {
                $so = _servant_preinvoke("allowTokenRecovery", _ob_opsClass);
                if ($so == null) continue;
                sensei.middleware.gms.SenseiGMSMemberOperations $self =
                        (sensei.middleware.gms.SenseiGMSMemberOperations) $so.servant;

                try
                {
                    // The local path returns whatever object the servant builds, with no
                    // marshalling round trip.
                    return $self.allowTokenRecovery(src, newViewId);

                }
                finally
                {
                    _servant_postinvoke($so);
                }

            }
        } // end while
    }

// ------------------------------------------------------------------------

    public boolean recoverToken(int groupMemberId)
    {

        ServantObject $so = null;

        while (true)
        {
            if (!_is_local())
            {
                org.omg.CORBA.portable.InputStream $in = null;

                try
                {
                    org.omg.CORBA.portable.OutputStream $out = _request("recoverToken", true);

                    // The single argument is a member id written with GroupMemberIdHelper, the
                    // same encoding used for src in the other operations.
                    sensei.middleware.gms.GroupMemberIdHelper.write($out, groupMemberId);
                    $in = _invoke($out);

                    return $in.read_boolean();


                }
                catch (org.omg.CORBA.portable.RemarshalException $rm)
                {
                    continue;
                }
                catch (org.omg.CORBA.portable.ApplicationException $ex)
                {
                    String _id = $ex.getId();
                    $in = $ex.getInputStream();

                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                }
                finally
                {
                    _releaseReply($in);
                }
            }
            else
            {
                $so = _servant_preinvoke("recoverToken", _ob_opsClass);
                if ($so == null) continue;
                sensei.middleware.gms.SenseiGMSMemberOperations $self =
                        (sensei.middleware.gms.SenseiGMSMemberOperations) $so.servant;

                try
                {
                    return $self.recoverToken(groupMemberId);

                }
                finally
                {
                    _servant_postinvoke($so);
                }

            }
        } // end while
    }

// ------------------------------------------------------------------------

    public boolean addGroupMember(SenseiGMSMember newMember)
    {

        ServantObject $so = null;

        while (true)
        {
            if (!_is_local())
            {
                org.omg.CORBA.portable.InputStream $in = null;

                try
                {
                    org.omg.CORBA.portable.OutputStream $out = _request("addGroupMember", true);

                    // SenseiGMSMemberHelper writes an object reference, so the remote side
                    // receives a reference to newMember, not a copy of its state.
                    sensei.middleware.gms.SenseiGMSMemberHelper.write($out, newMember);
                    $in = _invoke($out);

                    return $in.read_boolean();


                }
                catch (org.omg.CORBA.portable.RemarshalException $rm)
                {
                    continue;
                }
                catch (org.omg.CORBA.portable.ApplicationException $ex)
                {
                    String _id = $ex.getId();
                    $in = $ex.getInputStream();

                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                }
                finally
                {
                    _releaseReply($in);
                }
            }
            else
            {
                $so = _servant_preinvoke("addGroupMember", _ob_opsClass);
                if ($so == null) continue;
                sensei.middleware.gms.SenseiGMSMemberOperations $self =
                        (sensei.middleware.gms.SenseiGMSMemberOperations) $so.servant;

                try
                {
                    // Locally the same newMember reference is handed to the servant.
                    return $self.addGroupMember(newMember);

                }
                finally
                {
                    _servant_postinvoke($so);
                }

            }
        } // end while
    }

// ------------------------------------------------------------------------

    public boolean createGroup()
    {

        ServantObject $so = null;

        while (true)
        {
            if (!_is_local())
            {
                org.omg.CORBA.portable.InputStream $in = null;

                try
                {
                    // createGroup takes no arguments, so the request carries only the operation
                    // name before it is invoked.
                    org.omg.CORBA.portable.OutputStream $out = _request("createGroup", true);

                    $in = _invoke($out);

                    return $in.read_boolean();


                }
                catch (org.omg.CORBA.portable.RemarshalException $rm)
                {
                    continue;
                }
                catch (org.omg.CORBA.portable.ApplicationException $ex)
                {
                    String _id = $ex.getId();
                    $in = $ex.getInputStream();

                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                }
                finally
                {
                    _releaseReply($in);
                }
            }
            else
            {
                $so = _servant_preinvoke("createGroup", _ob_opsClass);
                if ($so == null) continue;
                sensei.middleware.gms.SenseiGMSMemberOperations $self =
                        (sensei.middleware.gms.SenseiGMSMemberOperations) $so.servant;

                try
                {
                    return $self.createGroup();

                }
                finally
                {
                    _servant_postinvoke($so);
                }

            }
        } // end while
    }

// ------------------------------------------------------------------------

    public boolean joinGroup(SenseiGMSMember member)
    {

        ServantObject $so = null;

        while (true)
        {
            if (!_is_local())
            {
                org.omg.CORBA.portable.InputStream $in = null;

                try
                {
                    org.omg.CORBA.portable.OutputStream $out = _request("joinGroup", true);

                    // As in addGroupMember, the member is sent as an object reference.
                    sensei.middleware.gms.SenseiGMSMemberHelper.write($out, member);
                    $in = _invoke($out);

                    return $in.read_boolean();


                }
                catch (org.omg.CORBA.portable.RemarshalException $rm)
                {
                    continue;
                }
                catch (org.omg.CORBA.portable.ApplicationException $ex)
                {
                    String _id = $ex.getId();
                    $in = $ex.getInputStream();

                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                }
                finally
                {
                    _releaseReply($in);
                }
            }
            else
            {
                $so = _servant_preinvoke("joinGroup", _ob_opsClass);
                if ($so == null) continue;
                sensei.middleware.gms.SenseiGMSMemberOperations $self =
                        (sensei.middleware.gms.SenseiGMSMemberOperations) $so.servant;

                try
                {
                    return $self.joinGroup(member);

                }
                finally
                {
                    _servant_postinvoke($so);
                }

            }
        } // end while
    }

// ------------------------------------------------------------------------

    public int getGroupMemberId()
    {

        ServantObject $so = null;

        while (true)
        {
            if (!_is_local())
            {
                org.omg.CORBA.portable.InputStream $in = null;

                try
                {
                    org.omg.CORBA.portable.OutputStream $out = _request("getGroupMemberId", true);

                    $in = _invoke($out);

                    // The reply holds just the member id; GroupMemberIdHelper reads it back as an
                    // int, so a reply carrying 5 makes this method return 5.
                    return sensei.middleware.gms.GroupMemberIdHelper.read($in);


                }
                catch (org.omg.CORBA.portable.RemarshalException $rm)
                {
                    continue;
                }
                catch (org.omg.CORBA.portable.ApplicationException $ex)
                {
                    String _id = $ex.getId();
                    $in = $ex.getInputStream();

                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                }
                finally
                {
                    _releaseReply($in);
                }
            }
            else
            {
                $so = _servant_preinvoke("getGroupMemberId", _ob_opsClass);
                if ($so == null) continue;
                sensei.middleware.gms.SenseiGMSMemberOperations $self =
                        (sensei.middleware.gms.SenseiGMSMemberOperations) $so.servant;

                try
                {
                    return $self.getGroupMemberId();

                }
                finally
                {
                    _servant_postinvoke($so);
                }

            }
        } // end while
    }

// ------------------------------------------------------------------------

    public boolean isValidGroup()
    {

        ServantObject $so = null;

        while (true)
        {
            if (!_is_local())
            {
                org.omg.CORBA.portable.InputStream $in = null;

                try
                {
                    org.omg.CORBA.portable.OutputStream $out = _request("isValidGroup", true);

                    $in = _invoke($out);

                    // Argument-less query like createGroup; the boolean reply is returned
                    // unchanged.
                    return $in.read_boolean();


                }
                catch (org.omg.CORBA.portable.RemarshalException $rm)
                {
                    continue;
                }
                catch (org.omg.CORBA.portable.ApplicationException $ex)
                {
                    String _id = $ex.getId();
                    $in = $ex.getInputStream();

                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                }
                finally
                {
                    _releaseReply($in);
                }
            }
            else
            {
                $so = _servant_preinvoke("isValidGroup", _ob_opsClass);
                if ($so == null) continue;
                sensei.middleware.gms.SenseiGMSMemberOperations $self =
                        (sensei.middleware.gms.SenseiGMSMemberOperations) $so.servant;

                try
                {
                    return $self.isValidGroup();

                }
                finally
                {
                    _servant_postinvoke($so);
                }

            }
        } // end while
    }

// ------------------------------------------------------------------------

    public boolean leaveGroup()
    {

        ServantObject $so = null;

        while (true)
        {
            if (!_is_local())
            {
                org.omg.CORBA.portable.InputStream $in = null;

                try
                {
                    org.omg.CORBA.portable.OutputStream $out = _request("leaveGroup", true);

                    $in = _invoke($out);

                    // Another argument-less call; the result comes only from the reply's boolean.
                    return $in.read_boolean();


                }
                catch (org.omg.CORBA.portable.RemarshalException $rm)
                {
                    continue;
                }
                catch (org.omg.CORBA.portable.ApplicationException $ex)
                {
                    String _id = $ex.getId();
                    $in = $ex.getInputStream();

                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                }
                finally
                {
                    _releaseReply($in);
                }
            }
            else
            {
                $so = _servant_preinvoke("leaveGroup", _ob_opsClass);
                if ($so == null) continue;
                sensei.middleware.gms.SenseiGMSMemberOperations $self =
                        (sensei.middleware.gms.SenseiGMSMemberOperations) $so.servant;

                try
                {
                    return $self.leaveGroup();

                }
                finally
                {
                    _servant_postinvoke($so);
                }

            }
        } // end while
    }

// ------------------------------------------------------------------------

    public boolean castMessage(Message msg)
    {

        ServantObject $so = null;

        while (true)
        {
            if (!_is_local())
            {
                org.omg.CORBA.portable.InputStream $in = null;

                try
                {
                    org.omg.CORBA.portable.OutputStream $out = _request("castMessage", true);

                    // One Message is encoded with MessageHelper rather than the list helper used
                    // for arrays.
                    sensei.middleware.gms.MessageHelper.write($out, msg);
                    $in = _invoke($out);

                    return $in.read_boolean();


                }
                catch (org.omg.CORBA.portable.RemarshalException $rm)
                {
                    continue;
                }
                catch (org.omg.CORBA.portable.ApplicationException $ex)
                {
                    String _id = $ex.getId();
                    $in = $ex.getInputStream();

                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                }
                finally
                {
                    _releaseReply($in);
                }
            }
            else
            {
                $so = _servant_preinvoke("castMessage", _ob_opsClass);
                if ($so == null) continue;
                sensei.middleware.gms.SenseiGMSMemberOperations $self =
                        (sensei.middleware.gms.SenseiGMSMemberOperations) $so.servant;

                try
                {
                    // The message takes the same stream round trip as the lists in
                    // receiveMessages, so the servant gets a separately decoded Message object.
                    org.omg.CORBA.portable.OutputStream $out = _orb().create_output_stream();
                    sensei.middleware.gms.MessageHelper.write($out, msg);
                    return $self.castMessage(sensei.middleware.gms.MessageHelper.read($out.create_input_stream()));

                }
                finally
                {
                    _servant_postinvoke($so);
                }

            }
        } // end while
    }

// ------------------------------------------------------------------------

    public boolean sendMessage(int dest, Message msg)
    {

        ServantObject $so = null;

        while (true)
        {
            if (!_is_local())
            {
                org.omg.CORBA.portable.InputStream $in = null;

                try
                {
                    org.omg.CORBA.portable.OutputStream $out = _request("sendMessage", true);

                    // The destination member id precedes the message, matching the parameter order
                    // of sendMessage.
                    sensei.middleware.gms.GroupMemberIdHelper.write($out, dest);
                    sensei.middleware.gms.MessageHelper.write($out, msg);
                    $in = _invoke($out);

                    return $in.read_boolean();


                }
                catch (org.omg.CORBA.portable.RemarshalException $rm)
                {
                    continue;
                }
                catch (org.omg.CORBA.portable.ApplicationException $ex)
                {
                    String _id = $ex.getId();
                    $in = $ex.getInputStream();

                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                }
                finally
                {
                    _releaseReply($in);
                }
            }
            else
            {
                $so = _servant_preinvoke("sendMessage", _ob_opsClass);
                if ($so == null) continue;
                sensei.middleware.gms.SenseiGMSMemberOperations $self =
                        (sensei.middleware.gms.SenseiGMSMemberOperations) $so.servant;

                try
                {
                    // Only msg is copied through the stream; dest is a plain int and is passed as
                    // it is.
                    org.omg.CORBA.portable.OutputStream $out = _orb().create_output_stream();
                    sensei.middleware.gms.MessageHelper.write($out, msg);
                    return $self.sendMessage(dest, sensei.middleware.gms.MessageHelper.read($out.create_input_stream()));

                }
                finally
                {
                    _servant_postinvoke($so);
                }

            }
        } // end while
    }

    /**
     * During class initialization operationsClassCache still holds its default null, so this
     * initializer loads the operations class once and stores it in both fields; every local path
     * then passes this value to _servant_preinvoke.
     */
    public static final Class _ob_opsClass =
            (_SenseiGMSMemberStub.operationsClassCache == null)
                    ? (_SenseiGMSMemberStub.operationsClassCache = loadClass("sensei.middleware.gms.SenseiGMSMemberOperations"))
                    : _SenseiGMSMemberStub.operationsClassCache;

    /**
     * Package-private cache for the loaded operations class; it receives its value as a side
     * effect of the _ob_opsClass initializer above.
     */
    static Class operationsClassCache;

    /**
     * Turns a checked lookup failure into an Error so it can be thrown from a static initializer,
     * where checked exceptions are not allowed.
     */
    static Class loadClass(String className)
    {
        try
        {
            // Class.forName resolves the name through this class's own loader, so
            // SenseiGMSMemberOperations must be visible to that loader.
            return Class.forName(className);
        }
        catch (ClassNotFoundException ex)
        {
            // Because NoClassDefFoundError is itself an Error, it propagates out of static
            // initialization as it is, and this stub class becomes unusable.
            throw new NoClassDefFoundError(ex.getMessage());
        }


    }


} // class _SenseiGMSMemberStub
