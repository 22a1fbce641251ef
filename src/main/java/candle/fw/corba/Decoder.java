package candle.fw.corba;

import candle.fw.FW_Utility;
import candle.fw.FW_i18n;
import candle.fw.corba.CTEvent.Event;
import candle.fw.corba.CTEvent.EventHelper;
import candle.fw.corba.CTEvent.EventSequenceHelper;
import candle.fw.corba.CTProperty.Property;
import candle.fw.corba.CTProperty.PropertySequenceHelper;
import candle.fw.corba.CTProperty.PropertySequenceListHelper;
import candle.fw.corba.CTPublisherTypes.GraphEdgeDef;
import candle.fw.corba.CTPublisherTypes.GraphEdgeSequenceHelper;
import candle.fw.corba.CTPublisherTypes.GraphNodeDef;
import candle.fw.corba.CTPublisherTypes.GraphNodeSequenceHelper;
import candle.fw.corba.CTUtility.AnySequenceHelper;
import candle.fw.corba.CTUtility.AnySequenceListHelper;
import candle.fw.corba.CTUtility.IntegerSequenceHelper;
import candle.fw.corba.CTUtility.JavaSerializedObjectHelper;
import candle.fw.corba.CTUtility.OctetSequenceHelper;
import candle.fw.corba.CTUtility.StringSequenceHelper;
import candle.fw.model.MappedEvent;
import candle.fw.model.MutablePBased;
import candle.fw.model.ObjectFactory;
import candle.fw.model.PBased;
import candle.fw.model.PBasedArray;
import candle.fw.model.PBasedGraph;
import candle.fw.model.PBasedList;
import candle.fw.model.PBasedModel;
import candle.fw.model.PBasedTable;
import candle.fw.model.PBasedTree;
import candle.fw.model.PropertyElement;
import candle.fw.model.PropertySet;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.Sequence;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.TypeCodePackage.BadKind;
import org.omg.CORBA.portable.InputStream;

public final class Decoder {

	// Essential unit-variables implementation
	private static final String copyright = 
			"\nLicensed Materials - Property of Example Vendor" +
			"\n5724-C04" + 
			"\nCopyright Example Vendor 2005 All Rights Reserved" + 
			"\nUS Government Users Restricted Rights - Use, duplication or" +
			"\ndisclosure restricted by GSA ADP Schedule Contract with" + 
			"\nExample Vendor.\n";

	static Unit unit = null;
	
	static 
	{
		unit = new Unit("Decoder","candle.fw.corba","1.14");
	}
	
	// Any sequence element data names for key CT composite types
	private static final String TYPE_MARKER         = "TYPE_MARKER";
	private static final String DATA                = "$DATA$";
    private static final String COLUMNS             = "$COLUMNS$";
	private static final String NODES               = "$NODES$";
    private static final String EDGES               = "$EDGES$";

    
    /**
	 * Converts a CORBA.Any object to a java object.
	 * 
	 * @param any CORBA.Any to convert to a java object
	 * @return java object
	 */
	public static Object anyToObject(Any any) throws BAD_TYPECODE {
		Function f = unit.entry(entryOf.NoTrace,"anyToObject(Any)");
    	if (any == null) {
    		throw new NullPointerException();
    	}
        // Make an empty object placeholder
        Object out = null;
        
        TCKind t = null;
		try {
			t = getKind(any.type());
	    	// to avoid expensive calls to f.print if not required
			if (f.isTracing(classOf.Detail)) f.print("TCKind about to be mapped is: " + t.value());
		} catch (BadKind e) {
	    	// to avoid expensive calls to f.print if not required
			if (f.isTracing(classOf.Error)) f.print("Error getting TCKind object: " + e);
		}
	    
		if (t == TCKind.tk_string) {
        	out = (extract_string(any));
		} else if (t == TCKind.tk_long) {
			out = new Integer(any.extract_long());
		} else if (t == TCKind.tk_boolean) {
			out = (any.extract_boolean() ? Boolean.TRUE : Boolean.FALSE);
		} else if (t == TCKind.tk_sequence) {
			out = extract_sequence(any);
		} else if (t == TCKind.tk_longlong) {
			out = new Long(any.extract_longlong());
		} else if (t == TCKind.tk_ulonglong) {
			out = new Long(any.extract_ulonglong());
		} else if (t == TCKind.tk_ulong) {
			out = new Integer(any.extract_ulong());
		} else if (t == TCKind.tk_short) {
			out = new Short(any.extract_short());
		} else if (t == TCKind.tk_ushort) {
			out = new Short(any.extract_ushort());
		} else if (t == TCKind.tk_float) {
			out = new Float(any.extract_float());
		} else if (t == TCKind.tk_double) {
			out = new Double(any.extract_double());
		} else if (t == TCKind.tk_char) {
			out = new Character(any.extract_char());
		} else if (t == TCKind.tk_wchar) {
			out = new Character(any.extract_wchar());
		} else if (t == TCKind.tk_wstring) {
			out = any.extract_wstring();
		} else if (t == TCKind.tk_octet) {
			out = new Byte(any.extract_octet());
		} else if (t == TCKind.tk_null) {
			out = Void.TYPE;
		} else if (t == TCKind.tk_objref) {
			out = any.extract_Object();
		} else if (t == TCKind.tk_struct) {   	
            out = extract_struct(any);
        } else {
			throw new BAD_TYPECODE("Unable to convert CORBA.Any type to Java Object");
		}
		
		return f.exitFunction(out);
	}



