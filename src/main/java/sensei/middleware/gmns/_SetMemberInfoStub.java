/*
 * Client-side proxy for the SetMemberInfo CORBA interface: each method either marshals its
 * arguments into a request, invokes the remote object and unmarshals the reply, or, when the
 * reference is colocated, calls the servant directly between _servant_preinvoke and
 * _servant_postinvoke. Every method runs inside an endless loop that starts over on
 * RemarshalException or when the ORB gives no local servant, so a call leaves only by returning or
 * throwing. The set operations add, remove, get and toArray map the MemberStateException user
 * exception back to its Java type, while the checkpoint, group-member and observer operations turn
 * any ApplicationException into CORBA UNKNOWN. On the local path, getState, setState and the two
 * message handlers pass State and Message values through an ORB stream so the servant and the
 * caller never share those objects.
 */
package sensei.middleware.gmns;

public class _SetMemberInfoStub extends org.omg.CORBA.portable.ObjectImpl implements sensei.middleware.gmns.SetMemberInfo {
	/**
	 * Repository ids of this interface and of every interface it inherits, most-derived first; the
	 * ORB uses this list when checking whether the reference supports a requested type.
	 */
	private static final String _id[]={"IDL:sensei/middleware/gmns/SetMemberInfo:1.0",
		"IDL:sensei/middleware/domains/ExtendedCheckpointable:1.0",
		"IDL:sensei/middleware/domains/Checkpointable:1.0",
		"IDL:sensei/middleware/gms/GroupMember:1.0",
		"IDL:sensei/middleware/gmns/SetMemberInfoObservable:1.0"};

	@Override
	public String[] _ids() {
		// Returns the static array itself rather than a copy.
		return _id;
	}

	@Override
	public boolean add(sensei.middleware.gmns.MemberInfo arg0)
			throws sensei.middleware.domains.MemberStateException {
		// Kept outside the try so the finally block can release whatever reply stream was
		// obtained; it stays null when the request fails before a reply exists.
		org.omg.CORBA.portable.InputStream _input = null;
		while(true) {
			// The locality check is repeated on every pass of the loop, so after a retry the call
			// can switch between the remote and the colocated path.
			if(!_is_local()){
				try {
					// The second argument true asks for a reply, which the boolean result needs.
					org.omg.CORBA.portable.OutputStream _os = _request("add",true);
					// Arguments must be written in the order the servant side reads them; here
					// there is only the single MemberInfo.
					sensei.middleware.gmns.MemberInfoHelper.write(_os,arg0);
					_input = _invoke(_os);
					boolean _result = _input.read_boolean();
					return _result;
				}
				catch(org.omg.CORBA.portable.ApplicationException _rex) {
					_input = _rex.getInputStream();
					String _id = _rex.getId();
					// Only MemberStateException is declared for this operation, so its id is the
					// one user exception decoded into a Java exception; any other user exception
					// id becomes UNKNOWN with that id in the message.
					if(_id.equals(sensei.middleware.domains.MemberStateExceptionHelper.id()))
						throw sensei.middleware.domains.MemberStateExceptionHelper.read(_input);
					else
						throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
				}
				catch(org.omg.CORBA.portable.RemarshalException _rm) {
					// The ORB asks for the request to be rebuilt and sent again, so the loop
					// restarts and marshals the argument anew.
					continue;
				}
				finally {
					// Runs on success, on a thrown user exception and before a retry, so each
					// reply stream is handed back to the ORB exactly once per pass.
					_releaseReply(_input);
				}
			}
			else{
				// _ob_opsClass tells the ORB which operations interface the colocated servant must
				// implement for a direct call.
				org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("add",_ob_opsClass);
				if(_so == null){
					// A null ServantObject means the direct call is refused, so the loop goes
					// round and checks locality again, normally taking the remote path.
					continue;
				}
				SetMemberInfoOperations _self = (SetMemberInfoOperations)_so.servant;
				try {
					// On the colocated path the MemberInfo argument goes to the servant as is,
					// without a marshalled copy, and MemberStateException propagates unchanged.
					return _self.add(arg0);
				}
				finally{
					// Must pair with the successful _servant_preinvoke even when the servant
					// throws.
					_servant_postinvoke(_so);
				}
			}
		}
	}

