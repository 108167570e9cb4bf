package sensei.domains;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;

import sensei.middleware.domains.DomainGroupHandler;
import sensei.middleware.domains.GroupMonitorPOA;
import sensei.middleware.domains.MemberStateException;
import sensei.middleware.domains.MemberStateExceptionReason;
import sensei.middleware.domains.MonitorException;
import sensei.middleware.domains.MonitorMessage;
import sensei.middleware.domains.MonitorState;
import sensei.middleware.domains.State;
import sensei.middleware.gms.GroupHandler;
import sensei.middleware.gms.Message;
import sensei.middleware.gms.View;
import sensei.util.Debug;

/**
 * The lock of a group: the subgroup subgroupId of a domain, that the application registers there
 * (registerSubgroup) before joining. Its state is the queue of the members that asked for the
 * lock, in the order their lock messages were delivered; the first one holds it. A member leaves
 * the queue with its unlock message, or when a view no longer holds it.
 */
public class GroupMonitorImpl extends GroupMonitorPOA {

  MonitorFactory factory;
  /**
   * Member ids (Integer), the holder of the lock first.
   */
  LinkedList locks;
  /**
   * The members of the last view, and those gone from the views: a lock message held during a
   * state transfer may come after the view without its sender, and is then ignored.
   */
  int[] viewMembers;
  HashSet gone;
  int memberId;
  boolean excluded;

  public GroupMonitorImpl(int subgroupId, DomainGroupHandler group) {

    Trace.code("GroupMonitorImpl.java -> GroupMonitorImpl ( int subgroupId , DomainGroupHandler group )");

    factory = new MonitorFactory(subgroupId, group);
    locks = new LinkedList();
    viewMembers = new int[0];
    gone = new HashSet();
  }

  // --------------------------------------------------------
  // Monitor
  // --------------------------------------------------------
  public void lock() throws MemberStateException {

    Trace.code("GroupMonitorImpl.java -> void lock ( )");

    checkNotExcluded();
    try {
      // returns once this member has processed its own lock message
      factory.castLock();
    } catch (MemberStateException ex) {
      throw ex;
    } catch (Exception ex) {
      sensei.util.Error.unhandledException("DOMAINS", ex);
    }
    synchronized (this) {
      while (!excluded && !holdsLock()) {
        try {
          wait();
        } catch (InterruptedException ex) {
        }
      }
      checkNotExcluded();
    }
  }

  public void unlock() throws MonitorException, MemberStateException {

    Trace.code("GroupMonitorImpl.java -> void unlock ( )");

    synchronized (this) {
      checkNotExcluded();
      if (!holdsLock())
        throw new MonitorException();
    }
    try {
      factory.castUnlock();
    } catch (MemberStateException ex) {
      throw ex;
    } catch (Exception ex) {
      sensei.util.Error.unhandledException("DOMAINS", ex);
    }
  }

  synchronized boolean holdsLock() {
    return !locks.isEmpty() && (((Integer) locks.getFirst()).intValue() == memberId);
  }

  synchronized void checkNotExcluded() throws MemberStateException {
    if (excluded)
      throw new MemberStateException(MemberStateExceptionReason.MemberExcluded);
  }

  // --------------------------------------------------------
  // ExtendedCheckpointable
  // --------------------------------------------------------
  public synchronized State getState() {

    Trace.code("GroupMonitorImpl.java -> synchronized State getState ( )");

    int[] members = new int[locks.size()];
    int i = 0;
    Iterator iter = locks.iterator();
    while (iter.hasNext())
      members[i++] = ((Integer) iter.next()).intValue();
    return MonitorFactory.createState(members);
  }

  public synchronized void setState(State state) {

    Trace.code("GroupMonitorImpl.java -> synchronized void setState ( State state )");

    Debug.assert_(state instanceof MonitorState, "DOMAINS", "GroupMonitorImpl::setState");

    locks.clear();
    int[] members = ((MonitorState) state).locks;
    for (int i = 0; i < members.length; i++)
      locks.add(Integer.valueOf(members[i]));
    notifyAll();
  }

  public synchronized void assumeState() {

    Trace.code("GroupMonitorImpl.java -> synchronized void assumeState ( )");

    locks.clear();
  }

  // --------------------------------------------------------
  // GroupMember
  // --------------------------------------------------------
  public synchronized void memberAccepted(int identity, GroupHandler handler, View theView) {

    Trace.code("GroupMonitorImpl.java -> synchronized void memberAccepted ( int identity , GroupHandler handler , View theView )");

    memberId = identity;
    viewMembers = theView.members;
  }

  public void changingView() {
  }

  /**
   * The lock of a member that is no longer in the view is released.
   */
  public synchronized void installView(View theView) {

    Trace.code("GroupMonitorImpl.java -> synchronized void installView ( View theView )");

    Iterator iter = locks.iterator();
    while (iter.hasNext())
      if (!contains(theView.members, ((Integer) iter.next()).intValue()))
        iter.remove();
    for (int i = 0; i < viewMembers.length; i++)
      if (!contains(theView.members, viewMembers[i]))
        gone.add(Integer.valueOf(viewMembers[i]));
    viewMembers = theView.members;
    notifyAll();
  }

  public synchronized void processCastMessage(int sender, Message msg) {

    Trace.code("GroupMonitorImpl.java -> synchronized void processCastMessage ( int sender , Message msg )");

    if (msg instanceof MonitorMessage) {
      if (((MonitorMessage) msg).lock) {
        if (!gone.contains(Integer.valueOf(sender)))
          locks.add(Integer.valueOf(sender));
      }
      else
        // the sender holds the lock: its entry comes first
        locks.remove(Integer.valueOf(sender));
      notifyAll();
    }
  }

  static boolean contains(int[] members, int member) {
    for (int i = 0; i < members.length; i++)
      if (members[i] == member)
        return true;
    return false;
  }

  public void processPTPMessage(int sender, Message msg) {
  }

  public synchronized void excludedFromGroup() {

    Trace.code("GroupMonitorImpl.java -> synchronized void excludedFromGroup ( )");

    excluded = true;
    locks.clear();
    notifyAll();
  }
}
