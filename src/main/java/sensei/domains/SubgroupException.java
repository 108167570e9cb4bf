package sensei.domains;

/**
 * A subgroup failed on a call of the domain: it carries the subgroup id and what the subgroup
 * threw.
 */
class SubgroupException extends Exception
{
  int subgroup;
  Exception exception;

  public SubgroupException (int subgroup, Exception exception)
  {
    super ("subgroup " + subgroup + ": " + exception, exception);
    Trace.code ("SubgroupException.java -> SubgroupException ( int subgroup , Exception exception )");
    this.subgroup = subgroup;
    this.exception = exception;
  }
}
