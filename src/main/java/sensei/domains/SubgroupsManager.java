/*
 * Keeps a registry of subgroups keyed by integer id and forwards group events to them: view
 * changes, point-to-point and broadcast messages, and the steps of state transfer. Each
 * registration is stored twice: in a sorted map from id to a holder with the subgroup's
 * state-transfer member and dynamic info, and in a reverse map from group member to the same id
 * object. Plain events go through callSubgroups(Task), which calls every registered subgroup in
 * key order. State-transfer steps go through the overload taking a CoordinationsMap, which calls
 * only the subgroups listed there and stores each returned phase back into that map. Either way,
 * the first exception stops the loop and is rethrown as a SubgroupException carrying the failing
 * id. installView expects memberAccepted to have set the acceptance task first.
 */
package sensei.domains;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import sensei.middleware.domains.DynamicSubgroupInfo;
import sensei.middleware.domains.SubgroupCoordination;
import sensei.middleware.domains.SubgroupProperties;
import sensei.middleware.domains.SubgroupsHandlerException;
import sensei.middleware.domains.SubgroupsHandlerExceptionReason;
import sensei.middleware.gms.GMSnarrower;
import sensei.middleware.gms.GroupHandler;
import sensei.middleware.gms.GroupMember;
import sensei.middleware.gms.Message;
import sensei.middleware.gms.View;
import sensei.middleware.util.ObjectsHandling;
import sensei.util.Debug;
import sensei.util.IntWrapper;

/**
 * Subgroup registry and dispatcher built on the task objects inherited from SubgroupsTasks, such
 * as the acceptance, view, message and transfer tasks.
 */
class SubgroupsManager extends SubgroupsTasks {

	/**
	 * Reverse index from a subgroup's GroupMember to the IntWrapper id under which it is stored in
	 * subgroups. Both maps share the same wrapper instance.
	 */
	Map 			existingGroups;
    /**
     * IntWrapper id mapped to SubgroupInfo, sorted so that dispatch and the id lists follow key
     * order.
     */
    SortedMap		subgroups;
    /**
     * Lazily built cache for getSubgroupProperties. It is set back to null whenever the registry
     * changes, so the next call rebuilds it.
     */
    SubgroupProperties[]	subgroupProperties;
    /**
     * Reused one-element array that lets the single-member stopTransfer and continueTransfer
     * delegate to their array versions. Its content is overwritten on each such call.
     */
    int[]					singleArray;
    /**
     * Scratch key for map lookups: its value is overwritten before each get, remove or
     * containsKey, so it must never be stored as a map key.
     */
    IntWrapper				wrapper;

    public SubgroupsManager () {
        Trace.code ("SubgroupsManager.java -> SubgroupsManager ( )");
        subgroups = new TreeMap ();
        existingGroups = new HashMap ();
        subgroupProperties = null;
        singleArray = new int[ 1 ];
        wrapper = new IntWrapper ();
    }

    /**
     * Once subgroups is null, later calls do nothing. The subgroups are freed through clear before
     * the superclass releases its tasks and before the maps are dropped.
     */
    public synchronized void freeResources () {
        Trace.code ("SubgroupsManager.java -> synchronized void freeResources ( )");
        if (subgroups != null) {
            clear ();
            super.freeResources ();
            subgroups = null;
            wrapper = null;
            existingGroups.clear ();
            existingGroups = null;
        }
    }

    /**
     * Releases every subgroup's resources and empties both maps. Unlike unregisterSubgroup, it
     * does not run the expulsion task on the subgroups.
     */
    public synchronized void clear () {
        Trace.code ("SubgroupsManager.java -> synchronized void clear ( )");
        subgroupProperties = null;
        Iterator iter = subgroups.values().iterator();
        while (iter.hasNext ())
        	freeResourcesOnSubgroup ((SubgroupInfo)iter.next ());
        subgroups.clear ();
        existingGroups.clear ();
    }

    public synchronized boolean containsSubgroup (int subgroup) {
        Trace.code ("SubgroupsManager.java -> synchronized boolean containsSubgroup ( int subgroup )");
        wrapper.i = subgroup;
        return subgroups.containsKey (wrapper);
    }

