/*
 * Tests the group membership service with several members, each in its own ORB in this JVM, whose
 * App servant records every view, cast and point-to-point message it gets. Node builds a member
 * whose channel requesters can be stopped, or made to crash partway through a cast or a
 * confirmation. Its token-recovery answer can also be replaced, so tests can reproduce failures at
 * chosen points. configure writes short timing settings to a temporary file read through
 * Configuration. shutdown makes each live member leave, waits until it is out of its group, kills
 * its ORB, and restores strong consensus for the next test. waitFor, sleep and WAIT are also used
 * by the domain tests.
 */
package sensei.gms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.omg.CORBA.ORB;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

import sensei.middleware.gmns.GroupHandlerFactory;
import sensei.middleware.gmns.GroupMembershipBasicService;
import sensei.middleware.gmns.InvalidGroupHandlerException;
import sensei.middleware.gms.GroupHandler;
import sensei.middleware.gms.GroupMemberHelper;
import sensei.middleware.gms.AllowTokenRecoveryAnswer;
import sensei.middleware.gms.GroupMemberPOA;
import sensei.middleware.gms.InternalView;
import sensei.middleware.gms.InternalViewId;
import sensei.middleware.gms.Message;
import sensei.middleware.gms.MessageId;
import sensei.middleware.gms.SenseiGMSMember;
import sensei.middleware.gms.SenseiGMSMemberHelper;
import sensei.middleware.gms.View;
import sensei.util.Configuration;
import sensei.middleware.util.ORBcentral;

/**
 * Members in their own ORBs on the loopback, each with a recording application.
 */
public class ActiveGroupMemberTest
{
  /**
   * Upper bound in milliseconds for each waitFor and for thread joins elsewhere.
   */
  public static final long WAIT = 10000;

  /** The message the tests cast: an int. */
  public static class TestMessage extends Message
  {
    /**
     * The repository id under which each ORB registers the value factory, so incoming messages are
     * rebuilt as this class.
     */
    static final String ID = "IDL:sensei/gms/TestMessage:1.0";
    public int value;

    public TestMessage() {}

    public TestMessage(int value)
    {
      this.value = value;
    }

    public String[] _truncatable_ids()
    {
      return new String[] { ID };
    }

    public void _write(org.omg.CORBA.portable.OutputStream os)
    {
      // The wire form is a single long; _read must read exactly what this writes.
      os.write_long(value);
    }

    public void _read(org.omg.CORBA.portable.InputStream is)
    {
      value = is.read_long();
    }
  }

  static class TestMessageFactory implements org.omg.CORBA.portable.ValueFactory
  {
    public java.io.Serializable read_value(org.omg.CORBA_2_3.portable.InputStream is)
    {
      // Passing a fresh instance to read_value lets its _read fill in the value.
      return is.read_value(new TestMessage());
    }
  }

  /** Application that records what the group membership service gives it. */
  static class App extends GroupMemberPOA
  {
    /**
     * Synchronized lists, since callbacks arrive on ORB threads while the test polls them; casts
     * are kept as "sender:value", e.g. "1:5".
     */
    List<String> casts = Collections.synchronizedList(new ArrayList<String>());
    List<String> ptps = Collections.synchronizedList(new ArrayList<String>());
    List<View> views = Collections.synchronizedList(new ArrayList<View>());
    /**
     * The thread name for each cast, used to check that no callback runs on a sender's thread.
     */
    List<String> threads = Collections.synchronizedList(new ArrayList<String>());
    volatile int id;
    volatile boolean excluded;
    volatile int slowOn = -1; //value of the cast that blocks the callback

    public void memberAccepted(int identity, GroupHandler handler, View view)
    {
      id = identity;
      views.add(view);
    }

    public void changingView() {}

    public void installView(View view)
    {
      views.add(view);
    }

    public void processCastMessage(int sender, Message msg)
    {
      int value = ((TestMessage) msg).value;
      threads.add(Thread.currentThread().getName());
      casts.add(sender + ":" + value);
      // The 1500 ms sleep is what aMemberTooSlowOnACallbackIsExcluded relies on to get the member
      // excluded.
      if (value == slowOn)
        sleep(1500);
    }

    public void processPTPMessage(int sender, Message msg)
    {
      ptps.add(sender + ":" + ((TestMessage) msg).value);
    }

    public void excludedFromGroup()
    {
      excluded = true;
    }

    int[] lastMembers()
    {
      synchronized (views)
      {
        // Holding the list's lock keeps the size and the get consistent; before any view it
        // returns an empty array.
        return views.isEmpty() ? new int[0] : views.get(views.size() - 1).members;
      }
    }
  }

