/*
 * Each task object wraps one method of STGroupMember, so the manager can run the same loop over
 * all subgroups for any call. StateTransferTasks also get the subgroup's id and current phase.
 * Those that need a holder wrap the phase in a new PhaseCoordinationHolder, pass it on and return
 * holder.value, while StopTransferTask and SendStateTask return the phase unchanged. Arguments
 * live in fields of the task instances, so a round must end before the arguments for the next one
 * are set. GetStateTask also collects results, which are read with getState and dropped with
 * reset.
 */
package sensei.domains;

import java.util.HashMap;
import java.util.Map;

import sensei.middleware.domains.PhaseCoordination;
import sensei.middleware.domains.PhaseCoordinationHolder;
import sensei.middleware.domains.State;
import sensei.middleware.domains.SubgroupState;
import sensei.middleware.gms.GroupHandler;
import sensei.middleware.gms.Message;
import sensei.middleware.gms.View;
import sensei.util.IntWrapper;

/**
 * The calls SubgroupsManager makes on its subgroups, each one as a task object applied to every
 * subgroup in turn. Tasks that take arguments are reused: their arguments are set before each
 * round, under the monitor of the manager. A Task calls a subgroup; a StateTransferTask calls it
 * with its phase of the transfer and returns the new phase.
 */
class SubgroupsTasks {

  /**
   * Used for calls that carry no phase; any exception the subgroup throws goes up to the caller of
   * call.
   */
  abstract class Task {
    abstract void call(STGroupMember subgroup) throws Exception;
  }

  /**
   * id is the key used to look up and store per-subgroup data in the tasks' maps; the returned
   * phase is the subgroup's phase after the call.
   */
  abstract class StateTransferTask {
    abstract PhaseCoordination call(IntWrapper id, STGroupMember subgroup,
        PhaseCoordination phase) throws Exception;
  }

  PostMemberAcceptanceTask postMemberAcceptanceTask;
  PostMemberExpulsionTask postMemberExpulsionTask;
  ChangeViewTask changeViewTask;
  InstallViewTask installViewTask;
  SendMessageTask sendMessageTask;
  CastMessageTask castMessageTask;
  StartTransferTask startTransferTask;
  StopTransferTask stopTransferTask;
  SyncTransferTask syncTransferTask;
  InterruptTransferTask interruptTransferTask;
  ContinueTransferTask continueTransferTask;
  GetStateTask getStateTask;
  SendStateTask sendStateTask;

  public SubgroupsTasks() {
    Trace.code("SubgroupsTasks.java -> SubgroupsTasks ( )");
    // postMemberAcceptanceTask stays null until memberAccepted
    postMemberExpulsionTask = new PostMemberExpulsionTask();
    changeViewTask = new ChangeViewTask();
    installViewTask = new InstallViewTask();
    sendMessageTask = new SendMessageTask();
    castMessageTask = new CastMessageTask();
    startTransferTask = new StartTransferTask();
    stopTransferTask = new StopTransferTask();
    syncTransferTask = new SyncTransferTask();
    interruptTransferTask = new InterruptTransferTask();
    continueTransferTask = new ContinueTransferTask();
    getStateTask = new GetStateTask();
    sendStateTask = new SendStateTask();
  }

  /**
   * Drops every task and the views, messages and states they hold; no task can be used after this.
   */
  public void freeResources() {
    Trace.code("SubgroupsTasks.java -> void freeResources ( )");
    postMemberAcceptanceTask = null;
    postMemberExpulsionTask = null;
    changeViewTask = null;
    installViewTask = null;
    sendMessageTask = null;
    castMessageTask = null;
    startTransferTask = null;
    stopTransferTask = null;
    syncTransferTask = null;
    interruptTransferTask = null;
    continueTransferTask = null;
    getStateTask = null;
    sendStateTask = null;
  }

  /**
   * Identity and group handler are fixed when the member is accepted; set changes only the view
   * between rounds.
   */
  class PostMemberAcceptanceTask extends Task {
    int memberId;
    GroupHandler groupHandler;
    View view;

    PostMemberAcceptanceTask(int memberId, GroupHandler groupHandler, View view) {
      this.memberId = memberId;
      this.groupHandler = groupHandler;
      this.view = view;
    }

    void set(View view) {
      this.view = view;
    }

    void call(STGroupMember subgroup) throws Exception {
      subgroup.memberAccepted(memberId, groupHandler, view);
    }
  }

  class PostMemberExpulsionTask extends Task {
    void call(STGroupMember subgroup) throws Exception {
      subgroup.excludedFromGroup();
    }
  }

  class AssumeStateTask extends Task {
    void call(STGroupMember subgroup) throws Exception {
      subgroup.assumeState();
    }
  }

  class ChangeViewTask extends Task {
    void call(STGroupMember subgroup) throws Exception {
      subgroup.changingView();
    }
  }

  class InstallViewTask extends Task {
    View view;

    void set(View view) {
      this.view = view;
    }

