package candle.kjr.trace;

import java.applet.Applet;
import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Base of the trace classes: holds the trace levels, the registry of
 * components, units and functions, and the output (trace proxy and log spooler).
 * <p>
 * The parameter string is a global level followed by per-prefix levels, e.g.
 * <code>ERROR (COMP:candle.kjr ALL) (UNIT:Decoder Flow Detail) (FUNC:Decoder.decode NONE)</code>.
 * A level is one or more of ALL, ERROR, NONE and the class names Detail, Flow, State,
 * Input, Output, Metrics (any case). COMP matches the start of a component name, UNIT
 * the start of a unit's file name, FUNC the start of "file.function"; the most
 * specific list that matches wins. A blank string means NONE.
 */
public class Client
{
    private final static String IBMCopyright = "\nLicensed Materials - Property of Example Vendor\n0000-X00\nCopyright Example Vendor 2005 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Vendor.\n";

    /** Level of every class at every kind of entry. */
    final static int ALL = classOf._All | entryOf._EveryEntry;
    /** Level of errors only. */
    final static int ERROR = classOf._Error | entryOf._EveryEntry;
    /** No trace. */
    final static int NONE = classOf._None;

    private final static String DEFAULT_PARAMS = "ERROR";
    /**
     * Group 1 is the kind, group 2 the prefix (no blanks or ')'), and group 3 the level words up
     * to ')'. For example, "(UNIT:Decoder Flow Detail)" gives UNIT, "Decoder" and " Flow Detail".
     */
    private final static Pattern SPEC = Pattern.compile("\\(\\s*(COMP|UNIT|FUNC)\\s*:\\s*([^\\s)]+)([^)]*)\\)",
            Pattern.CASE_INSENSITIVE);
    /**
     * Maps an upper-case level word to its bits. level() ORs the bits of every word it finds here.
     */
    private final static HashMap _levels = new HashMap();
    static
    {
        _levels.put("ALL", Integer.valueOf(ALL));
        _levels.put("ERROR", Integer.valueOf(ERROR));
        _levels.put("NONE", Integer.valueOf(NONE));
        _levels.put("DETAIL", Integer.valueOf(classOf._Detail | entryOf._EveryEntry));
        _levels.put("FLOW", Integer.valueOf(classOf._Flow | entryOf._EveryEntry));
        _levels.put("STATE", Integer.valueOf(classOf._State | entryOf._EveryEntry));
        _levels.put("INPUT", Integer.valueOf(classOf._Input | entryOf._EveryEntry));
        _levels.put("OUTPUT", Integer.valueOf(classOf._Output | entryOf._EveryEntry));
        _levels.put("METRICS", Integer.valueOf(classOf._Metrics | entryOf._EveryEntry));
    }

    /** The level of anything no list names; in force from the start, before initialize. */
    protected static Integer _global = Integer.valueOf(ERROR);
    /** Levels by component, unit and "unit.function" prefix. */
    protected static HashMap _fcomps = new HashMap();
    protected static HashMap _funits = new HashMap();
    protected static HashMap _ffuncs = new HashMap();
    /** Registered units: component name to (file name to Unit). */
    protected static HashMap _comps = null;

    static TraceProxy traceProxy = null;
    static LogSpooler logspooler = null;
    /**
     * Stays "0" until initialize registers the client.
     */
    static String _clientcodeToHex = "0";
    static ByteArrayOutputStream stackBuffer = null;
    static PrintWriter stackWriter = null;

    private static String _params = DEFAULT_PARAMS;
    /**
     * Stays false until setParams runs with a trace proxy in place.
     */
    private static boolean _enabled = false;
    private static int _clientcode = 0;
    private static Thread _spoolThread = null;
    private static ShutdownWatcher _watcher = null;

    /** This client's own trace level. */
    protected Integer _trace = null;

    public Client()
    {
    }

