package candle.kjr.swing;

import candle.kjr.KjrConstants;
import candle.kjr.resource.Bundle;
import candle.kjr.resources.KjrBundle;
import candle.kjr.resources.KjrIds;
import candle.kjr.util.Colors;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A panel with two areas -- a message choice area and a destination choice area
 * The message choice panel contains a combo box and text area so the message can be changed.
 * The destination panel contains a list of destinations (names of destination systems or users, etc.).
 *
 */
public class MessageSenderPanel extends JPanel implements KjrConstants, KjrIds, MessageNotifier {
   private static final String IBMCopyright =
	   "\nLicensed Materials - Property of Example Corp\n" +
       "5724-C04\n" +
       "Copyright Example Corp. 2005 All Rights Reserved\n" +
       "US Government Users Restricted Rights - Use, duplication or\n" +
       "disclosure restricted by GSA ADP Schedule Contract with\n" +
       "Example Corp.\n";

   /**
    *  Default constructor.
    */
   public MessageSenderPanel() {
   }
    /**
    * The constructor of the class. 
    * @param title the message choice and target choice panel description.
    * @param chooserTitle The title string for the message choice panel.
    * @param targetsTitle The title string for the target system list panels.
    * @param messages Vector of messages to be displayed in the combo box.
    * @param targets Vector of target systems, or destinations, that can be sent to.
    * @see #initialize(String, String, String, Vector, Vector)
    */
   public MessageSenderPanel(String title, String chooserTitle, String targetsTitle, Vector messages, Vector targets) {
      initialize(title, chooserTitle, targetsTitle, messages, targets);
   }
   /**
    * Initializes the panel. 
    * @param title The title for choice panel.
    * @param chooserTitle The title for the possible messages, or commands, or situations, etc. to be chosen.
    *   Can be an empty string or null.
    * @param targetsTitle Title for the list of possible destinations, or targets, to send the message to.
    *   Cannot be null or an empty string.
    * @param messages Vector of possible commands to be sent.
    * @param targets Vector of destinations, or target names, to send the message to.
    * @throws NullPointerException  If either messages or targets vectors are null.
    * @see #initialize(String, String, String, Vector, Vector)
    * @return None.
    */
   public void initialize(String title, String chooserTitle, String targetsTitle, Vector messages, Vector targets) {
      Font titleFont = new Font("SansSerif", Font.BOLD, 16);
      Font borderFont = new Font("dialog", Font.PLAIN, 12);
      // Only the width of 240 is fixed. A height of 0 leaves the targets' share to the grid
      // weights.
      Dimension targetsListDimension = new Dimension(240, 0);
      // A later call only swaps messages and targets, and the titles are ignored. Listeners are
      // removed first so re-registering does not double them.
      if (chooserPanel != null) {
         deregisterComponentListeners();
         chooserPanel.setMessages(messages);
         setTargets(targets);
         registerComponentListeners();
         revalidate();
         return;
      }
      setLayout(new BorderLayout());
      setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
         // A null title gives no label. An empty one still adds an empty label.
         if (title != null) {
            JLabel titleLabel = new JLabel(title, SwingConstants.CENTER);
            titleLabel.setFont(titleFont);
            add(titleLabel, BorderLayout.NORTH);
         }
      JPanel messageFormPanel = new JPanel();
      messageFormPanel.setLayout(new GridBagLayout());

      chooserPanel = new MessageChooserPanel(chooserTitle, messages);

      JPanel targetsPanel = new JPanel(new BorderLayout());
      targetsPanel.setBorder(BorderFactory.createTitledBorder(
               BorderFactory.createEtchedBorder(),
               targetsTitle,
               TitledBorder.LEFT, TitledBorder.DEFAULT_POSITION,
               borderFont, Colors.borderTextForeground()));
      if (targetList == null){
         targetList = new JList(targets);
         targetList.getAccessibleContext().setAccessibleName("I18N: Destination systems");
         targetList.getAccessibleContext().setAccessibleDescription("I18N: List of destinations");
         targetList.setCellRenderer(new NamedElementListCellRenderer());
         JScrollPane sp = new JScrollPane(targetList);
         targetsPanel.add(sp, BorderLayout.CENTER);
         targetsPanel.setPreferredSize(targetsListDimension);
      } else {
         setTargets(targets);
      }

      JPanel sendButtonPanel = null;
      // A button passed to setSendButton before this call is kept and no local button panel is
      // laid out. It still gets the send listener and the enabled-state sync.
      if (sendButton == null) {
         sendButtonPanel = new JPanel();
         sendButtonPanel.setLayout(new BoxLayout(sendButtonPanel, BoxLayout.X_AXIS));
         sendButton = new JButton(resources.getString("KJR040"));
         sendButton.getAccessibleContext().setAccessibleName(resources.getString("KJR040"));
         sendButton.getAccessibleContext().setAccessibleDescription(resources.getString("KJR040"));
         sendButton.setMnemonic(resources.getMnemonic("KJR040"));
         sendButtonPanel.add(Box.createHorizontalGlue());
         sendButtonPanel.add(sendButton);
      }
      syncSendButton();

      GridBagConstraints gbc = new GridBagConstraints();
      gbc.anchor = GridBagConstraints.NORTHWEST;

      Insets indentInsets = new Insets(0, 7, 0, 7);
      Insets allIndentInsets = new Insets(5, 7, 0, 7);
      Insets belowIndentInsets = new Insets(0, 7, 5, 7);
      Insets allIndentBelowInsets = new Insets(5, 7, 5, 7);
      gbc.gridx = -1;
      gbc.gridy = 0;
      gbc.gridwidth = 1;
      gbc.gridheight = 1;
      gbc.fill = GridBagConstraints.BOTH;
      // weighty is 10 here and 90 for the targets, so extra height is split 1 to 9.
      gbc.weightx = 100;      gbc.weighty = 10;
      gbc.insets = belowIndentInsets;
      messageFormPanel.add(chooserPanel, gbc);

      gbc.gridx = -1;
      gbc.gridy = 1;
      gbc.gridwidth = 1;
      gbc.gridheight = 1;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.weightx = 100;      gbc.weighty = 90;
      gbc.insets = belowIndentInsets;
      messageFormPanel.add(targetsPanel, gbc);

      if (sendButtonPanel != null) {
         gbc.gridx = -1; // next cell on right, just like add() in FlowLayout
         gbc.gridy = 2;
         gbc.gridwidth = 1;
         gbc.gridheight = 1; 
         gbc.fill = GridBagConstraints.HORIZONTAL;
         gbc.weightx = 0;      gbc.weighty = 0;
         gbc.insets = belowIndentInsets;
         messageFormPanel.add(sendButtonPanel, gbc);
      }
      add(messageFormPanel, BorderLayout.CENTER);

      // Throws NullPointerException when targets is null. The first target is preselected, so the
      // send button starts enabled whenever there are targets.
      if (targets.size() > 0)
         targetList.setSelectedIndex(0);

      registerComponentListeners();
      // Runs again because the selection above was made before the selection listener existed.
      syncSendButton();
      revalidate();
   }
   /**
    * Enables/disables the TextArea that allows editing the selected message or command 
    * to send from the MessageChooserPanel.
    * If yes read-only is set, then users can only click on the command button.
    * @param yesno A boolean indicating whether the messageTextArea is writable.
    * @return None.
    */