	@Override
	public boolean remove(sensei.middleware.gmns.MemberInfo arg0)
			throws sensei.middleware.domains.MemberStateException {
		// Same request, retry and exception mapping as add; only the operation name sent to the
		// object differs.
		org.omg.CORBA.portable.InputStream _input = null;
		while(true) {
			if(!_is_local()){
				try {
					org.omg.CORBA.portable.OutputStream _os = _request("remove",true);
					sensei.middleware.gmns.MemberInfoHelper.write(_os,arg0);
					_input = _invoke(_os);
					boolean _result = _input.read_boolean();
					return _result;
				}
				catch(org.omg.CORBA.portable.ApplicationException _rex) {
					_input = _rex.getInputStream();
					String _id = _rex.getId();
					if(_id.equals(sensei.middleware.domains.MemberStateExceptionHelper.id()))
						throw sensei.middleware.domains.MemberStateExceptionHelper.read(_input);
					else
						throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
				}
				catch(org.omg.CORBA.portable.RemarshalException _rm) {
					continue;
				}
				finally {
					_releaseReply(_input);
				}
			}
			else{
				org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("remove",_ob_opsClass);
				if(_so == null){
					continue;
				}
				SetMemberInfoOperations _self = (SetMemberInfoOperations)_so.servant;
				try {
					return _self.remove(arg0);
				}
				finally{
					_servant_postinvoke(_so);
				}
			}
		}
	}

	@Override
	public sensei.middleware.gmns.MemberInfo get()
			throws sensei.middleware.domains.MemberStateException {
		org.omg.CORBA.portable.InputStream _input = null;
		while(true) {
			if(!_is_local()){
				try {
					// No arguments are written; the reply carries only the MemberInfo, which
					// MemberInfoHelper reads into a new object.
					org.omg.CORBA.portable.OutputStream _os = _request("get",true);
					_input = _invoke(_os);
					sensei.middleware.gmns.MemberInfo _result = sensei.middleware.gmns.MemberInfoHelper.read(_input);
					return _result;
				}
				catch(org.omg.CORBA.portable.ApplicationException _rex) {
					_input = _rex.getInputStream();
					String _id = _rex.getId();
					if(_id.equals(sensei.middleware.domains.MemberStateExceptionHelper.id()))
						throw sensei.middleware.domains.MemberStateExceptionHelper.read(_input);
					else
						throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
				}
				catch(org.omg.CORBA.portable.RemarshalException _rm) {
					continue;
				}
				finally {
					_releaseReply(_input);
				}
			}
			else{
				org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("get",_ob_opsClass);
				if(_so == null){
					continue;
				}
				SetMemberInfoOperations _self = (SetMemberInfoOperations)_so.servant;
				try {
					// The colocated servant's MemberInfo is returned directly to the caller
					// without a marshalled copy.
					return _self.get();
				}
				finally{
					_servant_postinvoke(_so);
				}
			}
		}
	}

	@Override
	public sensei.middleware.gmns.MemberInfo[] toArray()
			throws sensei.middleware.domains.MemberStateException {
		org.omg.CORBA.portable.InputStream _input = null;
		while(true) {
			if(!_is_local()){
				try {
					org.omg.CORBA.portable.OutputStream _os = _request("toArray",true);
					_input = _invoke(_os);
					// The reply holds a sequence of MemberInfo, decoded by the list helper into an
					// array.
					sensei.middleware.gmns.MemberInfo[] _result = sensei.middleware.gmns.MemberInfoListHelper.read(_input);
					return _result;
				}
				catch(org.omg.CORBA.portable.ApplicationException _rex) {
					_input = _rex.getInputStream();
					String _id = _rex.getId();
					if(_id.equals(sensei.middleware.domains.MemberStateExceptionHelper.id()))
						throw sensei.middleware.domains.MemberStateExceptionHelper.read(_input);
					else
						throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
				}
				catch(org.omg.CORBA.portable.RemarshalException _rm) {
					continue;
				}
				finally {
					_releaseReply(_input);
				}
			}
			else{
				org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("toArray",_ob_opsClass);
				if(_so == null){
					continue;
				}
				SetMemberInfoOperations _self = (SetMemberInfoOperations)_so.servant;
				try {
					// On the colocated path the servant's own array is returned, without a
					// marshalled copy.
					return _self.toArray();
				}
				finally{
					_servant_postinvoke(_so);
				}
			}
		}
	}

