/*
 * Tests domain group handling across several members, each with its own ORB on the loopback and an
 * ActiveGroupMember that drives a DomainGroupHandlerImpl holding two recording subgroups, 1 and 2.
 * Each Node constructor builds the ORB, registers the TestMessage value factory and both
 * subgroups, and records the node so that shutdown can take every member out of the group before
 * stopping the ORBs. group() creates the group on its first node and joins the rest one at a time,
 * each waiting until the one before has its state. The tests then cast, join late nodes, slow or
 * fail transfers, and compare what each App and User recorded.
 */
package sensei.domains;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static sensei.gms.ActiveGroupMemberTest.sleep;
import static sensei.gms.ActiveGroupMemberTest.waitFor;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.omg.CORBA.ORB;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

import sensei.gms.ActiveGroupMember;
import sensei.middleware.domains.BehaviourOnViewChanges;
import sensei.middleware.domains.CheckpointableOperations;
import sensei.middleware.domains.CheckpointablePOATie;
import sensei.middleware.domains.CoordinatorElectorPOA;
import sensei.middleware.domains.CoordinatorInformation;
import sensei.middleware.domains.DomainExpulsionReason;
import sensei.middleware.domains.DomainGroupUserPOA;
import sensei.middleware.domains.DomainMessage;
import sensei.middleware.domains.MemberStateException;
import sensei.middleware.domains.MemberStateExceptionReason;
import sensei.middleware.domains.MonitorState;
import sensei.middleware.domains.PhaseCoordination;
import sensei.middleware.domains.PhaseCoordinationHolder;
import sensei.middleware.domains.State;
import sensei.middleware.domains.StateHandlerOperations;
import sensei.middleware.domains.StateHandlerPOATie;
import sensei.middleware.gms.GroupHandler;
import sensei.middleware.gms.GroupMember;
import sensei.middleware.gms.GroupMemberHelper;
import sensei.middleware.gms.SenseiGMSMemberHelper;
import sensei.middleware.gms.Message;
import sensei.middleware.gms.View;
import sensei.util.Configuration;
import sensei.middleware.util.ORBcentral;

/**
 * Domains of members in their own ORBs on the loopback, over the GMS, with recording subgroups.
 */
public class DomainGroupHandlerImplTest
{

  /** The message the tests cast: an int for a subgroup. */
  public static class TestMessage extends DomainMessage
  {
    /**
     * Repository id under which each Node's ORB registers the factory that rebuilds TestMessage
     * values read from the wire.
     */
    static final String ID = "IDL:sensei/domains/TestMessage:1.0";
    public int value;

    /**
     * Used by that factory to make an empty instance before _read fills it.
     */
    public TestMessage() {}

    public TestMessage(int subgroup, int value)
    {
      // subgroup is inherited from DomainMessage and picks the receiving subgroup; the tests cast
      // to 1 or 2, to a dynamic id, or to 0, which castsReachTheRegisteredSubgroupsInOrder expects
      // to reach both 1 and 2.
      this.subgroup = subgroup;
      this.value = value;
    }

    public String[] _truncatable_ids()
    {
      return new String[] { ID };
    }

    public void _write(org.omg.CORBA.portable.OutputStream os)
    {
      // The inherited fields are written first and value last; _read reads in the same order, so
      // the two methods must change together.
      super._write(os);
      os.write_long(value);
    }

    public void _read(org.omg.CORBA.portable.InputStream is)
    {
      super._read(is);
      value = is.read_long();
    }
  }

  /**
   * A subgroup: its state is the list of values cast to it. As a StateHandler it sends two values
   * per phase.
   */
  static class App implements CheckpointableOperations, StateHandlerOperations
  {
    /**
     * These lists and counters are written by ORB callback threads and read by the polling test
     * thread, hence the synchronized lists and volatile fields.
     */
    List<Integer> values = Collections.synchronizedList(new ArrayList<Integer>());
    List<View> views = Collections.synchronizedList(new ArrayList<View>());
    volatile int getStates, setStates, viewsWithoutState;
    volatile boolean failOnSetState, transferAbandoned;
    volatile long slowGetState;
    /**
     * Index of the next value the phased transfer sends; startTransfer resets it for each
     * transfer.
     */
    int sent;

