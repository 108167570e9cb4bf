/*
 * Adds notices of groups and their members appearing and disappearing.
 */
package sensei.gmns;

public interface GMNSObserver extends GMNSAutoObserver {

  void addGroup(String group);

  void removeGroup(String group);

  void addGroupMember(String group, String member, boolean isPublic);

  void removedGroupMember(String group, String member);
}
