package candle.fw.corba.CTPublisherTypes;


/**
 * The IDL struct CTPublisherTypes::GraphEdgeDef (an edge between two node indices), as the IDL compiler writes it.
 */
public final class GraphEdgeDef implements org.omg.CORBA.portable.IDLEntity
{
  /**
   * Indices, not ids; both travel as 32-bit IDL longs.
   */
  public int fromNode = 0;
  public int toNode = 0;

  public GraphEdgeDef ()
  {
  }

  public GraphEdgeDef (int _fromNode, int _toNode)
  {
    fromNode = _fromNode;
    toNode = _toNode;
  }

}
