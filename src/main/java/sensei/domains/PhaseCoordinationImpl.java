package sensei.domains;

import sensei.middleware.domains.PhaseCoordination;

/**
 * The phase the domain gives to the subgroups that move their state in one step: started or
 * finished.
 */
class PhaseCoordinationImpl extends PhaseCoordination
{
  public PhaseCoordinationImpl (boolean transferFinished)
  {
    this.transferFinished = transferFinished;
  }
}
