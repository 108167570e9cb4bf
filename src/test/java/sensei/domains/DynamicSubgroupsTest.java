/*
 * Tests dynamic subgroups created, removed and joined across domain members, building Nodes and
 * groups through a DomainGroupHandlerImplTest instance and reusing its configuration and shutdown.
 * Each SubgroupsUser registers with its node's domain and answers every acceptSubgroup or
 * subgroupCreated call with a fresh recording App, keeping the creators and removals it is told
 * about. Tests then compare, member by member, which subgroups exist and what each App received.
 */
package sensei.domains;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static sensei.gms.ActiveGroupMemberTest.waitFor;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import sensei.domains.DomainGroupHandlerImplTest.App;
import sensei.domains.DomainGroupHandlerImplTest.Node;
import sensei.gms.ActiveGroupMemberTest;
import sensei.middleware.domains.CheckpointablePOATie;
import sensei.middleware.domains.DynamicSubgroupInfo;
import sensei.middleware.domains.DynamicSubgroupsUserPOA;
import sensei.middleware.domains.SubgroupsHandlerException;
import sensei.middleware.domains.SubgroupsHandlerExceptionReason;
import sensei.middleware.gms.GroupMember;

/**
 * Dynamic subgroups of domains of members in their own ORBs, as DomainGroupHandlerImplTest builds
 * them.
 */
public class DynamicSubgroupsTest
{
  /**
   * Id that the first created subgroup gets; the next ones follow as FIRST + 1 and so on, as the
   * tests assert.
   */
  static final int FIRST = 65536;

  /** Gives every dynamic subgroup an App of its own, and records the calls. */
  static class SubgroupsUser extends DynamicSubgroupsUserPOA
  {
    Node node;
    /**
     * Filled by ORB callback threads while the test thread polls, hence the concurrent
     * collections.
     */
    Map<Integer, App> apps = new ConcurrentHashMap<Integer, App>();
    Map<Integer, Integer> creators = new ConcurrentHashMap<Integer, Integer>();
    List<String> removed = new CopyOnWriteArrayList<String>();

    SubgroupsUser(Node node) throws Exception
    {
      this.node = node;
      // Registering here means the user exists before the node joins, so it is told of every
      // subgroup from then on.
      node.domain.setDynamicSubgroupsUser(_this(node.orb));
    }

    public GroupMember acceptSubgroup(int id, DynamicSubgroupInfo info)
    {
      App app = new App();
      apps.put(id, app);
      try
      {
        return node.reference(new CheckpointablePOATie(app));
      }
      catch (Exception ex)
      {
        throw new RuntimeException(ex);
      }
    }

    public GroupMember subgroupCreated(int creator, int id, DynamicSubgroupInfo info)
    {
      creators.put(id, creator);
      // A creation is recorded and then answered like any acceptance; when the creator used
      // createSubgroup it registers its own member instead, and this App receives nothing.
      return acceptSubgroup(id, info);
    }

    public void subgroupRemoved(int remover, int id, DynamicSubgroupInfo info)
    {
      // Kept as "remover:id", the form aRemovalReachesEveryMember compares.
      removed.add(remover + ":" + id);
    }
  }

  /**
   * Node is an inner class of that test, hence domains.new Node; its group and shutdown are used
   * unchanged.
   */
  DomainGroupHandlerImplTest domains = new DomainGroupHandlerImplTest();

  @BeforeClass public static void configure() throws Exception
  {
    DomainGroupHandlerImplTest.configure();
  }

  @After public void shutdown() throws Exception
  {
    domains.shutdown();
  }

  static DynamicSubgroupInfo info()
  {
    return new ValueFactories.PlainDynamicSubgroupInfo();
  }

  /** createSubgroup on the node with an App of the test. */
  static int create(Node node, App app) throws Exception
  {
    // Registers the test's own App for the new subgroup and returns the id the domain gives it.
    return node.domain.createSubgroup(info(), node.reference(new CheckpointablePOATie(app)));
  }

  @Test public void aCreatedSubgroupExistsOnEveryMemberAndOnALateOneWithItsState() throws Exception
  {
    Node a = domains.new Node(false), b = domains.new Node(false), late = domains.new Node(false);
    SubgroupsUser userA = new SubgroupsUser(a), userB = new SubgroupsUser(b),
        userLate = new SubgroupsUser(late);
    domains.group(a, b);
    App own = new App();
    int id = create(a, own);
    assertEquals(FIRST, id);
    // the creator registers its own member; its subgroupCreated is only told
    assertEquals(a.domain.getGroupMemberId(), (int) userA.creators.get(id));
    waitFor(() -> userB.apps.containsKey(id));
    a.cast(id, 1);
    b.cast(id, 2);
    waitFor(() -> own.values.size() == 2 && userB.apps.get(id).values.size() == 2);
    // The App returned by a's subgroupCreated stays empty.
    assertEquals(0, userA.apps.get(id).values.size());
    assertEquals(own.values, userB.apps.get(id).values);

    late.join(a);
    waitFor(() -> late.user.stateObtained);
    assertArrayEquals(new int[] { 1, 2, id }, late.domain.getSubgroups());
    assertEquals(own.values, userLate.apps.get(id).values);
    // The late member is only asked to accept the existing subgroup, which it gets with its state.
    assertTrue(userLate.creators.isEmpty());
  }

