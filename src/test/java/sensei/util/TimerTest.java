/*
 * Tests Timer with a TimerListener whose callback counts its calls and opens a latch on the first
 * one. The tests cover a single firing after the period, no firing after stop or release, and a
 * release made from another thread while the callback is still running. Sleeps after the expected
 * firing leave time for any extra call to be counted.
 */
package sensei.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class TimerTest
{
  static class Listener implements TimerListener
  {
    AtomicInteger expirations = new AtomicInteger();
    CountDownLatch expired = new CountDownLatch(1);

    public boolean timerExpired()
    {
      expirations.incrementAndGet();
      expired.countDown();
      return true;
    }
  }

  @Test public void firesOnceAfterItsPeriod() throws Exception
  {
    Listener listener = new Listener();
    Timer timer = new Timer(listener, 100, 0);
    long start = System.nanoTime();
    timer.start();
    assertTrue(listener.expired.await(5, TimeUnit.SECONDS));
    assertTrue(System.nanoTime() - start >= TimeUnit.MILLISECONDS.toNanos(100));
    // The extra 300 ms would let a second firing happen, so a count of exactly one shows the timer
    // fired once.
    Thread.sleep(300);
    assertEquals(1, listener.expirations.get());
    timer.release();
  }

  @Test public void doesNotFireAfterStopOrRelease() throws Exception
  {
    Listener listener = new Listener();
    Timer stopped = new Timer(listener, 100, 0);
    Timer released = new Timer(listener, 100, 0);
    stopped.start();
    released.start();
    stopped.stop();
    released.release();
    Thread.sleep(300);
    assertEquals(0, listener.expirations.get());
    stopped.release();
  }

  @Test(timeout = 5000) public void releaseMadeDuringTheCallbackEndsTheTimer() throws Exception
  {
    CountDownLatch released = new CountDownLatch(1);
    // A one-element array lets the lambda refer to the timer before the assignment completes.
    Timer[] timer = new Timer[1];
    timer[0] = new Timer(() -> {
      // Release runs on another thread while the callback is still sleeping; the 5-second timeout
      // fails the test if the release or the timer never returns.
      new Thread(() -> { timer[0].release(); released.countDown(); }).start();
      sleep(200);
      return true;
    }, 10, 0);
    timer[0].start();
    assertTrue(released.await(4, TimeUnit.SECONDS));
  }

  /**
   * Interruption is ignored so the sleep can be used inside a TimerListener lambda.
   */
  static void sleep(long ms)
  {
    try
    {
      Thread.sleep(ms);
    }
    catch (InterruptedException ex) {}
  }
}
