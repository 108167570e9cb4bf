/*
 * Runs one group member as a CORBA servant: remote calls from the other members update the shared
 * view, message and recovery state under this object's lock. Once accept has run, two daemon
 * threads work from that state. holdTokens waits until the token is owned, sends the queued casts,
 * point to point messages and view changes through work, and passes the token on. deliverAll takes
 * callbacks off the deliveries queue, which has its own lock, and calls the application while
 * processTimer watches how long it takes. The GroupHandler calls return false until createGroup or
 * joinGroup has made the member valid. When the member is excluded, both threads end, and the
 * token thread frees the helpers.
 */
package sensei.gms;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.omg.CORBA.SystemException;
import org.omg.PortableServer.POA;

import sensei.middleware.gms.AllowTokenRecoveryAnswer;
import sensei.middleware.gms.GroupMember;
import sensei.middleware.gms.InternalView;
import sensei.middleware.gms.InternalViewId;
import sensei.middleware.gms.Message;
import sensei.middleware.gms.MessageId;
import sensei.middleware.gms.SenseiGMSMember;
import sensei.middleware.gms.SenseiGMSMemberHelper;
import sensei.middleware.gms.SenseiGMSMemberPOA;
import sensei.middleware.gms.Token;
import sensei.middleware.gms.View;
import sensei.util.Configuration;
import sensei.util.Debug;
import sensei.util.Timer;
import sensei.util.TimerListener;

/*
 Member of a group, and the GroupHandler of its application's GroupMember.

 The members of a view are ordered in a ring where a token goes round. Only the owner of the
 token sends: its casts (receiveMessages to every member, then confirmMessages once all have
 them: only then they are delivered, so the order is the same everywhere), its point to point
 messages and the views (receiveView, with the token) that let members join, leave or that
 exclude the members found failed or too slow. Then it sends the token to the next member; an
 idle member keeps it for the token-stopped period.
 If no communication arrives for the token-lost timeout, the TokenRecoverer of a member asks
 all the others to recover the token (allowTokenRecovery, recoverToken), confirms the last
 message if someone confirmed it and sends a new view with a new token.
 The application is called back by the own delivery thread of the member.
*/

public class ActiveGroupMember extends SenseiGMSMemberPOA implements TimerListener
{
    GroupMember member;          //the application
    SenseiGMSMember thisMember;  //reference to this servant
    int thisMemberId;            //0 while not in a group
    boolean valid;               //in a group
    /**
     * True from joinGroup's request until a view is accepted or the wait ends; receiveView takes a
     * first view only while it is set.
     */
    boolean joining;

    InternalView view;           //last view installed
    /**
     * The view handler, token state and token recoverer are created together, in createGroup or on
     * the first view in receiveView.
     */
    ViewHandler viewHandler;
    TokenState tokenState;
    TokenRecoverer tokenRecoverer;
    Map knownMembers;            //id -> SenseiGMSMember of every member seen

    //to send when the token is owned
    LinkedList castsToSend, ptpsToSend, joinsToSend;
    /**
     * Set by leaveGroup and timerExpired; the next work() then sends a view without this member.
     */
    boolean leaving, tooSlow;
    int [] recoveryExcluded;     //not null: a recovered token goes with a new view without them

    //reception
    MessageId lastMessage;       //last received in the view
    Message [] pendingMessages;  //received but not confirmed
    /**
     * Sender of pendingMessages, reported to the application when they are delivered.
     */
    int pendingSender;
    int recoveryAllowedTo;       //member allowed to recover the token
    /**
     * While it is non-zero, receiveToken and receiveMessages refuse every other sender.
     */
    int recoveringMember;        //member recovering the token

    //delivery
    LinkedList deliveries;
    /**
     * Started around each application callback; if it expires, timerExpired marks this member too
     * slow.
     */
    Timer processTimer;

    /**
     * How long an idle owner keeps the token before passing it.
     */
    final long tokenStoppedPeriod;
    final long maxProcessMessageDelay;
    TraceGraphical graphical;
    final boolean traceToken;

    /**
     * Kinds of Delivery. deliverAll's default branch treats any other kind as EXCLUDED, and
     * EXCLUDED also ends the delivery thread.
     */
    static final int ACCEPTED = 0;
    static final int CHANGING_VIEW = 1;
    static final int INSTALL_VIEW = 2;
    static final int CAST_MESSAGE = 3;
    static final int PTP_MESSAGE = 4;
    static final int EXCLUDED = 5;

