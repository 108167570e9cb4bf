/*
 * Client-side proxy for a DomainGroupHandler object. Each IDL operation either marshals its
 * arguments into a request and decodes the reply, or calls the servant directly when that servant
 * lives in the same ORB. Every operation runs inside an endless loop. First comes a remote attempt
 * that retries on RemarshalException and maps user exceptions by repository id. Then comes a
 * co-located attempt, bracketed by _servant_preinvoke and _servant_postinvoke, which restarts the
 * loop when no servant is handed out. The only shared state is the static repository-id list and
 * the static operations class; both are fixed when the class loads.
 */
package sensei.middleware.domains;

import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;

public class _DomainGroupHandlerStub extends org.omg.CORBA.portable.ObjectImpl implements sensei.middleware.domains.DomainGroupHandler {
	
	/**
	 * Repository ids of the interface and its IDL bases, with the most derived first. The bases
	 * listed here match the operations interfaces that the local paths below type their servant
	 * variable as: GroupHandler, GroupMember, PropertiesHandler, SubgroupsHandler and
	 * TransactionsHandler. Adding a base interface to the IDL means adding its id here as well, or
	 * this stub will not report it.
	 */
	private static final String[] _ob_ids_ = {
			"IDL:sensei/middleware/domains/DomainGroupHandler:1.0", 
			"IDL:sensei/middleware/gms/GroupHandler:1.0", 
			"IDL:sensei/middleware/gms/GroupMember:1.0", 
			"IDL:sensei/middleware/domains/PropertiesHandler:1.0", 
			"IDL:sensei/middleware/domains/SubgroupsHandler:1.0", 
			"IDL:sensei/middleware/domains/TransactionsHandler:1.0"
	};

	/**
	 * Returns the one static array, so every stub instance reports the same ids.
	 */
	@Override
	public String[] _ids() {
		return _ob_ids_;
	}
	
	/**
	 * Sets the member's behaviour on view changes. The mode is an IDL enum, written with its
	 * helper on the remote path and passed unchanged on the local path. MemberStateException is
	 * the only user exception this operation declares, so it is the only one decoded into its
	 * typed form.
	 */
	@Override
	public void setBehaviourMode(sensei.middleware.domains.BehaviourOnViewChanges mode) throws sensei.middleware.domains.MemberStateException {
		// The loop lets a call start over. After a RemarshalException, or when no local servant is
		// handed out, control returns to the _is_local test and the remote or local path is chosen
		// again.
		while (true) {
			// Remote path, taken whenever the servant is not co-located with this ORB.
			if (!_is_local()) {
				// Declared outside the try so the finally block can release whichever reply stream
				// was obtained, either the normal reply or the body of a user-exception reply. It
				// is still null if _invoke fails before either exists.
				InputStream _in = null;
				try {
					// The operation name must match the IDL name exactly, because the server
					// dispatches on this string. The true flag asks for a reply; a void operation
					// needs one too, so that user exceptions can come back.
					OutputStream _out = _request("setBehaviourMode", true);
					// Arguments are written in IDL parameter order. Here there is just the one
					// enum value.
					sensei.middleware.domains.BehaviourOnViewChangesHelper.write(_out, mode);
					// Sends the request and waits for the reply. A re-targeted request is
					// signalled with RemarshalException, and a user exception raised by the server
					// with ApplicationException.
					_in = _invoke(_out);
					// Returning from inside the try still runs the finally block, so the reply
					// stream is released on the success path as well.
					return;
				} catch (RemarshalException _ex) {
					// the request has to be sent again
					continue;
				} catch (ApplicationException _ex) {
					// The reply carries the repository id of the user exception the server threw.
					// It is compared with the id of each exception this operation declares.
					String _id = _ex.getId();
					// Assigning the exception body to _in lets the finally block release it once
					// the typed exception has been decoded from it.
					_in = _ex.getInputStream();
					if (_id.equals(sensei.middleware.domains.MemberStateExceptionHelper.id())) {
						// The helper decodes the exception body and the typed exception is
						// rethrown to the caller.
						throw sensei.middleware.domains.MemberStateExceptionHelper.read(_in);
					} else {
						// Any other id was not declared for this operation, so it is reported as
						// the system exception UNKNOWN, with the id included in the message.
						throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
					}
				} finally {
					// Runs on every exit from the try, after any result or exception body has
					// already been read, so the stream is never released before it is decoded.
					_releaseReply(_in);
				}
			}

			// Co-located path. The ORB is asked for the local servant, which must implement the
			// operations interface held in _ob_opsClass.
			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("setBehaviourMode", _ob_opsClass);
			// A null result means the servant cannot be called directly right now. The loop
			// repeats and _is_local is evaluated again, which may send the call down the remote
			// path instead.
			if (_so == null) {
				continue;
			}
			// The servant is cast to the full operations interface. The enum argument is passed as
			// is, without going through a stream.
			sensei.middleware.domains.DomainGroupHandlerOperations _self = (sensei.middleware.domains.DomainGroupHandlerOperations) _so.servant;
			try {
				// On this path, exceptions thrown by the servant reach the caller unchanged; they
				// are not mapped to UNKNOWN the way unexpected remote user exceptions are.
				_self.setBehaviourMode(mode);
			} finally {
				// Every successful preinvoke must be paired with a postinvoke, so the call sits in
				// finally and runs even when the servant throws.
				_servant_postinvoke(_so);
			}

			// Leaves the loop after one local call; only the null-servant case loops again.
			return;
		}
	}

	/**
	 * Installs the coordinator elector. The elector is an object reference, written by its helper
	 * on the remote path and handed straight to the servant on the local path. The one declared
	 * user exception is MemberStateException; any other user-exception id becomes UNKNOWN.
	 */
	@Override
	public void setCoordinatorElector(sensei.middleware.domains.CoordinatorElector elector) throws sensei.middleware.domains.MemberStateException {
		while (true) {
			if (!_is_local()) {
				InputStream _in = null;
				try {
					OutputStream _out = _request("setCoordinatorElector", true);
					// The helper writes the elector as an object reference, so the server receives
					// a reference to the same object and not a copy of its state.
					sensei.middleware.domains.CoordinatorElectorHelper.write(_out, elector);
					_in = _invoke(_out);
					return;
				} catch (RemarshalException _ex) {
					// the request has to be sent again
					continue;
				} catch (ApplicationException _ex) {
					String _id = _ex.getId();
					_in = _ex.getInputStream();
					if (_id.equals(sensei.middleware.domains.MemberStateExceptionHelper.id())) {
						throw sensei.middleware.domains.MemberStateExceptionHelper.read(_in);
					} else {
						throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
					}
				} finally {
					_releaseReply(_in);
				}
			}

			// Same local dispatch as setBehaviourMode, naming this operation so the ORB can look
			// up the servant for it.
			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("setCoordinatorElector", _ob_opsClass);
			if (_so == null) {
				continue;
			}
			sensei.middleware.domains.DomainGroupHandlerOperations _self = (sensei.middleware.domains.DomainGroupHandlerOperations) _so.servant;
			try {
				// Locally the servant receives the caller's own elector reference.
				_self.setCoordinatorElector(elector);
			} finally {
				_servant_postinvoke(_so);
			}

			return;
		}
	}

	/**
	 * Registers the domain group user as an object reference. Apart from the argument type, it
	 * follows the same pattern as setCoordinatorElector: one argument, no result, and
	 * MemberStateException as the only mapped user exception.
	 */
	@Override
	public void setDomainGroupUser(sensei.middleware.domains.DomainGroupUser user) throws sensei.middleware.domains.MemberStateException {
		while (true) {
			if (!_is_local()) {
				InputStream _in = null;
				try {
					OutputStream _out = _request("setDomainGroupUser", true);
					// The user reference is the only argument on the wire.
					sensei.middleware.domains.DomainGroupUserHelper.write(_out, user);
					_in = _invoke(_out);
					return;
				} catch (RemarshalException _ex) {
					// the request has to be sent again
					continue;
				} catch (ApplicationException _ex) {
					String _id = _ex.getId();
					_in = _ex.getInputStream();
					if (_id.equals(sensei.middleware.domains.MemberStateExceptionHelper.id())) {
						throw sensei.middleware.domains.MemberStateExceptionHelper.read(_in);
					} else {
						throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
					}
				} finally {
					_releaseReply(_in);
				}
			}

			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("setDomainGroupUser", _ob_opsClass);
			if (_so == null) {
				continue;
			}
			sensei.middleware.domains.DomainGroupHandlerOperations _self = (sensei.middleware.domains.DomainGroupHandlerOperations) _so.servant;
			try {
				// The reference is passed straight to the servant; no stream is involved on the
				// local path.
				_self.setDomainGroupUser(user);
			} finally {
				_servant_postinvoke(_so);
			}

			return;
		}
	}

