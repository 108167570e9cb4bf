/*
 * Tests the per-member properties of a domain. It covers setting, adding and removing properties
 * on one member and reading them on the others, carrying them to members that join later, and
 * notifying a listener. It also covers the refusals when properties are disabled and the expulsion
 * of a member whose allowance differs from the group's. Nodes from node() have properties enabled
 * before any grouping, while the disabled cases build nodes directly. Reads of another member's
 * properties are polled with waitFor, since the updates arrive asynchronously.
 */
package sensei.domains;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static sensei.gms.ActiveGroupMemberTest.waitFor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import sensei.domains.DomainGroupHandlerImplTest.Node;
import sensei.middleware.domains.DomainExpulsionReason;
import sensei.middleware.domains.MemberProperties;
import sensei.middleware.domains.MemberStateException;
import sensei.middleware.domains.PropertiesDisabledException;
import sensei.middleware.domains.PropertiesListenerPOA;
import sensei.middleware.domains.Property;

/**
 * The member properties of a domain, over the nodes of DomainGroupHandlerImplTest.
 */
public class PropertiesTest
{
  /**
   * A fresh instance for each test, released by shutdown.
   */
  DomainGroupHandlerImplTest domains = new DomainGroupHandlerImplTest();

  /**
   * Records the member id of every update notification; the list is synchronized because the ORB
   * calls in on its own threads while the test polls its size.
   */
  static class Listener extends PropertiesListenerPOA
  {
    List<Integer> updates = Collections.synchronizedList(new ArrayList<Integer>());

    public void propertiesUpdated(int member)
    {
      updates.add(member);
    }
  }

  @BeforeClass public static void configure() throws Exception
  {
    DomainGroupHandlerImplTest.configure();
  }

  @After public void shutdown() throws Exception
  {
    domains.shutdown();
  }

  Node node() throws Exception
  {
    Node node = domains.new Node(false);
    // Must come before grouping: once the node is grouped, enableProperties raises
    // MemberStateException, as aDisabledGroupRaisesPropertiesDisabled shows.
    node.domain.enableProperties();
    return node;
  }

  static Property[] props(String... namesAndValues)
  {
    // Consecutive strings form one name and value pair, so props("role", "primary", "zone", "1")
    // gives role=primary and zone=1, and an odd count of five strings gives two properties.
    Property[] ret = new Property[namesAndValues.length / 2];
    for (int i = 0; i < ret.length; i++)
      ret[i] = new Property(namesAndValues[2 * i], namesAndValues[2 * i + 1]);
    return ret;
  }

  static String property(Node node, Node of, String key) throws Exception
  {
    // The property key that node holds for member of, looked up by of's group member id.
    return node.domain.getMemberProperty(of.domain.getGroupMemberId(), key);
  }

  @Test public void propertiesSetOnOneMemberAreReadOnEveryMember() throws Exception
  {
    Node[] group = domains.group(node(), node(), node());
    // After the set, add and remove, role is main and zone is gone, which other members read as
    // the empty string.
    group[0].domain.setProperties(props("role", "primary", "zone", "1"));
    group[0].domain.addProperties(props("role", "main"));
    group[0].domain.removeProperties(props("zone", ""));
    assertEquals("main", group[0].domain.getProperty("role"));
    for (Node node : group)
      waitFor(() -> "main".equals(property(node, group[0], "role")) &&
              "".equals(property(node, group[0], "zone")));
    // Only group[0] set a role, so the query returns one entry, carrying its member id.
    MemberProperties[] roles = group[2].domain.getPropertyForAllMembers("role");
    assertEquals(1, roles.length);
    assertEquals(group[0].domain.getGroupMemberId(), roles[0].member);
  }

  @Test public void aLateMemberSeesThePropertiesSetBeforeItCame() throws Exception
  {
    Node a = node(), b = node(), late = node();
    // set before joining: a assumes the state, b sends them with its sync
    a.domain.setProperties(props("name", "a"));
    b.domain.setProperties(props("name", "b"));
    late.domain.setProperties(props("name", "late"));
    domains.group(a);
    // late comes while b gets the state: b syncs again, without its properties
    a.app.slowGetState = 300;
    b.join(a);
    // One state request served shows b's transfer is under way when late joins.
    waitFor(() -> a.app.getStates == 1);
    late.join(a);
    waitFor(() -> b.user.stateObtained && late.user.stateObtained);
    assertEquals("a", property(late, a, "name"));
    assertEquals("b", property(late, b, "name"));
    assertEquals("b", property(a, b, "name"));
    for (Node node : new Node[] { a, b })
      waitFor(() -> "late".equals(property(node, late, "name")));
    // Three entries, since each of the three members set a name.
    assertEquals(3, late.domain.getAllProperties().length);
  }

  @Test public void aListenerHearsEachUpdate() throws Exception
  {
    Node a = node(), b = node();
    Listener listener = new Listener();
    a.domain.setPropertiesListener(listener._this(a.orb));
    // Set before grouping: the listener hears it once b's properties reach a, which is the first
    // of the three updates.
    b.domain.setProperties(props("step", "0"));
    domains.group(a, b);
    b.domain.setProperties(props("step", "1"));
    b.domain.setProperties(props("step", "2"));
    int id = b.domain.getGroupMemberId();
    // Three notifications, all for b: the properties sent when it joined, and the two sets after.
    waitFor(() -> listener.updates.size() == 3);
    assertEquals(Collections.nCopies(3, id), listener.updates);
    assertEquals("2", property(a, b, "step"));
  }

  @Test public void aDisabledGroupRaisesPropertiesDisabled() throws Exception
  {
    // A plain Node, so properties stay disabled.
    Node[] group = domains.group(domains.new Node(false));
    assertFalse(group[0].domain.arePropertiesEnabled());
    try
    {
      group[0].domain.setProperties(props("name", "a"));
      fail();
    }
    catch (PropertiesDisabledException ex) {}
    try
    {
      group[0].domain.getAllProperties();
      fail();
    }
    catch (PropertiesDisabledException ex) {}
    try
    {
      group[0].domain.enableProperties();
      fail();
    }
    catch (MemberStateException ex) {}
  }

  @Test public void aMemberWithPropertiesCannotJoinAGroupWithout() throws Exception
  {
    Node[] group = domains.group(domains.new Node(false));
    Node late = node();
    // late has properties enabled but the group does not, so it is expelled with
    // WrongPropertyAllowance and never obtains the state.
    late.join(group[0]);
    waitFor(() -> late.user.expulsion != null);
    assertEquals(DomainExpulsionReason._WrongPropertyAllowance, late.user.expulsion.value());
    assertFalse(late.user.stateObtained);
  }
}
