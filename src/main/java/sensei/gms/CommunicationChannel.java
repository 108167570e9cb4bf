/*
 * Pairs a member id with the reference used to call that member. The manager matches linkId
 * against skip lists and target ids, and each requester calls the member through getMember.
 */
package sensei.gms;

import sensei.middleware.gms.SenseiGMSMember;

/*
 Link to a member of the group: its id and its reference.
*/

class CommunicationChannel
{
    int linkId;
    SenseiGMSMember member;

    public CommunicationChannel(int linkId, SenseiGMSMember member)
    {
	Trace.code("CommunicationChannel.java -> CommunicationChannel ( int linkId , SenseiGMSMember member )");
	this.linkId = linkId;
	this.member = member;
    }

    public int getLinkId()
    {
	Trace.code("CommunicationChannel.java -> int getLinkId ( )");
	return linkId;
    }

    public SenseiGMSMember getMember()
    {
	Trace.code("CommunicationChannel.java -> SenseiGMSMember getMember ( )");
	return member;
    }
}