    public void processCastMessage(int sender, Message msg)
    {
      values.add(((TestMessage) msg).value);
    }

    public void processPTPMessage(int sender, Message msg) {}
    public void memberAccepted(int id, GroupHandler handler, View view) { views.add(view); }
    public void changingView() {}
    public void installView(View view)
    {
      views.add(view);
      // Counts views installed before any setState, that is while this member had no state; the
      // group's creator never gets setState, so every view counts for it.
      if (setStates == 0)
        viewsWithoutState++;
    }
    public void excludedFromGroup() {}
    public void assumeState() {}

    int[] array(int from, int to)
    {
      // Copies the values in [from, to); array(2, 4) on five values gives the third and fourth.
      int[] ret = new int[to - from];
      for (int i = from; i < to; i++)
        ret[i - from] = values.get(i);
      return ret;
    }

    public State getState()
    {
      getStates++;
      // slowGetState stretches the transfer so that a test can cast, join or leave while it runs.
      sleep(slowGetState);
      return MonitorFactory.createState(array(0, values.size()));
    }

    public void setState(State state)
    {
      setStates++;
      if (failOnSetState)
        throw new org.omg.CORBA.BAD_PARAM("setState");
      // The state travels in the locks field of a MonitorState built by MonitorFactory; its values
      // are appended after any the list already holds.
      for (int value : ((MonitorState) state).locks)
        values.add(value);
    }

    public void startTransfer(int[] joining, PhaseCoordinationHolder phase)
    {
      sent = 0;
      phase.value = new PhaseCoordinationImpl(false);
    }

    public State getState(PhaseCoordinationHolder phase)
    {
      // At most two values per phase: with five values the calls send [0,2), [2,4) and [4,5), and
      // only the third marks the phase finished; with no values the first call sends nothing and
      // is already finished.
      int to = Math.min(sent + 2, values.size());
      State ret = MonitorFactory.createState(array(sent, to));
      getStates++;
      sent = to;
      phase.value = new PhaseCoordinationImpl(sent == values.size());
      sleep(slowGetState);
      return ret;
    }

    public void setState(State state, PhaseCoordination phase)
    {
      // Each phase is applied as a whole checkpoint, so setStates counts phases.
      setState(state);
    }

    public void stopTransfer(int[] joining, boolean finished)
    {
      // Set once any transfer stops before its last phase, as when the coordinator leaves
      // mid-transfer; it is never cleared.
      transferAbandoned |= !finished;
    }
    public void syncTransfer(int coordinator, PhaseCoordinationHolder phase) {}
    public void interruptTransfer(PhaseCoordinationHolder phase) {}
    public void continueTransfer(int[] joining, PhaseCoordinationHolder phase, PhaseCoordination joiningPhase) {}
  }

  static class User extends DomainGroupUserPOA
  {
    volatile boolean stateObtained, assumed;
    volatile int offendingSubgroup;
    volatile DomainExpulsionReason expulsion;

    public void domainAccepted(int id) {}

    public void domainExpulsed(DomainExpulsionReason reason)
    {
      expulsion = reason;
    }

    public void stateObtained(boolean assumed)
    {
      // assumed is true on the member that took its state without receiving it, the group's
      // creator in castsReachTheRegisteredSubgroupsInOrder.
      this.assumed = assumed;
      stateObtained = true;
    }

    public void offendingSubgroup(int subgroup, String reason)
    {
      // Only the last offending subgroup is kept; the failing-transfer test expects 1.
      offendingSubgroup = subgroup;
    }
  }

