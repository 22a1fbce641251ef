package candle.kjr.swing;

import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;

import com.objectspace.jgl.Array;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 *	====================================================================
 *	StatusBar
 *	====================================================================
 *
 *	This StatusBar class allows a user to add components on the
 *	left or right side of the status bar. The status bar uses a
 *	GridBagLayout layout and manager.
 *
 *	Each component can be sized independently, and may be layed out
 *	for right justification, or left justification. Further,
 *	each component can be layed out to float proportional to the
 *	size of its neighbors, or to float but as a function of the
 *	actual size of the component, or to be a fixed size.
 *
 *	Components added to the "right" will be layed out from
 *	right to left (later elements to the "left" of the earlier
 *	elements). This rule is not necessarily true for left
 *	equivalents, but generally also holds.
 *
 */

public class StatusBar extends JPanel {
	
	static Unit unit = new Unit(
		"StatusBar",							// Name
		"Candle.kjr.swing",						// Package
		"1.1");									// Version
	
	public static final int	LEFT	= 0x0;
	public static final int	RIGHT	= 0x1;

	public static final int	FIXED				= 0x0;
	public static final int	FLOAT				= 0x1;
	public static final int	PERCENT				= 0x2;

	public static final int	LEFT_JUSTIFIED	= 0x0;
	public static final int	RIGHT_JUSTIFIED	= 0x1;

	// a couple of Arrays to play intelligently with
	private Array	leftComponents	= null;
	private Array	rightComponents	= null;

	/**
	 * Parallel to the component Arrays: the Handle at index i describes component i, and its index
	 * field equals i. Entries are never taken out except by cleanup, so a handle's index stays
	 * valid while the bar lives.
	 */
	private Array	leftHandles		= null;
	private Array	rightHandles	= null;

	private Font	stdFont;
	/**
	 * Set while laying out the left side to say whether the last active left slot stretches. The
	 * right side reads it to decide whether a blank filler is needed.
	 */
	private boolean	lastLeftWasFloat = false;

	// ================================================================
	//
	//	Handle
	//
	// ================================================================
		
	/**
	 *	Identifies a slot in the status bar by its side
	 *	and its index within that side.
	 */
	private class Handle {

		/**
		 * Side (LEFT or RIGHT) and index within that side together form the identity that equals
		 * compares.
		 */
		int		position;
		int		index;

		/**
		 * A width of 0 means wrap forces no size on the slot's holder, which is the state of every
		 * newly added slot.
		 */
		int		width;
		int		height;

		/**
		 * New slots default to FLOAT, which gives a weightx of 1.0 in updateLayout.
		 */
		int		method;
		int		slotPosition;

		/**
		 * An inactive slot keeps its place in the Arrays but is left out of every layout pass.
		 */
		boolean	isActive;

		Handle(int pos, int i) {
			position	= pos;
			index		= i;
			width		= 0;
			height		= 0;
			method		= FLOAT;
			isActive	= true;
			slotPosition= LEFT_JUSTIFIED;
		}

		/**
		 *	Compares the left/right position and the index of two handles
		 */
		public boolean equals(Object arg) {
			// Size, method and activity play no part in equality, only the side and the index.
			if (arg == this)
				return true;
			else
				return (arg instanceof Handle
					&& ((Handle) arg).position == this.position
					&& ((Handle) arg).index == this.index);
		}

		/**
		 *	@returns a formatted version of the handle
		 */
		public String toString() {
			StringBuffer ff = new StringBuffer("StatusBar handle: ");
			
			ff.append("index=" + index);
			ff.append(", position=" + ((position == RIGHT) ? "Right" : "Left"));
			ff.append(", width=" + width);
			ff.append(", height=" + height);
			ff.append(", sizing method=" + ((method == FIXED) ? "Fixed" : "Float"));
			ff.append(", slot position=" + ((slotPosition == LEFT_JUSTIFIED)
					   ? "LEFT_JUSTIFIED" : "RIGHT_JUSTIFIED"));
			ff.append(", Slot is " + (!isActive ? "not " : "") + "active");
			
			return ff.toString();

		}
	}

	////////////////////////////////////////////////////////////////////////////////
	//
	//	StatusBar methods
	//
	////////////////////////////////////////////////////////////////////////////////

    /**
     *	@Initialize a StatusBar with gory details
     */
	public StatusBar() {
		Function unitFunction = unit.entry(entryOf.Public,"StatusBar()");
        
		// getFont always returns this font, and updateLayout pushes it onto every active component
		// on each pass.
		stdFont = new Font("dialog",Font.PLAIN,12);
		// GridBag with a RELATIVE gridx and the default gridy places every slot in a single row.
		setLayout(new GridBagLayout());
		
		unitFunction.exit();
	}