	/**
	 * Converts a java CORBA.Any object to a (Mapped)Event object.
	 * 
     * @param any CORBA.Any to convert to a (Mapped)Event object
	 * @return java (Mapped)Event object
	 */
    public static Object extract_struct(Any any) throws BAD_TYPECODE {
		Function f = unit.entry(entryOf.Public,"extract_struct(Any)");
        MappedEvent out = null;

		//Must be an Event type of structure (non-serializable!)
		try {
			Event event = EventHelper.extract(any);
			if (event != null) {
		        out = mapEvent(event);
			}
        } catch (BAD_TYPECODE e2) {
    		if (f.isTracing(classOf.Error)) f.print("Extraction of Event failed; unrecognized struct type");
    		throw e2;
    	}
        
		return f.exitFunction(out);
	}



	/**
	 * Return a TCKind from a java TypeCode class
	 * 
	 * @param tc TypeCode to return the TCKind of
	 * @return java TCKind
	 */
	static TCKind getKind(TypeCode tc) throws BadKind {
		Function f = unit.entry(entryOf.Restricted,"getKind(TypeCode)");
        TCKind k = tc.kind();

		if (k == TCKind.tk_alias) {
			k = getKind(tc.content_type());
		}
		
		return (TCKind) f.exitFunction(k);
    }



	/**
	 * Converts a java CORBA.Any object to a Sequence object, either java Array
	 *  or JGL Sequence.
	 * 
     * @param any CORBA.Any to convert to a java Array or JGL Sequence object
	 * @return java Array or JGL Sequence object
	 */
	public static Object extract_sequence(Any any) throws BAD_TYPECODE {
		Function f = unit.entry(entryOf.Public,"extract_sequence(Any)");
        Object out = null;
        // Test for java Serialized stream first
		try {
			PBased out2 = extractSerializedPBasedObject(any);
			if (out2 != null)
				return f.exitFunction(out2);
		} catch (SystemException e) {
	    	// to avoid expensive calls to f.print if not required
			if (f.isTracing(classOf.Detail)) f.print("Extraction of java serialized object failed; trying event sequence...");
		}

		// Test for Event sequence second
		try {
			out = extractEventSequence(any);
			if (out != null)
				return f.exitFunction(out);
		} catch (SystemException e) {
	    	// to avoid expensive calls to f.print if not required
			if (f.isTracing(classOf.Detail)) f.print("Extraction of Event sequence failed; trying Octet sequence...");
		}

		// Test for Octet sequence third
		try {
			out = extractOctetSequence(any);
			if (out != null)
				return f.exitFunction(out);
		} catch (SystemException e) {
	    	// to avoid expensive calls to f.print if not required
			if (f.isTracing(classOf.Detail)) f.print("Extraction of octet sequence failed; trying Any sequence ...");
		}

		// Test for Any sequence fourth
		try {
			out = extractAnySequence(any);
			if (out != null)
				return f.exitFunction(out);
		} catch (SystemException e) {
	    	// to avoid expensive calls to f.print if not required
			if (f.isTracing(classOf.Detail)) f.print("Extraction of Any sequence failed; trying Any sequence list...");
		}

		// Test for Any sequence list fifth
		try {
			out = extractAnySequenceList(any);
			if (out != null)
				return f.exitFunction(out);
		} catch (SystemException e) {
	    	// to avoid expensive calls to f.print if not required
			if (f.isTracing(classOf.Detail)) { 
				f.print("Error: extraction of Any sequence list failed; trying Property Sequence...");
				f.print("Error: " +e);
			}
		}

		// Test for PropertySequence sixth
		try {
			out = extractPropertySequence(any);
			if (out != null)
				return f.exitFunction(out);
		} catch (SystemException e) {
	    	// to avoid expensive calls to f.print if not required
			if (f.isTracing(classOf.Detail)) f.print("Extraction of Property sequence failed; trying Property sequence list...");
		}

		// Test for PropertySequenceList seventh
		try {
			out = extractPropertySequenceList(any);
			if (out != null)
				return f.exitFunction(out);
		} catch (SystemException e) {
	    	// to avoid expensive calls to f.print if not required
			if (f.isTracing(classOf.Detail)) f.print("Extraction of Property sequence list failed; trying String sequence...");
		}

		// Test for StringSequence eighth
		try {
			out = extractStringSequence(any);
			if (out != null)
				return f.exitFunction(out);
		} catch (SystemException e) {
	    	// to avoid expensive calls to f.print if not required
			if (f.isTracing(classOf.Detail)) f.print("Extraction of String sequence failed; trying Integer sequence...");
		}

		// Test for IntegerSequence ninth
		try {
			out = extractIntegerSequence(any);
			if (out != null)
				return f.exitFunction(out);
		} catch (SystemException e) {
	    	// to avoid expensive calls to f.print if not required
			if (f.isTracing(classOf.Error)) f.print("Extraction of Integer sequence failed; sequence type unrecognized...");
			throw e;
		}

        return f.exitFunction(out);
    }
    
