package sensei.domains;

import java.util.Iterator;
import java.util.Map;

import sensei.middleware.domains.Property;
import sensei.middleware.domains.SubgroupState;

/**
 * The thread of a coordinator that sends the state to the member it coordinates. It starts (or
 * continues) the transfer on the subgroups, then asks them for their state and sends it in
 * MessageS until no subgroup has a phase left, and casts MessageE. It never waits on the
 * behaviour: pausing, interrupting and finishing only tell it not to go on, and every message it
 * sends carries the view id read when its step began, so the receivers discard what it sends after
 * a view change.
 */
class StateSenderThread extends Thread
{
  static final int START = 0;
  static final int CONTINUE = 1;
  static final int SEND = 2;
  static final int SENT = 3;

  BehaviourOnTransferImpl behaviour;
  int joiningMember;
  CoordinationsMap coordinations;
  Map joiningCoordinations;
  Property[] joiningProperties;
  int step;
  boolean paused;
  boolean interrupted;
  boolean finished;

  public StateSenderThread (BehaviourOnTransferImpl behaviour, int joiningMember,
			    CoordinationsMap coordinations, Map joiningCoordinations,
			    Property[] joiningProperties, boolean newTransfer)
  {
    Trace.code ("StateSenderThread.java -> StateSenderThread ( BehaviourOnTransferImpl behaviour , int joiningMember , CoordinationsMap coordinations , Map joiningCoordinations , Property [ ] joiningProperties , boolean newTransfer )");
    this.behaviour = behaviour;
    this.joiningMember = joiningMember;
    this.coordinations = coordinations;
    this.joiningCoordinations = joiningCoordinations;
    this.joiningProperties = joiningProperties;
    step = newTransfer ? START : CONTINUE;
    setDaemon (true);
  }

  public synchronized void pauseSending ()
  {
    Trace.code ("StateSenderThread.java -> synchronized void pauseSending ( )");
    paused = true;
  }

  /**
   * After an interruption the thread waits for continueSending: the joining member tells with a
   * new MessageC where it stands.
   */
  public synchronized void interruptSending ()
  {
    Trace.code ("StateSenderThread.java -> synchronized void interruptSending ( )");
    interrupted = true;
    paused = false;
  }

  /**
   * Only an interrupted thread continues; a MessageC that comes while it goes on is a repeated
   * sync, and is ignored.
   */
  public synchronized boolean continueSending (Map joiningCoordinations, Property[] joiningProperties)
  {
    Trace.code ("StateSenderThread.java -> synchronized boolean continueSending ( Map joiningCoordinations , Property [ ] joiningProperties )");
    boolean ret = interrupted && !finished;
    if (ret)
    {
      this.joiningCoordinations = joiningCoordinations;
      this.joiningProperties = joiningProperties;
      step = CONTINUE;
      interrupted = paused = false;
      notifyAll ();
    }
    return ret;
  }

  /**
   * Ends the thread and hands its coordinations to the caller.
   */
  public synchronized CoordinationsMap finish ()
  {
    Trace.code ("StateSenderThread.java -> synchronized CoordinationsMap finish ( )");
    finished = true;
    notifyAll ();
    return coordinations;
  }

  synchronized boolean mayGoOn ()
  {
    return !(finished || paused || interrupted);
  }

  public void run ()
  {
    Trace.code ("StateSenderThread.java -> void run ( )");
    int currentStep;
    int viewId;
    while (true)
    {
      synchronized (this)
      {
	while (!finished && (paused || interrupted || (step == SENT)))
	{
	  try
	  {
	    wait ();
	  }
	  catch (InterruptedException ex)
	  {
	  }
	}
	if (finished)
	  break;
	currentStep = step;
	viewId = behaviour.viewId;
      }
      int nextStep = SEND;
      try
      {
	if (currentStep == START)
	  behaviour.subgroupsManager.startTransfer (joiningMember, coordinations);
	else if (currentStep == CONTINUE)
	  behaviour.subgroupsManager.continueTransfer (joiningMember, coordinations, joiningCoordinations);
	else if (coordinations.anyValidCoordination)
	{
	  Map states = behaviour.subgroupsManager.getState (coordinations);
	  if (!states.isEmpty () && mayGoOn ())
	    behaviour.domainsFactory.sendMessageS (joiningMember, viewId, toArray (states));
	}
	else
	{
	  nextStep = SENT;
	  if (mayGoOn ())
	    behaviour.domainsFactory.castMessageE (viewId, joiningMember, joiningProperties);
	}
      }
      catch (SubgroupException ex)
      {
	behaviour.subgroupError (ex);
	finish ();
      }
      catch (Exception ex)
      {
	sensei.util.Error.unhandledException ("DOMAINS", ex);
	finish ();
      }
      synchronized (this)
      {
	// a continueSending while the step ran has set the step to follow
	if (step == currentStep)
	  step = nextStep;
      }
    }
  }

  SubgroupState[] toArray (Map states)
  {
    SubgroupState[] ret = new SubgroupState [states.size ()];
    int i = 0;
    Iterator iter = states.values ().iterator ();
    while (iter.hasNext ())
      ret[i++] = (SubgroupState) iter.next ();
    return ret;
  }
}
