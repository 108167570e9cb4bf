/*
 * Connects the GMS and the application through one servant whose memberState guards every
 * application call: NOT_JOINED until memberAccepted, JOINED after it, EXCLUDED after
 * excludedFromGroup, and never back. On acceptance it builds the messages handler and the transfer
 * behaviour from the settings fixed before joining (behaviour mode, property manager), and from
 * then on each GMS callback is forwarded to that behaviour. Dynamic subgroup creations and
 * removals are cast through the behaviour's domainsFactory and come back on delivery through
 * subgroupCreated and subgroupRemoved, which register or unregister wrapped members in the
 * SubgroupsManager. createSubgroup blocks on this object's monitor until its own creation is
 * delivered or the member is excluded. Property changes go to the PropertyManager and, once
 * joined, are cast to the group whole.
 */
package sensei.domains;

import org.omg.PortableServer.POA;

import sensei.middleware.domains.BasicStateHandler;
import sensei.middleware.domains.BehaviourOnViewChanges;
import sensei.middleware.domains.Checkpointable;
import sensei.middleware.domains.CoordinatorElector;
import sensei.middleware.domains.DomainExpulsionReason;
import sensei.middleware.domains.DomainGroupHandler;
import sensei.middleware.domains.DomainGroupHandlerHelper;
import sensei.middleware.domains.DomainGroupHandlerPOA;
import sensei.middleware.domains.DomainGroupUser;
import sensei.middleware.domains.DomainMessage;
import sensei.middleware.domains.DomainsNarrower;
import sensei.middleware.domains.DynamicSubgroupInfo;
import sensei.middleware.domains.DynamicSubgroupsUser;
import sensei.middleware.domains.MemberProperties;
import sensei.middleware.domains.MemberStateException;
import sensei.middleware.domains.MemberStateExceptionReason;
import sensei.middleware.domains.MessageCreateSubgroup;
import sensei.middleware.domains.MessageRemoveSubgroup;
import sensei.middleware.domains.Monitor;
import sensei.middleware.domains.MonitorException;
import sensei.middleware.domains.PropertiesDisabledException;
import sensei.middleware.domains.PropertiesListener;
import sensei.middleware.domains.Property;
import sensei.middleware.domains.StateHandler;
import sensei.middleware.domains.SubgroupsHandlerException;
import sensei.middleware.domains.SubgroupsHandlerExceptionReason;
import sensei.middleware.domains.SyncCastDomainMessageProcessedException;
import sensei.middleware.domains.TransactionException;
import sensei.middleware.gms.GroupHandler;
import sensei.middleware.gms.GroupMember;
import sensei.middleware.gms.Message;
import sensei.middleware.gms.View;
import sensei.middleware.util.ORBcentral;

/**
 * The domain of a replicated application. To the GMS it is the GroupMember: its callbacks go to
 * the transfer behaviour, which hands the subgroups their messages and views. To the application
 * it is the GroupHandler of its subgroups, where it registers them (each kind of member with its
 * STGroupMember wrapper), sets its DomainGroupUser, coordinator elector and behaviour mode before
 * joining, and casts its messages.
 *
 * The servant is activated on the given POA (that of ORBcentral by default); the value factories
 * of the domains module are registered on its ORB.
 */
public class DomainGroupHandlerImpl extends DomainGroupHandlerPOA {

  /**
   * The values of memberState; the shown code only moves it from NOT_JOINED to JOINED
   * (memberAccepted) and from JOINED to EXCLUDED (excludedFromGroup).
   */
  static final int NOT_JOINED = 0;
  static final int JOINED = 1;
  static final int EXCLUDED = 2;