  public void setMessageTextReadOnly(boolean yesno) {
    if (chooserPanel != null)
       chooserPanel.setMessageTextReadOnly(yesno);
  }
   /**
    * Adds the ActionListener to the local send button (if it exists)
    * and the selection listener to the target list (if it exists).
    * @return None.
    */
   public void registerComponentListeners() {
      // Each call makes new listener objects. Calling twice without deregistering makes the button
      // notify twice.
      if (sendButton != null) {
         sendButtonActionListener = new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent event) {
               sendButton_actionPerformed(event);
            }
         };
         sendButton.addActionListener(sendButtonActionListener);
      }
      if (targetList != null) {
         targetListSelectionListener = new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent event) {
               syncSendButton();
            }
         };
         targetList.addListSelectionListener(targetListSelectionListener);
      }

   }
   /**
    * Removes the actionlistener from the send button and the selection listener from the target list.
    * @return None.
    */
   public void deregisterComponentListeners() {
      // Only the listeners from the latest registration are removed.
      if ((sendButton != null) && (sendButtonActionListener != null)) {
         sendButton.removeActionListener(sendButtonActionListener);
         sendButtonActionListener = null;
      }
      if ((targetList != null) && (targetListSelectionListener != null)) {
         targetList.removeListSelectionListener(targetListSelectionListener);
         targetListSelectionListener = null;
      }
   }
   /**
    * Implements MessageNotifier. The send button pushed event is just passed through
    * the MessageChooserPanel.
    * @param ml object that needs to be independent of the internal implementation.
    * @return None
    */
   public void addMessageListener(MessageListener ml) {
      // Before initialize there is no chooser and the listener is dropped. Listeners are called
      // with the message text each time a message is chosen.
      if (chooserPanel != null)
         chooserPanel.addMessageListener(ml);
   
   }	
   /**
    * Implements MessageNotifier. Removes listener of the send button pushed event.
    * @param ml object that needs to be independent of the internal implementation.
    * @return None
    */
   public void removeMessageListener(MessageListener ml) {
      if (chooserPanel != null)
         chooserPanel.removeMessageListener(ml);
   }
   /**
    * Replaces the local send button.
    *
    * @param jb The button to be the send button.
    * @return None
    */
   public void setSendButton(JButton jb) {
      // Call before initialize. The send listener and enable sync go to whichever button is set
      // when initialize runs.
      sendButton = jb;
   }
   /**
    * Sets the messages for the message chooser area.
    * @param messages A vector of possible commands to be displayed in the message chooser area.
    * @return  None.
    */
   public void setMessages(Vector messages) {
      if (chooserPanel != null)
         chooserPanel.setMessages(messages);
   }

   /**
    * Sets the message chooser tooltips.
    * @param msg String containing the current tip, or null if tip is to be disabled, 
    *   typically used to describe what this message chooser does.
    * @return  None.
    */
   public void setMessageTip(String msg) {
      if (chooserPanel != null)
         chooserPanel.setMessageTip(msg);
   }
   /**
     * Sets the targets for the target chooser area. This replaces an entire vector of targets.
     * @param a A vector contains the targets. It should be Strings or Objects that can resolve to 
     *   an appropriate toString method. Typically, this will be a vector of destination names, but 
     *   it could be a vector of users, etc.
     * @return  None.
     */
   public void setTargets(Vector a) {
      if (targetList != null)
         targetList.setListData(a);
      // The new list data has no selection, so this disables the send button.
      syncSendButton();
   }
   /**
   * Removes all targets from the list of possible commands to be sent.
   * @return None.
   */

  public void clearTargets() {
    if (targetList != null)
       targetList.setListData(new Vector());
  }
  /**
   * Adds an ActionListener that is notified when the send button is pushed. 
   * @param l the action listener of the send button.
   * @return None.
   * @see #addActionListener(ActionListener l)
   */
   public void addActionListener(ActionListener l) {
        actionListeners.addElement(l);
   }
  /**
   * Removes an ActionListener that is notified when the send button is pushed. 
   * @param l the action listener of the send button.
   * @return None.
   * @see #removeActionListener(ActionListener l)
   */
   public void removeActionListener(ActionListener l) {
        actionListeners.removeElement(l);
   }

   /**
    * Forwards the send button event to all registered action listeners.
    */
   private void sendButton_actionPerformed(ActionEvent event) {
      // Listeners are called in the order they were added.
      Enumeration e = actionListeners.elements();
      while (e.hasMoreElements()) {
         ((ActionListener) e.nextElement()).actionPerformed(event);
      }
   }
   
   /**
    * Sets the panel to be enabled or disabled.
    * If not enabled, then there will be no ability to choose a message and send it.
    * Useful for setting the dialog enabled state to false if the dialog is supposed to be 
    * read-only.
    * @param enable Expected to be true or false value to set whether the container 
    * can be interacted with.
    * @return None.
    */
   public void setEnabled(boolean enable) {
      // catch amy exceptions in here since we are modifying two dependent components.
      try {
         // Before initialize chooserPanel is null and the exception is swallowed, so nothing
         // changes. Disabling the target list also disables the send button through the sync.
         chooserPanel.setEnabled(enable);
         targetList.setEnabled(enable);
         syncSendButton();
      } catch (Exception ignored) {
      }
   }
   /**
    * Syncs the send button state with the selection of the destination list. If there are targets
    * but none of them are selected, then the send button should be disabled. Note that 
    * nothing is done if there is no target list or if there is no send button.
    * @return None.
    */
   public void syncSendButton() {
      if (sendButton != null) {
         // Send is enabled only with an enabled list and at least one selected target.
         if ((targetList != null) && targetList.isEnabled() && (!targetList.isSelectionEmpty())) {
            sendButton.setEnabled(true);
         } else {
            sendButton.setEnabled(false);
         }
      }
   }
   /**
      * Checks whether the panel is enabled or not.
      * Components that are expected to be enabled or disable will be. An exception
      * to this is the send button which is always disabled unless one of the targets 
      * in the target list is selected.
      * @return True if the send button is enabled.
      */
   public boolean isEnabled() {
	   boolean retval = false;
	   // Reports the send button, not the panel's own enabled flag. Returns false when there is no
	   // button.
	   if (sendButton != null)
	     retval = sendButton.isEnabled();
	   return retval;
   }
   /**
    * Gets the message being sent. 
    * @return  A string with the message to be sent. The message is taken from the message text area.
    */
   public String  getMessage() {
      // Requires initialize to have run.
      return chooserPanel.getMessage();
   }
   /**
    * Gets the selected targets to send the message to.
    * @return  An array of target strings, or objects resolvable to appropriate 
    *              string names.
    * If no items selected, then returns an array smaller than 1 element.
    */
   public Object[] getSelectedDestinations() {
      // Returns an empty array when nothing is selected. Requires initialize to have run.
      return targetList.getSelectedValues();
   }

   
   /**
    * Removes the component listeners.
    * @return None.
    */
   public void cleanup() {
      deregisterComponentListeners();
   }
   /**
    * The minimum size required for the panel.
    *
    * @return A Dimension object that specifies the minimum size needed to 
    *         display the panel.
    */
   public Dimension getMinimumSize() {
      // A zero minimum lets containers shrink the panel fully.
      return (new Dimension(0,0));
   }
   /**
    * The size best size for the panel.
    *
    * @return A Dimension object that specifies the best size needed to 
    *         display the panel. Note that this just provides hints -- it may end up 
    *         being reset.
    */
   public Dimension getPreferredSize() {
     // A fixed hint, independent of the content.
     return (new Dimension(200, 100));
   }

   private MessageChooserPanel chooserPanel;
   private JList targetList;
   /**
    * Transient, so after deserialization these are null and deregistering skips them.
    */
   private transient ListSelectionListener targetListSelectionListener;
   private JButton sendButton;
   private transient ActionListener sendButtonActionListener;
   /**
    * Targets of forwarded send events. They stay registered across deregistering, since only the
    * forwarding listener is removed.
    */
   private Vector actionListeners = new Vector();
   private Bundle resources = KjrBundle.getBundle();
}