    /*-----------------------------------------------------------------------
     * Mapping Methods
     *---------------------------------------------------------------------*/
    
    /**
     * @param properties java Property array to be converted to a PBased object
     * @return PBased object
     */
    public static PBased sequenceToPBased( Property[] properties ) throws BAD_TYPECODE {
		Function f = unit.entry(entryOf.Public,"sequenceToPBased(Property[])");
        PBased out = null;
        int i;
        String aString = null;
        
        for (i = 0; i < properties.length; i++) {
            if (properties[i].key.equals(TYPE_MARKER)) {
                aString = (String)anyToObject( properties[ i ].value );
                break;    
            }
        }   
        if ((aString == null) || (aString.equals("PropertySet")))
            out = makePropertySet( properties );  // default object by policy
        else if ( aString.equals( "PBasedModel" ) )
            out = makePBasedModel( properties );
        else if ( aString.equals( "PBasedList" ) )
            out = makePBasedList( properties );
        else if ( aString.equals( "PBasedTable" ) )
            out = makePBasedTable( properties );
        else if ( aString.equals( "PBasedGraph" ) )
            out = makePBasedGraph( properties );
        else if ( aString.equals( "PBasedTree" ) )
            out = makePBasedTree( properties );
        else {
			if (f.isTracing(classOf.Error)) f.print("TYPE_MARKER property value not recognized: " + aString);
            // TODO This exception may need to be something else
            throw new BAD_TYPECODE();
        }
        
		return (PBased)f.exitFunction(out);
    }
    
    /**
	 * Internal method used to add any remaining Any elements of a Sequence to 
	 *   a PBased container object.
     * @param obj PBased object to be added to
     * @param elements Any elements
     * @param startIndex first Any array index
	 */
    public static void addElementsToPBased( PBased obj, Any[] elements, int startIndex ) throws BAD_TYPECODE {
		Function f = unit.entry(entryOf.Public,"addElementsToPBased(PBased, Any[], int)");
        // Must be either a PropertySet or a PBasedList
        if ( obj instanceof PropertySet) {
        	// If the Any sequence contains only properties for a PropertySet then
        	//   leave the object alone...
			f.exit();
    		return;
        } else if ( obj instanceof PBasedList )
            addElementsToPBased( ((PBasedList) obj), elements, startIndex );
        else if ( obj instanceof PBasedTable )
            addElementsToPBased( ((PBasedTable) obj), elements, startIndex );
        else if ( obj instanceof PBased ) {
    		// This may be a extended or delegated PBased object,
        	//   so leave it in tact.
			f.exit();
    		return;        	
        } else {
			if (f.isTracing(classOf.Error)) f.print("Not a known PBased object");
        }
		f.exit();
    }
   
    
    /**
	 * Method to convert a java Property array into a PropertySet object
     * @param properties java Property array
	 * @return PBased object
     */
    public static PBased makePropertySet( Property[] properties ) throws BAD_TYPECODE {
		Function f = unit.entry(entryOf.Public,"makePropertySet(Property[])");
        PropertySet ps = null;
        
		if (properties.length > 0) {
        	ps = new PropertySet( properties.length );
        } else{
        	ps = new PropertySet();
        }
		return (PBased) f.exitFunction(addPropertiesToPBased( ps, properties ));
    }
    
    
    /**
	 * Method to convert a java Property array into a PBasedModel object
     * @param properties java Property array
	 * @return PBased object
     */
    public static PBased makePBasedModel( Property[] properties ) throws BAD_TYPECODE {
		Function f = unit.entry(entryOf.Public,"makePBasedModel(Property[])");
        PBased out = addPropertiesToPBased( new PBasedModel(), properties );    
        return (PBased) f.exitFunction(out);
    }
    
    
    /**
	 * Method to convert a java Property array into a PBased object
     * @param source PBased object
     * @param properties java Property array
	 * @return PBased object
	 */

