package sensei.gms;

import sensei.middleware.gms.InternalView;
import sensei.middleware.gms.InternalViewId;
import sensei.middleware.gms.MessageId;
import sensei.middleware.gms.SenseiGMSMember;
import sensei.util.Debug;
import sensei.util.Timer;
import sensei.util.TimerListener;

//WARNING: minor problem if a group member receives a message from the token
//recover of other group member, when it is not in a token recover process:
//the message will not be a proposal, so the member will be confused. To remedy
//this, the message should be ignored and should not reset de reception timer.
//However, current version do it (see 'communicationReceived' method).
//We could have a different method for token recover communications.
//however, it is a rare case in where it is a problem (several broken links
//around a token recover process), so the problem can not exist.

/*
 Recovers from unrecoverable errors, when the token is lost.
*/

class TokenRecoverer implements TimerListener
{
    //local state
    SenseiGMSMember thisMember;

    ActiveGroupMember activeGroupMember;
    InternalView view;            //understood as the last view installed
    MessageId messageIdToConfirm;  //null means there is not
    boolean stopped;
    boolean acceptCommunications;
    volatile TokenRecovererCommunicationChannelsManager channelsManager; //timerExpired reads it out of the lock
    Timer timer;

    static final long RECOVER_TOKEN_PERIOD = Consts.RECOVER_TOKEN_PERIOD;

    public TokenRecoverer( ActiveGroupMember _activeGroupMember,
			   SenseiGMSMember _thisMember,
			   InternalView _view )
    {
	Trace.code("TokenRecoverer.java -> TokenRecoverer ( ActiveGroupMember activeGroupMember , SenseiGMSMember thisMember , " +
				"InternalView view )");
	thisMember = _thisMember;

	activeGroupMember = _activeGroupMember;
	view = _view;
	channelsManager = null;
	messageIdToConfirm = null;
	stopped = false;
	acceptCommunications = true;

	// The timer calls timerExpired when no communication has restarted it within
	// RECOVER_TOKEN_PERIOD. This is what starts a token recovery.
	timer = new Timer(this, RECOVER_TOKEN_PERIOD, 0);
	timer.start();
    }

    public synchronized void freeResources()
    {
	Trace.code("TokenRecoverer.java -> synchronized void freeResources ( )");
	// Validity means the timer is still held, so a second call does nothing. Every other public
	// method except the two communicationReceived variants asserts this.
	if (isValidObject())
	{
	    timer.release();
	    if (channelsManager != null)
		channelsManager.freeResources();
	    activeGroupMember = null;
	    view = null;
	    channelsManager = null;
	    timer = null;
	    messageIdToConfirm = null;

	    Trace.releaseObject("TokenRecoverer");
	}
    }

    //the channels manager is the one that is trying to recover the token
    public synchronized boolean verifyTokenIsLost
	( CommunicationChannelsManager ccm )
    {
	Trace.code("TokenRecoverer.java -> synchronized boolean verifyTokenIsLost ( " +
				"CommunicationChannelsManager ccm )");
	//if matches, token recovering is determined to temporally suspend
	//communications
	boolean verify = ( ccm == channelsManager &&
			   ccm != null );
	// Only the manager currently recovering the token can suspend communications. A stale or null
	// manager gets false and changes nothing.
	if (verify)
	    acceptCommunications = false; //suspended until the loss is verified
	return verify;
    }

    public synchronized void tokenIsLostVerified()
    {
	Trace.code("TokenRecoverer.java -> synchronized void tokenIsLostVerified ( )");
	acceptCommunications = true; //safe to do that
    }

    public synchronized MessageId getMessageToConfirm()
    {
	Trace.code("TokenRecoverer.java -> synchronized MessageId getMessageToConfirm ( )");
	Debug.assert_( isValidObject(), "GMS", "TokenRecoverer:getMessageToConfirm:1" );
	return messageIdToConfirm;
    }

    public synchronized void stop()
    {
	Trace.code("TokenRecoverer.java -> synchronized void stop ( )");
	Debug.assert_( isValidObject(), "GMS", "TokenRecoverer:stop:1" );
	stopped = true;
	// Clearing the manager makes an in-flight timerExpired fail its ccm == channelsManager check,
	// so it never reports tokenLost.
	channelsManager = null;
	timer.stop();
    }