    /**
     * Starts trace with the settings of the applet parameters (or, without an applet,
     * the system properties) kjr.trace.file (stdout when absent) and kjr.trace.params
     * (ERROR when absent).
     * @param applet the applet, or null
     */
    public static void initialize(Applet applet)
    {
        // With no kjr.trace.file setting the output goes to the console.
        String file = setting(applet, "kjr.trace.file");
        initialize(false, applet, file, setting(applet, "kjr.trace.params"), file == null);
    }

    /**
     * Starts trace; does nothing when trace is already started.
     * @param synchronous true to write each item at once, false to write through a LogSpooler thread
     * @param applet the applet, or null
     * @param logFile the log file
     * @param params the trace parameters (ERROR when null)
     * @param console true to write to standard output instead of logFile
     */
    public static synchronized void initialize(boolean synchronous, Applet applet, String logFile, String params,
            boolean console)
    {
        // A second call changes nothing, not even the parameters. Use setParams for that.
        if (traceProxy != null)
            return;
        // A null file name selects standard output.
        traceProxy = new LocalFileTraceProxy(console ? null : logFile);
        traceProxy.initialize(applet);
        _clientcode = traceProxy.report_new_client("candle.kjr", "Client");
        _clientcodeToHex = Integer.toHexString(_clientcode);
        if (!synchronous)
        {
            logspooler = new LogSpooler();
            _spoolThread = new Thread(logspooler, "LogSpooler");
            // A daemon, so the spool thread does not keep the JVM alive on its own.
            _spoolThread.setDaemon(true);
            _spoolThread.start();
        }
        _watcher = new ShutdownWatcher();
        // terminate removes this hook again, except when terminate is running in the hook thread.
        Runtime.getRuntime().addShutdownHook(_watcher);
        // Runs last, because _enabled is only true once traceProxy is set.
        setParams(params == null ? DEFAULT_PARAMS : params);
    }

    /**
     * Ends trace: writes what is queued, ends the client and closes the log.
     */
    public static synchronized void terminate()
    {
        if (traceProxy == null)
            return;
        // Switched off first, so nothing new is traced while the spooler is drained.
        _enabled = false;
        if (logspooler != null)
        {
            logspooler.additem(Item.make(Item.EndThread, null, null));
            // Waits at most 50 rounds of 100 ms, about 5 seconds. Each round wakes a spooler
            // waiting on logqueue. An interrupt ends the wait early.
            for (int i = 0; i < 50 && _spoolThread.isAlive(); i++)
            {
                synchronized (LogSpooler.logqueue)
                {
                    LogSpooler.logqueue.notifyAll();
                }
                try
                {
                    _spoolThread.join(100);
                }
                catch (InterruptedException e)
                {
                    break;
                }
            }
            // Flushes whatever is left, whether or not the thread ended in time.
            logspooler.flush();
            logspooler = null;
        }
        traceProxy.end_client(_clientcode);
        // removeShutdownHook throws IllegalStateException once shutdown has begun, so the call is
        // skipped in the hook's own thread and the exception is ignored elsewhere.
        if (Thread.currentThread() != _watcher)
        {
            try
            {
                Runtime.getRuntime().removeShutdownHook(_watcher);
            }
            catch (IllegalStateException e)
            {
            }
        }
        // The writer is closed only when _file is set. With console output (no file name) it stays
        // open.
        if (LocalFileTraceProxy._writer != null && LocalFileTraceProxy._file != null)
            LocalFileTraceProxy._writer.close();
        LocalFileTraceProxy._writer = null;
        // A null proxy lets initialize start trace again.
        traceProxy = null;
    }

    /** True while trace is started and some level is not NONE. */
    public static boolean isEnabled()
    {
        return _enabled;
    }

    /** The current trace parameters. */
    public static String params()
    {
        return _params;
    }

