/*
 * Keeps group members split into two sets: those holding state, in a sorted map, and stateless
 * ones, each recording the view it joined in and the state member assigned to coordinate its state
 * transfer. Adding, removing or promoting members fills the scratch set membersToCoordinate, hands
 * it to assignCoordinator and clears it again, so that set is empty between calls.
 * clearInformation wipes the coordinator links and rebuildInformation rebuilds them from replica
 * descriptions. Until assumeState or rebuildInformation sets informationBuilt, reported transfers
 * are queued, and only rebuildInformation replays them. All public methods synchronize on the
 * handler.
 */
package sensei.domains;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

import sensei.middleware.domains.CoordinatorInformation;
import sensei.middleware.domains.ReplicaInformation;
import sensei.util.Debug;

class MembersStateHandler
{
    /**
     * True once coordinator links are known; while it is false, memberGotStateFromCoordinator
     * queues transfers instead of applying them.
     */
    boolean informationBuilt;

    /**
     * Sorted by member id, so firstKey is the lowest id and every iteration, including the arrays
     * built from it, runs in ascending id order. The assertions on put and remove check that a
     * member sits in only one of the two maps.
     */
    SortedMap stateMembers;
    /**
     * Stateless members mapped to their StatelessMemberInfo, holding initial view and coordinator.
     */
    Map statelessMembers;
    /**
     * OnQueue pairs received while informationBuilt is false.
     */
    List queuedStateMembers;

    /**
     * Asked by assignCoordinator whether coordinators are elected by the user or picked
     * automatically.
     */
    DomainsUser domainsUser;
    /**
     * Scratch set reused by assumeState, addMembers and removeMembers; each asserts it is empty
     * first and clears it after assigning.
     */
    SortedSet membersToCoordinate;

    public MembersStateHandler(int viewId, int[] members, int[] newMembers, DomainsUser domainsUser)
    {
        Trace.code("MembersStateHandler.java -> MembersStateHandler ( int viewId , int members [ ] , int newMembers [ ] , DomainsUser user )");
        stateMembers = new TreeMap();
        statelessMembers = new HashMap();
        this.domainsUser = domainsUser;
        this.membersToCoordinate = new TreeSet();
        this.queuedStateMembers = new ArrayList();
        informationBuilt = false;

        // Current members get initial view 0 and newcomers the given viewId, which
        // getOldestStatelessMember ranks. Both calls run with no state members yet, so every
        // member starts stateless with a null coordinator.
        this.addMembers(members, 0);
        this.addMembers(newMembers, viewId);
    }

    public synchronized void freeResources()
    {
        Trace.code("MembersStateHandler.java -> synchronized void freeResources ( )");
        // The null check makes a second call harmless; afterwards the other methods' assertions on
        // stateMembers catch further use.
        if (stateMembers != null)
        {
            stateMembers.clear();
            stateMembers = null;
            statelessMembers.clear();
            statelessMembers = null;
            queuedStateMembers.clear();
            queuedStateMembers = null;
            domainsUser = null;
            membersToCoordinate.clear();
            membersToCoordinate = null;
        }
    }

    /**
     * The member takes state without a transfer, then every member still stateless is handed to
     * assignCoordinator, which gives them all to it when it is the only state member. Queued
     * transfers are not replayed here.
     */
    public synchronized void assumeState(Integer member)
    {
        Trace.code("MembersStateHandler.java -> synchronized void assumeState ( Integer member )");
        Debug.assert_(stateMembers != null , "DOMAINS" , "MembersStateHandler::assumeState::1");
        Debug.assert_(!informationBuilt , "DOMAINS" , "MembersStateHandler::assumeState::2");

        // The member must have been stateless; the remove inside the assertion both checks this
        // and performs the move.
        Debug.assert_(statelessMembers.remove(member) != null , "DOMAINS" , "MembersStateHandler::assumeState::3");
        stateMembers.put(member, new MemberInfo());

        Debug.assert_(membersToCoordinate.isEmpty() , "DOMAINS" , "MembersStateHandler::assumeState::4");
        membersToCoordinate.addAll(statelessMembers.keySet());
        this.assignCoordinator(membersToCoordinate);
        membersToCoordinate.clear();

        informationBuilt = true;
    }

