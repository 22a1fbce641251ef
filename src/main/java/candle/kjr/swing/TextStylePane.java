package candle.kjr.swing;

import candle.kjr.resource.Bundle;
import candle.kjr.resources.KjrBundle;
import candle.kjr.resources.KjrIds;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;
import candle.kjr.util.Colors;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.FileInputStream;
import java.util.Enumeration;
import java.util.PropertyResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;
import javax.swing.event.EventListenerList;

/******************************************************************
 * The <i>TextStylePane</i> class provides a window in which the user can 
 * choose from a set of screen font and color options.  The set of options
 * presented must be determined and set up by the driving dialogs or pane.  
 * <p>
 * This class sets up and displays the font name, size, and style and the
 * foreground and background colors to the user so that they can be set.
 * The class functions are:<p>
 *   <ul>
 *     <li>Determine a specified default font and colors</li>
 *	   <li>Create and layout the controls for display</li>
 *	   <li>Toggle back and forth whether the "Bold" or "Italic" 
 * 		   selections are turned on or not</li>
 *     <li>Display what the current font and settings are in a sample pane</li>
 *     <li>List the available font names for the user to select from</li>
 *     <li>List the available font sizes for the user to select from</li>
 *     <li>Respond to what item in the available lists or other actions the user
 * 		   has taken and reflect the new changes</li>
 *   </ul>
 * <p>
 * <b>See Also:</b><br>
 *   <code>TextStyleChangeEvent</code>, <code>TextStyleChangeListener</code>
 * @version	1.5
 *******************************************************************/
public class TextStylePane extends JComponent implements KjrIds
{
    // *****************************************************************
    // 				Tracing
    // *****************************************************************
    static Unit unit = null;
    static {
	unit = new Unit ("TextStylePane", "Candle.kjr.swing", "1.5");
    }

    private static final String copyright =
    "\nLicensed Materials - Property of Example Corp\n"
    + "5724-C04\n"
    + "Copyright Example Corp. 2005 All Rights Reserved\n"
    + "US Government Users Restricted Rights - Use, duplication or\n"
    + "disclosure restricted by GSA ADP Schedule Contract with\n"
    + "Example Corp.\n";

    // *****************************************************************
    // 									  Globals
    // *****************************************************************
    private Font theFont;
    private Color bgColorSelected = null;
    private Color fgColorSelected = null;
    /**
     * When a flag is false the matching controls are never created and stay null, so every use of
     * them is guarded by the same flag.
     */
    private boolean showColor;              // used to decide whether color is displayed
    private boolean showSample;             // used to decide where sample pane is displayed
    private boolean showStyle;              // used to decide where font bold and italic displayed
    private EventListenerList listenerList; // for Font changes
    private TextStyleChangeEvent changeEvent; // for Font changes
    private ItemListener fontNameListener;  // listener for comboboxes
    private ItemListener fontSizeListener;  // listener for comboboxes
    private ActionListener buttonListener;  // as above for buttons
    private ActionListener cBoxListener;    // above, for Bold and Italic
    private Bundle resources;
    
    // *****************************************************************
    // 							   Static Components
    // *****************************************************************
    private static final int FONT_CHANGED    = 0;    // font
    private static final int BGCOLOR_CHANGED = 1;    // background color
    private static final int FGCOLOR_CHANGED = 2;    // foreground color
    /**
     * The size combo lists every integer from 8 to 34 inclusive, 27 entries. A font size outside
     * that range can't be selected, so prepControls leaves the previous selection.
     */
    private static final int MIN_FONT_SIZE   = 8;
    private static final int MAX_FONT_SIZE   = 34;

    // *****************************************************************
    // 							   Controls
    // *****************************************************************
    private JComboBox fontNames = null;                     // drop down for available font names
    private JComboBox fontSizes = null;                     // drop down for available font sizes
    private JCheckBox fontBold = null;                      // the bold chkbox
    private JCheckBox fontItalic = null;                    // the italic chkbox
    private JButton bgColorButton = null;                   // the background color select
    private JButton fgColorButton = null;                   // the foreground color select
    private JTextArea sampleBox = null;                     // the sample pane, for printing to
    private JPanel samplePane = null;                       // holder which contains sampleBox
    /**
     * True only while setFontNameList refills the name combo. This stops removeAllItems and
     * addItem from firing fontChanged.
     */
    private boolean ignoreFontNameChange = false;           // for selecting a new font