  DomainGroupHandler thisDomainGroupHandler;
  GroupHandler groupHandler;
  SubgroupsManager subgroupsManager;
  DomainsUser domainsUser;
  /**
   * messagesHandler and behaviour stay null until memberAccepted; the application calls reach them
   * only after a memberState check, while the GMS callbacks use them directly and so rely on
   * memberAccepted having come first.
   */
  DomainMessagesHandler messagesHandler;
  BehaviourOnTransferImpl behaviour;
  /**
   * Read only once, in memberAccepted, to build the behaviour; setBehaviourMode refuses changes
   * after joining.
   */
  BehaviourOnViewChanges behaviourMode;
  /**
   * null: properties are not enabled.
   */
  PropertyManager propertyManager;
  /**
   * The identity the GMS gave in memberAccepted; subgroupCreated compares it with a creation's
   * creatorId to recognise its own creations.
   */
  int memberId;
  int memberState;
  /**
   * createSubgroup calls go one at a time (creationLock): the member to register waits in
   * creationMember until the own creation message gives createdSubgroupId.
   */
  final Object creationLock = new Object();
  GroupMember creationMember;
  /**
   * 0 stands for "not delivered yet": the wait in createSubgroup relies on a delivered dynamic id
   * never being 0.
   */
  int createdSubgroupId;

  public DomainGroupHandlerImpl() throws Exception {
    // Activates the servant on the POA of ORBcentral.
    this(ORBcentral.getPOA());
  }

  public DomainGroupHandlerImpl(POA poa) throws Exception {

    Trace.code("DomainGroupHandlerImpl.java -> DomainGroupHandlerImpl ( POA poa )");

    // The reference is made first because memberAccepted hands it to the behaviour and the
    // SubgroupsManager; _orb() is only asked for after the servant has been turned into a
    // reference on the POA.
    thisDomainGroupHandler = DomainGroupHandlerHelper.narrow(poa.servant_to_reference(this));
    ValueFactories.register(_orb());
    subgroupsManager = new SubgroupsManager();
    domainsUser = new DomainsUser();
    // Default mode; memberAccepted passes true to the behaviour only when the mode is
    // StatelessMembersDoNotBelongToGroup.
    behaviourMode = BehaviourOnViewChanges.StatelessMembersBelongToGroup;
    propertyManager = null;
    memberState = NOT_JOINED;
  }

  public DomainGroupHandler theDomainGroupHandler() {
    return thisDomainGroupHandler;
  }

  /**
   * Allows only JOINED: a member not yet joined gets MemberNotJoined, an excluded one
   * MemberExcluded.
   */
  synchronized void checkJoined() throws MemberStateException {
    if (memberState == NOT_JOINED)
      throw new MemberStateException(MemberStateExceptionReason.MemberNotJoined);
    if (memberState == EXCLUDED)
      throw new MemberStateException(MemberStateExceptionReason.MemberExcluded);
  }

  /**
   * Allows only NOT_JOINED, for the settings that must be fixed before joining.
   */
  synchronized void checkNotJoined() throws MemberStateException {
    if (memberState == JOINED)
      throw new MemberStateException(MemberStateExceptionReason.MemberJoined);
    if (memberState == EXCLUDED)
      throw new MemberStateException(MemberStateExceptionReason.MemberExcluded);
  }

  /**
   * Allows NOT_JOINED and JOINED; synchronized like the other checks so memberState is read under
   * the same monitor that memberAccepted and excludedFromGroup write it under.
   */
  synchronized void checkNotExcluded() throws MemberStateException {
    if (memberState == EXCLUDED)
      throw new MemberStateException(MemberStateExceptionReason.MemberExcluded);
  }

  // --------------------------------------------------------
  // GroupMember: the GMS
  // --------------------------------------------------------
  public void memberAccepted(int identity, GroupHandler handler, View theView) {

    Trace.code("DomainGroupHandlerImpl.java -> void memberAccepted ( int identity , GroupHandler handler , View theView )");

    // All fields are set before memberState becomes JOINED inside one synchronized block, so an
    // application call that sees JOINED also sees messagesHandler and behaviour; propertyManager
    // can no longer change here, since enableProperties is refused once joined.
    synchronized (this) {
      memberId = identity;
      groupHandler = handler;
      if (propertyManager != null)
        propertyManager.memberAccepted(identity);
      messagesHandler = new DomainMessagesHandler(identity, handler, subgroupsManager);
      behaviour = new StateMembersNotExcludedFromGroupImpl(handler, thisDomainGroupHandler,
          domainsUser, subgroupsManager, propertyManager, messagesHandler, identity, theView,
          behaviourMode.value() == BehaviourOnViewChanges._StatelessMembersDoNotBelongToGroup);
      // Lets the transfer behaviour call back this handler for the dynamic subgroup messages it
      // processes.
      behaviour.dynamicSubgroupsHandler = this;
      memberState = JOINED;
    }
    // Done outside the lock; the subgroups are accepted first, then the DomainsUser told, and the
    // behaviour is started last, and a SubgroupException from the subgroups goes to the
    // behaviour's subgroupError.
    try {
      subgroupsManager.memberAccepted(identity, thisDomainGroupHandler, theView);
    } catch (SubgroupException e) {
      behaviour.subgroupError(e);
    }
    domainsUser.domainAccepted(identity);
    behaviour.start();
  }