    public ActiveGroupMember(GroupMember member, POA poa)
    {
	// The graphical trace is built only when GMS tracing is on and a display is available. If
	// registering the servant fails, the error is reported and thisMember stays null.
	Trace.code("ActiveGroupMember.java -> ActiveGroupMember ( GroupMember member , POA poa )");
	this.member = member;
	thisMemberId = 0;
	valid = joining = leaving = tooSlow = false;
	knownMembers = new HashMap();
	castsToSend = new LinkedList();
	ptpsToSend = new LinkedList();
	joinsToSend = new LinkedList();
	deliveries = new LinkedList();
	Configuration conf = Configuration.getSingleton();
	tokenStoppedPeriod = conf.getGMSTokenStoppedPeriod();
	maxProcessMessageDelay = conf.getGMSMaxProcessMessageDelay();
	traceToken = conf.traceGMS() && conf.traceGMSToken();
	if (conf.traceGMS() && !java.awt.GraphicsEnvironment.isHeadless())
	{
	    graphical = new TraceGraphical(false, true);
	    javax.swing.JFrame frame = new javax.swing.JFrame("Sensei GMS member");
	    frame.getContentPane().add(graphical);
	    frame.pack();
	    frame.setVisible(true);
	}
	try
	{
	    thisMember = SenseiGMSMemberHelper.narrow(poa.servant_to_reference(this));
	} catch (Exception ex)
	{
	    sensei.util.Error.unhandledException("GMS", ex);
	}
    }

    public SenseiGMSMember getReference()
    {
	Trace.code("ActiveGroupMember.java -> SenseiGMSMember getReference ( )");
	return thisMember;
    }

    ///////////////////////
    //// GroupHandler ////
    /////////////////////

    public int getGroupMemberId()
    {
	Trace.code("ActiveGroupMember.java -> int getGroupMemberId ( )");
	return thisMemberId;
    }

    public synchronized boolean isValidGroup()
    {
	Trace.code("ActiveGroupMember.java -> synchronized boolean isValidGroup ( )");
	return valid;
    }

    public synchronized boolean leaveGroup()
    {
	// Only raises a flag: the token thread sends the view without this member when it next holds
	// the token. notifyAll cuts short an idle wait of that thread.
	Trace.code("ActiveGroupMember.java -> synchronized boolean leaveGroup ( )");
	if (!valid)
	    return false;
	leaving = true;
	notifyAll();
	return true;
    }

    public synchronized boolean castMessage(Message msg)
    {
	// True means queued, not delivered: the cast goes out at the next token and reaches the
	// application only once confirmed.
	Trace.code("ActiveGroupMember.java -> synchronized boolean castMessage ( Message msg )");
	if (!valid)
	    return false;
	castsToSend.add(msg);
	notifyAll();
	return true;
    }

    public synchronized boolean sendMessage(int target, Message msg)
    {
	// The target is checked against the view in force only here; if it has left by send time, the
	// failure is ignored in sendPTPs.
	Trace.code("ActiveGroupMember.java -> synchronized boolean sendMessage ( int target , Message msg )");
	if (!valid || !contains(view.members, target))
	    return false;
	ptpsToSend.add(new PTPMessage(target, msg));
	notifyAll();
	return true;
    }

    //////////////////////////
    //// SenseiGMSMember ////
    ////////////////////////

    public synchronized boolean createGroup()
    {
	// Builds view 1 whose only member, id 1, is listed as new, and takes the token at once. The
	// recoverer is stopped because this member holds the token.
	Trace.code("ActiveGroupMember.java -> synchronized boolean createGroup ( )");
	if (valid || joining)
	    return false;
	int [] members = { 1 };
	InternalView first = new InternalView(new InternalViewId(1, 0), members,
					      new SenseiGMSMember [] { thisMember }, members,
					      new int [0], 1);
	thisMemberId = 1;
	viewHandler = new ViewHandler(thisMemberId, first);
	tokenState = new TokenState(thisMemberId, viewHandler, null);
	tokenState.tokenReceived();
	tokenRecoverer = new TokenRecoverer(this, thisMember, first);
	tokenRecoverer.stop();
	accept(first);
	return true;
    }

    public boolean joinGroup(SenseiGMSMember group)
    {
	// The remote request is made outside the lock so that receiveView can run meanwhile. If the
	// request is refused or fails, requested stays false, the wait is skipped and false is
	// returned. Otherwise the loop ends when accept clears joining and calls notifyAll, or after
	// JOIN_TIMEOUT.
	Trace.code("ActiveGroupMember.java -> boolean joinGroup ( SenseiGMSMember group )");
	synchronized (this)
	{
	    if (valid || joining)
		return false;
	    joining = true;
	}
	boolean requested = false;
	try
	{
	    requested = group.addGroupMember(thisMember);
	} catch (SystemException ex)
	{
	}
	synchronized (this)
	{
	    long end = System.currentTimeMillis() + Consts.JOIN_TIMEOUT;
	    long now;
	    while (requested && joining && (now = System.currentTimeMillis()) < end)
	    {
		try
		{
		    wait(end - now);
		} catch (InterruptedException ex) {}
	    }
	    joining = false; //a view that comes later is not accepted
	    return valid;
	}
    }

    public synchronized boolean addGroupMember(SenseiGMSMember other)
    {
	// Only queues the reference; the token owner gives it a new id in changeView. Requests are
	// refused while this member is leaving.
	Trace.code("ActiveGroupMember.java -> synchronized boolean addGroupMember ( SenseiGMSMember other )");
	if (!valid || leaving)
	    return false;
	joinsToSend.add(other);
	notifyAll();
	return true;
    }

