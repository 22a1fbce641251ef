/*
 * Sends trace text to a file or to standard output through one PrintWriter held in static fields
 * and shared by all instances; a construction opens it only while none exists, and the other proxy
 * callbacks do nothing.
 */
package candle.kjr.trace;

import java.applet.Applet;
import java.io.FileWriter;
import java.io.PrintWriter;

public class LocalFileTraceProxy implements TraceProxy {

static PrintWriter _writer = null;
static String _file = null;


public LocalFileTraceProxy(String filename) {
  _file = filename;
	if (_writer == null) {
	  try {
		  if (filename == null)
		    _writer = new PrintWriter(System.out, true);
		  else
		    _writer = new PrintWriter(new FileWriter(filename), true);
		}
		catch (Exception e) {}
	}
}

public void initialize(Applet applet) {}

public int report_new_client(String programname, String prognamecode) {
  return 0;
}


public void report_name(int id, String name, String value) {}


/**
 * Falls back to System.out when the latest construction passed a null file name, even if an
 * earlier construction already opened a file writer.
 */
public void print_text(String data) {
	if (_writer != null && _file != null)
	  _writer.println(data);
	else
		System.out.println(data);
}

public void end_client(int id) {}

} // end of class
