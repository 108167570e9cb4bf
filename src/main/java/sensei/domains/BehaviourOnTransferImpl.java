package sensei.domains;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import sensei.middleware.domains.BehaviourOnViewChanges;
import sensei.middleware.domains.DomainExpulsionReason;
import sensei.middleware.domains.DomainGroupHandler;
import sensei.middleware.domains.DomainMessage;
import sensei.middleware.domains.MemberProperties;
import sensei.middleware.domains.MessageC;
import sensei.middleware.domains.MessageCreateSubgroup;
import sensei.middleware.domains.MessageE;
import sensei.middleware.domains.MessageMemberProperties;
import sensei.middleware.domains.MessageP;
import sensei.middleware.domains.MessageRemoveSubgroup;
import sensei.middleware.domains.MessageS;
import sensei.middleware.domains.Monitor;
import sensei.middleware.domains.PhaseCoordination;
import sensei.middleware.domains.Property;
import sensei.middleware.domains.ReplicaInformation;
import sensei.middleware.domains.SubgroupCoordination;
import sensei.middleware.domains.SubgroupProperties;
import sensei.middleware.domains.SubgroupState;
import sensei.middleware.domains.TransactionException;
import sensei.middleware.gms.GroupHandler;
import sensei.middleware.gms.Message;
import sensei.middleware.gms.View;
import sensei.util.IntWrapper;
import sensei.util.Timer;
import sensei.util.TimerListener;

/**
 * The state transfer of a domain member, below the behaviour on view changes its subclass gives.
 *
 * A member with state coordinates, one after the other, the stateless members MembersStateHandler
 * gives it: it sends MessageP (the group features and who has state), the coordinated member
 * answers with MessageC (its phases), and the state sender thread sends MessageS until the
 * subgroups have no phase left, then casts MessageE. Every member learns from E that the member
 * has the state; the coordinated member then delivers what its events queue kept. The first
 * member, or the oldest stateless one when nobody has state, assumes the state.
 *
 * The GMS events, the messages of the transfer and the alarm come in through the synchronized
 * process methods, so the subclass runs under the monitor of this object. Protocol messages of a
 * view not yet installed are kept until it is.
 */
abstract class BehaviourOnTransferImpl implements TimerListener {

  /**
   * Delay after a view, or the acceptance, before the alarm lets the member check what transfer
   * is left to do.
   */
  static final long ALARM_PERIOD = 200;
  /**
   * Static subgroups use ids up to 65535; dynamic subgroups are numbered from here.
   */
  static final int FIRST_DYNAMIC_SUBGROUP_ID = 65536;

  // values returned from changingViewEvent and newViewEvent
  static final int VIEW_NOT_DELIVERED = 2;
  static final int VIEW_DELIVERED = 4;

  GroupHandler groupHandler;
  DomainsUser domainsUser;
  SubgroupsManager subgroupsManager;
  PropertyManager propertyManager;
  DomainMessagesHandler messagesHandler;
  DomainsFactory domainsFactory;
  MembersStateHandler membersStateHandler;
  EventsQueue eventsQueue;
  BehaviourOnViewChanges behaviourOnViewChanges;

  int memberId;
  Integer member;
  volatile int viewId;
  View currentView;
  int nextDynamicSubgroupId;
  /**
   * Dynamic subgroups: the member knows the group's next id once it has the state or its
   * coordinator's MessageP; the creations and removals it receives before wait in
   * dynamicSubgroupMessages. createsOnView counts the creations of the view createsView: the
   * MessageP sent on it gives the id before them, as the joining member receives them too.
   */
  DomainGroupHandlerImpl dynamicSubgroupsHandler;
  boolean dynamicSubgroupsKnown;
  List dynamicSubgroupMessages;
  int createsOnView, createsView;
  /**
   * The dynamic subgroups from this id on were created while the member joined: they start empty
   * here as on its coordinator, and their state is not transferred.
   */
  int createdWhileJoiningFrom;

