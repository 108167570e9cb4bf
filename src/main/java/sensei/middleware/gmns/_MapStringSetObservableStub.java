/*
 * Client-side proxy for a MapStringSetObservable that registers and unregisters
 * MapStringSetObserver references, either through an ORB request or by calling a servant in the
 * same process. Both operations share one retry loop. A RemarshalException or a null servant from
 * _servant_preinvoke repeats the attempt. Any user exception becomes UNKNOWN because none are
 * declared, and the borrowed servant is handed back in a finally block.
 */
package sensei.middleware.gmns;

import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;

public class _MapStringSetObservableStub
    extends ObjectImpl
    implements sensei.middleware.gmns.MapStringSetObservable
{

    /**
     * Returns the shared repository id list that the ORB's type checks use for this reference.
     */
    public String[] _ids ()
    {
        return __ids;
    }

    private static final String[] __ids = {
        "IDL:sensei/middleware/gmns/MapStringSetObservable:1.0"};

    /**
     * Registers an observer; on the remote path only the observer reference is marshalled, and the
     * empty reply is just released.
     */
    public void addObserver (sensei.middleware.gmns.MapStringSetObserver observer)
    {
        while (true) // Used to handle RemarshalExceptions
        {
          if (!this._is_local ())
          {
            InputStream _in = null;
            try {
              OutputStream _out = _request ("addObserver", true);
              sensei.middleware.gmns.MapStringSetObserverHelper.write (_out, observer);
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
            // A null servant sends the loop round again, which re-tests _is_local before the next
            // attempt.
            ServantObject _so = _servant_preinvoke ("addObserver", _ob_opsClass);
            if (_so == null)
              continue;         // try again
            sensei.middleware.gmns.MapStringSetObservableOperations _self
              = (sensei.middleware.gmns.MapStringSetObservableOperations) _so.servant;
            try
            {
              _self.addObserver (observer);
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
     * Unregisters an observer and returns the boolean answer from the remote server or the local
     * servant.
     */
    public boolean removeObserver (sensei.middleware.gmns.MapStringSetObserver observer)
    {
        while (true) // Used to handle RemarshalExceptions
        {
          if (!this._is_local ())
          {
            InputStream _in = null;
            try {
              OutputStream _out = _request ("removeObserver", true);
              sensei.middleware.gmns.MapStringSetObserverHelper.write (_out, observer);
              _in = _invoke (_out);
              // The reply body is a single boolean, read before the finally block releases the
              // stream.
              boolean _result = (_in.read_boolean ());
              return _result;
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
            ServantObject _so = _servant_preinvoke ("removeObserver", _ob_opsClass);
            if (_so == null)
              continue;         // try again
            sensei.middleware.gmns.MapStringSetObservableOperations _self
              = (sensei.middleware.gmns.MapStringSetObservableOperations) _so.servant;
            try
            {
              // The local path returns the servant's value directly, with no stream round trip.
              boolean _result
                = _self.removeObserver (observer);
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
     * Evaluated at class initialization, when the later-declared opsClassCache is still null, so
     * the operations interface is loaded here by name and cached.
     */
    public static final java.lang.Class _ob_opsClass = sensei.middleware.gmns._MapStringSetObservableStub.opsClassCache == null ? (sensei.middleware.gmns._MapStringSetObservableStub.opsClassCache = sensei.middleware.gmns._MapStringSetObservableStub.loadClass ("sensei.middleware.gmns.MapStringSetObservableOperations")) : sensei.middleware.gmns._MapStringSetObservableStub.opsClassCache;
    static java.lang.Class opsClassCache;

    /**
     * Wraps ClassNotFoundException in NoClassDefFoundError so it can escape the static field
     * initializer without a checked exception.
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
