package sensei.domains;

import sensei.middleware.domains.DomainMessage;
import sensei.middleware.domains.MemberStateException;
import sensei.middleware.domains.MemberStateExceptionReason;
import sensei.middleware.domains.SyncCastDomainMessageProcessedException;
import sensei.middleware.gms.GroupHandler;
import sensei.middleware.gms.Message;
import sensei.util.Debug;

/** This class is intended for handling the messages sent and received
 * through the group.
 */
public class DomainMessagesHandler{
    GroupHandler       groupHandler;
    SubgroupsManager   subgroupsManager;
    MessageSemaphore   messageSemaphore;
    /**
     * Entry of the last non-normal synchronous cast. It stays here until
     * syncCastDomainMessageProcessed removes it, and at most one is pending at a time.
     */
    MessageSemaphore.Entry currentEntry;
    TransactionsManager transactionsManager;
    /**
     * Last id handed out. getMessageId pre-increments it, so the first message gets id 1.
     */
    int                messageId;
    int                memberId;

    /**
     * Initializes a new DomainMessageHandler object that will interact
     * with the provided <code>groupHandler</code> and <code>subgroupsManager</code> objects.
     * This class also uses internal entities such as <code>MessageSemaphore</code>
     * objects and message identifying utilities.
     *
     * @param memberId this member's identifier
     * @param groupHandler the group
     * @param subgroupsManager the subgroups manager
     */
    public DomainMessagesHandler(int          memberId,
                                 GroupHandler groupHandler,
                                 SubgroupsManager   subgroupsManager){
	Trace.code("DomainMessagesHandler.java -> DomainMessagesHandler ( int memberId , GroupHandler groupHandler , SubgroupsManager subgroupsManager )");
        this.memberId     =  memberId;
        this.groupHandler =  groupHandler;
        this.subgroupsManager   =  subgroupsManager;
        messageSemaphore  =  new MessageSemaphore();
        messageId         =  0;
    }

    /**
     * Frees all the internal resources used by this {@link DomainMessagesHandler} object. Must be
     * called after {@link DomainMessagesHandler} has finished its activity.
     */
    public synchronized void freeResources(){
	Trace.code("DomainMessagesHandler.java -> synchronized void freeResources ( )");
        // The null check makes a second call do nothing. transactionsManager is left as it is.
        if (messageSemaphore != null){
            messageSemaphore.freeResources();
            messageSemaphore  = null;
            groupHandler      = null;
            subgroupsManager        = null;
        }
    }

    /**
     * Starts the process of a transaction.
     *
     * @param manager the transaction
     */
    public void startTransaction(TransactionsManager manager){
	Trace.code("DomainMessagesHandler.java -> void startTransaction ( TransactionsManager manager )");
        // While a manager is set, castMessage and syncCastDomainMessage cast through it instead of
        // through the group.
        transactionsManager = manager;
    }

    /**
     * Ends the process of a transaction.
     *
     */
    public void endTransaction(){
	Trace.code("DomainMessagesHandler.java -> void endTransaction ( )");
        transactionsManager = null;
    }

    /**
     * Sends the specified {@link Message} <code>msg</code>
     * to the member identified as <code>target</code>. The behaviour
     * of this method is similar to <code>GroupHandler.sendMessage(int , Message)</code>
     * method except for the fact that <code>msg</code> is treated as a user message.
     *
     * @see GroupHandler
     * @param target the target member
     * @param msg the mesage
     * @return true if the message was sent correctly, false otherwise
     */
    public boolean sendMessage(int target,Message msg){
	Trace.code("DomainMessagesHandler.java -> boolean sendMessage ( int target , Message msg )");
        boolean rslt = false;
        try{
            // Exceptions from the group are reported and give a false result instead of
            // propagating.
            rslt = groupHandler.sendMessage(target, msg);
        }
        catch (Exception e){
            sensei.util.Error.unhandledException("DOMAINS", e);
        }
        return rslt;
    }

    /**
     * Casts the specified {@link Message} <code>msg</code> to
     * all the members of different subgroups. The behaviour of this method
     * is similar to <code>GroupHandler.castMessage(Message)</code>
     * method except for the fact that <code>msg</code> is treated as a user message.
     *
     * @see GroupHandler
     * @param msg the message
     * @return true if the message was sent correctly, false otherwise
     */
    public boolean castMessage(Message msg){
	Trace.code("DomainMessagesHandler.java -> boolean castMessage ( Message msg )");
        // Clearing waitReception, even if it was set before, means reception does not look up a
        // waiting entry for this message.
        if (msg instanceof DomainMessage){
            DomainMessage dmsg      =  (DomainMessage) msg;
            dmsg.waitReception = false;
        }
        return directCastMessage(transactionsManager, msg);
    }

    /**
     * Casts through manager when one is given, otherwise straight to the group. Any exception is
     * reported and yields false.
     */
    boolean directCastMessage(TransactionsManager manager,
                              Message         msg){
	Trace.code("DomainMessagesHandler.java -> boolean directCastMessage ( TransactionsManager manager , Message msg )");
        boolean ret;
        try{
            if (manager == null)
                ret = groupHandler.castMessage(msg);
            else
                ret = manager.castMessage(msg);
        }
        catch (Exception e){
            sensei.util.Error.unhandledException("DOMAINS", e);
            ret = false;
        }
        return ret;
    }