  /** A member, its application and its ORB. */
  class Node
  {
    ORB orb;
    POA poa;
    App app = new App();
    sensei.middleware.gms.GroupMember appReference;
    ActiveGroupMember member;
    /**
     * Set before the ORB goes down, and checked by the requesters and by shutdown.
     */
    volatile boolean killed;

    Node() throws Exception
    {
      Properties props = ORBcentral.getORBProperties();
      // without a name of its own, JacORB takes the objects of the other ORBs of this JVM for
      // its own and calls them directly
      props.put("jacorb.implname", "gms" + (++orbs));
      orb = ORB.init(new String[0], props);
      ((org.omg.CORBA_2_3.ORB) orb).register_value_factory(TestMessage.ID, new TestMessageFactory());
      poa = POAHelper.narrow(orb.resolve_initial_references("RootPOA"));
      poa.the_POAManager().activate();
      // The application is reached through a POA reference, so the service calls it through the
      // ORB.
      appReference = GroupMemberHelper.narrow(poa.servant_to_reference(app));
      member = create(appReference, poa);
      nodes.add(this);
    }

    ActiveGroupMember create(sensei.middleware.gms.GroupMember app, POA poa)
    {
      // Every overridden requester checks killed at each call, so marking a node killed stops its
      // sending without shutting its ORB, as the weak-consensus test does.
      return new ActiveGroupMember(app, poa)
      {
        //with onAllowTokenRecovery, it runs it and refuses
        public AllowTokenRecoveryAnswer allowTokenRecovery(int sender, InternalViewId viewId)
        {
          // With no hook set, the member answers normally.
          if (onAllowTokenRecovery == null)
            return super.allowTokenRecovery(sender, viewId);
          onAllowTokenRecovery.run();
          return new AllowTokenRecoveryAnswer(false, new MessageId(0, 0), true);
        }

        // with crashOnCast or crashOnConfirm, its casts reach (or are confirmed to) only the
        // first other member: then it crashes, and sends nothing more
        CastMessagesChannelRequester castRequester()
        {
          if (!crashOnCast)
            return super.castRequester();
          return new WrongCastMessagesChannelRequester(getGroupMemberId(), false)
          {
            public boolean invokeMember(CommunicationChannel channel)
            {
              // The first operand short-circuits once killed; whenever the send does not succeed,
              // crash() kills the node, and the false it returns reports the failure.
              return !killed && super.invokeMember(channel) || crash();
            }
          };
        }

        SendViewChannelRequester sendViewRequester()
        {
          return new SendViewChannelRequester(getGroupMemberId())
          {
            public boolean invokeMember(CommunicationChannel channel)
            {
              // A killed node sends no views.
              return !killed && super.invokeMember(channel);
            }
          };
        }

        ConfirmMessagesChannelRequester confirmRequester()
        {
          if (!crashOnConfirm)
            return new ConfirmMessagesChannelRequester(getGroupMemberId())
            {
              public boolean invokeMember(CommunicationChannel channel)
              {
                return !killed && super.invokeMember(channel);
              }
            };
          return new WrongConfirmMessagesChannelRequester(getGroupMemberId())
          {
            public boolean invokeMember(CommunicationChannel channel)
            {
              return !killed && super.invokeMember(channel) || crash();
            }
          };
        }
      };
    }

    volatile boolean crashOnCast, crashOnConfirm;
    /**
     * Runs in place of the normal token-recovery answer while set.
     */
    volatile Runnable onAllowTokenRecovery;

    boolean crash()
    {
      kill();
      // Returns false, so it can end the boolean expressions in the requesters.
      return false;
    }

    // the reference goes through the ORB: objects of other ORBs must not be called directly
    boolean join(Node group)
    {
      return member.joinGroup(SenseiGMSMemberHelper.narrow(
          orb.string_to_object(group.orb.object_to_string(group.member.getReference()))));
    }

    void kill()
    {
      // Marked first, so the requesters stop sending before the ORB goes down.
      killed = true;
      // shutdown(true) waits for calls in progress; destroy then releases the ORB.
      orb.shutdown(true);
      orb.destroy();
    }
  }

  /**
   * Every Node adds itself here, so shutdown reaches it.
   */
  List<Node> nodes = new ArrayList<Node>();
  /**
   * Static, so ORB names stay distinct across test instances in this JVM.
   */
  static int orbs;

