/*
 * Carries one of two kinds of notice from a Map: a mouse event on a component, or a zoom change.
 * The mouse constructor leaves zoom at 0, and the zoom constructor leaves the component and event
 * null, so the getters return those defaults for the other kind.
 */
package candle.kjr.util;

import candle.kjr.swing.Map;
import candle.kjr.swing.MultiLabel;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.EventObject;

public class MapEvent extends EventObject 
{
	private Component _component = null;
	private MouseEvent _event = null;
	private double _zoom = 0;
	
	public MapEvent(Map map, Component component, MouseEvent event) 
	{
		super(map);
		_component = component;
		_event = event;
		_zoom = 0;
	}
	
	public MapEvent(Map map, double zoom) 
	{
		super(map);
		_component = null;
		_event = null;
		_zoom = zoom;
	}
	
	/**
	 * @see java.awt.event.MouseEvent#getClickCount()
	 */
	public int getClickCount() 
	{
		int count = 0;
		// A zoom event has no mouse event, so the count stays 0.
		if (_event != null)
			count = _event.getClickCount();
		return count;
	}

	public Object getData() 
	{
		Object data = null;
		// Only a MultiLabel component supplies data; any other component gives null.
		if (_component != null && _component instanceof MultiLabel)
			data = ((MultiLabel)_component).getData();
		return data;
	}
	
	/**
	 * The component the event occurred on, or null for a zoom event.
	 */
	public Component getComponent() 
	{
		return _component;
	}

	public MouseEvent getEvent() 
	{
		return _event;
	}

	public Map getMap() 
	{
		// The source is the Map passed to either constructor.
		return (Map)getSource();
	}

	public double getZoom()
	{
		return _zoom;
	}
}
