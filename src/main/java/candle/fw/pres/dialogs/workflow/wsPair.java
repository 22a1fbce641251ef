package candle.fw.pres.dialogs.workflow;

/**
 * One "key=value" specification of a web services rule or parameter hash; the value is what follows
 * the first '=' (may be empty).
 */
class wsPair
{
    public String key;
    public String value;

    /** @exception IllegalArgumentException when the text has no '=' or no key */
    wsPair(String spec)
    {
        int eq = spec.indexOf('=');
        // Below 1 rejects both a missing '=' (-1) and an empty key (0).
        if (eq < 1)
            throw new IllegalArgumentException("not a key=value pair <" + spec + ">");
        key = spec.substring(0, eq);
        // Only the first '=' splits, so "a=b=c" gives key "a" and value "b=c".
        value = spec.substring(eq + 1);
    }
}
