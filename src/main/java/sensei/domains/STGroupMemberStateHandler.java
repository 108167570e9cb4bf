/*
 * Extends the basic wrapper by keeping the member twice: as a BasicStateHandler in the superclass
 * for the shared forwarding, and as a StateHandler here for the three calls that resume a
 * transfer. freeResources clears both references. All other calls use the inherited forwarding
 * unchanged.
 */
package sensei.domains;

import sensei.middleware.domains.PhaseCoordination;
import sensei.middleware.domains.PhaseCoordinationHolder;
import sensei.middleware.domains.StateHandler;
import sensei.middleware.domains.StateTransferType;

/**
 * Wraps a StateHandler member: a BasicStateHandler that can also resume an interrupted transfer,
 * so syncTransfer, interruptTransfer and continueTransfer go to the member.
 */
class STGroupMemberStateHandler extends STGroupMemberBasicStateHandler {

  StateHandler stateHandler;

  public STGroupMemberStateHandler(StateHandler theGroupMember) {

    super(theGroupMember);

    Trace.code("STGroupMemberStateHandler.java -> " +
        "STGroupMemberStateHandler ( StateHandler groupMember )");

    stateHandler = theGroupMember;
  }

  /**
   * Overrides the basic type, so the domain sees this subgroup as one that can resume a transfer.
   */
  public StateTransferType getStateTransferType() {
    return (StateTransferType.STT_StateHandler);
  }

  public void freeResources() {
    super.freeResources();
    stateHandler = null;
  }

  /**
   * Unlike the basic wrapper, the member itself may write a new phase into the holder here.
   */
  public void syncTransfer(int coordinatorMemberId,
      PhaseCoordinationHolder phase) throws Exception {

    Trace.code("STGroupMemberStateHandler.java -> " +
        "void syncTransfer ( int coordinator , PhaseCoordinationHolder phase )");

    stateHandler.syncTransfer(coordinatorMemberId, phase);
  }

  public void interruptTransfer(PhaseCoordinationHolder phase) throws Exception {

    Trace.code("STGroupMemberStateHandler.java -> " +
        "void interruptTransfer ( PhaseCoordinationHolder phase )");

    stateHandler.interruptTransfer(phase);
  }

  /**
   * Both coord and the joining member's phase reach the member, which picks where the transfer
   * goes on.
   */
  public void continueTransfer(int[] newMembers,
      PhaseCoordinationHolder coord, PhaseCoordination joining) throws Exception {

    Trace.code("STGroupMemberStateHandler.java -> " +
        "void continueTransfer ( int [ ] joiningMembers , " +
        "PhaseCoordinationHolder coordinator , PhaseCoordination joining )");

    stateHandler.continueTransfer(newMembers, coord, joining);
  }
}
