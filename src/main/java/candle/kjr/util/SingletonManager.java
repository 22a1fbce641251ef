/*
 * Keeps one eagerly created instance, returned by make, and a shared static Vector to which add
 * appends objects without removing or checking duplicates.
 */
package candle.kjr.util;

import java.util.Vector;

public class SingletonManager {
	private static SingletonManager self = new SingletonManager();
	private static Vector singletons = new Vector();

	private SingletonManager() {
	}

	public static SingletonManager make() {
		return self;
	}

	public static void add(Object singleton) {
		singletons.addElement(singleton);
	}
}
