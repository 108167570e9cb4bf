/*
 * Confirms a message id to the local member's own channel and to just the first other channel
 * offered after setMessageIdToConfirm, which resets the counter. invokeMember returns false
 * without sending for every later non-local channel.
 */
package sensei.gms;

import sensei.middleware.gms.MessageId;
import sensei.util.Debug;

class WrongConfirmMessagesChannelRequester extends ConfirmMessagesChannelRequester {
  int invocation;

  public WrongConfirmMessagesChannelRequester (int owner) {
    super (owner);
    Trace.code ("WrongConfirmMessagesChannelRequester.java -> WrongConfirmMessagesChannelRequester ( int owner )");    
    invocation = 0;
  }

  public void setMessageIdToConfirm (MessageId messageId) {
    super.setMessageIdToConfirm(messageId);

    Trace.code ("WrongConfirmMessagesChannelRequester.java -> void setMessageIdToConfirm ( MessageId messageId )");    
    invocation = 0;
  }

  public boolean invokeMember (CommunicationChannel communicationChannel) {
    Trace.code ("WrongConfirmMessagesChannelRequester.java -> boolean invokeMember ( CommunicationChannel channel )");        
    Debug.assert_ (communicationChannel != null, "GMS", "WrongConfirmMessagesChannelRequester:invokeMember:1");
    
    boolean result = false;
    
    if (communicationChannel.getLinkId () == thisMember)
      result = true;
    else {
      // Because of the post-increment, only the channel seen while the counter is zero passes. For
      // example, with three other members offered in order after a reset, only the first is sent
      // to.
      result = (invocation++ == 0 ? true : false);
    }

    if (result)
      result = super.invokeMember(communicationChannel);
    
    return result;           
  }
  
}