    /**
     * Starts as the installed font families; setFontNameList replaces the combo's items but not
     * this array.
     */
    private String[] fontNameList;                          // the list of available font names


    /**
     * TextStylePane 
     *
     * @param	showColor -- if true, colors will be displayed
     * @param	showSample -- if true, the sample pane will be displayed
     */
    public TextStylePane(boolean showColor, boolean showSample)
    {
    	this(null, null, null,
    		 showColor, showSample, true);
    }  // end public TextStylePane(boolean, boolean)

    /**
     * TextStylePane 
     *
     * @param	showColor -- if true, colors will be displayed
     * @param	showSample -- if true, the sample pane will be displayed
     * @param	showStyle -- if true, the bold and Italic checkboxes will be displayed
     */
    public TextStylePane(boolean showColor, boolean showSample, boolean showStyle)
    {
    	this(null, null, null,
    		 showColor, showSample, showStyle);
    }  // end public TextStylePane(boolean, boolean, boolean)

	/**
     * TextStylePane 
     *
     * @param	theFont  which will be default styles for panel
     * @param	showColor -- if true, colors will be displayed
     * @param	showSample -- if true, the sample will be displayed
     */
    public TextStylePane(Font theFont, boolean showColor, boolean showSample)
    {
    	this(theFont, null, null,
    		 showColor, showSample);
    }  // end public TextStylePane(Font, boolean, boolean)

	/**
     * TextStylePane 
     *
     * @param	theFont  which will be default styles for panel
     * @param	showColor -- if true, colors will be displayed
     * @param	showSample -- if true, the sample will be displayed
     * @param	showStyle -- if true, the bold and Italic checkboxes will be displayed
     */
    public TextStylePane(Font theFont, boolean showColor, boolean showSample, boolean showStyle)
    {
    	this(theFont, null, null,
    		 showColor, showSample, showStyle);
    }  // end public TextStylePane(Font, boolean, boolean, boolean)

    /**
     * TextStylePane 
     *
     * @param	theFont  which will be default styles for panel
     * @param	fgColorSelected -- will be displayed in samplePane if showSample is true
     * @param	bgColorSelected -- will be displayed in samplePane if showSample is true
     * @param	showColor -- if true, colors will be displayed
     * @param	showSample -- if true, the sample will be displayed
     */
    public TextStylePane(Font theFont, Color fgColorSelected, Color bgColorSelected, boolean showColor, boolean showSample)
    {
    	this(theFont, fgColorSelected, bgColorSelected,
    		 showColor, showSample, true);
    }  // end public TextStylePane(Font, Color, Color, boolean, boolean)

    /**
     * TextStylePane 
     *
     * @param	theFont  which will be default styles for panel
     * @param	fgColorSelected -- will be displayed in samplePane if showSample is true
     * @param	bgColorSelected -- will be displayed in samplePane if showSample is true
     * @param	showColor -- if true, colors will be displayed
     * @param	showSample -- if true, the sample will be displayed
     * @param	showStyle -- if true, the bold and Italic checkboxes will be displayed
     */
    public TextStylePane(Font theFont, Color fgColorSelected, Color bgColorSelected, boolean showColor, boolean showSample, boolean showStyle)
    { 
    	Function function = unit.entry(entryOf.Public, "TextStylePane(Font," +
    														"Color," +
    														"Color," +
														   " boolean," +
														   " boolean," +
														   " boolean)");
		this.resources = KjrBundle.getBundle();

	    if (theFont != null)
	    {
		    // Only name, style and size are carried over into a new Font.
		    this.theFont = new Font(theFont.getName(), theFont.getStyle(), theFont.getSize());
	    }
	    else
	    {
		    this.theFont = new Font("Helvetica", Font.PLAIN, 12);
	    }

	    this.showColor = showColor;
	    this.showSample = showSample;
	    this.showStyle = showStyle;

		// The controls must exist before prepControls fills them from the font and colours.
		// Listeners are attached only after that, so the initial setup fires no change events.
		allocateControls();

		if (bgColorSelected != null)
		{
			this.bgColorSelected = bgColorSelected;
		}
		else
		{
			this.bgColorSelected = Color.white;
		}

		if (fgColorSelected != null)
		{
			this.fgColorSelected = fgColorSelected;
		}
		else
		{
			this.fgColorSelected = Color.black;
		}

		prepControls();
		layoutPane();

		// Must exist before any listener can fire, since every notification reads it.
		listenerList = new EventListenerList();
		activateListeners();

		function.exit();

    }  // end public TextStylePane(Font, Color, Color, boolean, boolean, boolean)


