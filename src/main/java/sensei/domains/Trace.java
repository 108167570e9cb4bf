/*
 * Writes trace lines to standard output behind two switches: code guards the method-start lines,
 * and event guards all the other lines and adds the "DOMAINS: " prefix. Each public reporter only
 * formats its arguments into one line of text for event. Both switches are static final and false,
 * so nothing is printed until a constant is changed and the class is compiled again.
 */
package sensei.domains;

import sensei.middleware.domains.MessageC;
import sensei.middleware.domains.MessageP;
import sensei.middleware.domains.MessageS;

/**
 * Trace of the domains code: every method of the package reports its start through code, and the
 * state transfer, the synchronous casts and their semaphores report their steps. The lines are
 * printed only when CODE (methods) or EVENTS (the rest) are set.
 */
public class Trace
{
  /**
   * Tested only by code, so it has no effect on the event lines.
   */
  static final boolean CODE = false;
  static final boolean EVENTS = false;

  public static void code (String method)
  {
    if (CODE)
      System.out.println (method);
  }

  static void event (String text)
  {
    // Every event line gets the same "DOMAINS: " prefix, so these lines can be picked out of the
    // rest of the standard output.
    if (EVENTS)
      System.out.println ("DOMAINS: " + text);
  }

  // state transfer
  public static void processAlarmEvent ()
  {
    event ("alarm");
  }

  public static void newViewEvent (int result)
  {
    event ("new view processed: " + result);
  }

  public static void sendingMessageP (int member, int viewId)
  {
    event ("sending P to " + member + " on view " + viewId);
  }

  public static void receivedMessageP (int sender, MessageP message)
  {
    // The caller's arguments are joined into text before event tests EVENTS, so a null message
    // throws here even with tracing off.
    event ("received P from " + sender + " on view " + message.viewId);
  }

  public static void receivedMessageC (int sender, MessageC message)
  {
    event ("received C from " + sender + " on view " + message.viewId);
  }

  public static void receivedMessageE (int sender, int member)
  {
    event ("received E from " + sender + " on member " + member);
  }

  public static void receivedMessageS (int sender, MessageS message)
  {
    // Both message and message.states are read to build the text before EVENTS is tested, so
    // either one being null throws NullPointerException whatever the switch.
    event ("received S from " + sender + " on view " + message.viewId + ", " + message.states.length + " states");
  }

  public static void errorReceivingMessageP (String reason)
  {
    event ("P discarded: " + reason);
  }

  public static void errorReceivingMessageC (String reason)
  {
    event ("C discarded: " + reason);
  }

  public static void errorReceivingMessageE (String reason)
  {
    event ("E discarded: " + reason);
  }

  public static void errorReceivingMessageS (String reason)
  {
    event ("S discarded: " + reason);
  }

  public static void stateAssumed (int member)
  {
    event ("state assumed by " + member);
  }

  public static void stateObtained (int member)
  {
    event ("state obtained by " + member);
  }

  // messages
  public static void syncCastDomainMessageStarts (int id, boolean normalProcessing)
  {
    // For id 7 with normal processing off, the line reads "DOMAINS: sync cast 7 starts,
    // normal=false".
    event ("sync cast " + id + " starts, normal=" + normalProcessing);
  }

  public static void syncCastDomainMessageEnded (int id, boolean normalProcessing)
  {
    event ("sync cast " + id + " ended, normal=" + normalProcessing);
  }

  public static void syncCastDomainMessageProcessed (int id)
  {
    event ("sync cast " + id + " processed");
  }

  public static void processingDomainMessage (int id)
  {
    event ("processing message " + id);
  }

  public static void processedDomainMessage (int id)
  {
    event ("processed message " + id);
  }

  // semaphores
  public static void semaphoresReleased ()
  {
    event ("semaphores released");
  }

  public static void semaphoreCreated (int id, boolean owned)
  {
    // For id 3 owned here, the line reads "DOMAINS: semaphore 3 created, owned=true".
    event ("semaphore " + id + " created, owned=" + owned);
  }

  public static void semaphoreJoining (int id)
  {
    event ("semaphore " + id + " joining");
  }

  public static void semaphoreJoined (int id)
  {
    event ("semaphore " + id + " joined");
  }

  public static void semaphoreReleasing (int id)
  {
    event ("semaphore " + id + " releasing");
  }

  public static void semaphoreReleased (int id)
  {
    event ("semaphore " + id + " released");
  }

  public static void semaphoreRemoved (int id)
  {
    event ("semaphore " + id + " removed");
  }
}
