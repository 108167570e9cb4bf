/*
 * Acts as a client-side proxy for a remote BasicStateHandler. Each interface method packs its
 * arguments into an Object array and forwards them through the RemoteRef kept by RemoteStub,
 * together with a reflected Method and a fixed per-operation hash. The static initializer must
 * resolve all eleven Method objects before any call can run. It caches each Class it loads in a
 * static field, so each type is loaded at most once. All calls share one exception policy: runtime
 * and remote exceptions pass through unchanged, and any other checked exception is wrapped in
 * UnexpectedException.
 */
package sensei.middleware.domains;

import java.rmi.Remote;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

import sensei.middleware.gms.GroupHandler;
import sensei.middleware.gms.Message;
import sensei.middleware.gms.View;

/**
 * Implements Remote as well as BasicStateHandler, so instances count as remote objects wherever
 * RMI checks for that marker interface.
 */
public final
class BasicStateHandlerBaseImpl_Stub
    extends RemoteStub
    implements BasicStateHandler, Remote
{
    /**
     * A fixed serialVersionUID keeps serialized copies of this stub readable after the class is
     * recompiled; changing it breaks deserialization of stubs serialized with the old value.
     */
    private static final long serialVersionUID = 2;
    
    /**
     * Holds one reflected Method per remote operation, set once in the static initializer and
     * passed to every invoke call next to that operation's hash; the numeric suffix only keeps the
     * names distinct.
     */
    private static java.lang.reflect.Method $method_assumeState_0;
    private static java.lang.reflect.Method $method_changingView_1;
    private static java.lang.reflect.Method $method_excludedFromGroup_2;
    private static java.lang.reflect.Method $method_getState_3;
    private static java.lang.reflect.Method $method_installView_4;
    private static java.lang.reflect.Method $method_memberAccepted_5;
    private static java.lang.reflect.Method $method_processCastMessage_6;
    private static java.lang.reflect.Method $method_processPTPMessage_7;
    private static java.lang.reflect.Method $method_setState_8;
    private static java.lang.reflect.Method $method_startTransfer_9;
    private static java.lang.reflect.Method $method_stopTransfer_10;
    
    // member variables cached from this class
    static Class $class$sensei$middleware$domains$BasicStateHandler;
    /**
     * Each cache field starts null and is filled the first time a lookup below needs that type, so
     * later lookups for the same type reuse the loaded class.
     */
    static Class $class$sensei$middleware$gms$GroupMember;
    static Class $class$sensei$middleware$domains$PhaseCoordinationHolder;
    static Class $class$sensei$middleware$gms$View;
    static Class $class$sensei$middleware$gms$GroupHandler;
    static Class $class$sensei$middleware$gms$Message;
    static Class $class$sensei$middleware$domains$State;
    static Class $class$sensei$middleware$domains$PhaseCoordination;
    /**
     * Holds the class for int[], loaded by its JVM name "[I"; both startTransfer and stopTransfer
     * use it for their first parameter.
     */
    static Class $class$I;
    
    static {
	// Any single missing method aborts initialization of the whole class, so no stub can be built
	// until every lookup succeeds.
	try {
	    $method_assumeState_0 = (($class$sensei$middleware$domains$BasicStateHandler != null) ? $class$sensei$middleware$domains$BasicStateHandler : ($class$sensei$middleware$domains$BasicStateHandler = BasicStateHandlerBaseImpl_Stub.loadClass("sensei.middleware.domains.BasicStateHandler"))).getMethod("assumeState", (new Class[] {}));
	    // changingView, excludedFromGroup, installView, memberAccepted and both message handlers
	    // are resolved against GroupMember, not BasicStateHandler. getMethod fails here unless
	    // GroupMember declares or inherits them with exactly these parameter types.
	    $method_changingView_1 = (($class$sensei$middleware$gms$GroupMember != null) ? $class$sensei$middleware$gms$GroupMember : ($class$sensei$middleware$gms$GroupMember = BasicStateHandlerBaseImpl_Stub.loadClass("sensei.middleware.gms.GroupMember"))).getMethod("changingView", (new Class[] {}));
	    $method_excludedFromGroup_2 = (($class$sensei$middleware$gms$GroupMember != null) ? $class$sensei$middleware$gms$GroupMember : ($class$sensei$middleware$gms$GroupMember = BasicStateHandlerBaseImpl_Stub.loadClass("sensei.middleware.gms.GroupMember"))).getMethod("excludedFromGroup", (new Class[] {}));
	    $method_getState_3 = (($class$sensei$middleware$domains$BasicStateHandler != null) ? $class$sensei$middleware$domains$BasicStateHandler : ($class$sensei$middleware$domains$BasicStateHandler = BasicStateHandlerBaseImpl_Stub.loadClass("sensei.middleware.domains.BasicStateHandler"))).getMethod("getState", (new Class[] {
		(($class$sensei$middleware$domains$PhaseCoordinationHolder != null) ? $class$sensei$middleware$domains$PhaseCoordinationHolder : ($class$sensei$middleware$domains$PhaseCoordinationHolder = BasicStateHandlerBaseImpl_Stub.loadClass("sensei.middleware.domains.PhaseCoordinationHolder")))
		}));
	    $method_installView_4 = (($class$sensei$middleware$gms$GroupMember != null) ? $class$sensei$middleware$gms$GroupMember : ($class$sensei$middleware$gms$GroupMember = BasicStateHandlerBaseImpl_Stub.loadClass("sensei.middleware.gms.GroupMember"))).getMethod("installView", (new Class[] {
		(($class$sensei$middleware$gms$View != null) ? $class$sensei$middleware$gms$View : ($class$sensei$middleware$gms$View = BasicStateHandlerBaseImpl_Stub.loadClass("sensei.middleware.gms.View")))
		}));
	    // int parameters are matched with Integer.TYPE, the primitive int class; passing the boxed
	    // Integer class instead would make getMethod throw NoSuchMethodException.
	    $method_memberAccepted_5 = (($class$sensei$middleware$gms$GroupMember != null) ? $class$sensei$middleware$gms$GroupMember : ($class$sensei$middleware$gms$GroupMember = BasicStateHandlerBaseImpl_Stub.loadClass("sensei.middleware.gms.GroupMember"))).getMethod("memberAccepted", (new Class[] {
		Integer.TYPE,
		(($class$sensei$middleware$gms$GroupHandler != null) ? $class$sensei$middleware$gms$GroupHandler : ($class$sensei$middleware$gms$GroupHandler = BasicStateHandlerBaseImpl_Stub.loadClass("sensei.middleware.gms.GroupHandler"))),
		(($class$sensei$middleware$gms$View != null) ? $class$sensei$middleware$gms$View : ($class$sensei$middleware$gms$View = BasicStateHandlerBaseImpl_Stub.loadClass("sensei.middleware.gms.View")))
		}));
	    $method_processCastMessage_6 = (($class$sensei$middleware$gms$GroupMember != null) ? $class$sensei$middleware$gms$GroupMember : ($class$sensei$middleware$gms$GroupMember = BasicStateHandlerBaseImpl_Stub.loadClass("sensei.middleware.gms.GroupMember"))).getMethod("processCastMessage", (new Class[] {
		Integer.TYPE,
		(($class$sensei$middleware$gms$Message != null) ? $class$sensei$middleware$gms$Message : ($class$sensei$middleware$gms$Message = BasicStateHandlerBaseImpl_Stub.loadClass("sensei.middleware.gms.Message")))
		}));
	    $method_processPTPMessage_7 = (($class$sensei$middleware$gms$GroupMember != null) ? $class$sensei$middleware$gms$GroupMember : ($class$sensei$middleware$gms$GroupMember = BasicStateHandlerBaseImpl_Stub.loadClass("sensei.middleware.gms.GroupMember"))).getMethod("processPTPMessage", (new Class[] {
		Integer.TYPE,
		(($class$sensei$middleware$gms$Message != null) ? $class$sensei$middleware$gms$Message : ($class$sensei$middleware$gms$Message = BasicStateHandlerBaseImpl_Stub.loadClass("sensei.middleware.gms.Message")))
		}));
	    // The parameter classes must follow the declared order, State then PhaseCoordination, or
	    // getMethod throws NoSuchMethodException.
	    $method_setState_8 = (($class$sensei$middleware$domains$BasicStateHandler != null) ? $class$sensei$middleware$domains$BasicStateHandler : ($class$sensei$middleware$domains$BasicStateHandler = BasicStateHandlerBaseImpl_Stub.loadClass("sensei.middleware.domains.BasicStateHandler"))).getMethod("setState", (new Class[] {
		(($class$sensei$middleware$domains$State != null) ? $class$sensei$middleware$domains$State : ($class$sensei$middleware$domains$State = BasicStateHandlerBaseImpl_Stub.loadClass("sensei.middleware.domains.State"))),
		(($class$sensei$middleware$domains$PhaseCoordination != null) ? $class$sensei$middleware$domains$PhaseCoordination : ($class$sensei$middleware$domains$PhaseCoordination = BasicStateHandlerBaseImpl_Stub.loadClass("sensei.middleware.domains.PhaseCoordination")))
		}));
	    $method_startTransfer_9 = (($class$sensei$middleware$domains$BasicStateHandler != null) ? $class$sensei$middleware$domains$BasicStateHandler : ($class$sensei$middleware$domains$BasicStateHandler = BasicStateHandlerBaseImpl_Stub.loadClass("sensei.middleware.domains.BasicStateHandler"))).getMethod("startTransfer", (new Class[] {
		(($class$I != null) ? $class$I : ($class$I = BasicStateHandlerBaseImpl_Stub.loadClass("[I"))),
		(($class$sensei$middleware$domains$PhaseCoordinationHolder != null) ? $class$sensei$middleware$domains$PhaseCoordinationHolder : ($class$sensei$middleware$domains$PhaseCoordinationHolder = BasicStateHandlerBaseImpl_Stub.loadClass("sensei.middleware.domains.PhaseCoordinationHolder")))
		}));
	    $method_stopTransfer_10 = (($class$sensei$middleware$domains$BasicStateHandler != null) ? $class$sensei$middleware$domains$BasicStateHandler : ($class$sensei$middleware$domains$BasicStateHandler = BasicStateHandlerBaseImpl_Stub.loadClass("sensei.middleware.domains.BasicStateHandler"))).getMethod("stopTransfer", (new Class[] {
		(($class$I != null) ? $class$I : ($class$I = BasicStateHandlerBaseImpl_Stub.loadClass("[I"))),
		Boolean.TYPE
		}));
	} catch (java.lang.NoSuchMethodException e) {
	    // A static initializer cannot throw checked exceptions, so the failure is rethrown as an
	    // Error. The class then fails to initialize, and later attempts to use it raise
	    // NoClassDefFoundError.
	    throw new java.lang.NoSuchMethodError(
						  "stub class initialization failed");
	}
    }
    
    
    // constructors
    public BasicStateHandlerBaseImpl_Stub(RemoteRef ref) {
	// RemoteStub stores the reference in its ref field, and every method below invokes through
	// that field.
	super(ref);
    }
    
    // methods from remote interfaces
    
    // implementation of assumeState()
    public void assumeState()
	throws java.rmi.RemoteException
    {
	try {
	    // Operations without parameters pass null instead of an empty argument array. The long is
	    // the hash that identifies this operation to the server, and it must equal the server
	    // side's hash for the same method signature.
	    ref.invoke(this, $method_assumeState_0, null, -966687445304383117L);
	} catch (RuntimeException e) {
	    // Unchecked exceptions propagate unchanged. This handler comes first so the general
	    // Exception handler below never wraps them.
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    // The interface declares RemoteException, so it is rethrown as is; this catch must come
	    // before the Exception catch to avoid being wrapped.
	    throw e;
	} catch (Exception e) {
	    // Any remaining checked exception is not declared here, so it is wrapped in
	    // UnexpectedException, itself a RemoteException, which keeps the throws clause accurate.
	    throw new java.rmi.UnexpectedException(
						   "undeclared checked exception", e);
	}
    }
    
    // implementation of changingView()
    public void changingView()
	throws java.rmi.RemoteException
    {
	try {
	    ref.invoke(this, $method_changingView_1, null,
		       -4816162255423316385L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new java.rmi.UnexpectedException(
						   "undeclared checked exception", e);
	}
    }
    
    // class loader replacement
    
    static Class loadClass(String name) {
	try {
	    // Class.forName resolves the name with the class loader that defined this stub class.
	    return Class.forName(name);
	} catch (ClassNotFoundException e) {
	    // Turns the checked ClassNotFoundException into an Error, so this helper can be called
	    // inside the expressions of the static initializer; the original message is carried over.
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }
    
    // implementation of excludedFromGroup()
    public void excludedFromGroup()
	throws java.rmi.RemoteException
    {
	try {
	    ref.invoke(this, $method_excludedFromGroup_2, null,
		       269384401414899439L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new java.rmi.UnexpectedException(
						   "undeclared checked exception", e);
	}
    }
    
    // implementation of getState(PhaseCoordinationHolder)
    public State getState(PhaseCoordinationHolder $param_PhaseCoordinationHolder_1)
	throws java.rmi.RemoteException
    {
	try {
	    // The result arrives as Object and is cast to State. A null result is returned as null,
	    // while a value of another type throws ClassCastException, which the RuntimeException
	    // handler passes through unchanged.
	    Object $result = ref.invoke(this, $method_getState_3,
					new java.lang.Object[] {
					    $param_PhaseCoordinationHolder_1
					}, 8328912551928858086L);
	    return ((State) $result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new java.rmi.UnexpectedException(
						   "undeclared checked exception", e);
	}
    }
    
    // implementation of installView(View)
    public void installView(View $param_View_1)
	throws java.rmi.RemoteException
    {
	try {
	    ref.invoke(this, $method_installView_4, new java.lang.Object[] {
		$param_View_1
	    }, -7356165922283413927L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new java.rmi.UnexpectedException(
						   "undeclared checked exception", e);
	}
    }
    
    // implementation of memberAccepted(int, GroupHandler, View)
    public void memberAccepted(int $param_int_1,
			       GroupHandler $param_GroupHandler_2,
			       View $param_View_3)
	throws java.rmi.RemoteException
    {
	try {
	    // The int is boxed into an Integer because invoke only accepts an Object array; the
	    // GroupHandler and View follow in declared order.
	    ref.invoke(this, $method_memberAccepted_5, new java.lang.Object[] {
		new java.lang.Integer($param_int_1),
		    $param_GroupHandler_2, $param_View_3
	    }, -6819562325519295778L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new java.rmi.UnexpectedException(
						   "undeclared checked exception", e);
	}
    }
    
    // implementation of processCastMessage(int, Message)
    public void processCastMessage(int $param_int_1,
				   Message $param_Message_2)
	throws java.rmi.RemoteException
    {
	try {
	    // Same boxing and ordering as memberAccepted: the int first, then the Message.
	    ref.invoke(this, $method_processCastMessage_6,
		       new java.lang.Object[] {
			   new java.lang.Integer($param_int_1),
			       $param_Message_2
		       }, -2637046161723879529L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new java.rmi.UnexpectedException(
						   "undeclared checked exception", e);
	}
    }
    
    // implementation of processPTPMessage(int, Message)
    public void processPTPMessage(int $param_int_1,
				  Message $param_Message_2)
	throws java.rmi.RemoteException
    {
	try {
	    ref.invoke(this, $method_processPTPMessage_7,
		       new java.lang.Object[] {
			   new java.lang.Integer($param_int_1),
			       $param_Message_2
		       }, -4262168987518978095L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new java.rmi.UnexpectedException(
						   "undeclared checked exception", e);
	}
    }
    
    // implementation of setState(State, PhaseCoordination)
    public void setState(State $param_State_1,
			 PhaseCoordination $param_PhaseCoordination_2)
	throws java.rmi.RemoteException
    {
	try {
	    ref.invoke(this, $method_setState_8, new java.lang.Object[] {
		$param_State_1, $param_PhaseCoordination_2
	    }, -100173105664098985L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new java.rmi.UnexpectedException(
						   "undeclared checked exception", e);
	}
    }
    
    // implementation of startTransfer(int[], PhaseCoordinationHolder)
    public void startTransfer(int[] $param_arrayOf_int_1,
			      PhaseCoordinationHolder $param_PhaseCoordinationHolder_2)
	throws java.rmi.RemoteException
    {
	try {
	    // Because RMI serializes arguments, the int array is sent as one argument object, and
	    // changes the server makes to its elements are not seen by the caller.
	    ref.invoke(this, $method_startTransfer_9, new java.lang.Object[] {
		$param_arrayOf_int_1, $param_PhaseCoordinationHolder_2
	    }, -6276911030094304158L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new java.rmi.UnexpectedException(
						   "undeclared checked exception", e);
	}
    }
    
    // implementation of stopTransfer(int[], boolean)
    public void stopTransfer(int[] $param_arrayOf_int_1,
			     boolean $param_boolean_2)
	throws java.rmi.RemoteException
    {
	try {
	    // The boolean is boxed into a Boolean so it can travel in the Object argument array.
	    ref.invoke(this, $method_stopTransfer_10, new java.lang.Object[] {
		$param_arrayOf_int_1,
		    new java.lang.Boolean($param_boolean_2)
	    }, 7974854110832808590L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new java.rmi.UnexpectedException(
						   "undeclared checked exception", e);
	}
    }
    
}