  @BeforeClass public static void configure() throws Exception
  {
    File file = File.createTempFile("gms", ".properties");
    file.deleteOnExit();
    FileWriter writer = new FileWriter(file);
    writer.write("gms.channelLiveness=1000\n" +
                 "gms.maxProcessMessageDelay=500\n" +
                 "gms.tokenStoppedPeriod=10\n" +
                 "gms.tokenLostTimeout=2000\n");
    writer.close();
    // Starts each test class with weak consensus off.
    Configuration.getSingleton(file.getPath(), weakConsensus(false));
    // Kept, so tests and shutdown can reload the same file with other overrides.
    sConfigFile = file.getPath();
  }

  static String sConfigFile;

  static HashMap<String, String> weakConsensus(boolean on)
  {
    HashMap<String, String> map = new HashMap<String, String>();
    map.put("gms.weakConsensus", String.valueOf(on));
    return map;
  }

  @After public void shutdown() throws Exception
  {
    // All members are asked to leave before any is waited for, so the leaves proceed together
    // rather than one by one.
    for (Node node : nodes)
      if (!node.killed && node.member.isValidGroup())
        node.member.leaveGroup();
    for (Node node : nodes)
      if (!node.killed)
        waitFor(() -> !node.member.isValidGroup());
    for (Node node : nodes)
      if (!node.killed)
        node.kill();
    // Restores the default, so a test that turned on weak consensus does not affect later tests.
    Configuration.getSingleton(sConfigFile, weakConsensus(false));
  }

  /**
   * An interruption is swallowed and simply ends the sleep early.
   */
  public static void sleep(long ms)
  {
    try
    {
      Thread.sleep(ms);
    }
    catch (InterruptedException ex) {}
  }

  public static void waitFor(Callable<Boolean> condition) throws Exception
  {
    long end = System.currentTimeMillis() + WAIT;
    // Polls every 10 ms; the condition is checked once more after each sleep, and an
    // AssertionError is thrown only when it is still false past WAIT. Exceptions from the
    // condition propagate.
    while (!condition.call())
    {
      if (System.currentTimeMillis() > end)
        throw new AssertionError("condition not reached");
      Thread.sleep(10);
    }
  }

  static void waitForMembers(Node node, int... members) throws Exception
  {
    // Exact ordered match, e.g. {1, 3} once member 2 has left.
    waitFor(() -> Arrays.equals(members, node.app.lastMembers()));
  }

  /** Three members in a group: a creator and two that join it. */
  Node[] group() throws Exception
  {
    Node a = new Node(), b = new Node(), c = new Node();
    assertTrue(a.member.createGroup());
    assertTrue(b.join(a));
    // c joins through b rather than the creator; the members get ids 1, 2 and 3 in joining order,
    // as groupIsCreatedAndJoined asserts.
    assertTrue(c.join(b));
    for (Node node : new Node[] { a, b, c })
      waitForMembers(node, 1, 2, 3);
    return new Node[] { a, b, c };
  }

  @Test public void groupIsCreatedAndJoined() throws Exception
  {
    Node[] group = group();
    for (int i = 0; i < 3; i++)
    {
      assertEquals(i + 1, group[i].app.id);
      assertEquals(i + 1, group[i].member.getGroupMemberId());
      assertTrue(group[i].member.isValidGroup());
    }
    // the last one entered into the view that made it a member
    View accepted = group[2].app.views.get(0);
    assertEquals(1, group[2].app.views.size());
    assertTrue(Arrays.equals(new int[] { 3 }, accepted.newMembers));
  }

  @Test public void castsAreDeliveredInTheSameOrderEverywhere() throws Exception
  {
    Node[] group = group();
    List<Thread> senders = new ArrayList<Thread>();
    // Each node casts 20 values 100 × id + i from a thread named "sender " + id, e.g. node 2 casts
    // 200 to 219.
    for (Node node : group)
      senders.add(new Thread(() -> {
        for (int i = 0; i < 20; i++)
          assertTrue(node.member.castMessage(new TestMessage(100 * node.app.id + i)));
      }, "sender " + node.app.id));
    for (Thread sender : senders)
      sender.start();
    for (Thread sender : senders)
      sender.join();
    for (Node node : group)
      waitFor(() -> node.app.casts.size() == 60);
    assertEquals(group[0].app.casts, group[1].app.casts);
    assertEquals(group[0].app.casts, group[2].app.casts);
    // each sender's casts keep their order, and no callback runs on a sender's thread
    for (Node node : group)
    {
      List<String> own = new ArrayList<String>();
      for (String cast : group[0].app.casts)
        if (cast.startsWith(node.app.id + ":"))
          own.add(cast);
      for (int i = 0; i < 20; i++)
        assertEquals(node.app.id + ":" + (100 * node.app.id + i), own.get(i));
      for (String thread : node.app.threads)
        assertFalse(thread.startsWith("sender"));
    }
  }

