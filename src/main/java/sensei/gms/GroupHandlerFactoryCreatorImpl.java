/*
 * Servant that, once registered on its POA, hands out GroupHandlerFactory references for
 * GroupMember objects. Each create call builds a new GroupHandlerFactoryImpl on the same POA and
 * returns that factory's reference.
 */
package sensei.gms;

import org.omg.PortableServer.POA;

import sensei.middleware.gmns.GroupHandlerFactory;
import sensei.middleware.gmns.GroupHandlerFactoryCreator;
import sensei.middleware.gmns.GroupHandlerFactoryCreatorHelper;
import sensei.middleware.gmns.GroupHandlerFactoryCreatorPOA;
import sensei.middleware.gms.GroupMember;

/*
 Makes the GroupHandlerFactory of a GroupMember, on a POA.
*/

public class GroupHandlerFactoryCreatorImpl extends GroupHandlerFactoryCreatorPOA
{
    POA poa;
    GroupHandlerFactoryCreator thisCreator;

    public GroupHandlerFactoryCreatorImpl(POA poa)
    {
	Trace.code("GroupHandlerFactoryCreatorImpl.java -> GroupHandlerFactoryCreatorImpl ( POA poa )");
	this.poa = poa;
	try
	{
	    // If registration fails, the error is only reported. thisCreator then stays null, and
	    // theGroupHandlerFactoryCreator returns null.
	    thisCreator = GroupHandlerFactoryCreatorHelper.narrow(poa.servant_to_reference(this));
	} catch (Exception ex)
	{
	    sensei.util.Error.unhandledException("GMS", ex);
	}
    }

    public GroupHandlerFactoryCreator theGroupHandlerFactoryCreator()
    {
	Trace.code("GroupHandlerFactoryCreatorImpl.java -> GroupHandlerFactoryCreator theGroupHandlerFactoryCreator ( )");
	return thisCreator;
    }

    public GroupHandlerFactory create(GroupMember member)
    {
	Trace.code("GroupHandlerFactoryCreatorImpl.java -> GroupHandlerFactory create ( GroupMember member )");
	// Nothing is cached, so every call makes a new factory servant.
	return new GroupHandlerFactoryImpl(member, poa).theGroupHandlerFactory();
    }
}