    public boolean receiveView(int sender, InternalView newView, Token viewToken)
    {
	// A valid member takes only a strictly newer view: with view 4 installed, another view 4 is
	// refused. A joining member finds its id by reference equivalence; 0 when absent gives rank -1
	// and a refusal. Accepting drops unconfirmed casts, clears the recovery state and resets
	// lastMessage to number 0 of the new view, so the next cast is numbered 1. The view is then
	// either accepted as the first view, queued as CHANGING_VIEW then INSTALL_VIEW, or, when this
	// member is not in it, ends membership.
	Trace.code("ActiveGroupMember.java -> boolean receiveView ( int sender , InternalView view , Token viewToken )");
	int rank = -1;
	synchronized (this)
	{
	    if (!(valid || joining) || (valid && newView.viewId.id <= view.viewId.id))
		return false;
	    int id = valid ? thisMemberId : idOf(newView, thisMember);
	    rank = indexOf(newView.members, id);
	    if (joining && rank < 0)
		return false;
	    // communicationReceived is called for every view a valid member gets, but its refusal
	    // counts only for views sent by other members.
	    if (valid && !tokenRecoverer.communicationReceived(newView) && sender != thisMemberId)
		return false;
	    remember(newView);
	    pendingMessages = null; //never confirmed: the new view goes without them
	    recoveryAllowedTo = recoveringMember = 0;
	    lastMessage = new MessageId(newView.viewId.id, 0);
	    if (joining)
	    {
		thisMemberId = id;
		viewHandler = new ViewHandler(thisMemberId, newView);
		tokenState = new TokenState(thisMemberId, viewHandler, viewToken);
		tokenRecoverer = new TokenRecoverer(this, thisMember, newView);
		accept(newView);
	    } else if (rank >= 0)
	    {
		view = newView;
		viewHandler.setView(newView);
		tokenState.changeToken(viewToken);
		deliver(CHANGING_VIEW, 0, null, null);
		deliver(INSTALL_VIEW, 0, null, toView(newView));
	    } else
	    {
		view = newView;
		excluded();
	    }
	}
	if (graphical != null && rank >= 0)
	    graphical.viewInstalled(newView, rank);
	return true;
    }

    public boolean receiveToken(int sender, Token theToken)
    {
	Trace.code("ActiveGroupMember.java -> boolean receiveToken ( int sender , Token theToken )");
	// The token must match tokenState's current token, and during another member's recovery only
	// that member may send it. The recoverer stops while this member owns the token, and notifyAll
	// wakes holdTokens.
	synchronized (this)
	{
	    //the sender can be a member that has just left the view
	    if (!valid || (recoveringMember != 0 && sender != recoveringMember) ||
		!tokenState.isSameToken(theToken) || !tokenRecoverer.communicationReceived())
		return false;
	    tokenRecoverer.stop();
	    tokenState.tokenReceived();
	    notifyAll();
	}
	return true;
    }

    public boolean receiveMessages(int sender, Message [] messages, MessageId msgId)
    {
	Trace.code("ActiveGroupMember.java -> boolean receiveMessages ( int sender , Message [ ] messages , MessageId msgId )");
	synchronized (this)
	{
	    // Only the latest batch is kept: a new one replaces an unconfirmed batch, which is never
	    // delivered. msgId must belong to the view in force.
	    if (!valid || msgId.view != view.viewId.id ||
		(recoveringMember != 0 && sender != recoveringMember) ||
		(sender != thisMemberId && !tokenRecoverer.communicationReceived()))
		return false;
	    pendingMessages = messages;
	    pendingSender = sender;
	    lastMessage = msgId;
	}
	if (graphical != null)
	    graphical.messageReceived(msgId, false);
	return true;
    }

    public boolean confirmMessages(int sender, MessageId msgId)
    {
	Trace.code("ActiveGroupMember.java -> boolean confirmMessages ( int sender , MessageId msgId )");
	synchronized (this)
	{
	    // Delivers only when msgId equals lastMessage and the batch is still pending. With
	    // lastMessage (5,3), confirming (5,2) does nothing and still returns true.
	    if (!valid || (sender != thisMemberId && !tokenRecoverer.communicationReceived()))
		return false;
	    //a message confirmed again is already delivered
	    if (pendingMessages != null && lastMessage.view == msgId.view && lastMessage.id == msgId.id)
	    {
		for (int i = 0; i < pendingMessages.length; i++)
		    deliver(CAST_MESSAGE, pendingSender, pendingMessages[i], null);
		pendingMessages = null;
	    }
	}
	if (graphical != null)
	    graphical.messageReceived(msgId, true);
	return true;
    }

    public boolean receivePTPMessages(int sender, Message [] messages, MessageId msgId)
    {
	Trace.code("ActiveGroupMember.java -> boolean receivePTPMessages ( int sender , Message [ ] messages , MessageId msgId )");
	synchronized (this)
	{
	    if (!valid || msgId.view != view.viewId.id ||
		(sender != thisMemberId && !tokenRecoverer.communicationReceived()))
		return false;
	    // Point to point messages skip the confirmation step and are queued for the application at
	    // once.
	    for (int i = 0; i < messages.length; i++)
		deliver(PTP_MESSAGE, sender, messages[i], null);
	}
	return true;
    }