    /**
     * Returns true when every given entry with an id up to 65535 is registered with the same
     * state-transfer type; entries with larger ids are ignored. For example, {id 3, type T} with
     * subgroup 3 registered as T, plus {id 70000}, gives true. An empty array gives true.
     */
    public synchronized boolean checkStaticSubgroups (SubgroupProperties subgroupProperties [ ]) {
        Trace.code ("SubgroupsManager.java -> synchronized boolean checkStaticSubgroups " +
        			"( SubgroupProperties subgroupProperties [ ] )");
        boolean ret = true;
        SubgroupInfo subgroup;
        // Walks the array from the last entry down and stops at the first mismatch, because ret is
        // tested before i is decremented.
        for (int i = subgroupProperties.length; ret && i-- > 0; ) {
        	// only ids up to 65535 are checked against the registered subgroups
        	if (subgroupProperties[ i ].id <= 65535) {
        		wrapper.i = subgroupProperties[ i ].id;
        		subgroup = (SubgroupInfo)subgroups.get (wrapper);
        		ret = (subgroup != null) && (subgroup.subgroup.getStateTransferType () == subgroupProperties[ i ].type);
        	}
        }
        return ret;
    }
	
    /**
     * The same cached array is returned to every caller until the registry changes. Entries follow
     * subgroup key order.
     */
    public synchronized SubgroupProperties[] getSubgroupProperties () {
        Trace.code ("SubgroupsManager.java -> synchronized SubgroupProperties [ ] getSubgroupProperties ( )");
        if (subgroupProperties == null) {
        	subgroupProperties = new SubgroupProperties [ subgroups.size () ];
	    	if (subgroupProperties.length > 0) {
		    	int i = 0;
		    	Iterator iter = subgroups.entrySet ().iterator ();
		    	while (iter.hasNext ()) {
		    		Map.Entry entry = (Map.Entry)iter.next ();
		    		IntWrapper id = (IntWrapper)entry.getKey ();
			    	SubgroupInfo subgroup = (SubgroupInfo)entry.getValue ();
		    		subgroupProperties[ i++ ] = new SubgroupProperties (id.i, subgroup.info, subgroup.subgroup.getStateTransferType ());
		    	}
	    		Debug.assert_ (i == subgroupProperties.length, "DOMAINS", "SubgroupsManager::getSubgroupProperties");
	    	}
        }
        return subgroupProperties;
    }

    /**
     * Builds a new array on every call, filled in key order. It is empty when nothing is
     * registered.
     */
    public synchronized int[] getSubgroups () {
        Trace.code ("SubgroupsManager.java -> synchronized int [ ] getSubgroups ( )");
        int[] subgroupIds = new int[ subgroups.size () ];
    	if (subgroupIds.length > 0) {
	    	int i = 0;
	    	Iterator iter = subgroups.keySet ().iterator ();
	    	while (iter.hasNext ())
		    	subgroupIds[ i++ ] = ((IntWrapper)iter.next ()).i;
	    	Debug.assert_ (i == subgroupIds.length, "DOMAINS", "SubgroupsManager::getSubgroups");
    	}
        return subgroupIds;
    }

    /**
     * Returns null when the id is unknown. This method is not synchronized, yet it writes the
     * shared wrapper field.
     */
    GroupMember getSubgroup (int subgroup) {
        Trace.code ("SubgroupsManager.java -> GroupMember getSubgroup ( int id )");
        wrapper.i = subgroup;
        SubgroupInfo subgroupInfo = (SubgroupInfo)subgroups.get (wrapper);
        return subgroupInfo == null ? null : subgroupInfo.subgroup.getGroupMember ();
    }

    /**
     * Tries an exact hash lookup on the member first, then falls back to a linear equivalence
     * search. A result of 0 means no match was found.
     */
    public synchronized int getSubgroupId (GroupMember subgroup) {
        Trace.code ("SubgroupsManager.java -> synchronized int getSubgroupId ( GroupMember subgroup )");
        Object obj = existingGroups.get (subgroup);
        if (obj == null)
        	return searchSubgroupId (subgroup);
        return ((IntWrapper)obj).i;
    }

