package sensei.domains;

import java.util.LinkedList;

import sensei.middleware.gms.Message;

/**
 * The casts of a running transaction: DomainMessagesHandler casts through it while the transaction
 * runs, and they are held here until endTransaction sends them all in one EndOfTransactionMessage.
 */
class TransactionsManager
{
  DomainsFactory factory;
  LinkedList messages;

  public TransactionsManager (DomainsFactory factory)
  {
    Trace.code ("TransactionsManager.java -> TransactionsManager ( DomainsFactory factory )");
    this.factory = factory;
    messages = new LinkedList ();
  }

  public synchronized boolean castMessage (Message message) throws Exception
  {
    Trace.code ("TransactionsManager.java -> boolean castMessage ( Message message )");
    messages.add (message);
    return true;
  }

  public synchronized boolean endTransaction () throws Exception
  {
    Trace.code ("TransactionsManager.java -> boolean endTransaction ( )");
    Message[] actions = (Message[]) messages.toArray (new Message [messages.size ()]);
    messages.clear ();
    return factory.castEndOfTransaction (actions);
  }
}
