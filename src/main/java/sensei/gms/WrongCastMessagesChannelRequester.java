/*
 * Passes a message cast to the local member's own channel and to a chosen part of the other
 * members. setMessagesToSend resets the counter so each batch restarts the choice, and
 * invokeMember filters every channel before handing it to the inherited send.
 */
package sensei.gms;

import sensei.middleware.gms.Message;
import sensei.middleware.gms.MessageId;
import sensei.util.Debug;

class WrongCastMessagesChannelRequester extends CastMessagesChannelRequester {
  /**
   * Counts the non-local channels offered since the last setMessagesToSend; only whether it is
   * still zero affects the choice.
   */
  int invocation;
  boolean sendToAllButOne;

  public WrongCastMessagesChannelRequester (int owner, boolean sendToAllButOne) {
    super (owner);
    Trace.code ("WrongCastMessagesChannelRequester.java -> WrongCastMessagesChannelRequester ( int owner , boolean sendToAllButOne )");
    this.sendToAllButOne = sendToAllButOne;
    
    invocation = 0;
  }

  public void setMessagesToSend (Message [] messages, MessageId messageId) {
    Trace.code ("WrongCastMessagesChannelRequester.java -> void setMessagesToSend ( Message [ ] messages , MessageId messageId )");    
    super.setMessagesToSend(messages, messageId);

    invocation = 0;
  }

  public boolean invokeMember (CommunicationChannel communicationChannel) {
    Trace.code ("WrongCastMessagesChannelRequester.java -> boolean invokeMember ( CommunicationChannel channel )");    
    Debug.assert_ (communicationChannel != null, "GMS", "WrongCastMessagesChannelRequester:invokeMember:1");
    
    boolean result = false;
    
    if (communicationChannel.getLinkId () == thisMember)
      result = true;
    else {
      // The first non-local channel after a reset goes through only if sendToAllButOne is false,
      // and later ones only if it is true. With true, one member is skipped; with false, just one
      // member is reached.
      result = ((invocation++ == 0) ? !sendToAllButOne : sendToAllButOne);
    }

    if (result)
      result = super.invokeMember(communicationChannel);
    
    return result;           
  }
  
}