    /**
     * <i>setFontNameList</i><br>
     * <code>  public setFontNameList(String[] theFontList);</code><br>
     * Provides the list of valid font names for selection.
     * <p>
     * @param	theFontList - the font list
     * @exception NullPointerException -- if theFontList is null
     */
	public void setFontNameList (String[] theFontList)
	{
		Function function = unit.entry(entryOf.Public,"setFontNameList");

		if (theFontList == null)
		{
			throw new NullPointerException ("Font list not provided");
		}

		ignoreFontNameChange = true;


  		// Any previous selection is lost. With the usual combo model the first name added becomes
  		// selected.
  		fontNames.removeAllItems();

		for (int i = 0; i < theFontList.length; i++)
		{
			fontNames.addItem(theFontList[i]);
		}

		ignoreFontNameChange = false;

		function.exit();
    }  // end public setFontNameList (String[])


    /**
     * <i>setFont</i><br>
     * Set a new default font.
     * <p>
     * @param	theFont - the default font
     */
    public void setFont (Font theFont)
    {
    	Function function = unit.entry(entryOf.Public,"setFont");

		// Listeners are detached while the controls are reset, so adopting a font from code
		// doesn't come back to listeners as a fontChanged.
		deActivateListeners();
		super.setFont (theFont);
		// Must not be null, because prepControls reads its name, style and size.
		this.theFont = theFont;
	    prepControls();
		activateListeners();

		function.exit();

    }  // end public setFont (Font)

    /**
     * <i>font</i><br>
     * Determine what font user has selected.
     * <p>
     * @return	Font -- the (new) default font
     */
    public Font font()
    {
    	Function function = unit.entry(entryOf.Public,"font");

    	// Bold and italic come from the checkboxes only when they are shown. Otherwise the result
    	// is always plain, even if theFont was bold.
    	int fStyle = Font.PLAIN;

    	if (showStyle)
    	{
	    	if (fontBold.isSelected())
	    	{
    			fStyle |= Font.BOLD;

    		}

	    	if (fontItalic.isSelected())
	    	{
    			fStyle |= Font.ITALIC;

    		}
    	}
    		
    	if (fStyle == Font.PLAIN)
    	{
    		fStyle = Font.PLAIN;
    	}

     	// The size combo holds only the Integer items created in allocateControls.
     	int fontSize = ((Integer)fontSizes.getSelectedItem()).intValue();

    	// If prepControls found no match, the name is whatever was selected before, initially the
    	// first family in the list.
    	return (Font) function.exitFunction(new Font((String)fontNames.getSelectedItem(), fStyle, fontSize));

    }  // end public Font font()

    /**
     * <i>setFGColor</i><br>
     * Assigned a new default foreground color.
     * <p>
     * @param	theColor -- new default foreground color
     */
	public void setFGColor (Color theColor)
	{
		Function function = unit.entry(entryOf.Public,"setFGColor");

		// Stored as given, even null or when no sample is shown. No listener is notified by this
		// call.
		fgColorSelected   = theColor;
		if (showSample && showColor && fgColorSelected != null)
		{
			sampleBox.setForeground(fgColorSelected);
		}

		function.exit();
    }  // end public setFGColor (Color)

    /**
     * <i>setBGColor</i><br>
     * Assigned a new default background color.
     * <p>
     * @param	theColor -- new default background color
     */
	public void setBGColor (Color theColor)
	{
		Function function = unit.entry(entryOf.Public,"setBGColor");

		// Same rules as setFGColor: stored as given and no listener is notified.
		bgColorSelected   = theColor;
		if (showSample && showColor && bgColorSelected != null)
		{
			sampleBox.setBackground(bgColorSelected);
		}

		function.exit();
    }  // end public setBGColor (Color)

