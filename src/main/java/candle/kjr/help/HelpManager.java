package candle.kjr.help;

import candle.kjr.JR_AppContext;
import candle.kjr.JR_Utility;
import candle.kjr.resource.BundleManager;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;
import candle.kjr.util.Affinity;
import candle.kjr.util.AffinityException;
import candle.kjr.util.PropertiesLoader;
import candle.kjr.util.Utility;

import java.applet.Applet;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;

/**
 * Manages loading of help topics and attribute help text for
 * Autonomous fat clients.
 */
public class HelpManager
{
    static Unit unit = null;

    private final static String copyright = "\nLicensed Materials - Property of Example\n5724-C04\nCopyright Example Corp. 2005 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Corp.\n";

    /**
     * _loader is the caller's loader. _browser is picked by initialize() according to the mode.
     */
    private static HelpLoader _loader = null;
    private static HelpLoader _browser = null;

    /**
     * help.properties of every loaded folder is merged in here, and a later folder's keys replace
     * earlier ones.
     */
    private static Properties htmlPages = null;
    /**
     * Folders already loaded, so each help.properties is read only once.
     */
    private static Hashtable packages = null;

    private final static String helpPropertiesFile = "help.properties";

    private final static String helpAttributePropertiesFile = "help_attribute.properties";

    private final static String productPropertiesFile = "products.properties";
    private final static String helpPropertiesPath = "/properties";
    private final static String helpResourcesPath = "/resources/help";
    private final static String frameworkPropertiesPath = "candle/fw/properties";

    private static String currentDirName = null;

    private final static String FILE_PROTOCOL = "file:";
    private final static String HTTP_PROTOCOL = "http:";

    private final static String PAGE_SUFFIX = ".page";
    private final static String LOADER_SUFFIX = ".loader";
    private final static String ANCHOR_SUFFIX = ".anchor";
    /**
     * The modes begin with a dot. For id "kfw0001" in application mode the loader key is
     * "kfw0001.application.loader".
     */
    private final static String APPLICATION_MODE = ".application";
    private final static String BROWSER_MODE = ".browser";
    /**
     * This is a prefix match, so any loader value that starts with "default" picks _browser.
     */
    private final static String DEFAULT_BROWSER = "default";

    private final static String packagesBase = "candle/";
    static
    {
        unit = new Unit("HelpManager", "candle.kjr.help", "1.16");
    }

    /**
     * attrTable maps an application id to its help_attribute.properties. attrTextTable maps an
     * application id, then a type, to its attr_<type>.properties.
     */
    private static Hashtable attrTable = null;
    private static Hashtable attrTextTable = null;

    /**
     * This is set only by initialize(HelpLoader). Until then it is null, and help runs in
     * application mode.
     */
    private static Applet applet = null;

    private static String loaderMode = null;

    /**
     * Initialize the HelpManager.  This method <it>must</it> be called before
     * topics can be loaded into a browser.
     * @param loader Caller's loader object.
     */
    public static void initialize(HelpLoader loader)
    {
        Function f = null;
        f = unit.entry(entryOf.Public, "initialize(HelpLoader, URL)");

        _loader = loader;

        // If the calling client is an applet, get the applet instance.
        // Otherwise, keep it null.
        applet = JR_AppContext.getApplet();

        // This must follow the applet lookup, because the mode and _browser depend on it.
        initialize();

        f.exit();
    }

    private static void initialize()
    {
        Function f = null;
        f = unit.entry(entryOf.Public, "init()");

        if (applet == null)
        {
            // The parent of the absolute path of a relative name is the working directory:
            // "/home/u/X" gives "/home/u".
            File dummy = new File("X");
            File file = new File(dummy.getAbsolutePath());
            File dir = new File(file.getParent());
            currentDirName = dir.getPath();
            // idToURL calls initialize() on every lookup, so a new loader is created each time.
            _browser = new DefaultBrowserLoader();
            loaderMode = APPLICATION_MODE;
        }
        else
        {
            _browser = new AppletDocumentLoader();
            loaderMode = BROWSER_MODE;
        }

        f.exit();
    }

