package candle.fw.model;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.Pair;

/**
 * A graph of PBasedModel nodes; each edge is a Pair (from node, to node).
 */
public class PBasedGraph extends MutablePBased
{
	private Array _nodes = new Array();
	private Array _edges = new Array();

	public void addNode(PBasedModel node)
	{
		// Duplicate nodes are not checked.
		_nodes.add(node);
	}

	/**
	 * Adds an edge between two nodes of this graph.
	 * @param edge data of the edge (unused; may be null)
	 */
	public void addEdge(Object from, Object to, Object edge)
	{
		// contains compares with equals, so both ends must be added as nodes before the edge.
		if (!_nodes.contains(from) || !_nodes.contains(to))
			throw new IllegalArgumentException("edge end is not a node of the graph");
		// The edge data is dropped; duplicate edges are kept.
		_edges.add(new Pair(from, to));
	}

	public Array getNodes()
	{
		return _nodes;
	}

	public Array getEdges()
	{
		return _edges;
	}
}
