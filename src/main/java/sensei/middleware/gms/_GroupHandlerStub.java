/*
 * Proxy for the GroupHandler interface that sends each operation either through the ORB or
 * straight to a servant in the same process. Every method loops: for a remote object it marshals
 * the arguments into a request, invokes it and unmarshals the reply, retrying on
 * RemarshalException. For a local object it gets the servant through _servant_preinvoke, calls it,
 * and always pairs that with _servant_postinvoke. Both paths name the servant's type through the
 * shared _ob_opsClass.
 */
package sensei.middleware.gms;

import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;

public class _GroupHandlerStub extends org.omg.CORBA.portable.ObjectImpl
		implements sensei.middleware.gms.GroupHandler {

	/**
	 * The single repository id this proxy answers for; _ids hands it to the ORB for type checks
	 * such as narrowing.
	 */
	private static final String[] __ids = { "IDL:sensei/middleware/gms/GroupHandler:1.0" };

	public String[] _ids() {
		return __ids;
	}

	public int getGroupMemberId() {
		ServantObject so;
		do {
			if (!_is_local()) {
				org.omg.CORBA.portable.InputStream _in = null;
				try {
					// Passing true asks for a reply; the member id comes back in the form
					// GroupMemberIdHelper writes, so the same helper reads it.
					_in = _invoke(_request("getGroupMemberId", true));
					int __result = sensei.middleware.gms.GroupMemberIdHelper
							.read(_in);
					return __result;
				} catch (ApplicationException _ax) {
					// The operation declares no user exceptions, so any ApplicationException
					// becomes a CORBA UNKNOWN carrying its repository id; its stream is kept so
					// the finally block releases it.
					String _id = _ax.getId();
					_in = _ax.getInputStream();
					throw new UNKNOWN("Unexpected User Exception: " + _id);
				} catch (RemarshalException _rx) {
					// retry the request
					continue;
				} finally {
					// _in is still null if _request or _invoke threw before a reply arrived; the
					// release runs on every exit, including return and retry.
					_releaseReply(_in);
				}
			} else {
				ServantObject so2 = _servant_preinvoke("getGroupMemberId",
						_ob_opsClass);
				// On null the loop restarts and checks _is_local again, so the call may go by the
				// remote path on the next pass.
				if (so2 != null)
					so = so2;
				else
					continue;
			}
			GroupHandlerOperations ops = (GroupHandlerOperations) so.servant;
			try {
				int __result = ops.getGroupMemberId();
				return __result;
			} finally {
				// Runs whether the servant returns or throws, balancing the preinvoke above.
				_servant_postinvoke(so);
			}

		} while (true);
	}

	public boolean isValidGroup() {
		ServantObject so;
		do {
			if (!_is_local()) {
				org.omg.CORBA.portable.InputStream _in = null;
				try {
					_in = _invoke(_request("isValidGroup", true));
					boolean __result = _in.read_boolean();
					return __result;
				} catch (ApplicationException _ax) {
					String _id = _ax.getId();
					_in = _ax.getInputStream();
					throw new UNKNOWN("Unexpected User Exception: " + _id);
				} catch (RemarshalException _rx) {
					// retry the request
					continue;
				} finally {
					_releaseReply(_in);
				}
			} else {
				ServantObject so2 = _servant_preinvoke("isValidGroup", _ob_opsClass);
				if (so2 != null)
					so = so2;
				else
					continue;
			}
			GroupHandlerOperations ops = (GroupHandlerOperations) so.servant;
			try {
				boolean __result = ops.isValidGroup();
				return __result;
			} finally {
				_servant_postinvoke(so);
			}

		} while (true);
	}

	public boolean leaveGroup() {
		ServantObject so;
		do {
			if (!_is_local()) {
				org.omg.CORBA.portable.InputStream _in = null;
				try {
					_in = _invoke(_request("leaveGroup", true));
					boolean __result = _in.read_boolean();
					return __result;
				} catch (ApplicationException _ax) {
					String _id = _ax.getId();
					_in = _ax.getInputStream();
					throw new UNKNOWN("Unexpected User Exception: " + _id);
				} catch (RemarshalException _rx) {
					// retry the request
					continue;
				} finally {
					_releaseReply(_in);
				}
			} else {
				ServantObject so2 = _servant_preinvoke("leaveGroup", _ob_opsClass);
				if (so2 != null)
					so = so2;
				else
					continue;
			}
			GroupHandlerOperations ops = (GroupHandlerOperations) so.servant;
			try {
				boolean __result = ops.leaveGroup();
				return __result;
			} finally {
				_servant_postinvoke(so);
			}

		} while (true);
	} // leaveGroup

	public boolean castMessage(Message objMessage) {
		ServantObject so;
		do {
			if (!_is_local()) {
				org.omg.CORBA.portable.InputStream _in = null;
				try {
					org.omg.CORBA.portable.OutputStream _out = _request(
							"castMessage", true);
					sensei.middleware.gms.MessageHelper.write(_out, objMessage);
					_in = _invoke(_out);
					boolean __result = _in.read_boolean();
					return __result;
				} catch (ApplicationException _ax) {
					String _id = _ax.getId();
					_in = _ax.getInputStream();
					throw new UNKNOWN("Unexpected User Exception: " + _id);
				} catch (RemarshalException _rx) {
					// retry the request
					continue;
				} finally {
					_releaseReply(_in);
				}
			} else {
				ServantObject so2 = _servant_preinvoke("castMessage", _ob_opsClass);
				if (so2 != null)
					so = so2;
				else
					continue;
			}
			GroupHandlerOperations ops = (GroupHandlerOperations) so.servant;
			try {
				// Writing the message to an ORB stream and reading it back gives the servant its
				// own copy, so changes it makes never reach the caller's objMessage, just as
				// across the wire.
				org.omg.CORBA.portable.OutputStream _out = _orb()
						.create_output_stream();
				sensei.middleware.gms.MessageHelper.write(_out, objMessage);
				org.omg.CORBA.portable.InputStream _in = _out
						.create_input_stream();
				Message objMessage_cpy = MessageHelper.read(_in);
				boolean __result = ops.castMessage(objMessage_cpy);
				return __result;
			} finally {
				_servant_postinvoke(so);
			}

		} while (true);
	} // castMessage

	public boolean sendMessage(int iMemberId, Message objMessage) {

		ServantObject so;
		do {
			if (!_is_local()) {
				org.omg.CORBA.portable.InputStream _in = null;
				try {
					org.omg.CORBA.portable.OutputStream _out = _request(
							"sendMessage", true);
					// The member id is written before the message, matching the parameter order
					// the receiving side unmarshals.
					sensei.middleware.gms.GroupMemberIdHelper.write(_out,
							iMemberId);
					sensei.middleware.gms.MessageHelper.write(_out, objMessage);
					_in = _invoke(_out);
					boolean __result = _in.read_boolean();
					return __result;
				} catch (ApplicationException _ax) {
					String _id = _ax.getId();
					_in = _ax.getInputStream();
					throw new UNKNOWN("Unexpected User Exception: " + _id);
				} catch (RemarshalException _rx) {
					// retry the request
					continue;
				} finally {
					_releaseReply(_in);
				}
			} else {
				ServantObject so2 = _servant_preinvoke("sendMessage", _ob_opsClass);
				if (so2 != null)
					so = so2;
				else
					continue;
			}
			GroupHandlerOperations ops = (GroupHandlerOperations) so.servant;
			try {
				org.omg.CORBA.portable.OutputStream _out = _orb()
						.create_output_stream();
				sensei.middleware.gms.MessageHelper.write(_out, objMessage);
				org.omg.CORBA.portable.InputStream _in = _out
						.create_input_stream();
				Message objMessage_cpy = MessageHelper.read(_in);
				// iMemberId is a primitive and is passed as is; only the message needs the stream
				// copy above.
				boolean __result = ops.sendMessage(iMemberId, objMessage_cpy);
				return __result;
			} finally {
				_servant_postinvoke(so);
			}
		} while (true);

	} // sendMessage

	/**
	 * Static fields initialize in textual order, so groupHandlerOperationsClass is still null here
	 * and the class is always loaded by name and cached in that field.
	 */
	public static final java.lang.Class _ob_opsClass = (_GroupHandlerStub.groupHandlerOperationsClass == null ? (_GroupHandlerStub.groupHandlerOperationsClass = _GroupHandlerStub
			.loadClass("sensei.middleware.gms.GroupHandlerOperations"))
			: _GroupHandlerStub.groupHandlerOperationsClass);

	static java.lang.Class groupHandlerOperationsClass;

	static java.lang.Class loadClass(String className) {
		try {
			return java.lang.Class.forName(className);
		} catch (java.lang.ClassNotFoundException e) {
			// Rethrown as an Error, so a missing operations class makes initialization of this
			// proxy class fail.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
} // class _GroupHandlerStub