    /**
     * Narrows each stored key to a GroupMember and compares it with areEquivalent, returning the
     * first matching id, or 0 when none match.
     */
    int searchSubgroupId (GroupMember subgroup) {
        Trace.code ("SubgroupsManager.java -> int searchSubgroupId ( GroupMember subgroup )");
    	Iterator iter = existingGroups.entrySet ().iterator ();
        while (iter.hasNext ()) {
        	Map.Entry mapEntry = (Map.Entry)iter.next ();
        	if (ObjectsHandling.areEquivalent (subgroup, GMSnarrower.toGroupMember (mapEntry.getKey ())))
        		return ((IntWrapper)mapEntry.getValue ()).i;
        }
    	return 0;
    }

    /**
     * Wraps the id in a new IntWrapper rather than the shared wrapper field, because this object
     * becomes a stored key in both maps and must not change afterwards.
     */
    public void registerSubgroup (int uniqueSubgroupId,
                                         STGroupMember subgroup,
                                         DynamicSubgroupInfo info)
        throws sensei.middleware.domains.SubgroupsHandlerException,
             SubgroupException {
        Trace.code ("SubgroupsManager.java -> void registerSubgroup ( int uniqueSubgroupId , STGroupMember subgroup , DynamicSubgroupInfo info )");
        registerSubgroup (new IntWrapper (uniqueSubgroupId), subgroup, info);
    }

    public synchronized void registerSubgroup (IntWrapper uniqueSubgroupId,
                                         STGroupMember subgroup,
                                         DynamicSubgroupInfo info)
        throws sensei.middleware.domains.SubgroupsHandlerException,
             SubgroupException {
        Trace.code ("SubgroupsManager.java -> synchronized void registerSubgroup ( IntWrapper uniqueSubgroupId , STGroupMember subgroup , DynamicSubgroupInfo info )");
        // A duplicate id is rejected before either map is touched. Registering the same member
        // under a second id replaces its entry in existingGroups.
        if (subgroups.containsKey (uniqueSubgroupId))
            throw new SubgroupsHandlerException (SubgroupsHandlerExceptionReason.SubgroupIdAlreadyInUse); 
        subgroups.put (uniqueSubgroupId, new SubgroupInfo (subgroup, info));
        existingGroups.put (subgroup.getGroupMember (), uniqueSubgroupId);
        subgroupProperties = null;
        // Once a member has been accepted, a newly registered subgroup gets the acceptance
        // callback right away. If that callback fails, the subgroup stays registered and the error
        // is rethrown with its id.
        if (postMemberAcceptanceTask != null)
			try {
		        postMemberAcceptanceTask.call (subgroup);
			} catch (Exception e) {
				throw new SubgroupException (uniqueSubgroupId.i, e);
			}
    }

    /**
     * Unknown ids are ignored. If the expulsion task throws, the subgroup is already removed from
     * both maps, but its resources are not freed and the properties cache is not reset.
     */
    public synchronized void unregisterSubgroup (int uniqueSubgroupId)
        throws SubgroupException {
        Trace.code ("SubgroupsManager.java -> synchronized void unregisterSubgroup ( int uniqueSubgroupId )");
        wrapper.i = uniqueSubgroupId;
        SubgroupInfo subgroup = (SubgroupInfo)subgroups.remove (wrapper);
        if (subgroup != null) {
            existingGroups.remove (subgroup.subgroup.getGroupMember ());
            try {
                postMemberExpulsionTask.call (subgroup.subgroup);
            } catch (Exception e) {
                throw new SubgroupException (uniqueSubgroupId, e);
            }
            freeResourcesOnSubgroup (subgroup);
            subgroupProperties = null;
        }
    }

    /**
     * Accepts null. Clearing both fields drops the holder's references after the member frees its
     * own resources.
     */
    void freeResourcesOnSubgroup (SubgroupInfo subgroupInfo) {
        Trace.code ("SubgroupsManager.java -> void freeResourcesOnSubgroup ( SubgroupInfo subgroupInfo )");
        if (subgroupInfo != null) {
	        subgroupInfo.info = null;
	        subgroupInfo.subgroup.freeResources ();
	        subgroupInfo.subgroup = null;
        }
    }