    /**
     * <i>bgColor</i><br>
     * Determine what color user has selected as background color.
     * <p>
     * @return	Color -- the (new) default background color
     */
    public Color bgColor()
    {
    	Function function = unit.entry(entryOf.Public,"bgColor");

    	return (Color) function.exitFunction(bgColorSelected);

    }  // end public Color bgColor()

    /**
     * <i>fgColor</i><br>
     * Determine what color user has selected as foreground color.
     * <p>
     * @return	Color -- the (new) default foreground color
     */
    public Color fgColor()
    {
    	Function function = unit.entry(entryOf.Public,"fgColor");

    	return (Color) function.exitFunction(fgColorSelected);

    }  // end public Color fgColor()



    /* =================================================================
     * <i>allocateControls</i><br>
     * <code>  private void allocateControls();</code><br>
     * Allocate all the required controls for the TextStylePanel.
     */
    private void allocateControls()
    {
        Function function = unit.entry(entryOf.Public,"allocateControls");


        // Only the installed family names are offered, so a logical name passed in theFont may not
        // be listed; prepControls then tries the font.properties aliases.
        fontNameList  = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
        fontNames     = new JComboBox(fontNameList);
        fontNames.setEditable(false);
        fontNames.setToolTipText(resources.getString("KJR330"));
        fontNames.getAccessibleContext().setAccessibleName(resources.getString("KJR460"));
        fontNames.getAccessibleContext().setAccessibleDescription(resources.getString("KJR330"));

        fontSizes = new JComboBox();
        fontSizes.setEditable(false);
        fontSizes.setToolTipText(resources.getString("KJR340"));
        fontSizes.getAccessibleContext().setAccessibleName(resources.getString("KJR470"));
        fontSizes.getAccessibleContext().setAccessibleDescription(resources.getString("KJR340"));

        for (int i = MIN_FONT_SIZE ; i <= MAX_FONT_SIZE; i++)
        {
        	fontSizes.addItem(new Integer(i));
        }

        if (showStyle)
        {
        	fontBold = new JCheckBox(resources.getString("KJR390"));
        	fontBold.setToolTipText(resources.getString("KJR350"));
        	fontBold.getAccessibleContext().setAccessibleName(resources.getString("KJR390"));
        	fontBold.getAccessibleContext().setAccessibleDescription(resources.getString("KJR350"));

        	fontItalic = new JCheckBox(resources.getString("KJR400"));
        	fontItalic.setToolTipText(resources.getString("KJR360"));
        	fontItalic.getAccessibleContext().setAccessibleName(resources.getString("KJR400"));
        	fontItalic.getAccessibleContext().setAccessibleDescription(resources.getString("KJR360"));

        }

        if (showColor)
        {
        	bgColorButton = new JButton(resources.getString("KJR410"));
        	bgColorButton.setToolTipText(resources.getString("KJR370"));
        	bgColorButton.getAccessibleContext().setAccessibleName(resources.getString("KJR410"));
        	bgColorButton.getAccessibleContext().setAccessibleDescription(resources.getString("KJR370"));

        	fgColorButton = new JButton(resources.getString("KJR420"));
        	fgColorButton.setToolTipText(resources.getString("KJR380"));
        	fgColorButton.getAccessibleContext().setAccessibleName(resources.getString("KJR420"));
        	fgColorButton.getAccessibleContext().setAccessibleDescription(resources.getString("KJR380"));


			// One listener serves both colour buttons; setColor tells them apart by the event
			// source.
			buttonListener = new ActionListener()
			{
				public void actionPerformed(ActionEvent event)
				{
					setColor(event);
				}
			};
        }

        if (showSample)
        {
        	samplePane = new JPanel(new BorderLayout(2,2));
        	samplePane.setBorder(BorderFactory.createEtchedBorder());
        	sampleBox = new JTextArea(resources.getString("KJR430"));
        	sampleBox.getAccessibleContext().setAccessibleName(resources.getString("KJR430"));
        	sampleBox.setEditable(false);
        	samplePane.add(sampleBox);
        }

        fontNameListener = new ItemListener()
        {
	        public void itemStateChanged(ItemEvent event)
	        {
    	    	// Size changes have no such guard. They avoid echoes because prepControls runs
    	    	// with listeners detached or not yet attached.
    	    	if (!ignoreFontNameChange)
    	    	{
    	    		setNewFont();
                }
            }
        };

        fontSizeListener = new ItemListener()
        {
	        public void itemStateChanged(ItemEvent event)
	        {
    	    	setNewFont();
            }
        };

		if (showStyle)
        {
        	// Bold and italic share one listener, since both just rebuild the font from the
        	// controls.
        	cBoxListener = new ActionListener()
        	{
	        	public void actionPerformed(ActionEvent event)
    	    	{
    		    	setNewFont();
            	}
        	};
        }

        function.exit();
    }  // end private void allocateControls()


