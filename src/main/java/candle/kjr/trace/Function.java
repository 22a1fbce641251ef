package candle.kjr.trace;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;

/**
<ABSTRACT>
This is the principal class for the trace usage.
</ABSTRACT>
*/
public class Function extends Client {
private static final String IBMCopyright =
"""

Licensed Materials - Property of Acme
5724-C04
Copyright Acme Ltd. 2005 All Rights Reserved
US Government Users Restricted Rights - Use, duplication or
disclosure restricted by GSA ADP Schedule Contract with
Acme Ltd.
""";


public Unit                 _unit;
entryOf entryClass;
Integer 					_entry;
public String               id;
public int                  line;

static final String pad1 = ".0000000";
static final String pad5 = ".000";
static final String pad6 = ".00";
static final String pad7 = ".0";
static final String pad8 = ".";


// Constructors

public Function() {
  id = "";
  line = 0;
}


/**
  Normal constructor for Function.  The trace level is taken from an earlier
  Function of the same name in the unit, or else from the global component,
  unit and function lists, or else from the global trace level.
*/
public Function(entryOf entry, String funcname, Unit unit) {
  Function    s;

  // Need to know if this is the first time through here
  // (to make sure that the function name is added to the unit's list
  // if necessary.
  if (unit._functions == null) unit._functions = new HashMap(31);
  // A null result means this is the first Function with this name in the unit.
  s = (Function)unit._functions.get(funcname);
  if (s == null) {
    unit._functions.put(funcname, this);
  }


  String funcname2;

  if (s == null) { // check global lists
    // assign a default trace level
    // check if compname, unitname or functionname are on the global lists
    if ((_fcomps != null) && (_fcomps.size() > 0)) {
	    // Each list key is a prefix: a key matches when the name starts with it. The lists are
	    // checked components first, then units, then functions, so a later list overrides an
	    // earlier one. If several keys in one list match, the last one the iteration yields wins.
	    for (Iterator it = _fcomps.keySet().iterator(); it.hasNext();) {
	      String fcomp = (String) it.next();
	      if (unit.comp.regionMatches(0, fcomp, 0, fcomp.length())) {
	        this._trace = (Integer) _fcomps.get(fcomp);
	      }
	    }
	  }
    if ((_funits != null) && (_funits.size() > 0)) {

	    for (Iterator iterator = _funits.keySet().iterator(); iterator.hasNext();) {
	      String funit = (String) iterator.next();
	      if (unit.file.regionMatches(0, funit, 0, funit.length())) {
	        this._trace = (Integer)_funits.get(funit);
	      }
	    }
	  }
    if (_ffuncs != null) {

	    if (unit.file != null) {
	      // piece together unitname and functionname
			  RasStringBuffer rasstringbuf = RasStringBuffer.make();
			  // The function list is matched against "unit.function", e.g. file "Foo" and function
			  // "run" give "Foo.run".
			  funcname2 = rasstringbuf.append(unit.file).append(".").append(funcname).toString();
			  RasStringBuffer.release(rasstringbuf);
	    }
      else {
        funcname2 = funcname;
      }

	    if (_ffuncs.size() > 0) {
	      for (Iterator iterator1 = _ffuncs.keySet().iterator(); iterator1.hasNext();) {
	        String ffunc = (String) iterator1.next();
	        if (funcname2.regionMatches(0, ffunc, 0, ffunc.length())) {
	          this._trace = (Integer)_ffuncs.get(ffunc);
	        }
	      }
	    }
	  }

    // if we didn't find a trace level in any global list
    // initialize to the global
    if (this._trace == null) {
      // Used only when no key in any list matched.
      this._trace = _global;
    }

  }
  else { // already on a list
	  this._trace = s._trace;
  }

  // give this function its own copy of the trace level
  this._trace = new Integer(this._trace.intValue());
  this._unit = unit;
  this.id = funcname;
  this.line = 0;
  this.entryClass = entry;
  // Keeps the entry class value as an Integer alongside entryClass.
  this._entry = new Integer(entryClass.value());
} // Constructor



// Methods
/**
  Logs an item indicating entry into a method.

  @return	The passed-in value.

*/
public static Function entry(Function value) {
  // if tracing is enabled for this function and the entry point is being traced
  // then log it
  if (isEnabled() && value.entryClass != entryOf.NoTrace && (value.entryClass.value() & value._trace.intValue()) != 0) {
    // Both the entry-class bit and the Flow class must be set in this function's level. The value
    // is returned so the call can be chained.
    if (value.isTracing(classOf.Flow)) {
      Item item = Item.make(Item.Entry, value, null);
      // With a spooler, the item is queued for its thread. Without one, it is formatted and
      // written on the caller's thread.
      if (logspooler != null) {
        logspooler.additem(item);
      }
      else {
    	  item.trace();
      }
    }
  }
  return value;
}

/**
 * Same test as entry(), logging an Exit item instead.
 */
public void exit() {
  // if tracing is enabled for this function and the exit point is being traced
  // then log it
  if (isEnabled() && this.entryClass != entryOf.NoTrace && (this.entryClass.value() & this._trace.intValue()) != 0) {
    if (this.isTracing(classOf.Flow)) {
      Item item = Item.make(Item.Exit, this, null);
      if (logspooler != null) {
        logspooler.additem(item);
      }
      else {
    	  item.trace();
      }
    }
  }
} // end of exit()

/**
  Prints a trace message.

    @param      text	The trace text.
 */
public void print(String text) {
	// Only the global switch is checked, not this function's trace level.
	if (isEnabled()) {
	  Item item = Item.make(Item.Print, this, text);
	  if (logspooler != null)
	    logspooler.additem(item);
	  else
		  item.trace();
	} // end of if (isEnabled)
}

/**
  Prints a trace message.

    @param      text		The trace text.
 */
public void create(String text) {
  // Identical to print(String): it logs a Print item.
  if (isEnabled()) {
    Item item = Item.make(Item.Print, this, text);
    if (logspooler != null)
      logspooler.additem(item);
    else
    	item.trace();
  } // end of if (isEnabled)
}


/**
  Prints a trace message.

	@param		e	The exception to be reported
    @param      traceStack <CODE>true</CODE> if the stack trace is also to be recorded.  <CODE>False</CODE> otherwise.

 */
public void print(Exception e, boolean traceStack) {
  Item item;
  String s2;

  // A null exception logs nothing.
  if ((e == null) || !isEnabled()) return;

  item = Item.make(Item.Print, this, e.getMessage());
  // write the text as a line to the log
  if (logspooler != null) {
    logspooler.additem(item);
  }
  else {
	  item.trace();
  }
  if (traceStack) {
    if (stackBuffer == null)
      stackBuffer = new ByteArrayOutputStream();
    if (stackWriter == null)
      stackWriter = new PrintWriter(stackBuffer);
    // The stack trace text becomes a second Print item after the message item.
    e.printStackTrace(stackWriter);
  	stackWriter.flush();
  	s2 = stackBuffer.toString();
  	if (s2 != null) {
  	  item = Item.make(Item.Print, this, s2);
  	  // write the text as a line to the log
  	  if (logspooler != null) {
        logspooler.additem(item);
      }
  	  else {
  		  item.trace();
  	  }
  	}
  	// The buffer is reused, so it is cleared to keep this trace out of the next one.
  	stackBuffer.reset();
  } // end of if(traceStack)
}