	@Override
	public void assumeState() {
		org.omg.CORBA.portable.InputStream _input = null;
		while(true) {
			if(!_is_local()){
				try {
					org.omg.CORBA.portable.OutputStream _os = _request("assumeState",true);
					// With no result, the reply is still awaited so that system exceptions and
					// user exception replies reach the caller before return.
					_input = _invoke(_os);
					return ;
				}
				catch(org.omg.CORBA.portable.ApplicationException _rex) {
					_input = _rex.getInputStream();
					String _id = _rex.getId();
					// This operation declares no user exceptions, so any ApplicationException,
					// whatever its id, surfaces as UNKNOWN.
					throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
				}
				catch(org.omg.CORBA.portable.RemarshalException _rm) {
					continue;
				}
				finally {
					_releaseReply(_input);
				}
			}
			else{
				org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("assumeState",_ob_opsClass);
				if(_so == null){
					continue;
				}
				// The servant is cast to the full SetMemberInfoOperations type but only used
				// through the inherited ExtendedCheckpointableOperations view.
				sensei.middleware.domains.ExtendedCheckpointableOperations _self = (SetMemberInfoOperations)_so.servant;
				try {
					_self.assumeState();
				}
				finally{
					_servant_postinvoke(_so);
				}
				return;
			}
		}
	}

	@Override
	public sensei.middleware.domains.State getState() {
		org.omg.CORBA.portable.InputStream _input = null;
		while(true) {
			if(!_is_local()){
				try {
					org.omg.CORBA.portable.OutputStream _os = _request("getState",true);
					_input = _invoke(_os);
					// StateHelper decodes the State returned by the remote object into a new Java
					// object.
					sensei.middleware.domains.State _result = sensei.middleware.domains.StateHelper.read(_input);
					return _result;
				}
				catch(org.omg.CORBA.portable.ApplicationException _rex) {
					_input = _rex.getInputStream();
					String _id = _rex.getId();
					throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
				}
				catch(org.omg.CORBA.portable.RemarshalException _rm) {
					continue;
				}
				finally {
					_releaseReply(_input);
				}
			}
			else{
				org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("getState",_ob_opsClass);
				if(_so == null){
					continue;
				}
				sensei.middleware.domains.CheckpointableOperations _self = (SetMemberInfoOperations)_so.servant;
				try {
					sensei.middleware.domains.State __result = _self.getState();
					// Return a marshalled copy so the caller gets value semantics
					org.omg.CORBA.portable.OutputStream _output = _orb().create_output_stream();
					// Writing then reading the servant's State yields a new object, so later
					// changes made by either side do not reach the other.
					sensei.middleware.domains.StateHelper.write(_output,__result);
					return sensei.middleware.domains.StateHelper.read(_output.create_input_stream());
				}
				finally{
					_servant_postinvoke(_so);
				}
			}
		}
	}

