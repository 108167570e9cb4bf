/*
 * Declares the calls the domain makes on one subgroup, covering group membership, messages and
 * each step of a state transfer. Methods that take a PhaseCoordinationHolder let the subgroup
 * replace its phase: the tasks in SubgroupsTasks wrap the current phase in a holder, make the call
 * and take holder.value as the subgroup's new phase.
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

/**
 * A subgroup of a domain as the state transfer sees it: every kind of member (stateless,
 * checkpointable, state handler) is wrapped so that the domain calls all of them the same way.
 */
abstract class STGroupMember {

  public abstract GroupMember getGroupMember();

  public abstract boolean needsTransfer();

  public abstract StateTransferType getStateTransferType();

  public abstract void freeResources();

  public abstract void processPTPMessage(int sender, Message msg) throws Exception;

  public abstract void processCastMessage(int sender, Message msg) throws Exception;

  public abstract void memberAccepted(int identity, GroupHandler groupHandler, View theView)
      throws Exception;

  public abstract void changingView() throws Exception;

  public abstract void installView(View theView) throws Exception;

  public abstract void excludedFromGroup() throws Exception;

  public abstract void assumeState() throws Exception;

  public abstract void startTransfer(int[] joiningMembers,
      PhaseCoordinationHolder phase) throws Exception;

  /**
   * Called on the coordinator; GetStateTask stores the returned state together with the phase the
   * subgroup left in the holder.
   */
  public abstract State getState(PhaseCoordinationHolder phase) throws Exception;

  public abstract void setState(State theState,
      PhaseCoordination phase) throws Exception;

  /**
   * No holder is passed here, so the phase cannot change; StopTransferTask returns the phase it
   * was given.
   */
  public abstract void stopTransfer(int[] joiningMembers,
      boolean transferFinished) throws Exception;

  public abstract void syncTransfer(int coordinator,
      PhaseCoordinationHolder phase) throws Exception;

  public abstract void interruptTransfer(PhaseCoordinationHolder phase) throws Exception;

  /**
   * coordinator holds the coordinator's own phase and may be updated. joining is the phase the
   * joining member reported for this subgroup, and is null when its map has no entry for the
   * subgroup.
   */
  public abstract void continueTransfer(int[] joiningMembers,
      PhaseCoordinationHolder coordinator, PhaseCoordination joining) throws Exception;
}