	/**
	 * Fetches the ids of the stateful members. The request carries no arguments, and the reply is
	 * decoded by the GroupMemberIdList helper into an int array. Both paths return from inside
	 * their try, so the loop repeats only through continue.
	 */
	@Override
	public int[] getStatefulMembers() throws sensei.middleware.domains.MemberStateException {
		while (true) {
			if (!_is_local()) {
				InputStream _in = null;
				try {
					OutputStream _out = _request("getStatefulMembers", true);
					_in = _invoke(_out);
					// The array is decoded before the finally block releases the reply stream,
					// because the return expression is evaluated first.
					return sensei.middleware.domains.GroupMemberIdListHelper.read(_in);
				} catch (RemarshalException _ex) {
					// the request has to be sent again
					continue;
				} catch (ApplicationException _ex) {
					String _id = _ex.getId();
					_in = _ex.getInputStream();
					if (_id.equals(sensei.middleware.domains.MemberStateExceptionHelper.id())) {
						throw sensei.middleware.domains.MemberStateExceptionHelper.read(_in);
					} else {
						throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
					}
				} finally {
					_releaseReply(_in);
				}
			}

			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("getStatefulMembers", _ob_opsClass);
			if (_so == null) {
				continue;
			}
			sensei.middleware.domains.DomainGroupHandlerOperations _self = (sensei.middleware.domains.DomainGroupHandlerOperations) _so.servant;
			try {
				// The servant's array is returned directly; _servant_postinvoke still runs before
				// the caller receives it.
				return _self.getStatefulMembers();
			} finally {
				_servant_postinvoke(_so);
			}
		}
	}

	/**
	 * Sends a domain message with a boolean flag and returns the boolean from the reply. The
	 * server must read the two arguments in the order they are written here: message first, then
	 * flag. On the local path the message is first passed through an ORB stream, so the servant
	 * gets the decoded value and not the caller's object.
	 */
	@Override
	public boolean syncCastDomainMessage(sensei.middleware.domains.DomainMessage message, boolean flag) throws sensei.middleware.domains.MemberStateException {
		while (true) {
			if (!_is_local()) {
				InputStream _in = null;
				try {
					OutputStream _out = _request("syncCastDomainMessage", true);
					sensei.middleware.domains.DomainMessageHelper.write(_out, message);
					// The flag follows the message on the wire. Swapping these two writes would
					// misalign what the server reads.
					_out.write_boolean(flag);
					_in = _invoke(_out);
					// The boolean result is the entire reply body.
					return _in.read_boolean();
				} catch (RemarshalException _ex) {
					// the request has to be sent again
					continue;
				} catch (ApplicationException _ex) {
					String _id = _ex.getId();
					_in = _ex.getInputStream();
					if (_id.equals(sensei.middleware.domains.MemberStateExceptionHelper.id())) {
						throw sensei.middleware.domains.MemberStateExceptionHelper.read(_in);
					} else {
						throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
					}
				} finally {
					_releaseReply(_in);
				}
			}

			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("syncCastDomainMessage", _ob_opsClass);
			if (_so == null) {
				continue;
			}
			sensei.middleware.domains.DomainGroupHandlerOperations _self = (sensei.middleware.domains.DomainGroupHandlerOperations) _so.servant;
			try {

				// Local path: the message is written to a fresh output stream from this stub's
				// ORB, in the same encoding the remote path uses.
				org.omg.CORBA.portable.OutputStream _ob_os = _orb().create_output_stream();
				sensei.middleware.domains.DomainMessageHelper.write(_ob_os, message);
				// The bytes just written are reopened as an input stream, and message is rebound
				// to the value decoded from them. The servant therefore receives what a remote
				// caller would deliver, not the caller's reference.
				org.omg.CORBA.portable.InputStream _ob_is = _ob_os.create_input_stream();
				message = sensei.middleware.domains.DomainMessageHelper.read(_ob_is);

				// flag is a primitive, so it is passed without the stream round trip.
				return _self.syncCastDomainMessage(message, flag);

			} finally {
				_servant_postinvoke(_so);
			}
		}
	}

	/**
	 * Reports that the last synchronously cast domain message has been processed. It has no
	 * arguments and no result. Two user exceptions are declared, and each is matched by repository
	 * id. The ids differ, so the order of the checks does not change which exception is thrown.
	 */
	@Override
	public void syncCastDomainMessageProcessed() throws sensei.middleware.domains.MemberStateException, sensei.middleware.domains.SyncCastDomainMessageProcessedException {
		while (true) {
			if (!_is_local()) {
				InputStream _in = null;
				try {
					OutputStream _out = _request("syncCastDomainMessageProcessed", true);
					_in = _invoke(_out);
					return;
				} catch (RemarshalException _ex) {
					// the request has to be sent again
					continue;
				} catch (ApplicationException _ex) {
					String _id = _ex.getId();
					_in = _ex.getInputStream();
					if (_id.equals(sensei.middleware.domains.MemberStateExceptionHelper.id())) {
						throw sensei.middleware.domains.MemberStateExceptionHelper.read(_in);
					} else if (_id.equals(sensei.middleware.domains.SyncCastDomainMessageProcessedExceptionHelper.id())) {
						throw sensei.middleware.domains.SyncCastDomainMessageProcessedExceptionHelper.read(_in);
					} else {
						throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
					}
				} finally {
					_releaseReply(_in);
				}
			}

			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("syncCastDomainMessageProcessed", _ob_opsClass);
			if (_so == null) {
				continue;
			}
			sensei.middleware.domains.DomainGroupHandlerOperations _self = (sensei.middleware.domains.DomainGroupHandlerOperations) _so.servant;
			try {
				_self.syncCastDomainMessageProcessed();
			} finally {
				_servant_postinvoke(_so);
			}

			return;
		}
	}

	/**
	 * Returns this member's id in the group. The operation is inherited from GroupHandler and
	 * declares no user exceptions, so any ApplicationException becomes UNKNOWN. The GroupMemberId
	 * helper reads the id as an int.
	 */
	@Override
	public int getGroupMemberId() {
		while (true) {
			if (!_is_local()) {
				InputStream _in = null;
				try {
					OutputStream _out = _request("getGroupMemberId", true);
					_in = _invoke(_out);
					// The int result is read before the reply stream is released in finally.
					return sensei.middleware.gms.GroupMemberIdHelper.read(_in);
				} catch (RemarshalException _ex) {
					// the request has to be sent again
					continue;
				} catch (ApplicationException _ex) {
					String _id = _ex.getId();
					_in = _ex.getInputStream();
					// With no declared exceptions, there is nothing to decode; only the id is put
					// into the UNKNOWN message.
					throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
				} finally {
					_releaseReply(_in);
				}
			}

			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("getGroupMemberId", _ob_opsClass);
			if (_so == null) {
				continue;
			}
			// The variable has the GroupHandler operations type, which is enough for this
			// inherited operation. The cast still targets the full DomainGroupHandler operations
			// interface, since the servant implements all of it.
			sensei.middleware.gms.GroupHandlerOperations _self = (sensei.middleware.domains.DomainGroupHandlerOperations) _so.servant;
			try {
				return _self.getGroupMemberId();
			} finally {
				_servant_postinvoke(_so);
			}
		}
	}

	/**
	 * Asks whether the group is valid. There are no arguments, the reply body is a single boolean
	 * read straight from the stream, and there are no declared user exceptions.
	 */
	@Override
	public boolean isValidGroup() {
		while (true) {
			if (!_is_local()) {
				InputStream _in = null;
				try {
					OutputStream _out = _request("isValidGroup", true);
					_in = _invoke(_out);
					return _in.read_boolean();
				} catch (RemarshalException _ex) {
					// the request has to be sent again
					continue;
				} catch (ApplicationException _ex) {
					String _id = _ex.getId();
					_in = _ex.getInputStream();
					throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
				} finally {
					_releaseReply(_in);
				}
			}

			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("isValidGroup", _ob_opsClass);
			if (_so == null) {
				continue;
			}
			// The GroupHandler operations type covers this operation, as it does for
			// getGroupMemberId.
			sensei.middleware.gms.GroupHandlerOperations _self = (sensei.middleware.domains.DomainGroupHandlerOperations) _so.servant;
			try {
				return _self.isValidGroup();
			} finally {
				_servant_postinvoke(_so);
			}

		}
	}