	@Override
	public void setState(sensei.middleware.domains.State arg0) {
		org.omg.CORBA.portable.InputStream _input = null;
		while(true) {
			if(!_is_local()){
				try {
					org.omg.CORBA.portable.OutputStream _os = _request("setState",true);
					// The State argument is the only value marshalled into this request.
					sensei.middleware.domains.StateHelper.write(_os,arg0);
					_input = _invoke(_os);
					return ;
				}
				catch(org.omg.CORBA.portable.ApplicationException _rex) {
					_input = _rex.getInputStream();
					String _id = _rex.getId();
					throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
				}
				catch(org.omg.CORBA.portable.RemarshalException _rm) {
					continue;
				}
				finally {
					_releaseReply(_input);
				}
			}
			else{
				org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("setState",_ob_opsClass);
				if(_so == null){
					continue;
				}
				sensei.middleware.domains.CheckpointableOperations _self = (SetMemberInfoOperations)_so.servant;
				// Declared outside the try only to keep the stream in scope; it is not reused
				// after the call.
				org.omg.CORBA.portable.OutputStream _output = null;
				try {
					// Hand the servant a marshalled copy of the argument
					_output = _orb().create_output_stream();
					sensei.middleware.domains.StateHelper.write(_output,arg0);
					// The servant receives a decoded copy, so changes it makes to the State it got
					// leave the caller's arg0 untouched.
					_self.setState(sensei.middleware.domains.StateHelper.read(_output.create_input_stream()));
				}
				finally{
					_servant_postinvoke(_so);
				}
				return;
			}
		}
	}

	@Override
	public void processPTPMessage(int arg0,
			sensei.middleware.gms.Message arg1) {
		org.omg.CORBA.portable.InputStream _input = null;
		while(true) {
			if(!_is_local()){
				try {
					org.omg.CORBA.portable.OutputStream _os = _request("processPTPMessage",true);
					// The member id is an int but goes through GroupMemberIdHelper, and it is
					// written before the Message because the receiver reads them in that order.
					sensei.middleware.gms.GroupMemberIdHelper.write(_os,arg0);
					sensei.middleware.gms.MessageHelper.write(_os,arg1);
					_input = _invoke(_os);
					return ;
				}
				catch(org.omg.CORBA.portable.ApplicationException _rex) {
					_input = _rex.getInputStream();
					String _id = _rex.getId();
					throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
				}
				catch(org.omg.CORBA.portable.RemarshalException _rm) {
					continue;
				}
				finally {
					_releaseReply(_input);
				}
			}
			else{
				org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("processPTPMessage",_ob_opsClass);
				if(_so == null){
					continue;
				}
				sensei.middleware.gms.GroupMemberOperations _self = (SetMemberInfoOperations)_so.servant;
				org.omg.CORBA.portable.OutputStream _output = null;
				try {
					// Hand the servant a marshalled copy of the message
					_output = _orb().create_output_stream();
					sensei.middleware.gms.MessageHelper.write(_output,arg1);
					// Only the Message is copied; the int member id already has value semantics.
					_self.processPTPMessage(arg0,sensei.middleware.gms.MessageHelper.read(_output.create_input_stream()));
				}
				finally{
					_servant_postinvoke(_so);
				}
				return;
			}
		}
	}

	@Override
	public void processCastMessage(int arg0,
			sensei.middleware.gms.Message arg1) {
		org.omg.CORBA.portable.InputStream _input = null;
		while(true) {
			if(!_is_local()){
				try {
					org.omg.CORBA.portable.OutputStream _os = _request("processCastMessage",true);
					sensei.middleware.gms.GroupMemberIdHelper.write(_os,arg0);
					sensei.middleware.gms.MessageHelper.write(_os,arg1);
					_input = _invoke(_os);
					return ;
				}
				catch(org.omg.CORBA.portable.ApplicationException _rex) {
					_input = _rex.getInputStream();
					String _id = _rex.getId();
					throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
				}
				catch(org.omg.CORBA.portable.RemarshalException _rm) {
					continue;
				}
				finally {
					_releaseReply(_input);
				}
			}
			else{
				org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("processCastMessage",_ob_opsClass);
				if(_so == null){
					continue;
				}
				sensei.middleware.gms.GroupMemberOperations _self = (SetMemberInfoOperations)_so.servant;
				org.omg.CORBA.portable.OutputStream _output = null;
				try {
					// Hand the servant a marshalled copy of the message
					_output = _orb().create_output_stream();
					sensei.middleware.gms.MessageHelper.write(_output,arg1);
					// Same copy step as processPTPMessage, so the servant and the caller never
					// share one Message object.
					_self.processCastMessage(arg0,sensei.middleware.gms.MessageHelper.read(_output.create_input_stream()));
				}
				finally{
					_servant_postinvoke(_so);
				}
				return;
			}
		}
	}

