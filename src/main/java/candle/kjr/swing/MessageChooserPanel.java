package candle.kjr.swing;

import candle.kjr.util.Colors;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;

/**
 * The message choice area of a <code>MessageSenderPanel</code>: a combo box
 * of messages and a text area holding the chosen message, which the user
 * may edit. Message listeners hear of each message chosen.
 */
public class MessageChooserPanel extends JPanel implements MessageNotifier
{
    private JComboBox _messageCombo = new JComboBox();
    private JTextArea _messageText = new JTextArea(3, 20);
    /**
     * MessageListener objects, each told of every message chosen.
     */
    private Vector _listeners = new Vector();

    /**
     * @param title the title of the area (may be null or empty)
     * @param messages the messages to choose from
     */
    public MessageChooserPanel(String title, Vector messages)
    {
        super(new BorderLayout(0, 5));
        // The border is added only for a non-empty title.
        if (title != null && title.length() > 0)
            setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), title,
                      TitledBorder.LEFT, TitledBorder.DEFAULT_POSITION,
                      new Font("dialog", Font.PLAIN, 12), Colors.borderTextForeground()));
        _messageText.setLineWrap(true);
        add(_messageCombo, BorderLayout.NORTH);
        add(new JScrollPane(_messageText), BorderLayout.CENTER);
        setMessages(messages);
        // Added after the first setMessages, so only later combo choices fire it.
        _messageCombo.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                messageChosen();
            }
        });
    }

    /** Replaces the messages and chooses the first. */
    public void setMessages(Vector messages)
    {
        // An empty vector leaves nothing selected, and the text area is cleared.
        _messageCombo.setModel(new DefaultComboBoxModel(messages));
        messageChosen();
    }

    /** Shows the chosen message in the text area and tells the listeners. */
    private void messageChosen()
    {
        Object chosen = _messageCombo.getSelectedItem();
        _messageText.setText(chosen != null ? chosen.toString() : "");
        // A copy is walked so listeners may add or remove themselves while being told.
        Enumeration e = ((Vector)_listeners.clone()).elements();
        while (e.hasMoreElements())
            ((MessageListener)e.nextElement()).messageChanged(getMessage());
    }

    public void setMessageTextReadOnly(boolean yesno)
    {
        _messageText.setEditable(!yesno);
    }

    /** Sets the tool tip of the message choice (null: none). */
    public void setMessageTip(String msg)
    {
        _messageCombo.setToolTipText(msg);
        _messageText.setToolTipText(msg);
    }

    /** Returns the message as shown (and maybe edited) in the text area. */
    public String getMessage()
    {
        // Returns the text area content with any edits, not the combo item.
        return _messageText.getText();
    }

    public void setEnabled(boolean enable)
    {
        super.setEnabled(enable);
        _messageCombo.setEnabled(enable);
        _messageText.setEnabled(enable);
    }

    public void addMessageListener(MessageListener ml)
    {
        _listeners.addElement(ml);
    }

    public void removeMessageListener(MessageListener ml)
    {
        _listeners.removeElement(ml);
    }
}
