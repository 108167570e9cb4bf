/*
 * Tests a monitor, a lock shared by a domain's members, registered as subgroup 3 on each node. The
 * tests check that members take the lock one at a time, that a member joining while the lock is
 * held waits for the unlock, and that a lock whose holder leaves passes to the waiting member.
 * They also check the refusals for unlocking without the lock and for starting a transaction on a
 * monitor. Every test creates its monitors before the nodes group or join, and worker threads
 * report any exception through the shared failure field, which is asserted null after they are
 * joined.
 */
package sensei.domains;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import sensei.domains.DomainGroupHandlerImplTest.Node;
import sensei.gms.ActiveGroupMemberTest;
import sensei.middleware.domains.MemberStateException;
import sensei.middleware.domains.MemberStateExceptionReason;
import sensei.middleware.domains.MonitorException;
import sensei.middleware.domains.MonitorHelper;
import sensei.middleware.domains.MonitorState;
import sensei.middleware.domains.TransactionException;

/**
 * Group monitors as subgroup 3 of domains of members in their own ORBs, and the transactions of
 * the domain.
 */
public class GroupMonitorTest
{
  /**
   * JUnit makes a new test object for each test method, so every test gets fresh nodes, which
   * shutdown releases afterwards.
   */
  DomainGroupHandlerImplTest domains = new DomainGroupHandlerImplTest();
  /**
   * Written by worker threads and read by the test thread; volatile so a value set by a thread
   * still running after a timed-out join is seen.
   */
  volatile Throwable failure;

  @BeforeClass public static void configure() throws Exception
  {
    // Delegates to the domain tests' setup so both classes run with the same configuration.
    DomainGroupHandlerImplTest.configure();
  }

  @After public void shutdown() throws Exception
  {
    domains.shutdown();
  }

  /**
   * The id 3 given to the constructor and to registerSubgroup must match. Every test calls this
   * before the node is grouped or joins, so the subgroup is registered before the domain forms.
   */
  GroupMonitorImpl monitor(Node node) throws Exception
  {
    GroupMonitorImpl monitor = new GroupMonitorImpl(3, node.domain.theDomainGroupHandler());
    node.domain.registerSubgroup(3, node.reference(monitor));
    return monitor;
  }

  static int[] locks(GroupMonitorImpl monitor)
  {
    // The member ids in the lock state. In these tests the array has length 2 while b waits on a's
    // lock, and holds only b's id once b has the lock.
    return ((MonitorState) monitor.getState()).locks;
  }

  /** Locks the monitor in a thread of its own, then runs after. */
  Thread lockInThread(GroupMonitorImpl monitor, int times, Runnable after)
  {
    // The thread catches Throwable so that assertion errors raised inside it are recorded too,
    // rather than ending the thread unseen.
    Thread thread = new Thread(() -> {
      try
      {
        for (int i = 0; i < times; i++)
        {
          monitor.lock();
          // Runs once after each lock is granted; it must unlock itself if the next iteration is
          // to lock again.
          after.run();
        }
      }
      catch (Throwable ex)
      {
        failure = ex;
      }
    });
    thread.start();
    return thread;
  }

  @Test public void twoMembersHoldTheMonitorOneAfterTheOther() throws Exception
  {
    Node a = domains.new Node(false), b = domains.new Node(false);
    GroupMonitorImpl[] monitors = { monitor(a), monitor(b) };
    domains.group(a, b);
    // holders counts members inside the lock right now, overlaps counts entries that found another
    // holder, and held counts finished rounds: 2 threads × 3 rounds = 6.
    AtomicInteger holders = new AtomicInteger(), held = new AtomicInteger(), overlaps = new AtomicInteger();
    Thread[] threads = new Thread[2];
    for (int i = 0; i < 2; i++)
    {
      GroupMonitorImpl monitor = monitors[i];
      threads[i] = lockInThread(monitor, 3, () -> {
        if (holders.incrementAndGet() > 1)
          overlaps.incrementAndGet();
        // The sleep widens the time inside the lock, so any second holder would be caught by the
        // overlaps counter.
        ActiveGroupMemberTest.sleep(20);
        // Decremented before unlock, so the next holder never finds this one still counted.
        holders.decrementAndGet();
        held.incrementAndGet();
        try
        {
          monitor.unlock();
        }
        catch (Exception ex)
        {
          failure = ex;
        }
      });
    }
    for (Thread thread : threads)
      thread.join(ActiveGroupMemberTest.WAIT);
    assertNull(failure);
    assertEquals(6, held.get());
    assertEquals(0, overlaps.get());
  }

