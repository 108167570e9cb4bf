/*
 * Client-side CORBA stub for the PropertiesHandler interface. Each public method runs the same
 * loop: when the target object is remote it marshals the operation name and arguments into a
 * request, invokes it and unmarshals the result. When the object is colocated it instead fetches
 * the servant with _servant_preinvoke, calls it directly and releases it with _servant_postinvoke.
 * A RemarshalException, or a null servant on the local path, makes the loop start over. User
 * exceptions from the reply are matched by repository id against the method's declared exceptions,
 * and any other id becomes CORBA UNKNOWN.
 */
package sensei.middleware.domains;

/**
 * Extends ObjectImpl, so requests, replies and the local/remote decision all go through the
 * delegate the ORB attaches to this stub; the no-argument constructor leaves that delegate to be
 * set later.
 */
public class _PropertiesHandlerStub extends org.omg.CORBA.portable.ObjectImpl	 implements PropertiesHandler {
	
	/**
	 * Single repository id this stub reports through _ids, naming the IDL interface it speaks for.
	 */
	private static final String _ob_ids_[] = {"IDL:sensei/middleware/domains/PropertiesHandler:1.0"};

	// Constructors
	public _PropertiesHandlerStub() {   }

	/**
	 * Hands back the same static array on every call rather than a fresh one.
	 */
	public String[] _ids() { return _ob_ids_; }

	/**
	 * Passed to _servant_preinvoke as the expected servant type, so a non-null ServantObject holds
	 * a servant that can be cast to PropertiesHandlerOperations.
	 */
	public final static Class _ob_opsClass = PropertiesHandlerOperations.class;