    public AllowTokenRecoveryAnswer allowTokenRecovery(int sender, InternalViewId viewId)
    {
	Trace.code("ActiveGroupMember.java -> AllowTokenRecoveryAnswer allowTokenRecovery ( int sender , " +
				"InternalViewId viewId )");
	// The default answer is refused, with confirmed true. The fields filled in below tell the
	// recoverer what this member last received and whether it confirmed it.
	AllowTokenRecoveryAnswer answer = new AllowTokenRecoveryAnswer(false, new MessageId(0, 0), true);
	SenseiGMSMember excludedMember = null;
	InternalView current = null;
	Token token = null;
	synchronized (this)
	{
	    if (!valid)
		throw new org.omg.CORBA.OBJECT_NOT_EXIST(); //not a member: it does not count
	    answer.lastMessage = lastMessage;
	    answer.confirmed = (pendingMessages == null);
	    // A requester with an older view id that is missing from the current view is sent that
	    // view and token. Otherwise permission needs this member not to own or be sending the
	    // token, and a silent channel. When two members are recovering the same view, the lower id
	    // wins: with 2 and 3, member 2 refuses 3, while 3 allows 2 and drops its own recovery.
	    if (sender == thisMemberId)
		answer.allowed = true;
	    else if (viewId.id < view.viewId.id)
	    {
		//a member left out of a view that it has not received: it is told
		if (!contains(view.members, sender))
		{
		    excludedMember = (SenseiGMSMember) knownMembers.get(new Integer(sender));
		    current = view;
		    token = tokenState.getToken();
		}
	    } else if (!tokenState.isTokenOwnedOrBeingSent() &&
		       !(isRecovering() && viewId.id == view.viewId.id && thisMemberId < sender) &&
		       tokenRecoverer.communicationReceived())
	    {
		//the own recovery, if any, is abandoned
		recoveryAllowedTo = sender;
		recoveringMember = 0;
		answer.allowed = true;
	    }
	}
	// The view goes to the excluded member only after the lock is released.
	if (excludedMember != null)
	    sendViewToExcluded(excludedMember, current, token);
	return answer;
    }

    public synchronized boolean recoverToken(int sender)
    {
	// Only the member allowed by allowTokenRecovery, or this member itself, may recover. Recording
	// the recoverer makes receiveToken and receiveMessages refuse the old owner.
	Trace.code("ActiveGroupMember.java -> synchronized boolean recoverToken ( int sender )");
	if (!valid || (sender != thisMemberId && recoveryAllowedTo != sender))
	    return false;
	if (sender != thisMemberId)
	{
	    //the old token is not accepted any more
	    recoveringMember = sender;
	    tokenRecoverer.communicationReceived();
	}
	return true;
    }

    /////////////////////////
    //// TokenRecoverer ////
    ///////////////////////

    //called by the token recoverer when the members allowed it to recover the token
    public boolean tokenLost(CommunicationChannelsManager ccm)
    {
	// Once the loss is verified and the recovery is sent, a message that some member had received
	// is confirmed to every member except those that did not allow the recovery. A new token is
	// then generated and owned here, and recoveryExcluded makes the next work() send a view
	// without those members. If sending the recovery fails, the recoverer is rearmed to try again.
	Trace.code("ActiveGroupMember.java -> boolean tokenLost ( CommunicationChannelsManager ccm )");
	if (!isValidGroup())
	    return true;
	if (tokenRecoverer.verifyTokenIsLost(ccm))
	{
	    TokenRecovererCommunicationChannelsManager recoverers = (TokenRecovererCommunicationChannelsManager) ccm;
	    boolean recovered = recoverers.sendRecoverToken();
	    if (recovered)
	    {
		MessageId toConfirm = tokenRecoverer.getMessageToConfirm();
		if (toConfirm != null)
		{
		    ConfirmMessagesChannelRequester confirm = confirmRequester();
		    confirm.setMessageIdToConfirm(toConfirm);
		    recoverers.invoke(confirm, recoverers.getNotAllowedMembers());
		}
		synchronized (this)
		{
		    tokenState.changeToken(tokenState.generateNewToken());
		    tokenState.tokenReceived();
		    recoveryExcluded = recoverers.getNotAllowedMembers();
		    tokenRecoverer.stop();
		    //verified before the token thread wakes, so that its own view reaches the recoverer
		    tokenRecoverer.tokenIsLostVerified();
		    notifyAll();
		}
	    }
	    else
	    {
		tokenRecoverer.tokenIsLostVerified();
		tokenRecoverer.communicationReceived(); //to try again later
	    }
	}
	return true;
    }

    ///////////////////////
    //// TimerListener ////
    ///////////////////////

    //the application takes too long on a callback
    public boolean timerExpired()
    {
	// Takes effect once: the token thread then sends a view without this member, as for
	// leaveGroup.
	Trace.code("ActiveGroupMember.java -> boolean timerExpired ( )");
	synchronized (this)
	{
	    if (!valid || tooSlow)
		return true;
	    tooSlow = true;
	    notifyAll();
	}
	if (graphical != null)
	    graphical.memberTooSlow();
	return true;
    }