	@Override
	public void memberAccepted(int arg0,
			sensei.middleware.gms.GroupHandler arg1, sensei.middleware.gms.View arg2) {
		org.omg.CORBA.portable.InputStream _input = null;
		while(true) {
			if(!_is_local()){
				try {
					org.omg.CORBA.portable.OutputStream _os = _request("memberAccepted",true);
					// Written in the order id, group handler reference, view; changing this order
					// breaks the match with the receiver.
					sensei.middleware.gms.GroupMemberIdHelper.write(_os,arg0);
					sensei.middleware.gms.GroupHandlerHelper.write(_os,arg1);
					sensei.middleware.gms.ViewHelper.write(_os,arg2);
					_input = _invoke(_os);
					return ;
				}
				catch(org.omg.CORBA.portable.ApplicationException _rex) {
					_input = _rex.getInputStream();
					String _id = _rex.getId();
					throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
				}
				catch(org.omg.CORBA.portable.RemarshalException _rm) {
					continue;
				}
				finally {
					_releaseReply(_input);
				}
			}
			else{
				org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("memberAccepted",_ob_opsClass);
				if(_so == null){
					continue;
				}
				sensei.middleware.gms.GroupMemberOperations _self = (SetMemberInfoOperations)_so.servant;
				try {
					// Unlike the message handlers, this path passes the GroupHandler reference and
					// the View object straight to the servant without a marshalled copy.
					_self.memberAccepted(arg0,arg1,arg2);
				}
				finally{
					_servant_postinvoke(_so);
				}
				return;
			}
		}
		
	}

	@Override
	public void changingView() {
		org.omg.CORBA.portable.InputStream _input = null;
		while(true) {
			if(!_is_local()){
				try {
					// A request with no arguments and no result; it completes once the reply
					// arrives.
					org.omg.CORBA.portable.OutputStream _os = _request("changingView",true);
					_input = _invoke(_os);
					return ;
				}
				catch(org.omg.CORBA.portable.ApplicationException _rex) {
					_input = _rex.getInputStream();
					String _id = _rex.getId();
					throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
				}
				catch(org.omg.CORBA.portable.RemarshalException _rm) {
					continue;
				}
				finally {
					_releaseReply(_input);
				}
			}
			else{
				org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("changingView",_ob_opsClass);
				if(_so == null){
					continue;
				}
				sensei.middleware.gms.GroupMemberOperations _self = (SetMemberInfoOperations)_so.servant;
				try {
					// The servant is called directly and any runtime exception it throws
					// propagates after _servant_postinvoke runs.
					_self.changingView();
				}
				finally{
					_servant_postinvoke(_so);
				}
				return;
			}
		}
		
	}

	@Override
	public void installView(sensei.middleware.gms.View arg0) {
		org.omg.CORBA.portable.InputStream _input = null;
		while(true) {
			if(!_is_local()){
				try {
					org.omg.CORBA.portable.OutputStream _os = _request("installView",true);
					// The View is marshalled as the only argument.
					sensei.middleware.gms.ViewHelper.write(_os,arg0);
					_input = _invoke(_os);
					return ;
				}
				catch(org.omg.CORBA.portable.ApplicationException _rex) {
					_input = _rex.getInputStream();
					String _id = _rex.getId();
					throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
				}
				catch(org.omg.CORBA.portable.RemarshalException _rm) {
					continue;
				}
				finally {
					_releaseReply(_input);
				}
			}
			else{
				org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("installView",_ob_opsClass);
				if(_so == null){
					continue;
				}
				sensei.middleware.gms.GroupMemberOperations _self = (SetMemberInfoOperations)_so.servant;
				try {
					// The caller's View object is handed to the colocated servant without a
					// marshalled copy.
					_self.installView(arg0);
				}
				finally{
					_servant_postinvoke(_so);
				}
				return;
			}
		}	
	}

