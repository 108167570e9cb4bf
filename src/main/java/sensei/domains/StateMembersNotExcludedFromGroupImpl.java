/*
 * Runs state transfer between members that have state and members that lack it, on top of
 * BehaviourOnTransferImpl. A stateless member adopts a coordinator from a MessageP, syncs, and
 * then receives a MessageS whose states it passes to subgroupsManager.sendState. A stateful member
 * starts or continues its state sender thread on MessageC from the member it coordinates. MessageE
 * reports that a member got its state and closes the transfer on each side. View changes block the
 * view and interrupt or reset pending work, guided by the shared flags syncDone and
 * propertiesMustBeSent. Transactions are refused.
 */
package sensei.domains;

import java.util.HashMap;

import sensei.middleware.domains.BehaviourOnViewChanges;
import sensei.middleware.domains.DomainGroupHandler;
import sensei.middleware.domains.MessageC;
import sensei.middleware.domains.MessageE;
import sensei.middleware.domains.MessageP;
import sensei.middleware.domains.MessageS;
import sensei.middleware.domains.Monitor;
import sensei.middleware.domains.TransactionException;
import sensei.middleware.gms.GroupHandler;
import sensei.middleware.gms.View;
import sensei.util.Debug;

public class StateMembersNotExcludedFromGroupImpl
    extends BehaviourOnTransferImpl {

  /**
   * Copied from the constructor argument; it picks the BehaviourOnViewChanges passed to super and
   * whether stateless members answer VIEW_NOT_DELIVERED.
   */
  boolean statelessMembersExcludedFromGroup;
  /**
   * Starts true, is cleared by syncTransfer, and is set again when a stateful member drops its
   * coordinated member on a view change.
   */
  boolean propertiesMustBeSent;
  /**
   * True from a syncTransfer until the next view change or coordination reset; changingViewEvent
   * reads it to decide whether a subgroup transfer must be interrupted.
   */
  boolean syncDone;

  // constructor
  public StateMembersNotExcludedFromGroupImpl(
      GroupHandler gHandler,
      DomainGroupHandler dGroupHandler,
      DomainsUser dUser,
      SubgroupsManager sManager,
      PropertyManager pManager,
      DomainMessagesHandler mHandler,
      int mId,
      View firstView,
      boolean statelessMembersExcludedFromGroup) {

    // For example, true maps to StatelessMembersDoNotBelongToGroup and false to
    // StatelessMembersBelongToGroup.
    super(gHandler, dGroupHandler, dUser, sManager, pManager, mHandler, mId,
        firstView,
        statelessMembersExcludedFromGroup?
        BehaviourOnViewChanges.StatelessMembersDoNotBelongToGroup :
      BehaviourOnViewChanges.StatelessMembersBelongToGroup);

    Trace.code("StateMembersNotExcludedFromGroupImpl.java -> " +
        "StateMembersNotExcludedFromGroupImpl ( " +
        "GroupHandler groupHandler , DomainGroupHandler domainGroupHandler , " +
        "DomainsUser user , " +
        "SubgroupsManager subgroupsManager , PropertyManager propertyManager , " +
        "DomainMessagesHandler messageHandler , int memberIdentity , " +
        "View firstView , boolean statelessMembersExcludedFromGroup )");

    this.statelessMembersExcludedFromGroup = statelessMembersExcludedFromGroup;
    syncDone = false;
    propertiesMustBeSent = true;
  }
  
  // --------------------------------------------------------
  // portion coming from the domain interface
  // --------------------------------------------------------
  public void processAlarmEvent() {

    Trace.code("StateMembersNotExcludedFromGroupImpl.java -> " +
        "void processAlarmEvent ( )");

    Trace.processAlarmEvent();

    // Three cases: an idle stateful member looks for a transfer to start; a stateless member
    // without a coordinator checks whether it can take on state; a stateless member with a
    // coordinator issues the sync again, with properties while they are still pending.
    if (hasState()) {
      if (getCoordinatingMember() == null)
        checkTransferToDo();
    }
    else if (getCoordinator() == null)
      checkStateAssumption();
    else
      syncTransfer(propertiesMustBeSent);
  }

  // methods from BehaviourOnTransferImpl
  void syncTransfer(boolean sendProperties) {

    Trace.code("StateMembersNotExcludedFromGroupImpl.java -> " +
        "void syncTransfer ( boolean sendProperties )");

    // The flags are set before delegating, so a view change after this point sees the sync as
    // pending and interrupts it, and later syncs skip the properties.
    syncDone = true;
    propertiesMustBeSent = false;
    super.syncTransfer(sendProperties);
  }
  // --------------------------------------------------------
  // portion coming from gms interface
  // --------------------------------------------------------
  public int changingViewEvent() {

    Trace.code("StateMembersNotExcludedFromGroupImpl.java -> " +
        "int changingViewEvent ( )");

    // The view is marked blocked first, so the message handlers below reject any C, E or S message
    // arriving after this point.
    setViewAsBlocked();
    pauseStateSenderThread();
    try {
      subgroupsManager.changingView();

      // A stateful member interrupts its sender thread; a stateless member interrupts the subgroup
      // transfer only if it has synced, and it clears syncDone so this happens once.
      if (hasState()) interruptStateSenderThread();
      else
        if (syncDone) {
          syncDone = false;
          subgroupsManager.interruptTransfer(getCoordinations(false, false));
        }
    } catch (SubgroupException e) {
      subgroupError(e);
    }

    // Returns VIEW_NOT_DELIVERED only for a stateless member when stateless members are excluded,
    // and VIEW_DELIVERED otherwise.
    return ((statelessMembersExcludedFromGroup && !hasState()) ? VIEW_NOT_DELIVERED : VIEW_DELIVERED);
  }

  public int newViewEvent(View newView) {

    Trace.code("StateMembersNotExcludedFromGroupImpl.java -> " +
        "int newViewEvent ( View view )");

    int result;
    processViewChanges(newView);

    // Stateful and stateless members react differently to the same view.
    if (hasState())
      result = newViewEventOnStatefullMembers();
    else
      result = newViewEventOnStatelessMembers();

    Trace.newViewEvent(result);
    return (result);
  }

  public int newViewEventOnStatefullMembers() {

    Trace.code("StateMembersNotExcludedFromGroupImpl.java -> " +
        "int newViewEventOnStatefullMembers ( )");

    Integer coordinatingMember = getCoordinatingMember();
    boolean coordinate;

    if (coordinatingMember != null) {
      // Coordination is reset when the member being coordinated is no longer the one to
      // coordinate: a started transfer is abandoned, and the flags are reset so the next
      // coordination sends properties again.
      coordinate = !coordinatingMember.equals(getMemberToCoordinate());
      if (coordinate) {
        if (isTransferStarted())
          abandonTransfer();
        setCoordinatingMember(null);
        propertiesMustBeSent = true;
        syncDone = false;
      }
    }
    return (VIEW_DELIVERED);
  }

  public int newViewEventOnStatelessMembers() {

    Trace.code("StateMembersNotExcludedFromGroupImpl.java -> " +
        "int newViewEventOnStatelessMembers ( )");

    // check whether the new view excludes the coordinator

    Integer coordinator = getCoordinator();
    boolean exclude;

    if (coordinator != null) {
      // The coordinator is dropped once the new view no longer lists it as stateful: group
      // properties are reset, the subgroup transfer is stopped as unfinished and the coordinator
      // is removed.
      exclude = !membersStateHandler.hasStateTheMember(coordinator);

      if (exclude) {
        if (propertyManager != null) propertyManager.resetGroupProperties();
        try {
          subgroupsManager.stopTransfer(coordinator.intValue(),
              getCoordinations(false, false), false);
          removeCoordinator(true);
        } catch (SubgroupException e) {
          subgroupError(e);
        }
      }
    }

    // Same delivery rule as changingViewEvent for a stateless member.
    return (statelessMembersExcludedFromGroup ? VIEW_NOT_DELIVERED : VIEW_DELIVERED);
  }

  // --------------------------------------------------------
  // portion coming from the state transfer interface
  // --------------------------------------------------------
  // messages
  void processMessageC(int sender, MessageC message) {

    Trace.code("StateMembersNotExcludedFromGroupImpl.java -> " +
        "void processMessageC ( int sender , MessageC message )");

    Integer coordinatingMember;

    // The checks run in order, and the first one that fails is traced and the message dropped; a
    // message is accepted only from the coordinated member, on the current unblocked view.
    if (!hasState())
      Trace.errorReceivingMessageC("member has no state");
    else if ( (coordinatingMember = getCoordinatingMember()) == null)
      Trace.errorReceivingMessageC("member has no member being coordinated");
    else if (coordinatingMember.intValue() != sender)
      Trace.errorReceivingMessageC(
          "member sending the message is not the member being coordinated");
    else if (viewId != message.viewId)
      Trace.errorReceivingMessageC("message received on a different view");
    else if (message.containOwnProperties && (propertyManager == null))
      Trace.errorReceivingMessageC(
          "message contains properties and the group does not use them");
    else if (isViewAlreadyBlocked())
      Trace.errorReceivingMessageC(
          "message received on the blocked view, discarded");
    else {
      Trace.receivedMessageC(sender, message);
      // The first accepted MessageC starts the sender thread; later ones feed the thread that is
      // already running.
      if (isTransferStarted())
        continueStateSenderThread(message);
      else
        startStateSenderThread(message, true);
    }
  }

  void processMessageE(int senderId, MessageE message) {

    Trace.code("StateMembersNotExcludedFromGroupImpl.java -> " +
        "void processMessageE ( int sender , MessageE message )");

    int memberNumber = message.member;
    Integer transferCoordinator = new Integer(senderId);
    Integer member = new Integer(memberNumber);
    CoordinationsMap coordinations;

    Trace.receivedMessageE(senderId, memberNumber);
    if (viewId != message.viewId)
      Trace.errorReceivingMessageE("coming on a different view");
    else if (isViewAlreadyBlocked())
      Trace.errorReceivingMessageE("coming on a blocked view");
    else if (membersStateHandler.memberGotStateFromCoordinator(transferCoordinator, member)) {
      try {
        if (propertyManager != null)
          propertyManager.setProperties(memberNumber, message.props, true);

        if (transferCoordinator.equals(memberId)) {
          // transferCoordinator is a statefull member
          Debug.assert_(member.equals(getCoordinatingMember()), "DOMAINS",
              "StateMembersNotExcludedFromGroupImpl::processMessageE::1");
          coordinations = completeStateSenderThread();
          subgroupsManager.stopTransfer(memberNumber, coordinations, true);
          coordinations.freeResources();
          setCoordinatingMember(null);
          reportPropertiesUpdate(memberNumber);
          checkTransferToDo();
        }
        else if (member.equals(memberId)) {
          // member is a statefull member, or a new member to inform.
          // In both cases: transferCoordinator is a statefull member
          coordinations = getCoordinations(false, false);
          // The coordinations are read before becameStatefull changes this member's role, and are
          // then passed to stopTransfer.
          becameStatefull(false);
          subgroupsManager.stopTransfer(senderId, coordinations, true);
          coordinations.freeResources();
          coordinations = null;
          eventsQueue.unblock(true, true);
        }
        else
          // two statefull members
          reportPropertiesUpdate(memberNumber);
      } catch (SubgroupException e) {
        subgroupError(e);
      }
    }
    else {
      Trace.errorReceivingMessageE("member= " + senderId);
      // If this member sent the message, its own transfer should have been recorded, so reaching
      // here as the coordinator is asserted never to happen.
      Debug.assert_(!transferCoordinator.equals(memberId), "DOMAINS",
          "StateMembersNotExcludedFromGroupImpl::processMessageE");
    }
  }

  void processMessageP(int coordinator, MessageP message) {

    Trace.code("StateMembersNotExcludedFromGroupImpl.java -> " +
        "void processMessageP ( int sender , MessageP message )");

    Integer transferCoordinator;

    if (message.viewId != viewId)
      Trace.errorReceivingMessageP(
          "view Id doesn not match the current one: " + message.viewId +
          " - " + viewId);
    else if (hasState())
      Trace.errorReceivingMessageP("member has state already");
    else if (getCoordinator() != null)
      Trace.errorReceivingMessageP("member has already a coordinator");
    else {
      Trace.receivedMessageP(coordinator, message);

      // The sender is adopted as coordinator only if the group features in the message pass
      // checkGroupFeatures.
      if (checkGroupFeatures(message)) {
        transferCoordinator = new Integer(coordinator);
        setCoordinator(transferCoordinator, message.replicasInfo);
        Debug.assert_(membersStateHandler.hasStateTheMember(transferCoordinator),
            "DOMAINS",
            "BehaviourOnTransferImpl::processMessageP::1");

        if (propertyManager != null) propertyManager.setGroupProperties(message.props);
        // On a blocked view the sync is put off; processAlarmEvent later calls syncTransfer with
        // propertiesMustBeSent.
        if (!isViewAlreadyBlocked()) syncTransfer(true);
      }
    }
  }

  void processMessageS(int coordinator, MessageS message) {

    Trace.code("StateMembersNotExcludedFromGroupImpl.java -> " +
        "void processMessageS ( int sender , MessageS message )");

    Integer transferCoordinator;
    CoordinationsMap coordinations;
    HashMap notInvolvedMembers;

    if (hasState())
      Trace.errorReceivingMessageS("member has state");
    else if ( (transferCoordinator = getCoordinator()) == null)
      Trace.errorReceivingMessageS("member has no coordinator");
    else if (transferCoordinator.intValue() != coordinator)
      Trace.errorReceivingMessageS(
          "member sending the message is not the coordinator");
    else if (viewId != message.viewId)
      Trace.errorReceivingMessageS("it has arrived on a different view");
    else if (isViewAlreadyBlocked())
      Trace.errorReceivingMessageS("it has arrived on a blocked view");
    else {
      Trace.receivedMessageS(coordinator, message);

      notInvolvedMembers = new HashMap();

      // setCoordinations fills notInvolvedMembers and returns null when the received states
      // disagree with what this member knows; on success both go to sendState.
      coordinations = setCoordinations(message.states, notInvolvedMembers);
      if (coordinations == null)
        Trace.errorReceivingMessageS("States do not correspond with current knowledge");
      else {
        try {
          subgroupsManager.sendState(notInvolvedMembers, coordinations);
        } catch (SubgroupException e) {
          subgroupError(e);
        }
      }
    }
  }

  // support for monitors
  public boolean hasStrongSTMessageConsistency() {
    // Always true for this behaviour.
    return (true);
  }

  // methods for sending messages
  public void startTransaction(Monitor m) throws TransactionException {

    Trace.code("StateMembersNotExcludedFromGroupImpl.java -> " +
        "void startTransaction ( Monitor monitor )");

    // Transactions are not supported here: both calls always throw TransactionException.
    throw (new TransactionException());
  }

  public void endTransaction() throws TransactionException {

    Trace.code("StateMembersNotExcludedFromGroupImpl.java -> " +
        "void endTransaction ( )");

    throw (new TransactionException());
  }
}