    /**
     * Requires no state members, as after clearInformation. Each replica becomes a state member
     * with a fresh MemberInfo and takes over its listed stateless members, which must not yet have
     * a coordinator. Example: replica 4 listing 7 and 9 moves 4 into stateMembers and links 7 and
     * 9 to 4 on both sides.
     */
    public synchronized void rebuildInformation(ReplicaInformation[] replicasInfo)
    {
        Trace.code("MembersStateHandler.java -> synchronized void rebuildInformation ( ReplicaInformation [ ] replicasInfo )");
        Debug.assert_(stateMembers != null , "DOMAINS" , "MembersStateHandler::rebuildInformation::1");
        Debug.assert_(!informationBuilt , "DOMAINS" , "MembersStateHandler::rebuildInformation::2");
        Debug.assert_(stateMembers.isEmpty() , "DOMAINS" , "MembersStateHandler::rebuildInformation::3");

        int replicasInfoLength = replicasInfo.length;
        ReplicaInformation replicaInfo;
        MemberInfo coordinatorInfo;
        StatelessMemberInfo statelessInfo;
        Integer coordinator;
        Integer member;
        int[] replicasToCoordinate;
        int replicasToCoordinateSize;
        int pos;


        for(pos = 0; pos < replicasInfoLength; pos++)
        {
            replicaInfo = replicasInfo[pos];

            coordinator = new Integer(replicaInfo.replicaId);
            Debug.assert_(statelessMembers.remove(coordinator) != null , "DOMAINS" , "MembersStateHandler::rebuildInformation::4");
            coordinatorInfo = new MemberInfo();
            Debug.assert_(stateMembers.put(coordinator, coordinatorInfo) == null , "DOMAINS" , "MembersStateHandler::rebuildInformation::5");

            replicasToCoordinate = replicaInfo.replicasToCoordinate;
            replicasToCoordinateSize = replicasToCoordinate.length;
            for (int k = 0; k < replicasToCoordinateSize; k++)
            {
                member = new Integer(replicasToCoordinate[k]);
                statelessInfo = (StatelessMemberInfo)statelessMembers.get(member);
                Debug.assert_(statelessInfo != null , "DOMAINS" , "MembersStateHandler::rebuildInformation::6::" + member);
                Debug.assert_(statelessInfo.getCoordinator() == null , "DOMAINS" , "MembersStateHandler::rebuildInformation::7");

                coordinatorInfo.addMemberToCoordinate(member);
                statelessInfo.setCoordinator(coordinator);
            }
        }
        // Set before the replay, otherwise memberGotStateFromCoordinator would add to
        // queuedStateMembers while it is being iterated instead of applying the transfer.
        informationBuilt = true;

        if (!queuedStateMembers.isEmpty())
        {
            OnQueue queueElement;
            Iterator queuedStateMembersIt = queuedStateMembers.iterator();
            while (queuedStateMembersIt.hasNext())
            {
                queueElement = (OnQueue)queuedStateMembersIt.next();
                // Replays in arrival order; a pair whose coordinator is not waiting for that
                // member is dropped with no change.
                this.memberGotStateFromCoordinator(queueElement.coordinator, queueElement.newMember);
            }
            queuedStateMembers.clear();
        }
    }

