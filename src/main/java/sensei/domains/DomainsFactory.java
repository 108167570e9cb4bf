/*
 * Builds the protocol messages that members exchange for views, state transfer, properties,
 * dynamic subgroups and transaction ends, and hands each to the GroupHandler given at
 * construction. The sendMessage methods send point to point and the cast methods send to the whole
 * group. Each nested Impl class fills its message type's fields in its constructor, sets
 * unqueuedOnST true and subgroup 0, and sets waitReception false except where the caller supplies
 * it. One MessageP instance is built from the constructor's behaviour flags and refilled by
 * setInfo on every sendMessageP. freeResources drops both references, so no send or cast should
 * follow it.
 */
package sensei.domains;

import sensei.middleware.domains.BehaviourOnViewChanges;
import sensei.middleware.domains.DynamicSubgroupInfo;
import sensei.middleware.domains.EndOfTransactionMessage;
import sensei.middleware.domains.MemberProperties;
import sensei.middleware.domains.MessageC;
import sensei.middleware.domains.MessageCreateSubgroup;
import sensei.middleware.domains.MessageE;
import sensei.middleware.domains.MessageMemberProperties;
import sensei.middleware.domains.MessageP;
import sensei.middleware.domains.MessageRemoveSubgroup;
import sensei.middleware.domains.MessageS;
import sensei.middleware.domains.Property;
import sensei.middleware.domains.ReplicaInformation;
import sensei.middleware.domains.SubgroupCoordination;
import sensei.middleware.domains.SubgroupProperties;
import sensei.middleware.domains.SubgroupState;
import sensei.middleware.gms.GroupHandler;
import sensei.middleware.gms.Message;
import sensei.util.Debug;

class DomainsFactory{
    GroupHandler  group;
    /**
     * Single reusable MessageP whose behaviour flags are fixed at construction; each sendMessageP
     * overwrites its view data in place, so the object passed to the group always holds the latest
     * call's contents.
     */
    MessagePImpl messageP;

    public DomainsFactory(GroupHandler handler,
			  BehaviourOnViewChanges behaviour,
			  boolean coordinatorElectorAllowed,
			  boolean propertiesAllowed,
			  boolean dynamicSubgroupsAllowed){
	Trace.code("DomainsFactory.java -> DomainsFactory ( GroupHandler group , BehaviourOnViewChanges behaviour , boolean coordinatorElectorRegistered , boolean propertiesAllowed , boolean dynamicSubgroupsAllowed )");
	group = handler;
	messageP = new MessagePImpl(behaviour, coordinatorElectorAllowed, propertiesAllowed, dynamicSubgroupsAllowed);
    }

    /**
     * Clears only this factory's references and does not release the GroupHandler itself; a later
     * send or cast reaches its group != null assertion with a null group.
     */
    public void freeResources(){
	Trace.code("DomainsFactory.java -> void freeResources ( )");
	group    = null;
	messageP = null;
    }

    /**
     * Exceptions from the group handler propagate to the caller here, unlike
     * DomainMessagesHandler, which catches them and returns false.
     */
    public boolean sendMessageP(int groupMember, int viewId, int nextDynamicSubgroupId,
				 ReplicaInformation [] replicasInfo, MemberProperties [] groupProperties,
				 SubgroupProperties [] subgroupsInformation)
				 throws Exception{
		Trace.code("DomainsFactory.java -> boolean sendMessageP ( int groupMember , int viewId , int nextDynamicSubgroupId , ReplicaInformation [ ] replicasInfo , MemberProperties [ ] groupProperties , SubgroupProperties [ ] subgroupsInformation )");
		Debug.assert_(group != null, "DOMAINS", "DomainsFactory::sendMessageP");
		// setInfo must run before the send because the shared instance still carries the previous
		// member's or view's data until overwritten.
		messageP.setInfo(viewId, nextDynamicSubgroupId, replicasInfo, groupProperties, subgroupsInformation);
		return group.sendMessage(groupMember, messageP);
    }
    
