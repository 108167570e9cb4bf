/*
 * Client-side proxy that forwards state-transfer and group-membership calls to a CORBA object
 * implementing BasicStateHandler and the GroupMember interface it extends. Every method runs the
 * same retry loop: when the target is remote it marshals the arguments into a request, invokes it,
 * reads back any result or inout value and releases the reply. When the target is collocated it
 * fetches the servant with _servant_preinvoke, calls it directly and releases it with
 * _servant_postinvoke. startTransfer, getState, setState and the two message methods pass their
 * structured arguments and results through an ORB stream, so caller and servant hold separate
 * objects as they would across the wire.
 */
package sensei.middleware.domains;

import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;

import sensei.middleware.gms.GroupMemberOperations;
import sensei.middleware.gms.ViewHelper;

/**
 * Client stub for the BasicStateHandler interface. Each operation is
 * either marshalled to a remote object or, when the target is
 * collocated, dispatched directly to the local servant.
 */
public class _BasicStateHandlerStub extends ObjectImpl
	implements BasicStateHandler
{
  /** Object identifier (repository id) */
  private static final String[] _ob_ids_ = {
    "IDL:sensei/middleware/domains/BasicStateHandler:1.0", 
    "IDL:sensei/middleware/gms/GroupMember:1.0"};

  /**
   * Returns the shared static array: this interface's repository id first, then the GroupMember id
   * it inherits.
   */
  public String[] _ids() {	return _ob_ids_; }

  /**
   * Expected servant type handed to _servant_preinvoke; the local branches cast the returned
   * servant to this interface.
   */
  public static final Class _ob_opsClass = sensei.middleware.domains.BasicStateHandlerOperations.class;

  /**
   *
   * Makes recently received state transition.
   * Last received view and state are made currents.
   */
  public void assumeState ()
  {
    // The loop exists only for retries: each successful path returns, and both RemarshalException
    // and a null servant object restart the attempt from the top.
    while(true) {
	// The locality check is repeated on every pass, so a retry after a null servant object can
	// take the remote branch instead.
	if(!this._is_local()) {
	    InputStream _in = null;
	    try {
		// The true flag asks for a reply, so _invoke blocks until the server answers even though
		// this operation returns nothing.
		OutputStream _out = _request("assumeState",true);
		_in = _invoke(_out);
	    } catch(RemarshalException rex) {
		// RemarshalException signals that the ORB wants the request built and sent again, so the
		// whole call is redone rather than failed.
		continue;
	    } catch(ApplicationException aex) {
		// A user exception came back, but no user exception is recognised for this operation, so
		// its repository id is wrapped in an UNKNOWN system exception.
		String _id = aex.getId();
		// Assigning the exception's stream to _in lets the finally block release it like a normal
		// reply.
		_in = aex.getInputStream();
		throw new UNKNOWN("Unexpected User Exception: "+_id);
	    }

	    finally {
		// Runs on success and on every exception; _in is still null when the failure happened
		// before _invoke returned.
		_releaseReply(_in);
	    }
	    return;
	} else {  
	    org.omg.CORBA.portable.ServantObject _so = 
	    _servant_preinvoke("assumeState", _ob_opsClass);
	    // A null servant object means the local call cannot proceed, so the loop tries again.
	    if(_so == null) continue;
	    BasicStateHandlerOperations _self = (BasicStateHandlerOperations)_so.servant;
	    try {
		_self.assumeState();
	    } finally {
		// Always paired with the preceding preinvoke, even if the servant throws.
		_servant_postinvoke(_so);
	    }
	    return;
	}
    }
  }

  /**
   *
   * First action over state requested to initiate state transfer.
   * @param location of new members to participate in state transfer
   * @param sync object coordinating state transfer phases
   */
  public void startTransfer (int[] location, sensei.middleware.domains.PhaseCoordinationHolder sync)
  {
    while(true) {
	if(!this._is_local()) {
	    InputStream _in = null;
	    try {
		OutputStream _out = _request("startTransfer",true);
		LocationsHelper.write(_out,location);
		// sync is an inout parameter: its current value is sent, and the reply read below replaces
		// it in the holder.
		PhaseCoordinationHelper.write(_out,sync.value);
		_in = _invoke(_out);
		// The reply carries only the updated coordination object, since the operation has no
		// return value.
		sync.value = PhaseCoordinationHelper.read(_in);
	    } catch(RemarshalException rex) {
		continue;
	    } catch(ApplicationException aex) {
		String _id = aex.getId();
		_in = aex.getInputStream();
		throw new UNKNOWN("Unexpected User Exception: "+_id);
	    }

	    finally {
		_releaseReply(_in);
	    }
	    return;
	} else {  
	    org.omg.CORBA.portable.ServantObject _so = 
	    _servant_preinvoke("startTransfer", _ob_opsClass);
	    if(_so == null) continue;
	    BasicStateHandlerOperations _self = (BasicStateHandlerOperations)_so.servant;
	    try {
			// Writing the holder's value and reading it back gives the servant a fresh copy, so
			// changes it makes to the object do not reach the caller's original.
			OutputStream _forig = _orb().create_output_stream();
			PhaseCoordinationHelper.write(_forig,sync.value);
			sync.value = PhaseCoordinationHelper.read(_forig.create_input_stream());
		_self.startTransfer(location, sync);
			// A second round trip after the call detaches the value the servant left in the holder
			// from any object the servant keeps.
			OutputStream _f = _orb().create_output_stream();
			PhaseCoordinationHelper.write(_f,sync.value);
			sync.value = PhaseCoordinationHelper.read(_f.create_input_stream());
	    } finally {
		_servant_postinvoke(_so);
	    }
	    return;
	}
    }
  }

  /**
   * Request state, this is the first phase of
   * state transfer.
   * @param s reference to coordination object among members.
   * @return current state
   */
  public sensei.middleware.domains.State getState (sensei.middleware.domains.PhaseCoordinationHolder s)
  {
    while(true) {
	if(!this._is_local()) {
	    InputStream _in = null;
	    try {
		OutputStream _out = _request("getState",true);
		PhaseCoordinationHelper.write(_out,s.value);
		_in = _invoke(_out);
		// Reply order is fixed: the return value comes first, then the inout coordination object,
		// and the reads must follow that order.
		sensei.middleware.domains.State _result = StateHelper.read(_in);
		s.value = PhaseCoordinationHelper.read(_in);
		// Returning from inside the try still runs the finally block that releases the reply.
		return _result;
	    } catch(RemarshalException rex) {
		continue;
	    } catch(ApplicationException aex) {
		String _id = aex.getId();
		_in = aex.getInputStream();
		throw new UNKNOWN("Unexpected User Exception: "+_id);
	    }

	    finally {
		_releaseReply(_in);
	    }
	} else {  
	    org.omg.CORBA.portable.ServantObject _so = 
	    _servant_preinvoke("getState", _ob_opsClass);
	    if(_so == null) continue;
	    BasicStateHandlerOperations _self = (BasicStateHandlerOperations)_so.servant;
	    try {
			// Same inout copy as startTransfer: the holder value is replaced by a stream copy
			// before the servant sees it.
			OutputStream _forig = _orb().create_output_stream();
			PhaseCoordinationHelper.write(_forig,s.value);
			s.value = PhaseCoordinationHelper.read(_forig.create_input_stream());
			sensei.middleware.domains.State s_r = _self.getState(s);
			// Result and updated holder value are written into one stream in reply order and read
			// back in that same order, so the caller gets copies of both.
			OutputStream _f = _orb().create_output_stream();
			StateHelper.write(_f,s_r);
			PhaseCoordinationHelper.write(_f,s.value);
			InputStream _fi = _f.create_input_stream();
			sensei.middleware.domains.State r_copy = StateHelper.read(_fi);
			s.value = PhaseCoordinationHelper.read(_fi);
			return r_copy;
	    } finally {
		_servant_postinvoke(_so);
	    }
	}
    }
  }

  /**
   * Second phase of state transfer.
   * @param s new state
   * @param sync phase coordination object.
   */
  public void setState (sensei.middleware.domains.State s, sensei.middleware.domains.PhaseCoordination sync)
  {
    while(true) {
	if(!this._is_local()) {
	    InputStream _in = null;
	    try {
		OutputStream _out = _request("setState",true);
		// Both arguments are in-only, so nothing is read from the reply.
		StateHelper.write(_out,s);
		PhaseCoordinationHelper.write(_out,sync);
		_in = _invoke(_out);
	    } catch(RemarshalException rex) {
		continue;
	    } catch(ApplicationException aex) {
		String _id = aex.getId();
		_in = aex.getInputStream();
		throw new UNKNOWN("Unexpected User Exception: "+_id);
	    }

	    finally {
		_releaseReply(_in);
	    }
	    return;
	} else {  
	    org.omg.CORBA.portable.ServantObject _so = 
	    _servant_preinvoke("setState", _ob_opsClass);
	    if(_so == null) continue;
	    BasicStateHandlerOperations _self = (BasicStateHandlerOperations)_so.servant;
	    try {
			// Both arguments go through one stream and are read back in write order, giving the
			// servant copies that leave the caller's state and coordination objects untouched.
			OutputStream _forig = _orb().create_output_stream();
			StateHelper.write(_forig,s);
			PhaseCoordinationHelper.write(_forig,sync);
			InputStream _fi = _forig.create_input_stream();
			sensei.middleware.domains.State s_copy = StateHelper.read(_fi);
			sensei.middleware.domains.PhaseCoordination sync_copy = PhaseCoordinationHelper.read(_fi);
		_self.setState(s_copy, sync_copy);
	    } finally {
		_servant_postinvoke(_so);
	    }
	    return;
	}
    }
  }

  /**
   * Final stage for state transfer.
   * @param locations final members to transfer state
   * @param completed indicates whether transfer was completed or not.
   */
  public void stopTransfer (int[] locations, boolean completed)
  {
    while(true) {
	if(!this._is_local()) {
	    InputStream _in = null;
	    try {
		OutputStream _out = _request("stopTransfer",true);
		LocationsHelper.write(_out,locations);
		// The boolean is a primitive and is written directly, with no helper.
		_out.write_boolean(completed);
		_in = _invoke(_out);
	    } catch(RemarshalException rex) {
		continue;
	    } catch(ApplicationException aex) {
		String _id = aex.getId();
		_in = aex.getInputStream();
		throw new UNKNOWN("Unexpected User Exception: "+_id);
	    }

	    finally {
		_releaseReply(_in);
	    }
	    return;
	} else {  
	    org.omg.CORBA.portable.ServantObject _so = 
	    _servant_preinvoke("stopTransfer", _ob_opsClass);
	    if(_so == null) continue;
	    BasicStateHandlerOperations _self = (BasicStateHandlerOperations)_so.servant;
	    try {
		// In the collocated case the locations array is handed to the servant as is, with no copy.
		_self.stopTransfer(locations, completed);
	    } finally {
		_servant_postinvoke(_so);
	    }
	    return;
	}
    }
  }

  /**
   *
   * Delivers a point-to-point message from a group member
   * for processing.
   * @param sender
   * @param message
   * 
   */
  public void processPTPMessage (int sender, sensei.middleware.gms.Message message)
  {
    while(true) {
	if(!this._is_local()) {
	    InputStream _in = null;
	    try {
		OutputStream _out = _request("processPTPMessage",true);
		// The sender identifier is an int marshalled through the GroupMember id helper.
		sensei.middleware.gms.GroupMemberIdHelper.write(_out,sender);
		sensei.middleware.gms.MessageHelper.write(_out,message);
		_in = _invoke(_out);
	    } catch(RemarshalException rex) {
		continue;
	    } catch(ApplicationException aex) {
		String _id = aex.getId();
		_in = aex.getInputStream();
		throw new UNKNOWN("Unexpected User Exception: "+_id);
	    }

	    finally {
		_releaseReply(_in);
	    }
	    return;
	} else {  
	    org.omg.CORBA.portable.ServantObject _so = 
	    _servant_preinvoke("processPTPMessage", _ob_opsClass);
	    if(_so == null) continue;
	    // The servant is cast to this interface but held through the GroupMember operations type,
	    // which declares the message and view callbacks.
	    GroupMemberOperations _self = (BasicStateHandlerOperations)_so.servant;
	    try {
			// Only the message is copied through a stream; sender is a primitive and needs no
			// copy.
			OutputStream _forig = _orb().create_output_stream();
			sensei.middleware.gms.MessageHelper.write(_forig,message);
			sensei.middleware.gms.Message message_copy = sensei.middleware.gms.MessageHelper.read(_forig.create_input_stream());
		_self.processPTPMessage(sender, message_copy);
	    } finally {
		_servant_postinvoke(_so);
	    }
	    return;
	}
    }
  }

  /**
   *
   * Delivers a cast message from a group member
   * for processing.
   * @param sender
   * @param message
   * 
   */
  public void processCastMessage (int sender, sensei.middleware.gms.Message message)
  {
    while(true) {
	if(!this._is_local()) {
	    InputStream _in = null;
	    try {
		OutputStream _out = _request("processCastMessage",true);
		sensei.middleware.gms.GroupMemberIdHelper.write(_out,sender);
		// The arguments are marshalled exactly as for processPTPMessage; only the operation name
		// differs.
		sensei.middleware.gms.MessageHelper.write(_out,message);
		_in = _invoke(_out);
	    } catch(RemarshalException rex) {
		continue;
	    } catch(ApplicationException aex) {
		String _id = aex.getId();
		_in = aex.getInputStream();
		throw new UNKNOWN("Unexpected User Exception: "+_id);
	    }

	    finally {
		_releaseReply(_in);
	    }
	    return;
	} else {  
	    org.omg.CORBA.portable.ServantObject _so = 
	    _servant_preinvoke("processCastMessage", _ob_opsClass);
	    if(_so == null) continue;
	    GroupMemberOperations _self = (BasicStateHandlerOperations)_so.servant;
	    try {
			// As with point-to-point delivery, the servant receives a stream copy of the message,
			// not the caller's instance.
			OutputStream _forig = _orb().create_output_stream();
			sensei.middleware.gms.MessageHelper.write(_forig,message);
			sensei.middleware.gms.Message m_copy = sensei.middleware.gms.MessageHelper.read(_forig.create_input_stream());
		_self.processCastMessage(sender, m_copy);
	    } finally {
		_servant_postinvoke(_so);
	    }
	    return;
	}
    }
  }

  /**
   *
   * Notifies that membership to a group was accepted.
   *
   * @param newMember identifier assigned within view
   * @param handler handler to group member in view
   * 
   * @param view structure containing new membership
   * configuration
   */
  public void memberAccepted (int newMember, sensei.middleware.gms.GroupHandler handler, sensei.middleware.gms.View view)
  {
    while(true) {
	if(!this._is_local()) {
	    InputStream _in = null;
	    try {
		OutputStream _out = _request("memberAccepted",true);
		sensei.middleware.gms.GroupMemberIdHelper.write(_out,newMember);
		// The handler is written as an object reference, followed by the view structure.
		sensei.middleware.gms.GroupHandlerHelper.write(_out,handler);
		ViewHelper.write(_out,view);
		_in = _invoke(_out);
	    } catch(RemarshalException rex) {
		continue;
	    } catch(ApplicationException aex) {
		String _id = aex.getId();
		_in = aex.getInputStream();
		throw new UNKNOWN("Unexpected User Exception: "+_id);
	    }

	    finally {
		_releaseReply(_in);
	    }
	    return;
	} else {  
	    org.omg.CORBA.portable.ServantObject _so = 
	    _servant_preinvoke("memberAccepted", _ob_opsClass);
	    if(_so == null) continue;
	    GroupMemberOperations _self = (BasicStateHandlerOperations)_so.servant;
	    try {
		// Locally, the handler and view are passed through unchanged, without stream copies.
		_self.memberAccepted(newMember, handler, view);
	    } finally {
		_servant_postinvoke(_so);
	    }
	    return;
	}
    }
  }

  /**
   *
   * Notifies changing view action.
   */
  public void changingView ()
  {
    while(true) {
	if(!this._is_local()) {
	    InputStream _in = null;
	    try {
		// No arguments: the request carries only the operation name, and the reply only confirms
		// completion.
		OutputStream _out = _request("changingView",true);
		_in = _invoke(_out);
	    } catch(RemarshalException rex) {
		continue;
	    } catch(ApplicationException aex) {
		String _id = aex.getId();
		_in = aex.getInputStream();
		throw new UNKNOWN("Unexpected User Exception: "+_id);
	    }

	    finally {
		_releaseReply(_in);
	    }
	    return;
	} else {  
	    org.omg.CORBA.portable.ServantObject _so = 
	    _servant_preinvoke("changingView", _ob_opsClass);
	    if(_so == null) continue;
	    GroupMemberOperations _self = (BasicStateHandlerOperations)_so.servant;
	    try {
		_self.changingView();
	    } finally {
		_servant_postinvoke(_so);
	    }
	    return;
	}
    }
  }

  /**
   *
   * Installs the view specified on the group member.
   *
   * @param view structure containing new membership
   * configuration
   */
  public void installView (sensei.middleware.gms.View view)
  {
    while(true) {
	if(!this._is_local()) {
	    InputStream _in = null;
	    try {
		OutputStream _out = _request("installView",true);
		// The view is marshalled through its helper; the reply carries no data.
		ViewHelper.write(_out,view);
		_in = _invoke(_out);
	    } catch(RemarshalException rex) {
		continue;
	    } catch(ApplicationException aex) {
		String _id = aex.getId();
		_in = aex.getInputStream();
		throw new UNKNOWN("Unexpected User Exception: "+_id);
	    }

	    finally {
		_releaseReply(_in);
	    }
	    return;
	} else {  
	    org.omg.CORBA.portable.ServantObject _so = 
	    _servant_preinvoke("installView", _ob_opsClass);
	    if(_so == null) continue;
	    GroupMemberOperations _self = (BasicStateHandlerOperations)_so.servant;
	    try {
		// The caller's view object is passed straight to the servant.
		_self.installView(view);
	    } finally {
		_servant_postinvoke(_so);
	    }
	    return;
	}
    }
  }

  /**
   *
   * Notification of exclusion from group.
   */
  public void excludedFromGroup ()
  {
    while(true) {
	if(!this._is_local()) {
	    InputStream _in = null;
	    try {
		// Like changingView, this request has no arguments and reads nothing from the reply.
		OutputStream _out = _request("excludedFromGroup",true);
		_in = _invoke(_out);
	    } catch(RemarshalException rex) {
		continue;
	    } catch(ApplicationException aex) {
		String _id = aex.getId();
		_in = aex.getInputStream();
		throw new UNKNOWN("Unexpected User Exception: "+_id);
	    }

	    finally {
		_releaseReply(_in);
	    }
	    return;
	} else {  
	    org.omg.CORBA.portable.ServantObject _so = 
	    _servant_preinvoke("excludedFromGroup", _ob_opsClass);
	    if(_so == null) continue;
	    GroupMemberOperations _self = (BasicStateHandlerOperations)_so.servant;
	    try {
		// A servant exception propagates to the caller after postinvoke runs in the finally block.
		_self.excludedFromGroup();
	    } finally {
		_servant_postinvoke(_so);
	    }
	    return;
	}
    }
  }

  /**
   * Looks up a class by name and turns the checked ClassNotFoundException into a
   * NoClassDefFoundError, so callers need no try block.
   */
  static Class loadClass(java.lang.String name) {
	    try {
			return java.lang.Class.forName(name);
	    } catch (java.lang.ClassNotFoundException c) {
	      	throw new NoClassDefFoundError(c.getMessage());
	    }
  }

}