    /**
     * Demotes every state member to stateless with initial view 0 and clears all coordinator
     * links, leaving the state that rebuildInformation requires.
     */
    public synchronized void clearInformation()
    {
        Trace.code("MembersStateHandler.java -> synchronized void clearInformation ( )");
        Debug.assert_(stateMembers != null , "DOMAINS" , "MembersStateHandler::clearInformation::1");

        Integer member;
        StatelessMemberInfo statelessInfo;
        Iterator stateMemberKeysIt = stateMembers.keySet().iterator();
        while (stateMemberKeysIt.hasNext())
        {
            member = (Integer)stateMemberKeysIt.next();
            // The put must return null, meaning a state member was not also stateless.
            Debug.assert_(statelessMembers.put(member, new StatelessMemberInfo(0)) == null , "DOMAINS" , "MembersStateHandler::clearStateInformation::2");
        }

        stateMembers.clear();

        Iterator statelessMemberValuesIt = statelessMembers.values().iterator();
        while (statelessMemberValuesIt.hasNext())
        {
            statelessInfo = (StatelessMemberInfo)statelessMemberValuesIt.next();
            statelessInfo.setCoordinator(null);
        }

        // Transfers queued before clearing are discarded, not replayed.
        queuedStateMembers.clear();
        informationBuilt = false;
    }

    /**
     * Returns true only when the information is built, the coordinator is a state member and its
     * getMemberToCoordinate equals newMember; then newMember moves to stateMembers and is unlinked
     * from the coordinator. Any mismatch returns false with no change. Before the information is
     * built the pair is queued and false is returned.
     */
    public synchronized boolean memberGotStateFromCoordinator(Integer coordinator, Integer newMember)
    {
        Trace.code("MembersStateHandler.java -> synchronized boolean memberGotStateFromCoordinator ( Integer coordinator , Integer newMember )");
        Debug.assert_(stateMembers != null , "DOMAINS" , "MembersStateHandler::memberGotStateFromCoordinator::1");

        boolean transferred = false;
        MemberInfo coordinatorInfo;
        Integer memberToCoordinate;
        MemberInfo newMemberInfo;

        if(informationBuilt)
        {
            coordinatorInfo = (MemberInfo)stateMembers.get(coordinator);
            if(coordinatorInfo != null)
            {
                memberToCoordinate = coordinatorInfo.getMemberToCoordinate();
                if((memberToCoordinate != null)&&(memberToCoordinate.equals(newMember)))
                {
                    transferred = true;
                    Debug.assert_(statelessMembers.remove(newMember) != null , "DOMAINS" , "MembersStateHandler::memberGotStateFromCoordinator::2");
                    coordinatorInfo.removeMemberToCoordinate(memberToCoordinate);

                    newMemberInfo = new MemberInfo();
                    Debug.assert_(stateMembers.put(memberToCoordinate, newMemberInfo) == null , "DOMAINS" , "MembersStateHandler::memberGotStateFromCoordinator::3");
                }
            }
        }
        else
        {
            this.queuedStateMembers.add(new OnQueue(coordinator,newMember));
        }
        return transferred;
    }

    /**
     * Adds each id as stateless with the given initial view, then assigns coordinators to these
     * ids only.
     */
    public synchronized void addMembers(int[] members, int viewId)
    {
        Trace.code("MembersStateHandler.java -> synchronized void addMembers ( int members [ ] , int viewId )");
        Debug.assert_(stateMembers != null , "DOMAINS" , "MembersStateHandler::addMembers::1");
        Debug.assert_(membersToCoordinate.size() == 0 , "DOMAINS" , "MembersStateHandler:addMembers:2");

        int membersLength = members.length;
        Integer member;
        // Walks the array from the end; the order does not matter because the TreeSet sorts the
        // ids for assignCoordinator.
        for(int k = membersLength; k-- > 0;)
        {
            member = new Integer(members[k]);
            membersToCoordinate.add(member);
            statelessMembers.put(member, new StatelessMemberInfo(viewId));
        }
        this.assignCoordinator(membersToCoordinate);
        membersToCoordinate.clear();
    }