  public void changingView() {

    Trace.code("DomainGroupHandlerImpl.java -> void changingView ( )");

    // No state check here: the GMS only reaches these callbacks through the behaviour built in
    // memberAccepted.
    behaviour.processChangingView();
  }

  public void installView(View theView) {

    Trace.code("DomainGroupHandlerImpl.java -> void installView ( View theView )");

    behaviour.processInstallView(theView);
  }

  public void processCastMessage(int sender, Message msg) {

    Trace.code("DomainGroupHandlerImpl.java -> void processCastMessage ( int sender , Message msg )");

    // creations and removals of dynamic subgroups are not for the subgroups
    if ((msg instanceof MessageCreateSubgroup) || (msg instanceof MessageRemoveSubgroup))
      behaviour.processDynamicSubgroupMessage(sender, (DomainMessage) msg);
    else
      behaviour.processCastMessage(sender, msg);
  }

  public void processPTPMessage(int sender, Message msg) {

    Trace.code("DomainGroupHandlerImpl.java -> void processPTPMessage ( int sender , Message msg )");

    // Point-to-point messages go straight to the behaviour with no dynamic subgroup filtering.
    behaviour.processPTPMessage(sender, msg);
  }

  public void excludedFromGroup() {

    Trace.code("DomainGroupHandlerImpl.java -> void excludedFromGroup ( )");

    // Only the first exclusion of a joined member acts; a repeated call, or one before joining,
    // returns without touching anything.
    synchronized (this) {
      if (memberState != JOINED)
        return;
      memberState = EXCLUDED;
      // a createSubgroup still waiting ends with MemberExcluded
      notifyAll();
    }
    // The reason is read before the behaviour frees its resources, and a null reason is reported
    // to the DomainsUser as GMSLeaveEvent.
    DomainExpulsionReason reason = behaviour.getExpulsionReason();
    behaviour.freeResources();
    // a synchronous cast still waiting ends with MemberExcluded
    messagesHandler.freeResources();
    try {
      // A failure while expelling the subgroups is only reported, so the DomainsUser is still told
      // of the expulsion.
      subgroupsManager.memberExpulsed();
    } catch (SubgroupException e) {
      sensei.util.Error.unhandledException("DOMAINS", e);
    }
    domainsUser.domainExpulsed(reason == null ? DomainExpulsionReason.GMSLeaveEvent : reason);
  }

  // --------------------------------------------------------
  // GroupHandler: the application
  // --------------------------------------------------------
  public int getGroupMemberId() {
    // Unsynchronized read; 0 before the member has been accepted.
    return memberId;
  }

  public boolean isValidGroup() {

    Trace.code("DomainGroupHandlerImpl.java -> boolean isValidGroup ( )");

    // The handler is copied under the lock and the GMS call made after releasing it, so this
    // object's monitor is not held during the remote call; a member not joined, or excluded, gets
    // false.
    GroupHandler handler;
    synchronized (this) {
      if (memberState != JOINED)
        return false;
      handler = groupHandler;
    }
    return handler.isValidGroup();
  }

  public boolean leaveGroup() {

    Trace.code("DomainGroupHandlerImpl.java -> boolean leaveGroup ( )");

    GroupHandler handler;
    synchronized (this) {
      if (memberState != JOINED)
        return false;
      handler = groupHandler;
    }
    return handler.leaveGroup();
  }

