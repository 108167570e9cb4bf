/*
 * Builds lock and unlock monitor messages tagged with the current subgroup id and sends each one
 * through syncCastDomainMessage on the domain group handler. A static helper wraps an int array of
 * locks in a MonitorState. The subgroup id can change between casts. After freeResources, casting
 * fails its assertion.
 */
package sensei.domains;

import sensei.middleware.domains.DomainGroupHandler;
import sensei.middleware.domains.MemberStateException;
import sensei.middleware.domains.MonitorMessage;
import sensei.middleware.domains.MonitorState;
import sensei.util.Debug;

class MonitorFactory
{
    DomainGroupHandler group;
    int subgroupId;

    public MonitorFactory(int subgroupId, DomainGroupHandler group)
    {
        Trace.code("MonitorFactory.java -> MonitorFactory ( int subgroupId , DomainGroupHandler group )");
        this.group = group;
        this.subgroupId = subgroupId;
    }

    public void freeResources()
    {
        Trace.code("MonitorFactory.java -> void freeResources ( )");
        this.group = null;
    }

    /**
     * Only messages built later use the new id; each message copies the int when it is
     * constructed.
     */
    public void setSubgroup(int subgroupId)
    {
        Trace.code("MonitorFactory.java -> void setSubgroup ( int subgroupId )");
        this.subgroupId = subgroupId;
    }

    public void castLock() throws MemberStateException , Exception
    {
        Trace.code("MonitorFactory.java -> void castLock ( )");
        Debug.assert_(group != null , "DOMAINS" , "MonitorFactory::castLock");
        // Lock flag true; castUnlock below differs only in passing false.
        group.syncCastDomainMessage(new MonitorMessageImpl(subgroupId,true),true);
    }

    public void castUnlock() throws MemberStateException , Exception
    {
        Trace.code("MonitorFactory.java -> void castUnlock ( )");
        Debug.assert_(group != null , "DOMAINS" , "MonitorFactory::castUnock");
        group.syncCastDomainMessage(new MonitorMessageImpl(subgroupId,false),true);
    }

    /**
     * Stores the caller's array itself, not a copy, so later changes to that array show in the
     * state.
     */
    public static MonitorState createState(int[] locks)
    {
        Trace.code("MonitorFactory.java -> MonitorState createState ( int [ ] locks )");
        return new MonitorStateImpl(locks);
    }

    static class MonitorStateImpl extends MonitorState
    {
        public MonitorStateImpl(int[] locks)
        {
            this.locks = locks;
        }
    }

    /**
     * Neither kind sets unqueuedOnST: during a state transfer they wait in the events queue like
     * the others, so the queue of the joining member starts where the state it receives ends.
     * Only the lock message sets unTransactionable; the unlock message leaves it false.
     */
    static class MonitorMessageImpl extends MonitorMessage
    {
        /**
         * The lock argument picks the kind: castLock passes true and castUnlock passes false.
         */
        public MonitorMessageImpl(int subgroup, boolean lock)
        {
            this.subgroup = subgroup;
            this.lock = lock;
            this.unTransactionable = lock;
        }
    }
}