    /**
     * Each id must be a current member. A removed stateless member is unlinked from its
     * coordinator; a removed state member hands its coordinated members to membersToCoordinate,
     * and all of these orphans get new coordinators once every removal is done.
     */
    public synchronized void removeMembers(int[] members)
    {
        Trace.code("MembersStateHandler.java -> synchronized void removeMembers ( int members [ ] )");
        Debug.assert_(stateMembers != null , "DOMAINS" , "MembersStateHandler::removeMembers::1");
        Debug.assert_(membersToCoordinate.size() == 0 , "DOMAINS" , "MembersStateHandler:removeMembers:2");

        int membersLength = members.length;
        Integer member;
        MemberInfo memberInfo;
        StatelessMemberInfo statelessInfo;
        MemberInfo coordinatorInfo;
        Integer coordinator;

        for(int k = membersLength; k-- > 0;)
        {
            member = new Integer(members[k]);

            // A state member removed here is gone by the time a later id in the loop looks up its
            // coordinator, which the branch below handles.
            memberInfo = (MemberInfo)stateMembers.remove(member);
            if(memberInfo == null)
            {
                statelessInfo = (StatelessMemberInfo)statelessMembers.remove(member);
                Debug.assert_(statelessInfo != null , "DOMAINS" , "MembersStateHandler:removeMembers:3");

                coordinator = statelessInfo.getCoordinator();
                if(coordinator != null)
                {
                    coordinatorInfo = (MemberInfo)stateMembers.get(coordinator);
                    // The coordinator was removed earlier in this call, so this member was
                    // collected into membersToCoordinate and must leave it to avoid being
                    // reassigned. Example: removing [7, 4] where 4 coordinates 7 handles 4 first,
                    // collecting 7, then takes 7 out of the set.
                    if(coordinatorInfo == null)
                    {
                        Debug.assert_(membersToCoordinate.remove(member) , "DOMAINS" , "DomainGroupHandlerImpl:removeMembers:4");
                    }
                    else
                        Debug.assert_(coordinatorInfo.removeMemberToCoordinate(member) , "DOMAINS" , "DomainGroupHandlerImpl:removeMembers:5");
                }
            }
            else
            {
                // Collects the members this state member was coordinating, so they are reassigned
                // below.
                memberInfo.getCoordinatedMembers(membersToCoordinate);
            }
        }
        // Runs after all removals so the caution in assignCoordinator holds and no orphan is given
        // a removed coordinator.
        this.assignCoordinator(membersToCoordinate);
        membersToCoordinate.clear();
    }

    public synchronized boolean hasStateTheMember(Integer member)
    {
        Trace.code("MembersStateHandler.java -> synchronized boolean hasStateTheMember ( Integer member )");
        Debug.assert_(stateMembers != null , "DOMAINS" , "MembersStateHandler::hasStateTheMember::1");

        return stateMembers.containsKey(member);
    }

    public synchronized MemberInfo getStateInfo(Integer member)
    {
        Trace.code("MembersStateHandler.java -> synchronized MemberInfo getStateInfo ( Integer member )");
        Debug.assert_(stateMembers != null , "DOMAINS" , "MembersStateHandler::getStateInfo::1");

        MemberInfo info = (MemberInfo)stateMembers.get(member);
        Debug.assert_(info != null , "DOMAINS" , "MembersStateHandler::getStateInfo::2");
        return info;
    }