  public boolean castMessage(Message msg) {

    Trace.code("DomainGroupHandlerImpl.java -> boolean castMessage ( Message msg )");

    // Unlike syncCastDomainMessage, plain casts and sends answer false instead of throwing when
    // the member is not joined.
    synchronized (this) {
      if (memberState != JOINED)
        return false;
    }
    return messagesHandler.castMessage(msg);
  }

  public boolean sendMessage(int target, Message msg) {

    Trace.code("DomainGroupHandlerImpl.java -> boolean sendMessage ( int target , Message msg )");

    synchronized (this) {
      if (memberState != JOINED)
        return false;
    }
    return messagesHandler.sendMessage(target, msg);
  }

  public boolean syncCastDomainMessage(DomainMessage message, boolean normalProcessing)
      throws MemberStateException {

    Trace.code("DomainGroupHandlerImpl.java -> boolean syncCastDomainMessage ( DomainMessage message , boolean normalProcessing )");

    // Synchronous domain casts and their processed acknowledgement throw MemberStateException when
    // not joined.
    checkJoined();
    return messagesHandler.syncCastDomainMessage(message, normalProcessing);
  }

  public void syncCastDomainMessageProcessed()
      throws MemberStateException, SyncCastDomainMessageProcessedException {

    Trace.code("DomainGroupHandlerImpl.java -> void syncCastDomainMessageProcessed ( )");

    checkJoined();
    messagesHandler.syncCastDomainMessageProcessed();
  }

  public int[] getStatefulMembers() throws MemberStateException {

    Trace.code("DomainGroupHandlerImpl.java -> int [ ] getStatefulMembers ( )");

    checkJoined();
    // The members holding state, as kept by the behaviour's membersStateHandler.
    return behaviour.membersStateHandler.getMembers();
  }

  public void setDomainGroupUser(DomainGroupUser user) throws MemberStateException {

    Trace.code("DomainGroupHandlerImpl.java -> void setDomainGroupUser ( DomainGroupUser user )");

    // The DomainGroupUser may be set or replaced both before and after joining, only not once
    // excluded.
    checkNotExcluded();
    domainsUser.setDomainGroupUser(user);
  }

  /**
   * The elector is a feature of the group: it is set before joining.
   */
  public void setCoordinatorElector(CoordinatorElector elector) throws MemberStateException {

    Trace.code("DomainGroupHandlerImpl.java -> void setCoordinatorElector ( CoordinatorElector elector )");

    // Refused with MemberJoined or MemberExcluded once the member has joined.
    checkNotJoined();
    domainsUser.setCoordinatorElector(elector);
  }

  public void setBehaviourMode(BehaviourOnViewChanges mode) throws MemberStateException {

    Trace.code("DomainGroupHandlerImpl.java -> void setBehaviourMode ( BehaviourOnViewChanges mode )");

    checkNotJoined();
    behaviourMode = mode;
  }

  // --------------------------------------------------------
  // SubgroupsHandler
  // --------------------------------------------------------
  public void registerSubgroup(int id, GroupMember member)
      throws MemberStateException, SubgroupsHandlerException {

    Trace.code("DomainGroupHandlerImpl.java -> void registerSubgroup ( int id , GroupMember member )");

    // Static subgroups may be registered before joining; they carry no DynamicSubgroupInfo (null),
    // and a SubgroupException is only reported while a SubgroupsHandlerException reaches the
    // caller.
    checkNotExcluded();
    try {
      subgroupsManager.registerSubgroup(id, createSTGroupMember(member), null);
    } catch (SubgroupException e) {
      sensei.util.Error.unhandledException("DOMAINS", e);
    }
  }