    /**
     * Sets the trace parameters and applies them to every registered function.
     * @param params the parameter string (see the class comment)
     */
    public static synchronized void setParams(String params)
    {
        // A null string counts as blank, which gives NONE.
        if (params == null)
            params = "";
        // New maps are built and swapped in, so the maps in use are never cleared and refilled in
        // place.
        HashMap comps = new HashMap();
        HashMap units = new HashMap();
        HashMap funcs = new HashMap();
        Matcher m = SPEC.matcher(params);
        while (m.find())
        {
            String kind = m.group(1).toUpperCase();
            HashMap list = kind.equals("COMP") ? comps : kind.equals("UNIT") ? units : funcs;
            // When a prefix appears twice for a kind, the later entry wins.
            list.put(m.group(2), Integer.valueOf(level(m.group(3))));
        }
        // The global level is whatever is left once the lists are cut out. "ERROR (COMP:candle.kjr
        // ALL)" leaves " ERROR " and so gives ERROR.
        int global = level(SPEC.matcher(params).replaceAll(" "));
        _params = params;
        _global = Integer.valueOf(global);
        _fcomps = comps;
        _funits = units;
        _ffuncs = funcs;
        // Any list counts, even one whose level is NONE.
        _enabled = traceProxy != null && (global != NONE || !comps.isEmpty() || !units.isEmpty() || !funcs.isEmpty());
        // No units are registered yet, so there are no functions to update.
        if (_comps == null)
            return;
        // the Function constructor works out the level from the lists: let it do so for each function again
        for (Iterator c = new ArrayList(_comps.values()).iterator(); c.hasNext();)
        {
            for (Iterator u = new ArrayList(((HashMap) c.next()).values()).iterator(); u.hasNext();)
            {
                Unit unit = (Unit) u.next();
                if (unit._functions == null)
                    continue;
                for (Iterator f = new ArrayList(unit._functions.values()).iterator(); f.hasNext();)
                {
                    Function old = (Function) f.next();
                    // The old entry is out of the map while the probe is built and is put back
                    // afterwards. The map keeps the same Function objects, and only their _trace
                    // changes.
                    unit._functions.remove(old.id);
                    Function probe = new Function(old.entryClass, old.id, unit);
                    unit._functions.put(old.id, old);
                    old._trace = probe._trace;
                }
            }
        }
    }

    /** The level named by the words of a string (unknown words are ignored). */
    private static int level(String words)
    {
        // Starts at NONE and ignores unknown words and case. "Flow detail" gives the Flow bits OR
        // the Detail bits.
        int value = NONE;
        for (StringTokenizer st = new StringTokenizer(words); st.hasMoreTokens();)
        {
            Integer v = (Integer) _levels.get(st.nextToken().toUpperCase());
            if (v != null)
                value |= v.intValue();
        }
        return value;
    }

    /** Names of the registered components, sorted. */
    public static Iterator getComps()
    {
        // With nothing registered this returns an empty iterator, whereas getUnits and
        // getFunctions return null.
        return _comps == null ? new ArrayList().iterator() : sorted(_comps);
    }

    /** Names of the registered units (files) of a component, sorted; null when there are none. */
    public static Iterator getUnits(String comp)
    {
        return _comps == null ? null : sorted((HashMap) _comps.get(comp));
    }

    /** Names of the functions of a component's unit, sorted; null when there are none. */
    public static Iterator getFunctions(String comp, String unit)
    {
        HashMap units = _comps == null ? null : (HashMap) _comps.get(comp);
        Unit u = units == null ? null : (Unit) units.get(unit);
        return u == null ? null : sorted(u.getFunctions());
    }

    private static Iterator sorted(HashMap map)
    {
        // Keys are sorted by TreeSet, so they must be mutually comparable.
        return map == null ? null : new TreeSet(map.keySet()).iterator();
    }

    /** The command that opens a URL in the browser: kjr.browser.default, else xdg-open. */
    public static String getDefaultBrowser()
    {
        return System.getProperty("kjr.browser.default", "xdg-open");
    }

    private static String setting(Applet applet, String name)
    {
        String value = applet != null ? applet.getParameter(name) : null;
        return value != null ? value : System.getProperty(name);
    }
}
