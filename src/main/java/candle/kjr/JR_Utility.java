package candle.kjr;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.BinaryPredicate;
import com.objectspace.jgl.Pair;
import com.objectspace.jgl.predicates.EqualTo;

import java.awt.Component;
import java.awt.Container;
import java.awt.Label;
import java.net.URL;
import java.util.Enumeration;

import javax.swing.JLabel;

/**
 * Utility class for use with KJR fat clients.
 */
public class JR_Utility
{
    private final static String          IBMCopyright         = "\nLicensed Materials - Property of Example\n5724-C04\nCopyright Example Corp. 2005 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Corp.\n";

    /**
    * Global instance of <code>EqualTo</code>, used by JGL code.
    */
    public final static BinaryPredicate  EqualTo              = new EqualTo();

    /**
     * Null until setResourceBaseURL is called; passing null there returns it to the unset state.
     */
    private static URL                   _resourceBaseURL     = null;

    /**
     * Sets the base URL used with <code>getResourceAsStream()</code>.
     * 
     * @param url
     *                The base URL
     */
    public static void setResourceBaseURL(URL url)
    {
        _resourceBaseURL = url;
    }

    /**
     * Gets the base URL used with <code>getResourceAsStream()</code>.
     * 
     * @return The base URL
     * @throws java.lang.IllegalStateException
     *                 if the base URL wasn't previously set
     */
    public static URL getResourceBaseURL()
    {
        // Fails fast instead of returning null, so callers need not check the result.
        if (_resourceBaseURL == null)
            throw new IllegalStateException("Resource base URL was never set");

        return _resourceBaseURL;
    }

    /**
     * Enable/disable the components in the Container
     * @param container
     * @param b true to enable the component, false to disable
     */
    public static void setEnabled(Container container, boolean b)
    {
        // Recurses into nested containers and excludes no component.
        setEnabled(container, b, true, null);
    }

    /**
     * Enable/disable the components in the Container
     * @param container
     * @param b true to enable the component, false to disable
     * @param exceptions the names of components to ignore when enabling or disabling
     */
    public static void setEnabled(Container container, boolean b, Array exceptions)
    {
        setEnabled(container, b, true, exceptions);
    }

    /**
     * General utility method used to enable/disable all of the components in
     * the specified container.
     * 
     * @param container
     *            The container object
     * @param b true to enable the component, false to disable
     * @param recursive if true, will recurse on this container.
     * @param exceptions the names of components to ignore when enabling or disabling
     * @throws NullPointerException
     *                 if the container object is null
     */

    public static void setEnabled(Container container, boolean b, boolean recursive, Array exceptions) throws NullPointerException
    {
        if (container == null)
            throw new NullPointerException("Container object is null");

        Component carray[] = container.getComponents();
        int size = container.getComponentCount();

        for (int i = 0; i < size; i++)
        {
            Component c = carray[i];

            // Don't need to disable a label, it can't receive input
            if (c instanceof javax.swing.JLabel ||
                    c instanceof java.awt.Label)
                ;
            else
            {
                boolean found = false;

                if (exceptions != null)
                {
                    // Matching is by component name only, so an unnamed component is never
                    // excluded. Every element must be a String or the cast throws
                    // ClassCastException.
                    for (Enumeration enumeration = exceptions.elements(); enumeration.hasMoreElements();)
                    {
                        String cname = (String)enumeration.nextElement();
                        String componentName = c.getName();
                        if (componentName != null && componentName.equals(cname))
                        {
                            found = true;
                            break;
                        }
                    }
                }
                if (!found)
                {
                    c.setEnabled(b);
                }
            }

            // An excluded container keeps its own state, but its children are still enabled or
            // disabled unless they are excluded by name too.
            if (c instanceof Container && recursive)
                setEnabled((Container)c, b, recursive, exceptions);
        }
    }

    /**
     * General utility method used to gather the enable/disable state of all of
     * the components in the specified container.
     * 
     * @param container
     *            The container object
     */
    public static Array gatherComponentStates(Container container)
    {
        return gatherComponentStates(container, true);
    }

    /**
     * General utility method used to gather the enable/disable state of all of
     * the components in the specified container.
     * 
     * @param container
     *            The container object
     */
    public static Array gatherComponentStates(Container container, boolean includeNested)
    {
        return _gatherComponentStates(null, container, includeNested);
    }

    /**
     * theStates is the accumulator shared by the recursive calls, so the result lists each
     * container's components depth-first, with a parent before its children. A null container
     * throws even in a nested call.
     */
    private static Array _gatherComponentStates(Array theStates, Container container, boolean includeNested) throws NullPointerException
    {
        Array states = theStates;
        if (states == null)
            states = new Array();

        if (container == null)
            throw new NullPointerException("Container object is null");

        Component carray[] = container.getComponents();
        int size = container.getComponentCount();

        for (int i = 0; i < size; i++)
        {
            Component c = carray[i];

            // Don't need to consider a label, it can't receive input
            if (c instanceof javax.swing.JLabel ||
                    c instanceof java.awt.Label)
                ;
            else
                states.pushBack(new Pair(c, new Boolean(c.isEnabled())));

            if (c instanceof Container && includeNested)
                _gatherComponentStates(states, (Container)c, includeNested);
        }

        return states;
    }

    /**
     * General utility method used to restore the enable/disable state of
     * components previously gathered with <code>gatherComponentStates</code>.
     * 
     * @param states =
     *            The state of the enabled flag on all of the components.
     * @throws NullPointerException
     *                 if the array object is null
     */
    public static void restoreComponentStates(Array states) throws NullPointerException
    {
        if (states == null)
            throw new NullPointerException("Array object is null");

        // Restores in the gathered order. Elements that are not Pairs of Component and Boolean
        // throw ClassCastException outside the try, which ends the restore part way through.
        for (Enumeration e = states.elements(); e.hasMoreElements();)
        {
            Pair pair = (Pair)e.nextElement();
            Component c = (Component)pair.first;
            Boolean b = (Boolean)pair.second;
            try {
              // An exception from one component is swallowed so that the remaining components are
              // still restored.
              c.setEnabled(b.booleanValue());
            } catch (Exception ex) {
          	  //
          	  // Ignoring any error while restoring a component's state.
          	  //
            }            
        }
    }
    
    /**
     * General utility method used to request garbage collection and finalization
     * 
     */
    public static void gc() 
    {
        // The second collection can reclaim objects whose finalizers ran in between. All three
        // calls are requests that the JVM may ignore.
        System.gc();
        System.runFinalization();
        System.gc();    	
    }
}