    public static PBased addPropertiesToPBased( MutablePBased source, Property[] properties ) throws BAD_TYPECODE {
		Function f = unit.entry(entryOf.Public,"addPropertiesToPBased(MutablePBased,Property[])");
        PBased out = null;
        int i;
        
        for (i = 0; i < properties.length; i++ )
            source.putProperty( properties[ i ].key, anyToObject( properties[ i ].value ) );
        
        out = source;
        String aValue = (String)source.getProperty("-1021");
        
        if (aValue != null) {
            if (aValue.indexOf("candle.fw.model", 0) > -1)
                aValue = aValue.substring(aValue.lastIndexOf('.') + 1);
            if ( !( aValue.equals( "PropertySet" ) || aValue.equals( "PBasedModel" )
                    || aValue.equals( "PBasedList" ) || aValue.equals( "PBasedTable" )
                    || aValue.equals( "PBasedGraph" ) || aValue.equals( "PBasedTree" ) ) ) {
            	
              /* A value starting with '-' or made only of uppercase A-Z
               *   characters is left as is; any other value is treated as
               *   the name of a class in the 'candle.fw.model' package.
               */
                
                boolean dynamicType = true;
                
                char[] cArray = aValue.toCharArray();
                if (cArray[0] != '-') {
                    for (int j = 0; j < cArray.length ; j++)  {
                          if ( (cArray[j] < 'A') || (cArray[j] > 'Z') ) {
                           	dynamicType = false;
                           	break;
                          } else {
                        	dynamicType = true;
                          }
                      }
                    }
                
                if (!dynamicType) {
                    try {
                        Object ob = ObjectFactory.make( "candle.fw.model." + aValue, source );
                        
                        if ( ob instanceof PBased )
                            out = (PBased)ob;
                        } catch ( Exception ex ) {
                    		if (f.isTracing(classOf.Detail)) { 
                        		f.print("EXCEPTION: Unable to create model object: " + ex.toString());
                            	f.print("EXCEPTION: Model object type: " + aValue);
                    		}
                            // We will just return the original object if the creation has an exception...
                    }
                }
            }
        }
        return (PBased)f.exitFunction(out);
    }
    
    
    /**
	 * Method to convert a java Property array into a PBasedList object
     * @param properties java Property array to be converted to a PBasedList object
	 * @return PBased object
	 */
    public static PBasedList makePBasedList( Property[] properties ) throws BAD_TYPECODE {
		Function f = unit.entry(entryOf.Public,"makePBasedList(Property[])");
        PBasedList list = new PBasedList();
        Any dataAny = null;
        int i;
        
        for (i = 0; i < properties.length; i++ ) {
            if (properties[i].key.equals(DATA)) {
                dataAny = properties[i].value;
            } else {
                list.putProperty(properties[i].key, anyToObject(properties[i].value));
            }
        }
        
        if (dataAny != null) {
            // The DATA element is tried as an AnySequence first; any other
            //   sequence type is tried when that fails
            Object data = null;
            try {
                Any[] dataAnys = AnySequenceHelper.extract(dataAny);
                if (dataAnys != null) {
                    addElementsToPBased(list, dataAnys, 0);
               }
            } catch (BAD_TYPECODE e) {
        		if (f.isTracing(classOf.Detail)) f.print("Extraction of Any sequence failed; trying all other sequence types...");
               try {
                  data = extract_sequence(dataAny);
                } catch (BAD_TYPECODE e2) {
                		if (f.isTracing(classOf.Error)) f.print("PBasedList DATA element not a recognized sequence type");
                		throw (e2);
            	}	
            	addElementsToPBased(list, (Sequence) data, 0);
            }
        }
		return (PBasedList)f.exitFunction(list);
    }
    
    
    /**
	 * Internal method used to add any remaining Any elements of a Sequence to 
	 *   a PBasedList object
     * @param list PBasedList object to which elements will be added
     * @param elements Any array with elements to be added
	 */
    public static void addElementsToPBased( PBasedList list, Any[] elements, int startIndex ) throws BAD_TYPECODE {
		Function f = unit.entry(entryOf.Public,"addElementsToPBased(PBasedList,Any[],int)");
        for ( int i = startIndex; i < elements.length; i++ ) {
            Object o = anyToObject( elements[ i ] );
            if ( o instanceof PBased )
                list.add( o );
            else {	
				if (f.isTracing(classOf.Error)) f.print("PBasedList element not of type PBased");
           		throw new BAD_TYPECODE();
            }
        }
		f.exit();
    }
    
    
    /**
	 * Internal method used to add any remaining Any elements of a Sequence to 
	 *   a PBasedList object
     * @param list PBasedList object to which elements will be added
     * @param elements Sequence with elements to be added
	 */
    public static void addElementsToPBased( PBasedList list, Sequence elements, int startIndex ) {
    	// The startIndex is not used; all elements are added as they are.
		Function f = unit.entry(entryOf.Public,"addElementsToPBased(PBasedList,Sequence,int)");
        Enumeration e = elements.elements(); for ( ; e.hasMoreElements(); )
            list.add( e.nextElement() );
		f.exit();
    }
    
    
    /**
	 * Method to convert a java Property array into a PBasedTable object
     * @param properties java Property array to be convereted to a Java object
	 * @return PBased object
     */
    public static PBasedTable makePBasedTable( Property[] properties ) throws BAD_TYPECODE {
		Function f = unit.entry(entryOf.Public,"makePBasedTable(Property[])");
        PBasedTable table = new PBasedTable();
        Any columnsAny = null;
        int i;
        
        for (i = 0; i < properties.length; i++ ) {
            if (properties[i].key.equals(COLUMNS)) {
                columnsAny = properties[ i ].value;
            } else {
                table.putProperty(properties[i].key, anyToObject(properties[i].value));
            }
        }
        if (columnsAny != null) {
            Object o = anyToObject(columnsAny);
            if (o instanceof Sequence) {
                table.setColumns((Sequence)o);
            } else {
	    		if (f.isTracing(classOf.Error)) f.print("COLUMNS property not mappable to type Sequence");
        		throw new BAD_TYPECODE();
            }
        } else {
	    	if (f.isTracing(classOf.Error)) f.print("No Column data found in property sequence");
        }
		return (PBasedTable)f.exitFunction(table);
    }
    
    
    /**
	 * Internal method used to add any remaining Any elements of a Sequence to 
	 *   a PBasedTable object
     * @param table PBasedTable object to which rows will be added
     * @param rows Any array each element containing table rows
	 */
    public static void addElementsToPBased( PBasedTable table, Any[] rows, int startIndex ) throws BAD_TYPECODE {
		Function f = unit.entry(entryOf.Public,"addElementsToPBased(PBasedTable,Any[],int)");
        table.ensureRowCapacity( rows.length - startIndex );
        String rowClassName = "candle.fw.model.PBasedArray";
        
        for ( int i = startIndex; i < rows.length; i++ ) {
            Object o = anyToObject( rows[ i ] );
            if ( o == null ) {
	    		if (f.isTracing(classOf.Error)) f.print("Error: extracted row data is null; skipping row: Row Element<"+i+">");
            } else {
                if ( o instanceof PBased ) {
                    o = ((PBased)o).getProperty(DATA);
                }
                if (o != null) {
		            if (o instanceof Array) {
                        // Create a ValuesRow
                        PBased vr = new PBasedArray(new Integer(((Integer.MAX_VALUE) - (rows.length-1) + i)),rowClassName,(Array)o);
                        table.add(vr);
		    		} else {
			    		if (f.isTracing(classOf.Error)) {
									f.print("Error: extracted row data is not an Array as expected; skipping row: " +
														"Row Element<"+i+">");
							f.print("Error: class of extracted row data: "+o.getClass().getName());
							f.print("Error: extracted row: "+o.toString());
			    		}
			    	}
                } else {
			        if (f.isTracing(classOf.Error)) {
                        f.print("Error: extracted DATA property value from PBased row is null; skipping row:" +
                        				" Row Element<"+i+">");
                    }            		
                }
            }
        }
		f.exit();
    }
    
    
    /**
	 * Method to convert a java Property array into a PBasedGraph object
     * @param properties java Property array to be converted to a Java object
	 * @return PBased object
	 */
    public static PBasedGraph makePBasedGraph( Property[] properties ) throws BAD_TYPECODE {
		Function f = unit.entry(entryOf.Public,"makePBasedGraph(Property[])");
        PBasedGraph graph = new PBasedGraph();
        initPBasedGraph( graph, properties );

        return (PBasedGraph)f.exitFunction(graph);
    }
    
    
    /**
	 * Method to convert a java Property array into a PBasedTree object
	 * @param properties properties java Property array to be converted to a Java object
	 * @return PBased object
	 */
    public static PBasedTree makePBasedTree( Property[] properties ) throws BAD_TYPECODE {
		Function f = unit.entry(entryOf.Public,"makePBasedTree(Property[])");
        PBasedTree tree = new PBasedTree();
        initPBasedGraph( tree, properties );
        
		return (PBasedTree)f.exitFunction(tree);
    }
    
    
    /**
	 * Internal method used to initialize a pre-existing PBasedGraph object,
     * either as a PBasedGraph or PBasedTree object, from the java Properties
     * array from which it came
     * @param graph PBasedGraph, or PBasedTree object to be initialized
     * @param properties Property array with the initializing properties for the graph 
	 */
    public static void initPBasedGraph( PBasedGraph graph, Property[] properties ) throws BAD_TYPECODE {
		Function f = unit.entry(entryOf.Public,"initPBasedGraph(PBasedGraph,Property[])");
        int i;
        Any nodesAny = null;
        Any edgesAny = null;
        Array nodeArray = null;
        
        for ( i = 0; i < properties.length; i++ ) {
            if (properties[i].key.equals(NODES)) {
                nodesAny = properties[i].value;
            } else if (properties[i].key.equals(EDGES)) {
                edgesAny = properties[i].value;
            } else {
                try {
	                if (properties[i].key.equals(DATA)) {
	                    // the DATA property is stored under the numeric key -1029
	                    graph.putProperty("-1029", anyToObject(properties[i].value));
						} else {
		                    graph.putProperty(properties[i].key, anyToObject(properties[i].value));		                	
		                }
                } catch (Exception e) {
		    	  if (f.isTracing(classOf.Error)) {
                        f.print("EXCEPTION: Extraction of Graph property failed: Key="+properties[i].key.toString()+", Value="+ properties[i].value.toString());
			    	    f.print("EXCEPTION: "+ e.toString());
			    	  }

                }
            }
        }
        if (nodesAny != null) {
            GraphNodeDef[] nodes = GraphNodeSequenceHelper.extract( nodesAny );
            // Assign an index based on its placement in the Any sequence/Array
            //    so that we can add GraphEdges easier
            nodeArray = new Array(nodes.length);
            for ( i = 0; i < nodes.length; i++ ) {
				Object id = anyToObject(nodes[i].id);
				if (id instanceof String) {
					id = ((String)id).trim();
				}
                PBasedModel node = new PBasedModel( id, nodes[ i ].type );
                Object extraObj = anyToObject( nodes[ i ].data );
                if ( extraObj instanceof PBased ) {
                    for ( Enumeration e = ((PBased)extraObj).propertyElements(); e.hasMoreElements(); ) {
                        PropertyElement prop = (PropertyElement) e.nextElement();
                        if(prop.getValue() instanceof String) {
                        	prop.setValue(((String)prop.getValue()).trim());
                        }	
                        node.putPropertyElement( prop );
                    }
                        
                }
                // Copy property -1021 into -3000, defaulting to "AGENT"
                node.putProperty("-3000",node.getProperty("-1021","AGENT"));
                
                // Default property -1022 to the value of property -1020
                if (!node.containsProperty("-1022"))
                    node.putProperty("-1022", node.getProperty("-1020"));
                    
                // Strip a leading '#' from property -1038
                if (node.containsProperty("-1038")) {
                    String pId = (String) node.getProperty("-1038");
                    if (pId.charAt(0) == '#')
                        node.putProperty("-1038", pId.substring(1));
                }
                
                graph.addNode( node );
                // to avoid expensive calls to f.print if not required

                if (f.isTracing(classOf.Detail)) {
                	f.print("Node added to PBasedGraph; hash value = "+node.hashCode());
					f.print(node.toString());
					}
                nodeArray.put(i,node);
            }
        }
        if (edgesAny != null) {
            GraphEdgeDef[] edges = GraphEdgeSequenceHelper.extract( edgesAny );
            for ( i = 0; i < edges.length; i++ ) {
                graph.addEdge( nodeArray.at( edges[ i ].fromNode ), 
                               nodeArray.at( edges[ i ].toNode ), 
                               null);
                // to avoid expensive calls to f.print if not required
                if (f.isTracing(classOf.Detail)) f.print("Edge added to PBasedGraph: " + "\nfromNode : " + nodeArray.at(edges[i].fromNode) + "\ntoNode   : " + nodeArray.at(edges[i].toNode));
            }
        }
		f.exit();
    }
    
    
    /**
     * @param event CT event object to be mapped to a MappedEvent object
     * @return (Mapped)Event object
     */
    public static MappedEvent mapEvent( Event event ) throws BAD_TYPECODE {
		Function f = unit.entry(entryOf.NoTrace,"mapEvent(Event)");
        MappedEvent out = new MappedEvent();
        
        out.id = event.id;
        out.CTtimeStamp = event.timeStamp;
        out.type = event.type;
        out.supplierId = event.supplierId;
        out.sourceId = reDecoder(event.sourceId);
        out.text = event.text;
        out.stateName = event.stateName;
        out.severity = event.severity;
        out.extraType = event.extraType;
        
        try {
        	// Use the consolidated logic for calendar time manipulation
        	out.timeStamp = FW_Utility.calendarFromCTTimeStamp( event.timeStamp.trim(), true ).getTime();
        } catch ( Exception e ) {
    		if (f.isTracing(classOf.Error)) f.print("EXCEPTION: Unable to map event timestamp: " + e.toString());
    		if (f.isTracing(classOf.Error)) f.print("EXCEPTION: CT time stamp value delivered: " + event.timeStamp);
            throw new BAD_TYPECODE( "Unable to map CT time stamp to Java Date object" );
        } 
        // Now we need to map the extra, and data members of the Event object
        Any any = ORBHolder.orb.create_any();
        if (event.extraType != null) {
            if (event.extraType.length() > 0) {
                if (event.extra.length > 0) {
                    AnySequenceHelper.insert(any, event.extra);
                    out.extra = (Sequence) anyToObject( any );
                }
            }
        }
        if (event.extraMap != null) {
            if (event.extraMap.length > 0) {
                AnySequenceHelper.insert(any, event.extraMap);
                out.extraMap = (Sequence)anyToObject( any );
            }
        }
        // Use any to make a conversion scheme uniform with 
        //   other mapping methods for the 'data' field
        // Data element is an Any sequence list and must be mapped accordingly...
        AnySequenceListHelper.insert(any, event.data);
        out.data = (Sequence) anyToObject(any );
        
        return (MappedEvent)f.exitFunction(out);
    }
    