    public synchronized CoordinationsMap initCoordinations () throws SubgroupException {
        /*
         * Verify each subgroup and update the subgroupsInitialization map.
         */
        Trace.code ("SubgroupsManager.java -> synchronized CoordinationsMap initCoordinations ( )");
        // Every included subgroup starts with a null phase; subgroups whose needsTransfer returns
        // false are left out of the map.
        Map subgroupsInitialization = new HashMap (subgroups.size ());
        Iterator iter = subgroups.entrySet ().iterator ();
        while (iter.hasNext ()) {
            Map.Entry subgroup = (Map.Entry) iter.next ();
            IntWrapper id = (IntWrapper)subgroup.getKey ();
            SubgroupInfo subgroupInfo = (SubgroupInfo)subgroup.getValue ();
            if (needsTransfer (id.i, subgroupInfo))
                subgroupsInitialization.put (id, new SubgroupCoordination (id.i, null));
        }
        return new CoordinationsMap (subgroupsInitialization, false);
    }

    /**
     * Converts any failure from the subgroup's needsTransfer into a SubgroupException carrying the
     * subgroup's id.
     */
    boolean needsTransfer (int id, SubgroupInfo subgroupInfo) throws SubgroupException {
        Trace.code ("SubgroupsManager.java -> boolean needsTransfer ( int id , SubgroupInfo subgroupInfo )");
        try {
        	return subgroupInfo.subgroup.needsTransfer ();
        } catch (Exception e) {
        	throw new SubgroupException (id, e);
        }
    }

    /**
     * Works like initCoordinations, but each included subgroup keeps the phase that previous holds
     * for its id. previous must therefore be non-null.
     */
    public synchronized CoordinationsMap checkDynamicCoordinations (CoordinationsMap previous) throws SubgroupException {
        Trace.code ("SubgroupsManager.java -> synchronized CoordinationsMap checkDynamicCoordinations ( CoordinationsMap previous )");
        Map subgroupsInitialization = new HashMap (subgroups.size ());
        Iterator iter = subgroups.entrySet ().iterator ();
        while (iter.hasNext ()) {
            Map.Entry subgroup = (Map.Entry) iter.next ();
        	IntWrapper id = (IntWrapper)subgroup.getKey ();
        	SubgroupInfo subgroupInfo = (SubgroupInfo)subgroup.getValue ();
            if (needsTransfer (id.i, subgroupInfo))
        		subgroupsInitialization.put (id, new SubgroupCoordination (id.i, previous.getPhase (id)));
        }
        return new CoordinationsMap (subgroupsInitialization, false);
    }

    public synchronized void memberExpulsed () throws SubgroupException {
        Trace.code ("SubgroupsManager.java -> synchronized void memberExpulsed ( )");
        // A new expulsion task is created on each call instead of reusing a shared instance.
        callSubgroups (new PostMemberExpulsionTask ());
    }

    public synchronized void memberAccepted (int memberId,
                                    	GroupHandler groupHandler,
                                    	View view
                                   		)
        throws SubgroupException {
        Trace.code ("SubgroupsManager.java -> synchronized void memberAccepted ( int identity , GroupHandler handler , View view )");
        // The acceptance task may be set only once. It is then kept so that registerSubgroup can
        // apply it to subgroups added later.
        Debug.assert_ (postMemberAcceptanceTask == null, "DOMAINS", "SubgroupsManager::memberAccepted");
        postMemberAcceptanceTask = new PostMemberAcceptanceTask (memberId, groupHandler, view);
        callSubgroups (postMemberAcceptanceTask);
    }

    public synchronized void changingView () throws SubgroupException {
        Trace.code ("SubgroupsManager.java -> synchronized void changingView ( )");
        callSubgroups (changeViewTask);
    }

    public synchronized void installView (View view) throws SubgroupException {
        Trace.code ("SubgroupsManager.java -> synchronized void installView ( View view )");
        installViewTask.set (view);
        // The new view is also recorded in the acceptance task, so subgroups registered after this
        // point are accepted with the current view.
        postMemberAcceptanceTask.set (view);
        callSubgroups (installViewTask);
    }

    public synchronized void sendMessage (int sender, Message message) throws SubgroupException {
        Trace.code ("SubgroupsManager.java -> synchronized void sendMessage ( int sender , Message message )");
        sendMessageTask.set (sender, message);
        callSubgroups (sendMessageTask);
    }

    public synchronized void sendMessage (int subgroup, int sender, Message message) throws SubgroupException {
        Trace.code ("SubgroupsManager.java -> synchronized void sendMessage ( int subgroup , int sender , Message message )");
        sendMessageTask.set (sender, message);
        // Reaches only the named subgroup; callSubgroup does nothing when that id is not
        // registered.
        callSubgroup (subgroup, sendMessageTask);
    }

