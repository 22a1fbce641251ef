package candle.kjr.trace;

import java.applet.Applet;

/**
 * Required interface for a trace proxy implementation.
 */
public interface TraceProxy
{
    /**
     * Initializes the proxy.
     * 
     * @param applet
     */
    public void initialize(Applet applet);

    /**
     * Reports a new client for a component and unit.
     * 
     * @param comp_name
     * @param unit_name
     */
    public int report_new_client(String comp_name, String unit_name);

    /**
     * Reports a name for a client.
     * 
     * @param complant_id
     * @param title
     * @param kb
     */
    public void report_name(int complant_id, String title, String kb);

    /**
     * Writes a trace message.
     * 
     * @param summary
     */
    public void print_text(String summary);
    
    /**
     * Ends a client.
     * 
     * @param defcomp
     */
    public void end_client(int defcomp);
}