    //////////////////
    //// PRIVATE ////
    ////////////////

    //requesters of the messages and their confirmations
    CastMessagesChannelRequester castRequester()
    {
	Trace.code("ActiveGroupMember.java -> CastMessagesChannelRequester castRequester ( )");
	return new CastMessagesChannelRequester(thisMemberId);
    }

    ConfirmMessagesChannelRequester confirmRequester()
    {
	Trace.code("ActiveGroupMember.java -> ConfirmMessagesChannelRequester confirmRequester ( )");
	return new ConfirmMessagesChannelRequester(thisMemberId);
    }

    SendViewChannelRequester sendViewRequester()
    {
	Trace.code("ActiveGroupMember.java -> SendViewChannelRequester sendViewRequester ( )");
	return new SendViewChannelRequester(thisMemberId);
    }

    //first view of this member (with its lock)
    void accept(InternalView first)
    {
	// Must be called with the lock held. processTimer is created before the delivery thread that
	// uses it. ACCEPTED is queued before notifyAll wakes joinGroup, so it is the first callback.
	Trace.code("ActiveGroupMember.java -> void accept ( InternalView view )");
	view = first;
	remember(first);
	lastMessage = new MessageId(first.viewId.id, 0);
	valid = true;
	joining = false;
	processTimer = new Timer(this, maxProcessMessageDelay, 0);
	Thread deliverer = new Thread("GMS deliverer " + thisMemberId)
	    {
		public void run()
		{
		    deliverAll();
		}
	    };
	deliverer.setDaemon(true);
	deliverer.start();
	Thread holder = new Thread("GMS token " + thisMemberId)
	    {
		public void run()
		{
		    holdTokens();
		}
	    };
	holder.setDaemon(true);
	holder.start();
	deliver(ACCEPTED, 0, null, toView(first));
	notifyAll();
	if (graphical != null)
	    graphical.viewAccepted(first, indexOf(first.members, thisMemberId));
    }

    //excluded from the group (with its lock)
    void excluded()
    {
	Trace.code("ActiveGroupMember.java -> void excluded ( )");
	// valid false ends holdTokens, which then frees the helpers; the EXCLUDED delivery ends the
	// delivery thread after its callback.
	valid = false;
	deliver(EXCLUDED, 0, null, null);
	notifyAll();
	if (graphical != null)
	    graphical.memberExitGroup();
    }

    void remember(InternalView newView)
    {
	// Only adds entries; allowTokenRecovery uses them to reach a member that has been left out of
	// a view.
	Trace.code("ActiveGroupMember.java -> void remember ( InternalView view )");
	for (int i = 0; i < newView.members.length; i++)
	    knownMembers.put(new Integer(newView.members[i]), newView.memberReferences[i]);
    }

    boolean isRecovering()
    {
	// A recovery is under way while the recoverer has a channels manager, read under the
	// recoverer's own lock.
	Trace.code("ActiveGroupMember.java -> boolean isRecovering ( )");
	synchronized (tokenRecoverer)
	{
	    return tokenRecoverer.channelsManager != null;
	}
    }

    void sendViewToExcluded(final SenseiGMSMember excludedMember, final InternalView current, final Token token)
    {
	Trace.code("ActiveGroupMember.java -> void sendViewToExcluded ( SenseiGMSMember member , InternalView view , Token token )");
	// A separate thread keeps the remote call from delaying allowTokenRecovery's answer; failures
	// are ignored.
	new Thread()
	{
	    public void run()
	    {
		try
		{
		    CommunicationChannelsManager.withLiveness(excludedMember).receiveView(thisMemberId, current, token);
		} catch (SystemException ex) {}
	    }
	}.start();
    }

    ///////////////////////////
    //// the token owner ////
    /////////////////////////

    void holdTokens()
    {
	// Each round waits for the token, sends what is queued, and otherwise rests for
	// tokenStoppedPeriod unless queued work arrives earlier and wakes it. It then passes the
	// token. The loop ends once the member is no longer valid.
	Trace.code("ActiveGroupMember.java -> void holdTokens ( )");
	while (true)
	{
	    synchronized (this)
	    {
		while (valid && !tokenState.isTokenOwned())
		{
		    try
		    {
			wait();
		    } catch (InterruptedException ex) {}
		}
		if (!valid)
		    break;
	    }
	    if (traceToken && graphical != null)
		graphical.token(true);
	    if (!work() && isValidGroup())
	    {
		//the token rests a while on an idle member
		synchronized (this)
		{
		    if (!hasWork())
		    {
			try
			{
			    wait(tokenStoppedPeriod);
			} catch (InterruptedException ex) {}
		    }
		}
		work();
	    }
	    if (isValidGroup())
		passToken();
	}
	freeResources();
    }

    synchronized boolean hasWork()
    {
	Trace.code("ActiveGroupMember.java -> synchronized boolean hasWork ( )");
	// A pending recoveryExcluded counts as work, so a recovered token always brings a new view.
	return !castsToSend.isEmpty() || !ptpsToSend.isEmpty() || !joinsToSend.isEmpty() ||
	    leaving || tooSlow || recoveryExcluded != null;
    }

