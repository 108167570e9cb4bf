/*
 * Adapts a Checkpointable group member to the STGroupMember interface used by the domains layer.
 * Membership and message callbacks are passed straight to the wrapped member, while state transfer
 * is cut down to one step. getState reports endedPhase and every other phase callback reports
 * startPhase, so the whole state moves in one getState/setState exchange, and setState asserts it
 * receives a finished phase. When the member also narrows to ExtendedCheckpointable, that choice
 * sets the reported transfer type and lets assumeState reach it.
 */
package sensei.domains;

import sensei.middleware.domains.Checkpointable;
import sensei.middleware.domains.DomainsNarrower;
import sensei.middleware.domains.ExtendedCheckpointable;
import sensei.middleware.domains.PhaseCoordination;
import sensei.middleware.domains.PhaseCoordinationHolder;
import sensei.middleware.domains.State;
import sensei.middleware.domains.StateTransferType;
import sensei.middleware.gms.GroupHandler;
import sensei.middleware.gms.GroupMember;
import sensei.middleware.gms.Message;
import sensei.middleware.gms.View;
import sensei.util.Debug;

class STGroupMemberCheckpointable extends STGroupMember {

  /**
   * The wrapped member, which receives every GMS callback and the getState/setState calls; once
   * freeResources clears it, any further forwarded call throws NullPointerException.
   */
  Checkpointable groupMember;
  /**
   * Non-null only when the narrowing in the constructor succeeded; it decides the transfer type
   * and gates assumeState.
   */
  ExtendedCheckpointable extendedGroupMember;
  StateTransferType stateTransferType;

  /**
   * Static, so every instance hands out the same two phase objects: endedPhase from getState,
   * startPhase from the other phase callbacks.
   */
  static PhaseCoordination endedPhase = new PhaseCoordinationImpl(true);
  static PhaseCoordination startPhase = new PhaseCoordinationImpl(false);

  public STGroupMemberCheckpointable(Checkpointable theGroupMember) {

    Trace.code("STGroupMemberCheckpointable.java -> " +
        "STGroupMemberCheckpointable ( Checkpointable groupMember )");

    groupMember = theGroupMember;
    // The narrowing result picks the type below: a null result gives STT_Checkpointable, anything
    // else STT_ExtendedCheckpointable.
    extendedGroupMember = DomainsNarrower.toExtendedCheckpointable(groupMember);
    stateTransferType = extendedGroupMember == null
        ? StateTransferType.STT_Checkpointable
        : StateTransferType.STT_ExtendedCheckpointable;
  }

  public GroupMember getGroupMember() {
    return (groupMember);
  }

  /**
   * Always true, because a checkpointable member holds state that must be transferred.
   */
  public boolean needsTransfer() {
    return (true);
  }

  public StateTransferType getStateTransferType() {
    return (stateTransferType);
  }

  /**
   * Only the plain reference is cleared; extendedGroupMember still points at the same object.
   */
  public void freeResources() {
    groupMember = null;
  }

  public void processPTPMessage(int sender, Message msg) throws Exception {

    Trace.code("STGroupMemberCheckpointable.java -> " +
        "void processPTPMessage ( int sender , Message msg )");

    groupMember.processPTPMessage(sender, msg);
  }

  public void processCastMessage(int sender, Message msg) throws Exception {

    Trace.code("STGroupMemberCheckpointable.java -> " +
        "void processCastMessage ( int sender , Message msg )");

    groupMember.processCastMessage(sender, msg);
  }

  public void memberAccepted(int identity, GroupHandler groupHandler, View theView)
      throws Exception {

    Trace.code("STGroupMemberCheckpointable.java -> " +
        "void memberAccepted ( int identity , GroupHandler handler , " +
        "View theView )");

    groupMember.memberAccepted(identity, groupHandler, theView);
  }

  public void changingView() throws Exception {

    Trace.code("STGroupMemberCheckpointable.java -> " +
        "void changingView ( )");

    groupMember.changingView();
  }

  public void installView(View theView) throws Exception {

    Trace.code("STGroupMemberCheckpointable.java -> " +
        "void installView ( View theView )");

    groupMember.installView(theView);
  }

  public void excludedFromGroup() throws Exception {

    Trace.code("STGroupMemberCheckpointable.java -> " +
        "void excludedFromGroup ( )");

    groupMember.excludedFromGroup();
  }

  public void assumeState() throws Exception {

    Trace.code("STGroupMemberCheckpointable.java -> " +
        "void assumeState ( )");

    // A plain Checkpointable has no assumeState hook, so for it the call only traces.
    if (extendedGroupMember != null)
      extendedGroupMember.assumeState();
  }

  public void startTransfer(int[] newMembers,
      PhaseCoordinationHolder phase) throws Exception {

    Trace.code("STGroupMemberCheckpointable.java -> " +
        "void startTransfer ( int [ ] joiningMembers , " +
        "PhaseCoordinationHolder phase )");

    // No work is done at this step; filling the holder with startPhase reports the transfer as not
    // yet finished.
    phase.value = startPhase;
  }

  public State getState(PhaseCoordinationHolder phase) throws Exception {

    Trace.code("STGroupMemberCheckpointable.java -> " +
        "State getState ( PhaseCoordinationHolder phase )");

    // Marking the phase as ended states that this single getState result is the complete state,
    // which is what setState checks for.
    phase.value = endedPhase;
    return (groupMember.getState());
  }

  public void setState(State theState,
      PhaseCoordination phase) throws Exception {

    Trace.code("STGroupMemberCheckpointable.java -> " +
        "void setState ( State s , PhaseCoordination phase )");

    // Because getState always hands out endedPhase, a phase arriving here should have
    // transferFinished set, and the assertion checks this before the state is applied.
    Debug.assert_(phase.transferFinished, "DOMAINS",
        "STGroupMemberCheckpointable::setState::1");
    groupMember.setState(theState);
  }

  /**
   * No per-transfer data is kept, so there is nothing to release, whether or not the transfer
   * finished.
   */
  public void stopTransfer(int[] newMembers,
      boolean transferFinished) throws Exception {

    Trace.code("STGroupMemberCheckpointable.java -> " +
        "void stopTransfer ( int [ ] joiningMembers , boolean transferFinished )");
  }

  public void syncTransfer(int coordinatorMemberId,
      PhaseCoordinationHolder phase) throws Exception {

    Trace.code("STGroupMemberCheckpointable.java -> " +
        "void syncTransfer ( int coordinator , PhaseCoordinationHolder phase )");

    // As in startTransfer, the holder is given startPhase and no state moves at this step.
    phase.value = startPhase;
  }

  public void interruptTransfer(PhaseCoordinationHolder phase) throws Exception {

    Trace.code("STGroupMemberCheckpointable.java -> " +
        "void interruptTransfer ( PhaseCoordinationHolder phase )");

    phase.value = startPhase;
  }

  public void continueTransfer(int[] newMembers,
      PhaseCoordinationHolder coord, PhaseCoordination joining) throws Exception {

    Trace.code("STGroupMemberCheckpointable.java -> " +
        "void continueTransfer ( int [ ] joiningMembers , " +
        "PhaseCoordinationHolder coordinator , PhaseCoordination joining )");

    // Only the coordinator holder is filled; the joining phase argument is not read.
    coord.value = startPhase;
  }
}