  boolean state;
  boolean viewBlocked;
  boolean viewPendingOnSubgroups;
  boolean syncSentOnView;
  /**
   * Stateless member: its coordinator and the phases of its subgroups.
   */
  Integer coordinator;
  CoordinationsMap coordinations;
  /**
   * Member with state: the member it coordinates and the thread sending it the state.
   */
  Integer coordinatingMember;
  StateSenderThread stateSender;

  List futureMessages;
  /**
   * The MessageE that ends the transfer to this member, come before the last MessageS: a cast
   * may overtake the point-to-point messages sent before it.
   */
  FutureMessage heldMessageE;
  Timer alarm;
  boolean finished;
  DomainExpulsionReason expulsionReason;

  public BehaviourOnTransferImpl(GroupHandler gHandler,
      DomainGroupHandler dGroupHandler,
      DomainsUser dUser,
      SubgroupsManager sManager,
      PropertyManager pManager,
      DomainMessagesHandler mHandler,
      int mId,
      View firstView,
      BehaviourOnViewChanges behaviour) {

    Trace.code("BehaviourOnTransferImpl.java -> " +
        "BehaviourOnTransferImpl ( " +
        "GroupHandler groupHandler , DomainGroupHandler domainGroupHandler , " +
        "DomainsUser user , " +
        "SubgroupsManager subgroupsManager , PropertyManager propertyManager , " +
        "DomainMessagesHandler messageHandler , int memberIdentity , " +
        "View firstView , BehaviourOnViewChanges behaviour )");

    groupHandler = gHandler;
    domainsUser = dUser;
    subgroupsManager = sManager;
    propertyManager = pManager;
    messagesHandler = mHandler;
    memberId = mId;
    member = new Integer(mId);
    behaviourOnViewChanges = behaviour;
    viewId = firstView.viewId;
    currentView = firstView;
    nextDynamicSubgroupId = FIRST_DYNAMIC_SUBGROUP_ID;

    membersStateHandler = new MembersStateHandler(viewId, firstView.members,
        firstView.newMembers, dUser);
    // a member has no state when it enters the group: its subgroups wait for it
    eventsQueue = new EventsQueue(mHandler, true);
    domainsFactory = new DomainsFactory(gHandler, behaviour,
        dUser.supportsCoordinatorElection(), pManager != null,
        dUser.supportsDynamicBehaviour());
    futureMessages = new ArrayList();
    dynamicSubgroupMessages = new ArrayList();
    createdWhileJoiningFrom = Integer.MAX_VALUE;
    alarm = new Timer(this, ALARM_PERIOD, 0);
  }

  public void freeResources() {

    Trace.code("BehaviourOnTransferImpl.java -> void freeResources ( )");

    Timer theAlarm;
    synchronized (this) {
      if (finished)
        return;
      finished = true;
      if (isTransferStarted())
        abandonTransfer();
      if (coordinations != null)
        coordinations.freeResources();
      coordinations = null;
      eventsQueue.freeResources();
      membersStateHandler.freeResources();
      domainsFactory.freeResources();
      futureMessages.clear();
      theAlarm = alarm;
      alarm = null;
    }
    // out of the monitor: the alarm thread may be waiting for it
    theAlarm.release();
  }

  // --------------------------------------------------------
  // entry points: GMS events, messages and alarm
  // --------------------------------------------------------
  /**
   * Called once the subgroups accepted the member: the first member assumes the state at once.
   */
  public synchronized void start() {

    Trace.code("BehaviourOnTransferImpl.java -> void start ( )");

    if (!finished) {
      checkStateAssumption();
      updateHeldViews();
      alarm.restart();
    }
  }

  public synchronized void processChangingView() {

    Trace.code("BehaviourOnTransferImpl.java -> void processChangingView ( )");

    if (!finished)
      changingViewEvent();
  }

