package candle.fw.model;

/**
 * A model object with an identity and a type, such as a node of a graph:
 * the id is its property -1020 and the type its property -1021.
 */
public class PBasedModel extends MutablePBased
{
	public PBasedModel()
	{
	}

	/**
	 * The id may be any object; the type goes under -1021.
	 */
	public PBasedModel(Object id, String type)
	{
		putProperty("-1020", id);
		putProperty("-1021", type);
	}
}
