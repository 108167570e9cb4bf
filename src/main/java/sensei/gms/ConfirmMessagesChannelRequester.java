/*
 * Tells one member, in the name of thisMember, that the messages under a MessageId may now be
 * delivered. setMessageIdToConfirm fixes the id that every later invokeMember reads, so one
 * instance can serve every channel of a manager.
 */
package sensei.gms;

import sensei.middleware.gms.MessageId;

/*
 Confirms to a member the messages it received with the given MessageId: it can deliver them.
*/

class ConfirmMessagesChannelRequester extends ChannelRequester
{
    MessageId messageId;

    public ConfirmMessagesChannelRequester(int owner)
    {
	super(owner);
	Trace.code("ConfirmMessagesChannelRequester.java -> ConfirmMessagesChannelRequester ( int owner )");
    }

    public void setMessageIdToConfirm(MessageId messageId)
    {
	Trace.code("ConfirmMessagesChannelRequester.java -> void setMessageIdToConfirm ( MessageId messageId )");
	this.messageId = messageId;
    }

    public boolean invokeMember(CommunicationChannel communicationChannel)
    {
	Trace.code("ConfirmMessagesChannelRequester.java -> boolean invokeMember ( CommunicationChannel channel )");
	// A false answer makes the manager report this member as failed.
	return communicationChannel.getMember().confirmMessages(thisMember, messageId);
    }
}