    public boolean sendMessageC(int groupMember, int viewId, SubgroupCoordination coordinations [],
	boolean containOwnProperties, Property props [])

	throws Exception{
	    Trace.code("DomainsFactory.java -> boolean sendMessageC ( int groupMember , int viewId , SubgroupCoordination coordinations [ ] , boolean containOwnProperties , Property properties [ ] )");

	    Debug.assert_(group != null, "DOMAINS", "DomainsFactory::sendMessageC");

	    // Unlike MessageP, a new MessageC is created on every call, so the coordination and
	    // property arrays belong to this message only.
	    return group.sendMessage(groupMember, new MessageCImpl(viewId, coordinations, containOwnProperties, props));
    }

    public boolean castMessageE(int viewId, int member, Property props [])
	throws Exception{

	Trace.code("DomainsFactory.java -> boolean castMessageE ( int viewId , int member , Property properties [ ] )");

	Debug.assert_(group != null, "DOMAINS", "DomainsFactory::castMessageE");

	// Cast to the whole group rather than sent to one member; viewId, member and props are carried
	// unchanged in a new message.
	return group.castMessage(new MessageEImpl(viewId, member, props));
    }
    
    public boolean sendMessageS(int groupMember, int viewId, SubgroupState subgoupStates [])
	throws Exception{

		Trace.code("DomainsFactory.java -> boolean sendMessageS ( int groupMember , int viewId , SubgroupState subgoupStates [ ] )");

		Debug.assert_(group != null, "DOMAINS", "DomainsFactory::sendMessageS");

		return group.sendMessage(groupMember, new MessageSImpl(viewId, subgoupStates));
    }
    
    public boolean castMessageMemberProperties(Property properties [])
	throws Exception{

	Trace.code("DomainsFactory.java -> boolean castMessageMemberProperties ( Property [ ] properties )");

	Debug.assert_(group != null, "DOMAINS", "DomainsFactory::castMessageMemberProperties");

	return group.castMessage(new MessageMemberPropertiesImpl(properties));
    }
    
    /**
     * The only factory message whose waitReception is chosen by the caller rather than fixed to
     * false.
     */
    public boolean castMessageCreateSubgroup(DynamicSubgroupInfo info, int issuerId, boolean waitReception)
	throws Exception{

	Trace.code("DomainsFactory.java -> boolean castMessageCreateSubgroup ( DynamicSubgroupInfo info , int creatorId , boolean waitReception )");

	Debug.assert_(group != null, "DOMAINS", "DomainsFactory::castMessageCreateSubgroup");

	return group.castMessage(new MessageCreateSubgroupImpl(info, issuerId, waitReception));
    }
    
    public boolean castMessageRemoveSubgroup(int subgroupId, DynamicSubgroupInfo dynamicInfo)
	throws Exception{

	Trace.code("DomainsFactory.java -> boolean castMessageRemoveSubgroup ( int subgroup , DynamicSubgroupInfo info )");

	Debug.assert_(group != null, "DOMAINS", "DomainsFactory::castMessageRemoveSubgroup");

	return group.castMessage(new MessageRemoveSubgroupImpl(subgroupId, dynamicInfo));
    }
    
    /**
     * Wraps the given actions in one message and casts it straight through the group handler, not
     * through any TransactionsManager.
     */
    public boolean castEndOfTransaction(Message actions [])
	throws Exception{

	Trace.code("DomainsFactory.java -> boolean castEndOfTransaction ( Message messages [ ] )");

	Debug.assert_(group != null, "DOMAINS", "DomainsFactory::castEndOfTransaction");

	return group.castMessage(new EndOfTransactionMessageImpl(actions));
    }

