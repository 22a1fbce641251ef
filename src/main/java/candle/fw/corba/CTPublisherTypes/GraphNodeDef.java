package candle.fw.corba.CTPublisherTypes;


/**
 * The IDL struct CTPublisherTypes::GraphNodeDef (a node of a published graph), as the IDL compiler writes it.
 */
public final class GraphNodeDef implements org.omg.CORBA.portable.IDLEntity
{
  /**
   * id and data are Anys, so each carries its own type code; type is a plain string.
   */
  public org.omg.CORBA.Any id = null;
  public String type = null;
  public org.omg.CORBA.Any data = null;

  public GraphNodeDef ()
  {
  }

  public GraphNodeDef (org.omg.CORBA.Any _id, String _type, org.omg.CORBA.Any _data)
  {
    id = _id;
    type = _type;
    data = _data;
  }

}
