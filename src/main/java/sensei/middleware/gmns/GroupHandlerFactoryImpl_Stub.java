/*
 * Acts as a client-side proxy for a remote GroupHandlerFactory with a single operation, create,
 * which forwards through the RemoteRef and casts the returned object to GroupHandler. The static
 * initializer resolves the create Method once. GroupHandlerFactoryException is rethrown unchanged
 * along with runtime and remote exceptions, and any other checked exception becomes
 * UnexpectedException.
 */
package sensei.middleware.gmns;

import java.rmi.Remote;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

import sensei.middleware.gms.GroupHandler;

public final
class GroupHandlerFactoryImpl_Stub
    extends RemoteStub
    implements GroupHandlerFactory, Remote
{
    private static final long serialVersionUID = 2;
    
    private static java.lang.reflect.Method $method_create_0;
    
    // member variables cached from this class
    static Class $class$sensei$middleware$gmns$GroupHandlerFactory;
    
    static {
	try {
	    $method_create_0 = (($class$sensei$middleware$gmns$GroupHandlerFactory != null) ? $class$sensei$middleware$gmns$GroupHandlerFactory : ($class$sensei$middleware$gmns$GroupHandlerFactory = GroupHandlerFactoryImpl_Stub.loadClass("sensei.middleware.gmns.GroupHandlerFactory"))).getMethod("create", (new Class[] {}));
	} catch (java.lang.NoSuchMethodException e) {
	    throw new java.lang.NoSuchMethodError(
						  "stub class initialization failed");
	}
    }
    
    
    // constructors
    public GroupHandlerFactoryImpl_Stub(RemoteRef ref) {
	super(ref);
    }
    
    // methods from remote interfaces
    
    // class loader replacement
    
    static Class loadClass(String name) {
	try {
	    return Class.forName(name);
	} catch (ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }
    
    // implementation of create()
    public GroupHandler create()
	throws java.rmi.RemoteException, GroupHandlerFactoryException
    {
	try {
	    // create has no parameters, so null is passed as the argument array; the long must equal
	    // the server's hash for create().
	    Object $result = ref.invoke(this, $method_create_0, null,
					-5961799806344385181L);
	    // A null result comes back as null; any non-GroupHandler value throws ClassCastException,
	    // which the next handler rethrows.
	    return ((GroupHandler) $result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (GroupHandlerFactoryException e) {
	    // create declares this exception, so it reaches the caller unchanged instead of being
	    // wrapped by the catch-all below.
	    throw e;
	} catch (Exception e) {
	    throw new java.rmi.UnexpectedException(
						   "undeclared checked exception", e);
	}
    }
    
}