  public synchronized void processInstallView(View view) {

    Trace.code("BehaviourOnTransferImpl.java -> void processInstallView ( View view )");

    if (finished)
      return;
    int result = newViewEvent(view);
    currentView = view;
    viewBlocked = false;
    syncSentOnView = false;
    try {
      if (result == VIEW_DELIVERED)
        subgroupsManager.installView(view);
      else
        viewPendingOnSubgroups = true;
    } catch (SubgroupException e) {
      subgroupError(e);
    }
    if ((heldMessageE != null) && (((MessageE) heldMessageE.message).viewId != viewId))
      heldMessageE = null;
    processFutureMessages();
    if (hasState())
      checkTransferToDo();
    updateHeldViews();
    alarm.restart();
  }

  public synchronized void processCastMessage(int sender, Message message) {

    Trace.code("BehaviourOnTransferImpl.java -> void processCastMessage ( int sender , Message message )");

    if (finished)
      return;
    if (message instanceof MessageE)
      processTransferMessage(sender, (DomainMessage) message);
    else if (message instanceof MessageMemberProperties)
      processMessageMemberProperties(sender, (MessageMemberProperties) message);
    else
      eventsQueue.castMessage(viewId, sender, message);
    updateHeldViews();
  }

  public synchronized void processPTPMessage(int sender, Message message) {

    Trace.code("BehaviourOnTransferImpl.java -> void processPTPMessage ( int sender , Message message )");

    if (finished)
      return;
    if ((message instanceof MessageP) || (message instanceof MessageC) ||
        (message instanceof MessageS))
      processTransferMessage(sender, (DomainMessage) message);
    else
      eventsQueue.sendMessage(viewId, sender, message);
    updateHeldViews();
  }

  public boolean timerExpired() {

    Trace.code("BehaviourOnTransferImpl.java -> boolean timerExpired ( )");

    synchronized (this) {
      if (finished)
        return false;
      // a sync already sent on this view is not repeated
      if (!viewBlocked &&
          !(!hasState() && (getCoordinator() != null) && syncSentOnView))
        processAlarmEvent();
      updateHeldViews();
    }
    return true;
  }

  /**
   * Messages of a view the member has not installed yet wait for it; the others go to the
   * subclass, unless the member is leaving.
   */
  void processTransferMessage(int sender, DomainMessage message) {

    Trace.code("BehaviourOnTransferImpl.java -> void processTransferMessage ( int sender , DomainMessage message )");

    if (expulsionReason != null)
      // the member is leaving the group: its transfer ends here
      return;
    if (getViewId(message) > viewId)
      futureMessages.add(new FutureMessage(sender, message));
    else if ((message instanceof MessageE) && (((MessageE) message).member == memberId) &&
        !hasState() && !isStateReceived())
      heldMessageE = new FutureMessage(sender, message);
    else if (message instanceof MessageP)
      processMessageP(sender, (MessageP) message);
    else if (message instanceof MessageC)
      processMessageC(sender, (MessageC) message);
    else if (message instanceof MessageE)
      processMessageE(sender, (MessageE) message);
    else {
      processMessageS(sender, (MessageS) message);
      if ((heldMessageE != null) && (expulsionReason == null) && isStateReceived()) {
        FutureMessage messageE = heldMessageE;
        heldMessageE = null;
        processMessageE(messageE.sender, (MessageE) messageE.message);
      }
    }
  }

  /**
   * The stateless member has received the last phase of every subgroup.
   */
  boolean isStateReceived() {
    if (coordinations == null)
      return false;
    Iterator iter = coordinations.coordinationsMap.values().iterator();
    while (iter.hasNext()) {
      PhaseCoordination phase = ((SubgroupCoordination) iter.next()).phase;
      if ((phase == null) || !phase.transferFinished)
        return false;
    }
    return true;
  }

  void processFutureMessages() {

    Trace.code("BehaviourOnTransferImpl.java -> void processFutureMessages ( )");

    if (!futureMessages.isEmpty()) {
      List messages = futureMessages;
      futureMessages = new ArrayList();
      Iterator iter = messages.iterator();
      while (iter.hasNext()) {
        FutureMessage future = (FutureMessage) iter.next();
        // those of a view already gone are discarded by the subclass
        processTransferMessage(future.sender, future.message);
      }
    }
  }