	/**
	 * Asks the member to leave the group and returns the server's boolean answer. It has the same
	 * shape as isValidGroup: no arguments, a boolean reply, and every user exception id turned
	 * into UNKNOWN.
	 */
	@Override
	public boolean leaveGroup() {
		while (true) {
			if (!_is_local()) {
				InputStream _in = null;
				try {
					OutputStream _out = _request("leaveGroup", true);
					_in = _invoke(_out);
					return _in.read_boolean();
				} catch (RemarshalException _ex) {
					// the request has to be sent again
					continue;
				} catch (ApplicationException _ex) {
					String _id = _ex.getId();
					_in = _ex.getInputStream();
					throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
				} finally {
					_releaseReply(_in);
				}
			}

			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("leaveGroup", _ob_opsClass);
			if (_so == null) {
				continue;
			}
			sensei.middleware.gms.GroupHandlerOperations _self = (sensei.middleware.domains.DomainGroupHandlerOperations) _so.servant;
			try {
				// The local path returns the servant's boolean directly, and postinvoke runs
				// afterwards in finally.
				return _self.leaveGroup();
			} finally {
				_servant_postinvoke(_so);
			}

		}
	}

	/**
	 * Casts a gms Message to the group and returns the boolean reply. The remote path writes only
	 * the message. The local path passes the message through an ORB stream before calling the
	 * servant, as syncCastDomainMessage does.
	 */
	@Override
	public boolean castMessage(sensei.middleware.gms.Message message) {
		while (true) {
			if (!_is_local()) {
				InputStream _in = null;
				try {
					OutputStream _out = _request("castMessage", true);
					// The message helper writes the whole message into the request body.
					sensei.middleware.gms.MessageHelper.write(_out, message);
					_in = _invoke(_out);
					return _in.read_boolean();
				} catch (RemarshalException _ex) {
					// the request has to be sent again
					continue;
				} catch (ApplicationException _ex) {
					String _id = _ex.getId();
					_in = _ex.getInputStream();
					throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
				} finally {
					_releaseReply(_in);
				}
			}

			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("castMessage", _ob_opsClass);
			if (_so == null) {
				continue;
			}
			sensei.middleware.gms.GroupHandlerOperations _self = (sensei.middleware.domains.DomainGroupHandlerOperations) _so.servant;
			try {

				// The message is encoded with the same helper the remote path uses, so the local
				// servant sees exactly the decoded form.
				org.omg.CORBA.portable.OutputStream _ob_os = _orb().create_output_stream();
				sensei.middleware.gms.MessageHelper.write(_ob_os, message);
				org.omg.CORBA.portable.InputStream _ob_is = _ob_os.create_input_stream();
				// message is replaced by the decoded value, and that value is what the servant
				// receives.
				message = sensei.middleware.gms.MessageHelper.read(_ob_is);

				return _self.castMessage(message);

			} finally {
				_servant_postinvoke(_so);
			}
		}
	}

	/**
	 * Sends a message to one member and returns the boolean reply. The target id is written first
	 * with the GroupMemberId helper, then the message. Locally only the message goes through the
	 * stream round trip; the int target is passed as is.
	 */
	@Override
	public boolean sendMessage(int target, sensei.middleware.gms.Message message) {
		while (true) {
			if (!_is_local()) {
				InputStream _in = null;
				try {
					OutputStream _out = _request("sendMessage", true);
					// The target id has to come before the message, because the server reads the
					// arguments in this order.
					sensei.middleware.gms.GroupMemberIdHelper.write(_out, target);
					sensei.middleware.gms.MessageHelper.write(_out, message);
					_in = _invoke(_out);
					return _in.read_boolean();
				} catch (RemarshalException _ex) {
					// the request has to be sent again
					continue;
				} catch (ApplicationException _ex) {
					String _id = _ex.getId();
					_in = _ex.getInputStream();
					throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
				} finally {
					_releaseReply(_in);
				}
			}

			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("sendMessage", _ob_opsClass);
			if (_so == null) {
				continue;
			}
			sensei.middleware.gms.GroupHandlerOperations _self = (sensei.middleware.domains.DomainGroupHandlerOperations) _so.servant;
			try {
				org.omg.CORBA.portable.OutputStream _ob_os = _orb().create_output_stream();
				sensei.middleware.gms.MessageHelper.write(_ob_os, message);
				org.omg.CORBA.portable.InputStream _ob_is = _ob_os.create_input_stream();
				// Only the message is rebuilt from the stream. Being a primitive, target needs no
				// conversion.
				message = sensei.middleware.gms.MessageHelper.read(_ob_is);

				return _self.sendMessage(target, message);

			} finally {
				_servant_postinvoke(_so);
			}
		}
	}

	/**
	 * Delivers a point-to-point message from sender to this member. The operation is inherited
	 * from GroupMember and writes the sender id, then the message. It returns nothing but still
	 * asks for a reply, so the remote call completes only once that reply arrives.
	 */
	@Override
	public void processPTPMessage(int sender, sensei.middleware.gms.Message message) {
		while (true) {
			if (!_is_local()) {
				InputStream _in = null;
				try {
					OutputStream _out = _request("processPTPMessage", true);
					// The sender is written with the gms GroupMemberId helper, the same one that
					// sendMessage uses for its target.
					sensei.middleware.gms.GroupMemberIdHelper.write(_out, sender);
					sensei.middleware.gms.MessageHelper.write(_out, message);
					_in = _invoke(_out);
					return;
				} catch (RemarshalException _ex) {
					// the request has to be sent again
					continue;
				} catch (ApplicationException _ex) {
					String _id = _ex.getId();
					_in = _ex.getInputStream();
					throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
				} finally {
					_releaseReply(_in);
				}
			}

			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("processPTPMessage", _ob_opsClass);
			if (_so == null) {
				continue;
			}
			// The variable has the GroupMember operations type, the IDL base this operation
			// belongs to.
			sensei.middleware.gms.GroupMemberOperations _self = (sensei.middleware.domains.DomainGroupHandlerOperations) _so.servant;
			try {

				org.omg.CORBA.portable.OutputStream _ob_os = _orb().create_output_stream();
				sensei.middleware.gms.MessageHelper.write(_ob_os, message);
				org.omg.CORBA.portable.InputStream _ob_is = _ob_os.create_input_stream();
				// As in castMessage, the local servant gets the message decoded from the stream,
				// not the caller's object.
				message = sensei.middleware.gms.MessageHelper.read(_ob_is);

				_self.processPTPMessage(sender, message);

			} finally {
				_servant_postinvoke(_so);
			}

			return;
		}
	}

	/**
	 * Delivers a message cast to the group, tagged with its sender. The wire layout is the same as
	 * processPTPMessage (sender id, then message), and so is the local round trip of the message.
	 */
	@Override
	public void processCastMessage(int sender, sensei.middleware.gms.Message message) {
		while (true) {
			if (!_is_local()) {
				InputStream _in = null;
				try {
					OutputStream _out = _request("processCastMessage", true);
					sensei.middleware.gms.GroupMemberIdHelper.write(_out, sender);
					// The message follows the sender, matching the IDL parameter order.
					sensei.middleware.gms.MessageHelper.write(_out, message);
					_in = _invoke(_out);
					return;
				} catch (RemarshalException _ex) {
					// the request has to be sent again
					continue;
				} catch (ApplicationException _ex) {
					String _id = _ex.getId();
					_in = _ex.getInputStream();
					throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
				} finally {
					_releaseReply(_in);
				}
			}

			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("processCastMessage", _ob_opsClass);
			if (_so == null) {
				continue;
			}
			sensei.middleware.gms.GroupMemberOperations _self = (sensei.middleware.domains.DomainGroupHandlerOperations) _so.servant;
			try {

				org.omg.CORBA.portable.OutputStream _ob_os = _orb().create_output_stream();
				sensei.middleware.gms.MessageHelper.write(_ob_os, message);
				org.omg.CORBA.portable.InputStream _ob_is = _ob_os.create_input_stream();
				// message is rebound to the decoded copy before dispatch.
				message = sensei.middleware.gms.MessageHelper.read(_ob_is);

				_self.processCastMessage(sender, message);

			} finally {
				_servant_postinvoke(_so);
			}

			return;
		}
	}