    /*-----------------------------------------------------------------------
     * Special Extraction Methods
     *---------------------------------------------------------------------*/
    
    /**
	 * 
     * @param any
	 * @return PBased object
     */
    private static PBased extractPropertySequence( Any any ) throws BAD_TYPECODE {
		Function f = unit.entry(entryOf.Public,"extractPropertySequence(Any)");
        Property[] properties;
        PBased out = null;
        
        properties = PropertySequenceHelper.extract( any );
        if ( properties != null ) {
            if ( properties.length > 0 )
                out = sequenceToPBased( properties );
            else {
				// to avoid expensive calls to f.print if not required
				if (f.isTracing(classOf.Detail)) f.print("Empty PropertySequence being processed; returning empty PropertySet as placeholder");
                out = new PropertySet();
            }
        }

        return (PBased)f.exitFunction(out);
    }
    

    /** The classes a serialized PBased object may hold; any other class is refused. */
    private static final ObjectInputFilter PBASED_CLASSES = ObjectInputFilter.Config.createFilter(
			"candle.fw.model.*;com.objectspace.jgl.*;java.lang.*;java.util.*;java.math.*;!*" );

    /** Enhanced Mapping:
     * Method to extract a serialized java object from a CORBA Any. 
     * A serialized java object is defined as a byte array in the CTUtility module:
     * JavaSerializedObjectHelper. This CTUtility definition allows for a symtetric
     * set of helpers.
     * If the input stream does not originate as a zipped stream then the an attempt
     * will be made to read an uncompressed stream. 
     * 
     * @param any CORBA Any object from which to extract the serialized java object
	 * @return PBased object
     */
    private static PBased extractSerializedPBasedObject( Any any ) throws BAD_TYPECODE {
		Function f = unit.entry(entryOf.Public,"extractSerializedPBasedObject(Any)");
        ObjectInputStream objIn;
        PBased out = null;
		byte[] pBasedStream = null;

		// A try/catch block to help validate the stream of byte array
		try {
			pBasedStream = JavaSerializedObjectHelper.extract( any );
			objIn = null;
			// This try block will handle the actual decoding an extraction
			try {
				ByteArrayInputStream in = new ByteArrayInputStream( pBasedStream );
				// The Inflater buffer size is set to 20 times the compressed
				//   stream length
				InflaterInputStream infl = 
					new InflaterInputStream(in, new Inflater(true), 
							20 * pBasedStream.length);
				objIn = new ObjectInputStream( infl );
				objIn.setObjectInputFilter( PBASED_CLASSES );
                out = (PBased) objIn.readObject();
			}  catch (Exception e) {
				// This section try to handle the case where the header was NOT compressed
				try {
					ByteArrayInputStream in = new ByteArrayInputStream( pBasedStream );
					objIn = new ObjectInputStream( in );
					objIn.setObjectInputFilter( PBASED_CLASSES );
                    out = (PBased) objIn.readObject();					
				}  catch (Exception e2) {
					if (f.isTracing(classOf.Detail)) {
						f.print("Error decoding java Serialized Object: " + e2.toString());
						f.print("Not a java Serialized object type");
					}
				}
			} finally {
				if ( objIn != null ) try { objIn.close(); } catch ( IOException e ) {}
	            objIn = null;
			}
		} catch (Exception e) {
			// A byte stream could NOT be Extracted
		}
		return (PBased)f.exitFunction(out);
    }
    

