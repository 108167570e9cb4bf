package sensei.gms;

import sensei.util.Configuration;

/*
 Trace of the group membership service: with GMS tracing on, the code followed (in debugging
 mode), the objects released and the steps of the token recoveries are printed.
*/

class Trace
{
    static final boolean TRACE = Configuration.getSingleton().traceGMS();
    static final boolean CODE = TRACE && Configuration.getSingleton().debuggingMode();

    static final String [] TOKEN_RECOVERY_STEPS = {
	"token lost: proposing to generate it",
	"token recovery interrupted: proposal to be sent again",
    };

    public static void code(String s)
    {
	if (CODE)
	    System.out.println("GMS code: " + s);
    }

    public static void releaseObject(String s)
    {
	if (TRACE)
	    System.out.println("GMS released: " + s);
    }

    public static void tokenRecovery(int step)
    {
	if (TRACE)
	    System.out.println("GMS token recovery: " + TOKEN_RECOVERY_STEPS[step]);
    }
}