  /**
   * A member with state keeps the messages of the views from that where the first member it must
   * still coordinate entered the group.
   */
  void updateHeldViews() {
    if (!finished && hasState()) {
      int holdFromView = Integer.MAX_VALUE;
      int[] coordinated = membersStateHandler.getStateInfo(member).getCoordinatedMembers();
      for (int i = 0; i < coordinated.length; i++)
        holdFromView = Math.min(holdFromView,
            membersStateHandler.getStatelessInfo(new Integer(coordinated[i])).getInitialView());
      eventsQueue.setHoldFromView(holdFromView);
    }
  }

  int getViewId(DomainMessage message) {
    if (message instanceof MessageP)
      return ((MessageP) message).viewId;
    if (message instanceof MessageC)
      return ((MessageC) message).viewId;
    if (message instanceof MessageE)
      return ((MessageE) message).viewId;
    return ((MessageS) message).viewId;
  }

  // --------------------------------------------------------
  // what the behaviour on view changes gives
  // --------------------------------------------------------
  public abstract void processAlarmEvent();

  public abstract int changingViewEvent();

  public abstract int newViewEvent(View newView);

  abstract void processMessageC(int sender, MessageC message);

  abstract void processMessageE(int sender, MessageE message);

  abstract void processMessageP(int sender, MessageP message);

  abstract void processMessageS(int sender, MessageS message);

  public abstract void startTransaction(Monitor m) throws TransactionException;

  public abstract void endTransaction() throws TransactionException;

  // --------------------------------------------------------
  // state of the member
  // --------------------------------------------------------
  boolean hasState() {
    return state;
  }

  Integer getCoordinatingMember() {
    return coordinatingMember;
  }

  void setCoordinatingMember(Integer member) {
    coordinatingMember = member;
  }

  /**
   * The member this one must coordinate now, as MembersStateHandler gives it (null if none).
   */
  Integer getMemberToCoordinate() {
    return membersStateHandler.getStateInfo(member).getMemberToCoordinate();
  }

  Integer getCoordinator() {
    return coordinator;
  }

  /**
   * The coordinator sent its MessageP: who has state, and whom each coordinates.
   */
  void setCoordinator(Integer coordinator, ReplicaInformation[] replicasInfo) {

    Trace.code("BehaviourOnTransferImpl.java -> void setCoordinator ( Integer coordinator , ReplicaInformation [ ] replicasInfo )");

    this.coordinator = coordinator;
    membersStateHandler.rebuildInformation(replicasInfo);
  }

  /**
   * The coordinator is lost: its phases are dropped, and with clearInformation what the member
   * knows of the others' state, which the next MessageP gives again.
   */
  void removeCoordinator(boolean clearInformation) {

    Trace.code("BehaviourOnTransferImpl.java -> void removeCoordinator ( boolean clearInformation )");

    coordinator = null;
    if (coordinations != null)
      coordinations.freeResources();
    coordinations = null;
    if (clearInformation)
      membersStateHandler.clearInformation();
  }

  void setViewAsBlocked() {
    viewBlocked = true;
  }

  boolean isViewAlreadyBlocked() {
    return viewBlocked;
  }

  /**
   * The phases of the stateless member's subgroups. They are built from the subgroups when there
   * are none or init is set; checkDynamic brings them up to the subgroups registered now.
   */
  CoordinationsMap getCoordinations(boolean init, boolean checkDynamic) {

    Trace.code("BehaviourOnTransferImpl.java -> CoordinationsMap getCoordinations ( boolean init , boolean checkDynamic )");

    try {
      if (init || (coordinations == null)) {
        if (coordinations != null)
          coordinations.freeResources();
        coordinations = null;
        coordinations = subgroupsManager.initCoordinations();
      }
      else if (checkDynamic) {
        CoordinationsMap previous = coordinations;
        coordinations = subgroupsManager.checkDynamicCoordinations(previous);
        previous.freeResources();
      }
    } catch (SubgroupException e) {
      subgroupError(e);
      if (coordinations == null)
        coordinations = new CoordinationsMap(new HashMap(), false);
    }
    Iterator iter = coordinations.coordinationsMap.keySet().iterator();
    while (iter.hasNext())
      if (((IntWrapper) iter.next()).i >= createdWhileJoiningFrom)
        iter.remove();
    return coordinations;
  }

