/*
 * Starts two GMNS servers in child JVMs, the second pointed at the first through its hosts
 * setting, and has members living in this JVM's ORB join groups through either one. The tests
 * check that each instance lists, sizes and removes groups joined through the other, and that
 * simultaneous requests for one name yield one group. They also check that a third instance
 * started alone restores groups from a backup. The servers and the ORB are shared by every test in
 * the class, so each test uses group names of its own; joined members are recorded, so stopGMNS
 * can make them leave at the end.
 */
package sensei.gmns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

import sensei.gms.GroupHandlerFactoryImpl;
import sensei.middleware.gmns.GroupHandlerFactory;
import sensei.middleware.gmns.GroupMembershipNamingService;
import sensei.middleware.gmns.ReplicatedServer;
import sensei.middleware.gmns.ReplicatedServerHelper;
import sensei.middleware.gmns.ReplicatedServerPOA;
import sensei.middleware.gms.GroupHandler;
import sensei.middleware.gms.GroupMemberHelper;
import sensei.middleware.gms.GroupMemberPOA;
import sensei.middleware.gms.Message;
import sensei.middleware.gms.View;
import sensei.middleware.util.ORBcentral;

/**
 * Two GMNS instances, each in its own JVM, forming one domain; the members are in this JVM.
 */
public class GMNSTest
{
  static File dir;
  static GMNSProcess first, second;
  static GroupMembershipNamingService gmnsA, gmnsB;
  static org.omg.CORBA.ORB orb;
  static POA poa;
  /**
   * Extra servers started by tests, destroyed at class end.
   */
  static List<GMNSProcess> others = new ArrayList<GMNSProcess> ();
  /**
   * Synchronized because join runs on several threads at once in the concurrent test.
   */
  static List<Member> joined = Collections.synchronizedList (new ArrayList<Member> ());

  @BeforeClass
  public static void startGMNS () throws Exception
  {
    orb = org.omg.CORBA.ORB.init (new String[0], ORBcentral.getORBProperties ());
    poa = POAHelper.narrow (orb.resolve_initial_references ("RootPOA"));
    // The POA manager must be active for the members' servants to receive calls from the GMNS.
    poa.the_POAManager ().activate ();

    dir = Files.createTempDirectory ("gmns").toFile ();
    first = GMNSProcess.startGMNS (dir, "", new File (dir, "first.backup"));
    first.waitFor ("running as");
    // Its hosts setting names the first instance's port, so the two form one domain.
    second = GMNSProcess.startGMNS (dir, "127.0.0.1:" + first.port, new File (dir, "second.backup"));
    second.waitFor ("running as");
    // Read only after "running as", once both have started.
    gmnsA = first.reference (orb);
    gmnsB = second.reference (orb);
  }

  @AfterClass
  public static void stopGMNS ()
  {
    for (GMNSProcess p : others)
      p.destroy ();
    if (second != null)
      second.destroy ();
    if (first != null)
      first.destroy ();
    for (Member m : joined)
      m.handler.leaveGroup ();
    // shutdown(true) waits for calls in progress to finish before returning.
    orb.shutdown (true);
  }

  /**
   * An application member: its views, and its handler once joined.
   */
  static class Member extends GroupMemberPOA
  {
    final String name;
    final ReplicatedServer server;
    final GroupHandlerFactory factory;
    GroupHandler handler;
    /**
     * Member count of the last view installed, guarded by this object's monitor.
     */
    int members;

    Member (String name) throws Exception
    {
      this.name = name;
      // A servant with no methods of its own, used only as the server reference the GMNS stores
      // and returns, compared later with _is_equivalent.
      server = ReplicatedServerHelper.narrow (poa.servant_to_reference (new ReplicatedServerPOA () {}));
      // The factory carries this member's own reference, through which the GMNS builds the handler
      // for the group.
      factory = new GroupHandlerFactoryImpl (GroupMemberHelper.narrow (poa.servant_to_reference (this)), poa)
	.theGroupHandlerFactory ();
    }

    Member join (GroupMembershipNamingService gmns, String group) throws Exception
    {
      // Joins the group by name; the handler is kept so the member can leave later.
      handler = gmns.findAndJoinGroup (group, factory, name, server);
      joined.add (this);
      return this;
    }

    synchronized void waitMembers (int n) throws InterruptedException
    {
      long end = System.currentTimeMillis () + 20000;
      // Polls with wait(100) for up to 20 s, woken early by installView; on timeout, assertEquals
      // reports the last count seen.
      while (members != n && System.currentTimeMillis () < end)
	wait (100);
      assertEquals (n, members);
    }

    public synchronized void installView (View view)
    {
      members = view.members.length;
      notifyAll ();
    }

    public void memberAccepted (int id, GroupHandler h, View view)
    {
      // The view given on acceptance is counted too, so the count is right even before any later
      // view.
      installView (view);
    }