	/**
     *	@Prepare to be deleted	
	 */
	public void cleanup() {
		Function unitFunction = unit.entry(entryOf.Public,"cleanup()");

		// clear the lists, then drop them
        
		if (leftComponents != null) {
        	// The handle Arrays are created together with the component Arrays, so one null check
        	// covers both. A later add starts new Arrays with indices again from 0.
        	leftComponents.clear();
        	leftComponents = null;
        	leftHandles.clear();
        	leftHandles = null;
		}
        
		if (rightComponents != null) {
        	rightComponents.clear();
        	rightComponents = null;
        	rightHandles.clear();
        	rightHandles = null;
		}

		unitFunction.exit();
	}

	/**
	 *	@Find a component at a specified position
	 *	@param component The component to search for
	 *	@param position The position to search from (LEFT or RIGHT)
	 *	@return The Handle for the component or NULL
	 */
    public Object findComponent(Component component, int position) {
		Function unitFunction =
			unit.entry(
				entryOf.Public,
				"findComponent(Component,Object)");
		
		// Null is returned when that side has never had a component or the component isn't on it.
		// A slot made inactive still yields its Handle.
		Handle handle = null;
		
        switch (position) {
        	case LEFT : {
        		if (leftComponents != null) {
        			int index = leftComponents.indexOf(component);
        			if (index != -1)
        				handle = (Handle) leftHandles.at(index);
				}
        		break;
			}
        	case RIGHT : {
        		if (rightComponents != null) {
        			int index = rightComponents.indexOf(component);
        			if (index != -1)
        				handle = (Handle) rightHandles.at(index);        					
				}
        		break;
			}
        	default : {
        		throw new IllegalArgumentException("Position must be LEFT or RIGHT");
			}
		}
        
		return unitFunction.exitFunction(handle);
    }

	/**
	 *	@Adds a Component to the StatusBar
	 *	@param	component The Component to add to the StatusBar
	 *	@param	position Left or Right portion of StatusBar
	 *	@return A handle to the Component
	 */
	public Object addComponent(Component component, int position) {
		// Defaults to LEFT_JUSTIFIED within the slot.
		return addComponent(component, position, LEFT_JUSTIFIED);
	}

	/**
	 *	@Adds a Component to the StatusBar
	 *	@param	component The Component to add to the StatusBar
	 *	@param	position Left or Right portion of StatusBar
	 *	@param	slotPosition Left or Right justified in the slot
	 *	@return A handle to the Component
	 */
	public Object addComponent(Component component, int position, int slotPosition) {
		Function unitFunction =
			unit.entry(
				entryOf.Public,
				"addComponent(Component,Object, int");
        Handle handle = null;
        switch (position) {
        	case LEFT : {
        		if (leftComponents == null) {
        			leftComponents	= new Array();
        			leftHandles		= new Array();
				}
        		
        		// A component already on this side reuses its Handle and index instead of being
        		// added twice. Width becomes the preferred width plus 10, e.g. 120 gives 130,
        		// replacing any size given by setSlotSize.
        		int index = leftComponents.indexOf(component);
        		if (index != -1) {
        			// the component is already in this Array. Just reset its data
        			handle = (Handle) leftHandles.at(index);
        			Dimension size = component.getPreferredSize();
        			handle.width = size.width + 10;
        			handle.height = size.height;
				} else {
        			leftComponents.add(component);
        			// The index is the position just appended, so it always matches the
        			// component's place in leftComponents.
        			handle = new Handle(LEFT, leftComponents.size() - 1);
        			leftHandles.add(handle);
				}
        		break;
			}
        	case RIGHT : {
        		if (rightComponents == null) {
        			rightComponents		= new Array();
        			rightHandles		= new Array();
				}
        		
        		int index = rightComponents.indexOf(component);
        		if (index != -1) {
        			// the component is already in this Array. Just reset its data
        			handle = (Handle) rightHandles.at(index);
        			Dimension size = component.getPreferredSize();
        			handle.width = size.width + 10;
        			handle.height = size.height;
				} else {
        			rightComponents.add(component);
        			handle = new Handle(RIGHT, rightComponents.size() - 1);
        			rightHandles.add(handle);        					
				}
        		break;
			}
        	default : {
        		throw new IllegalArgumentException("Position must be LEFT or RIGHT");
			}
		}

		//
		//	set up the data for this handle
		//
        handle.isActive = true;
		// Applies to both new and re-added slots. A slot hidden by removeComponent is reactivated
		// here, and its justification is overwritten.
		handle.slotPosition	= slotPosition;

		// Every add rebuilds the whole bar from the Arrays.
		updateLayout();
		return unitFunction.exitFunction(handle);
	}