  /**
   * Fills states with the State of each subgroup in the message, and sets the phases received.
   * The coordinations returned are those of the subgroups in the message; null if any of them is
   * not one of this member's subgroups in transfer (the states of subgroups removed here, or
   * created while the member joined, are left out).
   */
  CoordinationsMap setCoordinations(SubgroupState[] states, Map stateMap) {

    Trace.code("BehaviourOnTransferImpl.java -> CoordinationsMap setCoordinations ( SubgroupState [ ] states , Map stateMap )");

    CoordinationsMap current = getCoordinations(false, false);
    Map received = new HashMap();
    for (int i = 0; i < states.length; i++) {
      IntWrapper id = new IntWrapper(states[i].id);
      SubgroupCoordination coordination =
          (SubgroupCoordination) current.coordinationsMap.get(id);
      if (coordination == null) {
        // a subgroup removed here, or created while this member joined, needs no state
        if ((states[i].id >= createdWhileJoiningFrom) ||
            !subgroupsManager.containsSubgroup(states[i].id))
          continue;
        stateMap.clear();
        return null;
      }
      received.put(id, coordination);
      stateMap.put(id, states[i].data);
    }
    for (int i = 0; i < states.length; i++) {
      SubgroupCoordination coordination =
          (SubgroupCoordination) received.get(new IntWrapper(states[i].id));
      if (coordination != null)
        coordination.phase = states[i].phase;
    }
    return new CoordinationsMap(received, false);
  }

  /**
   * Applies the members that come and go in the new view to what the member knows of the
   * others' state.
   */
  void processViewChanges(View newView) {

    Trace.code("BehaviourOnTransferImpl.java -> void processViewChanges ( View newView )");

    viewId = newView.viewId;
    // the members whose coordinator goes receive the state of another one as of this view: the
    // messages for them are held from it on, and the casts they kept until now are in that state
    List orphans = new ArrayList();
    for (int i = 0; i < newView.expulsedMembers.length; i++) {
      Integer expulsed = new Integer(newView.expulsedMembers[i]);
      if (membersStateHandler.hasStateTheMember(expulsed))
        membersStateHandler.getStateInfo(expulsed).getCoordinatedMembers(orphans);
    }
    membersStateHandler.removeMembers(newView.expulsedMembers);
    for (int i = 0; i < orphans.size(); i++) {
      Integer orphan = (Integer) orphans.get(i);
      StatelessMemberInfo info =
          (StatelessMemberInfo) membersStateHandler.statelessMembers.get(orphan);
      if (info != null) {
        info.initialView = viewId;
        if (orphan.equals(member))
          eventsQueue.dropCasts();
      }
    }
    if (propertyManager != null)
      propertyManager.removeMembers(newView.expulsedMembers);
    membersStateHandler.addMembers(newView.newMembers, viewId);
  }

  /**
   * The group a MessageP describes must have the features of this member; otherwise the member
   * leaves the group with the reason of the mismatch.
   */
  boolean checkGroupFeatures(MessageP message) {

    Trace.code("BehaviourOnTransferImpl.java -> boolean checkGroupFeatures ( MessageP message )");

    DomainExpulsionReason reason = null;
    if (message.behaviour.value() != behaviourOnViewChanges.value())
      reason = DomainExpulsionReason.WrongBehaviourMode;
    else if (message.coordinatorElectorRegistered != domainsUser.supportsCoordinatorElection())
      reason = DomainExpulsionReason.WrongCoordinatorElectionPolicy;
    else if (message.propertiesAllowed != (propertyManager != null))
      reason = DomainExpulsionReason.WrongPropertyAllowance;
    else if (message.dynamicSubgroupsAllowed != domainsUser.supportsDynamicBehaviour())
      reason = DomainExpulsionReason.WrongDynamicPolicy;
    else if (!subgroupsManager.checkStaticSubgroups(message.subgroupsInformation))
      reason = DomainExpulsionReason.WrongStaticSubgroupsComposition;

    if (reason != null) {
      leaveGroup(reason);
      return false;
    }
    if (!dynamicSubgroupsKnown)
      acceptDynamicSubgroups(message);
    return true;
  }

