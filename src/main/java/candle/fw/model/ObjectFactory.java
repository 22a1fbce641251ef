package candle.fw.model;

import java.lang.reflect.Constructor;

/**
 * Makes model objects by class name.
 */
public final class ObjectFactory
{
	private ObjectFactory()
	{
	}

	/**
	 * Makes an object of the named class with its one-argument constructor
	 * that accepts arg.
	 * @exception Exception if the class is unknown or has no such constructor
	 */
	public static Object make(String className, Object arg) throws Exception
	{
		Constructor[] cons = Class.forName(className).getConstructors();
		for (int i = 0; i < cons.length; i++)
		{
			Class[] types = cons[i].getParameterTypes();
			// The first public constructor whose one parameter accepts arg is used;
			// getConstructors has no fixed order when several match.
			if (types.length == 1 && types[0].isInstance(arg))
				return cons[i].newInstance(new Object[] { arg });
		}
		// A null arg never matches, since isInstance(null) is false.
		throw new NoSuchMethodException(className + "(" + arg.getClass().getName() + ")");
	}
}