    public synchronized StatelessMemberInfo getStatelessInfo(Integer member)
    {
        Trace.code("MembersStateHandler.java -> synchronized StatelessMemberInfo getStatelessInfo ( Integer member )");
        Debug.assert_(stateMembers != null , "DOMAINS" , "MembersStateHandler::getStatelessInfo::1");

        StatelessMemberInfo statelessInfo = (StatelessMemberInfo)statelessMembers.get(member);
        Debug.assert_(statelessInfo != null , "DOMAINS" , "MembersStateHandler::getStateInfo::2");
        return statelessInfo;
    }
    /**
     * Works only while no member holds state: picks the stateless member with the smallest initial
     * view, ties going to the smallest id, and returns null if any member holds state or none
     * exist. Example: 5 and 3 at view 0 and 2 at view 4 gives 3.
     */
    public synchronized Integer getOldestStatelessMember()
    {
        Trace.code("MembersStateHandler.java -> synchronized Integer getOldestStatelessMember ( )");
        Debug.assert_(stateMembers != null , "DOMAINS" , "MembersStateHandler::getOldestStatelessMember::1");
        Integer statelessMember = null;
        int initialView = 0;

        if(stateMembers.isEmpty())
        {
            Map.Entry entry;
            Integer member;
            StatelessMemberInfo memberInfo;
            Iterator statelessMembersEntriesIt = statelessMembers.entrySet().iterator();
            while(statelessMembersEntriesIt.hasNext())
            {
                entry = (Map.Entry)statelessMembersEntriesIt.next();
                member = (Integer)entry.getKey();
                memberInfo = (StatelessMemberInfo)entry.getValue();
                // The null test takes the first entry seen, since HashMap iteration order is
                // unspecified.
                if((statelessMember == null)||(initialView > memberInfo.getInitialView())||
                   ((initialView == memberInfo.getInitialView())&&(member.compareTo(statelessMember) < 0)))
                {
                    statelessMember = member;
                    initialView = memberInfo.getInitialView();
                }
            }
        }
        return statelessMember;
    }

    /**
     * Only state members are returned, in ascending id order.
     */
    public synchronized int[] getMembers()
    {
        Trace.code("MembersStateHandler.java -> synchronized int [ ] getMembers ( )");
        Debug.assert_(stateMembers != null , "DOMAINS" , "MembersStateHandler::getMembers::1");

        int size = stateMembers.size();
        int index = 0;
        int[] members = new int[size];

        Iterator stateMembersEntriesIt = stateMembers.entrySet().iterator();
        while (stateMembersEntriesIt.hasNext())
        {
            Debug.assert_(index < size , "DOMAINS" , "MembersStateHandler::getMembers::2");
            Map.Entry entry = (Map.Entry)stateMembersEntriesIt.next();
            Integer member = (Integer)entry.getKey();
            members[index++] = member.intValue();
        }
        Debug.assert_(index == size , "DOMAINS" , "MembersStateHandler::getMembers::3");
        return members;
    }

    /**
     * One entry per state member in ascending id order, each with the members it coordinates; an
     * empty array when none hold state.
     */
    public synchronized ReplicaInformation[] getReplicasInformation()
    {
        Trace.code("MembersStateHandler.java -> synchronized ReplicaInformation [ ] getReplicasInformation ( )");
        Debug.assert_(stateMembers != null , "DOMAINS" , "MembersStateHandler::getReplicasInformation::1");

        int size = stateMembers.size();
        ReplicaInformation[] replicasInfo = new ReplicaInformation[size];
        if(size > 0)
        {
            int index = 0;
            Map.Entry entry;
            Integer member;
            MemberInfo memberInfo;
            Iterator stateMembersEntriesIt = stateMembers.entrySet().iterator();
            while (stateMembersEntriesIt.hasNext())
            {
                entry = (Map.Entry)stateMembersEntriesIt.next();
                member = (Integer)entry.getKey();
                memberInfo = (MemberInfo)entry.getValue();
                replicasInfo[index++] = new ReplicaInformation(member.intValue(), memberInfo.getCoordinatedMembers());
            }
            Debug.assert_(index == size , "DOMAINS" , "MembersStateHandler::getReplicasInformation::2");
        }
        return replicasInfo;
    }