  // --------------------------------------------------------
  // transfer steps
  // --------------------------------------------------------
  /**
   * A member with state that coordinates nobody takes the next member to coordinate; a MessageP
   * is sent to the coordinated member until its transfer starts (a view change may have lost it).
   */
  void checkTransferToDo() {

    Trace.code("BehaviourOnTransferImpl.java -> void checkTransferToDo ( )");

    if (hasState() && !isViewAlreadyBlocked()) {
      if (getCoordinatingMember() == null)
        setCoordinatingMember(getMemberToCoordinate());
      if ((getCoordinatingMember() != null) && !isTransferStarted())
        sendMessageP(getCoordinatingMember().intValue());
    }
  }

  void sendMessageP(int target) {

    Trace.code("BehaviourOnTransferImpl.java -> void sendMessageP ( int target )");

    Trace.sendingMessageP(target, viewId);
    try {
      domainsFactory.sendMessageP(target, viewId,
          nextDynamicSubgroupId - (createsView == viewId ? createsOnView : 0),
          membersStateHandler.getReplicasInformation(),
          propertyManager == null ? new MemberProperties[0] : propertyManager.getAllProperties(),
          subgroupsManager.getSubgroupProperties());
    } catch (Exception e) {
      sensei.util.Error.unhandledException("DOMAINS", e);
    }
  }

  /**
   * The oldest stateless member assumes the state when nobody has it.
   */
  void checkStateAssumption() {

    Trace.code("BehaviourOnTransferImpl.java -> void checkStateAssumption ( )");

    if (!hasState() && (getCoordinator() == null) && !isViewAlreadyBlocked() &&
        member.equals(membersStateHandler.getOldestStatelessMember())) {
      Trace.stateAssumed(memberId);
      if (membersStateHandler.informationBuilt)
        membersStateHandler.clearInformation();
      membersStateHandler.assumeState(member);
      try {
        subgroupsManager.assumeState();
        becameStatefull(true);
      } catch (SubgroupException e) {
        subgroupError(e);
        return;
      }
      eventsQueue.unblock(true, true);
      checkTransferToDo();
    }
  }

  /**
   * The stateless member tells its coordinator the phases of its subgroups.
   */
  void syncTransfer(boolean sendProperties) {

    Trace.code("BehaviourOnTransferImpl.java -> void syncTransfer ( boolean sendProperties )");

    syncSentOnView = true;
    try {
      CoordinationsMap coords = getCoordinations(false, true);
      subgroupsManager.syncTransfer(getCoordinator().intValue(), coords);
      boolean withProperties = sendProperties && (propertyManager != null);
      domainsFactory.sendMessageC(getCoordinator().intValue(), viewId, coords.toArray(),
          withProperties,
          withProperties ? propertyManager.getProperties() : new Property[0]);
    } catch (SubgroupException e) {
      subgroupError(e);
    } catch (Exception e) {
      sensei.util.Error.unhandledException("DOMAINS", e);
    }
  }

  /**
   * The member has the state now: assumed, or received from its coordinator.
   */
  void becameStatefull(boolean assumed) throws SubgroupException {

    Trace.code("BehaviourOnTransferImpl.java -> void becameStatefull ( boolean assumed )");

    state = true;
    if (!dynamicSubgroupsKnown)
      knowDynamicSubgroups(0);
    coordinator = null;
    // the caller frees the phases it got before
    coordinations = null;
    if (viewPendingOnSubgroups) {
      viewPendingOnSubgroups = false;
      subgroupsManager.installView(currentView);
    }
    Trace.stateObtained(memberId);
    domainsUser.stateObtained(assumed);
  }

  void reportPropertiesUpdate(int member) {
    if (propertyManager != null)
      domainsUser.propertiesUpdated(member);
  }