    /**
     * Set the default web browser loader.
     * @param loader
     */
    public void setLoader (HelpLoader loader)
    {
        // This is an instance method, but it sets the static loader that every caller shares.
        _loader = loader;
    }

    /**
     * Gets the default loader for the Autonomous fat client.  The loader is
     * typically used in showing help for the application.
     * 
     * @return
     *      An HelpLoader object
     */
    public HelpLoader getLoader ()
    {
        return _loader;
    }

    /**
     * Loads a Web browser with the specified target location.
     * 
     * @param id
     *      String ID for a topic in the "ID - target location" properties file
     */
    public static void loadTopic (String id)
    {
        Function f = null;
        f = unit.entry(entryOf.Public, "loadTopic(String)");

        // With no loader set, the request is dropped silently.
        if (_loader != null)
        {
            String temp = null;
            String url = null;
            if ((url = idToURL(id, false)) != null)
            {
                // The anchor argument is null because idToURL has already appended the anchor.
                _loader.loadTopic(url, temp);
            }
        }
        f.exit();
    }

    /**
     * Loads a Web browser with the specified target location.
     * 
     * @param id
     *      String ID for a topic in the "ID - target location" properties file
     * @param summary
     *      String containing text describing the page whose URL is specified.
     *      Can be used by the loader object to provide a more user friendly
     *      topic name for a URL.
     */
    public static void loadTopic (String id, String summary)
    {
        Function f = null;
        f = unit.entry(entryOf.Public, "loadTopic(String,String)");

        if (_loader != null)
        {
            String defaultValue = null;
            String temp = null;
            String url = null;
            if ((url = idToURL(id, false)) != null)
            {
                String propertyName = id + loaderMode + LOADER_SUFFIX;

                // htmlPages is not null here, since idToURL returns a URL only when htmlPages is
                // loaded.
                String loaderClassName = htmlPages.getProperty(propertyName, defaultValue);
                if (loaderClassName != null && loaderClassName.regionMatches(0, DEFAULT_BROWSER, 0, DEFAULT_BROWSER.length()))
                    _browser.loadTopic(url, temp, summary);
                else
                    _loader.loadTopic(url, temp, summary);
            }
        }
        f.exit();

    }

    /**
     * Returns URL for help on an inventory object
     * 
     * @param appAffinity
     *      Affinity string of the application
     * @param attr
     *      String containing inventory object type and attribute (ie. "DISK.ACTIVITY_RATE")
     * 
     * @return
     *      attribute help URL.
     */
    public static String attributeURL(String appAffinity, String attr)
    {
        Affinity appl;

        try {
          // An affinity string that does not parse gives null.
          appl = new Affinity(appAffinity);
        } catch (AffinityException e) { 
            return null;
        }
        
        // Features and versions are cleared so that only the application part decides the id.
        appl.clearAllFeatures();
        appl.clearAllVersions();

        String appl_id = Affinity.getApplicationId(appl);
        // An unknown application and "kfw" both use the framework folder "fw".
        if (appl_id.equals(Affinity.UnknownApp))
            appl_id = "fw";

        String attrHelpURL = null;
        String defaultValue = null;

        if (appl_id.equals("kfw"))
            appl_id = "fw";

        if (attrTable == null)
        	attrTable = new Hashtable();
        
        // Each application's table is cached. A missing file is cached as an empty Properties
        // object and is not read again.
        Properties urlTable = (Properties)attrTable.get(appl_id);
        if ( urlTable == null) {
            PropertiesLoader loader = new PropertiesLoader();
            String propFilePath = packagesBase + appl_id + helpPropertiesPath;
            urlTable = loader.getProperties(propFilePath, helpAttributePropertiesFile);
            if ( urlTable == null )
            	urlTable = new Properties();            	
            attrTable.put(appl_id,urlTable);
        }
        attrHelpURL = urlTable.getProperty(attr, defaultValue);

        if ( attrHelpURL != null ) { 
            // Listed URLs are relative to the application's localized help base.
            String full_base = getLocalizedBaseURL(baseURL(appl_id), attrHelpURL);
            attrHelpURL = full_base + attrHelpURL;        	
        } else {    	
            // attr must contain a dot. Without one, indexOf gives -1 and new char[-1] throws
            // NegativeArraySizeException.
            int dot = attr.indexOf(".");
            int length = attr.length();
            char[] type = new char[dot];
            attr.getChars(0, dot, type, 0);
            String typeStr = new String(type);
            char[] attribute = new char[length - (dot + 1)];
            attr.getChars(dot + 1, length, attribute, 0);
            String attributeStr = new String(attribute);

            //
            // Not found in the attribute properties, so build the
            // standard file name
            //        
            String base = baseURL(appl_id);
            // "DISK.ACTIVITY_RATE" gives "attr_disk.htm#ACTIVITY_RATE". Only the first dot splits,
            // so "A.B.C" gives type "A" and attribute "B.C".
            String propertyFile =  "attr_" + typeStr.toLowerCase() + ".htm#" + attributeStr.toUpperCase();
            String full_base = getLocalizedBaseURL(base, propertyFile);
            attrHelpURL = full_base + propertyFile;
        }
        return attrHelpURL;
    }