    //sends what is waiting for the token; false if there was nothing
    boolean work()
    {
	// The queues are copied and cleared under the lock but sent outside it, so the application can
	// keep queueing meanwhile. Casts go first, then point to point messages, then the view. With
	// one join and nothing else queued, only changeView with no failures and that join runs.
	Trace.code("ActiveGroupMember.java -> boolean work ( )");
	Message [] casts;
	PTPMessage [] ptps;
	SenseiGMSMember [] joins;
	int [] excluded;
	boolean newView;
	synchronized (this)
	{
	    if (!valid || !hasWork())
		return false;
	    casts = (Message []) castsToSend.toArray(new Message [castsToSend.size()]);
	    ptps = (PTPMessage []) ptpsToSend.toArray(new PTPMessage [ptpsToSend.size()]);
	    joins = (SenseiGMSMember []) joinsToSend.toArray(new SenseiGMSMember [joinsToSend.size()]);
	    castsToSend.clear();
	    ptpsToSend.clear();
	    joinsToSend.clear();
	    excluded = recoveryExcluded == null ? new int [0] : recoveryExcluded;
	    newView = recoveryExcluded != null || joins.length > 0 || leaving || tooSlow;
	    recoveryExcluded = null;
	}
	if (casts.length > 0)
	    sendCasts(casts);
	if (ptps.length > 0 && isValidGroup())
	    sendPTPs(ptps);
	if (newView && isValidGroup())
	    changeView(excluded, joins);
	return true;
    }

    void sendCasts(Message [] casts)
    {
	Trace.code("ActiveGroupMember.java -> void sendCasts ( Message [ ] casts )");
	MessageId msgId;
	synchronized (this)
	{
	    // With lastMessage (6,4) in view 6 the casts are numbered (6,5); after view 7 is
	    // installed, lastMessage is (7,0), which gives (7,1).
	    msgId = new MessageId(view.viewId.id, lastMessage.view == view.viewId.id ? lastMessage.id + 1 : 1);
	}
	CastMessagesChannelRequester cast = castRequester();
	cast.setMessagesToSend(casts, msgId);
	int [] failed = viewHandler.invoke(cast, null);
	//those who have received them can deliver them
	ConfirmMessagesChannelRequester confirm = confirmRequester();
	confirm.setMessageIdToConfirm(msgId);
	// Members that failed to receive are not asked to confirm; failing either step leaves a member
	// out of a new view.
	int [] failedConfirming = viewHandler.invoke(confirm, failed);
	failed = union(failed, failedConfirming);
	if (failed.length > 0)
	    changeView(failed, new SenseiGMSMember [0]);
    }

    /**
     * Messages are grouped by target, so each target gets one call. Their id is lastMessage, which
     * passes receivePTPMessages' check on the view.
     */
    void sendPTPs(PTPMessage [] ptps)
    {
	Trace.code("ActiveGroupMember.java -> void sendPTPs ( PTPMessage [ ] ptps )");
	Map byTarget = new HashMap();
	for (int i = 0; i < ptps.length; i++)
	{
	    Integer target = new Integer(ptps[i].target);
	    List list = (List) byTarget.get(target);
	    if (list == null)
		byTarget.put(target, list = new ArrayList());
	    list.add(ptps[i].message);
	}
	final MessageId msgId;
	synchronized (this)
	{
	    msgId = lastMessage;
	}
	int [] failed = new int [0];
	Iterator it = byTarget.entrySet().iterator();
	while (it.hasNext())
	{
	    Map.Entry entry = (Map.Entry) it.next();
	    int target = ((Integer) entry.getKey()).intValue();
	    List list = (List) entry.getValue();
	    final Message [] messages = (Message []) list.toArray(new Message [list.size()]);
	    // A failure counts only if the target is still in the view; a member that has already left
	    // is not excluded again.
	    if (!viewHandler.invoke(target, new ChannelRequester(thisMemberId)
		{
		    public boolean invokeMember(CommunicationChannel communicationChannel)
		    {
			return communicationChannel.getMember().receivePTPMessages(thisMember, messages, msgId);
		    }
		}) && contains(viewHandler.view.members, target))
		failed = union(failed, new int [] { target });
	}
	if (failed.length > 0)
	    changeView(failed, new SenseiGMSMember [0]);
    }

