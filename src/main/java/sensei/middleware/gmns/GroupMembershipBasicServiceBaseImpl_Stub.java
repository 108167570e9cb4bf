/*
 * Acts as a client-side proxy for a remote GroupMembershipBasicService with three operations.
 * createGroup and joinGroup return a GroupHandler and take a GroupHandlerFactory argument, and
 * getFactoryCreator returns a GroupHandlerFactoryCreator. Each call forwards through the RemoteRef
 * inherited from RemoteStub, passing its reflected Method, resolved once in the static
 * initializer, and a fixed operation hash. Each method rethrows its own declared exceptions
 * unchanged and wraps any other checked exception in UnexpectedException.
 */
package sensei.middleware.gmns;

import java.rmi.Remote;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

import sensei.middleware.gms.GroupHandler;

public final
class GroupMembershipBasicServiceBaseImpl_Stub
    extends RemoteStub
    implements GroupMembershipBasicService, Remote
{
    private static final long serialVersionUID = 2;
    
    private static java.lang.reflect.Method $method_createGroup_0;
    private static java.lang.reflect.Method $method_getFactoryCreator_1;
    private static java.lang.reflect.Method $method_joinGroup_2;
    
    // member variables cached from this class
    static Class $class$sensei$middleware$gmns$GroupMembershipBasicService;
    /**
     * Both createGroup and joinGroup take a GroupHandlerFactory, so this field is loaded during
     * the first lookup and reused by the third.
     */
    static Class $class$sensei$middleware$gmns$GroupHandlerFactory;
    static Class $class$sensei$middleware$gms$GroupHandler;
    
    static {
	try {
	    // If the interface lacks any of the three signatures, the NoSuchMethodException below
	    // aborts class initialization, and no stub of this type can be created.
	    $method_createGroup_0 = (($class$sensei$middleware$gmns$GroupMembershipBasicService != null) ? $class$sensei$middleware$gmns$GroupMembershipBasicService : ($class$sensei$middleware$gmns$GroupMembershipBasicService = GroupMembershipBasicServiceBaseImpl_Stub.loadClass("sensei.middleware.gmns.GroupMembershipBasicService"))).getMethod("createGroup", (new Class[] {
		(($class$sensei$middleware$gmns$GroupHandlerFactory != null) ? $class$sensei$middleware$gmns$GroupHandlerFactory : ($class$sensei$middleware$gmns$GroupHandlerFactory = GroupMembershipBasicServiceBaseImpl_Stub.loadClass("sensei.middleware.gmns.GroupHandlerFactory")))
		}));
	    $method_getFactoryCreator_1 = (($class$sensei$middleware$gmns$GroupMembershipBasicService != null) ? $class$sensei$middleware$gmns$GroupMembershipBasicService : ($class$sensei$middleware$gmns$GroupMembershipBasicService = GroupMembershipBasicServiceBaseImpl_Stub.loadClass("sensei.middleware.gmns.GroupMembershipBasicService"))).getMethod("getFactoryCreator", (new Class[] {}));
	    // The parameter classes must follow the interface order exactly, GroupHandler then
	    // GroupHandlerFactory, or getMethod fails.
	    $method_joinGroup_2 = (($class$sensei$middleware$gmns$GroupMembershipBasicService != null) ? $class$sensei$middleware$gmns$GroupMembershipBasicService : ($class$sensei$middleware$gmns$GroupMembershipBasicService = GroupMembershipBasicServiceBaseImpl_Stub.loadClass("sensei.middleware.gmns.GroupMembershipBasicService"))).getMethod("joinGroup", (new Class[] {
		(($class$sensei$middleware$gms$GroupHandler != null) ? $class$sensei$middleware$gms$GroupHandler : ($class$sensei$middleware$gms$GroupHandler = GroupMembershipBasicServiceBaseImpl_Stub.loadClass("sensei.middleware.gms.GroupHandler"))),
		(($class$sensei$middleware$gmns$GroupHandlerFactory != null) ? $class$sensei$middleware$gmns$GroupHandlerFactory : ($class$sensei$middleware$gmns$GroupHandlerFactory = GroupMembershipBasicServiceBaseImpl_Stub.loadClass("sensei.middleware.gmns.GroupHandlerFactory")))
		}));
	} catch (java.lang.NoSuchMethodException e) {
	    // The checked exception becomes an Error because a static initializer may not throw
	    // checked exceptions.
	    throw new java.lang.NoSuchMethodError(
						  "stub class initialization failed");
	}
    }
    
    
    // constructors
    public GroupMembershipBasicServiceBaseImpl_Stub(RemoteRef ref) {
	// The RemoteRef given here is the one every operation below invokes through.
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
    
    // implementation of createGroup(GroupHandlerFactory)
    public GroupHandler createGroup(GroupHandlerFactory $param_GroupHandlerFactory_1)
	throws java.rmi.RemoteException, GroupHandlerFactoryException, InvalidGroupHandlerFactoryException
    {
	try {
	    // The factory is sent as the single argument; whether it arrives as a copy or as a remote
	    // reference depends on how that object is exported, not on this stub.
	    Object $result = ref.invoke(this, $method_createGroup_0,
					new java.lang.Object[] {
					    $param_GroupHandlerFactory_1
					}, 1069845208775521926L);
	    // A null result passes through as null; a value of the wrong type raises
	    // ClassCastException, which the first handler rethrows.
	    return ((GroupHandler) $result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (GroupHandlerFactoryException e) {
	    // Java rejects a catch for a subclass placed after its superclass, so these specific
	    // handlers must stay above the Exception catch-all.
	    throw e;
	} catch (InvalidGroupHandlerFactoryException e) {
	    throw e;
	} catch (Exception e) {
	    throw new java.rmi.UnexpectedException(
						   "undeclared checked exception", e);
	}
    }
    
    // implementation of getFactoryCreator()
    public GroupHandlerFactoryCreator getFactoryCreator()
	throws java.rmi.RemoteException
    {
	try {
	    // getFactoryCreator has no parameters, so the argument array is null.
	    Object $result = ref.invoke(this, $method_getFactoryCreator_1,
					null, -1701420599464340316L);
	    return ((GroupHandlerFactoryCreator) $result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new java.rmi.UnexpectedException(
						   "undeclared checked exception", e);
	}
    }
    
    // implementation of joinGroup(GroupHandler, GroupHandlerFactory)
    public GroupHandler joinGroup(GroupHandler $param_GroupHandler_1,
				  GroupHandlerFactory $param_GroupHandlerFactory_2)
	throws java.rmi.RemoteException, GroupHandlerFactoryException, InvalidGroupHandlerException, InvalidGroupHandlerFactoryException
    {
	try {
	    // Arguments travel in declared order, existing handler first, then factory, and the long
	    // must match the server's hash for joinGroup.
	    Object $result = ref.invoke(this, $method_joinGroup_2,
					new java.lang.Object[] {
					    $param_GroupHandler_1,
						$param_GroupHandlerFactory_2
					}, 4154749127621818893L);
	    return ((GroupHandler) $result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (GroupHandlerFactoryException e) {
	    throw e;
	} catch (InvalidGroupHandlerException e) {
	    // joinGroup alone declares InvalidGroupHandlerException, so only this method rethrows it
	    // directly.
	    throw e;
	} catch (InvalidGroupHandlerFactoryException e) {
	    throw e;
	} catch (Exception e) {
	    // Every other checked exception is wrapped, so callers see only the declared exceptions,
	    // RemoteException subclasses or unchecked throwables.
	    throw new java.rmi.UnexpectedException(
						   "undeclared checked exception", e);
	}
    }
    
}
