package candle.fw.pres;

/**
 * Implemented by the objects that report the progress of the workspace layer
 * while it builds its workplace (see CMWApplet.initAppletWorkplace).
 */
public interface StatusReporter
{
}