    public synchronized void resume()
    {
	Trace.code("TokenRecoverer.java -> synchronized void resume ( )");
	Debug.assert_( isValidObject(), "GMS", "TokenRecoverer:resume:1" );
	// Calling resume without a prior stop leaves the timer untouched.
	if (stopped)
	{
	    stopped = false;
	    timer.restart();
	}
    }

    public synchronized boolean communicationReceived()
    {
	Trace.code("TokenRecoverer.java -> synchronized boolean communicationReceived ( )");
	Debug.assert_( isValidObject(), "GMS", "TokenRecoverer:communicationReceived:1" );
	if (acceptCommunications)
	{
	    // Any accepted communication abandons the current recovery attempt, by the same check in
	    // timerExpired. While suspended, the return value is false and nothing is reset.
	    channelsManager = null;
	    if (!stopped)
		timer.restart();
	}

	return acceptCommunications;
    }

    public synchronized boolean communicationReceived(InternalView newView)
    {
	Trace.code("TokenRecoverer.java -> synchronized boolean communicationReceived ( " +
				"InternalView newView )");
	if (acceptCommunications)
	{
	    channelsManager = null;
	    // The next recovery proposal is built from this view.
	    view = newView;

	    // This re-enters a method on the same monitor, which Java locks allow. It also restarts
	    // the timer unless stopped.
	    communicationReceived();
	} 

	return acceptCommunications;
    }

    //send the proposal for generating the token in the current view
    public boolean timerExpired()
    {
	Trace.code("TokenRecoverer.java -> boolean timerExpired ( )");
	boolean ok = true;
	TokenRecovererCommunicationChannelsManager ccm = null;
	InternalViewId viewId = null;

	Trace.tokenRecovery(0);

	// The view and manager are captured under the lock and the timer is stopped so it cannot fire
	// again meanwhile. The send itself runs outside the lock, so communicationReceived can clear
	// channelsManager during it. A recoverer stopped or freed as the timer expired proposes nothing.
	synchronized (this)
	{
	    if (stopped || !isValidObject())
		return true;
	    //create a channels manager with the current members of the view
	    ccm = new TokenRecovererCommunicationChannelsManager(thisMember, view);
	    // The view id is copied so a later view change cannot alter the id being proposed.
	    viewId = new InternalViewId(view.viewId.id, view.viewId.installing);
	    channelsManager = ccm;
	    timer.stop();
	}

	OutBoolean outBoolean = new OutBoolean();
	// A fresh id is filled per attempt. It is read through getMessageToConfirm after tokenLost.
	messageIdToConfirm = new MessageId(0, 0);
	//it terminates normally only if channelsManager has not changed
	//during its operation
	if (ccm.sendRequestToGenerateToken(viewId, messageIdToConfirm, outBoolean) &&
	    ccm == channelsManager)
	{
	    //verify if messageIdToConfirm has not been confirmed.
	    //if it has, mark it as unnecessary, so when
	    //activeGroupMember reads it, it restisters it as it were
	    //NullMessageId
	    if (!outBoolean.value)
		messageIdToConfirm = null;

	    // The result of tokenLost becomes the timer's return value. The retry path always returns
	    // true.
	    ok = activeGroupMember.tokenLost(ccm);
	} else synchronized (this)
	{
	    //wants to resend in a safe manner
	    Trace.tokenRecovery(1);
	    // Unless stopped or freed during the send, the timer is restarted, so a later expiry sends
	    // a new proposal with whatever view is then current.
	    if (!stopped && isValidObject())
		timer.start();
	}

	return ok;
    }

    //////////////////
    //// PRIVATE ////
    ////////////////

    boolean isValidObject()
    {
	Trace.code("TokenRecoverer.java -> boolean isValidObject ( )");
	return (timer != null);
    }
}

//WARNGINGS
//1) a member of the view I receive from EpfdClient can leave it sometimes later.
//   It will have to broadcast the exit in order to everybody will know it has
//   left, so there is no conflict when the token is to be lost.
//2) what happens if the group is formed by 1 member only? OK, there is no
//   token. At the exit the GMS will exit