	/**
	 * Notifies the member that it was accepted. Three arguments are written in order: the member
	 * id, a GroupHandler object reference and a View. No result or user exception is declared. On
	 * the local path all three are handed to the servant directly.
	 */
	@Override
	public void memberAccepted(int memberId, sensei.middleware.gms.GroupHandler handler, sensei.middleware.gms.View view) {
		while (true) {
			if (!_is_local()) {
				InputStream _in = null;
				try {
					OutputStream _out = _request("memberAccepted", true);
					sensei.middleware.gms.GroupMemberIdHelper.write(_out, memberId);
					// The handler goes on the wire as an object reference, between the id and the
					// view.
					sensei.middleware.gms.GroupHandlerHelper.write(_out, handler);
					sensei.middleware.gms.ViewHelper.write(_out, view);
					_in = _invoke(_out);
					return;
				} catch (RemarshalException _ex) {
					// the request has to be sent again
					continue;
				} catch (ApplicationException _ex) {
					String _id = _ex.getId();
					_in = _ex.getInputStream();
					throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
				} finally {
					_releaseReply(_in);
				}
			}

			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("memberAccepted", _ob_opsClass);
			if (_so == null) {
				continue;
			}
			sensei.middleware.gms.GroupMemberOperations _self = (sensei.middleware.domains.DomainGroupHandlerOperations) _so.servant;
			try {
				// The local path passes all three arguments without any stream round trip.
				_self.memberAccepted(memberId, handler, view);
			} finally {
				_servant_postinvoke(_so);
			}

			return;
		}
	}

	/**
	 * Signals that the view is about to change. The request carries only the operation name; it
	 * has no arguments, no result and no declared user exceptions.
	 */
	@Override
	public void changingView() {
		while (true) {
			if (!_is_local()) {
				InputStream _in = null;
				try {
					OutputStream _out = _request("changingView", true);
					_in = _invoke(_out);
					// The void reply is awaited and then discarded, once the finally block has
					// released it.
					return;
				} catch (RemarshalException _ex) {
					// the request has to be sent again
					continue;
				} catch (ApplicationException _ex) {
					String _id = _ex.getId();
					_in = _ex.getInputStream();
					throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
				} finally {
					_releaseReply(_in);
				}
			}

			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("changingView", _ob_opsClass);
			if (_so == null) {
				continue;
			}
			sensei.middleware.gms.GroupMemberOperations _self = (sensei.middleware.domains.DomainGroupHandlerOperations) _so.servant;
			try {
				_self.changingView();
			} finally {
				_servant_postinvoke(_so);
			}

			return;
		}
	}

	/**
	 * Installs a new view. The View is written with its helper on the remote path and passed
	 * directly on the local path. No user exceptions are declared.
	 */
	@Override
	public void installView(sensei.middleware.gms.View view) {
		while (true) {
			if (!_is_local()) {
				InputStream _in = null;
				try {
					OutputStream _out = _request("installView", true);
					// The view is the only argument.
					sensei.middleware.gms.ViewHelper.write(_out, view);
					_in = _invoke(_out);
					return;
				} catch (RemarshalException _ex) {
					// the request has to be sent again
					continue;
				} catch (ApplicationException _ex) {
					String _id = _ex.getId();
					_in = _ex.getInputStream();
					throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
				} finally {
					_releaseReply(_in);
				}
			}

			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("installView", _ob_opsClass);
			if (_so == null) {
				continue;
			}
			sensei.middleware.gms.GroupMemberOperations _self = (sensei.middleware.domains.DomainGroupHandlerOperations) _so.servant;
			try {
				_self.installView(view);
			} finally {
				_servant_postinvoke(_so);
			}

			return;
		}
	}

	/**
	 * Tells the member it was excluded from the group. Like changingView, it has no arguments and
	 * no result, and any user-exception reply becomes UNKNOWN.
	 */
	@Override
	public void excludedFromGroup() {
		while (true) {
			if (!_is_local()) {
				InputStream _in = null;
				try {
					OutputStream _out = _request("excludedFromGroup", true);
					_in = _invoke(_out);
					return;
				} catch (RemarshalException _ex) {
					// the request has to be sent again
					continue;
				} catch (ApplicationException _ex) {
					String _id = _ex.getId();
					_in = _ex.getInputStream();
					throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
				} finally {
					_releaseReply(_in);
				}
			}

			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("excludedFromGroup", _ob_opsClass);
			if (_so == null) {
				continue;
			}
			sensei.middleware.gms.GroupMemberOperations _self = (sensei.middleware.domains.DomainGroupHandlerOperations) _so.servant;
			try {
				_self.excludedFromGroup();
			} finally {
				_servant_postinvoke(_so);
			}

			return;
		}
	}

	/**
	 * Turns properties support on. This is the first of the PropertiesHandler operations. It has
	 * no arguments or result, and MemberStateException is the one mapped user exception.
	 */
	@Override
	public void enableProperties() throws sensei.middleware.domains.MemberStateException {
		while (true) {
			if (!_is_local()) {
				InputStream _in = null;
				try {
					OutputStream _out = _request("enableProperties", true);
					_in = _invoke(_out);
					return;
				} catch (RemarshalException _ex) {
					// the request has to be sent again
					continue;
				} catch (ApplicationException _ex) {
					String _id = _ex.getId();
					_in = _ex.getInputStream();
					if (_id.equals(sensei.middleware.domains.MemberStateExceptionHelper.id())) {
						throw sensei.middleware.domains.MemberStateExceptionHelper.read(_in);
					} else {
						throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
					}
				} finally {
					_releaseReply(_in);
				}
			}

			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("enableProperties", _ob_opsClass);
			if (_so == null) {
				continue;
			}
			// The variable has the PropertiesHandler operations type; the servant itself is still
			// cast to the full interface.
			sensei.middleware.domains.PropertiesHandlerOperations _self = (sensei.middleware.domains.DomainGroupHandlerOperations) _so.servant;
			try {
				_self.enableProperties();
			} finally {
				_servant_postinvoke(_so);
			}

			return;
		}
	}

	/**
	 * Asks whether properties are enabled. The boolean reply is read straight from the stream, and
	 * no user exceptions are declared.
	 */
	@Override
	public boolean arePropertiesEnabled() {
		while (true) {
			if (!_is_local()) {
				InputStream _in = null;
				try {
					OutputStream _out = _request("arePropertiesEnabled", true);
					_in = _invoke(_out);
					return _in.read_boolean();
				} catch (RemarshalException _ex) {
					// the request has to be sent again
					continue;
				} catch (ApplicationException _ex) {
					String _id = _ex.getId();
					_in = _ex.getInputStream();
					throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
				} finally {
					_releaseReply(_in);
				}
			}

			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("arePropertiesEnabled", _ob_opsClass);
			if (_so == null) {
				continue;
			}
			sensei.middleware.domains.PropertiesHandlerOperations _self = (sensei.middleware.domains.DomainGroupHandlerOperations) _so.servant;
			try {
				// The servant's answer is returned, and postinvoke runs in finally.
				return _self.arePropertiesEnabled();
			} finally {
				_servant_postinvoke(_so);
			}

		}
	}

	/**
	 * Registers a properties listener, written as an object reference. Unlike the earlier setters,
	 * the declared user exception is PropertiesDisabledException and not MemberStateException;
	 * every other id becomes UNKNOWN.
	 */
	@Override
	public void setPropertiesListener(sensei.middleware.domains.PropertiesListener listener) throws sensei.middleware.domains.PropertiesDisabledException {
		while (true) {
			if (!_is_local()) {
				InputStream _in = null;
				try {
					OutputStream _out = _request("setPropertiesListener", true);
					sensei.middleware.domains.PropertiesListenerHelper.write(_out, listener);
					_in = _invoke(_out);
					return;
				} catch (RemarshalException _ex) {
					// the request has to be sent again
					continue;
				} catch (ApplicationException _ex) {
					String _id = _ex.getId();
					_in = _ex.getInputStream();
					// The only declared exception for this operation is checked here.
					if (_id.equals(sensei.middleware.domains.PropertiesDisabledExceptionHelper.id())) {
						throw sensei.middleware.domains.PropertiesDisabledExceptionHelper.read(_in);
					} else {
						throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
					}
				} finally {
					_releaseReply(_in);
				}
			}

			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("setPropertiesListener", _ob_opsClass);
			if (_so == null) {
				continue;
			}
			sensei.middleware.domains.PropertiesHandlerOperations _self = (sensei.middleware.domains.DomainGroupHandlerOperations) _so.servant;
			try {
				_self.setPropertiesListener(listener);
			} finally {
				_servant_postinvoke(_so);
			}

			return;
		}
	}