    public synchronized void castMessage (int sender, Message message) throws SubgroupException {
        Trace.code ("SubgroupsManager.java -> synchronized void castMessage ( int sender , Message message )");
        castMessageTask.set (sender, message);
        callSubgroups (castMessageTask);
    }

    public synchronized void castMessage (int subgroup, int sender, Message message) throws SubgroupException {
        Trace.code ("SubgroupsManager.java -> synchronized void castMessage ( int subgroup , int sender , Message message )");
        castMessageTask.set (sender, message);
        callSubgroup (subgroup, castMessageTask);
    }

    public synchronized void startTransfer (int joiningMember, CoordinationsMap coordinations) throws SubgroupException {
        Trace.code ("SubgroupsManager.java -> synchronized void startTransfer ( int target , CoordinationsMap coordinations )");
        startTransferTask.set (joiningMember);
        // Passing true runs the task on every listed registered subgroup, whatever phase each one
        // holds.
        callSubgroups (startTransferTask, coordinations, true);
    }

    public synchronized void assumeState () throws SubgroupException {
        Trace.code ("SubgroupsManager.java -> synchronized void assumeState ( )");
        callSubgroups (new AssumeStateTask ());
    }

    public synchronized void stopTransfer (int joiningMember,
                                           CoordinationsMap coordinations,
                                           boolean transferOK
                                          ) throws SubgroupException {
        Trace.code ("SubgroupsManager.java -> synchronized void stopTransfer ( int joiningMember , CoordinationsMap coordinations , boolean transferFinished )");
        singleArray[ 0 ] = joiningMember;
    	// Delegates through the shared one-element array, whose content is the last joining member
    	// passed in.
    	stopTransfer (singleArray, coordinations, transferOK);
    }

    public synchronized void stopTransfer (int[] joiningMembers,
                                           CoordinationsMap coordinations,
                                           boolean transferOK
                                          ) throws SubgroupException {
        Trace.code ("SubgroupsManager.java -> synchronized void stopTransfer ( int joiningMembers [ ] , CoordinationsMap coordinations , boolean transferFinished )");
        Debug.assert_ (coordinations != null, "DOMAINS", "SubgroupsManager::stopTransfer::1");
        stopTransferTask.set (joiningMembers, transferOK);
        callSubgroups (stopTransferTask, coordinations, true);
    }

    public synchronized void syncTransfer (int coordinator, CoordinationsMap coordinations) throws SubgroupException {
        Trace.code ("SubgroupsManager.java -> synchronized void syncTransfer ( int coordinator , CoordinationsMap coordinations )");
        syncTransferTask.set (coordinator);
        callSubgroups (syncTransferTask, coordinations, true);
    }

    public synchronized void interruptTransfer (CoordinationsMap coordinations) throws SubgroupException {
        Trace.code ("SubgroupsManager.java -> synchronized void interruptTransfer ( CoordinationsMap coordinations )");
        // Passing false skips the whole call when the map has no valid coordination, and skips any
        // entry whose phase is not valid.
        callSubgroups (interruptTransferTask, coordinations, false);
    }

    public synchronized void continueTransfer (int joiningMember, CoordinationsMap coordinations, Map joiningCoordinations)
    	throws SubgroupException {
        Trace.code ("SubgroupsManager.java -> synchronized void continueTransfer ( int joiningMember , CoordinationsMap coordinations , Map joiningCoordinations )");
        singleArray[ 0 ] = joiningMember;
    	continueTransfer (singleArray, coordinations, joiningCoordinations);
    }

    public synchronized void continueTransfer (int[] joiningMembers, CoordinationsMap coordinations, Map joiningCoordinations)
    	throws SubgroupException {
        Trace.code ("SubgroupsManager.java -> synchronized void continueTransfer ( int joinings [ ] , CoordinationsMap coordinations , Map joiningCoordinations )");
        continueTransferTask.set (joiningMembers, joiningCoordinations);
        callSubgroups (continueTransferTask, coordinations, true);
    }

