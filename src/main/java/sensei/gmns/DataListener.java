/*
 * Mirrors a map from group names to member sets onto a GMNSObserver. Each group put into the map
 * is announced to the observer, and gets a GroupListener that forwards that group's member
 * additions and removals. Removing a group, or clearing the map, reports the removal and
 * deactivates the matching listeners. The groups map is the shared state tying names to live
 * listeners. Callback exceptions go to the error reporter instead of propagating.
 */
package sensei.gmns;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import sensei.middleware.gmns.MapStringSetObservable;
import sensei.middleware.gmns.MapStringSetObserverBaseImpl;
import sensei.middleware.gmns.MemberInfo;
import sensei.middleware.gmns.SetMemberInfo;
import sensei.middleware.gmns.SetMemberInfoObservable;
import sensei.middleware.gmns.SetMemberInfoObserverBaseImpl;

public class DataListener extends MapStringSetObserverBaseImpl {

  GMNSObserver observer;
  /** <String, GroupListener> */
  Map groups;

  public DataListener(GMNSObserver observer) throws Exception {
    Trace.code("DataListener.java -> DataListener ( GMNSObserver observer )");

    this.observer = observer;

    groups = new HashMap();
  }

  public void clearDone(MapStringSetObservable source) {
    Trace.code("DataListener.java -> void clearDone ( MapStringSetObservable observable )");

    try {
      for (java.util.Iterator i = groups.entrySet().iterator(); i.hasNext();) {
        java.util.Map.Entry e = (java.util.Map.Entry) i.next();
        GroupListener g = (GroupListener) e.getValue();
        // Each listener is deactivated and its group reported removed, one removeGroup call per
        // tracked group, before the map is emptied.
        g.deactivate();
        observer.removeGroup((String) e.getKey());
      }
      groups.clear();

    } catch (Exception e) {
      sensei.util.Error.unhandledException("GMNS", e);
    }
  }

  public void putDone(final MapStringSetObservable observable,
      final String groupName, final SetMemberInfo set) {
    Trace.code("DataListener.java -> void putDone ( MapStringSetObservable observable , String groupName , SetMemberInfo set )");

    try {
      // The group is announced before its listener exists, so member callbacks refer to a group
      // the observer already knows.
      observer.addGroup(groupName);
      groups.put(groupName, new GroupListener(this, groupName, set));

    } catch (Exception e) {
      sensei.util.Error.unhandledException("GMNS", e);
    }
  }

  public void removeDone(final MapStringSetObservable observable,
      final String groupName, SetMemberInfo set) {
    Trace.code("DataListener.java -> void removeDone ( MapStringSetObservable observable , String groupName , SetMemberInfo set )");

    try {
      // Removal is reported even for an untracked name; deactivation runs only when a listener was
      // found.
      observer.removeGroup(groupName);
      GroupListener g = (GroupListener) groups.remove(groupName);
      if (g != null) {
        g.deactivate();
      }

    } catch (Exception e) {
      sensei.util.Error.unhandledException("GMNS", e);
    }
  }

  /**
   * Watches one group's member set and forwards each change, tagged with the group name, to the
   * outer observer.
   */
  static class GroupListener extends SetMemberInfoObserverBaseImpl {

    String group;

    public GroupListener(DataListener dataListener, String g, SetMemberInfo info) throws Exception {
      this.dataListener = dataListener;
      this.group = g;

      // register the remote reference of this observer on the member set
      info.addObserver(thisSetMemberInfoObserver);
    }

    public void addDone(SetMemberInfoObservable observable, MemberInfo memberInfo) {
      // A member counts as public when its public reference is non-null.
      dataListener.observer.addGroupMember(group, memberInfo.name,
          (memberInfo.publicReference != null));
    }

    public void removeDone(SetMemberInfoObservable observable, MemberInfo memberInfo) {
      dataListener.observer.removedGroupMember(group, memberInfo.name);
    }

    private final DataListener dataListener;
  }
}