  /**
   * A member cast its properties, whole.
   */
  void processMessageMemberProperties(int sender, MessageMemberProperties message) {

    Trace.code("BehaviourOnTransferImpl.java -> void processMessageMemberProperties ( int sender , MessageMemberProperties message )");

    if (propertyManager != null) {
      propertyManager.setProperties(sender, message.props, true);
      reportPropertiesUpdate(sender);
    }
  }

  /**
   * A subgroup failed: it is reported, and the member leaves the group.
   */
  synchronized void subgroupError(SubgroupException e) {

    Trace.code("BehaviourOnTransferImpl.java -> void subgroupError ( SubgroupException e )");

    domainsUser.offendingSubgroup(e.subgroup, String.valueOf(e.exception));
    leaveGroup(DomainExpulsionReason.SubgroupError);
  }

  /**
   * The member leaves the group for the given reason, which excludedFromGroup reports. The GMS is
   * asked from another thread, as the member may be in one of its callbacks.
   */
  synchronized void leaveGroup(DomainExpulsionReason reason) {

    Trace.code("BehaviourOnTransferImpl.java -> void leaveGroup ( DomainExpulsionReason reason )");

    if (expulsionReason == null) {
      expulsionReason = reason;
      final GroupHandler handler = groupHandler;
      new Thread() {
        public void run() {
          try {
            handler.leaveGroup();
          } catch (Exception e) {
            sensei.util.Error.unhandledException("DOMAINS", e);
          }
        }
      }.start();
    }
  }

  synchronized DomainExpulsionReason getExpulsionReason() {
    return expulsionReason;
  }

  // --------------------------------------------------------
  // dynamic subgroups
  // --------------------------------------------------------
  /**
   * A creation or removal of a dynamic subgroup, delivered to every member in the same order: a
   * creation gets the next id.
   */
  public synchronized void processDynamicSubgroupMessage(int sender, DomainMessage message) {

    Trace.code("BehaviourOnTransferImpl.java -> void processDynamicSubgroupMessage ( int sender , DomainMessage message )");

    if (finished)
      return;
    if (dynamicSubgroupsKnown)
      applyDynamicSubgroupMessage(sender, message);
    else
      dynamicSubgroupMessages.add(new DynamicSubgroupMessage(viewId, sender, message));
  }

  void applyDynamicSubgroupMessage(int sender, DomainMessage message) {
    if (message instanceof MessageCreateSubgroup) {
      if (createsView != viewId) {
        createsView = viewId;
        createsOnView = 0;
      }
      createsOnView++;
      dynamicSubgroupsHandler.subgroupCreated(nextDynamicSubgroupId++, (MessageCreateSubgroup) message);
    }
    else {
      MessageRemoveSubgroup removal = (MessageRemoveSubgroup) message;
      dynamicSubgroupsHandler.subgroupRemoved(sender, removal);
      // a stateless member waits no longer for the state of a removed subgroup
      if (coordinations != null)
        coordinations.coordinationsMap.remove(new IntWrapper(removal.subgroupToRemove));
    }
  }

  /**
   * The MessageP of the coordinator gives the next dynamic subgroup id as it was when its view
   * began: the member accepts the dynamic subgroups created before; those created on this view it
   * creates from the creations it receives, before MessageP or after it.
   */
  void acceptDynamicSubgroups(MessageP message) {

    Trace.code("BehaviourOnTransferImpl.java -> void acceptDynamicSubgroups ( MessageP message )");

    nextDynamicSubgroupId = message.nextDynamicSubgroupId;
    createdWhileJoiningFrom = nextDynamicSubgroupId;
    for (int i = 0; i < message.subgroupsInformation.length; i++) {
      SubgroupProperties subgroup = message.subgroupsInformation[i];
      if ((subgroup.id >= FIRST_DYNAMIC_SUBGROUP_ID) && (subgroup.id < nextDynamicSubgroupId))
        dynamicSubgroupsHandler.subgroupAccepted(subgroup.id, subgroup.info);
    }
    knowDynamicSubgroups(message.viewId);
  }

