/*
 * Carries one batch of messages and their MessageId to a member each time a
 * CommunicationChannelsManager hands it a channel. setMessagesToSend must run first, because
 * invokeMember reads whatever the two fields hold at that moment.
 */
package sensei.gms;

import sensei.middleware.gms.Message;
import sensei.middleware.gms.MessageId;

/*
 Sends the messages of the token owner, identified by one MessageId, to a member.
*/

class CastMessagesChannelRequester extends ChannelRequester
{
    Message [] messages;
    MessageId messageId;

    public CastMessagesChannelRequester(int owner)
    {
	super(owner);
	Trace.code("CastMessagesChannelRequester.java -> CastMessagesChannelRequester ( int owner )");
    }

    public void setMessagesToSend(Message [] messages, MessageId messageId)
    {
	Trace.code("CastMessagesChannelRequester.java -> void setMessagesToSend ( Message [ ] messages , MessageId messageId )");
	this.messages = messages;
	this.messageId = messageId;
    }

    public boolean invokeMember(CommunicationChannel communicationChannel)
    {
	Trace.code("CastMessagesChannelRequester.java -> boolean invokeMember ( CommunicationChannel channel )");
	// The member's boolean answer is returned unchanged. The manager counts a false answer, or a
	// SystemException it catches, as a failure of that member.
	return communicationChannel.getMember().receiveMessages(thisMember, messages, messageId);
    }
}
