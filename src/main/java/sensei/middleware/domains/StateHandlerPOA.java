/*
 * Dispatches remote StateHandler calls to abstract methods that a subclass implements: state
 * transfer (start, continue, sync, interrupt, stop), getting and setting state, and group events
 * such as new views, messages, acceptance and exclusion. _invoke binary-searches the operation
 * name in a sorted table, and each private handler reads the arguments from the request stream in
 * declaration order, calls the subclass, then writes any result and holder value into the reply.
 * Operations that take a PhaseCoordinationHolder treat it as inout: the value read from the
 * request is handed over in a holder, and whatever the subclass leaves in it is marshalled back.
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

import sensei.middleware.gms.GroupHandler;
import sensei.middleware.gms.Message;
import sensei.middleware.gms.View;
import sensei.middleware.gms.ViewHelper;

/**
 *	Generated from IDL interface "StateHandler".
 */
public abstract class StateHandlerPOA
	extends Servant
	implements InvokeHandler, StateHandlerOperations
{
	/**
	 * The servant answers type queries as StateHandler and also as BasicStateHandler and
	 * GroupMember, so an is_a check for any of the three ids succeeds.
	 */
	static final String[] _ob_ids_ = {
		"IDL:sensei/middleware/domains/StateHandler:1.0",
		"IDL:sensei/middleware/domains/BasicStateHandler:1.0",
		"IDL:sensei/middleware/gms/GroupMember:1.0"
	};
	public StateHandler _this() { return StateHandlerHelper.narrow(super._this_object()); }
	public StateHandler _this(ORB orb) { return StateHandlerHelper.narrow(super._this_object(orb)); }
	public String[] _all_interfaces(final POA poa, final byte[] key) { return _ob_ids_; }

	public OutputStream _invoke(final String opName, final InputStream __is, final ResponseHandler __rh)
	{
		int nIndex = 0;
		Integer searchIndex = null;
		// Fourteen names in ascending order; the index found selects the case below, so inserting
		// a name shifts the case number of every name after it.
		final String[] opNames = { "assumeState", "changingView", "continueTransfer", "excludedFromGroup", "getState", "installView", "interruptTransfer", "memberAccepted", "processCastMessage", "processPTPMessage", "setState", "startTransfer", "stopTransfer", "syncTransfer" };
		{
			int nInf = 0, nSup = opNames.length, nMedian, nCompare;
			while(nInf < nSup)
			{
				// Worked example for "getState": medians 7 (memberAccepted, too high), 3
				// (excludedFromGroup, too low), 5 (installView, too high), then 4, which matches
				// and leads to case 4.
				nMedian = (nInf + nSup) / 2;
				nCompare = opNames[nMedian].compareTo(opName);
				if (nCompare == 0) {
					searchIndex = new Integer(nMedian); break; 
				} else if (nCompare > 0) nSup = nMedian;
				else nInf = nMedian + 1;
			}
			// Any name absent from the table, including one differing only in letter case since
			// compareTo is case-sensitive, raises BAD_OPERATION.
			if (searchIndex == null) throw new BAD_OPERATION();
			nIndex = searchIndex.intValue();
		}
		switch(nIndex)
		{
			case 0: { return _OB_op_assumeState(__is, __rh); }
			case 1: { return _OB_op_changingView(__is, __rh); }
			case 2: { return _OB_op_continueTransfer(__is, __rh); }
			case 3: { return _OB_op_excludedFromGroup(__is, __rh); }
			case 4: { return _OB_op_getState(__is, __rh); }
			case 5: { return _OB_op_installView(__is, __rh); }
			case 6: { return _OB_op_interruptTransfer(__is, __rh); }
			case 7: { return _OB_op_memberAccepted(__is, __rh); }
			case 8: { return _OB_op_processCastMessage(__is, __rh); }
			case 9: { return _OB_op_processPTPMessage(__is, __rh); }
			case 10: { return _OB_op_setState(__is, __rh); }
			case 11: { return _OB_op_startTransfer(__is, __rh); }
			case 12: { return _OB_op_stopTransfer(__is, __rh); }
			case 13: { return _OB_op_syncTransfer(__is, __rh); }
			default: throw new BAD_OPERATION();
		}
	}

	private OutputStream _OB_op_assumeState(final InputStream __is, final ResponseHandler __rh)
	{
		assumeState();
		return __rh.createReply();
	}

	private OutputStream _OB_op_changingView(final InputStream __is, final ResponseHandler __rh)
	{
		changingView();
		return __rh.createReply();
	}

	/**
	 * Locations and exec are read before coord, matching the order on the wire; exec travels both
	 * ways while coord is only read.
	 */
	private OutputStream _OB_op_continueTransfer(final InputStream __is, final ResponseHandler __rh)
	{
		OutputStream __out = null;
		// read arg locations
		final int[] locations = LocationsHelper.read(__is);
		// read arg exec
		final sensei.middleware.domains.PhaseCoordinationHolder exec = new sensei.middleware.domains.PhaseCoordinationHolder();
		// Wrapping exec in a holder lets continueTransfer assign a new PhaseCoordination; the
		// value held after the call, not the one received, is what the reply carries.
		exec.value = PhaseCoordinationHelper.read(__is);
		// read arg coord
		final sensei.middleware.domains.PhaseCoordination coord = PhaseCoordinationHelper.read(__is);
		continueTransfer(locations, exec, coord);
		__out = __rh.createReply();
		// write arg exec
		PhaseCoordinationHelper.write(__out, exec.value);
		return __out;
	}

	private OutputStream _OB_op_excludedFromGroup(final InputStream __is, final ResponseHandler __rh)
	{
		excludedFromGroup();
		return __rh.createReply();
	}

	/**
	 * The reply body is the State result first and then the updated exec value, so a client must
	 * unmarshal them in that order.
	 */
	private OutputStream _OB_op_getState(final InputStream __is, final ResponseHandler __rh)
	{
		// read arg exec
		final sensei.middleware.domains.PhaseCoordinationHolder exec = new sensei.middleware.domains.PhaseCoordinationHolder();
		exec.value = PhaseCoordinationHelper.read(__is);
		final sensei.middleware.domains.State __result = getState(exec);
		OutputStream __result_out = null;
		// write result
		__result_out = __rh.createReply();
		StateHelper.write(__result_out, __result);
		// write arg exec
		PhaseCoordinationHelper.write(__result_out, exec.value);
		return __result_out;
	}

	private OutputStream _OB_op_installView(final InputStream __is, final ResponseHandler __rh)
	{
		// read arg v
		final sensei.middleware.gms.View v = ViewHelper.read(__is);
		installView(v);
		return __rh.createReply();
	}

	/**
	 * The only argument is exec, so the reply carries nothing but its value after
	 * interruptTransfer returns.
	 */
	private OutputStream _OB_op_interruptTransfer(final InputStream __is, final ResponseHandler __rh)
	{
		OutputStream __out = null;
		// read arg exec
		final sensei.middleware.domains.PhaseCoordinationHolder exec = new sensei.middleware.domains.PhaseCoordinationHolder();
		exec.value = PhaseCoordinationHelper.read(__is);
		interruptTransfer(exec);
		__out = __rh.createReply();
		// write arg exec
		PhaseCoordinationHelper.write(__out, exec.value);
		return __out;
	}

	/**
	 * Member id, group handler reference and view are all in arguments, so the reply has an empty
	 * body.
	 */
	private OutputStream _OB_op_memberAccepted(final InputStream __is, final ResponseHandler __rh)
	{
		// read arg id
		final int id = sensei.middleware.gms.GroupMemberIdHelper.read(__is);
		// read arg handler
		final sensei.middleware.gms.GroupHandler handler = sensei.middleware.gms.GroupHandlerHelper.read(__is);
		// read arg v
		final sensei.middleware.gms.View v = ViewHelper.read(__is);
		memberAccepted(id, handler, v);
		return __rh.createReply();
	}

	private OutputStream _OB_op_processCastMessage(final InputStream __is, final ResponseHandler __rh)
	{
		// read arg from
		final int from = sensei.middleware.gms.GroupMemberIdHelper.read(__is);
		// read arg msg_arg
		final sensei.middleware.gms.Message msg_arg = sensei.middleware.gms.MessageHelper.read(__is);
		processCastMessage(from, msg_arg);
		return __rh.createReply();
	}

	private OutputStream _OB_op_processPTPMessage(final InputStream __is, final ResponseHandler __rh)
	{
		// read arg from
		final int from = sensei.middleware.gms.GroupMemberIdHelper.read(__is);
		// read arg msg_arg
		final sensei.middleware.gms.Message msg_arg = sensei.middleware.gms.MessageHelper.read(__is);
		processPTPMessage(from, msg_arg);
		return __rh.createReply();
	}

	/**
	 * State and coord are both in arguments, so unlike getState no PhaseCoordination is written
	 * back.
	 */
	private OutputStream _OB_op_setState(final InputStream __is, final ResponseHandler __rh)
	{
		// read arg state
		final sensei.middleware.domains.State state = StateHelper.read(__is);
		// read arg coord
		final sensei.middleware.domains.PhaseCoordination coord = PhaseCoordinationHelper.read(__is);
		setState(state, coord);
		return __rh.createReply();
	}

	/**
	 * Same shape as continueTransfer without the coord argument: locations in, exec in and back
	 * out.
	 */
	private OutputStream _OB_op_startTransfer(final InputStream __is, final ResponseHandler __rh)
	{
		OutputStream __out = null;
		// read arg locations
		final int[] locations = LocationsHelper.read(__is);
		// read arg exec
		final sensei.middleware.domains.PhaseCoordinationHolder exec = new sensei.middleware.domains.PhaseCoordinationHolder();
		exec.value = PhaseCoordinationHelper.read(__is);
		startTransfer(locations, exec);
		__out = __rh.createReply();
		// write arg exec
		PhaseCoordinationHelper.write(__out, exec.value);
		return __out;
	}

	private OutputStream _OB_op_stopTransfer(final InputStream __is, final ResponseHandler __rh)
	{
		// read arg locations
		final int[] locations = LocationsHelper.read(__is);
		// read arg transferFinished
		final boolean transferFinished = __is.read_boolean();
		// transferFinished is a plain boolean read after the locations. It is an in argument, so
		// nothing is echoed back.
		stopTransfer(locations, transferFinished);
		return __rh.createReply();
	}

	/**
	 * Takes a single location rather than a list, and like the other transfer steps echoes exec
	 * back.
	 */
	private OutputStream _OB_op_syncTransfer(final InputStream __is, final ResponseHandler __rh)
	{
		OutputStream __out = null;
		// read arg location
		final int location = LocationHelper.read(__is);
		// read arg exec
		final sensei.middleware.domains.PhaseCoordinationHolder exec = new sensei.middleware.domains.PhaseCoordinationHolder();
		exec.value = PhaseCoordinationHelper.read(__is);
		syncTransfer(location, exec);
		__out = __rh.createReply();
		// write arg exec
		PhaseCoordinationHelper.write(__out, exec.value);
		return __out;
	}

	/**
	 * None of these methods declares a checked exception, so no handler in this class builds an
	 * exception reply.
	 */
	public abstract void continueTransfer(int[] locations, PhaseCoordinationHolder exec, PhaseCoordination coord);
	public abstract void interruptTransfer(PhaseCoordinationHolder exec);
	public abstract void syncTransfer(int location, PhaseCoordinationHolder exec);
	public abstract void stopTransfer(int[] locations, boolean transferFinished);
	public abstract void setState(State state, PhaseCoordination coord);
	public abstract State getState(PhaseCoordinationHolder exec);
	public abstract void startTransfer(int[] locations, PhaseCoordinationHolder exec);
	public abstract void assumeState();
	public abstract void excludedFromGroup();
	public abstract void installView(View v);
	public abstract void changingView();
	public abstract void processPTPMessage(int from, Message msg_arg);
	public abstract void processCastMessage(int from, Message msg_arg);
	public abstract void memberAccepted(int id, GroupHandler handler, View v);
}
