package sensei.util;

/**
 * Timer is a class that provides a relatively accurate timer. Once started it
 * invokes the listener after the number of miliseconds given at construction.
 * Timer is created stopped so while it is not started @see start it does not
 * run.
 *
 * Timer uses a repetitive technique to obtain accuracy. Thus, every timer should
 * be realeased to stop its associated thread; otherwise, a thread might not 
 * be collected. That is, even if an object is not referenced, its related thread  
 * is (technique that is necessary for the accuracy of timer). 
 *
 */

public class Timer implements Runnable
{
  long loops;
  long loopSleep;
  long finalSleep;

  // read by the timer thread outside the lock
  volatile boolean timerRunning;
  boolean timerRestarted;
  boolean timerStarted;
  volatile boolean timerStopped;

  TimerListener listener;
  Thread associatedThread;

  static final long accuracyPeriods = 10;

  public Timer (TimerListener aListener, long miliseconds, long alternPeriod)
  {
    listener = aListener;
    setValues (miliseconds, alternPeriod);

    timerRunning = true;
    timerRestarted = timerStarted = timerStopped = false;

    associatedThread = new Thread (this);
    associatedThread.start();
  }

  public synchronized void start ()
  {
    boolean notif = false;

    // Starting a released timer fails the assertion in debugging mode.
    sensei.util.Debug.assert_ (timerRunning, "Util", "Timer::start");

    if (!timerStarted)
    {
      notif = true;
      timerStarted = true;
    }
    else if (timerStopped)
    {
      notif = true;
      timerRestarted = true;
    }
    
    if (notif) notifyAll();
  }

  public synchronized void stop ()
  {
    sensei.util.Debug.assert_ (timerRunning, "Util", "Timer::stop");

    if (timerStarted)
    {
      timerStopped = true;
      timerRestarted = false;
    }
  }

  public synchronized void restart ()
  {
    stop();
    start();
  }

  /**
   * After calling precisely this method, we guarantee that the listener will not be invoked,
   * even if the last call was to start.
   */

  public void release ()
  {
    Thread thRef = associatedThread;

    if (thRef != null)
    {
      synchronized (this)
      {
	timerStopped = true;
	timerRunning = false;

	notifyAll(); // without restartng it, running is used
      }

      try
      {
	thRef.join();
      }
      catch (Exception ex)
      {
	sensei.util.Error.unhandledException ("Util", ex);
      }
    }
  }

  public void run ()
  {
    try
    {
      while (timerRunning)
      {
	synchronized (this)
	{
	  while ((!timerStarted) && timerRunning) wait();
	}
	
	if (timerRunning)
	{
	  long counter = 0;
	  
	  // Sleeping in short slices lets a stop be seen within one loopSleep instead of only after
	  // the whole period.
	  while (!timerStopped && (counter < loops))
	  {
	    Thread.sleep (loopSleep);
	    counter++;
	  }

	  if (!timerStopped && (finalSleep > 0)) Thread.sleep (finalSleep);
	  
	  // callback invoked outside the lock; a release made meanwhile stays in force
	  if( !timerStopped && !listener.timerExpired() )
	    timerRunning = false;
	} 

	synchronized (this)
	{
	  // After a round, the timer is started again only if start came after a stop. Otherwise the
	  // thread waits for the next start.
	  timerStarted = timerRestarted;
	  timerStopped = timerRestarted = false;
	}
      }
    }
    catch (Exception e)
    {
      timerRunning = false;

      sensei.util.Error.unhandledException ("Util", e);
    }

    listener = null;
    associatedThread = null;
  }

  void setValues (long mili, long alternPeriod)
  {
    // A non-positive period makes the listener fire as soon as the timer is started.
    if( mili <= 0 )
    {
      loops = finalSleep = loopSleep = 0;
    }
    else
    {
      if( alternPeriod <= 0 )
	alternPeriod = 1 + (mili / accuracyPeriods);

      loops = mili / alternPeriod;
      finalSleep = mili % alternPeriod;
      loopSleep = alternPeriod;
    }
  }
}