  /** Elects the member with state of highest id. */
  static class Elector extends CoordinatorElectorPOA
  {
    public int getCoordinator(int member, CoordinatorInformation[] info)
    {
      // Returns the coordinator of the last entry of info; with a and b both holding state, the
      // test expects b, not a, to send it to c.
      return info[info.length - 1].coordinator;
    }
  }

  /** A domain member, its subgroups and its ORB. */
  class Node
  {
    ORB orb;
    POA poa;
    DomainGroupHandlerImpl domain;
    ActiveGroupMember member;
    User user = new User();
    App app = new App(), other = new App();

    Node(boolean stateHandler) throws Exception
    {
      Properties props = ORBcentral.getORBProperties();
      // an ORB of its own, so that the members talk through the network
      props.put("jacorb.implname", "domains" + (++orbs));
      orb = ORB.init(new String[0], props);
      ((org.omg.CORBA_2_3.ORB) orb).register_value_factory(TestMessage.ID,
          is -> is.read_value(new TestMessage()));
      poa = POAHelper.narrow(orb.resolve_initial_references("RootPOA"));
      poa.the_POAManager().activate();
      domain = new DomainGroupHandlerImpl(poa);
      // Subgroup 1 is the App either as a StateHandler, whose state goes in phases, or as a
      // Checkpointable, whose state goes whole; subgroup 2 is always a checkpointable second App.
      domain.registerSubgroup(1, reference(stateHandler ? new StateHandlerPOATie(app) : new CheckpointablePOATie(app)));
      domain.registerSubgroup(2, reference(new CheckpointablePOATie(other)));
      domain.setDomainGroupUser(user._this(orb));
      member = new ActiveGroupMember(domain.theDomainGroupHandler(), poa);
      // Recorded so that shutdown also reaches nodes that a test never joined.
      nodes.add(this);
    }

    GroupMember reference(org.omg.PortableServer.Servant servant) throws Exception
    {
      return GroupMemberHelper.narrow(poa.servant_to_reference(servant));
    }

    void join(Node group) throws Exception
    {
      // The group's ORB turns the reference into a string and this node's ORB turns it back, so
      // the join goes through this node's own ORB.
      assertTrue(member.joinGroup(SenseiGMSMemberHelper.narrow(
          orb.string_to_object(group.orb.object_to_string(group.member.getReference())))));
    }

    void cast(int subgroup, int value)
    {
      assertTrue(domain.castMessage(new TestMessage(subgroup, value)));
    }
  }

  /**
   * Gives each ORB a distinct jacorb.implname; static, so it keeps rising across tests.
   */
  static int orbs;

  List<Node> nodes = new ArrayList<Node>();

  /**
   * Builds the Configuration singleton once, from a temporary file of GMS settings and an empty
   * map; DynamicSubgroupsTest calls it as well.
   */
  @BeforeClass public static void configure() throws Exception
  {
    File file = File.createTempFile("domains", ".properties");
    file.deleteOnExit();
    FileWriter writer = new FileWriter(file);
    writer.write("gms.channelLiveness=5000\n" +
                 "gms.maxProcessMessageDelay=10000\n" +
                 "gms.tokenStoppedPeriod=10\n" +
                 "gms.tokenLostTimeout=5000\n");
    writer.close();
    Configuration.getSingleton(file.getPath(), new HashMap<String, String>());
  }

  @After public void shutdown() throws Exception
  {
    // All members leave first, then every leave is awaited, and only then are ORBs shut, so no ORB
    // stops while a member may still need it to leave.
    for (Node node : nodes)
      if (node.member.isValidGroup())
        node.member.leaveGroup();
    for (Node node : nodes)
      waitFor(() -> !node.member.isValidGroup());
    for (Node node : nodes)
      node.orb.shutdown(false);
  }

  /** A group of the given nodes, each joined once the one before has the state. */
  Node[] group(Node... group) throws Exception
  {
    // The first node creates the group and assumes its state; every later node joins through it.
    assertTrue(group[0].member.createGroup());
    waitFor(() -> group[0].user.stateObtained);
    for (int i = 1; i < group.length; i++)
    {
      group[i].join(group[0]);
      Node node = group[i];
      waitFor(() -> node.user.stateObtained);
    }
    return group;
  }

