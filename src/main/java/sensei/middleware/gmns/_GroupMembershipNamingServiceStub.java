/*
 * Client-side proxy that forwards each GroupMembershipNamingService call either over the ORB or
 * straight to a servant in the same process. Every operation repeats one loop. When _is_local
 * reports a remote target, it marshals the arguments into a request, invokes it, unmarshals the
 * reply and maps declared user exceptions back to Java types. Otherwise it borrows the servant
 * through _servant_preinvoke, casts it to the operations interface held in _ob_opsClass, calls it
 * and hands it back in a finally block. A RemarshalException or a null servant sends the loop
 * round again, re-checking locality each time.
 */
package sensei.middleware.gmns;

import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;

import sensei.middleware.domains.MemberStateException;
import sensei.middleware.domains.MemberStateExceptionHelper;
import sensei.middleware.gms.GroupHandler;

public class _GroupMembershipNamingServiceStub
    extends ObjectImpl
    implements sensei.middleware.gmns.GroupMembershipNamingService
{

    /**
     * Returns the shared static array of repository ids that the ORB's type checks compare this
     * reference against.
     */
    public String[] _ids ()
    {
        return __ids;
    }

    /**
     * Single entry, the repository id of the IDL interface with its 1.0 version; it must match
     * that id exactly for type checks to succeed.
     */
    private static final String[] __ids = {
        "IDL:sensei/middleware/gmns/GroupMembershipNamingService:1.0"};

    /**
     * Fetches the service's factory creator; the operation takes no arguments and declares no user
     * exceptions, so any ApplicationException surfaces as UNKNOWN.
     */
    public GroupHandlerFactoryCreator getFactoryCreator ()
    {
        // The loop exits only by return or throw; a swallowed RemarshalException or a null servant
        // repeats the whole attempt from the locality test.
        while (true) // Used to handle RemarshalExceptions
        {
          if (!this._is_local ())
          {
            InputStream _in = null;
            try {
              // The second argument true marks a reply as expected, so _invoke waits for the
              // result or an exception before the helper reads from it.
              OutputStream _out = _request ("getFactoryCreator", true);
              _in = _invoke (_out);
              GroupHandlerFactoryCreator _result
                = (GroupHandlerFactoryCreatorHelper.read (_in));
              return _result;
            } catch (RemarshalException _ex) {
            } catch (ApplicationException _ax) {
              // A user exception from the server: only its repository id is inspected, and its
              // stream is kept in _in so the finally block releases it.
              String _id = _ax.getId();
              _in = _ax.getInputStream();

              throw new UNKNOWN ("Unexpected User Exception: " + _id);
            } finally {
              // Runs on every exit path, including the retry after RemarshalException; _in is
              // still null here when no reply stream was obtained.
              _releaseReply (_in);
            }
          } else
          {
            // Asks the ORB for the co-located servant, checked against the operations interface; a
            // null result means it cannot be used for this call, so the loop tries again.
            ServantObject _so = _servant_preinvoke ("getFactoryCreator", _ob_opsClass);
            if (_so == null)
              continue;         // try again
            sensei.middleware.gmns.GroupMembershipNamingServiceOperations _self
              = (sensei.middleware.gmns.GroupMembershipNamingServiceOperations) _so.servant;
            try
            {
              // The result is written to a fresh ORB stream and read back, so the caller receives
              // a freshly unmarshalled reference, as on the remote path, instead of the object the
              // servant returned.
              GroupHandlerFactoryCreator _result
                = _self.getFactoryCreator (  );
              OutputStream _out = _orb ().create_output_stream ();
              GroupHandlerFactoryCreatorHelper.write (_out, _result);
              InputStream _in = _out.create_input_stream ();
              return GroupHandlerFactoryCreatorHelper.read (_in);
            }
            finally
            {
              // Pairs with the successful preinvoke even when the servant call throws.
              _servant_postinvoke (_so);
            }
          }
        }
    }

    /**
     * Joins the named group using the given factory, dispatcher name and replicated dispatcher,
     * and returns the resulting handler; only the three declared exceptions come back typed.
     */
    public GroupHandler findAndJoinGroup (String groupName, GroupHandlerFactory factory, String groupDispatcherName, ReplicatedServer replicatedDispatcher) throws MemberStateException, InvalidGroupHandlerFactoryException, GroupHandlerFactoryException
    {
        while (true) // Used to handle RemarshalExceptions
        {
          if (!this._is_local ())
          {
            InputStream _in = null;
            try {
              // Arguments are written positionally in IDL parameter order; reordering these writes
              // would make the server decode the wrong fields.
              OutputStream _out = _request ("findAndJoinGroup", true);
              _out.write_string (groupName);
              GroupHandlerFactoryHelper.write (_out, factory);
              _out.write_string (groupDispatcherName);
              ReplicatedServerHelper.write (_out, replicatedDispatcher);
              _in = _invoke (_out);
              GroupHandler _result
                = (GroupHandlerHelper.read (_in));
              return _result;
            } catch (RemarshalException _ex) {
            } catch (ApplicationException _ax) {
              String _id = _ax.getId();
              _in = _ax.getInputStream();

              // Each declared exception id is tested in turn and its payload unmarshalled from the
              // reply stream before it is thrown; an id matching none of them becomes UNKNOWN
              // carrying that id.
              if (_id.equals (MemberStateExceptionHelper.id ()))
                throw MemberStateExceptionHelper.read (_in);
              if (_id.equals (InvalidGroupHandlerFactoryExceptionHelper.id ()))
                throw InvalidGroupHandlerFactoryExceptionHelper.read (_in);
              if (_id.equals (GroupHandlerFactoryExceptionHelper.id ()))
                throw GroupHandlerFactoryExceptionHelper.read (_in);
              throw new UNKNOWN ("Unexpected User Exception: " + _id);
            } finally {
              _releaseReply (_in);
            }
          } else
          {
            ServantObject _so = _servant_preinvoke ("findAndJoinGroup", _ob_opsClass);
            if (_so == null)
              continue;         // try again
            sensei.middleware.gmns.GroupMembershipNamingServiceOperations _self
              = (sensei.middleware.gmns.GroupMembershipNamingServiceOperations) _so.servant;
            try
            {
              // Unlike getFactoryCreator, the local path returns the servant's result directly
              // with no stream round trip, and the servant's declared exceptions propagate
              // unchanged.
              GroupHandler _result
                = _self.findAndJoinGroup (groupName, factory, groupDispatcherName, replicatedDispatcher);
              return _result;
            }
            finally
            {
              _servant_postinvoke (_so);
            }
          }
        }
    }

    /**
     * Removes a handler from the named group; the operation returns nothing and declares no user
     * exceptions.
     */
    public void leaveGroup (String groupName, GroupHandler groupHandler)
    {
        while (true) // Used to handle RemarshalExceptions
        {
          if (!this._is_local ())
          {
            InputStream _in = null;
            try {
              OutputStream _out = _request ("leaveGroup", true);
              _out.write_string (groupName);
              GroupHandlerHelper.write (_out, groupHandler);
              // The reply carries no body, so nothing is read; the assignment only lets the
              // finally block release the reply.
              _in = _invoke (_out);
              return;
            } catch (RemarshalException _ex) {
            } catch (ApplicationException _ax) {
              String _id = _ax.getId();
              _in = _ax.getInputStream();

              throw new UNKNOWN ("Unexpected User Exception: " + _id);
            } finally {
              _releaseReply (_in);
            }
          } else
          {
            ServantObject _so = _servant_preinvoke ("leaveGroup", _ob_opsClass);
            if (_so == null)
              continue;         // try again
            sensei.middleware.gmns.GroupMembershipNamingServiceOperations _self
              = (sensei.middleware.gmns.GroupMembershipNamingServiceOperations) _so.servant;
            try
            {
              _self.leaveGroup (groupName, groupHandler);
              return;
            }
            finally
            {
              _servant_postinvoke (_so);
            }
          }
        }
    }

    /**
     * Returns the named group's servers as an array decoded with the sequence helper;
     * MemberStateException is the only declared error.
     */
    public ReplicatedServer[] getGroup (String groupName) throws MemberStateException
    {
        while (true) // Used to handle RemarshalExceptions
        {
          if (!this._is_local ())
          {
            InputStream _in = null;
            try {
              OutputStream _out = _request ("getGroup", true);
              _out.write_string (groupName);
              _in = _invoke (_out);
              ReplicatedServer _result[]
                = (ReplicatedServersListHelper.read (_in));
              return _result;
            } catch (RemarshalException _ex) {
            } catch (ApplicationException _ax) {
              String _id = _ax.getId();
              _in = _ax.getInputStream();

              if (_id.equals (MemberStateExceptionHelper.id ()))
                throw MemberStateExceptionHelper.read (_in);
              throw new UNKNOWN ("Unexpected User Exception: " + _id);
            } finally {
              _releaseReply (_in);
            }
          } else
          {
            ServantObject _so = _servant_preinvoke ("getGroup", _ob_opsClass);
            if (_so == null)
              continue;         // try again
            sensei.middleware.gmns.GroupMembershipNamingServiceOperations _self
              = (sensei.middleware.gmns.GroupMembershipNamingServiceOperations) _so.servant;
            try
            {
              ReplicatedServer _result[]
                = _self.getGroup (groupName);
              return _result;
            }
            finally
            {
              _servant_postinvoke (_so);
            }
          }
        }
    }

    /**
     * Looks up one server by group name and server name, written to the request in that order.
     */
    public ReplicatedServer getGroupServer (String groupName, String serverName) throws MemberStateException
    {
        while (true) // Used to handle RemarshalExceptions
        {
          if (!this._is_local ())
          {
            InputStream _in = null;
            try {
              OutputStream _out = _request ("getGroupServer", true);
              _out.write_string (groupName);
              _out.write_string (serverName);
              _in = _invoke (_out);
              ReplicatedServer _result
                = (ReplicatedServerHelper.read (_in));
              return _result;
            } catch (RemarshalException _ex) {
            } catch (ApplicationException _ax) {
              String _id = _ax.getId();
              _in = _ax.getInputStream();

              if (_id.equals (MemberStateExceptionHelper.id ()))
                throw MemberStateExceptionHelper.read (_in);
              throw new UNKNOWN ("Unexpected User Exception: " + _id);
            } finally {
              _releaseReply (_in);
            }
          } else
          {
            ServantObject _so = _servant_preinvoke ("getGroupServer", _ob_opsClass);
            if (_so == null)
              continue;         // try again
            sensei.middleware.gmns.GroupMembershipNamingServiceOperations _self
              = (sensei.middleware.gmns.GroupMembershipNamingServiceOperations) _so.servant;
            try
            {
              ReplicatedServer _result
                = _self.getGroupServer (groupName, serverName);
              return _result;
            }
            finally
            {
              _servant_postinvoke (_so);
            }
          }
        }
    }

    /**
     * Same request pattern as getGroupServer, but only the group name is marshalled and the server
     * picks which single ReplicatedServer to return.
     */
    public ReplicatedServer getValidGroupServer (String groupName) throws MemberStateException
    {
        while (true) // Used to handle RemarshalExceptions
        {
          if (!this._is_local ())
          {
            InputStream _in = null;
            try {
              OutputStream _out = _request ("getValidGroupServer", true);
              _out.write_string (groupName);
              _in = _invoke (_out);
              ReplicatedServer _result
                = (ReplicatedServerHelper.read (_in));
              return _result;
            } catch (RemarshalException _ex) {
            } catch (ApplicationException _ax) {
              String _id = _ax.getId();
              _in = _ax.getInputStream();

              if (_id.equals (MemberStateExceptionHelper.id ()))
                throw MemberStateExceptionHelper.read (_in);
              throw new UNKNOWN ("Unexpected User Exception: " + _id);
            } finally {
              _releaseReply (_in);
            }
          } else
          {
            ServantObject _so = _servant_preinvoke ("getValidGroupServer", _ob_opsClass);
            if (_so == null)
              continue;         // try again
            sensei.middleware.gmns.GroupMembershipNamingServiceOperations _self
              = (sensei.middleware.gmns.GroupMembershipNamingServiceOperations) _so.servant;
            try
            {
              ReplicatedServer _result
                = _self.getValidGroupServer (groupName);
              return _result;
            }
            finally
            {
              _servant_postinvoke (_so);
            }
          }
        }
    }

    /**
     * Resolved during class initialization: opsClassCache is declared below and is still null at
     * this point, so the expression loads the operations interface by name and stores it in the
     * cache.
     */
    public static final java.lang.Class _ob_opsClass = sensei.middleware.gmns._GroupMembershipNamingServiceStub.opsClassCache == null ? (sensei.middleware.gmns._GroupMembershipNamingServiceStub.opsClassCache = sensei.middleware.gmns._GroupMembershipNamingServiceStub.loadClass ("sensei.middleware.gmns.GroupMembershipNamingServiceOperations")) : sensei.middleware.gmns._GroupMembershipNamingServiceStub.opsClassCache;
    static java.lang.Class opsClassCache;

    /**
     * Converts the checked ClassNotFoundException into NoClassDefFoundError so the lookup can run
     * inside a static field initializer.
     */
    static java.lang.Class loadClass (
        java.lang.String className
    )
    {
        try
        {
            return java.lang.Class.forName (className);
        }
        catch (java.lang.ClassNotFoundException e)
        {
            throw new java.lang.NoClassDefFoundError (e.getMessage ());
        }
    }

}
