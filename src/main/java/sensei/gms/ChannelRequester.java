package sensei.gms;

/*
 An invocation that a CommunicationChannelsManager makes on each of its channels.
 A false answer or an exception means the member on the channel failed.
*/

abstract class ChannelRequester
{
    int thisMember; //the member that invokes

    public ChannelRequester(int owner)
    {
	Trace.code("ChannelRequester.java -> ChannelRequester ( int owner )");
	thisMember = owner;
    }

    public abstract boolean invokeMember(CommunicationChannel communicationChannel);
}
