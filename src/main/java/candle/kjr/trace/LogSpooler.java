package candle.kjr.trace;

import com.objectspace.jgl.Queue;

/**
 * A runnable class that takes trace items off a queue and writes them
 * to the trace log.  It stops when an EndThread item is taken.
 */
public class LogSpooler implements Runnable {
private static final String IBMCopyright =
"""

Licensed Materials - Property of Acme
5724-C04
Copyright Acme Ltd. 2005 All Rights Reserved
US Government Users Restricted Rights - Use, duplication or
disclosure restricted by GSA ADP Schedule Contract with
Acme Ltd.
""";

/**
 * Shared by all instances. Each new LogSpooler replaces the queue.
 */
static Queue logqueue = null;

public LogSpooler(){
  	logqueue = new Queue();
}

/**
* This thread takes items off a queue and prints them to the trace log
*/
  public void run() {
          int lastType = 1;
    		do {
    		  int ldepth;
    		  synchronized (logqueue) {
    		  	// wait for something to do
    		    try {
    		    	// Woken by notifyAll() in additem().
    		    	logqueue.wait();
    		    } catch (InterruptedException e) {}
    		    // ok, now we're not waiting
    			ldepth = logqueue.size();
    		  }

      		while (ldepth > 0) {
      			Item obj;
      			synchronized (logqueue) {
      				// Only the pop is locked. trace() runs outside the lock so producers are not
      				// held up while it writes.
      				obj = (Item)logqueue.pop();
      			}
      			obj.trace();
      			lastType = obj.itemType;
      			// Stops at EndThread. Items queued after it are left for flush().
      			if (lastType == Item.EndThread) 
						break;
					// when the known items are done, look for more before waiting again
					if (--ldepth == 0) {
	  				synchronized (logqueue) {
							// Re-reads the depth so a burst of items is written before waiting
							// again.
							ldepth = logqueue.size();
	  				}
					}
	  	} // end of while loop
  	}
    // end of (do) statement
  	while (lastType != Item.EndThread);
} // end of run()

/**
* Flushes the queue - usually only called when tracing is ending.
*/
  public void flush() {
    // trace() runs while the lock is held, so additem() callers wait until the queue is drained.
    synchronized (logqueue) {
    	while (!logqueue.isEmpty()) {
  			Item obj = (Item)logqueue.pop();
    		obj.trace();
    	} // end of while
    } // end of synchronized (logqueue)
  } // end of flush() 


/**
* add an item to the queue
*/
public void additem(Item item) {
  synchronized (logqueue) {
    logqueue.push(item);
    // wake up the spooler thread
    logqueue.notifyAll();
  }
} // end of additem()

} // end of class LogSpooler