    public void changingView () {}
    public void excludedFromGroup () {}
    public void processCastMessage (int sender, Message msg) {}
    public void processPTPMessage (int sender, Message msg) {}
  }

  static int groupSize (GroupMembershipNamingService gmns, String group, int expected) throws Exception
  {
    long end = System.currentTimeMillis () + 20000;
    int size;
    // Polls until the expected size or 20 s, and returns the last size, so assertEquals shows the
    // actual value.
    while ((size = gmns.getGroup (group).length) != expected && System.currentTimeMillis () < end)
      Thread.sleep (100);
    return size;
  }

  @Test
  public void memberJoinedThroughOneIsListedByTheOther () throws Exception
  {
    Member m = new Member ("m1").join (gmnsA, "listed");
    // Waits for the second instance to log the addition, so the lookups below run only after it
    // knows the member.
    second.waitFor ("member added: listed / m1 (public)");
    assertTrue (gmnsB.getGroupServer ("listed", "m1")._is_equivalent (m.server));
    assertTrue (gmnsB.getValidGroupServer ("listed")._is_equivalent (m.server));
    // An unknown member name gives null.
    assertNull (gmnsB.getGroupServer ("listed", "nobody"));
  }

  @Test
  public void twoMembersUnderOneNameFormOneGroup () throws Exception
  {
    Member m1 = new Member ("m1").join (gmnsA, "one");
    Member m2 = new Member ("m2").join (gmnsB, "one");
    m1.waitMembers (2);
    m2.waitMembers (2);
    assertEquals (2, groupSize (gmnsA, "one", 2));
  }

  @Test
  public void aNameAskedOfBothInstancesAtOnceGivesOneGroup () throws Exception
  {
    List<Member> members = new ArrayList<Member> ();
    List<Thread> threads = new ArrayList<Thread> ();
    // Four members, two for each name, with each name asked of both instances at once from
    // separate threads.
    for (String group : new String[] { "zeta-1", "zeta-2" })
      for (GroupMembershipNamingService gmns : new GroupMembershipNamingService[] { gmnsA, gmnsB })
      {
	Member m = new Member (group + (gmns == gmnsA ? "a" : "b"));
	members.add (m);
	threads.add (new Thread (() -> {
	  try
	  {
	    m.join (gmns, group);
	  }
	  catch (Exception ex)
	  {
	    // Errors are only printed; waitMembers then fails on a missing member.
	    ex.printStackTrace ();
	  }
	}));
      }
    for (Thread thread : threads)
      thread.start ();
    for (Thread thread : threads)
      thread.join ();
    for (Member m : members)
      m.waitMembers (2);
    assertEquals (2, groupSize (gmnsA, "zeta-1", 2));
    assertEquals (2, groupSize (gmnsB, "zeta-2", 2));
  }

  /**
   * The observer of the other instance hears the member leave, and the group go with the dead
   * member after the check period.
   */
  @Test
  public void leaveGroupAndDeadMemberRemoval () throws Exception
  {
    Member m1 = new Member ("m1").join (gmnsA, "leaving");
    Member m2 = new Member ("m2").join (gmnsA, "leaving");
    // The returned index makes the waits below look only at lines printed after this one.
    int added = second.waitFor ("member added: leaving / m2");
    // The member is removed through the second instance using m2's handler, after which the first
    // lists one member.
    gmnsB.leaveGroup ("leaving", m2.handler);
    second.waitFor ("member removed: leaving / m2", added);
    assertEquals (1, groupSize (gmnsA, "leaving", 1));
    m2.handler.leaveGroup ();

    m1.handler.leaveGroup ();
    // m1 was the last member, so its leave makes the observer report the group removed.
    second.waitFor ("group removed: leaving", added);
    assertEquals (0, gmnsA.getGroup ("leaving").length);
  }

  @Test
  public void startedAloneReadsTheBackup () throws Exception
  {
    Member m = new Member ("m1").join (gmnsA, "saved");
    File backup = new File (dir, "first.backup");
    long end = System.currentTimeMillis () + 20000;
    // Polls up to 20 s until the backup file exists and names the group.
    while (!(backup.exists () && new String (Files.readAllBytes (backup.toPath ()), "UTF-8").contains ("group saved"))
	   && System.currentTimeMillis () < end)
      Thread.sleep (100);
    File copy = new File (dir, "third.backup");
    // A copy, so the third instance works on a backup file of its own.
    Files.copy (backup.toPath (), copy.toPath ());

    // Empty hosts: the third instance runs alone, with only the copied backup for state.
    GMNSProcess third = GMNSProcess.startGMNS (dir, "", copy);
    others.add (third);
    third.waitFor ("reading state from backup");
    third.waitFor ("running as");
    assertTrue (third.reference (orb).getGroupServer ("saved", "m1")._is_equivalent (m.server));
  }
}