    /**
     * @param any elements to be converted to a Sequence array
     * @return Array object
     */
    private static Array extractPropertySequenceList( Any any ) throws BAD_TYPECODE {
		Function f = unit.entry(entryOf.Public,"extractPropertySequenceList(Any)");
        Property anys[][];
        Array out = null;
        
        anys = PropertySequenceListHelper.extract( any );
        if ( anys != null ) {
            if ( anys.length > 0 ) {
                Array temp = new Array();
                for ( int i = 0; i < anys.length; i++ )
                    temp.add(sequenceToPBased(anys[i]));
                out = temp;
            } else {
				// to avoid expensive calls to f.print if not required
				if (f.isTracing(classOf.Detail)) f.print("Empty PropertySequenceList being processed; returning empty Array as placeholder");
                out = new Array();
            }
        }
        
		return (Array) f.exitFunction(out);
    }

    
    /**
     * @param any elements to be converted to a Sequence array
     * @return Array object
     */
    private static Array extractStringSequence( Any any ) throws BAD_TYPECODE {
		Function f = unit.entry(entryOf.Public,"extractStringSequence(Any)");
        String[] strings;
        Array out = null;
        
        strings = StringSequenceHelper.extract( any );
        if ( strings != null ) {
            if ( strings.length > 0 ) {
                Array temp = new Array();
                for ( int i = 0; i < strings.length; i++ )
                    temp.add( strings[ i ] );
                out = temp;
            } else {
				// to avoid expensive calls to f.print if not required
				if (f.isTracing(classOf.Detail)) f.print("Empty StringSequence being processed; returning empty Array as placeholder");
                out = new Array();
            }
        }

		return (Array)f.exitFunction(out);
    }
    
    
    /**
     * @param any elements to be converted to a Sequence array
     * @return Array object
     */
    private static Array extractIntegerSequence( Any any ) throws BAD_TYPECODE {
		Function f = unit.entry(entryOf.Public,"extractStringSequence(Any)");
        int[] integers;
        Array out = null;
        
        integers = IntegerSequenceHelper.extract( any );
        if ( integers != null ) {
            if ( integers.length > 0 ) {
                Array temp = new Array();
                for ( int i = 0; i < integers.length; i++ )
                    temp.add( new Integer( integers[ i ] ) );
                out = temp;
            } else {
				// to avoid expensive calls to f.print if not required
				if (f.isTracing(classOf.Detail)) f.print("Empty IntegerSequence being processed; returning empty Array as placeholder");
                out = new Array();
            }
        }

		return (Array)f.exitFunction(out);
    }