  /**
   * The wrapper of each kind of member, the most capable kind first.
   */
  STGroupMember createSTGroupMember(GroupMember member) {

    Trace.code("DomainGroupHandlerImpl.java -> STGroupMember createSTGroupMember ( GroupMember member )");

    // The first narrowing that succeeds picks the wrapper, tried in the order StateHandler,
    // BasicStateHandler, Checkpointable; a member that narrows to none of them gets the stateless
    // wrapper.
    StateHandler stateHandler = DomainsNarrower.toStateHandler(member);
    if (stateHandler != null)
      return new STGroupMemberStateHandler(stateHandler);
    BasicStateHandler basicStateHandler = DomainsNarrower.toBasicStateHandler(member);
    if (basicStateHandler != null)
      return new STGroupMemberBasicStateHandler(basicStateHandler);
    Checkpointable checkpointable = DomainsNarrower.toCheckpointable(member);
    if (checkpointable != null)
      return new STGroupMemberCheckpointable(checkpointable);
    return new STGroupMemberStateless(member);
  }

  public int[] getSubgroups() {
    return subgroupsManager.getSubgroups();
  }

  public GroupMember getSubgroup(int id) {
    // Read under the manager's own monitor, unlike getSubgroups and getSubgroupId.
    synchronized (subgroupsManager) {
      return subgroupsManager.getSubgroup(id);
    }
  }

  public int getSubgroupId(GroupMember member) {
    return subgroupsManager.getSubgroupId(member);
  }

  // dynamic subgroups: their ids come, in the order of delivery, from the group's next dynamic
  // subgroup id, that the transfer behaviour keeps
  /**
   * Whether the group has dynamic subgroups is a feature of the group: the user is set before
   * joining.
   */
  public void setDynamicSubgroupsUser(DynamicSubgroupsUser dynamicUser)
      throws MemberStateException {

    Trace.code("DomainGroupHandlerImpl.java -> void setDynamicSubgroupsUser ( DynamicSubgroupsUser dynamicUser )");

    checkNotJoined();
    domainsUser.setDynamicSubgroupsUser(dynamicUser);
  }

  /**
   * Dynamic subgroup calls need a joined member and a DynamicSubgroupsUser, otherwise
   * DynamicBehaviourNotRegistered is thrown.
   */
  void checkDynamicSubgroups() throws MemberStateException, SubgroupsHandlerException {
    checkJoined();
    if (!domainsUser.supportsDynamicBehaviour())
      throw new SubgroupsHandlerException(SubgroupsHandlerExceptionReason.DynamicBehaviourNotRegistered);
  }

  /**
   * On its delivery the creator registers the member its DynamicSubgroupsUser's subgroupCreated
   * returns.
   */
  public void castSubgroupCreation(DynamicSubgroupInfo info)
      throws MemberStateException, SubgroupsHandlerException {

    Trace.code("DomainGroupHandlerImpl.java -> void castSubgroupCreation ( DynamicSubgroupInfo info )");

    // waitReception false: on delivery subgroupCreated takes the member from the
    // DynamicSubgroupsUser, as no createSubgroup waits for it.
    checkDynamicSubgroups();
    castCreation(info, false);
  }

  /**
   * waitReception travels in the creation message; subgroupCreated uses it to tell a waiting
   * createSubgroup from a castSubgroupCreation.
   */
  void castCreation(DynamicSubgroupInfo info, boolean waitReception) throws MemberStateException {
    boolean cast = false;
    try {
      cast = behaviour.domainsFactory.castMessageCreateSubgroup(info, memberId, waitReception);
    } catch (Exception e) {
      sensei.util.Error.unhandledException("DOMAINS", e);
    }
    // A cast the factory refuses is taken as the member being excluded.
    if (!cast)
      throw new MemberStateException(MemberStateExceptionReason.MemberExcluded);
  }