	/**
	 * Fetches the properties of every member as a MemberProperties array, decoded by the list
	 * helper. Two user exceptions are mapped: MemberStateException and
	 * PropertiesDisabledException.
	 */
	@Override
	public sensei.middleware.domains.MemberProperties[] getAllProperties() throws sensei.middleware.domains.MemberStateException, sensei.middleware.domains.PropertiesDisabledException {
		while (true) {
			if (!_is_local()) {
				InputStream _in = null;
				try {
					OutputStream _out = _request("getAllProperties", true);
					_in = _invoke(_out);
					// The list helper reads the array length and its elements before the stream is
					// released.
					return sensei.middleware.domains.MemberPropertiesListHelper.read(_in);
				} catch (RemarshalException _ex) {
					// the request has to be sent again
					continue;
				} catch (ApplicationException _ex) {
					String _id = _ex.getId();
					_in = _ex.getInputStream();
					if (_id.equals(sensei.middleware.domains.MemberStateExceptionHelper.id())) {
						throw sensei.middleware.domains.MemberStateExceptionHelper.read(_in);
					} else if (_id.equals(sensei.middleware.domains.PropertiesDisabledExceptionHelper.id())) {
						throw sensei.middleware.domains.PropertiesDisabledExceptionHelper.read(_in);
					} else {
						throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
					}
				} finally {
					_releaseReply(_in);
				}
			}

			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("getAllProperties", _ob_opsClass);
			if (_so == null) {
				continue;
			}
			sensei.middleware.domains.PropertiesHandlerOperations _self = (sensei.middleware.domains.DomainGroupHandlerOperations) _so.servant;
			try {
				return _self.getAllProperties();
			} finally {
				_servant_postinvoke(_so);
			}

		}
	}

	/**
	 * Fetches one named property for all members. The name is written with NameHelper, and the
	 * reply is decoded as a MemberProperties array. The same two user exceptions as
	 * getAllProperties are mapped.
	 */
	@Override
	public sensei.middleware.domains.MemberProperties[] getPropertyForAllMembers(String name) throws sensei.middleware.domains.MemberStateException, sensei.middleware.domains.PropertiesDisabledException {
		while (true) {
			if (!_is_local()) {
				InputStream _in = null;
				try {
					OutputStream _out = _request("getPropertyForAllMembers", true);
					// The name is the only argument, written in IDL string form by its helper.
					sensei.middleware.domains.NameHelper.write(_out, name);
					_in = _invoke(_out);
					return sensei.middleware.domains.MemberPropertiesListHelper.read(_in);
				} catch (RemarshalException _ex) {
					// the request has to be sent again
					continue;
				} catch (ApplicationException _ex) {
					String _id = _ex.getId();
					_in = _ex.getInputStream();
					if (_id.equals(sensei.middleware.domains.MemberStateExceptionHelper.id())) {
						throw sensei.middleware.domains.MemberStateExceptionHelper.read(_in);
					} else if (_id.equals(sensei.middleware.domains.PropertiesDisabledExceptionHelper.id())) {
						throw sensei.middleware.domains.PropertiesDisabledExceptionHelper.read(_in);
					} else {
						throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
					}
				} finally {
					_releaseReply(_in);
				}
			}

			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("getPropertyForAllMembers", _ob_opsClass);
			if (_so == null) {
				continue;
			}
			sensei.middleware.domains.PropertiesHandlerOperations _self = (sensei.middleware.domains.DomainGroupHandlerOperations) _so.servant;
			try {
				return _self.getPropertyForAllMembers(name);
			} finally {
				_servant_postinvoke(_so);
			}

		}
	}

	/**
	 * Fetches all properties of the member at location. The location is written with
	 * LocationHelper, and the reply is a Property array. MemberStateException and
	 * PropertiesDisabledException are both mapped.
	 */
	@Override
	public sensei.middleware.domains.Property[] getMemberProperties(int location) throws sensei.middleware.domains.MemberStateException, sensei.middleware.domains.PropertiesDisabledException {
		while (true) {
			if (!_is_local()) {
				InputStream _in = null;
				try {
					OutputStream _out = _request("getMemberProperties", true);
					// The location is an int on the wire.
					sensei.middleware.domains.LocationHelper.write(_out, location);
					_in = _invoke(_out);
					return sensei.middleware.domains.PropertiesHelper.read(_in);
				} catch (RemarshalException _ex) {
					// the request has to be sent again
					continue;
				} catch (ApplicationException _ex) {
					String _id = _ex.getId();
					_in = _ex.getInputStream();
					if (_id.equals(sensei.middleware.domains.MemberStateExceptionHelper.id())) {
						throw sensei.middleware.domains.MemberStateExceptionHelper.read(_in);
					} else if (_id.equals(sensei.middleware.domains.PropertiesDisabledExceptionHelper.id())) {
						throw sensei.middleware.domains.PropertiesDisabledExceptionHelper.read(_in);
					} else {
						throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
					}
				} finally {
					_releaseReply(_in);
				}
			}

			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("getMemberProperties", _ob_opsClass);
			if (_so == null) {
				continue;
			}
			sensei.middleware.domains.PropertiesHandlerOperations _self = (sensei.middleware.domains.DomainGroupHandlerOperations) _so.servant;
			try {
				return _self.getMemberProperties(location);
			} finally {
				_servant_postinvoke(_so);
			}

		}
	}

	/**
	 * Fetches one property of one member. The location is written first, then the name, and
	 * ValueHelper decodes the reply as a String. Two user exceptions are mapped.
	 */
	@Override
	public String getMemberProperty(int location, String name) throws sensei.middleware.domains.MemberStateException, sensei.middleware.domains.PropertiesDisabledException {
		while (true) {
			if (!_is_local()) {
				InputStream _in = null;
				try {
					OutputStream _out = _request("getMemberProperty", true);
					sensei.middleware.domains.LocationHelper.write(_out, location);
					// The name must come after the location, because the server decodes the
					// arguments in this order.
					sensei.middleware.domains.NameHelper.write(_out, name);
					_in = _invoke(_out);
					return sensei.middleware.domains.ValueHelper.read(_in);
				} catch (RemarshalException _ex) {
					// the request has to be sent again
					continue;
				} catch (ApplicationException _ex) {
					String _id = _ex.getId();
					_in = _ex.getInputStream();
					if (_id.equals(sensei.middleware.domains.MemberStateExceptionHelper.id())) {
						throw sensei.middleware.domains.MemberStateExceptionHelper.read(_in);
					} else if (_id.equals(sensei.middleware.domains.PropertiesDisabledExceptionHelper.id())) {
						throw sensei.middleware.domains.PropertiesDisabledExceptionHelper.read(_in);
					} else {
						throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
					}
				} finally {
					_releaseReply(_in);
				}
			}

			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("getMemberProperty", _ob_opsClass);
			if (_so == null) {
				continue;
			}
			sensei.middleware.domains.PropertiesHandlerOperations _self = (sensei.middleware.domains.DomainGroupHandlerOperations) _so.servant;
			try {
				return _self.getMemberProperty(location, name);
			} finally {
				_servant_postinvoke(_so);
			}

		}
	}

	/**
	 * Returns this member's own properties as a Property array. Only PropertiesDisabledException
	 * is declared here, so a MemberStateException reply would arrive as UNKNOWN.
	 */
	@Override
	public sensei.middleware.domains.Property[] getProperties() throws sensei.middleware.domains.PropertiesDisabledException {
		while (true) {
			if (!_is_local()) {
				InputStream _in = null;
				try {
					OutputStream _out = _request("getProperties", true);
					_in = _invoke(_out);
					return sensei.middleware.domains.PropertiesHelper.read(_in);
				} catch (RemarshalException _ex) {
					// the request has to be sent again
					continue;
				} catch (ApplicationException _ex) {
					String _id = _ex.getId();
					_in = _ex.getInputStream();
					if (_id.equals(sensei.middleware.domains.PropertiesDisabledExceptionHelper.id())) {
						throw sensei.middleware.domains.PropertiesDisabledExceptionHelper.read(_in);
					} else {
						throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
					}
				} finally {
					_releaseReply(_in);
				}
			}

			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("getProperties", _ob_opsClass);
			if (_so == null) {
				continue;
			}
			sensei.middleware.domains.PropertiesHandlerOperations _self = (sensei.middleware.domains.DomainGroupHandlerOperations) _so.servant;
			try {
				return _self.getProperties();
			} finally {
				_servant_postinvoke(_so);
			}

		}
	}