  @Test public void sendMessageReachesOnlyItsTarget() throws Exception
  {
    Node[] group = group();
    // Member 3 exists, so the send succeeds; id 4 does not, so the last send returns false.
    assertTrue(group[0].member.sendMessage(3, new TestMessage(7)));
    waitFor(() -> group[2].app.ptps.size() == 1);
    assertEquals("1:7", group[2].app.ptps.get(0));
    // a cast sent after it arrives everywhere, the message did not
    group[0].member.castMessage(new TestMessage(8));
    for (Node node : group)
      waitFor(() -> node.app.casts.size() == 1);
    assertTrue(group[0].app.ptps.isEmpty());
    assertTrue(group[1].app.ptps.isEmpty());
    assertFalse(group[0].member.sendMessage(4, new TestMessage(9)));
  }

  @Test public void aRecovererStoppedWhileItAsksToRecoverTheTokenAsksNoMore() throws Exception
  {
    Node node = new Node();
    SenseiGMSMember reference = node.member.getReference();
    // A one-member view holding only this member, as id 1.
    InternalView view = new InternalView(new InternalViewId(1, 0), new int[] { 1 },
        new SenseiGMSMember[] { reference }, new int[0], new int[0], 1);
    // An array, so the hook, created before the recoverer, can reach it.
    TokenRecoverer[] recoverer = new TokenRecoverer[1];
    AtomicInteger asked = new AtomicInteger();
    node.onAllowTokenRecovery = () -> {
      asked.incrementAndGet();
      // The recoverer is stopped from inside its first request, which is the case under test.
      recoverer[0].stop();
    };
    recoverer[0] = new TokenRecoverer(node.member, reference, view);
    waitFor(() -> asked.get() == 1);
    // Three recovery periods give room for any further request to raise the count.
    sleep(3 * Consts.RECOVER_TOKEN_PERIOD);
    // Releases the recoverer's timer and resources so nothing outlives the test.
    recoverer[0].timer.release();
    recoverer[0].freeResources();
    assertEquals(1, asked.get());
  }

  @Test public void aMemberThatLeavesIsNotInTheNextView() throws Exception
  {
    Node[] group = group();
    assertTrue(group[1].member.leaveGroup());
    waitForMembers(group[0], 1, 3);
    waitForMembers(group[2], 1, 3);
    waitFor(() -> group[1].app.excluded);
    assertFalse(group[1].member.isValidGroup());
    assertFalse(group[1].member.castMessage(new TestMessage(1)));
    View last = group[0].app.views.get(group[0].app.views.size() - 1);
    // The last view on member 1 lists member 2 as expelled.
    assertTrue(Arrays.equals(new int[] { 2 }, last.expulsedMembers));
    // the group goes on without it
    group[2].member.castMessage(new TestMessage(5));
    waitFor(() -> group[0].app.casts.contains("3:5"));
  }

  @Test public void aMemberWhoseORBIsShutDownIsExcluded() throws Exception
  {
    Node[] group = group();
    group[2].kill();
    waitForMembers(group[0], 1, 2);
    waitForMembers(group[1], 1, 2);
    group[0].member.castMessage(new TestMessage(5));
    waitFor(() -> group[1].app.casts.contains("1:5"));
  }

  @Test public void aMemberThatDoesNotAnswerWithinTheChannelLivenessIsExcluded() throws Exception
  {
    Node[] group = group();
    // hold_requests(false) queues incoming calls without waiting for those in progress; activate
    // later lets them through.
    group[2].poa.the_POAManager().hold_requests(false);
    waitForMembers(group[0], 1, 2);
    waitForMembers(group[1], 1, 2);
    // once it answers again, it learns it is out of the group
    group[2].poa.the_POAManager().activate();
    waitFor(() -> group[2].app.excluded);
  }

  @Test public void aMemberTooSlowOnACallbackIsExcluded() throws Exception
  {
    Node[] group = group();
    // Member 2 sleeps on the callback for value 5, longer than the delay the configuration allows.
    group[1].app.slowOn = 5;
    group[0].member.castMessage(new TestMessage(5));
    waitForMembers(group[0], 1, 3);
    waitForMembers(group[2], 1, 3);
    waitFor(() -> !group[1].member.isValidGroup());
  }