  /**
   * Casts the creation and waits for its delivery, where this member registers the given member
   * (its subgroupCreated is only told); returns the id of the new subgroup.
   */
  public int createSubgroup(DynamicSubgroupInfo info, GroupMember member)
      throws MemberStateException, SubgroupsHandlerException {

    Trace.code("DomainGroupHandlerImpl.java -> int createSubgroup ( DynamicSubgroupInfo info , GroupMember member )");

    checkDynamicSubgroups();
    // creationLock lets one creation at a time use creationMember; it is taken before this, and
    // the wait below releases only this, so a delivery can run subgroupCreated while the creator
    // waits but a second createSubgroup cannot overwrite creationMember.
    synchronized (creationLock) {
      synchronized (this) {
        creationMember = member;
        // Reset before casting, so the loop only ends on this creation's delivery or on exclusion.
        createdSubgroupId = 0;
      }
      try {
        castCreation(info, true);
        synchronized (this) {
          // Woken by subgroupCreated setting the id or by excludedFromGroup changing the state;
          // interrupts are ignored and the loop waits again.
          while ((createdSubgroupId == 0) && (memberState == JOINED))
            try {
              wait();
            } catch (InterruptedException e) {
            }
          // Still 0 after the loop means the wait ended because the member left JOINED.
          if (createdSubgroupId == 0)
            throw new MemberStateException(MemberStateExceptionReason.MemberExcluded);
          return createdSubgroupId;
        }
      } finally {
        // Cleared on every exit, so a delivery of this creation that arrives after an exclusion
        // finds creationMember null and registers what the DynamicSubgroupsUser's subgroupCreated
        // returns.
        synchronized (this) {
          creationMember = null;
        }
      }
    }
  }

  /**
   * Casts the removal, which every member applies on its delivery.
   */
  public boolean removeSubgroup(int id, DynamicSubgroupInfo info)
      throws MemberStateException, SubgroupsHandlerException {

    Trace.code("DomainGroupHandlerImpl.java -> boolean removeSubgroup ( int id , DynamicSubgroupInfo info )");

    checkDynamicSubgroups();
    // Ids below FIRST_DYNAMIC_SUBGROUP_ID belong to static subgroups, which cannot be removed; the
    // answer is whether the removal was cast, and false if the factory throws.
    if (id < BehaviourOnTransferImpl.FIRST_DYNAMIC_SUBGROUP_ID)
      throw new SubgroupsHandlerException(SubgroupsHandlerExceptionReason.NotDynamicSubgroup);
    boolean ret = false;
    try {
      ret = behaviour.domainsFactory.castMessageRemoveSubgroup(id, info);
    } catch (Exception e) {
      sensei.util.Error.unhandledException("DOMAINS", e);
    }
    return ret;
  }

  /**
   * A creation delivered, with the id it gets: the creator registers the member of its waiting
   * createSubgroup, or else the one subgroupCreated returns; the other members the one
   * acceptSubgroup returns. null: no subgroup on this member.
   */
  void subgroupCreated(int id, MessageCreateSubgroup message) {

    Trace.code("DomainGroupHandlerImpl.java -> void subgroupCreated ( int id , MessageCreateSubgroup message )");

    // Without a DynamicSubgroupsUser every creation is ignored, own ones included.
    if (!domainsUser.supportsDynamicBehaviour())
      return;
    // A creation cast by another member is handled as an acceptance.
    if (message.creatorId != memberId) {
      subgroupAccepted(id, message.info);
      return;
    }
    // The DynamicSubgroupsUser is told even when a createSubgroup waits; its answer is then
    // replaced below.
    GroupMember member = domainsUser.subgroupCreated(memberId, id, message.info);
    boolean waiting;
    synchronized (this) {
      // Example: createSubgroup casts with waitReception true and waits, so on delivery
      // creationMember is non-null and is registered; a castSubgroupCreation delivery has
      // waitReception false and registers the user's member instead.
      waiting = message.waitReception && (creationMember != null);
      if (waiting)
        member = creationMember;
    }
    registerDynamicSubgroup(id, member, message.info);
    // The id is stored and the waiter woken only after registration, so createSubgroup returns
    // after the member's registration has been attempted.
    if (waiting)
      synchronized (this) {
        creationMember = null;
        createdSubgroupId = id;
        notifyAll();
      }
  }

  /**
   * A subgroup created by another member, or existing when this member joined.
   */
  void subgroupAccepted(int id, DynamicSubgroupInfo info) {

    Trace.code("DomainGroupHandlerImpl.java -> void subgroupAccepted ( int id , DynamicSubgroupInfo info )");

    // The DynamicSubgroupsUser decides through acceptSubgroup which member, if any, this member
    // contributes.
    if (domainsUser.supportsDynamicBehaviour())
      registerDynamicSubgroup(id, domainsUser.acceptSubgroup(id, info), info);
  }