	/**
	 *	Set the size of this slot
	 */
	public void setSlotSize(Object o, Dimension spec, int method) {
		unit.entry(
			entryOf.Public,
			"setComponent(Object,Component");
		
        // A null handle gives NullPointerException and a non-Handle gives
        // IllegalArgumentException. An unknown method throws only after method and height have
        // already been stored.
        if (o != null) {
	        if (o instanceof Handle) {
				((Handle) o).method = method;
				((Handle) o).height = spec.height;
				
				switch (method) {
        			case FIXED	: { // fixed size by spec
						((Handle) o).width = spec.width;
						break;
        			}
        			case FLOAT	: { // floating size
						((Handle) o).width = spec.width;
        				break;
        			}
        			// A PERCENT width is capped at 100, e.g. 150 becomes 100. wrap then uses the
        			// stored width as the holder's width like any other.
        			case PERCENT : {
						((Handle) o).width = spec.width > 100 ? 100 : spec.width;
        				break;        				
        			}
        			default : {
        				throw new IllegalArgumentException("Invalid sizing method");
        			}
				}        				
				updateLayout();
	        } else
	        	throw new IllegalArgumentException("Invalid handle");
		} else
			throw new NullPointerException("Object handle must be specified");
	}

	/**
	 *	@Set/reset the component in a slot specified by the handle
	 *	@param o The handle to the slot to re-set
	 *	@param component The Component to put into the slot
	 */
	public void setComponent(Object o, Component component) {
		setComponent(o,component,LEFT_JUSTIFIED);
	}

	/**
	 *	@Set/reset the component in a slot specified by the handle
	 *	@param o The handle to the slot to re-set
	 *	@param component The Component to put into the slot
	 */
	public void setComponent(Object o, Component component, int slotJustification) {
		Function unitFunction =
			unit.entry(
				entryOf.Public,
				"setComponent(Object,Component, int)");
		if (o == null || component == null)
			throw new NullPointerException("Slot handle and Component must be specified");
		if (o instanceof Handle) {
			Handle h = (Handle) o;
			
			// The component is replaced in place at the handle's index. The Handle keeps its size,
			// method and active flag, so a slot hidden earlier stays hidden.
			h.slotPosition = slotJustification;
			// The handle must belong to this bar, and that side's Arrays must still exist, which
			// is no longer true after cleanup.
			Array components = (h.position == LEFT) ? leftComponents : rightComponents;			
			components.put(h.index,component);
			
			updateLayout();
		} else
			throw new IllegalArgumentException("slot handle is not a StatusBar.Handle");
		unitFunction.exit();
	}

	/**
	 *	@Remove a Component when given its slot handle
	 *	@param o	The handle to the component to remove
	 */
	public void removeComponent(Object o) {
		Function unitFunction =
			unit.entry(
				entryOf.Public,
				"removeComponent(Object)");
		// Removal only marks the slot inactive. The component and Handle stay in the Arrays so
		// other handles keep valid indices, and adding the same component again reactivates the
		// slot.
		if (o == null)
			throw new NullPointerException("Slot handle must be specified");
		if (o instanceof Handle) {
			((Handle) o).isActive = false;
			updateLayout();
		} else
			throw new IllegalArgumentException("handle is not a StatusBar.Handle");
		unitFunction.exit();
	}

	/**
	 *	This version of remove component will find and remove, if present, component.
	 *	@param component The Component to remove
	 */
	public void removeComponent(Component component, int position) {
		Function unitFunction =
			unit.entry(
				entryOf.Public,
				"removeComponent(Component)");
		
		if (component == null)
			throw new NullPointerException("Component to remove must be specified");

        Handle handle = null;
        switch (position) {
        	case LEFT : {
        		if (leftComponents != null) {
        			int index = leftComponents.indexOf(component);
        			if (index != -1) {
        				handle = (Handle) leftHandles.at(index);
					}
				}
        		break;
			}
        	case RIGHT : {
        		if (rightComponents != null) {
        			int index = rightComponents.indexOf(component);
        			if (index != -1) {
        				handle = (Handle) rightHandles.at(index);
					}
				}
        		break;
			}
			default : {
        		throw new IllegalArgumentException("Position must be LEFT or RIGHT");
			}
		}
        // A component that isn't on the given side is ignored without error.
        if (handle != null)
        	removeComponent(handle);
		unitFunction.exit();
	}

	//
	//	Overriding -- get the font
	//
	public Font getFont() {
		// Always the font built in the constructor, whatever font is set on the panel.
		return stdFont;
	}

