package candle.kjr.trace;

import com.objectspace.jgl.Queue;

/**
<ABSTRACT>
Represents items going to the trace log
</ABSTRACT>
*/

public class Item extends Client {
private static final String IBMCopyright =
    """

    Licensed Materials - Property of Acme
    5724-C04
    Copyright Acme Ltd. 2005 All Rights Reserved
    US Government Users Restricted Rights - Use, duplication or
    disclosure restricted by GSA ADP Schedule Contract with
    Acme Ltd.
    """;

  // Types of items
  public final static int Entry = 1;
  /**
   * Item types are used by trace() to choose the message suffix.
   */
  public final static int Exit = 2;
  public final static int Print = 3;

  /**
   * Marks the last item for the spooler thread. trace() writes nothing for it.
   */
  public final static int EndThread = -1;
	

  // type of item
  public int itemType = 0;

  // function
  Function func = null;

  // message text
  String text;

	// the name of the thread that the message came from
	String threadname;

  // the time the item was made
	long time = 0;
	
	// a line of formatted text to be logged
	StringBuffer textlineBuffer;
  
  //an item pool to reduce new(s)
  static Queue itemPool = new Queue();

/**
 * Gets an item object from the itemPool if one is available.  If not, it 
 * makes a new item object and returns it.
 * @param itemType as int
 * @param func as Function
 * @param text as String
 * @return an item
 */
  static Item make(int itemType, Function func, String text){
  	Item item = null;
  	synchronized(itemPool){
			// A pooled item has every field reset, including the time and thread name, so it reads
			// as newly made.
			if (!itemPool.isEmpty()) {
    		item = (Item)itemPool.pop();
	    	item.time = System.currentTimeMillis();
				item.itemType = itemType;
				item.func = func;
				item.text = text;
                                item.threadname = Thread.currentThread().getName();
				// Clears the previous formatted line so it is not prefixed to this one.
				item.textlineBuffer.setLength(0);
  		} else {
  			item = new Item(itemType, func, text);
  		} // end of else
  	} // end of synchronized
    return item;
  } // end of make
  
  
   
  
// standard constructor for Item
/**
 * use Item.make() to get an item instead of calling this directly
 * @see Item#make(int, Function, String)
 * @param itemType
 * @param func
 * @param text
 */
public Item(int itemType, Function func, String text) {
	// set the timestamp & create the textlinebuffer
	time = System.currentTimeMillis();
  this.itemType = itemType;
  this.func = func;
  this.text = text;
  this.threadname = Thread.currentThread().getName();
  this.textlineBuffer = new StringBuffer(80);
} // end of Item(int, Function, String)

/**
 * return this object to the pool
 * use Item.make() instead of calling new Item(...)
 * @see Item#make(int, Function, String)
 */
void release() {
  // After release the item may be handed out again by make(), so the caller must not use it
  // further.
  synchronized(itemPool){
    itemPool.add(this);
  }
}


/**
 * Formats the item for the ouput to the trace log
 *
 */
public void trace() {
  String seconds;
  String fraction;
  String pad;

  // if item is type End-Thread then it's the last item in the queue, so be done
  if (itemType == Item.EndThread) return;

  // format the time as hex seconds and hex nanoseconds
  seconds = Long.toHexString(time/1000);
  // The time is in milliseconds. Seconds are time/1000, and the fraction is the remainder in
  // nanoseconds. For example, 1500 ms gives "1" and 500000000 = 0x1DCD6500.
  fraction = Long.toHexString(time % 1000 * 1000000L);
  // pad the nanoseconds to 8 hex digits
  switch (fraction.length()) {
    case 1:
      pad = ".0000000";
      break;
    case 5:
      pad = ".000";
      break;
    case 6:
      pad = ".00";
      break;
    case 7:
      pad = ".0";
      break;
    default:
      pad = ".";
      break;
  }

  // the time
  textlineBuffer.append("(");
	textlineBuffer.append(seconds);
	textlineBuffer.append(pad);
	textlineBuffer.append(fraction);
  // the client code and thread name
  textlineBuffer.append("-(");
  textlineBuffer.append(_clientcodeToHex);
  textlineBuffer.append(")");
	textlineBuffer.append(threadname);
  textlineBuffer.append(":");
  // the java file info (including 'classname.functionname"'')
  textlineBuffer.append(func._unit.file);
  textlineBuffer.append(",0,\"");
  textlineBuffer.append(func._unit.file);
  textlineBuffer.append(".");
  textlineBuffer.append(func.id);

  // append the entry/exit/text message
  switch (itemType) {
    // Function Entry
    case Entry : {
      textlineBuffer.append("\") Entry");
      break;
    } // end Function Entry

    // Function Exit
    case Exit : {
      textlineBuffer.append("\") Exit");
      break;
    } // end Function Exit

    // Function Message
    case Print : {
      textlineBuffer.append("\") ");
      textlineBuffer.append(text);
      break;
    } // end Function Message
  } // end of switch statement

	traceProxy.print_text(textlineBuffer.toString());
	// Back to the pool once written. EndThread items return earlier and are not pooled.
	release();
} // end of trace()

}