    /**
     * @param any octets to be converted to a java String object
     * @return String object
     */
    private static Object extractOctetSequence( Any any ) throws BAD_TYPECODE {
		Function f = unit.entry(entryOf.Public,"extractOctetSequence(Any)");
        Object out = null;

    	try {
    		byte[] bytes = OctetSequenceHelper.extract( any );
    		out = (new String( bytes, FW_i18n.getDecodeCPId() ));
		} catch ( UnsupportedEncodingException e ) {
        		// to avoid expensive calls to f.print if not required
			if (f.isTracing(classOf.Error)) f.print("Error decoding octet sequence: " + e);
		}
		
		return f.exitFunction(out);
    }


    /**
     * @param any elements to be converted to a Sequence or PBasedList array
     * @return Array or PBasedList object
     */
    private static Object extractAnySequence( Any any ) throws BAD_TYPECODE {
		Function f = unit.entry(entryOf.Public,"extractAnySequence(Any)");
        Any[] anys;
        Object out = null;
        
    	anys = AnySequenceHelper.extract( any );
        if (anys != null) {
        	if (anys.length > 0) {
                Object o = anyToObject( anys[ 0 ] );
                // Constraint #1 if the first element is PBased then the Any
                //    sequence is just an property for a non-PBased object
                //    other than PBasedList or PBasedTable;
                // we (take a risk) when we assume the first sequence element
                //    drives the type of object this sequence represents and
                //    add the replaining Any elements accordingly
                if (o instanceof PBased) {
                	addElementsToPBased(((PBased)o) , anys, 1 );
                	out = o;
                } else {
	                Array temp = new Array();
	                for ( int i = 0; i < anys.length; i++ )
	                    temp.add( anyToObject( anys[ i ] ) );
	                out = temp;
               }
			} else {
				// to avoid expensive calls to f.print if not required
				if (f.isTracing(classOf.Detail)) f.print("Empty AnySequence being processed; returning empty Array as placeholder");
                out = new Array();
            }
		}

        return f.exitFunction(out);
    }
    
    
    /**
     * @param any events to be converted to a Sequence array
     * @return Array object
     */
    private static Object extractEventSequence( Any any ) throws BAD_TYPECODE {
		Function f = unit.entry(entryOf.Public,"extractEventSequence(Any)");
        Event[] events;
        Array out = null;
        
        events = EventSequenceHelper.extract( any );
        if ( events != null ) {
            if ( events.length > 0 ) {
                Array temp = new Array();
                for ( int i = 0; i < events.length; i++ )
                    temp.add( mapEvent( events[ i ] ) );
                out = temp;
            } else {
				// to avoid expensive calls to f.print if not required
				if (f.isTracing(classOf.Detail)) f.print("Empty EventSequence being processed; returning empty Array as placeholder");
                out = new Array();
            }
        }
        
        return (Array)f.exitFunction(out);
    }
    
    
    /**
     * @param any elements to be converted to a Sequence array
     * @return Array object
     */
    private static Array extractAnySequenceList( Any any ) throws BAD_TYPECODE {
		Function f = unit.entry(entryOf.Public,"extractAnySequenceList(Any)");
        Any[][] anys;
        Array out = null;

    	anys = AnySequenceListHelper.extract( any );
        if ( anys != null ) {
            if (anys.length > 0) {
                Array temp = new Array();
                Any seqAny = ORBHolder.orb.create_any();
                for ( int i = 0; i < anys.length; i++ ) {
                	AnySequenceHelper.insert(seqAny, anys[ i ]);
                    temp.add( extract_sequence(seqAny) );
                }
                out = temp;
            } else {
				// to avoid expensive calls to f.print if not required
				if (f.isTracing(classOf.Detail)) f.print("Empty AnySequenceList being processed; returning empty Array as placeholder");
                out = new Array();
            }
        }
        
        return (Array)f.exitFunction(out);
    }

    
    // Re-decodes an ISO-8859-1 string with the configured decode code page.
    static String reDecoder(String encoString){
		Function f = unit.entry(entryOf.Public,"reDecoder(String)");
	    String outputString = encoString;
	    try {
	      outputString = new String(encoString.getBytes("ISO-8859-1"),FW_i18n.getDecodeCPId());
	    } catch(java.io.UnsupportedEncodingException e){
			if (f.isTracing(classOf.Detail)) f.print("String could not be re-encoded");	    	  	
	    }
			return (String)f.exitFunction(outputString);
    }
    
    
	// Convenience Methods
    
    // Reads the raw string bytes from the Any and decodes them with the
    //   configured decode code page; falls back to extract_string() when
    //   that code page is not supported.
    static String extract_string(Any any){
		Function f = unit.entry(entryOf.Public,"extract_string(Any)");
    	InputStream in = any.create_input_stream();
    	
        int len = in.read_long();
    	// Lose the trailing zero that terminates the string
        len--;
        byte[] charSequence = new byte[len];
        in.read_octet_array(charSequence,0,len);
        String outputString = null;
        try {
       	  outputString = new String(charSequence,FW_i18n.getDecodeCPId());
        }
		catch(java.io.UnsupportedEncodingException e){
        	  outputString = any.extract_string();
			// to avoid expensive calls to f.print if not required
			if (f.isTracing(classOf.Detail)) f.print("String could not be re-encoded");	    	  	
        }

       	return (String)f.exitFunction(outputString);
    } 

}
