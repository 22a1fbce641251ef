/*
 * Drives the trace client from the command line: it sets up logging to tracetest.log at level ALL,
 * records an entry into main for the static unit, writes 5000 numbered messages through the
 * returned function, pauses, and with -term calls Client.terminate before returning.
 */
package candle.kjr.trace;

public class TraceTest 
{
    private final static String  IBMCopyright = "\nLicensed Materials - Property of Example Vendor\n0000-X00\nCopyright Example Vendor 2005 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Vendor.\n";
    // initialize the unit parameters before main starts executing
    static Unit u = new Unit("TraceTest", "candle.kjr.trace", "%I%");
    
	public static void main(String[] args)
	{
        if (args.length > 0 && args[0].equals("-?"))
        {
            System.out.println("Usage: TraceTest [<arg>]");
            System.out.println("(no arguments): normal test");
            System.out.println("-term         unexpected termination test");
            System.out.println("-?            this help text");
            System.out.println("");
            return;
        }

        Client.initialize(false, null, "tracetest.log", "ALL", false);
        
        final Function func = u.entry(entryOf.Public, "main");
       
		int i = 0;
		final int num = 5000;
		// The post-increment compares before adding, so the body runs for i = 1 through 5000 and
		// the last message reads 5000 of 5000.
		while (i++ < num)
		{
            func.print("This is log message " + i + " of " + num + ".");
		}
		try
		{
			// The pause comes before any termination call; an interrupt only ends it early.
			Thread.sleep(500);
		}
		catch(InterruptedException e)
		{
		}
        
        if (args.length > 0 && args[0].equals("-term"))
        {
        	Client.terminate();	
            System.out.println("Called Client.terminate");
        }

		System.out.println("returning");
		System.out.println("See tracetest.log for results.");
	}
}
