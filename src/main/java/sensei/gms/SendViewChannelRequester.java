/*
 * Sends one proposed view and its token to each member reached through a manager, marking each
 * call with thisMember. setInfoToSend must come first, and the same pair goes to every channel.
 */
package sensei.gms;

import sensei.middleware.gms.InternalView;
import sensei.middleware.gms.Token;

/*
 Sends a new view, and the token that goes with it, to a member.
*/

class SendViewChannelRequester extends ChannelRequester
{
    InternalView proposedView;
    Token proposedToken;

    public SendViewChannelRequester(int owner)
    {
	super(owner);
	Trace.code("SendViewChannelRequester.java -> SendViewChannelRequester ( int owner )");
    }

    public void setInfoToSend(InternalView proposedView, Token proposedToken)
    {
	Trace.code("SendViewChannelRequester.java -> void setInfoToSend ( InternalView view , Token token )");
	this.proposedView = proposedView;
	this.proposedToken = proposedToken;
    }

    public boolean invokeMember(CommunicationChannel communicationChannel)
    {
	Trace.code("SendViewChannelRequester.java -> boolean invokeMember ( CommunicationChannel channel )");
	// A false answer marks this member as failed, the same as a SystemException from the call.
	return communicationChannel.getMember().receiveView(thisMember, proposedView, proposedToken);
    }
}
