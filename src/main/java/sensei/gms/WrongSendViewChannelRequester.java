/*
 * Sends a proposed view and token to the local member's own channel and to part of the other
 * members, using the same choice rule as the cast requester. setInfoToSend stores the proposal in
 * the superclass and clears the counter. invokeMember decides per channel whether to call the
 * inherited send and returns false for a skipped channel.
 */
package sensei.gms;

import sensei.middleware.gms.InternalView;
import sensei.middleware.gms.Token;
import sensei.util.Debug;

class WrongSendViewChannelRequester extends SendViewChannelRequester {
  int invocation;
  boolean sendToAllButOne;

  public WrongSendViewChannelRequester (int owner, boolean sendToAllButOne) {
    super (owner);
    Trace.code ("WrongSendViewChannelRequester.java -> WrongSendViewChannelRequester ( int owner , boolean sendToAllButOne )");    
    this.sendToAllButOne = sendToAllButOne;
    
    invocation = 0;
  }

  public void setInfoToSend (InternalView proposedView, Token proposedToken) {
    Trace.code ("WrongSendViewChannelRequester.java -> void setInfoToSend ( InternalView view , Token token )");    
    super.setInfoToSend(proposedView, proposedToken);
    // each view sent starts the pattern again
    invocation = 0;

    Trace.code ("WrongSendViewChannelRequester.java -> void setInfoToSend ( InternalView view , Token token )");    
  }

  public boolean invokeMember (CommunicationChannel communicationChannel) {
    Trace.code ("WrongSendViewChannelRequester.java -> boolean invokeMember ( CommunicationChannel channel )");    
    Debug.assert_ (communicationChannel != null, "GMS", "WrongSendViewChannelRequester:invokeMember:1");
    
    boolean result = false;
    
    if (communicationChannel.getLinkId () == thisMember)
      result = true;
    else {
      // For three non-local channels offered in order, sendToAllButOne true sends to the second
      // and third, and false sends only to the first.
      result = ((invocation++ == 0) ? !sendToAllButOne : sendToAllButOne);
    }

    if (result)
      result = super.invokeMember(communicationChannel);
    
    return result;           
  }
  
}