    /**
     * Returns string describing the attribute.  This string is (currently)
     * parsed out of the HTML page and stored in a flat file.  There's probably
     * a more efficient way of doing this, but it's tricky.
     * 
     * @param appl
     * 	    Comma affinity string
     * @param name 
     * 		Attribute name (type.attribute)
     * @return
     *      attribute Help string
     */
    public static String attributeHelpString (String appl, String name)
    {
        String attrHelpString = null;

        Function f = null;
        f = unit.entry(entryOf.Public, "attributeHelpString(String,String)");

        // This is the same split as attributeURL: the type is lowercased and the attribute keeps
        // its case. A name without a dot throws NegativeArraySizeException.
        int dot = name.indexOf(".");
        int length = name.length();
        char[] type = new char[dot];
        name.getChars(0, dot, type, 0);
        String typeStr = new String(type).toLowerCase();
        char[] attribute = new char[length - (dot + 1)];
        name.getChars(dot + 1, length, attribute, 0);
        String attributeStr = new String(attribute);

        attrHelpString = helpString(appl, typeStr, attributeStr);
        f.exitFunction(attrHelpString);
        return attrHelpString;
    }

    /**
     * Returns string describing the group.  This string is currently parsed out of the HTML page and stored in a flat file.
     * There's probably a more efficient way of doing this, but it's tricky.
     * 
     * @param appl Affinity string of the application
     * @param group <code>Object</code> type and attribute (dot separated)
     * @return group Help string
     */
    public static String groupHelpString(String appl, String group)
    {
        int dot = group.indexOf(".");

        char[] type = new char[dot];
        group.getChars(0, dot, type, 0);
        String typeStr = new String(type);

        // The type serves as both file and key: "DISK.X" looks up "DISK" in attr_disk.properties.
        // The type is not lowercased, so "DISK" and "disk" are cached apart.
        String strg = helpString(appl, typeStr, typeStr);

        return strg;
    }

