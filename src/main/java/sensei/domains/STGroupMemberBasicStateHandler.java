/*
 * Each method first traces its entry with Trace.code and then hands the call, with its arguments
 * unchanged, to the wrapped member. The phase holders it passes on are the same objects the tasks
 * of SubgroupsTasks read back afterwards, so whatever phase the member stores in them becomes the
 * subgroup's new phase. STGroupMemberStateHandler reuses all of this forwarding and overrides only
 * the calls that resume a transfer.
 */
package sensei.domains;

import sensei.middleware.domains.BasicStateHandler;
import sensei.middleware.domains.PhaseCoordination;
import sensei.middleware.domains.PhaseCoordinationHolder;
import sensei.middleware.domains.State;
import sensei.middleware.domains.StateTransferType;
import sensei.middleware.gms.GroupHandler;
import sensei.middleware.gms.GroupMember;
import sensei.middleware.gms.Message;
import sensei.middleware.gms.View;

/**
 * Wraps a BasicStateHandler member, whose state moves in the phases the member itself decides.
 * It cannot resume a transfer: on the joining side syncTransfer and interruptTransfer leave the
 * phase as it is, and on the coordinator continueTransfer starts the transfer again.
 */
class STGroupMemberBasicStateHandler extends STGroupMember {

  /**
   * Typed as BasicStateHandler so that the subclass can pass a StateHandler here as well. It is
   * null after freeResources, so no forwarding method may be called after that.
   */
  BasicStateHandler groupMember;

  public STGroupMemberBasicStateHandler(BasicStateHandler theGroupMember) {

    Trace.code("STGroupMemberBasicStateHandler.java -> " +
        "STGroupMemberBasicStateHandler ( BasicStateHandler groupMember )");

    groupMember = theGroupMember;
  }

  public GroupMember getGroupMember() {
    return (groupMember);
  }

  /**
   * Constant for both wrappers: the subclass does not override it, so every state handler takes
   * part in a transfer.
   */
  public boolean needsTransfer() {
    return (true);
  }

  /**
   * The subclass overrides this, so the type is what tells the two wrappers apart.
   */
  public StateTransferType getStateTransferType() {
    return (StateTransferType.STT_BasicStateHandler);
  }

  /**
   * The subclass also clears its own typed reference to the same member.
   */
  public void freeResources() {
    groupMember = null;
  }

  public void processPTPMessage(int sender, Message msg) throws Exception {

    Trace.code("STGroupMemberBasicStateHandler.java -> " +
        "void processPTPMessage ( int sender , Message msg )");

    groupMember.processPTPMessage(sender, msg);
  }

  public void processCastMessage(int sender, Message msg) throws Exception {

    Trace.code("STGroupMemberBasicStateHandler.java -> " +
        "void processCastMessage ( int sender , Message msg )");

    groupMember.processCastMessage(sender, msg);
  }

  public void memberAccepted(int identity, GroupHandler groupHandler, View theView)
      throws Exception {

    Trace.code("STGroupMemberBasicStateHandler.java -> " +
        "void memberAccepted ( int identity , GroupHandler handler , " +
        "View theView )");

    groupMember.memberAccepted(identity, groupHandler, theView);
  }

  public void changingView() throws Exception {

    Trace.code("STGroupMemberBasicStateHandler.java -> " +
        "void changingView ( )");

    groupMember.changingView();
  }

  public void installView(View theView) throws Exception {

    Trace.code("STGroupMemberBasicStateHandler.java -> " +
        "void installView ( View theView )");

    groupMember.installView(theView);
  }

  public void excludedFromGroup() throws Exception {

    Trace.code("STGroupMemberBasicStateHandler.java -> " +
        "void excludedFromGroup ( )");

    groupMember.excludedFromGroup();
  }

  public void assumeState() throws Exception {

    Trace.code("STGroupMemberBasicStateHandler.java -> " +
        "void assumeState ( )");

    groupMember.assumeState();
  }

  /**
   * StartTransferTask passes a one-element array that it reuses and overwrites on its next set, so
   * the member receives that shared array as it is.
   */
  public void startTransfer(int[] newMembers,
      PhaseCoordinationHolder phase) throws Exception {

    Trace.code("STGroupMemberBasicStateHandler.java -> " +
        "void startTransfer ( int [ ] joiningMembers , " +
        "PhaseCoordinationHolder phase )");

    groupMember.startTransfer(newMembers, phase);
  }

  /**
   * Whatever phase the member leaves in the holder is stored next to the returned state by
   * GetStateTask.
   */
  public State getState(PhaseCoordinationHolder phase) throws Exception {

    Trace.code("STGroupMemberBasicStateHandler.java -> " +
        "State getState ( PhaseCoordinationHolder phase )");

    return (groupMember.getState(phase));
  }

  public void setState(State theState,
      PhaseCoordination phase) throws Exception {

    Trace.code("STGroupMemberBasicStateHandler.java -> " +
        "void setState ( State s , PhaseCoordination phase )");

    groupMember.setState(theState, phase);
  }

  /**
   * The member gets no holder here, so its phase is left as it was before the call.
   */
  public void stopTransfer(int[] newMembers,
      boolean transferFinished) throws Exception {

    Trace.code("STGroupMemberBasicStateHandler.java -> " +
        "void stopTransfer ( int [ ] joiningMembers , boolean transferFinished )");

    groupMember.stopTransfer(newMembers, transferFinished);
  }

  /**
   * The member is not called, so coordinatorMemberId goes unused and SyncTransferTask reads back
   * the same phase it wrapped.
   */
  public void syncTransfer(int coordinatorMemberId,
      PhaseCoordinationHolder phase) throws Exception {

    Trace.code("STGroupMemberBasicStateHandler.java -> " +
        "void syncTransfer ( int coordinator , PhaseCoordinationHolder phase )");
  }

  /**
   * Only traces; InterruptTransferTask gets back the phase it put in the holder.
   */
  public void interruptTransfer(PhaseCoordinationHolder phase) throws Exception {

    Trace.code("STGroupMemberBasicStateHandler.java -> " +
        "void interruptTransfer ( PhaseCoordinationHolder phase )");
  }

  /**
   * coord receives the phase the restarted transfer writes, while joining is never read.
   */
  public void continueTransfer(int[] newMembers,
      PhaseCoordinationHolder coord, PhaseCoordination joining) throws Exception {

    Trace.code("STGroupMemberBasicStateHandler.java -> " +
        "void continueTransfer ( int [ ] joiningMembers , " +
        "PhaseCoordinationHolder coordinator , PhaseCoordination joining )");

    // The member cannot resume where the joining member stopped: the transfer starts again.
    groupMember.startTransfer(newMembers, coord);
  }
}
