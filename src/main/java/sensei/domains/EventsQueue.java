package sensei.domains;

import java.util.LinkedList;

import sensei.middleware.domains.DomainMessage;
import sensei.middleware.gms.Message;

/**
 * The messages for the subgroups, kept while the state of the member must not move on.
 *
 * A member without state keeps them all (blocked) until it has the state: they are the messages
 * the group delivered since the state it receives was taken. A member with state keeps those of
 * the views from holdFromView on: the view where the first member it must still coordinate
 * entered the group, so that the state it sends is the one that member's queue starts from.
 * Messages are delivered in their order of arrival; the domain messages marked unqueuedOnST are
 * never kept.
 */
class EventsQueue
{
  DomainMessagesHandler messagesHandler;
  boolean blocked;
  int holdFromView;
  LinkedList events;

  public EventsQueue (DomainMessagesHandler messagesHandler, boolean blocked)
  {
    Trace.code ("EventsQueue.java -> EventsQueue ( DomainMessagesHandler messagesHandler , boolean blocked )");
    this.messagesHandler = messagesHandler;
    this.blocked = blocked;
    holdFromView = Integer.MAX_VALUE;
    events = new LinkedList ();
  }

  public void freeResources ()
  {
    Trace.code ("EventsQueue.java -> void freeResources ( )");
    events.clear ();
    messagesHandler = null;
  }

  public void castMessage (int viewId, int sender, Message message)
  {
    Trace.code ("EventsQueue.java -> void castMessage ( int viewId , int sender , Message message )");
    if (mustBeQueued (viewId, message))
      events.add (new Event (true, viewId, sender, message));
    else
      messagesHandler.processCastMessageEvent (sender, message);
  }

  public void sendMessage (int viewId, int sender, Message message)
  {
    Trace.code ("EventsQueue.java -> void sendMessage ( int viewId , int sender , Message message )");
    if (mustBeQueued (viewId, message))
      events.add (new Event (false, viewId, sender, message));
    else
      messagesHandler.processPTPMessageEvent (sender, message);
  }

  /**
   * The member has the state: the kept casts (castMessages) and point-to-point messages
   * (ptpMessages) go to the subgroups, up to the view from which they are still held; those not
   * asked for are dropped.
   */
  public void unblock (boolean castMessages, boolean ptpMessages)
  {
    Trace.code ("EventsQueue.java -> void unblock ( boolean castMessages , boolean ptpMessages )");
    blocked = false;
    if (!(castMessages && ptpMessages))
    {
      java.util.Iterator iter = events.iterator ();
      while (iter.hasNext ())
      {
	Event event = (Event) iter.next ();
	if (event.cast ? !castMessages : !ptpMessages)
	  iter.remove ();
      }
    }
    deliver ();
  }

  /**
   * The coordinator of this member without state left: the state it will receive from another one
   * is taken from the current view on, and already holds the casts kept until now.
   */
  public void dropCasts ()
  {
    Trace.code ("EventsQueue.java -> void dropCasts ( )");
    java.util.Iterator iter = events.iterator ();
    while (iter.hasNext ())
      if (((Event) iter.next ()).cast)
	iter.remove ();
  }

  public void setHoldFromView (int viewId)
  {
    Trace.code ("EventsQueue.java -> void setHoldFromView ( int viewId )");
    holdFromView = viewId;
    deliver ();
  }

  void deliver ()
  {
    while (!blocked && !events.isEmpty () && (((Event) events.getFirst ()).viewId < holdFromView))
    {
      Event event = (Event) events.removeFirst ();
      if (event.cast)
	messagesHandler.processCastMessageEvent (event.sender, event.message);
      else
	messagesHandler.processPTPMessageEvent (event.sender, event.message);
    }
  }

  boolean mustBeQueued (int viewId, Message message)
  {
    if ((message instanceof DomainMessage) && ((DomainMessage) message).unqueuedOnST)
      return false;
    return blocked || !events.isEmpty () || (viewId >= holdFromView);
  }

  class Event
  {
    boolean cast;
    int viewId;
    int sender;
    Message message;

    Event (boolean cast, int viewId, int sender, Message message)
    {
      this.cast = cast;
      this.viewId = viewId;
      this.sender = sender;
      this.message = message;
    }
  }
}