	/**
	 * Returns the value of one of this member's own properties, looked up by name. The name is
	 * written with NameHelper, the String result is decoded with ValueHelper, and only
	 * PropertiesDisabledException is mapped.
	 */
	@Override
	public String getProperty(String name) throws sensei.middleware.domains.PropertiesDisabledException {
		while (true) {
			if (!_is_local()) {
				InputStream _in = null;
				try {
					OutputStream _out = _request("getProperty", true);
					sensei.middleware.domains.NameHelper.write(_out, name);
					_in = _invoke(_out);
					return sensei.middleware.domains.ValueHelper.read(_in);
				} catch (RemarshalException _ex) {
					// the request has to be sent again
					continue;
				} catch (ApplicationException _ex) {
					String _id = _ex.getId();
					_in = _ex.getInputStream();
					if (_id.equals(sensei.middleware.domains.PropertiesDisabledExceptionHelper.id())) {
						throw sensei.middleware.domains.PropertiesDisabledExceptionHelper.read(_in);
					} else {
						throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
					}
				} finally {
					_releaseReply(_in);
				}
			}

			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("getProperty", _ob_opsClass);
			if (_so == null) {
				continue;
			}
			sensei.middleware.domains.PropertiesHandlerOperations _self = (sensei.middleware.domains.DomainGroupHandlerOperations) _so.servant;
			try {
				// The servant's String is returned directly.
				return _self.getProperty(name);
			} finally {
				_servant_postinvoke(_so);
			}

		}
	}

	/**
	 * Replaces this member's properties with the given array. The remote path writes the whole
	 * array through PropertiesHelper; the local path passes the same array reference to the
	 * servant. MemberStateException and PropertiesDisabledException are mapped.
	 */
	@Override
	public void setProperties(sensei.middleware.domains.Property[] properties) throws sensei.middleware.domains.MemberStateException, sensei.middleware.domains.PropertiesDisabledException {
		while (true) {
			if (!_is_local()) {
				InputStream _in = null;
				try {
					OutputStream _out = _request("setProperties", true);
					// The helper writes the array length followed by each element.
					sensei.middleware.domains.PropertiesHelper.write(_out, properties);
					_in = _invoke(_out);
					return;
				} catch (RemarshalException _ex) {
					// the request has to be sent again
					continue;
				} catch (ApplicationException _ex) {
					String _id = _ex.getId();
					_in = _ex.getInputStream();
					if (_id.equals(sensei.middleware.domains.MemberStateExceptionHelper.id())) {
						throw sensei.middleware.domains.MemberStateExceptionHelper.read(_in);
					} else if (_id.equals(sensei.middleware.domains.PropertiesDisabledExceptionHelper.id())) {
						throw sensei.middleware.domains.PropertiesDisabledExceptionHelper.read(_in);
					} else {
						throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
					}
				} finally {
					_releaseReply(_in);
				}
			}

			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("setProperties", _ob_opsClass);
			if (_so == null) {
				continue;
			}
			sensei.middleware.domains.PropertiesHandlerOperations _self = (sensei.middleware.domains.DomainGroupHandlerOperations) _so.servant;
			try {
				_self.setProperties(properties);
			} finally {
				_servant_postinvoke(_so);
			}

			return;
		}
	}

	/**
	 * Adds the given properties. The wire format and exception mapping are the same as
	 * setProperties; only the operation name differs, so the server tells the two apart by that
	 * string alone.
	 */
	@Override
	public void addProperties(sensei.middleware.domains.Property[] properties) throws sensei.middleware.domains.MemberStateException, sensei.middleware.domains.PropertiesDisabledException {
		while (true) {
			if (!_is_local()) {
				InputStream _in = null;
				try {
					OutputStream _out = _request("addProperties", true);
					sensei.middleware.domains.PropertiesHelper.write(_out, properties);
					_in = _invoke(_out);
					return;
				} catch (RemarshalException _ex) {
					// the request has to be sent again
					continue;
				} catch (ApplicationException _ex) {
					String _id = _ex.getId();
					_in = _ex.getInputStream();
					if (_id.equals(sensei.middleware.domains.MemberStateExceptionHelper.id())) {
						throw sensei.middleware.domains.MemberStateExceptionHelper.read(_in);
					} else if (_id.equals(sensei.middleware.domains.PropertiesDisabledExceptionHelper.id())) {
						throw sensei.middleware.domains.PropertiesDisabledExceptionHelper.read(_in);
					} else {
						throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
					}
				} finally {
					_releaseReply(_in);
				}
			}

			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("addProperties", _ob_opsClass);
			if (_so == null) {
				continue;
			}
			sensei.middleware.domains.PropertiesHandlerOperations _self = (sensei.middleware.domains.DomainGroupHandlerOperations) _so.servant;
			try {
				_self.addProperties(properties);
			} finally {
				_servant_postinvoke(_so);
			}

			return;
		}
	}

	/**
	 * Removes the given properties, again with the same argument encoding and the same two mapped
	 * exceptions as setProperties.
	 */
	@Override
	public void removeProperties(sensei.middleware.domains.Property[] properties) throws sensei.middleware.domains.MemberStateException, sensei.middleware.domains.PropertiesDisabledException {
		while (true) {
			if (!_is_local()) {
				InputStream _in = null;
				try {
					OutputStream _out = _request("removeProperties", true);
					sensei.middleware.domains.PropertiesHelper.write(_out, properties);
					_in = _invoke(_out);
					return;
				} catch (RemarshalException _ex) {
					// the request has to be sent again
					continue;
				} catch (ApplicationException _ex) {
					String _id = _ex.getId();
					_in = _ex.getInputStream();
					if (_id.equals(sensei.middleware.domains.MemberStateExceptionHelper.id())) {
						throw sensei.middleware.domains.MemberStateExceptionHelper.read(_in);
					} else if (_id.equals(sensei.middleware.domains.PropertiesDisabledExceptionHelper.id())) {
						throw sensei.middleware.domains.PropertiesDisabledExceptionHelper.read(_in);
					} else {
						throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
					}
				} finally {
					_releaseReply(_in);
				}
			}

			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("removeProperties", _ob_opsClass);
			if (_so == null) {
				continue;
			}
			sensei.middleware.domains.PropertiesHandlerOperations _self = (sensei.middleware.domains.DomainGroupHandlerOperations) _so.servant;
			try {
				_self.removeProperties(properties);
			} finally {
				_servant_postinvoke(_so);
			}

			return;
		}
	}

	/**
	 * Registers the dynamic subgroups user as an object reference. This is the first
	 * SubgroupsHandler operation, and MemberStateException is its one mapped user exception.
	 */
	@Override
	public void setDynamicSubgroupsUser(sensei.middleware.domains.DynamicSubgroupsUser user) throws sensei.middleware.domains.MemberStateException {
		while (true) {
			if (!_is_local()) {
				InputStream _in = null;
				try {
					OutputStream _out = _request("setDynamicSubgroupsUser", true);
					sensei.middleware.domains.DynamicSubgroupsUserHelper.write(_out, user);
					_in = _invoke(_out);
					return;
				} catch (RemarshalException _ex) {
					// the request has to be sent again
					continue;
				} catch (ApplicationException _ex) {
					String _id = _ex.getId();
					_in = _ex.getInputStream();
					if (_id.equals(sensei.middleware.domains.MemberStateExceptionHelper.id())) {
						throw sensei.middleware.domains.MemberStateExceptionHelper.read(_in);
					} else {
						throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
					}
				} finally {
					_releaseReply(_in);
				}
			}

			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("setDynamicSubgroupsUser", _ob_opsClass);
			if (_so == null) {
				continue;
			}
			// The variable has the SubgroupsHandler operations type, the IDL base that declares
			// this operation.
			sensei.middleware.domains.SubgroupsHandlerOperations _self = (sensei.middleware.domains.DomainGroupHandlerOperations) _so.servant;
			try {
				_self.setDynamicSubgroupsUser(user);
			} finally {
				_servant_postinvoke(_so);
			}

			return;
		}
	}