    private static String helpString(String appl, String type, String attribute)
    {
        String attrHelpString = null;

        Function f = null;
        f = unit.entry(entryOf.Public, "helpString(String,String,String)");

        Affinity t_aff;
          
        try {
            t_aff = new Affinity(appl);
        } catch ( AffinityException e) { 
            f.print( e.toString() );
            f.exitFunction(attrHelpString);
            return attrHelpString;
        } 
        t_aff.clearAllFeatures();
        t_aff.clearAllVersions();

        String appl_id = Affinity.getApplicationId(t_aff);

        if (appl_id.equals(Affinity.UnknownApp))
            appl_id = "fw";

        String defaultValue = null;

        if (appl_id == null || appl_id.equals("kfw"))
            appl_id = "fw";

        if (f.isTracing(classOf.Detail))
            f.print("appl_id = '" + appl_id + "'");

        String typeAttributePropFileName = packagesBase + appl_id + helpResourcesPath;
        String typeAttributePropsFileName = "attr_" + type.toLowerCase() + ".properties";

        if (attrTextTable == null)
            attrTextTable = new Hashtable();

        Hashtable typeTable = (Hashtable)attrTextTable.get(appl_id);
        if (typeTable == null)
        {
           typeTable = new Hashtable();
           attrTextTable.put(appl_id, typeTable);
        }

        // This local hides the static attrTable field.
        Properties attrTable = (Properties)typeTable.get(type);
        if (attrTable == null)
        {
            PropertiesLoader loader = new PropertiesLoader();

            String check_type = type.toLowerCase();

            Locale locale = BundleManager.getCurrentLocale();
            // This gives, for example, "candle/fw/resources/help/en_US/attr_disk.properties".
            String propFilePath = typeAttributePropFileName + "/" + locale.toString() + "/" + typeAttributePropsFileName;

            if (f.isTracing(classOf.Detail))
                f.print(propFilePath);

            attrTable = loader.getProperties(propFilePath );

            String base = JR_Utility.getResourceBaseURL().toString();
            // A table with fewer than two entries is treated as not found, and the localized base
            // is tried instead.
            if (attrTable == null || attrTable.size() < 2)
            {
                String baseURL = packagesBase + appl_id + helpResourcesPath;
                String full_base = getLocalizedBaseURL( baseURL, typeAttributePropsFileName);
                try
                {
                   // new URL serves only as a test. A path that is not a URL is prefixed with the
                   // resource base and tried again. A second failure keeps that last path.
                   new URL(full_base);
                }
                catch (MalformedURLException e)
                {
                  try
                  {
                    full_base = getLocalizedBaseURL( base + baseURL, typeAttributePropsFileName);
                    new URL(full_base);
                  }
                  catch  (MalformedURLException e1)
                  {
                    //
                    // Ignored expected path hit
                    //
                  }

                }
                if (f.isTracing(classOf.Detail))
                  f.print(baseURL + " / " + typeAttributePropsFileName + " --> " + full_base);
                attrTable = loader.getProperties( full_base, "attr_" + check_type + ".properties");
            }
            // A missing table is cached as empty, so lookups then give null without reading the
            // file again.
            if (attrTable == null)
                attrTable = new Properties();
            typeTable.put(type, attrTable);
        }
        attrHelpString = attrTable.getProperty(attribute, defaultValue);
        f.exitFunction(attrHelpString);

        return attrHelpString;
    }

    /**
     * Return the base URL of the application's topics
     * 
     * @param appl_id
     *      Application id used to differentiate application topics
     */
    private static String baseURL(String appl_id)
    {
        // helpResourcesPath starts with "/", so the result holds "//", as in
        // "<base>/candle/fw//resources/help/".
        return JR_Utility.getResourceBaseURL() + "/" + packagesBase  + appl_id + "/" + 
                             helpResourcesPath + "/";
    }

    /**
     * Returns the URL for help on a Java object such as <code>Form</code>, <code>Table</code>, or <code>TableSnapshot</code>.
     * The URL is relative to the rooted URL for the application.
     * 
     * @param id
     *      String ID used to look up an object URL
     */
    public static String idToURL (String id)
    {
        return idToURL(id, true);
    }