    public synchronized Map getState (CoordinationsMap coordinations) throws SubgroupException {
        Trace.code ("SubgroupsManager.java -> synchronized Map getState ( CoordinationsMap coordinations )");
        // The collected state is reset before the call, so the returned map holds only what this
        // call gathered.
        getStateTask.reset ();
        callSubgroups (getStateTask, coordinations, false);
        return getStateTask.getState ();
    }

    public synchronized void sendState (Map state, CoordinationsMap coordinations) throws SubgroupException {
        Trace.code ("SubgroupsManager.java -> synchronized void sendState ( Map states , CoordinationsMap coordinations )");
        sendStateTask.setState (state);
        callSubgroups (sendStateTask, coordinations, true);
    }

    /**
     * Looks the subgroup up with the shared wrapper and does nothing when the id is unknown.
     */
    void callSubgroup (int subgroupId, Task task) throws SubgroupException {
        Trace.code ("SubgroupsManager.java -> void callSubgroup ( int subgroup , Task task )");
        wrapper.i = subgroupId;
        Object obj = subgroups.get (wrapper);
        if (obj != null)
            try {
                task.call (((SubgroupInfo)obj).subgroup);
            } catch (Exception e) {
            	throw new SubgroupException (subgroupId,e);
            }
    }

    /**
     * Calls subgroups in key order. When one throws, the remaining subgroups are not called, and
     * the exception is wrapped with the failing id.
     */
    void callSubgroups (Task task) throws SubgroupException {
        Trace.code ("SubgroupsManager.java -> void callSubgroups ( Task task )");
        Iterator iter = subgroups.entrySet ().iterator ();
        while (iter.hasNext ()) {
            Map.Entry subgroup = (Map.Entry) iter.next ();
            try {
                task.call (((SubgroupInfo)subgroup.getValue ()).subgroup);
            } catch (Exception e) {
            	IntWrapper id = (IntWrapper)subgroup.getKey ();
            	throw new SubgroupException (id.i, e);
            }
        }
    }

    /**
     * Walks the coordination map, not the registry, so ids that are not registered are skipped.
     * For example, with coordinations {1: p1, 5: p5} and only subgroup 1 registered, only subgroup
     * 1 is called, and its returned phase replaces p1.
     */
    void callSubgroups (StateTransferTask task, CoordinationsMap coordinations, boolean handleNullCoordinations) throws SubgroupException {
        Trace.code ("SubgroupsManager.java -> void callSubgroups ( StateTransferTask task , CoordinationsMap coordinations , boolean handleNullCoordinations )");
        if (handleNullCoordinations || coordinations.anyValidCoordination ) {
        	// Validity is recomputed from scratch: it is reset here and then updated with each
        	// phase a task returns.
        	coordinations.resetValidity ();
        	Iterator iter = coordinations.coordinationsMap.entrySet ().iterator ();
            while (iter.hasNext ()) {
                Map.Entry coordinationEntry = (Map.Entry) iter.next ();
            	IntWrapper id = (IntWrapper)coordinationEntry.getKey ();
            	SubgroupInfo subgroupInfo = (SubgroupInfo)subgroups.get (id);
            	if (subgroupInfo != null) {
            		SubgroupCoordination coordination = (SubgroupCoordination)coordinationEntry.getValue ();
                    Debug.assert_ (id.i == coordination.id, "DOMAINS", "SubgroupsCaller::callSubgroups::1");
            		// In the filtered mode, entries with an invalid phase are neither called nor
            		// counted toward the new validity.
            		if (! handleNullCoordinations && ! coordinations.isValidSubgroupCoordination (coordination.phase))
            			continue;
                    try {
                        coordination.phase = task.call (id, subgroupInfo.subgroup, coordination.phase);
                    } catch (Exception e) {
                    	throw new SubgroupException (id.i, e);
                    }
                    coordinations.updateValidity (coordination.phase);
            	}
            }
        } else
        	Debug.assert_ (! coordinations.getMapState (), "DOMAINS", "SubgroupsManager::callSubgroups::2");
    }

    /**
     * Mutable holder for a registered subgroup. freeResourcesOnSubgroup sets both fields to null,
     * so a freed holder must not be dispatched again.
     */
    class SubgroupInfo {
        public STGroupMember subgroup;
        public DynamicSubgroupInfo info;
        public SubgroupInfo (STGroupMember subgroup, DynamicSubgroupInfo info) {
            this.subgroup = subgroup;
            this.info = info;
        }
    }

}
