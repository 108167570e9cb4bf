package sensei.domains;

import sensei.middleware.domains.CoordinatorElector;
import sensei.middleware.domains.CoordinatorInformation;
import sensei.middleware.domains.DomainExpulsionReason;
import sensei.middleware.domains.DomainGroupUser;
import sensei.middleware.domains.DynamicSubgroupInfo;
import sensei.middleware.domains.DynamicSubgroupsUser;
import sensei.middleware.domains.PropertiesListener;
import sensei.middleware.gms.GroupMember;
import sensei.util.Debug;

/**
 * Holds the application's optional callback objects for domain events and forwards each event to
 * the matching one. The four references start null, are set through their setters, and clear()
 * returns them all to null. Notifications for the group user and the properties listener are
 * skipped when their target is null, while getCoordinator and the three subgroup methods assert
 * their target is set, so callers check supportsCoordinatorElection or supportsDynamicBehaviour
 * first. An exception thrown by application code is reported through Error.unhandledException and
 * not rethrown here.
 */
class DomainsUser{
    DomainGroupUser         dgUser;
    DynamicSubgroupsUser subgroupsUser;
    CoordinatorElector      coordinatorElector;
    PropertiesListener      propertiesListener;

    public DomainsUser(){
        Trace.code("DomainsUser.java -> DomainsUser ( )");
        clear();
    }

    /**
     * Called from the constructor and usable later to detach every callback at once.
     */
    public void clear(){
        Trace.code("DomainsUser.java -> void clear ( )");
        dgUser         = null;
        subgroupsUser = null;
        coordinatorElector = null;
        propertiesListener = null;
    }

    public void setDomainGroupUser(DomainGroupUser user){
	   Trace.code("DomainsUser.java -> void setDomainGroupUser ( DomainGroupUser user )");
        dgUser = user;
    }

    public void setDynamicSubgroupsUser(DynamicSubgroupsUser user){

	Trace.code("DomainsUser.java -> void setDynamicSubgroupsUser ( DynamicSubgroupsUser user )");
        subgroupsUser = user;
    }

    public void setCoordinatorElector(CoordinatorElector elector){
	Trace.code("DomainsUser.java -> void setCoordinatorElector ( CoordinatorElector elector )");
        coordinatorElector = elector;
    }

    public void setPropertiesListener(PropertiesListener listener){
	Trace.code("DomainsUser.java -> void setPropertiesListener ( PropertiesListener listener )");
        propertiesListener = listener;
    }

    public void domainAccepted(int memberId){
	Trace.code("DomainsUser.java -> void domainAccepted ( int memberId )");
        // The if has no braces, so the whole try/catch is its body: a null dgUser skips both the
        // call and any error report.
        if (dgUser != null)
            try{
                dgUser.domainAccepted(memberId);
            }
        catch (Exception e){
            sensei.util.Error.unhandledException("DOMAINS", e);
        }
    }

    public void domainExpulsed(DomainExpulsionReason reason){
	Trace.code("DomainsUser.java -> void domainExpulsed ( DomainExpulsionReason reason )");
        if (dgUser != null)
            try{
                dgUser.domainExpulsed(reason);
            }
        catch (Exception e){
            sensei.util.Error.unhandledException("DOMAINS", e);
        }
    }

    public void stateObtained(boolean assumed){
	Trace.code("DomainsUser.java -> void stateObtained ( boolean assumed )");
        if (dgUser != null)
            try{
                dgUser.stateObtained(assumed);
            }
        catch (Exception e){
            sensei.util.Error.unhandledException("DOMAINS", e);
        }
    }

    public void offendingSubgroup(int subgoupId, String info){
	Trace.code("DomainsUser.java -> void offendingSubgroup ( int subGroupId , String reason )");
        if (dgUser != null)
            try{
                dgUser.offendingSubgroup(subgoupId, info);
            }
        catch (Exception e){
            sensei.util.Error.unhandledException("DOMAINS", e);
        }
    }

