package candle.kjr.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 *	========================================================================
 *	StateLabel
 *	========================================================================
 *
 *	A small boxx label is just what
 * 	we need for toolbar's colored status indicator boxx.
 *
 */
public class StateLabel extends JLabel {

	private colorBox clrBox;
	private int fontHeight;

	/**
	 *  Creates a new State label with white box and empty title
	 */
	public StateLabel() {
		this(Color.white,"");
    }

    /**
	 *	Creates a new StateLabel
     *	@param aColor The color for the box.
     *	@param text The title for the label.
	 */
	public StateLabel(Color aColor, String text) {

		super(text);

		int height = getFontMetrics(getFont()).getHeight();
		// the box icon is as high as the font
		clrBox = new colorBox(aColor, height);

		setIcon(clrBox);
		setOpaque(true);
    }

    /**
     *	Sets the color of the box.
     *	@param newColor The new color of the box.
     *	@return The previous color of the box.
     */
    public Color setBoxColor(Color newColor) {
		Color oldColor = clrBox.setColor(newColor);
		repaint();
		return oldColor;
    }
    
    /**
     *	Returns the color of the box.
     *	@return The current Color of the box.
     */
    public Color getBoxColor() {
		return clrBox.getColor();        
    }
    
    /**
     *	This method sets the size of the box in terms of a percentage of its
     *	current size.
     *	@param percentage The relative percentage of the current box size.
     *	@return The size of the icon from which it was changed.
     */
    public int setBoxRelativeSize(int percentage) {
		return setBoxSize(getBoxSize() * percentage / 100);        
    }
    
    /**
     *	This method incrementally sets the size of the box. 
     */
    public int setBoxIncrementalSize(int size) {
		return setBoxSize(getBoxSize() + size);        
    }
    
    /**
     *	Sets the size of the box.
     *	@param size The size in pixels.
     *	@return The old size.
     */
    public int setBoxSize(int size) {
		return clrBox.setHeight(size);        
    }
    
    /**
     *	Returns the size of the box.
     *	@return The current size in pixels.
     */
    public int getBoxSize() {
    	return clrBox.getIconHeight();        
    }
    
    ////////////////////////////////////////////////////////////////////////
    
	/**
	 *	========================================================================
	 *	colorBox
	 *	========================================================================
	 *
	 *	A nested class which implements the Icon interface
	 */
	public class colorBox implements Icon {
    	
		private int pixels;
		private Color boxColor;
    	
		colorBox(Color c, int size) {
			boxColor = c;
			pixels = size;        
		}
    
		public void paintIcon(Component c, Graphics g, int x, int y) {
			g.setColor(boxColor);
			g.fill3DRect(x,y,pixels,pixels,true);
		}
    
		public int getIconWidth() {
			return pixels;
		}
    
		public int getIconHeight() {
			return pixels;
		}
	
		private Color setColor(Color c) {
			Color oldColor = boxColor;
			boxColor = c;
			return oldColor;
		}
	
		private Color getColor() {
			return boxColor;
		}
	
		private int setHeight(int size) {
			int oldSize = pixels;
			if (size > 0)
				pixels = size;
			return oldSize;
		}
	}
}