  /** Members 2 and 4 of four fail at once: the majority counts both, whichever is found first. */
  @Test public void withoutMajorityTheMembersLeftAreExcluded() throws Exception
  {
    Node[] group = group();
    Node d = new Node();
    assertTrue(d.join(group[0]));
    waitForMembers(group[0], 1, 2, 3, 4);
    // With calls to members 2 and 4 refused, only 2 of 4 remain, no majority, so 1 and 3 are
    // excluded.
    refuseCalls(group[1], d);
    waitFor(() -> group[0].app.excluded && group[2].app.excluded);
    // Killed, so shutdown skips them rather than waiting for them to leave.
    group[1].kill();
    d.kill();
  }

  @Test public void withWeakConsensusHalfTheGroupGoesOn() throws Exception
  {
    // Reloads the configuration with weak consensus on; shutdown turns it off again.
    Configuration.getSingleton(sConfigFile, weakConsensus(true));
    Node a = new Node(), b = new Node();
    a.member.createGroup();
    assertTrue(b.join(a));
    waitForMembers(a, 1, 2);
    b.kill();
    // With weak consensus, one member of two, half the group, goes on.
    waitForMembers(a, 1);
    assertTrue(a.member.isValidGroup());
    // but one member of three does not
    Node[] group = group();
    // they send no view either: one that left 1 and 2 in the group would let 1 go on alone
    group[1].killed = group[2].killed = true;
    refuseCalls(group[1], group[2]);
    waitFor(() -> group[0].app.excluded);
    group[1].kill();
    group[2].kill();
  }

  /** The nodes fail at once to every caller, but go on calling: the token reaches those left. */
  static void refuseCalls(Node... failed) throws Exception
  {
    for (Node node : failed)
      node.poa.the_POAManager().discard_requests(false);
  }

  @Test public void aCastConfirmedToPartOfTheGroupWhenItsSenderDiesIsDeliveredByAllTheOthers() throws Exception
  {
    Node[] group = group();
    // Member 1's confirmation reaches only member 2 before it crashes, yet both 2 and 3 deliver
    // "1:5" and form the view {2, 3}.
    group[0].crashOnConfirm = true;
    group[0].member.castMessage(new TestMessage(5));
    waitForMembers(group[1], 2, 3);
    waitForMembers(group[2], 2, 3);
    assertEquals(Arrays.asList("1:5"), group[1].app.casts);
    assertEquals(Arrays.asList("1:5"), group[2].app.casts);
  }

  @Test public void aCastReceivedByPartOfTheGroupWhenItsSenderDiesIsDeliveredByNone() throws Exception
  {
    Node[] group = group();
    // The cast reaches only member 2 before member 1 crashes; neither survivor delivers it, so the
    // later cast 6 from member 3 is the only one delivered.
    group[0].crashOnCast = true;
    group[0].member.castMessage(new TestMessage(5));
    waitForMembers(group[1], 2, 3);
    waitForMembers(group[2], 2, 3);
    group[2].member.castMessage(new TestMessage(6));
    waitFor(() -> group[1].app.casts.size() == 1 && group[2].app.casts.size() == 1);
    assertEquals(Arrays.asList("3:6"), group[1].app.casts);
    assertEquals(Arrays.asList("3:6"), group[2].app.casts);
  }

  @Test public void theBasicServiceCreatesAndJoinsGroupsThroughFactories() throws Exception
  {
    Node a = new Node(), b = new Node();
    // The basic service lives in a's POA and creates the group through a factory bound to a's
    // application.
    GroupMembershipBasicService service = new GroupMembershipBasicServiceImpl(a.poa).theGroupMembershipBasicService();
    GroupHandler created = service.createGroup(new GroupHandlerFactoryImpl(a.appReference, a.poa).theGroupHandlerFactory());
    // The factory creator builds b's factory from b's application reference.
    GroupHandlerFactory factory = service.getFactoryCreator().create(b.appReference);
    GroupHandler joined = service.joinGroup(created, factory);
    waitForMembers(a, 1, 2);
    waitForMembers(b, 1, 2);
    assertEquals(2, joined.getGroupMemberId());
    created.leaveGroup();
    waitFor(() -> !created.isValidGroup());
    try
    {
      // After its member leaves, the handler is no longer valid, so joining through it raises
      // InvalidGroupHandlerException.
      service.joinGroup(created, factory);
      fail();
    }
    catch (InvalidGroupHandlerException expected) {}
    joined.leaveGroup();
    waitFor(() -> !joined.isValidGroup());
  }
}
