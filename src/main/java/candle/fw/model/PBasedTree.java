package candle.fw.model;

/**
 * A graph whose edges go from parent to child.
 */
public class PBasedTree extends PBasedGraph
{
}