	/**
	 * Registers member under subgroupId. The id is written with SubgroupIdHelper, followed by the
	 * member object reference. Both MemberStateException and SubgroupsHandlerException are mapped.
	 */
	@Override
	public void registerSubgroup(int subgroupId, sensei.middleware.gms.GroupMember member) throws sensei.middleware.domains.MemberStateException, sensei.middleware.domains.SubgroupsHandlerException {
		while (true) {
			if (!_is_local()) {
				InputStream _in = null;
				try {
					OutputStream _out = _request("registerSubgroup", true);
					sensei.middleware.domains.SubgroupIdHelper.write(_out, subgroupId);
					// The member goes on the wire as a GroupMember reference, after the id.
					sensei.middleware.gms.GroupMemberHelper.write(_out, member);
					_in = _invoke(_out);
					return;
				} catch (RemarshalException _ex) {
					// the request has to be sent again
					continue;
				} catch (ApplicationException _ex) {
					String _id = _ex.getId();
					_in = _ex.getInputStream();
					if (_id.equals(sensei.middleware.domains.MemberStateExceptionHelper.id())) {
						throw sensei.middleware.domains.MemberStateExceptionHelper.read(_in);
					} else if (_id.equals(sensei.middleware.domains.SubgroupsHandlerExceptionHelper.id())) {
						throw sensei.middleware.domains.SubgroupsHandlerExceptionHelper.read(_in);
					} else {
						throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
					}
				} finally {
					_releaseReply(_in);
				}
			}

			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("registerSubgroup", _ob_opsClass);
			if (_so == null) {
				continue;
			}
			sensei.middleware.domains.SubgroupsHandlerOperations _self = (sensei.middleware.domains.DomainGroupHandlerOperations) _so.servant;
			try {
				_self.registerSubgroup(subgroupId, member);
			} finally {
				_servant_postinvoke(_so);
			}

			return;
		}
	}

	/**
	 * Announces the creation of a subgroup described by info. Remotely the info is written by its
	 * helper. Locally it is passed through an ORB stream, and the decoded value is what the
	 * servant receives. The same two exceptions as registerSubgroup are mapped.
	 */
	@Override
	public void castSubgroupCreation(sensei.middleware.domains.DynamicSubgroupInfo info) throws sensei.middleware.domains.MemberStateException, sensei.middleware.domains.SubgroupsHandlerException {
		while (true) {
			if (!_is_local()) {
				InputStream _in = null;
				try {
					OutputStream _out = _request("castSubgroupCreation", true);
					sensei.middleware.domains.DynamicSubgroupInfoHelper.write(_out, info);
					_in = _invoke(_out);
					return;
				} catch (RemarshalException _ex) {
					// the request has to be sent again
					continue;
				} catch (ApplicationException _ex) {
					String _id = _ex.getId();
					_in = _ex.getInputStream();
					if (_id.equals(sensei.middleware.domains.MemberStateExceptionHelper.id())) {
						throw sensei.middleware.domains.MemberStateExceptionHelper.read(_in);
					} else if (_id.equals(sensei.middleware.domains.SubgroupsHandlerExceptionHelper.id())) {
						throw sensei.middleware.domains.SubgroupsHandlerExceptionHelper.read(_in);
					} else {
						throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
					}
				} finally {
					_releaseReply(_in);
				}
			}

			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("castSubgroupCreation", _ob_opsClass);
			if (_so == null) {
				continue;
			}
			sensei.middleware.domains.SubgroupsHandlerOperations _self = (sensei.middleware.domains.DomainGroupHandlerOperations) _so.servant;
			try {

				org.omg.CORBA.portable.OutputStream _ob_os = _orb().create_output_stream();
				sensei.middleware.domains.DynamicSubgroupInfoHelper.write(_ob_os, info);
				org.omg.CORBA.portable.InputStream _ob_is = _ob_os.create_input_stream();
				// info is rebound to the value decoded from the stream before the servant call.
				info = sensei.middleware.domains.DynamicSubgroupInfoHelper.read(_ob_is);

				_self.castSubgroupCreation(info);

			} finally {
				_servant_postinvoke(_so);
			}

			return;
		}
	}

	/**
	 * Creates a subgroup from info with member as its member, and returns the new subgroup id read
	 * with SubgroupIdHelper. The info is written first, then the member reference. On the local
	 * path only info goes through the stream round trip; the member reference is passed as is.
	 */
	@Override
	public int createSubgroup(sensei.middleware.domains.DynamicSubgroupInfo info, sensei.middleware.gms.GroupMember member) throws sensei.middleware.domains.MemberStateException, sensei.middleware.domains.SubgroupsHandlerException {
		while (true) {
			if (!_is_local()) {
				InputStream _in = null;
				try {
					OutputStream _out = _request("createSubgroup", true);
					sensei.middleware.domains.DynamicSubgroupInfoHelper.write(_out, info);
					sensei.middleware.gms.GroupMemberHelper.write(_out, member);
					_in = _invoke(_out);
					// The subgroup id is decoded as an int before the reply stream is released.
					return sensei.middleware.domains.SubgroupIdHelper.read(_in);
				} catch (RemarshalException _ex) {
					// the request has to be sent again
					continue;
				} catch (ApplicationException _ex) {
					String _id = _ex.getId();
					_in = _ex.getInputStream();
					if (_id.equals(sensei.middleware.domains.MemberStateExceptionHelper.id())) {
						throw sensei.middleware.domains.MemberStateExceptionHelper.read(_in);
					} else if (_id.equals(sensei.middleware.domains.SubgroupsHandlerExceptionHelper.id())) {
						throw sensei.middleware.domains.SubgroupsHandlerExceptionHelper.read(_in);
					} else {
						throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
					}
				} finally {
					_releaseReply(_in);
				}
			}

			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("createSubgroup", _ob_opsClass);
			if (_so == null) {
				continue;
			}
			sensei.middleware.domains.SubgroupsHandlerOperations _self = (sensei.middleware.domains.DomainGroupHandlerOperations) _so.servant;
			try {

				org.omg.CORBA.portable.OutputStream _ob_os = _orb().create_output_stream();
				sensei.middleware.domains.DynamicSubgroupInfoHelper.write(_ob_os, info);
				org.omg.CORBA.portable.InputStream _ob_is = _ob_os.create_input_stream();
				info = sensei.middleware.domains.DynamicSubgroupInfoHelper.read(_ob_is);

				// The servant's id is returned directly, and postinvoke follows in finally.
				return _self.createSubgroup(info, member);

			} finally {
				_servant_postinvoke(_so);
			}

		}
	}

	/**
	 * Removes subgroup subgroupId, sending info along with it, and returns the boolean reply. The
	 * id is written before the info. On the local path the info is rebuilt from an ORB stream, as
	 * in castSubgroupCreation.
	 */
	@Override
	public boolean removeSubgroup(int subgroupId, sensei.middleware.domains.DynamicSubgroupInfo info) throws sensei.middleware.domains.MemberStateException, sensei.middleware.domains.SubgroupsHandlerException
	{
		while (true) {
			if (!_is_local()) {
				InputStream _in = null;
				try {
					OutputStream _out = _request("removeSubgroup", true);
					sensei.middleware.domains.SubgroupIdHelper.write(_out, subgroupId);
					sensei.middleware.domains.DynamicSubgroupInfoHelper.write(_out, info);
					_in = _invoke(_out);
					// The boolean result is the entire reply body.
					return _in.read_boolean();
				} catch (RemarshalException _ex) {
					// the request has to be sent again
					continue;
				} catch (ApplicationException _ex) {
					String _id = _ex.getId();
					_in = _ex.getInputStream();
					if (_id.equals(sensei.middleware.domains.MemberStateExceptionHelper.id())) {
						throw sensei.middleware.domains.MemberStateExceptionHelper.read(_in);
					} else if (_id.equals(sensei.middleware.domains.SubgroupsHandlerExceptionHelper.id())) {
						throw sensei.middleware.domains.SubgroupsHandlerExceptionHelper.read(_in);
					} else {
						throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
					}
				} finally {
					_releaseReply(_in);
				}
			}

			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("removeSubgroup", _ob_opsClass);
			if (_so == null) {
				continue;
			}
			sensei.middleware.domains.SubgroupsHandlerOperations _self = (sensei.middleware.domains.DomainGroupHandlerOperations) _so.servant;
			try {

				org.omg.CORBA.portable.OutputStream _ob_os = _orb().create_output_stream();
				sensei.middleware.domains.DynamicSubgroupInfoHelper.write(_ob_os, info);
				org.omg.CORBA.portable.InputStream _ob_is = _ob_os.create_input_stream();
				info = sensei.middleware.domains.DynamicSubgroupInfoHelper.read(_ob_is);

				return _self.removeSubgroup(subgroupId, info);

			} finally {
				_servant_postinvoke(_so);
			}

		}
	}

