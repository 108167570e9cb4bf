/*
 * Receives startTransaction and endTransaction requests and forwards them to abstract subclass
 * methods. _invoke binary-searches a two-entry name table; each handler calls the subclass inside
 * a try and turns a MonitorException, TransactionException or MemberStateException into an
 * exception reply, otherwise returning an empty normal reply. Nothing in this class ties a start
 * to a later end; any pairing is left to the subclass.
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

/**
 *	Generated from IDL interface "TransactionsHandler".
 */
public abstract class TransactionsHandlerPOA
	extends Servant
	implements InvokeHandler, TransactionsHandlerOperations
{
	static final String[] _ob_ids_ = { "IDL:sensei/middleware/domains/TransactionsHandler:1.0" };
	public TransactionsHandler _this() { return TransactionsHandlerHelper.narrow(super._this_object()); }
	public TransactionsHandler _this(ORB orb) { return TransactionsHandlerHelper.narrow(super._this_object(orb)); }
	public String[] _all_interfaces(final POA poa, final byte[] key) { return _ob_ids_; }

	public OutputStream _invoke(final String opName, final InputStream __is, final ResponseHandler __rh)
	{
		int nIndex = 0;
		Integer searchIndex = null;
		// "endTransaction" sorts first, giving cases 0 and 1; the first median is index 1, so
		// "startTransaction" matches in one step and "endTransaction" in two.
		final String[] opNames = { "endTransaction", "startTransaction" };
		{
			int nInf = 0, nSup = opNames.length, nMedian, nCompare;
			while(nInf < nSup)
			{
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
			case 0: { return _OB_op_endTransaction(__is, __rh); }
			case 1: { return _OB_op_startTransaction(__is, __rh); }
			default: throw new BAD_OPERATION();
		}
	}

	/**
	 * Takes no arguments, so nothing is read from the request stream before the call.
	 */
	private OutputStream _OB_op_endTransaction(final InputStream __is, final ResponseHandler __rh)
	{
		OutputStream __out = null;
		try
		{
			// The three catch blocks each use their own helper so the exception written into the
			// reply keeps its specific type.
			endTransaction();
			__out = __rh.createReply();
		}
		catch(final sensei.middleware.domains.MonitorException __ex)
		{
			__out = __rh.createExceptionReply();
			MonitorExceptionHelper.write(__out, __ex);
		}
		catch(final sensei.middleware.domains.TransactionException __ex)
		{
			__out = __rh.createExceptionReply();
			TransactionExceptionHelper.write(__out, __ex);
		}
		catch(final sensei.middleware.domains.MemberStateException __ex)
		{
			__out = __rh.createExceptionReply();
			MemberStateExceptionHelper.write(__out, __ex);
		}
		return __out;
	}

	private OutputStream _OB_op_startTransaction(final InputStream __is, final ResponseHandler __rh)
	{
		OutputStream __out = null;
		// read arg monitor
		final sensei.middleware.domains.Monitor monitor = MonitorHelper.read(__is);
		try
		{
			startTransaction(monitor);
			__out = __rh.createReply();
		}
		catch(final sensei.middleware.domains.MonitorException __ex)
		{
			__out = __rh.createExceptionReply();
			MonitorExceptionHelper.write(__out, __ex);
		}
		catch(final sensei.middleware.domains.TransactionException __ex)
		{
			__out = __rh.createExceptionReply();
			TransactionExceptionHelper.write(__out, __ex);
		}
		catch(final sensei.middleware.domains.MemberStateException __ex)
		{
			__out = __rh.createExceptionReply();
			MemberStateExceptionHelper.write(__out, __ex);
		}
		return __out;
	}

	public abstract void endTransaction() throws sensei.middleware.domains.MonitorException, sensei.middleware.domains.TransactionException, sensei.middleware.domains.MemberStateException;
	public abstract void startTransaction(sensei.middleware.domains.Monitor monitor) throws sensei.middleware.domains.MonitorException, sensei.middleware.domains.TransactionException, sensei.middleware.domains.MemberStateException;
}
