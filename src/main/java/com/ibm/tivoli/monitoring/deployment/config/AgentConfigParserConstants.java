/*
 * Markers and characters of the configuration text that ConfigParser, which implements this
 * interface, recognises. That text is an INSTANCE= or SECTION= marker, a name, then a
 * square-bracket block holding {key=value} pairs, where a backslash makes the next character plain
 * text.
 */
package com.ibm.tivoli.monitoring.deployment.config;

interface AgentConfigParserConstants
{
    public static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft"
        + "5724-C04"
        + "Copyright Examplesoft Ltd. 2005 All Rights Reserved"
        + "US Government Users Restricted Rights - Use, duplication or"
        + "disclosure restricted by GSA ADP Schedule Contract with"
        + "Examplesoft Ltd.";

    public static final String SECTION_STR = "SECTION=";
    public static final String INSTANCE_STR = "INSTANCE=";

    /**
     * Equal to the value String.indexOf returns on no match, so it is compared directly with
     * indexOf results.
     */
    public static final int NOTFOUND = -1;

    public static final char ESCAPECHAR    = '\\';

    public static final char OPENBLOCK     = '[';
    public static final char CLOSEBLOCK    = ']';
    public static final char OPENPAIR      = '{';
    public static final char CLOSEPAIR     = '}';
    public static final char EQUALSIGN     = '=';
    public static final char TAB  = '\t';
    public static final char SPACE = ' ';

    /**
     * Taken from the running platform, so its value differs between systems.
     */
    public static final String NEWLINE = System.getProperty("line.separator");

    /**
     * The structural characters that need a backslash before them to be read as text: the four
     * brackets, the equals sign and the escape character itself.
     */
    public static final char[] ESCAPECHARS = new char[]
       {
            OPENBLOCK,
            CLOSEBLOCK,
            OPENPAIR,
            CLOSEPAIR,
            EQUALSIGN,
            ESCAPECHAR
    };
}