	/**
	 * Lists the current subgroup ids. There are no arguments, the reply is decoded into an int
	 * array by SubgroupIdsListHelper, and no user exceptions are declared.
	 */
	@Override
	public int[] getSubgroups() {
		while (true) {
			if (!_is_local()) {
				InputStream _in = null;
				try {
					OutputStream _out = _request("getSubgroups", true);
					_in = _invoke(_out);
					return sensei.middleware.domains.SubgroupIdsListHelper.read(_in);
				} catch (RemarshalException _ex) {
					// the request has to be sent again
					continue;
				} catch (ApplicationException _ex) {
					String _id = _ex.getId();
					_in = _ex.getInputStream();
					throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
				} finally {
					_releaseReply(_in);
				}
			}

			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("getSubgroups", _ob_opsClass);
			if (_so == null) {
				continue;
			}
			sensei.middleware.domains.SubgroupsHandlerOperations _self = (sensei.middleware.domains.DomainGroupHandlerOperations) _so.servant;
			try {
				return _self.getSubgroups();
			} finally {
				_servant_postinvoke(_so);
			}

		}
	}

	/**
	 * Looks up the GroupMember reference registered for subgroupId. The id is written with
	 * SubgroupIdHelper, and the reply is decoded as an object reference. Every user-exception
	 * reply becomes UNKNOWN.
	 */
	@Override
	public sensei.middleware.gms.GroupMember getSubgroup(int subgroupId) {
		while (true) {
			if (!_is_local()) {
				InputStream _in = null;
				try {
					OutputStream _out = _request("getSubgroup", true);
					sensei.middleware.domains.SubgroupIdHelper.write(_out, subgroupId);
					_in = _invoke(_out);
					// The helper turns the reply into a GroupMember reference.
					return sensei.middleware.gms.GroupMemberHelper.read(_in);
				} catch (RemarshalException _ex) {
					// the request has to be sent again
					continue;
				} catch (ApplicationException _ex) {
					String _id = _ex.getId();
					_in = _ex.getInputStream();
					throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
				} finally {
					_releaseReply(_in);
				}
			}

			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("getSubgroup", _ob_opsClass);
			if (_so == null) {
				continue;
			}
			sensei.middleware.domains.SubgroupsHandlerOperations _self = (sensei.middleware.domains.DomainGroupHandlerOperations) _so.servant;
			try {
				return _self.getSubgroup(subgroupId);
			} finally {
				_servant_postinvoke(_so);
			}

		}
	}

	/**
	 * The reverse of getSubgroup: it sends a GroupMember reference and reads back its subgroup id
	 * as an int. No user exceptions are declared.
	 */
	@Override
	public int getSubgroupId(sensei.middleware.gms.GroupMember member) {
		while (true) {
			if (!_is_local()) {
				InputStream _in = null;
				try {
					OutputStream _out = _request("getSubgroupId", true);
					sensei.middleware.gms.GroupMemberHelper.write(_out, member);
					_in = _invoke(_out);
					return sensei.middleware.domains.SubgroupIdHelper.read(_in);
				} catch (RemarshalException _ex) {
					// the request has to be sent again
					continue;
				} catch (ApplicationException _ex) {
					String _id = _ex.getId();
					_in = _ex.getInputStream();
					throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
				} finally {
					_releaseReply(_in);
				}
			}

			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("getSubgroupId", _ob_opsClass);
			if (_so == null) {
				continue;
			}
			sensei.middleware.domains.SubgroupsHandlerOperations _self = (sensei.middleware.domains.DomainGroupHandlerOperations) _so.servant;
			try {
				return _self.getSubgroupId(member);
			} finally {
				_servant_postinvoke(_so);
			}

		}
	}

	/**
	 * Starts a transaction guarded by the given monitor, which is written as an object reference.
	 * This is the first TransactionsHandler operation. Three user exceptions are mapped by
	 * repository id: MonitorException, TransactionException and MemberStateException.
	 */
	@Override
	public void startTransaction(sensei.middleware.domains.Monitor monitor) throws sensei.middleware.domains.MonitorException, sensei.middleware.domains.TransactionException, sensei.middleware.domains.MemberStateException {
		while (true) {
			if (!_is_local()) {
				InputStream _in = null;
				try {
					OutputStream _out = _request("startTransaction", true);
					sensei.middleware.domains.MonitorHelper.write(_out, monitor);
					_in = _invoke(_out);
					return;
				} catch (RemarshalException _ex) {
					// the request has to be sent again
					continue;
				} catch (ApplicationException _ex) {
					String _id = _ex.getId();
					_in = _ex.getInputStream();
					// The ids are checked one after another, and the first match decodes and
					// throws its exception. Since the three ids differ, reordering these checks
					// would not change the result.
					if (_id.equals(sensei.middleware.domains.MonitorExceptionHelper.id())) {
						throw sensei.middleware.domains.MonitorExceptionHelper.read(_in);
					} else if (_id.equals(sensei.middleware.domains.TransactionExceptionHelper.id())) {
						throw sensei.middleware.domains.TransactionExceptionHelper.read(_in);
					} else if (_id.equals(sensei.middleware.domains.MemberStateExceptionHelper.id())) {
						throw sensei.middleware.domains.MemberStateExceptionHelper.read(_in);
					} else {
						throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
					}
				} finally {
					_releaseReply(_in);
				}
			}

			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("startTransaction", _ob_opsClass);
			if (_so == null) {
				continue;
			}
			// The variable has the TransactionsHandler operations type, the IDL base of this
			// operation.
			sensei.middleware.domains.TransactionsHandlerOperations _self = (sensei.middleware.domains.DomainGroupHandlerOperations) _so.servant;
			try {
				_self.startTransaction(monitor);
			} finally {
				_servant_postinvoke(_so);
			}

			return;
		}
	}

	/**
	 * Ends the current transaction. It has no arguments and no result, and maps the same three
	 * user exceptions as startTransaction.
	 */
	@Override
	public void endTransaction() throws sensei.middleware.domains.MonitorException, sensei.middleware.domains.TransactionException, sensei.middleware.domains.MemberStateException {
		while (true) {
			if (!_is_local()) {
				InputStream _in = null;
				try {
					OutputStream _out = _request("endTransaction", true);
					_in = _invoke(_out);
					return;
				} catch (RemarshalException _ex) {
					// the request has to be sent again
					continue;
				} catch (ApplicationException _ex) {
					String _id = _ex.getId();
					_in = _ex.getInputStream();
					if (_id.equals(sensei.middleware.domains.MonitorExceptionHelper.id())) {
						throw sensei.middleware.domains.MonitorExceptionHelper.read(_in);
					} else if (_id.equals(sensei.middleware.domains.TransactionExceptionHelper.id())) {
						throw sensei.middleware.domains.TransactionExceptionHelper.read(_in);
					} else if (_id.equals(sensei.middleware.domains.MemberStateExceptionHelper.id())) {
						throw sensei.middleware.domains.MemberStateExceptionHelper.read(_in);
					} else {
						throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
					}
				} finally {
					_releaseReply(_in);
				}
			}

			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("endTransaction", _ob_opsClass);
			if (_so == null) {
				continue;
			}
			sensei.middleware.domains.TransactionsHandlerOperations _self = (sensei.middleware.domains.DomainGroupHandlerOperations) _so.servant;
			try {
				// Locally the servant call runs between preinvoke and postinvoke, and its
				// exceptions propagate unchanged.
				_self.endTransaction();
			} finally {
				_servant_postinvoke(_so);
			}

			return;
		}
	}

	/**
	 * The operations interface that every _servant_preinvoke call passes as the expected servant
	 * type. Being static final, it is set when the class initialises, before any stub method can
	 * use it.
	 */
	public static final Class<?> _ob_opsClass = sensei.middleware.domains.DomainGroupHandlerOperations.class;

}
