/*
 * Entry point for creating and joining groups. Each request first gets a new SenseiGMSMember from
 * the caller's GroupHandlerFactory through createMember. It then asks that member to create a
 * group or join an existing one, and returns the member itself as the group handler. Failures map
 * to the gmns exceptions: a factory that is null, unreachable or of the wrong kind, a factory that
 * makes nothing, or a group that is invalid or turns the new member away. getFactoryCreator builds
 * one shared creator on the same POA the first time it is asked.
 */
package sensei.gms;

import org.omg.CORBA.SystemException;
import org.omg.PortableServer.POA;

import sensei.middleware.gmns.GroupHandlerFactory;
import sensei.middleware.gmns.GroupHandlerFactoryCreator;
import sensei.middleware.gmns.GroupHandlerFactoryException;
import sensei.middleware.gmns.GroupMembershipBasicService;
import sensei.middleware.gmns.GroupMembershipBasicServiceHelper;
import sensei.middleware.gmns.GroupMembershipBasicServicePOA;
import sensei.middleware.gmns.InvalidGroupHandlerException;
import sensei.middleware.gmns.InvalidGroupHandlerFactoryException;
import sensei.middleware.gms.GroupHandler;
import sensei.middleware.gms.SenseiGMSMember;
import sensei.middleware.gms.SenseiGMSMemberHelper;

/*
 Creates groups and joins them: the member is made by the given factory.
*/

public class GroupMembershipBasicServiceImpl extends GroupMembershipBasicServicePOA
{
    POA poa;
    GroupMembershipBasicService thisService;
    GroupHandlerFactoryCreator factoryCreator;

    public GroupMembershipBasicServiceImpl(POA poa)
    {
	Trace.code("GroupMembershipBasicServiceImpl.java -> GroupMembershipBasicServiceImpl ( POA poa )");
	this.poa = poa;
	try
	{
	    // A failure is only reported, and thisService then stays null.
	    thisService = GroupMembershipBasicServiceHelper.narrow(poa.servant_to_reference(this));
	} catch (Exception ex)
	{
	    sensei.util.Error.unhandledException("GMS", ex);
	}
    }

    public GroupMembershipBasicService theGroupMembershipBasicService()
    {
	Trace.code("GroupMembershipBasicServiceImpl.java -> GroupMembershipBasicService theGroupMembershipBasicService ( )");
	return thisService;
    }

    public GroupHandler createGroup(GroupHandlerFactory factory)
	throws InvalidGroupHandlerFactoryException, GroupHandlerFactoryException
    {
	Trace.code("GroupMembershipBasicServiceImpl.java -> GroupHandler createGroup ( GroupHandlerFactory factory )");
	// createMember throws before any group work starts if the factory is null or unusable.
	SenseiGMSMember member = createMember(factory);
	// The member already exists at this point, but a refusal to create the group is reported to
	// the caller as GroupHandlerFactoryException.
	if (!member.createGroup())
	    throw new GroupHandlerFactoryException();
	return member;
    }

    public GroupHandler joinGroup(GroupHandler group, GroupHandlerFactory factory)
	throws InvalidGroupHandlerException, InvalidGroupHandlerFactoryException, GroupHandlerFactoryException
    {
	Trace.code("GroupMembershipBasicServiceImpl.java -> GroupHandler joinGroup ( GroupHandler group , " +
				"GroupHandlerFactory factory )");
	SenseiGMSMember groupMember;
	try
	{
	    // The group is checked before any member is made. A remote error while narrowing or
	    // checking, a null result, or a false from isValidGroup each become
	    // InvalidGroupHandlerException.
	    groupMember = SenseiGMSMemberHelper.narrow(group);
	    if (groupMember == null || !groupMember.isValidGroup())
		throw new InvalidGroupHandlerException();
	} catch (SystemException ex)
	{
	    throw new InvalidGroupHandlerException();
	}
	SenseiGMSMember member = createMember(factory);
	//the group did not accept it
	if (!member.joinGroup(groupMember))
	    throw new InvalidGroupHandlerException();
	return member;
    }

    public synchronized GroupHandlerFactoryCreator getFactoryCreator()
    {
	Trace.code("GroupMembershipBasicServiceImpl.java -> synchronized GroupHandlerFactoryCreator getFactoryCreator ( )");
	// The creator is built once, under this object's lock, so concurrent callers all share the
	// same creator.
	if (factoryCreator == null)
	    factoryCreator = new GroupHandlerFactoryCreatorImpl(poa).theGroupHandlerFactoryCreator();
	return factoryCreator;
    }

    //////////////////
    //// PRIVATE ////
    ////////////////

    SenseiGMSMember createMember(GroupHandlerFactory factory)
	throws InvalidGroupHandlerFactoryException, GroupHandlerFactoryException
    {
	Trace.code("GroupMembershipBasicServiceImpl.java -> SenseiGMSMember createMember ( GroupHandlerFactory factory )");
	if (factory == null)
	    throw new InvalidGroupHandlerFactoryException();
	try
	{
	    // The helper's narrow returns null when create returned null, and that case becomes
	    // GroupHandlerFactoryException. A reference of another interface makes narrow raise
	    // BAD_PARAM, which the catch below turns into InvalidGroupHandlerFactoryException.
	    SenseiGMSMember member = SenseiGMSMemberHelper.narrow(factory.create());
	    if (member == null)
		throw new GroupHandlerFactoryException();
	    return member;
	} catch (SystemException ex)
	{
	    //the factory is not reachable, or does not make group members
	    throw new InvalidGroupHandlerFactoryException();
	}
    }
}
