package candle.kjr.util;

import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;

import com.objectspace.jgl.Pair;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * This can be used to call a method, or get a value from a field.
 * Use the qualified class name in the format <package>.<class>
 */
public class Interpreter 
{
	/**
	 * Trace unit. Every public method enters a Function through it and returns through
	 * exitFunction, so each result passes through the trace.
	 */
	static Unit unit = null;

	static
	{
		unit = new Unit("Interpreter", "candle.kjr.util", "1.1");
	}

  /**
   * Invoke the method with the qualified name with no parameters.
   */
	public static Object invokeMethod(String qualifiedName, Object extra) 
	{
		Function function = null;
		Object result = null;

    function = unit.entry(entryOf.Public,"invokeMethod(String,Object)");

		Pair names = splitQualifiedName(qualifiedName);
		if (names != null)
			result = invokeMethod((String)names.first, (String)names.second, extra);

		return function.exitFunction(result);
	}
	
  /**
   * Invoke the method with the qualified name with the params
   * passed in.  The parameter types are taken from the params.
   */
	public static Object invokeMethod(String qualifiedName, Object[] params, Object extra) 
	{
		Function function = null;
		Object result = null;

    function = unit.entry(entryOf.Public,"invokeMethod(String,Object[],Object)");
    
		Pair names = splitQualifiedName(qualifiedName);
		if (names != null)
			result = invokeMethod((String)names.first, (String)names.second, params, extra);

		return function.exitFunction(result);
	}

  /**
   * Invoke the method with the qualified name with the params
   * passed in and the given parameter types.
   */
	public static Object invokeMethod(String qualifiedName, Object[] params, Class[] classes, Object extra) 
	{
		Function function = null;
		Object result = null;

    function = unit.entry(entryOf.Public,"invokeMethod(String,Object[],Class[],Object)");

		Pair names = splitQualifiedName(qualifiedName);
		if (names != null)
			result = invokeMethod((String)names.first, (String)names.second, params, classes, extra);

		return function.exitFunction(result);
	}

  /**
   * Invoke the named method without parameters from the named class.
   */
	public static Object invokeMethod(String className, String methodName, Object extra) 
	{
		Function function = null;

    function = unit.entry(entryOf.Public,"invokeMethod(String,String,Object)");

		return function.exitFunction(invokeMethod(className, methodName, new Object[0], extra));
	}

  /**
   * Invoke the named method from the named class with the params
   * passed in.  This method's signature is constructed using the
   * classes of the Object[] passed in. Not recommended as this
   * doesn't give us way to take care of overloaded methods.
   */
	public static Object invokeMethod(String className, String methodName, Object[] params, Object extra)
	{
		Function function = null;

    function = unit.entry(entryOf.Public,"invokeMethod(String,String,Object[],Object)");

		// Parameter types come from getClass(), so each element must be non-null. A method
		// declared with a primitive or a supertype parameter, such as int or Object, is not
		// matched by getMethod.
		Class[] classes = new Class[params.length];
		for (int i = 0; i < classes.length; i++)
			classes[i] = params[i].getClass();

		return function.exitFunction(invokeMethod(className, methodName, params, classes, extra));
	}

  /**
   * Invoke the named method from the named class with the params
   * passed in.  This method's signature is constructed using the
   * Class[] passed in.  A null method name invokes the constructor.
   */
	public static Object invokeMethod(String className, String methodName, Object[] params, Class[] classes, Object extra) 
	{
		Function function = null;
		Object result = null;
	
    function = unit.entry(entryOf.Public,"invokeMethod(String,String,Object[],Class[],Object)");

		// Nothing is thrown to the caller. A missing class or method, or a failure inside the
		// call, is printed only under Detail tracing and leaves the result null, as does a void
		// method.
		try 
		{
			Class clazz = Class.forName(className);

			// Support method name not having been set to perform
			// a constructor.
			if (methodName == null)
			{
				try 
				{
					Constructor construct = clazz.getConstructor(classes);
					result = construct.newInstance(params);
				}
				catch (Exception e) 
				{
					if (function.isTracing(classOf.Detail))
						function.print("EXCEPTION:Exception --> failure constructing class: "+className+"; "+e);
				}
			}
			else
			{
				Method method = clazz.getMethod(methodName, classes);
				Class returnClass = method.getReturnType();

				try 
				{
					if (!returnClass.equals(Void.TYPE))
					{
						// extra is the target object; pass null for a static method.
						result = method.invoke(extra, params);
					}
					else
					{
						method.invoke(extra, params);
					}
				}
				catch (Exception e) 
				{
					if (function.isTracing(classOf.Detail))
						function.print("EXCEPTION:Exception --> failure invoking method: "+className+"::"+methodName+"; "+e);
				}
			}
		}
		catch (Exception e) 
		{
			if (function.isTracing(classOf.Detail))
				function.print("EXCEPTION:Exception --> failure locating class: "+className+"; "+e);
		}
		return function.exitFunction(result);
	}