  @Test public void unlockWithoutTheLockRaisesMonitorException() throws Exception
  {
    Node a = domains.new Node(false);
    GroupMonitorImpl monitor = monitor(a);
    domains.group(a);
    try
    {
      // No lock was taken on this monitor, so unlock must throw; fail() is reached only if it
      // returns.
      monitor.unlock();
      fail();
    }
    catch (MonitorException ex) {}
  }

  @Test public void aMemberJoiningWhileTheLockIsHeldWaitsForTheUnlock() throws Exception
  {
    Node a = domains.new Node(false), b = domains.new Node(false);
    GroupMonitorImpl held = monitor(a), joining = monitor(b);
    domains.group(a);
    held.lock();
    // the lock state is sent after a slow subgroup: the joining member locks, and the holder
    // unlocks, while it moves
    a.app.slowGetState = 1000;
    b.join(a);
    // the GMS accepts b before its domain has joined, and a lock before that is refused
    ActiveGroupMemberTest.waitFor(() -> b.domain.isValidGroup());
    // a still holds the lock, so this thread must block inside lock().
    Thread thread = lockInThread(joining, 1, () -> {});
    ActiveGroupMemberTest.sleep(300);
    // Still alive after 300 ms shows the lock is waiting, rather than having been granted or
    // refused.
    assertTrue(thread.isAlive());
    held.unlock();
    thread.join(ActiveGroupMemberTest.WAIT);
    assertNull(failure);
    // After the hand-over, only b's member id remains. It is checked on joining at once, since its
    // lock has returned, but on held only after polling, because the update reaches a later.
    int[] locks = { b.domain.getGroupMemberId() };
    assertArrayEquals(locks, locks(joining));
    ActiveGroupMemberTest.waitFor(() -> locks(held).length == 1);
    assertArrayEquals(locks, locks(held));
  }

  @Test public void theLockOfAMemberThatLeavesGoesToTheNextWaiter() throws Exception
  {
    Node a = domains.new Node(false), b = domains.new Node(false);
    GroupMonitorImpl leaving = monitor(a), waiting = monitor(b);
    domains.group(a, b);
    leaving.lock();
    Thread thread = lockInThread(waiting, 1, () -> {});
    // Two entries on b show its request is queued behind a's lock before a leaves.
    ActiveGroupMemberTest.waitFor(() -> locks(waiting).length == 2);
    a.member.leaveGroup();
    thread.join(ActiveGroupMemberTest.WAIT);
    assertNull(failure);
    assertArrayEquals(new int[] { b.domain.getGroupMemberId() }, locks(waiting));
    // Waits for a's expulsion, so the lock below meets the excluded state instead of racing the
    // leave.
    ActiveGroupMemberTest.waitFor(() -> a.user.expulsion != null);
    try
    {
      leaving.lock();
      fail();
    }
    catch (MemberStateException ex)
    {
      // The reason is a CORBA enum, so its int value is compared with the generated constant.
      assertEquals(MemberStateExceptionReason._MemberExcluded, ex.reason.value());
    }
  }

  @Test public void startTransactionRaisesTransactionException() throws Exception
  {
    Node a = domains.new Node(false);
    GroupMonitorImpl monitor = monitor(a);
    domains.group(a);
    try
    {
      // The monitor is handed over as a narrowed CORBA reference from the node's POA; starting a
      // transaction with it must raise TransactionException.
      a.domain.startTransaction(MonitorHelper.narrow(a.poa.servant_to_reference(monitor)));
      fail();
    }
    catch (TransactionException ex) {}
  }
}
