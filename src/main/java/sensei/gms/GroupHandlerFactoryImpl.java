/*
 * Servant factory tied to one application GroupMember. Each create call builds a new
 * ActiveGroupMember for that member on the POA and returns its reference, and a null reference is
 * turned into GroupHandlerFactoryException.
 */
package sensei.gms;

import org.omg.PortableServer.POA;

import sensei.middleware.gmns.GroupHandlerFactory;
import sensei.middleware.gmns.GroupHandlerFactoryException;
import sensei.middleware.gmns.GroupHandlerFactoryHelper;
import sensei.middleware.gmns.GroupHandlerFactoryPOA;
import sensei.middleware.gms.GroupHandler;
import sensei.middleware.gms.GroupMember;

/*
 Creates the group members (ActiveGroupMember) of an application's GroupMember, on a POA.
*/

public class GroupHandlerFactoryImpl extends GroupHandlerFactoryPOA
{
    GroupMember member;
    POA poa;
    GroupHandlerFactory thisFactory;

    public GroupHandlerFactoryImpl(GroupMember member, POA poa)
    {
	Trace.code("GroupHandlerFactoryImpl.java -> GroupHandlerFactoryImpl ( GroupMember member , POA poa )");
	this.member = member;
	this.poa = poa;
	try
	{
	    // If registration on the POA fails, the exception is only reported, and
	    // theGroupHandlerFactory then returns null.
	    thisFactory = GroupHandlerFactoryHelper.narrow(poa.servant_to_reference(this));
	} catch (Exception ex)
	{
	    sensei.util.Error.unhandledException("GMS", ex);
	}
    }

    public GroupHandlerFactory theGroupHandlerFactory()
    {
	Trace.code("GroupHandlerFactoryImpl.java -> GroupHandlerFactory theGroupHandlerFactory ( )");
	return thisFactory;
    }

    public GroupHandler create() throws GroupHandlerFactoryException
    {
	Trace.code("GroupHandlerFactoryImpl.java -> GroupHandler create ( )");
	// A null reference from ActiveGroupMember becomes GroupHandlerFactoryException, so create
	// never returns a null handler.
	GroupHandler handler = new ActiveGroupMember(member, poa).getReference();
	if (handler == null)
	    throw new GroupHandlerFactoryException();
	return handler;
    }
}