    /* =================================================================
     * <i>prepControls</i><br>
     * <code>  private void prepControls();</code><br>
     * Set the states of the controls which were assigned when
     * TextStylePane was invoked.
     */
    private void prepControls()
    {
        Function function = unit.entry(entryOf.Public,"prepControls");

		boolean exactMatch = false;
		String fontName = theFont.getName();
		int fontStyle   = theFont.getStyle();
		Integer fontSize   = new Integer(theFont.getSize());

        if (function.isTracing(classOf.Detail))
        {
	        function.print("fontName = '" + fontName + "'");
        }

		int theMax      = fontNames.getItemCount();

		// The first pass compares names case-sensitively.
		for (int i = 0; !exactMatch && i < theMax; i++)
		{
			String itemString = ((String)fontNames.getItemAt(i));

			if (itemString.equals(fontName))
			{
				exactMatch = true;
			} // end if

		} // end for i

        if (function.isTracing(classOf.Detail))
        {
	        function.print("exact match = " + exactMatch);
        }

		if (!exactMatch) {
			/* ------------------------------------------------------------
			 * Since we got here, we didn't find an exact match.  See if we
			 * are trying to set a logical font name instead of one of the
			 * actual font names, using the aliases in the JRE's
			 * lib/font.properties file.
			 * ---------------------------------------------------------- */
			try {
				// The file is read from the running JRE's lib directory. Backslashes are turned
				// into forward slashes so the path is uniform on every platform.
				String JRE_HOME      = System.getProperty("java.home") + "/lib/font.properties";
				JRE_HOME = JRE_HOME.replace('\\', '/');

		        if (function.isTracing(classOf.Detail))
		        {
			        function.print("jreHome = '" + JRE_HOME + "'");
		        }

				FileInputStream fis  = new FileInputStream(JRE_HOME);
				PropertyResourceBundle prop = new PropertyResourceBundle(fis);
				Enumeration rst = prop.getKeys();
				String key;

				// This loop only traces the alias entries and doesn't affect the result.
				while (rst.hasMoreElements()) {
					key = rst.nextElement().toString();
					if (key.startsWith("alias.")) {
				        if (function.isTracing(classOf.Detail))
				        {
					        function.print(key + " = " + prop.getString(key));
				        }
					}
				}

				String fontAlias = "alias." + fontName;
				// The whole key is lower-cased, e.g. "Dialog" is looked up as "alias.dialog". A
				// missing key or file throws, and the catch below keeps the original name.
				String theValue  = prop.getString(new String(fontAlias).toLowerCase());

			    if (function.isTracing(classOf.Detail))
			    {
				    function.print("theValue = '" + theValue + "'");
			    }

				if (theValue != null && theValue.length() > 0)
				{
					for (int i = 0; !exactMatch && i < theMax; i++)
					{
						String itemString = ((String)fontNames.getItemAt(i));

						// The alias value is matched without regard to case, and the combo's own
						// spelling is kept.
						if (itemString.equalsIgnoreCase(theValue))
						{
							exactMatch               = true;
							fontName = itemString;

					        if (function.isTracing(classOf.Detail))
					        {
						        function.print("resetting to logical font name:  '" + fontName + "'");
					        }

						}
					}
				}
			}
			catch (Exception e)
			{
				// We weren't able to process the font.properties file.  The just
				// continue as if everything worked.
			}
		}


		// If the name still isn't listed, the non-editable combo keeps its previous selection.
		fontNames.setSelectedItem(fontName);
 		fontSizes.setSelectedItem(fontSize);

		if (showStyle)
		{
        	// Each checkbox mirrors its own style bit, e.g. BOLD|ITALIC ticks both.
        	fontBold.setSelected((fontStyle & Font.BOLD) != 0);

        	fontItalic.setSelected((fontStyle & Font.ITALIC) != 0);
		}

		if (showSample)
		{
			// The sample shows theFont itself, not the combo selection, so the two can differ when
			// the name or size found no match.
			sampleBox.setFont(theFont);

			if (showColor)
			{
				if (fgColorSelected != null)
				{
					sampleBox.setForeground(fgColorSelected);
				}

				if (bgColorSelected != null)
				{
					sampleBox.setBackground(bgColorSelected);
				}
			}

		}

        function.exit();
     } // end private void prepControls()