  void registerDynamicSubgroup(int id, GroupMember member, DynamicSubgroupInfo info) {
    // A null member means this member hosts no part of the subgroup: nothing is registered; a
    // SubgroupException goes to the behaviour and a SubgroupsHandlerException is only reported.
    if (member != null)
      try {
        subgroupsManager.registerSubgroup(id, createSTGroupMember(member), info);
      } catch (SubgroupException e) {
        behaviour.subgroupError(e);
      } catch (SubgroupsHandlerException e) {
        sensei.util.Error.unhandledException("DOMAINS", e);
      }
  }

  /**
   * A removal delivered: the subgroup, if registered here, is excluded from the group and
   * unregistered, and the DynamicSubgroupsUser told.
   */
  void subgroupRemoved(int remover, MessageRemoveSubgroup message) {

    Trace.code("DomainGroupHandlerImpl.java -> void subgroupRemoved ( int remover , MessageRemoveSubgroup message )");

    // A removal of a subgroup not registered here is ignored entirely: the DynamicSubgroupsUser is
    // not told either.
    if (!subgroupsManager.containsSubgroup(message.subgroupToRemove))
      return;
    try {
      subgroupsManager.unregisterSubgroup(message.subgroupToRemove);
    } catch (SubgroupException e) {
      behaviour.subgroupError(e);
    }
    // The DynamicSubgroupsUser, if any, is told after the unregistration, with the remover's id.
    if (domainsUser.supportsDynamicBehaviour())
      domainsUser.subgroupRemoved(remover, message.subgroupToRemove, message.info);
  }

  // --------------------------------------------------------
  // TransactionsHandler: the transfer behaviour in force decides
  // --------------------------------------------------------
  public void startTransaction(Monitor newMonitor)
      throws MonitorException, TransactionException, MemberStateException {

    Trace.code("DomainGroupHandlerImpl.java -> void startTransaction ( Monitor newMonitor )");

    // Transactions need a joined member; the behaviour then handles the Monitor.
    checkJoined();
    behaviour.startTransaction(newMonitor);
  }

  public void endTransaction()
      throws MonitorException, TransactionException, MemberStateException {

    Trace.code("DomainGroupHandlerImpl.java -> void endTransaction ( )");

    checkJoined();
    behaviour.endTransaction();
  }

  // --------------------------------------------------------
  // PropertiesHandler: the own properties are set before joining too, and go to the group with
  // the sync; once joined, each change is cast to the group
  // --------------------------------------------------------
  public void enableProperties() throws MemberStateException {

    Trace.code("DomainGroupHandlerImpl.java -> void enableProperties ( )");

    // The check and the creation share one lock, so concurrent calls create a single manager;
    // after joining it is refused, since memberAccepted has already handed the manager to the
    // behaviour.
    synchronized (this) {
      checkNotJoined();
      if (propertyManager == null)
        propertyManager = new PropertyManager();
    }
  }

  public boolean arePropertiesEnabled() {
    return propertyManager != null;
  }

  /**
   * Every properties call goes through here, which throws PropertiesDisabledException until
   * enableProperties has run.
   */
  synchronized PropertyManager getPropertyManager() throws PropertiesDisabledException {
    if (propertyManager == null)
      throw new PropertiesDisabledException();
    return propertyManager;
  }

  /**
   * Once joined, the own properties are cast to the group, whole, after each change.
   */
  void castProperties(PropertyManager manager) {

    Trace.code("DomainGroupHandlerImpl.java -> void castProperties ( PropertyManager manager )");

    // The behaviour is copied under the lock and the cast made outside it; before joining nothing
    // is cast.
    BehaviourOnTransferImpl theBehaviour;
    synchronized (this) {
      if (memberState != JOINED)
        return;
      theBehaviour = behaviour;
    }
    try {
      // The whole current property set is cast, not only the change just made.
      theBehaviour.domainsFactory.castMessageMemberProperties(manager.getProperties());
    } catch (Exception e) {
      sensei.util.Error.unhandledException("DOMAINS", e);
    }
  }