	/**
	 * Enables properties
	 */
	public void enableProperties() throws sensei.middleware.domains.MemberStateException {
		// Leaves only by a return or a thrown exception; a remarshal request or a missing local
		// servant simply runs another pass, which also re-checks whether the object is local.
		while(true)
		{
			// _is_local asks the delegate whether the servant lives in this process, choosing
			// between marshaled dispatch and a direct call.
			if(!this._is_local())
			{
				// Starts as null so the finally block can release it even when _request or _invoke
				// throws before any reply arrives.
				org.omg.CORBA.portable.InputStream _is = null;
				try
				{
					// The true flag marks a two-way call, so _invoke waits for the reply and
					// reports failures instead of returning at once.
					org.omg.CORBA.portable.OutputStream	_os = _request( "enableProperties", true);
					// No result is unmarshaled because the operation is void; the reply stream is
					// kept only so finally can release it.
					_is = _invoke(_os); 
						
					return; 
				}
				catch(org.omg.CORBA.portable.RemarshalException _rx)
				{
					// retry the request
				}
				catch(org.omg.CORBA.portable.ApplicationException _axc)
				{
					// The repository id names which user exception the server raised and selects
					// which helper may decode it.
					String _id = _axc.getId();
					// This stream is positioned at the exception body, and assigning it to _is
					// makes finally release it as the reply.
					_is = _axc.getInputStream();
						
					// MemberStateException is the only user exception this operation declares, so
					// it is the only id decoded into a typed exception.
					if(_id.equals(MemberStateExceptionHelper.id()))
					{
						throw ( MemberStateExceptionHelper.read(_is));
					}
					
					// Any id not declared in the throws clause cannot be thrown as a checked
					// exception here, so it is reported as the system exception UNKNOWN carrying
					// the id.
					throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
				}
				finally
				{
					// Runs on every exit, normal return, typed exception or retry, so each reply
					// stream is handed back exactly once per pass.
					this._releaseReply(_is);
				}
			}
			else
			{
				// Returns null when the ORB cannot serve this call locally at the moment; the loop
				// then tries again.
				org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "enableProperties", _ob_opsClass);
				
				if(_so == null)
				{
					// Retrying re-evaluates _is_local, so a servant that is no longer local is
					// reached through the remote branch on the next pass.
					continue;
				}
				// The cast holds because _ob_opsClass told the ORB which type the servant must
				// implement.
				PropertiesHandlerOperations _self = (PropertiesHandlerOperations) _so.servant;
				
				try
				{
					// Exceptions thrown by the servant, checked or not, pass straight through the
					// try, with finally still running.
					_self.enableProperties(); 
						
					return;
				}
				finally
				{
					// Pairs with the successful _servant_preinvoke above; without it the ORB would
					// not learn the local call has ended.
					_servant_postinvoke(_so);
				}
			}
		}
	}

	/**
	 * Returns <code>true</code> if properties are enabled
	 */
	public boolean arePropertiesEnabled() {
		while(true)
		{
			if(!this._is_local())
			{
				org.omg.CORBA.portable.InputStream _is = null;
				try
				{
					org.omg.CORBA.portable.OutputStream	_os = _request( "arePropertiesEnabled", true);
					_is = _invoke(_os); 
					// The reply carries just one boolean, read right after _invoke returns and
					// before finally releases the stream.
					boolean _rv = _is.read_boolean();
					return _rv; 
				}
				catch(org.omg.CORBA.portable.RemarshalException _rx)
				{
					// retry the request
				}
				catch(org.omg.CORBA.portable.ApplicationException _axc)
				{
					// No user exceptions are declared for this operation, so any id that arrives
					// is reported as UNKNOWN below.
					String _id = _axc.getId();
					_is = _axc.getInputStream();
						
					throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: "+_id);
				}
				finally
				{
					this._releaseReply(_is);
				}
			}
			else
			{
				org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "arePropertiesEnabled", _ob_opsClass);
				
				if(_so == null)
				{
					continue;
				}
				PropertiesHandlerOperations _self = (PropertiesHandlerOperations) _so.servant;
				
				try
				{
					// On the local path the servant's boolean comes back directly, with no stream
					// involved.
					boolean _rv = _self.arePropertiesEnabled(); 
					
					return _rv;
				}
				finally
				{
					_servant_postinvoke(_so);
				}
			}
		}
	}

	/**
	 * Set the properties listener
	 */
	public void setPropertiesListener(sensei.middleware.domains.PropertiesListener pl) throws sensei.middleware.domains.PropertiesDisabledException {
		while(true)
		{
			if(!this._is_local())
			{
				org.omg.CORBA.portable.InputStream _is = null;
				try
				{
					org.omg.CORBA.portable.OutputStream	_os = _request( "setPropertiesListener", true);
					// The listener reference is written after the request header and before
					// _invoke, in the same order the server reads it.
					PropertiesListenerHelper.write(_os, pl);
					_is = _invoke(_os); 
						
					return; 
				}
				catch(org.omg.CORBA.portable.RemarshalException _rx)
				{
					// retry the request
				}
				catch(org.omg.CORBA.portable.ApplicationException _axc)
				{
					String _id = _axc.getId();
					_is = _axc.getInputStream();
						
					// PropertiesDisabledException is the only declared user exception here; a
					// MemberStateException id would fall through to UNKNOWN.
					if(_id.equals(PropertiesDisabledExceptionHelper.id()))
					{
						throw ( PropertiesDisabledExceptionHelper.read(_is));
					}
					throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
				}
				finally
				{
					this._releaseReply(_is);
				}
			}
			else
			{
				org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "setPropertiesListener", _ob_opsClass);
				
				if(_so == null)
				{
					continue;
				}
				PropertiesHandlerOperations _self = (PropertiesHandlerOperations) _so.servant;
				
				try
				{
					// The listener object is handed to the servant as the same Java reference,
					// without being marshaled.
					_self.setPropertiesListener(pl); 
					
					return;
				}
				finally
				{
					_servant_postinvoke(_so);
				}
			}
		}
	}

	/**
	 * Return properties of all members
	 */
	public sensei.middleware.domains.MemberProperties[] getAllProperties() throws sensei.middleware.domains.MemberStateException, sensei.middleware.domains.PropertiesDisabledException {
		while(true)
		{
			if(!this._is_local())
			{
				org.omg.CORBA.portable.InputStream _is = null;
				try
				{
					org.omg.CORBA.portable.OutputStream	_os = _request( "getAllProperties", true);
					_is = _invoke(_os); 
					// The sequence helper decodes a length followed by that many MemberProperties
					// entries from the reply.
					sensei.middleware.domains.MemberProperties[] _rv= MemberPropertiesListHelper.read(_is);
					return _rv; 
				}
				catch(org.omg.CORBA.portable.RemarshalException _rx)
				{
					// retry the request
				}
				catch(org.omg.CORBA.portable.ApplicationException _axc)
				{
					String _id = _axc.getId();
					_is = _axc.getInputStream();
						
					// Both declared ids are tested in turn; whichever matches is decoded from the
					// same stream, and neither matching leads to UNKNOWN.
					if(_id.equals(MemberStateExceptionHelper.id()))
					{
						throw ( MemberStateExceptionHelper.read(_is));
					}
					if(_id.equals(PropertiesDisabledExceptionHelper.id()))
					{
						throw ( PropertiesDisabledExceptionHelper.read(_is));
					}
					throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: "+_id);
				}
				finally
				{
					this._releaseReply(_is);
				}
			}
			else
			{
				org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "getAllProperties", _ob_opsClass);
				
				if(_so == null)
				{
					continue;
				}
				PropertiesHandlerOperations _self = (PropertiesHandlerOperations) _so.servant;
				
				try
				{
					// Locally the servant's array is returned as it is, not decoded from a stream.
					sensei.middleware.domains.MemberProperties[] _rv = _self.getAllProperties(); 
					
					return _rv;
				}
				finally
				{
					_servant_postinvoke(_so);
				}
			}
		}
	}

	/**
	 * Return a value for the named property for all members
	 */
	public sensei.middleware.domains.MemberProperties[] getPropertyForAllMembers(java.lang.String pname) throws sensei.middleware.domains.MemberStateException, sensei.middleware.domains.PropertiesDisabledException {
		while(true)
		{
			if(!this._is_local())
			{
				org.omg.CORBA.portable.InputStream _is = null;
				try
				{
					org.omg.CORBA.portable.OutputStream	_os = _request( "getPropertyForAllMembers", true);
					// The property name is the only argument, marshaled through NameHelper before
					// the call is sent.
					NameHelper.write(_os, pname);
					_is = _invoke(_os); 
					// Replies use the same MemberProperties sequence format as getAllProperties,
					// so one helper reads both.
					sensei.middleware.domains.MemberProperties[] _rv= MemberPropertiesListHelper.read(_is);
					return _rv; 
				}
				catch(org.omg.CORBA.portable.RemarshalException _rx)
				{
					// retry the request
				}
				catch(org.omg.CORBA.portable.ApplicationException _axc)
				{
					String _id = _axc.getId();
					_is = _axc.getInputStream();
						
					if(_id.equals(MemberStateExceptionHelper.id()))
					{
						throw ( MemberStateExceptionHelper.read(_is));
					}
					if(_id.equals(PropertiesDisabledExceptionHelper.id()))
					{
						throw ( PropertiesDisabledExceptionHelper.read(_is));
					}
					throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
				}
				finally
				{
					this._releaseReply(_is);
				}
			}
			else
			{
				org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "getPropertyForAllMembers", _ob_opsClass);
				
				if(_so == null)
				{
					continue;
				}
				PropertiesHandlerOperations _self = (PropertiesHandlerOperations) _so.servant;
				
				try
				{
					sensei.middleware.domains.MemberProperties[] _rv = _self.getPropertyForAllMembers(pname); 
					
					return _rv;
				}
				finally
				{
					_servant_postinvoke(_so);
				}
			}
		}
	}

	/**
	 * Return list of properties of member at the given location
	 */
	public sensei.middleware.domains.Property[] getMemberProperties(int loc) throws sensei.middleware.domains.MemberStateException, sensei.middleware.domains.PropertiesDisabledException {
		while(true)
		{
			if(!this._is_local())
			{
				org.omg.CORBA.portable.InputStream _is = null;
				try
				{
					org.omg.CORBA.portable.OutputStream	_os = _request( "getMemberProperties", true);
					// The location is the only argument; for example, loc 3 is written as the
					// request body and the server reads it back as its location parameter.
					LocationHelper.write(_os, loc);
					_is = _invoke(_os); 
					// The result is a Property sequence rather than MemberProperties, so
					// PropertiesHelper decodes it.
					sensei.middleware.domains.Property[] _rv= PropertiesHelper.read(_is);
					return _rv; 
				}
				catch(org.omg.CORBA.portable.RemarshalException _rx)
				{
					// retry the request
				}
				catch(org.omg.CORBA.portable.ApplicationException _axc)
				{
					String _id = _axc.getId();
					_is = _axc.getInputStream();
						
					if(_id.equals(MemberStateExceptionHelper.id()))
					{
						throw ( MemberStateExceptionHelper.read(_is));
					}
					if(_id.equals(PropertiesDisabledExceptionHelper.id()))
					{
						throw ( PropertiesDisabledExceptionHelper.read(_is));
					}
					throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
				}
				finally
				{
					this._releaseReply(_is);
				}
			}
			else
			{
				org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "getMemberProperties", _ob_opsClass);
				
				if(_so == null)
				{
					continue;
				}
				PropertiesHandlerOperations _self = (PropertiesHandlerOperations) _so.servant;
				
				try
				{
					// The int location is passed by value straight to the servant.
					sensei.middleware.domains.Property[] _rv = _self.getMemberProperties(loc); 
					
					return _rv;
				}
				finally
				{
					_servant_postinvoke(_so);
				}
			}
		}
	}

	/**
	 * Return a value of property for a member at the given location
	 */
	public java.lang.String getMemberProperty(int loc, java.lang.String pname) throws sensei.middleware.domains.MemberStateException, sensei.middleware.domains.PropertiesDisabledException {
		while(true)
		{
			if(!this._is_local())
			{
				org.omg.CORBA.portable.InputStream _is = null;
				try
				{
					org.omg.CORBA.portable.OutputStream	_os = _request( "getMemberProperty", true);
					// Arguments are written in declaration order, location first and then name;
					// for loc 2 and pname "x" the body holds 2 followed by "x", and swapping these
					// writes would misalign what the server reads.
					LocationHelper.write(_os, loc);
					NameHelper.write(_os, pname);
					_is = _invoke(_os); 
					// ValueHelper reads the single string value the server sends back for that
					// member's property.
					java.lang.String _rv= ValueHelper.read(_is);
					return _rv; 
				}
				catch(org.omg.CORBA.portable.RemarshalException _rx)
				{
					// retry the request
				}
				catch(org.omg.CORBA.portable.ApplicationException _axc)
				{
					String _id = _axc.getId();
					_is = _axc.getInputStream();
						
					if(_id.equals(MemberStateExceptionHelper.id()))
					{
						throw ( MemberStateExceptionHelper.read(_is));
					}
					if(_id.equals(PropertiesDisabledExceptionHelper.id()))
					{
						throw ( PropertiesDisabledExceptionHelper.read(_is));
					}
					throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
				}
				finally
				{
					this._releaseReply(_is);
				}
			}
			else
			{
				org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "getMemberProperty", _ob_opsClass);
				
				if(_so == null)
				{
					continue;
				}
				PropertiesHandlerOperations _self = (PropertiesHandlerOperations) _so.servant;
				
				try
				{
					// Both arguments go to the servant unchanged and in the same order as in the
					// remote branch.
					java.lang.String _rv = _self.getMemberProperty(loc,pname); 
					
					return _rv;
				}
				finally
				{
					_servant_postinvoke(_so);
				}
			}
		}
	}

	/**
	 * Return list of properties
	 */
	public sensei.middleware.domains.Property[] getProperties() throws sensei.middleware.domains.PropertiesDisabledException {
		while(true)
		{
			if(!this._is_local())
			{
				org.omg.CORBA.portable.InputStream _is = null;
				try
				{
					org.omg.CORBA.portable.OutputStream	_os = _request( "getProperties", true);
					_is = _invoke(_os); 
					// No arguments are written; the reply holds only the Property sequence.
					sensei.middleware.domains.Property[] _rv= PropertiesHelper.read(_is);
					return _rv; 
				}
				catch(org.omg.CORBA.portable.RemarshalException _rx)
				{
					// retry the request
				}
				catch(org.omg.CORBA.portable.ApplicationException _axc)
				{
					String _id = _axc.getId();
					_is = _axc.getInputStream();
						
					// Only PropertiesDisabledException is declared, so a MemberStateException id
					// would be reported as UNKNOWN here.
					if(_id.equals(PropertiesDisabledExceptionHelper.id()))
					{
						throw ( PropertiesDisabledExceptionHelper.read(_is));
					}
					throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: "+ _id);
				}
				finally
				{
					this._releaseReply(_is);
				}
			}
			else
			{
				org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("getProperties", _ob_opsClass);
				
				if(_so == null)
				{
					continue;
				}
				PropertiesHandlerOperations _self = (PropertiesHandlerOperations) _so.servant;
				
				try
				{
					// Locally the servant's own array is returned without any marshaling step.
					sensei.middleware.domains.Property[] _rv = _self.getProperties(); 
					
					return _rv;
				}
				finally
				{
					_servant_postinvoke(_so);
				}
			}
		}
	}

	/**
	 * Return a value of property with a given name
	 */
	public java.lang.String getProperty(java.lang.String pname) throws sensei.middleware.domains.PropertiesDisabledException {
		while(true)
		{
			if(!this._is_local())
			{
				org.omg.CORBA.portable.InputStream _is = null;
				try
				{
					org.omg.CORBA.portable.OutputStream	_os = _request( "getProperty", true);
					// The name is marshaled the same way as in getPropertyForAllMembers, through
					// NameHelper.
					NameHelper.write(_os, pname);
					_is = _invoke(_os); 
					// The single string result is decoded with the same helper getMemberProperty
					// uses.
					java.lang.String _rv= ValueHelper.read(_is);
					return _rv; 
				}
				catch(org.omg.CORBA.portable.RemarshalException _rx)
				{
					// retry the request
				}
				catch(org.omg.CORBA.portable.ApplicationException _axc)
				{
					String _id = _axc.getId();
					_is = _axc.getInputStream();
						
					if(_id.equals(PropertiesDisabledExceptionHelper.id()))
					{
						throw ( PropertiesDisabledExceptionHelper.read(_is));
					}
					throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " +_id);
				}
				finally
				{
					this._releaseReply(_is);
				}
			}
			else
			{
				org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "getProperty", _ob_opsClass);
				
				if(_so == null)
				{
					continue;
				}
				PropertiesHandlerOperations _self = (PropertiesHandlerOperations) _so.servant;
				
				try
				{
					// The servant's string value is returned directly on the local path.
					java.lang.String _rv = _self.getProperty(pname); 
					
					return _rv;
				}
				finally
				{
					_servant_postinvoke(_so);
				}
			}
		}
	}

	/**
	 * Set the given properties
	 */
	public void setProperties(sensei.middleware.domains.Property[] props) throws sensei.middleware.domains.MemberStateException, sensei.middleware.domains.PropertiesDisabledException {
		while(true)
		{
			if(!this._is_local())
			{
				org.omg.CORBA.portable.InputStream _is = null;
				try
				{
					org.omg.CORBA.portable.OutputStream	_os = _request( "setProperties", true);
					// The whole array is written as one sequence through PropertiesHelper, the
					// same encoding the getters read back.
					PropertiesHelper.write(_os, props);
					_is = _invoke(_os); 
						
					// Returns as soon as the reply arrives; a void reply carries no body to read.
					return; 
				}
				catch(org.omg.CORBA.portable.RemarshalException _rx)
				{
					// retry the request
				}
				catch(org.omg.CORBA.portable.ApplicationException _axc)
				{
					String _id = _axc.getId();
					_is = _axc.getInputStream();
						
					// Declared exceptions are checked MemberStateException first, then
					// PropertiesDisabledException, mirroring the throws clause.
					if(_id.equals(MemberStateExceptionHelper.id()))
					{
						throw ( MemberStateExceptionHelper.read(_is));
					}
					if(_id.equals(PropertiesDisabledExceptionHelper.id()))
					{
						throw ( PropertiesDisabledExceptionHelper.read(_is));
					}
					throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
				}
				finally
				{
					this._releaseReply(_is);
				}
			}
			else
			{
				org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "setProperties", _ob_opsClass);
				
				if(_so == null)
				{
					continue;
				}
				PropertiesHandlerOperations _self = (PropertiesHandlerOperations) _so.servant;
				
				try
				{
					// The servant receives the caller's own array, not a decoded copy, so any
					// change it makes to the elements is visible to the caller afterwards.
					_self.setProperties(props); 
					
					return;
				}
				finally
				{
					_servant_postinvoke(_so);
				}
			}
		}
	}

	/**
	 * Add the given properties
	 */
	public void addProperties(sensei.middleware.domains.Property[] props) throws sensei.middleware.domains.MemberStateException, sensei.middleware.domains.PropertiesDisabledException {
		while(true)
		{
			if(!this._is_local())
			{
				org.omg.CORBA.portable.InputStream _is = null;
				try
				{
					org.omg.CORBA.portable.OutputStream	_os = _request( "addProperties", true);
					// The same marshaling as setProperties; only the operation name passed to
					// _request tells the server which action to carry out.
					PropertiesHelper.write(_os, props);
					_is = _invoke(_os); 
						
					return; 
				}
				catch(org.omg.CORBA.portable.RemarshalException _rx)
				{
					// retry the request
				}
				catch(org.omg.CORBA.portable.ApplicationException _axc)
				{
					String _id = _axc.getId();
					_is = _axc.getInputStream();
						
					if(_id.equals(MemberStateExceptionHelper.id()))
					{
						throw ( MemberStateExceptionHelper.read(_is));
					}
					if(_id.equals(PropertiesDisabledExceptionHelper.id()))
					{
						throw ( PropertiesDisabledExceptionHelper.read(_is));
					}
					throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
				}
				finally
				{
					this._releaseReply(_is);
				}
			}
			else
			{
				org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "addProperties", _ob_opsClass);
				
				if(_so == null)
				{
					continue;
				}
				PropertiesHandlerOperations _self = (PropertiesHandlerOperations) _so.servant;
				
				try
				{
					// As with setProperties, the local servant works on the caller's array itself.
					_self.addProperties(props); 
					
					return;
				}
				finally
				{
					_servant_postinvoke(_so);
				}
			}
		}
	}

	/**
	 * Removes the given properties
	 */
	public void removeProperties(sensei.middleware.domains.Property[] props) throws sensei.middleware.domains.MemberStateException, sensei.middleware.domains.PropertiesDisabledException {
		while(true)
		{
			if(!this._is_local())
			{
				org.omg.CORBA.portable.InputStream _is = null;
				try
				{
					org.omg.CORBA.portable.OutputStream	_os = _request( "removeProperties", true);
					// The operation name string selects the remove action on the server, since the
					// argument encoding matches setProperties and addProperties.
					PropertiesHelper.write(_os, props);
					_is = _invoke(_os); 
						
					return; 
				}
				catch(org.omg.CORBA.portable.RemarshalException _rx)
				{
					// retry the request
				}
				catch(org.omg.CORBA.portable.ApplicationException _axc)
				{
					String _id = _axc.getId();
					_is = _axc.getInputStream();
						
					// Both declared exceptions are mapped here exactly as in the other mutating
					// operations; any other id becomes UNKNOWN.
					if(_id.equals(MemberStateExceptionHelper.id()))
					{
						throw ( MemberStateExceptionHelper.read(_is));
					}
					if(_id.equals(PropertiesDisabledExceptionHelper.id()))
					{
						throw ( PropertiesDisabledExceptionHelper.read(_is));
					}
					throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
				}
				finally
				{
					this._releaseReply(_is);
				}
			}
			else
			{
				org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "removeProperties", _ob_opsClass);
				
				if(_so == null)
				{
					continue;
				}
				PropertiesHandlerOperations _self = (PropertiesHandlerOperations) _so.servant;
				
				try
				{
					// A direct call with the caller's array, the last of the operations that share
					// this local dispatch pattern.
					_self.removeProperties(props); 
					
					return;
				}
				finally
				{
					_servant_postinvoke(_so);
				}
			}
		}
	}
}