    /* =================================================================
     * <i>setNewFont</i><br>
     * <code>  private void setNewFont();</code><br>
     * Set the new values for the font given new selections of
     * font name, font size, and font styles.
     */
    private void setNewFont()
    {
        Function function = unit.entry(entryOf.Public,"setNewFont");

    	// The font is read from the controls; theFont isn't updated, so font() is the way to get
    	// the user's choice.
    	Font newFont = font();

		if (showSample)
		{
			sampleBox.setFont(newFont);
		}

		fireTextStyleChangeListener(FONT_CHANGED);

		this.invalidate();
		this.validate();
		this.repaint();

        function.exit();
     } // end private void setNewFont()

    /* =================================================================
     * <i>setColor</i><br>
     * <code>  private void setColor(ActionEvent evt);</code><br>
     * Set the new values for the foreground or background color.
     * the new colors
     * <p>
     * @param	evt - the display of sample colors will be
     * reset new colors.
     */
    private void setColor(ActionEvent evt)
    {
        Function function = unit.entry(entryOf.Public,"setColor");

		Color newColor;

    	// Any source other than the background button is treated as the foreground button.
    	if (evt.getSource() == bgColorButton)
    	{
  			newColor = getColorSelection(bgColorSelected);

    		// The chooser returns null on cancel. In that case nothing changes and no event fires.
    		if (newColor != null)
    		{
    			bgColorSelected = newColor;

				if (showSample)
				{
					sampleBox.setBackground(bgColorSelected);
				}

				fireTextStyleChangeListener(BGCOLOR_CHANGED);
			}
    	}
    	else
    	{
  			newColor = getColorSelection(fgColorSelected);

    		if (newColor != null)
    		{
				fgColorSelected = newColor;

				if (showSample)
				{
					sampleBox.setForeground(fgColorSelected);
				}

				fireTextStyleChangeListener(FGCOLOR_CHANGED);
			}
    	}

		this.invalidate();
		this.validate();
		this.repaint();


        function.exit();
     } // end private void setColor(ActionEvent evt)

    
    /* =================================================================
     * <i>getColorSelection</i><br>
     * <code>  private Color getColorSelection(Color defaultColor);</code><br>
     * Show the color chooser dialog, starting with the given color.
     * <p>
     * @return	Color -- the value selected by the user from the color
     * chooser pane.
     */
     private Color getColorSelection(Color defaultColor)
     {
     	Function function = unit.entry(entryOf.Public,"getColorSelection");

        // A modal chooser parented on this pane, opening on the current colour.
        return (Color) function.exitFunction(JColorChooser.showDialog(this, resources.getString("KJR440"), defaultColor));
     }  // end private Color getColorSelection(Color)


