/*
 * Adapts a GroupMember that has no state to the STGroupMember interface. GMS callbacks are
 * forwarded unchanged, needsTransfer answers false and the transfer type is STT_StatelessTransfer.
 * assumeState only traces. Every other state-transfer callback asserts false, because none of them
 * is meant to be reached for such a member. freeResources drops the member reference, after which
 * forwarded callbacks throw NullPointerException.
 */
package sensei.domains;

import sensei.middleware.domains.PhaseCoordination;
import sensei.middleware.domains.PhaseCoordinationHolder;
import sensei.middleware.domains.State;
import sensei.middleware.domains.StateTransferType;
import sensei.middleware.gms.GroupHandler;
import sensei.middleware.gms.GroupMember;
import sensei.middleware.gms.Message;
import sensei.middleware.gms.View;
import sensei.util.Debug;

class STGroupMemberStateless extends STGroupMember {

  GroupMember groupMember;

  public STGroupMemberStateless(GroupMember theGroupMember) {

    Trace.code("STGroupMemberStateless.java -> " +
        "STGroupMemberStateless ( GroupMember member )");

    groupMember = theGroupMember;
  }

  public GroupMember getGroupMember() {
    return (groupMember);
  }

  /**
   * False, matching the transfer callbacks below, which all assert false if reached.
   */
  public boolean needsTransfer() {
    return (false);
  }

  public StateTransferType getStateTransferType() {
    return (StateTransferType.STT_StatelessTransfer);
  }

  /**
   * After this, any forwarded callback dereferences null and throws.
   */
  public void freeResources() {
    groupMember = null;
  }

  public void processPTPMessage(int sender, Message msg) throws Exception {

    Trace.code("STGroupMemberStateless.java -> " +
        "void processPTPMessage ( int sender , Message msg )");

    groupMember.processPTPMessage(sender, msg);
  }

  public void processCastMessage(int sender, Message msg) throws Exception {

    Trace.code("STGroupMemberStateless.java -> " +
        "void processCastMessage ( int sender , Message msg )");

    groupMember.processCastMessage(sender, msg);
  }

  public void memberAccepted(int identity, GroupHandler groupHandler, View theView)
      throws Exception {

    Trace.code("STGroupMemberStateless.java -> " +
        "void memberAccepted ( int identity , GroupHandler handler , " +
        "View theView )");

    groupMember.memberAccepted(identity, groupHandler, theView);
  }

  public void changingView() throws Exception {

    Trace.code("STGroupMemberStateless.java -> " +
        "void changingView ( )");

    groupMember.changingView();
  }

  public void installView(View theView) throws Exception {

    Trace.code("STGroupMemberStateless.java -> " +
        "void installView ( View theView )");

    groupMember.installView(theView);
  }

  public void excludedFromGroup() throws Exception {

    Trace.code("STGroupMemberStateless.java -> " +
        "void excludedFromGroup ( )");

    groupMember.excludedFromGroup();
  }

  /**
   * No state is held, so there is nothing to assume and the call only traces.
   */
  public void assumeState() throws Exception {

    Trace.code("STGroupMemberStateless.java -> " +
        "void assumeState ( )");
  }

  public void startTransfer(int[] newMembers,
      PhaseCoordinationHolder phase) throws Exception {

    Trace.code("STGroupMemberStateless.java -> " +
        "void startTransfer ( int [ ] joiningMembers , " +
        "PhaseCoordinationHolder phase )");

    // The assertion fails unconditionally and is tagged with the method name, so the DOMAINS debug
    // output shows which transfer callback was wrongly reached.
    Debug.assert_(false, "DOMAINS",
        "STGroupMemberStateless::startTransfer");
  }

  public State getState(PhaseCoordinationHolder phase) throws Exception {

    Trace.code("STGroupMemberStateless.java -> " +
        "State getState ( PhaseCoordinationHolder phase )");

    Debug.assert_(false, "DOMAINS",
        "STGroupMemberStateless::getState");

    // Reached only if the failed assertion does not stop execution; the caller then gets a null
    // State.
    return (null);
  }

  public void setState(State theState,
      PhaseCoordination phase) throws Exception {

    Trace.code("STGroupMemberStateless.java -> " +
        "void setState ( State s , PhaseCoordination phase )");

    // The given state is never applied, since this member keeps none.
    Debug.assert_(false, "DOMAINS",
        "STGroupMemberStateless::setState");
  }

  public void stopTransfer(int[] newMembers,
      boolean transferFinished) throws Exception {

    Trace.code("STGroupMemberStateless.java -> " +
        "void stopTransfer ( int [ ] joiningMembers , boolean transferFinished )");

    // Neither the member list nor the transferFinished flag is read.
    Debug.assert_(false, "DOMAINS",
        "STGroupMemberStateless::stopTransfer");
  }

  public void syncTransfer(int coordinatorMemberId,
      PhaseCoordinationHolder phase) throws Exception {

    Trace.code("STGroupMemberStateless.java -> " +
        "void syncTransfer ( int coordinator , PhaseCoordinationHolder phase )");

    // Unlike the checkpointable wrapper, this one leaves the phase holder unset.
    Debug.assert_(false, "DOMAINS",
        "STGroupMemberStateless::syncTransfer");
  }

  public void interruptTransfer(PhaseCoordinationHolder phase) throws Exception {

    Trace.code("STGroupMemberStateless.java -> " +
        "void interruptTransfer ( PhaseCoordinationHolder phase )");

    // The holder is left unset here as well.
    Debug.assert_(false, "DOMAINS",
        "STGroupMemberStateless::interruptTransfer");
  }

  public void continueTransfer(int[] newMembers,
      PhaseCoordinationHolder coord, PhaseCoordination joining) throws Exception {

    Trace.code("STGroupMemberStateless.java -> " +
        "void continueTransfer ( int [ ] joiningMembers , " +
        "PhaseCoordinationHolder coordinator , PhaseCoordination joining )");

    // Neither holder is filled; the joining phase is ignored.
    Debug.assert_(false, "DOMAINS",
        "STGroupMemberStateless::continueTransfer");
  }
}
