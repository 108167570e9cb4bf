package sensei.domains;

/**
 * A member without state: the view where it was first seen and the member that coordinates its
 * transfer (null if none).
 */
class StatelessMemberInfo
{
  int initialView;
  Integer coordinator;

  public StatelessMemberInfo (int initialView)
  {
    this.initialView = initialView;
  }

  public int getInitialView ()
  {
    return initialView;
  }

  public Integer getCoordinator ()
  {
    return coordinator;
  }

  public void setCoordinator (Integer coordinator)
  {
    this.coordinator = coordinator;
  }
}
