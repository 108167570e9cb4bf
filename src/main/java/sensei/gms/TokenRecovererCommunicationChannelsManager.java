package sensei.gms;

import sensei.middleware.gms.AllowTokenRecoveryAnswer;
import sensei.middleware.gms.InternalView;
import sensei.middleware.gms.InternalViewId;
import sensei.middleware.gms.MessageId;
import sensei.middleware.gms.SenseiGMSMember;

/*
 Channels used to recover a lost token: every member of the view is asked to allow the
 recovery (allowTokenRecovery), then told the token is recovered (recoverToken).
 The members that do not answer are left out of the next view.
*/

class TokenRecovererCommunicationChannelsManager extends CommunicationChannelsManager
{
    int [] allowedMembers; //the members that allowed the recovery

    public TokenRecovererCommunicationChannelsManager(SenseiGMSMember thisMember, InternalView view)
    {
	super(thisMember.getGroupMemberId(), view.members, view.memberReferences);
	Trace.code("TokenRecovererCommunicationChannelsManager.java -> TokenRecovererCommunicationChannelsManager ( " +
				"SenseiGMSMember thisMember , InternalView view )");
	allowedMembers = new int [0];
    }

    //false if any member does not allow the recovery. Else, messageIdToConfirm is the last
    //message received in the group, and needsConfirmation tells whether some member has
    //confirmed it but not all the others
    public boolean sendRequestToGenerateToken(final InternalViewId viewId,
					      MessageId messageIdToConfirm,
					      OutBoolean needsConfirmation)
    {
	Trace.code("TokenRecovererCommunicationChannelsManager.java -> boolean sendRequestToGenerateToken ( " +
				"InternalViewId viewId , MessageId messageIdToConfirm , OutBoolean needsConfirmation )");
	CommunicationChannel [] current = getChannels();
	final AllowTokenRecoveryAnswer [] answers = new AllowTokenRecoveryAnswer [current.length];
	int [] allowed = new int [current.length];
	int allowedCount = 0;
	for (int i = 0; i < current.length; i++)
	{
	    final int index = i;
	    if (invoke(current[i], new ChannelRequester(thisMember)
		{
		    public boolean invokeMember(CommunicationChannel communicationChannel)
		    {
			answers[index] = communicationChannel.getMember().allowTokenRecovery(thisMember, viewId);
			return true;
		    }
		}))
	    {
		if (!answers[i].allowed)
		    return false;
		allowed[allowedCount++] = current[i].getLinkId();
	    } else if (current[i].getLinkId() == thisMember)
		return false; //not even this member answers
	    else
		answers[i] = null; //not reachable
	}
	allowedMembers = new int [allowedCount];
	System.arraycopy(allowed, 0, allowedMembers, 0, allowedCount);

	MessageId last = null;
	for (int i = 0; i < answers.length; i++)
	    if (answers[i] != null && (last == null || isAfter(answers[i].lastMessage, last)))
		last = answers[i].lastMessage;
	boolean confirmed = false, unconfirmed = false;
	for (int i = 0; i < answers.length; i++)
	    if (answers[i] != null && !isAfter(last, answers[i].lastMessage))
	    {
		if (answers[i].confirmed)
		    confirmed = true;
		else
		    unconfirmed = true;
	    }
	messageIdToConfirm.view = last.view;
	messageIdToConfirm.id = last.id;
	//confirmed by one means received by all
	needsConfirmation.value = confirmed && unconfirmed;
	return true;
    }

    //false if any member that allowed the recovery has allowed it since to another one
    public boolean sendRecoverToken()
    {
	Trace.code("TokenRecovererCommunicationChannelsManager.java -> boolean sendRecoverToken ( )");
	final boolean [] accepted = { true };
	invoke(new ChannelRequester(thisMember)
	    {
		public boolean invokeMember(CommunicationChannel communicationChannel)
		{
		    if (!communicationChannel.getMember().recoverToken(thisMember))
			accepted[0] = false;
		    return true;
		}
	    }, getNotAllowedMembers());
	return accepted[0];
    }

    public int [] getNotAllowedMembers()
    {
	Trace.code("TokenRecovererCommunicationChannelsManager.java -> int [ ] getNotAllowedMembers ( )");
	CommunicationChannel [] current = getChannels();
	int [] ret = new int [current.length - allowedMembers.length];
	int next = 0;
	for (int i = 0; i < current.length; i++)
	    if (!contains(allowedMembers, current[i].getLinkId()))
		ret[next++] = current[i].getLinkId();
	return ret;
    }

    static boolean isAfter(MessageId a, MessageId b)
    {
	return a.view > b.view || (a.view == b.view && a.id > b.id);
    }
}