    //sends a new view without the failed members (and this one, if leaving or too slow), with
    //the members that join
    void changeView(int [] failed, SenseiGMSMember [] joins)
    {
	// Each pass removes the failed members from base, gives the joining members new ids and sends
	// the view to all of its members. The members that fail to receive it become the next pass's
	// failures, against the view just sent. For example, with view {1,2,3,4,5} and 4 failed, 4 of
	// 5 are kept and {1,2,3,5} is sent. If 5 fails, 3 of 5 are kept and {1,2,3} follows; if 3 then
	// fails, only 2 of 5 remain and this member is excluded.
	Trace.code("ActiveGroupMember.java -> void changeView ( int [ ] failed , SenseiGMSMember [ ] joins )");
	InternalView base;
	boolean excludeSelf;
	synchronized (this)
	{
	    base = view;
	    excludeSelf = leaving || tooSlow;
	}
	// Precondition: this member is never among the failures it removes.
	Debug.assert_(!contains(failed, thisMemberId), "GMS", "ActiveGroupMember:changeView:1");
	Token token = tokenState.getToken();
	//the majority is counted against the view in force, with the failures of every pass;
	//the new members do not count for it
	InternalView previousView = base;
	int [] lost = new int [0];
	while (true)
	{
	    lost = union(lost, failed);
	    List ids = new ArrayList(), refs = new ArrayList(), gone = new ArrayList();
	    for (int i = 0; i < base.members.length; i++)
	    {
		int id = base.members[i];
		if (excludeSelf && id == thisMemberId)
		    continue;
		if (!contains(failed, id))
		{
		    ids.add(new Integer(id));
		    refs.add(base.memberReferences[i]);
		}
		else
		    gone.add(new Integer(id)); //only members of the view are expulsed from it
	    }
	    int previous = 0, kept = 0;
	    for (int i = 0; i < previousView.members.length; i++)
	    {
		int id = previousView.members[i];
		if (excludeSelf && id == thisMemberId)
		    continue;
		previous++;
		if (!contains(lost, id))
		    kept++;
	    }
	    // Only failures are checked: a view that only adds members or drops this one needs no
	    // majority.
	    if (failed.length > 0 && !majority(kept, previous))
	    {
		synchronized (this)
		{
		    if (valid)
			excluded();
		}
		return;
	    }
	    int lastMemberId = base.lastMemberId;
	    int [] newMembers = new int [joins.length];
	    int joined = 0;
	    for (int i = 0; i < joins.length; i++)
		if (!isMember(refs, joins[i]))
		{
		    // Ids continue from the view's lastMemberId and are never reused: with 7, two joins
		    // get 8 and 9. A reference that is already a member is skipped.
		    newMembers[joined++] = ++lastMemberId;
		    ids.add(new Integer(lastMemberId));
		    refs.add(joins[i]);
		}
	    int [] expulsed = toArray(gone);
	    if (excludeSelf)
		expulsed = union(expulsed, new int [] { thisMemberId });
	    InternalView newView = new InternalView(new InternalViewId(base.viewId.id + 1, 0),
						    toArray(ids),
						    (SenseiGMSMember []) refs.toArray(new SenseiGMSMember [refs.size()]),
						    cut(newMembers, joined), expulsed, lastMemberId);
	    SendViewChannelRequester send = sendViewRequester();
	    send.setInfoToSend(newView, token);
	    CommunicationChannelsManager targets =
		new CommunicationChannelsManager(thisMemberId, newView.members, newView.memberReferences);
	    failed = targets.invoke(send, null);
	    //the view is not sent again to the new members that did not get it
	    failed = remove(failed, thisMemberId);
	    joins = new SenseiGMSMember [0];
	    base = newView;
	    if (failed.length == 0)
	    {
		if (excludeSelf)
		    leave(newView, targets, token);
		return;
	    }
	}
    }

    //this member leaves the view it sent: the token goes to the next member
    void leave(InternalView newView, CommunicationChannelsManager targets, final Token token)
    {
	Trace.code("ActiveGroupMember.java -> void leave ( InternalView view , CommunicationChannelsManager targets , Token token )");
	// The token goes to the first member of the new view.
	if (newView.members.length > 0)
	{
	    //if it fails, the members left recover the token
	    targets.invoke(newView.members[0], new ChannelRequester(thisMemberId)
		{
		    public boolean invokeMember(CommunicationChannel communicationChannel)
		    {
			return communicationChannel.getMember().receiveToken(thisMember, token);
		    }
		});
	}
	if (traceToken && graphical != null)
	    graphical.token(false);
	synchronized (this)
	{
	    view = newView;
	    excluded();
	}
    }

    void passToken()
    {
	Trace.code("ActiveGroupMember.java -> void passToken ( )");
	// The token stays when this member is its own successor. Each failed send stops the recoverer
	// and sends a view without that successor, then tries the next one. The loop also ends if that
	// view excluded this member.
	while (isValidGroup() && viewHandler.getSuccessor() != thisMemberId)
	{
	    //the recoverer goes on before the token goes: it could come back at once
	    tokenRecoverer.resume();
	    if (tokenState.sendToken())
	    {
		if (traceToken && graphical != null)
		    graphical.token(false);
		return;
	    }
	    tokenRecoverer.stop();
	    changeView(new int [] { viewHandler.getLastSuccessor() }, new SenseiGMSMember [0]);
	}
    }

    boolean majority(int members, int previousMembers)
    {
	Trace.code("ActiveGroupMember.java -> boolean majority ( int members , int previousMembers )");
	// More than half is required; exactly half is enough only with weak consensus, for example 2
	// of 4.
	return 2 * members > previousMembers ||
	    (2 * members == previousMembers && Configuration.getSingleton().hasGMSWeakConsensus());
    }