  @Test public void castsReachTheRegisteredSubgroupsInOrder() throws Exception
  {
    Node[] group = group(new Node(false), new Node(false), new Node(false));
    // Each node casts i = 0..4 to subgroups 1, 2, 1, 2, 1: three nodes give subgroup 1 nine values
    // and subgroup 2 six, and the cast to 0 adds one to each, hence 10 and 7. Each value is 10
    // times the sender's id plus i, so equal lists on all nodes show one common order.
    for (int i = 0; i < 5; i++)
      for (Node node : group)
        node.cast(i % 2 + 1, 10 * node.domain.getGroupMemberId() + i);
    group[0].cast(0, 99);
    for (Node node : group)
      waitFor(() -> node.app.values.size() == 10 && node.other.values.size() == 7);
    for (Node node : group)
    {
      assertEquals(group[0].app.values, node.app.values);
      assertEquals(group[0].other.values, node.other.values);
    }
    assertTrue(group[0].app.values.contains(99) && group[0].other.values.contains(99));
    // The creator assumed its state; the joiner received it.
    assertTrue(group[0].user.assumed);
    assertFalse(group[1].user.assumed);
    assertArrayEquals(new int[] { 1, 2 }, group[0].domain.getSubgroups());
  }

  @Test public void theBehaviourModeCannotChangeOnceJoined() throws Exception
  {
    Node[] group = group(new Node(false));
    try
    {
      // Once the member has joined, a change of behaviour mode is refused with MemberJoined.
      group[0].domain.setBehaviourMode(BehaviourOnViewChanges.StatelessMembersDoNotBelongToGroup);
      fail();
    }
    catch (MemberStateException ex)
    {
      assertEquals(MemberStateExceptionReason._MemberJoined, ex.reason.value());
    }
  }

  @Test public void aLateMemberReceivesTheCheckpointableState() throws Exception
  {
    Node[] group = group(new Node(false), new Node(false));
    // Six values from alternating senders, all to subgroup 1.
    for (int i = 0; i < 6; i++)
      group[i % 2].cast(1, i);
    waitFor(() -> group[1].app.values.size() == 6);
    Node late = new Node(false);
    // casts go on while the state is sent: none is lost or applied twice
    group[0].app.slowGetState = 300;
    late.join(group[0]);
    for (int i = 6; i < 10; i++)
      group[1].cast(1, i);
    waitFor(() -> late.user.stateObtained);
    waitFor(() -> late.app.values.size() == 10 && group[0].app.values.size() == 10);
    assertEquals(group[0].app.values, late.app.values);
    // One setState shows the checkpoint arrived whole, and the late member then counts three
    // stateful members.
    assertEquals(1, late.app.setStates);
    assertArrayEquals(new int[] { 1, 2, 3 }, late.domain.getStatefulMembers());
  }

  @Test public void aLateMemberReceivesTheStateHandlerStateInPhases() throws Exception
  {
    Node[] group = group(new Node(true));
    for (int i = 0; i < 5; i++)
      group[0].cast(1, i);
    waitFor(() -> group[0].app.values.size() == 5);
    Node late = new Node(true);
    late.join(group[0]);
    waitFor(() -> late.user.stateObtained);
    assertEquals(group[0].app.values, late.app.values);
    // Five values at two per phase give three phases, hence three setState calls.
    assertEquals(3, late.app.setStates);
  }

