package candle.kjr.help;

/**
 * Shows a help page (a URL) to the user; set with
 * <code>HelpManager.initialize</code>.
 */
public interface HelpLoader
{
    /**
     * The url is already resolved. summary may be null.
     */
    public void loadTopic(String url, String summary);

    /**
     * anchor may be null, and HelpManager always passes null because its URLs already carry the
     * anchor.
     */
    public void loadTopic(String url, String anchor, String summary);
}