    /* =================================================================
     * <i>layoutPane</i><br>
     * <code>  private void layoutPane();</code><br>
     * Sets up the layout for the TextStylePange controls to
     * the panel.
     */
    private void layoutPane()
    {
        Function function = unit.entry(entryOf.Public,"layoutPane");

		setLayout(new GridBagLayout());

		Font labelFont = new Font ("SansSerif", Font.PLAIN, 12);
		setBorder(BorderFactory.createTitledBorder(
                  BorderFactory.createEtchedBorder(), resources.getString("KJR450"),
				  TitledBorder.LEFT,
				  TitledBorder.DEFAULT_POSITION,
				  labelFont,
				  Colors.borderTextForeground()));

		GridBagConstraints c = new GridBagConstraints();

		JLabel topLabel1 = new JLabel(resources.getString("KJR460"));
		JLabel topLabel2 = new JLabel(resources.getString("KJR470"));

		// Row 0 holds the two labels, and row 1 the name and size combos followed by the optional
		// Bold and Italic boxes. The colour and sample rows below span all 4 columns, even when
		// the style boxes are hidden.
		c.gridwidth    = 1;
		c.gridy        = 0;
		c.gridx        = 0;
		c.weightx      = 1.0;
		c.weighty      = 0.0;
        c.fill         = GridBagConstraints.HORIZONTAL;
        c.anchor       = GridBagConstraints.NORTHWEST;
        c.insets       = new Insets(0,4,2,4);

		add(topLabel1, c);
		c.gridx++;
		add(topLabel2, c);
		c.gridy++;
		c.gridx = 0;
		add(fontNames, c);
        c.gridx++;
		int origSpacing = c.ipadx;
        // The size combo gets 25 extra pixels of internal width. The padding is restored right
        // after so later cells aren't widened.
        c.ipadx += 25;
        add(fontSizes, c);
		c.ipadx = origSpacing;

        if (showStyle)
        {
	        c.gridx++;
        	add(fontBold, c);
	        c.gridx++;
        	add(fontItalic, c);
        }

        if (showColor)
        {
        	c.gridy++;
        	c.gridx = 0;
        	c.gridwidth = 4;
        	c.insets = new Insets(10,4,10,4);

        	JPanel colorPane = new JPanel();
        	colorPane.setLayout(new BoxLayout(colorPane, BoxLayout.X_AXIS));
        	colorPane.add(fgColorButton);
        	colorPane.add(Box.createHorizontalStrut(4));
        	colorPane.add(bgColorButton);
        	colorPane.add(Box.createHorizontalGlue());
        	add(colorPane, c);
        }

        if (showSample)
        {
        	c.insets = new Insets(4,4,4,4);
        	c.gridy++;
        	c.gridx = 0;
        	c.gridwidth = 4;
        	add(samplePane, c);
        }

        function.exit();
     } // end private void layoutPane()

    /* =================================================================
     * <i>activateListeners</i><br>
     * <code>  private void activateListeners();</code><br>
     * Turn on the action-type listeners for the other events
     * such as button pressing and text selection.
     */
    private void activateListeners()
    {
    	Function function = unit.entry(entryOf.Public,"activateListeners");

    	// Calls must pair with deActivateListeners. Attaching twice registers each listener twice
    	// and doubles every event.
    	fontNames.addItemListener(fontNameListener);
    	fontSizes.addItemListener(fontSizeListener);

		if (showStyle)
		{
			fontBold.addActionListener(cBoxListener);
			fontItalic.addActionListener(cBoxListener);
		}

		if (showColor)
		{
			bgColorButton.addActionListener(buttonListener);
			fgColorButton.addActionListener(buttonListener);
		}

        function.exit();

	} // end private void activateListeners()


    /* =================================================================
     * <i>deActivateListeners</i><br>
     * <code>  private void deActivateListeners();</code><br>
     * Turn off the other event listeners for the other events
     * such as button pressing and text selection.  This (generally)
     * needs to be done when we're rebuilding the initial screen.
     */
    private void deActivateListeners()
    {
		Function function = unit.entry(entryOf.Public,"deActivateListeners");

    	fontNames.removeItemListener(fontNameListener);
    	fontSizes.removeItemListener(fontSizeListener);

		if (showStyle)
		{
			fontBold.removeActionListener(cBoxListener);
			fontItalic.removeActionListener(cBoxListener);
		}

		if (showColor)
		{
			bgColorButton.removeActionListener(buttonListener);
			fgColorButton.removeActionListener(buttonListener);
		}
		function.exit();
	} // end private void deActivateListeners()