	@Override
	public void excludedFromGroup() {
		org.omg.CORBA.portable.InputStream _input = null;
		while(true) {
			if(!_is_local()){
				try {
					org.omg.CORBA.portable.OutputStream _os = _request("excludedFromGroup",true);
					// Like changingView, this sends no arguments and only waits for the reply.
					_input = _invoke(_os);
					return ;
				}
				catch(org.omg.CORBA.portable.ApplicationException _rex) {
					_input = _rex.getInputStream();
					String _id = _rex.getId();
					throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
				}
				catch(org.omg.CORBA.portable.RemarshalException _rm) {
					continue;
				}
				finally {
					_releaseReply(_input);
				}
			}
			else{
				org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("excludedFromGroup",_ob_opsClass);
				if(_so == null){
					continue;
				}
				sensei.middleware.gms.GroupMemberOperations _self = (SetMemberInfoOperations)_so.servant;
				try {
					_self.excludedFromGroup();
				}
				finally{
					_servant_postinvoke(_so);
				}
				return;
			}
		}
	}

	@Override
	public void addObserver(
			sensei.middleware.gmns.SetMemberInfoObserver arg0) {
		org.omg.CORBA.portable.InputStream _input = null;
		while(true) {
			if(!_is_local()){
				try {
					org.omg.CORBA.portable.OutputStream _os = _request("addObserver",true);
					// The observer is written as an object reference through its helper, so the
					// remote side gets a reference back to the observer object.
					sensei.middleware.gmns.SetMemberInfoObserverHelper.write(_os,arg0);
					_input = _invoke(_os);
					return ;
				}
				catch(org.omg.CORBA.portable.ApplicationException _rex) {
					_input = _rex.getInputStream();
					String _id = _rex.getId();
					throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
				}
				catch(org.omg.CORBA.portable.RemarshalException _rm) {
					continue;
				}
				finally {
					_releaseReply(_input);
				}
			}
			else{
				org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("addObserver",_ob_opsClass);
				if(_so == null){
					continue;
				}
				sensei.middleware.gmns.SetMemberInfoObservableOperations _self = (SetMemberInfoOperations)_so.servant;
				try {
					// Locally the same observer object is registered directly, without
					// marshalling.
					_self.addObserver(arg0);
				}
				finally{
					_servant_postinvoke(_so);
				}
				return;
			}
		}
	}

	@Override
	public boolean removeObserver(
			sensei.middleware.gmns.SetMemberInfoObserver arg0) {
		org.omg.CORBA.portable.InputStream _input = null;
		while(true) {
			if(!_is_local()){
				try {
					org.omg.CORBA.portable.OutputStream _os = _request("removeObserver",true);
					sensei.middleware.gmns.SetMemberInfoObserverHelper.write(_os,arg0);
					_input = _invoke(_os);
					// The reply's boolean is returned as the result of the removal request.
					boolean _result = _input.read_boolean();
					return _result;
				}
				catch(org.omg.CORBA.portable.ApplicationException _rex) {
					_input = _rex.getInputStream();
					String _id = _rex.getId();
					throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
				}
				catch(org.omg.CORBA.portable.RemarshalException _rm) {
					continue;
				}
				finally {
					_releaseReply(_input);
				}
			}
			else{
				org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("removeObserver",_ob_opsClass);
				if(_so == null){
					continue;
				}
				sensei.middleware.gmns.SetMemberInfoObservableOperations _self = (SetMemberInfoOperations)_so.servant;
				try {
					// The servant's boolean result is returned as is, after _servant_postinvoke
					// runs in the finally.
					return _self.removeObserver(arg0);
				}
				finally{
					_servant_postinvoke(_so);
				}
			}
		}
	}
	
	/**
	 * Passed to every _servant_preinvoke call; a colocated servant that does not implement this
	 * interface is refused, which sends the call back round the loop.
	 */
	public static final Class _ob_opsClass = sensei.middleware.gmns.SetMemberInfoOperations.class;
}
