package sensei.gms;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.Policy;
import org.omg.CORBA.SetOverrideType;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ObjectImpl;

import sensei.middleware.gms.SenseiGMSMember;
import sensei.middleware.gms.SenseiGMSMemberHelper;
import sensei.util.Configuration;
import sensei.util.Debug;

/*
 Channels to a set of members. An invocation through a channel fails if the member does not
 answer within the channel liveness, or it answers false.
*/

class CommunicationChannelsManager
{
    int thisMember;
    CommunicationChannel [] channels;

    public CommunicationChannelsManager(int thisMember, int [] ids, SenseiGMSMember [] members)
    {
	Trace.code("CommunicationChannelsManager.java -> CommunicationChannelsManager ( int thisMember , int [ ] ids , " +
				"SenseiGMSMember [ ] members )");
	this.thisMember = thisMember;
	setChannels(ids, members);
    }

    public synchronized void setChannels(int [] ids, SenseiGMSMember [] members)
    {
	Trace.code("CommunicationChannelsManager.java -> synchronized void setChannels ( int [ ] ids , SenseiGMSMember [ ] members )");
	Debug.assert_( ids.length == members.length, "GMS", "CommunicationChannelsManager:setChannels" );
	//the own channel goes first: the own member is the first to know
	CommunicationChannel [] newChannels = new CommunicationChannel [ids.length];
	int next = 0;
	for (int i = 0; i < ids.length; i++)
	    if (ids[i] == thisMember)
		newChannels[next++] = new CommunicationChannel(ids[i], members[i]);
	for (int i = 0; i < ids.length; i++)
	    if (ids[i] != thisMember)
		newChannels[next++] = new CommunicationChannel(ids[i], withLiveness(members[i]));
	channels = newChannels;
    }

    public synchronized CommunicationChannel [] getChannels()
    {
	Trace.code("CommunicationChannelsManager.java -> synchronized CommunicationChannel [ ] getChannels ( )");
	return channels == null ? new CommunicationChannel [0] : channels;
    }

    //invokes every channel but those in skip; returns the ids of the failed ones
    public int [] invoke(ChannelRequester requester, int [] skip)
    {
	Trace.code("CommunicationChannelsManager.java -> int [ ] invoke ( ChannelRequester requester , int [ ] skip )");
	CommunicationChannel [] current = getChannels();
	int [] failed = new int [current.length];
	int failures = 0;
	for (int i = 0; i < current.length; i++)
	    if (!contains(skip, current[i].getLinkId()) && !invoke(current[i], requester))
		failed[failures++] = current[i].getLinkId();
	int [] ret = new int [failures];
	System.arraycopy(failed, 0, ret, 0, failures);
	return ret;
    }

    public boolean invoke(int linkId, ChannelRequester requester)
    {
	Trace.code("CommunicationChannelsManager.java -> boolean invoke ( int linkId , ChannelRequester requester )");
	CommunicationChannel [] current = getChannels();
	for (int i = 0; i < current.length; i++)
	    if (current[i].getLinkId() == linkId)
		return invoke(current[i], requester);
	return false;
    }

    public synchronized void freeResources()
    {
	Trace.code("CommunicationChannelsManager.java -> synchronized void freeResources ( )");
	channels = null;
    }

    //////////////////
    //// PRIVATE ////
    ////////////////

    boolean invoke(CommunicationChannel channel, ChannelRequester requester)
    {
	Trace.code("CommunicationChannelsManager.java -> boolean invoke ( CommunicationChannel channel , " +
				"ChannelRequester requester )");
	try
	{
	    return requester.invokeMember(channel);
	} catch (SystemException ex)
	{
	    //failed or too late
	    return false;
	}
    }

    static boolean contains(int [] ids, int id)
    {
	if (ids != null)
	    for (int i = 0; i < ids.length; i++)
		if (ids[i] == id)
		    return true;
	return false;
    }

    //the reference, answering within the channel liveness or raising TIMEOUT
    static SenseiGMSMember withLiveness(SenseiGMSMember member)
    {
	Trace.code("CommunicationChannelsManager.java -> SenseiGMSMember withLiveness ( SenseiGMSMember member )");
	try
	{
	    ORB orb = ((ObjectImpl) member)._orb();
	    Any liveness = orb.create_any();
	    //TimeT is given in units of 100 nanoseconds
	    org.omg.TimeBase.TimeTHelper.insert(liveness,
		10000L * Configuration.getSingleton().getGMSChannelLiveness());
	    Policy policy = orb.create_policy(org.omg.Messaging.RELATIVE_RT_TIMEOUT_POLICY_TYPE.value, liveness);
	    return SenseiGMSMemberHelper.unchecked_narrow(
		member._set_policy_override(new Policy [] { policy }, SetOverrideType.ADD_OVERRIDE));
	} catch (Exception ex)
	{
	    //without liveness, the failure is detected only when the invocation fails
	    sensei.util.Error.unhandledException("GMS", ex);
	    return member;
	}
    }
}