    /**
     * Until setInfo runs, the view data is empty: null arrays and view 0; only the four behaviour
     * flags carry meaning.
     */
    static class MessagePImpl
	extends MessageP{
	public MessagePImpl(BehaviourOnViewChanges behaviour,
			    boolean coordinatorElectorRegistered,
			    boolean propertiesAllowed,
			    boolean dynamicSubgroupsAllowed){
		this.behaviour = behaviour;
		this.coordinatorElectorRegistered = coordinatorElectorRegistered;
		this.propertiesAllowed = propertiesAllowed;
		this.dynamicSubgroupsAllowed = dynamicSubgroupsAllowed;
		this.props = null;
		this.subgroupsInformation = null;
		this.replicasInfo = null;
		this.viewId = 0;
		// Every nested constructor sets these three flags; for domain messages,
		// DomainMessagesHandler.processCastMessageEvent routes subgroup 0 to the subgroupsManager
		// overload that takes no subgroup id.
		unqueuedOnST = true;
		waitReception = false;
		subgroup = 0;

	}

	/**
	 * Overwrites all five view fields together; the arrays are stored by reference, so later
	 * changes the caller makes to them appear in the message.
	 */
	public void setInfo(int viewId, int nextDynamicSubgroupId,
			    ReplicaInformation [] replicasInfo,
			    MemberProperties [] props,
			    SubgroupProperties [] subgroupInfo){
		this.viewId              = viewId;
		this.nextDynamicSubgroupId = nextDynamicSubgroupId;
		this.replicasInfo        = replicasInfo;
		this.props               = props;
		this.subgroupsInformation      = subgroupInfo;

	}
	
    }
    
    static class MessageCImpl
	extends MessageC{
	    public MessageCImpl(int viewId, SubgroupCoordination coordinations [],
		boolean containOwnProperties, Property props []){
		    this.viewId = viewId;
		    this.coordinations = coordinations;
		    this.containOwnProperties = containOwnProperties;
		    this.props = props;
		    unqueuedOnST = true;
		    waitReception = false;
		    subgroup = 0;
	    }
    }
    
    static class MessageEImpl
	extends MessageE{
	    public MessageEImpl(int viewId, int member, Property []props){
		this.viewId = viewId;
		this.member = member;
		this.props = props;
		unqueuedOnST = true;
		waitReception = false;
		subgroup = 0;
	}
    }
    
    static class MessageSImpl
	extends MessageS{
	    public MessageSImpl(int viewId, SubgroupState states []){
		this.viewId = viewId;
		this.states = states;
		unqueuedOnST = true;
		waitReception = false;
		subgroup = 0;
	}


    }
    
    static class MessageMemberPropertiesImpl
	extends MessageMemberProperties{
	    public MessageMemberPropertiesImpl(Property props []){
		this.props = props;
		unqueuedOnST = true;
		waitReception = false;
		subgroup = 0;
	}
    }
    
    static class MessageCreateSubgroupImpl
	extends MessageCreateSubgroup{
	    public MessageCreateSubgroupImpl(DynamicSubgroupInfo info, int creatorId, boolean waitReception){
		this.info = info;
		this.creatorId = creatorId;
		unqueuedOnST = true;
		// The parameter shadows the field, so "this." is required; without it the assignment would
		// only change the parameter and the field would keep its inherited value.
		this.waitReception = waitReception;
		subgroup = 0;
	}
    }
    
    static class MessageRemoveSubgroupImpl
	extends MessageRemoveSubgroup{
	    public MessageRemoveSubgroupImpl(int subgroupToRemove, DynamicSubgroupInfo dynamicInfo){
		this.info = dynamicInfo;
		this.subgroupToRemove = subgroupToRemove;
		unqueuedOnST = true;
		waitReception = false;
		subgroup = 0;
	}

    }
    
    static class EndOfTransactionMessageImpl
	extends EndOfTransactionMessage{

	    public EndOfTransactionMessageImpl(Message actions []){
		this.actions = actions;
		unqueuedOnST = true;
		waitReception = false;
		// The only message here that sets unTransactionable, explicitly false;
		// syncCastDomainMessage bypasses the transactions manager only for messages with both
		// unTransactionable and unqueuedOnST set.
		unTransactionable = false;
		subgroup = 0;
	    }
	}
}