  @Test public void aRemovalReachesEveryMember() throws Exception
  {
    Node a = domains.new Node(false), b = domains.new Node(false);
    SubgroupsUser userA = new SubgroupsUser(a), userB = new SubgroupsUser(b);
    domains.group(a, b);
    int id = create(a, new App());
    waitFor(() -> userB.apps.containsKey(id));
    try
    {
      // Static subgroup 1 cannot be removed.
      b.domain.removeSubgroup(1, info());
      fail();
    }
    catch (SubgroupsHandlerException ex)
    {
      assertEquals(SubgroupsHandlerExceptionReason._NotDynamicSubgroup, ex.reason.value());
    }
    // b removes a's subgroup; both members must be told of it by b, once.
    assertTrue(b.domain.removeSubgroup(id, info()));
    String removal = b.domain.getGroupMemberId() + ":" + id;
    for (SubgroupsUser user : new SubgroupsUser[] { userA, userB })
      waitFor(() -> user.removed.equals(Collections.singletonList(removal)));
    for (Node node : new Node[] { a, b })
    {
      assertArrayEquals(new int[] { 1, 2 }, node.domain.getSubgroups());
      assertNull(node.domain.getSubgroup(id));
    }
  }

  @Test public void twoCreationsCastAtOnceGetDifferentIds() throws Exception
  {
    Node a = domains.new Node(false), b = domains.new Node(false);
    SubgroupsUser userA = new SubgroupsUser(a), userB = new SubgroupsUser(b);
    domains.group(a, b);
    // Both creations are cast at once; the common order gives them FIRST and FIRST + 1, either way
    // round.
    a.domain.castSubgroupCreation(info());
    b.domain.castSubgroupCreation(info());
    for (SubgroupsUser user : new SubgroupsUser[] { userA, userB })
      waitFor(() -> user.apps.size() == 2);
    // each creator registers what its subgroupCreated returns, under the id the others use
    int ofA = userA.creators.keySet().iterator().next();
    int ofB = userB.creators.keySet().iterator().next();
    assertNotEquals(ofA, ofB);
    assertEquals(Arrays.asList(FIRST, FIRST + 1), Arrays.asList(Math.min(ofA, ofB), Math.max(ofA, ofB)));
    a.cast(ofB, 7);
    waitFor(() -> userB.apps.get(ofB).values.size() == 1 && userA.apps.get(ofB).values.size() == 1);
    // The cast to b's subgroup reaches it on both members and leaves a's subgroup empty.
    assertEquals(0, userB.apps.get(ofA).values.size());
  }

  /**
   * Creations go on while a member joins: it gets, with the ids of the others, those existing when
   * its coordinator's MessageP was sent and those that come before or after it.
   */
  @Test public void creationsWhileAMemberJoinsGetTheSameIdsOnIt() throws Exception
  {
    Node a = domains.new Node(false), late = domains.new Node(false);
    SubgroupsUser userLate = new SubgroupsUser(late);
    // a needs a dynamic subgroups user for its domain; only the late member's calls are checked.
    new SubgroupsUser(a);
    domains.group(a);
    App[] own = new App[8];
    for (int i = 0; i < 2; i++)
      create(a, own[i] = new App());
    // Slowing a's getState keeps the join running while six more creations follow, 50 ms apart.
    a.app.slowGetState = 300;
    late.join(a);
    for (int i = 2; i < own.length; i++)
    {
      create(a, own[i] = new App());
      ActiveGroupMemberTest.sleep(50);
    }
    waitFor(() -> late.user.stateObtained && userLate.apps.size() == own.length);
    assertArrayEquals(a.domain.getSubgroups(), late.domain.getSubgroups());
    // Ids are taken to follow creation order, FIRST + i for own[i], on the late member as on a.
    for (int i = 0; i < own.length; i++)
      a.cast(FIRST + i, i);
    for (int i = 0; i < own.length; i++)
    {
      App app = userLate.apps.get(FIRST + i), first = own[i];
      waitFor(() -> first.values.size() == 1 && app.values.size() == 1);
      assertEquals(first.values, app.values);
    }
  }
}
