package sensei.domains;

import java.util.Iterator;
import java.util.Map;

import sensei.middleware.domains.PhaseCoordination;
import sensei.middleware.domains.SubgroupCoordination;
import sensei.util.IntWrapper;

/**
 * The phases of a state transfer, one SubgroupCoordination per subgroup id (IntWrapper keys). A
 * phase is valid while the transfer of its subgroup goes on: set and not finished.
 * anyValidCoordination tells whether the last round of calls left any valid phase.
 */
class CoordinationsMap
{
  Map coordinationsMap;
  boolean anyValidCoordination;

  public CoordinationsMap (Map coordinationsMap, boolean anyValidCoordination)
  {
    Trace.code ("CoordinationsMap.java -> CoordinationsMap ( Map coordinations , boolean anyValidCoordination )");
    this.coordinationsMap = coordinationsMap;
    this.anyValidCoordination = anyValidCoordination;
  }

  public void freeResources ()
  {
    Trace.code ("CoordinationsMap.java -> void freeResources ( )");
    coordinationsMap.clear ();
    anyValidCoordination = false;
  }

  public boolean getMapState ()
  {
    return anyValidCoordination;
  }

  public PhaseCoordination getPhase (IntWrapper id)
  {
    SubgroupCoordination coordination = (SubgroupCoordination) coordinationsMap.get (id);
    return coordination == null ? null : coordination.phase;
  }

  public void resetValidity ()
  {
    anyValidCoordination = false;
  }

  public void updateValidity (PhaseCoordination phase)
  {
    if (isValidSubgroupCoordination (phase))
      anyValidCoordination = true;
  }

  public boolean isValidSubgroupCoordination (PhaseCoordination phase)
  {
    return (phase != null) && !phase.transferFinished;
  }

  /**
   * The coordinations as they travel in a MessageC.
   */
  public SubgroupCoordination[] toArray ()
  {
    Trace.code ("CoordinationsMap.java -> SubgroupCoordination [ ] toArray ( )");
    SubgroupCoordination[] ret = new SubgroupCoordination [coordinationsMap.size ()];
    int i = 0;
    Iterator iter = coordinationsMap.values ().iterator ();
    while (iter.hasNext ())
      ret[i++] = (SubgroupCoordination) iter.next ();
    return ret;
  }
}
