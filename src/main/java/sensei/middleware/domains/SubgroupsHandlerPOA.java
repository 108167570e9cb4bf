/*
 * Receives remote SubgroupsHandler requests and forwards them to abstract methods for creating,
 * registering, looking up and removing subgroups and for setting the DynamicSubgroupsUser. _invoke
 * finds the operation by binary search in a sorted name table; each handler unmarshals its
 * arguments, calls the subclass and marshals either a normal reply with any result or, when a
 * declared MemberStateException or SubgroupsHandlerException is thrown, an exception reply
 * carrying it. The three lookup operations declare no exceptions and always build a normal reply.
 */
package sensei.middleware.domains;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

import sensei.middleware.gms.GroupMember;

/**
 *	Generated from IDL interface "SubgroupsHandler".
 */
public abstract class SubgroupsHandlerPOA
	extends Servant
	implements InvokeHandler, SubgroupsHandlerOperations
{
	static final String[] _ob_ids_ = { "IDL:sensei/middleware/domains/SubgroupsHandler:1.0" };
	public SubgroupsHandler _this() { return SubgroupsHandlerHelper.narrow(super._this_object()); }
	public SubgroupsHandler _this(ORB orb) { return SubgroupsHandlerHelper.narrow(super._this_object(orb)); }
	public String[] _all_interfaces(final POA poa, final byte[] key) { return _ob_ids_; }

	public OutputStream _invoke(final String opName, final InputStream __is, final ResponseHandler __rh)
	{
		int nIndex = 0;
		Integer searchIndex = null;
		// Sorted ascending, and position fixes the switch case; "getSubgroup" precedes
		// "getSubgroupId" because it is a prefix, which precedes "getSubgroups" since 'I' (73) is
		// less than 's' (115).
		final String[] opNames = { "castSubgroupCreation", "createSubgroup", "getSubgroup", "getSubgroupId", "getSubgroups", "registerSubgroup", "removeSubgroup", "setDynamicSubgroupsUser" };
		{
			int nInf = 0, nSup = opNames.length, nMedian, nCompare;
			while(nInf < nSup)
			{
				// Worked example for "removeSubgroup": median 4 is "getSubgroups", which sorts
				// lower, so nInf becomes 5; the next median 6 matches.
				nMedian = (nInf + nSup) / 2;
				nCompare = opNames[nMedian].compareTo(opName);
				if (nCompare == 0) {
					searchIndex = new Integer(nMedian); break; 
				} else if (nCompare > 0) nSup = nMedian;
				else nInf = nMedian + 1;
			}
			if (searchIndex == null) throw new BAD_OPERATION();
			nIndex = searchIndex.intValue();
		}
		switch(nIndex)
		{
			case 0: { return _OB_op_castSubgroupCreation(__is, __rh); }
			case 1: { return _OB_op_createSubgroup(__is, __rh); }
			case 2: { return _OB_op_getSubgroup(__is, __rh); }
			case 3: { return _OB_op_getSubgroupId(__is, __rh); }
			case 4: { return _OB_op_getSubgroups(__is, __rh); }
			case 5: { return _OB_op_registerSubgroup(__is, __rh); }
			case 6: { return _OB_op_removeSubgroup(__is, __rh); }
			case 7: { return _OB_op_setDynamicSubgroupsUser(__is, __rh); }
			default: throw new BAD_OPERATION();
		}
	}

	/**
	 * The argument is unmarshalled before the try block, so only exceptions from the subclass call
	 * itself are turned into exception replies.
	 */
	private OutputStream _OB_op_castSubgroupCreation(final InputStream __is, final ResponseHandler __rh)
	{
		OutputStream __out = null;
		// read arg newsubg
		final sensei.middleware.domains.DynamicSubgroupInfo newsubg = DynamicSubgroupInfoHelper.read(__is);
		// createReply sits after the call inside the try, so a normal reply is started only when
		// the call returned; on a caught exception createExceptionReply is used instead.
		try
		{
			castSubgroupCreation(newsubg);
			__out = __rh.createReply();
		}
		catch(final sensei.middleware.domains.MemberStateException __ex)
		{
			__out = __rh.createExceptionReply();
			MemberStateExceptionHelper.write(__out, __ex);
		}
		catch(final sensei.middleware.domains.SubgroupsHandlerException __ex)
		{
			__out = __rh.createExceptionReply();
			SubgroupsHandlerExceptionHelper.write(__out, __ex);
		}
		return __out;
	}

	private OutputStream _OB_op_createSubgroup(final InputStream __is, final ResponseHandler __rh)
	{
		OutputStream __out = null;
		// read arg subgroup
		final sensei.middleware.domains.DynamicSubgroupInfo subgroup = DynamicSubgroupInfoHelper.read(__is);
		// read arg member
		final sensei.middleware.gms.GroupMember member = GroupMemberHelper.read(__is);
		try
		{
			// The new subgroup id is written only after the call returns, so an exception reply
			// never contains a partial result.
			final int __result = createSubgroup(subgroup, member);
			__out = __rh.createReply();
			SubgroupIdHelper.write(__out, __result);
		}
		catch(final sensei.middleware.domains.MemberStateException __ex)
		{
			__out = __rh.createExceptionReply();
			MemberStateExceptionHelper.write(__out, __ex);
		}
		catch(final sensei.middleware.domains.SubgroupsHandlerException __ex)
		{
			__out = __rh.createExceptionReply();
			SubgroupsHandlerExceptionHelper.write(__out, __ex);
		}
		return __out;
	}

	/**
	 * No try block here because getSubgroup declares no exceptions; the id is read and the member
	 * reference written straight into a normal reply.
	 */
	private OutputStream _OB_op_getSubgroup(final InputStream __is, final ResponseHandler __rh)
	{
		// read arg id
		final int id = SubgroupIdHelper.read(__is);
		final sensei.middleware.gms.GroupMember __result = getSubgroup(id);
		OutputStream __result_out = null;
		// write result
		__result_out = __rh.createReply();
		GroupMemberHelper.write(__result_out, __result);
		return __result_out;
	}

	private OutputStream _OB_op_getSubgroupId(final InputStream __is, final ResponseHandler __rh)
	{
		// read arg member
		final sensei.middleware.gms.GroupMember member = GroupMemberHelper.read(__is);
		final int __result = getSubgroupId(member);
		OutputStream __result_out = null;
		// write result
		__result_out = __rh.createReply();
		SubgroupIdHelper.write(__result_out, __result);
		return __result_out;
	}

	/**
	 * Reads nothing from the request; the id array is marshalled as a SubgroupIdsList sequence, so
	 * an empty array yields an empty sequence.
	 */
	private OutputStream _OB_op_getSubgroups(final InputStream __is, final ResponseHandler __rh)
	{
		final int[] __result = getSubgroups();
		OutputStream __result_out = null;
		// write result
		__result_out = __rh.createReply();
		SubgroupIdsListHelper.write(__result_out, __result);
		return __result_out;
	}

	private OutputStream _OB_op_registerSubgroup(final InputStream __is, final ResponseHandler __rh)
	{
		OutputStream __out = null;
		// read arg subgroup
		final int subgroup = SubgroupIdHelper.read(__is);
		// read arg member
		final sensei.middleware.gms.GroupMember member = GroupMemberHelper.read(__is);
		try
		{
			registerSubgroup(subgroup, member);
			__out = __rh.createReply();
		}
		catch(final sensei.middleware.domains.MemberStateException __ex)
		{
			__out = __rh.createExceptionReply();
			MemberStateExceptionHelper.write(__out, __ex);
		}
		catch(final sensei.middleware.domains.SubgroupsHandlerException __ex)
		{
			__out = __rh.createExceptionReply();
			SubgroupsHandlerExceptionHelper.write(__out, __ex);
		}
		return __out;
	}

	private OutputStream _OB_op_removeSubgroup(final InputStream __is, final ResponseHandler __rh)
	{
		OutputStream __out = null;
		// read arg subgroup
		final int subgroup = SubgroupIdHelper.read(__is);
		// read arg param
		final sensei.middleware.domains.DynamicSubgroupInfo param = DynamicSubgroupInfoHelper.read(__is);
		try
		{
			// The boolean result is written directly after the reply header; its meaning is
			// decided by the subclass.
			final boolean __result = removeSubgroup(subgroup, param);
			__out = __rh.createReply();
			__out.write_boolean(__result);
		}
		catch(final sensei.middleware.domains.MemberStateException __ex)
		{
			__out = __rh.createExceptionReply();
			MemberStateExceptionHelper.write(__out, __ex);
		}
		catch(final sensei.middleware.domains.SubgroupsHandlerException __ex)
		{
			__out = __rh.createExceptionReply();
			SubgroupsHandlerExceptionHelper.write(__out, __ex);
		}
		return __out;
	}

	/**
	 * Only MemberStateException is caught, matching the single exception setDynamicSubgroupsUser
	 * declares.
	 */
	private OutputStream _OB_op_setDynamicSubgroupsUser(final InputStream __is, final ResponseHandler __rh)
	{
		OutputStream __out = null;
		// read arg h
		final sensei.middleware.domains.DynamicSubgroupsUser h = DynamicSubgroupsUserHelper.read(__is);
		try
		{
			setDynamicSubgroupsUser(h);
			__out = __rh.createReply();
		}
		catch(final sensei.middleware.domains.MemberStateException __ex)
		{
			__out = __rh.createExceptionReply();
			MemberStateExceptionHelper.write(__out, __ex);
		}
		return __out;
	}

	/**
	 * These three lookups throw no checked exceptions, which is why their handlers have no
	 * exception-reply branch.
	 */
	public abstract int getSubgroupId(sensei.middleware.gms.GroupMember member);
	public abstract sensei.middleware.gms.GroupMember getSubgroup(int id);
	public abstract int[] getSubgroups();
	public abstract boolean removeSubgroup(int subgroup, sensei.middleware.domains.DynamicSubgroupInfo param) throws sensei.middleware.domains.MemberStateException, sensei.middleware.domains.SubgroupsHandlerException;
	public abstract int createSubgroup(sensei.middleware.domains.DynamicSubgroupInfo subgroup, sensei.middleware.gms.GroupMember member) throws sensei.middleware.domains.MemberStateException, sensei.middleware.domains.SubgroupsHandlerException;
	public abstract void castSubgroupCreation(sensei.middleware.domains.DynamicSubgroupInfo newsubg) throws sensei.middleware.domains.MemberStateException, sensei.middleware.domains.SubgroupsHandlerException;
	public abstract void registerSubgroup(int subgroup, sensei.middleware.gms.GroupMember member) throws sensei.middleware.domains.MemberStateException, sensei.middleware.domains.SubgroupsHandlerException;
	public abstract void setDynamicSubgroupsUser(sensei.middleware.domains.DynamicSubgroupsUser h) throws sensei.middleware.domains.MemberStateException;
}
