package sensei.gms;

import sensei.middleware.gms.InternalView;
import sensei.middleware.gms.SenseiGMSMember;
import sensei.middleware.gms.Token;

/*
 The channels to the members of the view installed by this member, and the way of the token:
 it goes to the next member in the view order.
*/

class ViewHandler extends CommunicationChannelsManager
{
    InternalView view;
    int lastSuccessor; //the last member the token was sent to

    public ViewHandler(int thisMember, InternalView view)
    {
	super(thisMember, view.members, view.memberReferences);
	Trace.code("ViewHandler.java -> ViewHandler ( int thisMember , InternalView view )");
	this.view = view;
	lastSuccessor = thisMember;
    }

    public synchronized void setView(InternalView newView)
    {
	Trace.code("ViewHandler.java -> synchronized void setView ( InternalView view )");
	setChannels(newView.members, newView.memberReferences);
	view = newView;
    }

    public synchronized int getSuccessor()
    {
	Trace.code("ViewHandler.java -> synchronized int getSuccessor ( )");
	int [] members = view.members;
	for (int i = 0; i < members.length; i++)
	    if (members[i] == thisMember)
		return members[(i + 1) % members.length];
	return thisMember;
    }

    //false if the next member does not accept it
    public boolean sendToken(final Token token)
    {
	Trace.code("ViewHandler.java -> boolean sendToken ( Token token )");
	int successor = getSuccessor();
	lastSuccessor = successor;
	if (successor == thisMember)
	    return true; //alone in the group: it is kept
	return invoke(successor, new ChannelRequester(thisMember)
	    {
		public boolean invokeMember(CommunicationChannel communicationChannel)
		{
		    return communicationChannel.getMember().receiveToken(thisMember, token);
		}
	    });
    }

    public int getLastSuccessor()
    {
	Trace.code("ViewHandler.java -> int getLastSuccessor ( )");
	return lastSuccessor;
    }
}
