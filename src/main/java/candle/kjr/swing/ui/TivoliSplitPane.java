package candle.kjr.swing.ui;

import candle.kjr.swing.plaf.TivoliSplitPaneUI;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.JSplitPane;
import javax.swing.event.EventListenerList;

/**
 * Extends JSplitPane to double as a OneTouchExpandable component.
 */
public class TivoliSplitPane extends JSplitPane {
  /////////////////////////////////////////////////////////////////////////////
   public static final String ONE_TOUCH_DIRECTION_PROPERTY = "oneTouchDirection";

   ///////////////////////////////////////////////////////////////////////////////
   //  Constants for OneTouchExpandable Button actions
   ///////////////////////////////////////////////////////////////////////////////

   public static final String ONE_TOUCH_MIN_ACTION = "oneTouchMin";

   public static final String ONE_TOUCH_MID_ACTION = "oneTouchMid";

   public static final String ONE_TOUCH_MAX_ACTION = "oneTouchMax";

   /////////////////////////////////////////////////////////////////////////////
   //  Protected instance variables
   /////////////////////////////////////////////////////////////////////////////

   //Eventlistener Management for "OneTouch" actions
   //see add/remve/get "ActionListeners"
   protected EventListenerList listenerList = new EventListenerList();

   /**
    *  The specified direction of deployment of the slide out pane
    */
   protected String oneTouchDirection_ = null;


//***************************************************************************
// Construction Code
//***************************************************************************

   /**
    * Default constructor - same as JSplitPane
    */
   public  TivoliSplitPane() {
     super();
     init();
   }

   /**
    * Constructor - same as JSplitPane
    */
   public  TivoliSplitPane(int p0) {
     super(p0);
     init();
   }

   /**
    * Constructor - same as JSplitPane
    */
   public  TivoliSplitPane(int p0, boolean p1) {
     super(p0, p1);
     init();
   }

   /**
    * Constructor - same as JSplitPane
    */
   public  TivoliSplitPane(int p0, Component p1, Component p2) {
     super(p0, p1, p2);
     init();
   }

   /**
    * Constructor - same as JSplitPane
    */
   public  TivoliSplitPane(int p0, boolean p1, Component p2, Component p3) {
     super(p0, p1, p2, p3);
     init();
   }

//***************************************************************************
// Methods that TivoliSplitPane adds or changes.
//***************************************************************************


   /**
    * Set the specified direction for the pane to slide out:
    * "left", "top", "bottom" or "right".
    */
   public void setOneTouchDirection(String pDirection) {
     // Setting a direction also turns on one-touch expansion if it is off; it never turns it off
     // again.
     if(!this.oneTouchExpandable) {
       setOneTouchExpandable(true);
     }
     String oldDirection = oneTouchDirection_;
     oneTouchDirection_ = pDirection;
     // Old and new values go out so listeners see the change; an unchanged non-null direction
     // fires no event.
     firePropertyChange(TivoliSplitPane.ONE_TOUCH_DIRECTION_PROPERTY,
                        oldDirection,
                        pDirection);
     repaint();   // update now
   } //  setOneTouchDirection(String)

   /**
    * Get the specified direction for the pane to slide out:
    * "left", "top", "bottom" or "right".
    */
   public String getOneTouchDirection() {
     return oneTouchDirection_;
   } //  getOneTouchDirection()

   /**
    * Expand the divider only if it is collapsed, restoring the
    * last divider location.
    */
   public void expandOneTouchPane() {
      // Without a direction this does nothing, because isCollapsed() is false when the direction
      // is null.
      if((oneTouchDirection_ != null)
           && isCollapsed()) {
         setDividerLocation(getLastDividerLocation());
      }
   } //expandOneTouchPane()

   /**
    * Collapse the divider only if it isn't collapsed.
    * Collapse it an amount relative to the direction of the fold.
    */
   public void collapseOneTouchPane() {
      if((oneTouchDirection_ != null)
           && (!isCollapsed())) {
         // Any direction other than "left" or "top", including an unknown string, collapses toward
         // the far end (1.0).
         if(oneTouchDirection_.equals("left")
            || oneTouchDirection_.equals("top")) {
            setDividerLocation(0.0);
         } else {
            setDividerLocation(1.0);
         }
      }
   } //collapseOneTouchPane()

   /**
    * Add an <code>actionListener</code> to the TivoliSplitPane.
    */
   public void addOneTouchActionListener(ActionListener pListener) {
      // The ActionListener class is looked up once and cached in the static field, then reused by
      // add, remove and get.
      listenerList.add(actionListenerClass == null?
                       actionListenerClass = classForName("java.awt.event.ActionListener"):actionListenerClass,
                       pListener);
   } //  addOneTouchActionListener(ActionListener)

   /**
    * Remove an <code>actionListener</code> to the TivoliSplitPane.
    */
   public void removeOneTouchActionListener(ActionListener pListener) {
      listenerList.remove(actionListenerClass == null?
                          actionListenerClass = classForName("java.awt.event.ActionListener"):actionListenerClass,
                          pListener);
   } //  removeOneTouchActionListener(ActionListener)

   /**
    * Get the array of <code>actionListeners</code> added to the TivoliSplitPane.
    */
   public ActionListener[] getOneTouchActionListeners() {
      // The cast holds because getListeners builds an array of the given type; with no listeners
      // it is empty, not null.
      return (ActionListener[]) listenerList.getListeners(actionListenerClass == null?
                                                          actionListenerClass = classForName("java.awt.event.ActionListener"):actionListenerClass);

   } //  getOneTouchActionListeners()

   /**
    * check if the divider is in it's collapsed position already
    * we assume that the sub-component can resize to zero otherwise this
    * notion has no meaning.
    */
   protected boolean isCollapsed() {
      // A null direction always reports "not collapsed".
      boolean collapsed = false;
      int pos = getDividerLocation();
      if(oneTouchDirection_ != null) {
         Insets insets = getInsets();
         if(oneTouchDirection_.equals("left")) {
            // Any divider position at or before the left inset counts as collapsed, not only
            // exactly zero.
            collapsed = (pos <= insets.left);
         } else if(oneTouchDirection_.equals("top")) {
            collapsed = (pos <= insets.top);
         } else if(oneTouchDirection_.equals("bottom")) {
            // Collapsed once the divider can go no lower; for example, height 400, bottom inset 2
            // and divider size 10 give pos >= 388.
            collapsed = (pos >= getHeight() - insets.bottom - getDividerSize());
         } else {
            // right
            collapsed = (pos >= getWidth() - insets.right - getDividerSize());
         }
      }
      return collapsed;
   } //isCollapsed()


//***************************************************************************
// helper methods
//***************************************************************************

  protected void init() {
    // Runs after the JSplitPane constructor has installed its default UI, so this UI replaces it.
    setUI(new TivoliSplitPaneUI());
  }

  ///////////////////////////////////////////////////////////////////////////////
  //  Class methods
  ///////////////////////////////////////////////////////////////////////////////

  static Class actionListenerClass;

  static Class classForName(String pName) {
    try {
      return Class.forName(pName);
    }
    catch (ClassNotFoundException pEx) {
      // Turns the checked exception into an Error so callers need no try block.
      throw new NoClassDefFoundError(pEx.getMessage());
    }
  }

} // TivoliSplitPane