    void freeResources()
    {
	Trace.code("ActiveGroupMember.java -> void freeResources ( )");
	//the timer is released (its thread ends, tokenLost included) out of the lock of the
	//recoverer, that its timerExpired may be waiting for
	tokenRecoverer.timer.release();
	tokenRecoverer.freeResources();
	tokenState.freeResources();
	viewHandler.freeResources();
	Trace.releaseObject("ActiveGroupMember");
    }

    /////////////////////////
    //// the application ////
    /////////////////////////

    //queues a callback for the delivery thread (with the lock)
    void deliver(int kind, int sender, Message message, View theView)
    {
	Trace.code("ActiveGroupMember.java -> void deliver ( int kind , int sender , Message message , View view )");
	// deliveries has its own lock, so callers holding the object lock can queue, and the delivery
	// thread never needs the object lock.
	synchronized (deliveries)
	{
	    deliveries.add(new Delivery(kind, sender, message, theView));
	    deliveries.notifyAll();
	}
    }

    void deliverAll()
    {
	Trace.code("ActiveGroupMember.java -> void deliverAll ( )");
	// Callbacks run first in, first out, outside the deliveries lock. Each one is timed by
	// processTimer, an exception is reported without stopping the loop, and EXCLUDED is the last
	// callback.
	while (true)
	{
	    Delivery next;
	    synchronized (deliveries)
	    {
		while (deliveries.isEmpty())
		{
		    try
		    {
			deliveries.wait();
		    } catch (InterruptedException ex) {}
		}
		next = (Delivery) deliveries.removeFirst();
	    }
	    processTimer.start();
	    try
	    {
		switch (next.kind)
		{
		case ACCEPTED:
		    member.memberAccepted(thisMemberId, thisMember, next.view);
		    break;
		case CHANGING_VIEW:
		    member.changingView();
		    break;
		case INSTALL_VIEW:
		    member.installView(next.view);
		    break;
		case CAST_MESSAGE:
		    member.processCastMessage(next.sender, next.message);
		    break;
		case PTP_MESSAGE:
		    member.processPTPMessage(next.sender, next.message);
		    break;
		default:
		    member.excludedFromGroup();
		}
	    } catch (Exception ex)
	    {
		sensei.util.Error.unhandledException("GMS", ex);
	    }
	    processTimer.stop();
	    if (next.kind == EXCLUDED)
		break;
	}
	processTimer.release();
    }

    static View toView(InternalView internalView)
    {
	// Only the id number of the view id is passed on.
	return new View(internalView.viewId.id, internalView.members,
			internalView.newMembers, internalView.expulsedMembers);
    }

    ////////////////////
    //// utilities ////
    //////////////////

    static int idOf(InternalView internalView, SenseiGMSMember member)
    {
	// Returns 0 when the reference is absent. Member ids start at 1, so 0 never matches a member.
	for (int i = 0; i < internalView.members.length; i++)
	    if (internalView.memberReferences[i]._is_equivalent(member))
		return internalView.members[i];
	return 0;
    }

    static boolean isMember(List refs, SenseiGMSMember member)
    {
	for (int i = 0; i < refs.size(); i++)
	    if (((SenseiGMSMember) refs.get(i))._is_equivalent(member))
		return true;
	return false;
    }

    static int indexOf(int [] ids, int id)
    {
	for (int i = 0; i < ids.length; i++)
	    if (ids[i] == id)
		return i;
	return -1;
    }

    static boolean contains(int [] ids, int id)
    {
	return indexOf(ids, id) >= 0;
    }

    static int [] union(int [] a, int [] b)
    {
	// Keeps a's order and adds the elements of b that a does not hold: {2,4} and {4,5} give
	// {2,4,5}.
	int [] ret = new int [a.length + b.length];
	int next = 0;
	for (int i = 0; i < a.length; i++)
	    ret[next++] = a[i];
	for (int i = 0; i < b.length; i++)
	    if (!contains(a, b[i]))
		ret[next++] = b[i];
	return cut(ret, next);
    }

    static int [] remove(int [] ids, int id)
    {
	// Drops every occurrence of id.
	int [] ret = new int [ids.length];
	int next = 0;
	for (int i = 0; i < ids.length; i++)
	    if (ids[i] != id)
		ret[next++] = ids[i];
	return cut(ret, next);
    }

    static int [] cut(int [] ids, int length)
    {
	// length must not exceed ids.length, or arraycopy throws.
	int [] ret = new int [length];
	System.arraycopy(ids, 0, ret, 0, length);
	return ret;
    }

    static int [] toArray(List ids)
    {
	int [] ret = new int [ids.size()];
	for (int i = 0; i < ret.length; i++)
	    ret[i] = ((Integer) ids.get(i)).intValue();
	return ret;
    }

    /**
     * A message queued by sendMessage together with its target id, until the next token.
     */
    static class PTPMessage
    {
	int target;
	Message message;

	PTPMessage(int target, Message message)
	{
	    this.target = target;
	    this.message = message;
	}
    }

    /**
     * One queued callback; fields a kind does not use stay 0 or null.
     */
    static class Delivery
    {
	int kind, sender;
	Message message;
	View view;

	Delivery(int kind, int sender, Message message, View view)
	{
	    this.kind = kind;
	    this.sender = sender;
	    this.message = message;
	    this.view = view;
	}
    }
}