  /**
   * The member knows the next dynamic subgroup id: the creations and removals kept from the view
   * fromView on are applied; the older ones are already counted in it.
   */
  void knowDynamicSubgroups(int fromView) {

    Trace.code("BehaviourOnTransferImpl.java -> void knowDynamicSubgroups ( int fromView )");

    dynamicSubgroupsKnown = true;
    Iterator iter = dynamicSubgroupMessages.iterator();
    while (iter.hasNext()) {
      DynamicSubgroupMessage kept = (DynamicSubgroupMessage) iter.next();
      if (kept.viewId >= fromView)
        applyDynamicSubgroupMessage(kept.sender, kept.message);
    }
    dynamicSubgroupMessages.clear();
  }

  // --------------------------------------------------------
  // state sender thread
  // --------------------------------------------------------
  boolean isTransferStarted() {
    return stateSender != null;
  }

  void startStateSenderThread(MessageC message, boolean newTransfer) {

    Trace.code("BehaviourOnTransferImpl.java -> void startStateSenderThread ( MessageC message , boolean newTransfer )");

    CoordinationsMap coords;
    try {
      coords = subgroupsManager.initCoordinations();
    } catch (SubgroupException e) {
      subgroupError(e);
      return;
    }
    stateSender = new StateSenderThread(this, getCoordinatingMember().intValue(), coords,
        getJoiningCoordinations(message), getJoiningProperties(message), newTransfer);
    stateSender.start();
  }

  void continueStateSenderThread(MessageC message) {

    Trace.code("BehaviourOnTransferImpl.java -> void continueStateSenderThread ( MessageC message )");

    // a sync repeated after a view change carries no properties: those of the first one stay
    stateSender.continueSending(getJoiningCoordinations(message),
        message.containOwnProperties ? message.props : stateSender.joiningProperties);
  }

  void pauseStateSenderThread() {
    if (stateSender != null)
      stateSender.pauseSending();
  }

  void interruptStateSenderThread() {
    if (stateSender != null)
      stateSender.interruptSending();
  }

  /**
   * Ends the thread, and gives the phases of its subgroups.
   */
  CoordinationsMap stopStateSenderThread() {

    Trace.code("BehaviourOnTransferImpl.java -> CoordinationsMap stopStateSenderThread ( )");

    CoordinationsMap ret;
    if (stateSender == null)
      ret = new CoordinationsMap(new HashMap(), false);
    else
      ret = stateSender.finish();
    stateSender = null;
    return ret;
  }

  /**
   * The transfer to the coordinated member is abandoned: the thread ends, and the subgroups stop
   * the transfer once the thread's current call on them ends.
   */
  void abandonTransfer() {

    Trace.code("BehaviourOnTransferImpl.java -> void abandonTransfer ( )");

    CoordinationsMap coordinations = stopStateSenderThread();
    try {
      subgroupsManager.stopTransfer(getCoordinatingMember().intValue(), coordinations, false);
    } catch (SubgroupException e) {
      subgroupError(e);
    }
    coordinations.freeResources();
  }

  CoordinationsMap completeStateSenderThread() {

    Trace.code("BehaviourOnTransferImpl.java -> CoordinationsMap completeStateSenderThread ( )");

    return stopStateSenderThread();
  }

  Map getJoiningCoordinations(MessageC message) {
    Map ret = new HashMap();
    for (int i = 0; i < message.coordinations.length; i++)
      ret.put(new IntWrapper(message.coordinations[i].id), message.coordinations[i].phase);
    return ret;
  }

  Property[] getJoiningProperties(MessageC message) {
    return message.containOwnProperties ? message.props : new Property[0];
  }

  class FutureMessage {
    int sender;
    DomainMessage message;

    FutureMessage(int sender, DomainMessage message) {
      this.sender = sender;
      this.message = message;
    }
  }

  class DynamicSubgroupMessage extends FutureMessage {
    int viewId;

    DynamicSubgroupMessage(int viewId, int sender, DomainMessage message) {
      super(sender, message);
      this.viewId = viewId;
    }
  }
}