    void call(STGroupMember subgroup) throws Exception {
      subgroup.installView(view);
    }
  }

  class SendMessageTask extends Task {
    int sender;
    Message message;

    void set(int sender, Message message) {
      this.sender = sender;
      this.message = message;
    }

    void call(STGroupMember subgroup) throws Exception {
      subgroup.processPTPMessage(sender, message);
    }
  }

  /**
   * Inherits sender, message and set from SendMessageTask; only the subgroup method it calls
   * differs.
   */
  class CastMessageTask extends SendMessageTask {
    void call(STGroupMember subgroup) throws Exception {
      subgroup.processCastMessage(sender, message);
    }
  }

  class StartTransferTask extends StateTransferTask {
    /**
     * Written in place by set, so every subgroup in a round gets the same array object and sees
     * its content change on the next set.
     */
    int[] joiningMembers = new int[1];

    void set(int joiningMember) {
      joiningMembers[0] = joiningMember;
    }

    PhaseCoordination call(IntWrapper id, STGroupMember subgroup,
        PhaseCoordination phase) throws Exception {
      // A fresh holder for each subgroup, so a phase written by one subgroup never reaches the
      // next.
      PhaseCoordinationHolder holder = new PhaseCoordinationHolder(phase);
      subgroup.startTransfer(joiningMembers, holder);
      return holder.value;
    }
  }

  class StopTransferTask extends StateTransferTask {
    int[] joiningMembers;
    boolean transferFinished;

    void set(int[] joiningMembers, boolean transferFinished) {
      this.joiningMembers = joiningMembers;
      this.transferFinished = transferFinished;
    }

    PhaseCoordination call(IntWrapper id, STGroupMember subgroup,
        PhaseCoordination phase) throws Exception {
      // stopTransfer takes no holder, so the phase passes through unchanged.
      subgroup.stopTransfer(joiningMembers, transferFinished);
      return phase;
    }
  }

  class SyncTransferTask extends StateTransferTask {
    int coordinator;

    void set(int coordinator) {
      this.coordinator = coordinator;
    }

    PhaseCoordination call(IntWrapper id, STGroupMember subgroup,
        PhaseCoordination phase) throws Exception {
      PhaseCoordinationHolder holder = new PhaseCoordinationHolder(phase);
      subgroup.syncTransfer(coordinator, holder);
      return holder.value;
    }
  }

  class InterruptTransferTask extends StateTransferTask {
    PhaseCoordination call(IntWrapper id, STGroupMember subgroup,
        PhaseCoordination phase) throws Exception {
      PhaseCoordinationHolder holder = new PhaseCoordinationHolder(phase);
      subgroup.interruptTransfer(holder);
      return holder.value;
    }
  }

  /**
   * joiningCoordinations holds, by subgroup id, the phase the joining member reported in its
   * MessageC.
   */
  class ContinueTransferTask extends StateTransferTask {
    int[] joiningMembers;
    Map joiningCoordinations;

    void set(int[] joiningMembers, Map joiningCoordinations) {
      this.joiningMembers = joiningMembers;
      this.joiningCoordinations = joiningCoordinations;
    }

    PhaseCoordination call(IntWrapper id, STGroupMember subgroup,
        PhaseCoordination phase) throws Exception {
      PhaseCoordinationHolder holder = new PhaseCoordinationHolder(phase);
      // A subgroup with no entry in joiningCoordinations gets null as the joining member's phase.
      subgroup.continueTransfer(joiningMembers, holder,
          (PhaseCoordination) joiningCoordinations.get(id));
      return holder.value;
    }
  }

  /**
   * Gathers, by subgroup id, the SubgroupState of every subgroup called: its state and the phase
   * it returned.
   */
  class GetStateTask extends StateTransferTask {
    /**
     * Keyed by the IntWrapper object the manager passes to call.
     */
    Map states = new HashMap();

    /**
     * Replaces the map instead of clearing it, so a map already returned by getState keeps its
     * entries.
     */
    void reset() {
      states = new HashMap();
    }

    Map getState() {
      return states;
    }

    PhaseCoordination call(IntWrapper id, STGroupMember subgroup,
        PhaseCoordination phase) throws Exception {
      PhaseCoordinationHolder holder = new PhaseCoordinationHolder(phase);
      State state = subgroup.getState(holder);
      // The SubgroupState records id.i, the state and the phase the subgroup left in the holder;
      // that same phase is also returned.
      states.put(id, new SubgroupState(id.i, state, holder.value));
      return holder.value;
    }
  }

  /**
   * The state map holds, by subgroup id, the State received for that subgroup.
   */
  class SendStateTask extends StateTransferTask {
    Map state;

    void setState(Map state) {
      this.state = state;
    }

    PhaseCoordination call(IntWrapper id, STGroupMember subgroup,
        PhaseCoordination phase) throws Exception {
      // A subgroup with no entry in the map gets a null State. The phase is passed directly, with
      // no holder, and returned unchanged.
      subgroup.setState((State) state.get(id), phase);
      return phase;
    }
  }
}
