/*
 * Server-side skeleton that turns an incoming PropertiesListener request into a call on the
 * abstract propertiesUpdated method, which a subclass supplies. _invoke looks the operation name
 * up in a sorted name table, unmarshals the single int argument, calls the subclass and returns an
 * empty reply stream.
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
 *	Generated from IDL interface "PropertiesListener".
 */
public abstract class PropertiesListenerPOA
	extends Servant
	implements InvokeHandler, PropertiesListenerOperations
{
	/**
	 * Repository id returned by _all_interfaces; with one entry the servant claims only the
	 * PropertiesListener type.
	 */
	static final String[] _ob_ids_ = { "IDL:sensei/middleware/domains/PropertiesListener:1.0" };
	public PropertiesListener _this() { return PropertiesListenerHelper.narrow(super._this_object()); }
	public PropertiesListener _this(ORB orb) { return PropertiesListenerHelper.narrow(super._this_object(orb)); }
	public String[] _all_interfaces(final POA poa, final byte[] key) { return _ob_ids_; }

	public OutputStream _invoke(final String opName, final InputStream __is, final ResponseHandler __rh)
	{
		int nIndex = 0;
		Integer searchIndex = null;
		// Must stay in ascending String.compareTo order because the binary search below relies on
		// it; the array index is the case number in the switch.
		final String[] opNames = { "propertiesUpdated" };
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
			// An unknown name such as "propertiesChanged" leaves searchIndex null and is rejected
			// with BAD_OPERATION before any argument is read.
			if (searchIndex == null) throw new BAD_OPERATION();
			nIndex = searchIndex.intValue();
		}
		switch(nIndex)
		{
			case 0: { return _OB_op_propertiesUpdated(__is, __rh); }
			default: throw new BAD_OPERATION();
		}
	}

	private OutputStream _OB_op_propertiesUpdated(final InputStream __is, final ResponseHandler __rh)
	{
		// read arg member
		final int member = LocationHelper.read(__is);
		// member is an in argument and nothing is written after the call, so the reply has an
		// empty body.
		propertiesUpdated(member);
		return __rh.createReply();
	}

	public abstract void propertiesUpdated(int member);
}
