package sensei.util;

/**
 * Listener of a Timer, invoked when the timer expires. Returning false releases the timer: it
 * will not fire again.
 */
public interface TimerListener
{
  boolean timerExpired ();
}