	public static Object getValue(String qualifiedName, Object extra) 
	{
		Function function = null;
		Object result = null;
	
    function = unit.entry(entryOf.Public,"getValue(String,Object)");

		Pair names = splitQualifiedName(qualifiedName);
		if (names != null)
			result = getValue((String)names.first, (String)names.second, extra);

		return function.exitFunction(result);
	}
	
  /**
   * Get the named field's value from the named class
   */
	public static Object getValue(String className, String fieldName, Object extra) 
	{
		Function function = null;
		Object result = null;

    function = unit.entry(entryOf.Public,"getValue(String,String,Object)");
    
		// A null class or field name gives null without a lookup.
		if (className != null && fieldName != null)
		{
			Class clazz = null;

			try 
			{
				if (function.isTracing(classOf.Detail))
					function.print("getValue parms: Class: "+className+", Field: "+fieldName+", target: "+extra);

				clazz = Class.forName(className);

				Field field = clazz.getField(fieldName);
				Class type = field.getType();

				if (function.isTracing(classOf.Detail))
				{
					function.print
						(
							"...getValue reflected parms: Class: "+clazz.getName()+
							", Field: "+field.getName()+
							", type: "+type.getName()
						);
				}

				// Primitive fields are read with their typed getter and boxed; any other field is
				// returned as the object it holds. extra must be the owning object, or null for a
				// static field.
				if (type==Boolean.TYPE)
					result = new Boolean(field.getBoolean(extra));
				else
				if (type==Byte.TYPE)
					result = new Byte(field.getByte(extra));
				else
				if (type==Character.TYPE)
					result = new Character(field.getChar(extra));
				else
				if (type==Double.TYPE)
					result = new Double(field.getDouble(extra));
				else
				if (type==Float.TYPE)
					result = new Float(field.getFloat(extra));
				else
				if (type==Integer.TYPE)
					result = new Integer(field.getInt(extra));
				else
				if (type==Long.TYPE)
					result = new Long(field.getLong(extra));
				else
				if (type==Short.TYPE)
					result = new Short(field.getShort(extra));
				else
					result = field.get(extra);
			}
			catch(Exception e) 
			{
				if (function.isTracing(classOf.Detail))
					function.print("Exception caught in getValue(): "+e);
			}
			if (function.isTracing(classOf.Detail))
				function.print("...result: "+result);

		}
		return function.exitFunction(result);
	}
	
	/**
	 * Given a qualified name in the format of 
	 * <package_or_class_name>.<method_or_field_name>
	 * this method returns the class as the first
	 * string, and the method or field name as the second.
	 */
	public static Pair splitQualifiedName(String qualifiedName) 
	{
		Function function = null;
		Pair result = null;
	
    function = unit.entry(entryOf.Public,"splitQualifiedName(String)");
    
		if (qualifiedName != null) 
		{
			// Splits at the last dot, so "java.lang.Integer.MAX_VALUE" gives "java.lang.Integer"
			// and "MAX_VALUE". A name with no dot, or null, gives null, and the callers then
			// return null.
			int lastDot = qualifiedName.lastIndexOf('.');
			if (lastDot != -1) 
			{
				String className = qualifiedName.substring(0, lastDot);
				String signature = qualifiedName.substring(lastDot + 1);

				result = new Pair(className, signature);
			}
		}
		return (Pair)function.exitFunction(result);
	}
}