    /**
     * Causes the <code>msg</code> to be sent (or buffered) for its final delivery to the application,
     * waiting until it is received by this member.
     * @param msg message to be sent
     * @param normalProcessing indicates whether processing to be done is normal
     * @return the result of casting the message
     */
    public boolean syncCastDomainMessage(DomainMessage msg,
                                         boolean normalProcessing)
        throws MemberStateException{
	Trace.code("DomainMessagesHandler.java -> boolean syncCastDomainMessage ( DomainMessage message , boolean normalProcessing )");
        int                      msgId;
        boolean                  ret;
        MessageSemaphore.Entry entry;

        // The id comes from the synchronized counter, so concurrent callers never share one.
        msgId          = getMessageId();
        msg.id    = msgId;
        msg.waitReception = true;

        Trace.syncCastDomainMessageStarts(msgId, normalProcessing);

        // untransactionable messages unqueued on state transfer bypass the transactions manager
       TransactionsManager manager = (msg.unTransactionable &&
                              msg.unqueuedOnST)?
                             null:transactionsManager;

        // The entry must exist before the cast. On reception, processCastMessageEvent looks it up
        // by id, and an own synchronous message whose entry is missing is not delivered.
        entry = messageSemaphore.create(msgId, !normalProcessing);
        ret   = directCastMessage(manager, msg);
        // A false result from join is taken to mean this member has been excluded.
        if (!messageSemaphore.join(entry))
            throw new MemberStateException(MemberStateExceptionReason.MemberExcluded);

        Debug.assert_(currentEntry == null, "DOMAINS", "DomainMessagesHandler::syncCastDomainMessage");

        // A non-normal cast leaves its entry registered until syncCastDomainMessageProcessed. A
        // normal one keeps nothing here.
        if (!normalProcessing)
            currentEntry = entry;

        Trace.syncCastDomainMessageEnded(msgId, normalProcessing);

        return ret;
    }

    /**
     * Signals that the message delivered through a non-normal
     * <code>syncCastDomainMessage</code> has been processed.
     */
    public void syncCastDomainMessageProcessed()
        throws MemberStateException, SyncCastDomainMessageProcessedException{

	Trace.code("DomainMessagesHandler.java -> void syncCastDomainMessageProcessed ( )");

        MessageSemaphore.Entry entry;

        // Valid only after a non-normal syncCastDomainMessage, and only once per such call.
        if (currentEntry == null)
            throw new SyncCastDomainMessageProcessedException();

        entry         = currentEntry;
        // The entry is cleared before the removal. A failed remove therefore still leaves nothing
        // pending, and a repeated call throws SyncCastDomainMessageProcessedException.
        currentEntry  = null;
        if (!messageSemaphore.remove(entry))
            throw new MemberStateException(MemberStateExceptionReason.MemberExcluded);

        Trace.syncCastDomainMessageProcessed(entry.id);

    }

    /**
     * Processes the broadcast of the specified message
     */
    public void processCastMessageEvent(int     sender,
                                        Message msg){
	Trace.code("DomainMessagesHandler.java -> void processCastMessageEvent ( int sender , Message message )");
        try{
            if (msg instanceof DomainMessage){
                DomainMessage dmsg = (DomainMessage) msg;
                MessageSemaphore.Entry entry;
                boolean                locked;
                int          subgroupId;

                Trace.processingDomainMessage(dmsg.id);
                subgroupId = dmsg.subgroup;
                locked = true;
                entry  = null;
                // own synchronous messages are only delivered if their waiting entry still exists
                if ((dmsg.waitReception) &&
                    (sender == memberId)){
                    entry  = messageSemaphore.release(dmsg.id);
                    locked = (entry != null);
                }

                if (locked){
                    // Subgroup 0 goes through the overload without a subgroup id. Any other value
                    // selects that subgroup.
                    if (subgroupId == 0)
                        subgroupsManager.castMessage(sender, msg);
                    else
                        subgroupsManager.castMessage(subgroupId, sender, msg);

                    // The entry taken for this message is removed once the message has been
                    // delivered.
                    if (entry != null)
                        messageSemaphore.remove(entry);
                }

                Trace.processedDomainMessage(dmsg.id);
            }
            else
                subgroupsManager.castMessage(sender, msg);
        }
        catch (Exception e){
            sensei.util.Error.unhandledException("DOMAINS", e);
        }
    }

    /**
     * Processes the sending of the specified message.
     */
    public void processPTPMessageEvent(int     target,
                                       Message msg){
	Trace.code("DomainMessagesHandler.java -> void processPTPMessageEvent ( int sender , Message message )");
        try{
            if (msg instanceof DomainMessage){
                DomainMessage dmsg = (DomainMessage) msg;
                int subgroupId;
                subgroupId = dmsg.subgroup;
                // Same routing as for casts: subgroup 0 uses the overload without a subgroup id.
                if (subgroupId == 0)
                    subgroupsManager.sendMessage(target, msg);
                else
                    subgroupsManager.sendMessage(subgroupId, target, msg);

            }
            else
                subgroupsManager.sendMessage(target, msg);
        }
        catch (Exception e){
            sensei.util.Error.unhandledException("DOMAINS", e);
        }
    }

    /**
     * Pre-increments, so ids start at 1. Past Integer.MAX_VALUE the int wraps to negative values.
     */
    synchronized int getMessageId(){
	Trace.code("DomainMessagesHandler.java -> synchronized int getMessageId ( )");
        return ++messageId;
    }
}