    /**
     * Lets callers avoid getCoordinator when no elector is registered, since that method asserts
     * that one exists.
     */
    public boolean supportsCoordinatorElection(){
  	Trace.code("DomainsUser.java -> boolean supportsCoordinatorElection ( )");
        return (coordinatorElector != null);
    }

    /**
     * Returns the elector's choice for loc and info; if the elector throws, the exception is
     * reported and 0 is returned, so a result of 0 cannot be told apart from a failure.
     */
    public int getCoordinator(int               loc,
                              CoordinatorInformation info[]){
	Trace.code("DomainsUser.java -> int getCoordinator ( int loc , CoordinatorInformation [ ] info )");
        int ret = 0;
        Debug.assert_(coordinatorElector != null,
               "DOMAINS",
               "DomainUser::getCoordinator::1");
        try{
            ret = coordinatorElector.getCoordinator(loc, info);
        }
        catch (Exception e){
            sensei.util.Error.unhandledException("DOMAINS", e);
        }
        
        return ret;
    }

    public void propertiesUpdated(int memberId){
	Trace.code("DomainsUser.java -> void propertiesUpdated ( int member )");

        if (propertiesListener != null)
            try{
                propertiesListener.propertiesUpdated(memberId);
            }
        catch (Exception e){
            sensei.util.Error.unhandledException("DOMAINS", e);
        }
    }

    /**
     * True only when a DynamicSubgroupsUser is registered; this guards acceptSubgroup,
     * subgroupCreated and subgroupRemoved, which assert one exists.
     */
    public boolean supportsDynamicBehaviour(){
	return (subgroupsUser != null);
    }

    /**
     * Asks the application for the GroupMember to use in the subgroup; null comes back both when
     * the application returns null and when it throws.
     */
    public GroupMember acceptSubgroup(int subgroupId,
                                      DynamicSubgroupInfo info){
	Trace.code("DomainsUser.java -> GroupMember acceptSubgroup ( int subgroupId , DynamicSubgroupInfo info )");
        GroupMember ret = null;
        Debug.assert_(subgroupsUser != null,
               "DOMAINS",
               "DomainUser::acceptSubgroup::1");

        try{
            ret = subgroupsUser.acceptSubgroup(subgroupId, info);
        }
        catch (Exception e){
            sensei.util.Error.unhandledException("DOMAINS", e);
        }

        return ret;
    }

    /**
     * Same rule as acceptSubgroup, with the creator's id passed along as well: null is returned if
     * the application throws.
     */
    public GroupMember subgroupCreated(int creatorId,
                                       int subgroupId,
                                       DynamicSubgroupInfo info){
	Trace.code("DomainsUser.java -> GroupMember subgroupCreated ( int creator , int subgroupId , DynamicSubgroupInfo info )");
        GroupMember ret = null;
        Debug.assert_(subgroupsUser != null,
               "DOMAINS",
               "DomainUser::acceptSubgroup::1");

        try{
            ret = subgroupsUser.subgroupCreated(creatorId, subgroupId, info);
        }
        catch (Exception e){
            sensei.util.Error.unhandledException("DOMAINS", e);
        }

        return ret;
    }

    /**
     * Has no result, so a failure in the application is only reported and the caller carries on.
     */
    public void subgroupRemoved(int removerId,
				int subgroupId,
                                DynamicSubgroupInfo info){
	Trace.code("DomainsUser.java -> void subgroupRemoved ( int remover , int subgroupId , DynamicSubgroupInfo info )");

        Debug.assert_(subgroupsUser != null,
               "DOMAINS",
               "DomainUser::acceptSubgroup::1");

        try{
            subgroupsUser.subgroupRemoved(removerId, subgroupId, info);
        }
        catch (Exception e){
            sensei.util.Error.unhandledException("DOMAINS", e);
        }
    }
}