  public void setPropertiesListener(PropertiesListener listener)
      throws PropertiesDisabledException {

    Trace.code("DomainGroupHandlerImpl.java -> void setPropertiesListener ( PropertiesListener listener )");

    // Called only for its check: the listener can be set only once properties are enabled.
    getPropertyManager();
    domainsUser.setPropertiesListener(listener);
  }

  public void setProperties(Property[] props)
      throws MemberStateException, PropertiesDisabledException {

    Trace.code("DomainGroupHandlerImpl.java -> void setProperties ( Property [ ] props )");

    // Disabled properties are reported before the member state; the flag true is what sets
    // setProperties apart from addProperties.
    PropertyManager manager = getPropertyManager();
    checkNotExcluded();
    manager.setOwnProperties(props, true);
    castProperties(manager);
  }

  public void addProperties(Property[] props)
      throws MemberStateException, PropertiesDisabledException {

    Trace.code("DomainGroupHandlerImpl.java -> void addProperties ( Property [ ] props )");

    PropertyManager manager = getPropertyManager();
    checkNotExcluded();
    // Same path as setProperties with the flag false.
    manager.setOwnProperties(props, false);
    castProperties(manager);
  }

  public void removeProperties(Property[] props)
      throws MemberStateException, PropertiesDisabledException {

    Trace.code("DomainGroupHandlerImpl.java -> void removeProperties ( Property [ ] props )");

    PropertyManager manager = getPropertyManager();
    checkNotExcluded();
    // After the removal the remaining set is cast whole, as for the other changes.
    manager.removeOwnProperties(props);
    castProperties(manager);
  }

  /**
   * An empty value if the member has no such property: a CORBA string is never null.
   */
  public String getProperty(String key) throws PropertiesDisabledException {

    Trace.code("DomainGroupHandlerImpl.java -> String getProperty ( String key )");

    // Reads the own properties, allowed before joining too.
    String value = PropertyManager.getProperty(getPropertyManager().getProperties(), key);
    return value == null ? "" : value;
  }

  public Property[] getProperties() throws PropertiesDisabledException {

    Trace.code("DomainGroupHandlerImpl.java -> Property [ ] getProperties ( )");

    return getPropertyManager().getProperties();
  }

  public String getMemberProperty(int member, String key)
      throws MemberStateException, PropertiesDisabledException {

    Trace.code("DomainGroupHandlerImpl.java -> String getMemberProperty ( int member , String key )");

    // Other members' properties are known only once joined; an absent key gives "" here as well.
    PropertyManager manager = getPropertyManager();
    checkJoined();
    String value = PropertyManager.getProperty(manager.getMemberProperties(member), key);
    return value == null ? "" : value;
  }

  public Property[] getMemberProperties(int member)
      throws MemberStateException, PropertiesDisabledException {

    Trace.code("DomainGroupHandlerImpl.java -> Property [ ] getMemberProperties ( int member )");

    PropertyManager manager = getPropertyManager();
    checkJoined();
    return manager.getMemberProperties(member);
  }

  public MemberProperties[] getPropertyForAllMembers(String key)
      throws MemberStateException, PropertiesDisabledException {

    Trace.code("DomainGroupHandlerImpl.java -> MemberProperties [ ] getPropertyForAllMembers ( String key )");

    PropertyManager manager = getPropertyManager();
    checkJoined();
    // Gathers one key across the members the PropertyManager knows.
    return manager.getPropertyForAllMembers(key);
  }

  public MemberProperties[] getAllProperties()
      throws MemberStateException, PropertiesDisabledException {

    Trace.code("DomainGroupHandlerImpl.java -> MemberProperties [ ] getAllProperties ( )");

    PropertyManager manager = getPropertyManager();
    checkJoined();
    // Every member's properties as kept by the PropertyManager, again only while joined.
    return manager.getAllProperties();
  }
}