  /**
   * True when the classification bit is set in the level and either the entry class is 0 or its
   * bit is also set. For example, level 0x5 with classification 0x4 and entry class 0x1 gives
   * true; with entry class 0x2 it gives false.
   */
  public boolean isTracing(classOf classification) {
	  if ((classification.value() & _trace.intValue()) != 0) {
		  if (entryClass.value() == 0 || (entryClass.value() & _trace.intValue()) != 0) return true;
		  }
	  return false;
  }


/**
  Returns the passed-in value.

    @param      str	The passed-in value (exit text).

*/


public Object exitFunction(Object str) {
	// Any exception from formatting or printing is dropped, and str is still returned.
	try {return exitFunction(str, false);}
	catch (Exception e) {}

	return str;
} // end of public Object exitFunction(Object)

/**
  Returns the passed-in value.

    @param      str	The passed-in object.
	@param		truncateText	If <CODE>true</CODE>, the whole text is logged; otherwise text longer than 32 characters is shortened.

*/
public Object exitFunction(Object str, boolean truncateText) {
String s;
  // isEnabled() is not tested here; print() tests it.
  if ( (this.entryClass != entryOf.NoTrace) &&
       ( (this.entryClass.value() & this._trace.intValue()) != 0) &&
       this.isTracing(classOf.Flow)) {
    RasStringBuffer rasstringbuf = RasStringBuffer.make();
    rasstringbuf.append("Exit: ");
    if (str != null) {
	  s = str.toString();
	  if (s != null) {
	    // Text of 32 characters or fewer is logged whole.
	    if (s.length() > 32) {
	      if (truncateText) {
            rasstringbuf.append(s);
          }
          else {
		    // keep the first and last 16 characters
			// replace new lines, carr returns and tabs with spaces (make it all fit on one line)
		    String s2 = s.substring(0, 16).replace('\n', ' ').replace('\r', ' ').replace('\t', ' ');
		    // lose leading and trailing whitespace of the end part
		    String s3 = s.substring(s.length()-16, s.length()).trim().replace('\n', ' ').replace('\r', ' ').replace('\t', ' ');
		    // For a 40-character string this logs characters 0-15, "...", then characters 24-39.
		    // Only the tail is trimmed, and the trim happens before the line-break replacement.
		    rasstringbuf.append(s2).append("...").append(s3);
		  }
		}
		else
		  rasstringbuf.append(s);
      }
      else {
        // Reached when toString() returns null, giving "Exit:  null".
        rasstringbuf.append(" null");
	  }
    }
	else {
      rasstringbuf.append(" null");
	}
    print(rasstringbuf.toString());
    RasStringBuffer.release(rasstringbuf);
  }
  return str;
}


/**
 * Each primitive overload logs "Exit (type) value" when flow tracing applies, and returns the
 * value unchanged so it can wrap a return expression. The boolean one writes "Exit true" or "Exit
 * false" without a type.
 */
public boolean exitFunction(boolean value){
  if ( (this.entryClass != entryOf.NoTrace) &&
     ( (this.entryClass.value() & this._trace.intValue()) != 0) &&
     this.isTracing(classOf.Flow)) {
    RasStringBuffer rasstringbuf = RasStringBuffer.make();
    rasstringbuf.append("Exit ");
    if ( value ){
      rasstringbuf.append("true");
    }else{
      rasstringbuf.append("false");
    }
    print(rasstringbuf.toString());
    RasStringBuffer.release(rasstringbuf);
  }
  return value;
}

public byte exitFunction(byte value){
  if ( (this.entryClass != entryOf.NoTrace) &&
     ( (this.entryClass.value() & this._trace.intValue()) != 0) &&
     this.isTracing(classOf.Flow)) {
    RasStringBuffer rasstringbuf = RasStringBuffer.make();
    rasstringbuf.append("Exit (byte) ");
    rasstringbuf.append(value);
    print(rasstringbuf.toString());
    RasStringBuffer.release(rasstringbuf);
  }
  return value;
}

public short exitFunction(short value){
  if ( (this.entryClass != entryOf.NoTrace) &&
     ( (this.entryClass.value() & this._trace.intValue()) != 0) &&
     this.isTracing(classOf.Flow)) {
    RasStringBuffer rasstringbuf = RasStringBuffer.make();
    rasstringbuf.append("Exit (short) ");
    rasstringbuf.append(value);
    print(rasstringbuf.toString());
    RasStringBuffer.release(rasstringbuf);
  }
  return value;
}

public char exitFunction(char value){
  if ( (this.entryClass != entryOf.NoTrace) &&
     ( (this.entryClass.value() & this._trace.intValue()) != 0) &&
     this.isTracing(classOf.Flow)) {
    RasStringBuffer rasstringbuf = RasStringBuffer.make();
    rasstringbuf.append("Exit (char) ");
    rasstringbuf.append(value);
    print(rasstringbuf.toString());
    RasStringBuffer.release(rasstringbuf);
  }
  return value;
}

public int exitFunction(int value){
  if ( (this.entryClass != entryOf.NoTrace) &&
     ( (this.entryClass.value() & this._trace.intValue()) != 0) &&
     this.isTracing(classOf.Flow)) {
    RasStringBuffer rasstringbuf = RasStringBuffer.make();
    rasstringbuf.append("Exit (int) ");
    rasstringbuf.append(value);
    print(rasstringbuf.toString());
    RasStringBuffer.release(rasstringbuf);
  }
  return value;
}

public float exitFunction(float value){
  if ( (this.entryClass != entryOf.NoTrace) &&
     ( (this.entryClass.value() & this._trace.intValue()) != 0) &&
     this.isTracing(classOf.Flow)) {
    RasStringBuffer rasstringbuf = RasStringBuffer.make();
    rasstringbuf.append("Exit (float) ");
    rasstringbuf.append(value);
    print(rasstringbuf.toString());
    RasStringBuffer.release(rasstringbuf);
  }
  return value;
}

public double exitFunction(double value){
  if ( (this.entryClass != entryOf.NoTrace) &&
     ( (this.entryClass.value() & this._trace.intValue()) != 0) &&
     this.isTracing(classOf.Flow)) {
    RasStringBuffer rasstringbuf = RasStringBuffer.make();
    rasstringbuf.append("Exit (double) ");
    rasstringbuf.append(value);
    print(rasstringbuf.toString());
    RasStringBuffer.release(rasstringbuf);
  }
  return value;
}

public long exitFunction(long value){
  if ( (this.entryClass != entryOf.NoTrace) &&
     ( (this.entryClass.value() & this._trace.intValue()) != 0) &&
     this.isTracing(classOf.Flow)) {
    RasStringBuffer rasstringbuf = RasStringBuffer.make();
    rasstringbuf.append("Exit (long) ");
    rasstringbuf.append(value);
    print(rasstringbuf.toString());
    RasStringBuffer.release(rasstringbuf);
  }
  return value;
}

} // end of class Function
