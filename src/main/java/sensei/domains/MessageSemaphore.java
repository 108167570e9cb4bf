/*
 * Pairs a thread calling release with a thread calling join on an entry created for the same id,
 * and makes each one wait for the other. For an owned entry, join returns once the entry is
 * released, while release waits for remove. For an unowned entry, release returns after join,
 * while join waits for remove. freeResources ends all waits and turns later calls into no-ops that
 * return false or null.
 */
package sensei.domains;

import java.util.HashMap;
import java.util.Map;

import sensei.util.Debug;

/*
    Classe MessageSemaphore
    Serve para dectectar mensagens que devem ser entregues no mesmo momento.
    Funciona como um semaforo
*/

public class MessageSemaphore
{
    boolean notReleased; // Avisa se está considerando a próxima chamada (falso caso tenha sido parado)
    /**
     * Entry equality and hash use only the id, so this reused probe finds a stored entry by id
     * without allocating a new one.
     */
    Entry opt;           // Entrada a ser usada como teste de presença em entries
    Map entries;         // MAntem entradas já iniciadas, mas não removidas

    public MessageSemaphore()
    {
        Trace.code("MessageSemaphore.java -> MessageSemaphore ( )");
        entries = new HashMap();
        opt = new Entry(0,false);
        notReleased = true;
    }

    public synchronized void freeResources()
    {
        Trace.code("MessageSemaphore.java -> synchronized void freeResources ( )");
        Trace.semaphoresReleased();
        entries.clear();
        notReleased = false;
        this.notifyAll();
    }

    /**
     * Returns null after freeResources; the assertion rejects a second live entry for the same id.
     */
    public synchronized Entry create(int id, boolean owned)
    {
        Trace.code("MessageSemaphore.java -> synchronized Entry create ( int id , boolean owned )");
        Entry entry = null;
        if(notReleased)
        {
            entry = new Entry(id,owned);
            Debug.assert_(entries.put(entry,entry) == null , "DOMAINS" , "MessageSemaphore::create");
        }
        Trace.semaphoreCreated(id, owned);
        return entry;
    }

    /**
     * Returns false if freeResources ran before or during the wait. Interrupts are swallowed and
     * the condition is checked again.
     */
    public synchronized boolean join(Entry entry)
    {
        Trace.code("MessageSemaphore.java -> synchronized boolean join ( Entry entry )");
        Trace.semaphoreJoining(entry.id);
        if(notReleased)
        {
            Debug.assert_(!entry.joined,"DOMAINS", "MessageSemaphore::join");
            entry.joined = true;
            // Wakes a release already waiting for this join.
            this.notifyAll();
            while((notReleased)&&(!entry.released || (!entry.owned && !entry.removed)))
            {
                try
                {
                    this.wait();
                }
                catch(InterruptedException ie) {}
            }
        }
        Trace.semaphoreJoined(entry.id);
        return notReleased;
    }

    /**
     * The entry must already have been created. Returns null when it has been removed by the time
     * the wait ends, the usual outcome for owned entries, or when freeResources ran before the
     * call; otherwise returns the entry.
     */
    public synchronized Entry release(int id)
    {
        Trace.code("MessageSemaphore.java -> synchronized Entry release ( int id )");
        Entry entry = null;

        Trace.semaphoreReleasing(id);
        if(notReleased)
        {
            opt.id = id;
            entry = (Entry)entries.get(opt);
            Debug.assert_(entry != null , "DOMAINS" , "MessageSemaphore::release");
            entry.released = true;
            this.notifyAll();
            while((notReleased)&&((entry.owned && !entry.removed)||(!entry.owned && !entry.joined)))
            {
                try
                {
                    this.wait();
                }
                catch(InterruptedException ie) {}
            }
            if(entry.removed)
                entry = null;
        }
        Trace.semaphoreReleased(id);
        return entry;
    }

    /**
     * Needs both join and release done. Setting removed wakes whichever side still waits for it.
     * After freeResources it returns false and leaves the map alone.
     */
    public synchronized boolean remove(Entry entry)
    {
        Trace.code("MessageSemaphore.java -> synchronized boolean remove ( Entry entry )");
        if(notReleased)
        {
            Debug.assert_(entry.joined && entry.released, "DOMAINS", "MessageSemaphore::remove");

            entry.removed = true;
            this.notifyAll();
            Debug.assert_(entries.remove(entry) == entry , "DOMAINS" , "MessageSemaphore::remove");
        }
        Trace.semaphoreRemoved(entry.id);
        return notReleased;
    }

    /**
     * hashCode and equals use only id, so the HashMap keys entries by id.
     */
    public class Entry
    {
        int id;
        boolean owned;
        boolean joined;
        boolean released;
        boolean removed;

        Entry(int id, boolean owned)
        {
            this.id = id;
            this.owned = owned;
        }

        public int hashCode()
        {
            return id;
        }

        public boolean equals(Object other)
        {
            return (other instanceof Entry) && ((Entry)other).id == id;
        }
    }
}
