package candle.fw.corba;

import org.omg.CORBA.ORB;

/**
 * Holds the client's ORB: the singleton ORB, which makes the Anys and
 * TypeCodes the replies are read with (on Java 17 ORB.init(args, props)
 * fails while it starts its management beans, ORB.init() does not).
 */
public final class ORBHolder
{
	/** The ORB used to create Anys. */
	public static final ORB orb;

	static
	{
		// gmbal, which the full ORB starts for its streams, stops on Java 17
		//   type variables with several bounds unless told to let them pass
		if (System.getProperty("org.glassfish.gmbal.no.multipleUpperBoundsException") == null)
			System.setProperty("org.glassfish.gmbal.no.multipleUpperBoundsException", "true");
		// This runs after the property is set, so gmbal sees it; a value already given on the
		// command line is kept.
		orb = ORB.init();
	}

	private ORBHolder()
	{
	}
}