	/**
	 *	Update our layout after any mods to components
	 */
	private void updateLayout() {
		// The bar is rebuilt from scratch: removeAll drops the previous holders so repeated calls
		// don't stack them, and each pass wraps the components in new panels.
		Function unitFunction =
			unit.entry(
				entryOf.Public,
				"removeComponent(Object)");

        //
        //	We will do a thoroughgoing job, and not
        //	make strong assumptions about the starting
        //  state of the Status Bar
        //
        
        //  scrape off what has already been done
		removeAll();

		//	re-run the layout process, bottom up
        GridBagConstraints gbc = new GridBagConstraints();
        // The same constraints object is reused for every slot, so each sizing branch must set
        // weightx or the previous slot's value carries over.
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.weighty = 1.0;    // fill full height of slot
        gbc.fill = GridBagConstraints.BOTH;

		//	Do the left components	
		if (leftComponents != null) {
        	int index = 0;
        	int size = leftComponents.size();
        	
        	while (index < size) {
        		// fetch Component and Handle for this slot
        		Object o = leftComponents.at(index);
        		Handle th = (Handle) leftHandles.at(index);
        		if (th.isActive) {
        			((Component) o).setFont(stdFont);        		
        			
        			// check its sizing properties
        			// and do the constraint setup
        			switch (th.method) {
        				case FIXED : {
        					gbc.weightx = 0.0;
        					lastLeftWasFloat = false;
        					break;
						}
        				case FLOAT : {
        					gbc.weightx = 1.0;
        					lastLeftWasFloat = true;
        					break;
						}
						case PERCENT : {
        					gbc.weightx = 1.0;
        					lastLeftWasFloat = true;
							break;
						}
					}
        			
        			// add the component with the current constraints
					add(wrap((Component) o, th),gbc);
        		}
        		index++;
       		}
		}
		
		if (rightComponents != null) {
        	int size = rightComponents.size();
        	// The right side is walked from last added to first. The first right component added
        	// therefore ends up at the far right end.
        	int index = size - 1;
        	
        	while (index >= 0) {
        		// fetch Component and Handle for this slot
        		Object o = rightComponents.at(index);
        		Handle th = (Handle) rightHandles.at(index);
        		if (th.isActive) {
        			((Component) o).setFont(stdFont);        		
        			
        			// check its sizing properties
        			// and do the constraint setup
        			switch (th.method) {
        				case FIXED : {
        					// When the last-added right slot is active and FIXED and the left side
        					// ended on a non-stretching slot, nothing would take up the spare
        					// width. The blank label with weight 1.0 absorbs it and pushes the
        					// right slots to the edge.
        					if (index == size - 1 && !lastLeftWasFloat) {
        						JLabel eater = new JLabel(" ");
        						gbc.weightx = 1.0;
        						add(eater,gbc);
        					}
        					gbc.weightx = 0.0;
        					break;
						}
        				case FLOAT : {
        					gbc.weightx = 1.0;
        					break;
						}
						case PERCENT : {
        					gbc.weightx = 1.0;
							break;
						}
					}
					add(wrap((Component) o, th),gbc);
        		}        		
        		index--;
       		}
		}
		//	reformat the frame
		invalidate();
		// Re-runs GridBag over the new children. The repaint afterwards clears whatever the
		// removed holders had drawn.
		validate();
			
		//	and repaint in case we need to
		repaint();
		
		unitFunction.exit();
    }

	///////////////////////////////////////////////////////////////////////////////
	//
	//	Utilities
	//
	///////////////////////////////////////////////////////////////////////////////
	
	protected JPanel wrap(Component c, Handle th) {
		Function unitFunction =
			unit.entry(
				entryOf.Public,
				"wrap(Component,Handle");
		
    	// Each slot gets its own bevelled BorderLayout holder. The holder fills the grid cell
    	// while the component keeps its preferred width at WEST or EAST.
    	JPanel jp = new JPanel(new BorderLayout());
    	jp.setBorder(BorderFactory.createLoweredBevelBorder());

		// inject size to the holder
    	if (th.width != 0) {
			// A non-zero width fixes the height as well, e.g. a spec of 80x20 gives an 80x20
			// holder.
			Dimension d = new Dimension(th.width, th.height);
			// Minimum is set along with preferred so GridBag won't shrink the slot below the spec
			// when space is short.
			jp.setPreferredSize(d);
			jp.setMinimumSize(d);
			jp.setSize(d);
		}

		// hang the component in the holder
    	switch (th.slotPosition) {
    		case LEFT_JUSTIFIED : {
    			jp.add(c, BorderLayout.WEST);
    			break;
    		}
    		case RIGHT_JUSTIFIED : {
    			jp.add(c, BorderLayout.EAST);
				break;
			}
		}
		
		return (JPanel) unitFunction.exitFunction(jp);
	}
}