    /**
     * Returns the URI for help on a Java object such as <code>Form</code>, <code>Table</code>, or <code>TableSnapshot</code>.
     * The URI is relative to the rooted URI for the application.
     * 
     * @param id
     *      String ID used to look up an object URI
     */
    public static String idToURL(String id, boolean relative)
    {
    String defaultValue = null;
        String url = null;
        String anchor = null;

        Function f = null;
        f = unit.entry(entryOf.Public, "idToURL(String, boolean)");

        // This runs on every lookup, so the mode follows the applet recorded by
        // initialize(HelpLoader).
        initialize();

        // The client name is now also part of the topic ID
        String folder = id.substring(0, 3);

        if (folder.equals("kfw"))
            folder = "fw";

        // The folder's help.properties must be merged in before the lookup below.
        loadProperties(folder);

        if (htmlPages != null && id != null)
        {
            String propertyName = id + PAGE_SUFFIX;
            url = htmlPages.getProperty(propertyName, defaultValue);

            if (url != null)
            {
                propertyName = id + ANCHOR_SUFFIX;
                anchor = htmlPages.getProperty(propertyName, defaultValue);

                // Only URLs that start with "http:" or "file:" are taken as they are. Any other
                // value, "https:" included, is resolved against the help base.
                if (!(url.regionMatches(0, HTTP_PROTOCOL, 0, HTTP_PROTOCOL.length())) &&
                    !(url.regionMatches(0, FILE_PROTOCOL, 0, FILE_PROTOCOL.length())))
                {
                    propertyName = null;
                    String defaultLoader = null;

                    propertyName = id + loaderMode + LOADER_SUFFIX;
                    String loaderClassName = htmlPages.getProperty(propertyName, defaultLoader);

                    // Both branches build the same URL, so the loader setting does not change the
                    // result.
                    if (loaderClassName != null && loaderClassName.regionMatches(0, DEFAULT_BROWSER, 0, DEFAULT_BROWSER.length()))
                    {
                        String temp_base = JR_Utility.getResourceBaseURL().toString();

                        // The anchor is part of the name used to find the localized base: "x.htm"
                        // and "a" give "<localized base>/x.htm#a".
                        if (anchor != null)
                            url = getLocalizedBaseURL((temp_base + packagesBase + folder + helpResourcesPath), url + "#" + anchor) + "/" + url + "#" + anchor;
                        else
                            url = getLocalizedBaseURL((temp_base + packagesBase + folder + helpResourcesPath), url) + "/" + url;
                    }
                    else
                    {
                        String temp_base = JR_Utility.getResourceBaseURL().toString();

                        if (anchor != null)
                            url = getLocalizedBaseURL((temp_base + packagesBase + folder + helpResourcesPath), url + "#" + anchor) + "/" + url + "#" + anchor;
                        else
                            url = getLocalizedBaseURL((temp_base + packagesBase + folder + helpResourcesPath), url) + "/" + url;
                    }
                }
                else
                {
                    if (anchor != null)
                        url += ("#" + anchor);
                }
            }
        }

        return (String)f.exitFunction(url);
    }

    /**
     * This method <b>must</b> be invoked before resolving an ID to a URL
     * so that the proper properties values are loaded.
     */
    private static void loadProperties(String bundleName)
    {
        if (bundleName == null)
            return;

        // A folder is marked before its file is read, so a missing file is not tried again.
        if (packages != null && packages.get(bundleName) != null)
            return;

        if (packages == null)
            packages = new Hashtable();

        packages.put(bundleName, bundleName);

        String propFilePath = packagesBase + bundleName + helpPropertiesPath;

        PropertiesLoader loader = new PropertiesLoader();

        if (htmlPages == null)
        {
            // If the first file is missing, htmlPages stays null and the next new folder starts
            // it.
            htmlPages = loader.getProperties(propFilePath, helpPropertiesFile);
        }
        else
        {
            Properties props = loader.getProperties(propFilePath, helpPropertiesFile);

            if (props != null)
            {
                Enumeration keys = props.propertyNames();
                while (keys.hasMoreElements())
                {
                    String key = (String)keys.nextElement();
                     // A key that already exists takes the value from this folder.
                     htmlPages.put(key,  props.getProperty(key));
                }
            }
        }
    }

    private static String getLocalizedBaseURL(String path, String localBundle)
    {
        Function f = null;
        f = unit.entry(entryOf.Public, "getLocalizedBaseURL(String, String)");

        if (f.isTracing(classOf.Detail))
            f.print(path + " : " + localBundle);

        Locale curr_locale = BundleManager.getCurrentLocale();
        if (f.isTracing(classOf.Detail))
         f.print("locale:  " + curr_locale.toString());

        String urlFound = Utility.getLocalizedBaseURL(path, localBundle, curr_locale);

        // When no localized base is found, the unlocalized path is used.
        if (urlFound == null)
            urlFound = path;
 
        if (f.isTracing(classOf.Detail))
            f.print("Found localized URL: " + urlFound);

        if (f.isTracing(classOf.Detail))
        {
            f.print("base = " + path);
            f.print("filename = " + localBundle);
        }

        return (String)f.exitFunction(urlFound);
    }
}
