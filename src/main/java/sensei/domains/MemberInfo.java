package sensei.domains;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A member with state, and the stateless members it must coordinate, in the order they were
 * given to it: the first one is the member it coordinates now.
 */
class MemberInfo
{
  List membersToCoordinate;

  public MemberInfo ()
  {
    membersToCoordinate = new ArrayList ();
  }

  public void addMemberToCoordinate (Integer member)
  {
    if (!membersToCoordinate.contains (member))
      membersToCoordinate.add (member);
  }

  public boolean removeMemberToCoordinate (Integer member)
  {
    return membersToCoordinate.remove (member);
  }

  public Integer getMemberToCoordinate ()
  {
    return membersToCoordinate.isEmpty () ? null : (Integer) membersToCoordinate.get (0);
  }

  public int[] getCoordinatedMembers ()
  {
    int[] ret = new int [membersToCoordinate.size ()];
    for (int i = 0; i < ret.length; i++)
      ret[i] = ((Integer) membersToCoordinate.get (i)).intValue ();
    return ret;
  }

  /**
   * Adds the members to coordinate to the given collection.
   */
  public void getCoordinatedMembers (Collection members)
  {
    members.addAll (membersToCoordinate);
  }
}