    /**
     * <i>addTextStyleChangeListener</i><br>
     * Adds the <i>TextStyleChangeListener</i> to this class.
     * @param	listener -- the listener which must implement the methods of TextStyleChangeListener
     */
    public void addTextStyleChangeListener (TextStyleChangeListener listener)
    {
        Function function = unit.entry(entryOf.Public,"addTextStyleChangeListener");
		// Listeners are keyed by the TextStyleChangeListener class, looked up once and cached in
		// textStyleChangeListenerClass.
		listenerList.add((textStyleChangeListenerClass == null ?
		 		(textStyleChangeListenerClass = classForName("candle.kjr.swing.TextStyleChangeListener")) : textStyleChangeListenerClass), listener);
        function.exit();
    }  // end public void addTextStyleChangeListener (TextStyleChangeListener)

    static Class textStyleChangeListenerClass;

    /**
     * A class that can't be found surfaces as NoClassDefFoundError.
     */
    static Class classForName(String className) {
	try {
	    return Class.forName(className);
	} catch (ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }

    /**
     * <i>removeTextStyleChangeListener</i><br>
     * Removes the <i>TextStyleChangeListener</i> from this class.
     * @param	listener -- the listener which must implement the methods of TextStyleChangeListener
     */
	public void removeTextStyleChangeListener (TextStyleChangeListener listener)
	{
		Function function = unit.entry(entryOf.Public,"removeTextStyleChangeListener");
		listenerList.remove((textStyleChangeListenerClass == null ?
		 		(textStyleChangeListenerClass = classForName("candle.kjr.swing.TextStyleChangeListener")) : textStyleChangeListenerClass), listener);
		function.exit();
    }  // end public void removeTextStyleChangeListener (TextStyleChangeListener)


    /**
     * <i>fireTextStyleChangeListener</i><br>
     * Notify all listeners that <code>TextStyleChangeEvent</code> has occurred.
     * This method is invoked when the text style has changed.
     * @param	theAction -- gives the action type
     */
	protected void fireTextStyleChangeListener(int theAction)
	{
		Function function = unit.entry(entryOf.Public,"fireTextStyleChangeListener");

    	// Guaranteed to return a non-null array
		Object[] listeners = listenerList.getListenerList();

    	// Process the listeners last to first, notifying
    	// those that are interested in this event
		for (int i = listeners.length-2; i>=0; i-=2)
		{
			// The list holds class/listener pairs, so the loop steps by 2 from the last pair.
			// Listeners added later are notified first.
			if (listeners[i] == (textStyleChangeListenerClass == null ?
		 		(textStyleChangeListenerClass = classForName("candle.kjr.swing.TextStyleChangeListener")) : textStyleChangeListenerClass))
			{

				TextStyleChangeListener tmpListener = (TextStyleChangeListener)listeners[i+1];

				// construct the event if it hasn't been already
				if (changeEvent == null)
				{
					// A single event is created lazily and reused for every notification.
					changeEvent = new TextStyleChangeEvent(this);
				}

				// An unknown action notifies nobody.
				switch (theAction)
				{
					case FONT_CHANGED:
						tmpListener.fontChanged(changeEvent);
						break;

					case BGCOLOR_CHANGED:
						tmpListener.bgColorChanged(changeEvent);
						break;

					case FGCOLOR_CHANGED:
						tmpListener.fgColorChanged(changeEvent);
						break;
				}

			}  // end if 
		}  // end for

		function.exit();
    }  // end protected void fireTextStyleChangeListener(int)

	protected void finalize()
	{
	    Function function = unit.entry(entryOf.Public,"finalize");

		listenerList = null;
		changeEvent = null;
		deActivateListeners();
		theFont = null;
		bgColorSelected = null;
		fgColorSelected = null;
		fontNames.removeAllItems();
		fontNames = null;
		fontSizes.removeAllItems();
		fontSizes = null;
		fontBold = null;
		fontItalic = null;
		sampleBox = null;
		fontNameListener = null;
		fontSizeListener = null;
		buttonListener = null;
		cBoxListener = null;

		function.exit();
		return;
		
	}




} // end public class TextStylePane