    /**
     * Each member of the set gets a coordinator recorded on both sides: with no state members it
     * stays null, a single state member takes everyone, and otherwise domainsUser elects one per
     * member or the lowest state id is used.
     */
    void assignCoordinator(SortedSet memberSet)
    {
        Trace.code("MembersStateHandler.java -> void assignCoordinator ( SortedSet memberSet )");
        // Caution. This part assumes that stateMembers has been correctly updated.

        if(! memberSet.isEmpty())
        {
            Integer memberCoordinator;
            Integer statelessMember;
            // Read once, so the same rule applies to the whole set.
            int stateSize = stateMembers.size();
            Integer memberCoordinatedBy = null;
            if(stateSize == 1)
                memberCoordinatedBy = (Integer)stateMembers.firstKey();
            MemberInfo memberInfo;
            StatelessMemberInfo statelessInfo;

            Iterator toCoordinateIt = memberSet.iterator();
            while (toCoordinateIt.hasNext())
            {
                statelessMember = (Integer)toCoordinateIt.next();
                if(stateSize == 0)
                {
                    memberCoordinator = null;
                }
                else
                {
                    if(memberCoordinatedBy != null)
                        memberCoordinator = memberCoordinatedBy;
                    else
                    {
                        // Each election request rebuilds the status array, so it reflects
                        // assignments already made earlier in this loop.
                        if(domainsUser.supportsCoordinatorElection())
                            memberCoordinator = this.requestCoordinator(statelessMember);
                        else
                            memberCoordinator = autoAssignCoordinator();
                    }
                    memberInfo = (MemberInfo)stateMembers.get(memberCoordinator);
                    // An elected id must be a current state member.
                    Debug.assert_(memberInfo != null , "DOMAINS" , "MembersStateHandler::assignCoordinator::1");
                    memberInfo.addMemberToCoordinate(statelessMember);
                }
                statelessInfo = (StatelessMemberInfo)statelessMembers.get(statelessMember);
                Debug.assert_(statelessInfo != null , "DOMAINS" , "MembersStateHandler::assignCoordinator::2");
                statelessInfo.setCoordinator(memberCoordinator);
            }
        }
    }

    /**
     * The chosen id is boxed so it can be used as a key into stateMembers.
     */
    Integer requestCoordinator(Integer toCoordinate)
    {
        Trace.code("MembersStateHandler.java -> Integer requestCoordinator ( Integer toCoordinate )");
        return new Integer(domainsUser.getCoordinator(toCoordinate.intValue(), buildTransferStatusInfo()));
    }

    /**
     * One entry per state member in ascending id order, listing whom it coordinates.
     */
    CoordinatorInformation[] buildTransferStatusInfo()
    {
        Trace.code("MembersStateHandler.java -> CoordinatorInformation [ ] buildTransferStatusInfo ( )");
        int size = stateMembers.size();
        int index = 0;
        CoordinatorInformation[] statusInfo = new CoordinatorInformation[size];

        Iterator membersIt = stateMembers.entrySet().iterator();
        while (membersIt.hasNext())
        {
            Debug.assert_(index < size , "DOMAINS" , "MembersStateHandler::buildTransferStatusInfo::1");
            Map.Entry entry = (Map.Entry)membersIt.next();
            Integer member = (Integer)entry.getKey();
            MemberInfo memberInfo = (MemberInfo)entry.getValue();
            statusInfo[index++] = new CoordinatorInformation(member.intValue(), memberInfo.getCoordinatedMembers());
        }
        Debug.assert_(index == size , "DOMAINS" , "MembersStateHandler::buildTransferStatusInfo::2");

        return statusInfo;
    }

    Integer autoAssignCoordinator()
    {
        Trace.code("MembersStateHandler.java -> Integer autoAssignCoordinator ( )");
        // Lowest state member id; assignCoordinator reaches this only when at least two members
        // hold state.
        return (Integer)stateMembers.firstKey();
    }

    /**
     * Transfer reported before informationBuilt was set, kept for replay by rebuildInformation.
     */
    class OnQueue
    {
        Integer coordinator;
        Integer newMember;

        public OnQueue(Integer coordinator, Integer newMember)
        {
            this.coordinator = coordinator;
            this.newMember = newMember;
        }
    }
}