  @Test public void aCoordinatorLeavingMidTransferStopsItAndAnotherSendsTheState() throws Exception
  {
    Node[] group = group(new Node(true), new Node(true));
    for (int i = 0; i < 5; i++)
      group[0].cast(1, i);
    waitFor(() -> group[1].app.values.size() == 5);
    Node late = new Node(true);
    // The slow getState keeps the transfer going; waiting for the getState count to rise makes the
    // leave happen while it runs.
    group[0].app.slowGetState = 1000;
    int getStates = group[0].app.getStates;
    late.join(group[0]);
    waitFor(() -> group[0].app.getStates > getStates);
    group[0].member.leaveGroup();
    for (int i = 5; i < 8; i++)
      group[1].cast(1, i);
    // The remaining member sends the state, and the three casts made meanwhile land on top of it
    // once each.
    waitFor(() -> late.user.stateObtained);
    waitFor(() -> late.app.values.size() == 8 && group[1].app.values.size() == 8);
    assertEquals(group[1].app.values, late.app.values);
    waitFor(() -> group[0].app.transferAbandoned);
  }

  @Test public void syncCastReturnsOnceTheOwnMessageIsProcessed() throws Exception
  {
    Node[] group = group(new Node(false), new Node(false));
    // With true, the call returns only after the message reached the own subgroup, so the list is
    // checked without waiting.
    assertTrue(group[1].domain.syncCastDomainMessage(new TestMessage(1, 7), true));
    assertEquals(Collections.singletonList(7), group[1].app.values);
  }

  /** The member in the middle stays without state while a third one joins. */
  App joinWhileStateless(BehaviourOnViewChanges mode) throws Exception
  {
    // a's getState is slowed so that c joins while b still has no state; the mode decides whether
    // b's subgroups see that view before or after the state.
    Node a = new Node(false), b = new Node(false), c = new Node(false);
    for (Node node : new Node[] { a, b, c })
      node.domain.setBehaviourMode(mode);
    group(a);
    a.cast(1, 1);
    a.app.slowGetState = 1000;
    b.join(a);
    c.join(a);
    waitFor(() -> b.user.stateObtained);
    // b records two views, the second holding all three members.
    waitFor(() -> b.app.views.size() == 2);
    assertEquals(3, b.app.views.get(1).members.length);
    assertEquals(Collections.singletonList(1), b.app.values);
    return b.app;
  }

  @Test public void statelessMembersBelongToGroup() throws Exception
  {
    App app = joinWhileStateless(BehaviourOnViewChanges.StatelessMembersBelongToGroup);
    // The three-member view reached b's subgroups before its state, and it is counted once.
    assertEquals(1, app.viewsWithoutState);
  }

  @Test public void statelessMembersDoNotBelongToGroup() throws Exception
  {
    // the view installed while it had no state reaches its subgroups once it has it
    App app = joinWhileStateless(BehaviourOnViewChanges.StatelessMembersDoNotBelongToGroup);
    assertEquals(0, app.viewsWithoutState);
  }

  @Test public void theElectedCoordinatorSendsTheState() throws Exception
  {
    Node a = new Node(false), b = new Node(false), c = new Node(false);
    for (Node node : new Node[] { a, b, c })
      node.domain.setCoordinatorElector(new Elector()._this(node.orb));
    group(a, b);
    a.cast(1, 1);
    waitFor(() -> b.app.values.size() == 1);
    c.join(a);
    waitFor(() -> c.user.stateObtained);
    // a sent the state to b when b joined; the elector then made b, not a, send it to c, so each
    // count is one.
    assertEquals(1, b.app.getStates);
    assertEquals(1, a.app.getStates);
  }

  @Test public void aSubgroupFailingOnTheTransferIsReported() throws Exception
  {
    Node[] group = group(new Node(false));
    Node late = new Node(false);
    // The thrown BAD_PARAM makes the transfer to subgroup 1 fail on the late member.
    late.app.failOnSetState = true;
    late.join(group[0]);
    waitFor(() -> late.user.expulsion != null);
    assertEquals(1, late.user.offendingSubgroup);
    assertEquals(DomainExpulsionReason._SubgroupError, late.user.expulsion.value());
    assertFalse(late.user.stateObtained);
    // The failed member is expelled with SubgroupError, never reports its state, and is left
    // outside the group.
    assertFalse(late.domain.isValidGroup());
  }
}
