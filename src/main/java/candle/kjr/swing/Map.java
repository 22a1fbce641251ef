/*
 * Displays a map image in a panel with absolute layout and places icon labels on it at
 * latitude/longitude positions, once a two-click calibration has fixed the image's geographic
 * bounds. setImage resolves a name through the shared alias database, loads the image and sizes
 * the panel to it. It then checksums the image and restores stored bounds from the shared bounds
 * database only when both name and checksum match. Calibration is a state machine driven by
 * calibrate() and mouse clicks: the user types a coordinate, clicks a corner region, types a
 * second coordinate and clicks the opposite corner, after which bounds are derived, confirmed and
 * saved. Once calibrated, paint draws arrowed connectors between labels in the order they were
 * added, and label clicks and zoom changes go out to registered MapListeners.
 */
package candle.kjr.swing;

import candle.kjr.resource.Bundle;
import candle.kjr.resources.KjrBundle;
import candle.kjr.util.AppletFrame;
import candle.kjr.util.Colors;
import candle.kjr.util.Database;
import candle.kjr.util.FixMessageFormat;
import candle.kjr.util.ImageLoader;
import candle.kjr.util.MapEvent;
import candle.kjr.util.MapListener;
import candle.kjr.util.PropertiesLoader;
import candle.kjr.util.Utility;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.File;
import java.io.InputStream;
import java.text.NumberFormat;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class Map extends JPanel 
	             implements KeyListener, MouseListener, MouseMotionListener, ActionListener
{
	/**
	 * Separates the crc;north;south;east;west fields of a stored bounds entry, written by
	 * _saveBounds and split by _loadBounds.
	 */
	public static final String DELIMITER                = ";";
	/**
	 * Folder prefixes relative to the resources path; DEFAULT_MAP is the image setImage falls back
	 * to when the requested one cannot be loaded.
	 */
	public static final String MAPS                     = "maps/";
	public static final String ICONS                    = "icons/";
	public static final String DEFAULT_MAP              = MAPS + "default.gif";
	/**
	 * Valid coordinate ranges, used both to validate typed or label coordinates and to clamp
	 * bounds computed during calibration.
	 */
	public static final double MIN_LAT                  = -90.0;
	public static final double MAX_LAT                  =  90.0;
	public static final double MIN_LON                  = -180.0;
	public static final double MAX_LON                  =  180.0;
	/**
	 * Text of the button shown over an uncalibrated map, read once when the class loads.
	 */
	private static final String NOTICE                  =  ResourceBundle.getBundle("candle.kjr.resources.KjrMessageBundle").getString("Map_TEXT_CALIBRATION_REQUIRED");
	/**
	 * Calibration states kept in _state: DONE is idle, COORD1 and COORD2 are set while the first
	 * and second coordinate prompts run, and POINT1 and POINT2 while a matching click is awaited;
	 * a click in a COORD state only beeps.
	 */
	private static final int    DONE                    = 0;
	private static final int    COORD1                  = 1;
	private static final int    POINT1                  = 2;
	private static final int    COORD2                  = 3;
	private static final int    POINT2                  = 4;
	private static final int    ARROW                   = 12;
	/**
	 * Sideways pixel shift that _drawConnector applies to each connector line.
	 */
	private static final int    OFFSET                  = 1;
	private static final int    GEOGRAPHIC              = 0;
	private static final int    IMAGE                   = 1;
	private static final int    CARTESIAN               = 2;
	/**
	 * Property file names handed to PropertiesLoader; each is also the name its Database is
	 * created with.
	 */
	private static final String ALIASES                 = "aliases.kpl";
	private static final String BOUNDS                  = "bounds.kpl";
	private static final String ZIPCODES                = "zipcodes.kpl";
	private static final String DEFAULT_PROPERTIES_PATH = "properties/";
	private static final String DEFAULT_RESOURCES_PATH  = "";
	private static Font                  _font          = new Font("SansSerif", Font.BOLD | Font.ITALIC, 12);
	/**
	 * Shared by every Map instance and created by the first constructor call, so later instances
	 * reuse them whatever propertiesPath they pass. _aliases maps names to image paths, _bounds
	 * maps image keys to stored calibration, and _zipcodes maps a single-token location to a
	 * "lat/lon" string.
	 */
	private static Database              _aliases       = null;
	private static Database              _bounds        = null;
	private static Database              _zipcodes      = null;
	private static ImageLoader           _imageloader   = new ImageLoader();
	/**
	 * Registered MapListeners, kept free of nulls and duplicates by addMapListener.
	 */
	private Vector                       _listeners     = null;
	private String                       _file          = null;
	/**
	 * Alias key under which the current image name was looked up; null when the name loaded
	 * directly as an image file.
	 */
	private String                       _imageAliasKey = null;
	private Image                        _image         = null;
	/**
	 * Checksum of the current image resource; stored bounds are reused only if their recorded
	 * checksum equals it.
	 */
	private long                         _crc           = 0;
	/**
	 * Geographic bounds, all zero when uncalibrated. isCalibrated requires _north above _south and
	 * _west above _east, and addLabel measures pixel offsets from _west and _north.
	 */
	private double                       _north         = 0;
	private double                       _south         = 0;
	private double                       _east          = 0;
	private double                       _west          = 0;
	private boolean                      _lines         = true;
	/**
	 * Pixels per degree of longitude and latitude, derived from the panel's preferred size and the
	 * bounds; setImage resets both to 1.
	 */
	private double                       _x             = 1;
	private double                       _y             = 1;
	private double                       _zoom          = 1;
	/**
	 * True while labels are hidden; addLabel creates nothing in that state.
	 */
	private boolean                      _hiding        = false;
	private int                          _state         = DONE;
	/**
	 * Corner regions a calibration click must fall in: four while the first point is awaited, then
	 * only the one diagonally opposite.
	 */
	private Rectangle[]                  _boxes         = null;
	/**
	 * Coordinates typed during calibration and the pixels clicked for them; paint draws _pt1 and
	 * _pt2 as red dots while calibrating.
	 */
	private double                       _lat1          = 0;
	private double                       _lon1          = 0;
	private Point                        _pt1           = null;
	private double                       _lat2          = 0;
	private double                       _lon2          = 0;
	private Point                        _pt2           = null;
	/**
	 * Button inviting calibration, created by paint while the image is uncalibrated and removed by
	 * paint once bounds exist.
	 */
	private JButton                      _calibrate     = null;
	private int                          _coordSystem   = GEOGRAPHIC;
	/**
	 * Filled by _jeaDrawDot, longitude into X and latitude into Y.
	 */
	private double                       _jeaDotX       = 0;
	private double                       _jeaDotY       = 0;
	private String                       _resourcesPath;
	/**
	 * Shared bundles: bundle supplies dialog titles, msgBundle the message texts.
	 */
	public  static Bundle                bundle         = KjrBundle.getBundle();
	public  static ResourceBundle        msgBundle      = ResourceBundle.getBundle("candle.kjr.resources.KjrMessageBundle");

	/**
	 * Uses the default properties folder, an empty resources prefix, the default map image and
	 * connector lines on.
	 */
	public Map()
	{
		this(DEFAULT_PROPERTIES_PATH, DEFAULT_RESOURCES_PATH, DEFAULT_MAP, true);
	}
	
	public Map(final String propertiesPath, final String resourcesPath, final String imageFile, final boolean lines)
	{
		_listeners = new Vector();
		_lines = lines;
		_zoom = 1;
		_state = DONE;
		_hiding = false;
		_boxes = null;
		// Each shared database is loaded only while still null, so once per class, from the
		// propertiesPath of the first instance.
		if (_aliases == null)
		{
			_aliases = new Database(new PropertiesLoader().getProperties(propertiesPath, ALIASES), ALIASES, "Aliases", true);
		}
		if (_bounds == null)
		{
			_bounds = new Database(new PropertiesLoader().getProperties(propertiesPath, BOUNDS), BOUNDS, "Bounds", true);
		}
		if (_zipcodes == null)
		{
			_zipcodes = new Database(new PropertiesLoader().getProperties(propertiesPath, ZIPCODES), ZIPCODES, "Zip Codes", false);
		}
		// Must be set before setImage, which prefixes it to every image and checksum path.
		_resourcesPath = resourcesPath;
		// Absolute layout, because addLabel positions each label itself with setBounds.
		setLayout(null);
		setImage(imageFile);
		addKeyListener(this);
		addMouseListener(this);
	}

	/**
	 * Shows a file chooser rooted at the maps folder, stores the chosen file's path relative to
	 * the resources path under alias in the alias database and persists it. Returns that relative
	 * path, or null when alias is null, the dialog is dismissed or anything throws (the exception
	 * is printed).
	 */
	private String _associateImage(final String alias)
	{
	    String result = null;

		if (alias != null)
		{
			JFileChooser chooser = new JFileChooser(_resourcesPath + MAPS);
			chooser.setDialogTitle(bundle.getString("KJRy001028"));
			try
			{
				File selectedFile;
				if ((chooser.showDialog(AppletFrame.getAppletFrame(), null) == JFileChooser.APPROVE_OPTION) && ((selectedFile = chooser.getSelectedFile()) != null))
				{
					result = Utility.getRelativePath(Utility.getStandardFilename(_resourcesPath), Utility.getStandardFilename(selectedFile));
					_aliases.put(alias, result);
					_aliases.update();
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		return(result);
	}

	/**
	 * Computes a CRC32 over the class-path resource at aUrl, made absolute with a leading slash;
	 * if it is not found, the lower-case and then the upper-case form of the whole path are tried.
	 * When none exists or reading fails, the exception is printed and the checksum of the bytes
	 * read so far is returned, 0 for none.
	 */
	private long _calculateCRC(String aUrl)
	{
		CRC32 check = new CRC32();

		if((aUrl != null) && !aUrl.startsWith("/"))
		{
		    aUrl = "/" + aUrl;
		}

		try 
		{
			InputStream inStream = getClass().getResourceAsStream(aUrl);
			if(inStream == null)
			{
			    aUrl = aUrl.toLowerCase();
				inStream = getClass().getResourceAsStream(aUrl);
				if(inStream == null)
				{
	                aUrl = aUrl.toUpperCase();
					inStream = getClass().getResourceAsStream(aUrl);
				}
			}
			CheckedInputStream cis = new CheckedInputStream(inStream, check);

			int data;
			// Reading byte by byte to the end only feeds every byte through the checksum; the data
			// itself is discarded.
			do 
			{
				data = cis.read();
			} 
			while (data >= 0);
			cis.close();
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		} 
		return (check.getValue());
	}

	/**
	 * Advances calibration by one step; aPoint is the clicked pixel and is not read when starting
	 * from DONE.
	 */
	private void _calibrate(final Point aPoint)
	{
		if (_image != null)
		{
			Toolkit    toolkit = getToolkit();
			NumberFormat format = NumberFormat.getInstance();
			int          width = _image.getWidth(this);
			int         height = _image.getHeight(this);
			// Each corner box spans 9/20 of the image in each direction, leaving a central cross
			// one tenth wide and high that matches no box. For a 400x200 image offsetX is 180 and
			// offsetY 90, so box 1 starts at x 220.
			int        offsetX = (width * 9) / 20;
			int        offsetY = (height * 9) / 20;
			format.setMinimumFractionDigits(4);
			format.setMaximumFractionDigits(4);
			switch (_state)
			{
				case DONE:
					// Boxes are numbered clockwise from top-left, so index (i+2)%4 is the
					// diagonally opposite corner.
					_boxes = new Rectangle[4];
					_boxes[0] = new Rectangle(0, 0, offsetX, offsetY);
					_boxes[1] = new Rectangle(width-offsetX, 0, offsetX, offsetY);
					_boxes[2] = new Rectangle(width-offsetX, height-offsetY, offsetX, offsetY);
					_boxes[3] = new Rectangle(0, height-offsetY, offsetX, offsetY);
					_state = COORD1;
					_pt2 = null;
					_pt1 = null;
					hideLabels();
					setCursor(Cursor.getPredefinedCursor(ARROW));
					String input;
					// Prompts until the input parses as a coordinate or the prompt returns null;
					// each parse failure shows an error and asks again.
					while ((input = Utility.promptValue(bundle.getString("KJRy001026"), msgBundle.getString("Map_MSG_CALIBRATE_INSTRUCTION_START"))) != null)
					{
						try
						{
							_lat1 = _getLatitude(input);
							_lon1 = _getLongitude(input);
							break;
						}
						catch (final IllegalArgumentException e)
						{
							Utility.showError(bundle.getString("KJRy001026"), msgBundle.getString("Map_MSG_INVALID_LATITUDE_LONGITUDE"));
						}
					}
	                // Set before the null check so that _cancel, which resets the state to DONE,
	                // overrides it on a dismissed prompt.
	                _state = POINT1;
					if (input == null)
					{
						_cancel(true);
					}
					requestFocus();
					break;
				case COORD1:
					toolkit.beep();
					break;
				case POINT1:
					// A click in box i keeps only the opposite box; replacing _boxes ends the loop
					// because its length drops to 1. A click in the central cross keeps all four
					// boxes and falls through to the beep.
					for (int i=0; i<_boxes.length; i++)
					{
						if (_boxes[i].contains(aPoint))
						{
							Rectangle temp = _boxes[(i+2)%4];
							_boxes = new Rectangle[1];
							_boxes[0] = temp;
						}
					}
					if (_boxes.length == 1)
					{
						_pt1 = aPoint;
						_state = COORD2;
						repaint(0);
						while ((input = Utility.promptValue(bundle.getString("KJRy001026"), msgBundle.getString("Map_MSG_CALIBRATE_INSTRUCTION_FINISH"))) != null)
						{
							try
							{
								_lat2 = _getLatitude(input);
								_lon2 = _getLongitude(input);
								break;
							}
							catch (final IllegalArgumentException e)
							{
								Utility.showError(bundle.getString("KJRy001026"), msgBundle.getString("Map_MSG_INVALID_LATITUDE_LONGITUDE"));
							}
						}
		                _state = POINT2;
						if (input == null)
						{
							_cancel(true);
						}
						requestFocus();
						break;
					}
					// FALLS THROUGH (i.e., continues with COORD2)
				case COORD2:
					toolkit.beep();
					break;
				case POINT2:
					// The second click must land inside the one remaining box; anywhere else falls
					// through to the beep.
					if (_boxes[0].contains(aPoint))
					{
						_pt2 = aPoint;
						_boxes = null;
						repaint(0);
						double north;
						double south;
						double east;
						double west;
						// Degrees per pixel come from the two points' differences, and the bounds
						// extrapolate from _pt1 to the image edges. For a 400x200 image with _pt1
						// (100,50) at 40/-100 and _pt2 (300,150) at 30/-80, both scales are 0.1,
						// giving north 45, south 25, east -90 and west -130.
						double x = Math.abs(_pt1.x-_pt2.x);
						double longitude = Math.abs(_lon1-_lon2) / x;
						double y = Math.abs(_pt1.y-_pt2.y);
						double latitude = Math.abs(_lat1-_lat2) / y;
						north = _pt1.y * latitude + _lat1;
						south = north - height * latitude;
						east  = _pt1.x * longitude + _lon1;
						west  = east - width * longitude;
						// Clamping keeps the derived bounds inside the valid latitude and
						// longitude ranges.
						if (north > MAX_LAT)
						{
							north = MAX_LAT;
						}
						if (south < MIN_LAT)
						{
							south = MIN_LAT;
						}
						if (east > MAX_LON)
						{
							east = MAX_LON;
						}
						if (west < MIN_LON)
						{
							west = MIN_LON;
						}
						if ((north > south) && (east > west))
						{
							String message = msgBundle.getString("Map_MSG_CONFIRM_CALIBRATION");
							if (!message.equals(""))
							{
								// Arguments are north, south, west and east, each with exactly
								// four decimals; a formatting failure leaves the unformatted
								// message.
								Object[] messageArguments = new Object[4];
								messageArguments[0] = format.format(north);
								messageArguments[1] = format.format(south);
								messageArguments[2] = format.format(west);
								messageArguments[3] = format.format(east);
								try
								{
									message = FixMessageFormat.format(message, messageArguments);
								}
								catch (final IllegalArgumentException e) { }
							}
							switch (Utility.confirmAction(bundle.getString("KJRy001026"), message, JOptionPane.YES_NO_OPTION))
							{
								case JOptionPane.YES_OPTION:
									_state = DONE;
									// The computed west and east go into _saveBounds' east and
									// west parameters in that order, so the stored _west is the
									// larger longitude, which isCalibrated and addLabel expect. In
									// the example above _east becomes -130 and _west -90.
									_saveBounds(_file, _crc, north, south, west, east);
									// Existing labels are dropped because their pixel positions
									// came from the old scale.
									removeLabels();
									break;
								default:
									break;
							}
						}
						else
						{
							Utility.showError(bundle.getString("KJRy001026"), msgBundle.getString("Map_MSG_ILLOGICAL_CALIBRATION_COORDINATES"));
						}
						// Runs whether the user accepted, declined or saw the error: it ends
						// calibration silently and shows labels again.
						_cancel(false);
						break;
					}
					// FALLS THROUGH (i.e., continues as SHOULD happen for default condition)
				default:
					toolkit.beep();
					break;
			}
		}
	}

	/**
	 * Ends any calibration step and clears its boxes and points; showMessage tells the user it was
	 * cancelled. Labels are shown again because starting calibration hid them.
	 */
	private void _cancel(final boolean showMessage)
	{
		if (showMessage)
		{
			Utility.showInfo(bundle.getString("KJRy001026"), msgBundle.getString("Map_MSG_CALIBRATION_CANCELLED"));
		}
		_state = DONE;
		_boxes = null;
		_pt2 = null;
		_pt1 = null;
		showLabels();
	}

	/**
	 * Prompts for a "lat/lon" or single-token location, stores its parts and repaints; dismissing
	 * the prompt leaves both parts at zero. Labels are hidden first and stay hidden.
	 */
	private void _jeaDrawDot(final Point aPoint) 
	{
		if (_image != null)
		{
			_jeaDotX = 0;
			_jeaDotY = 0;
			hideLabels();
			setCursor(Cursor.getPredefinedCursor(ARROW));
			String input;
			while ((input = Utility.promptValue("JEA draw dot", "Enter dot coordinates")) != null) 
			{
				try 
				{
					_jeaDotY = _getLatitude(input);
					_jeaDotX = _getLongitude(input);
					break;
				}
				catch (final IllegalArgumentException e) 
				{
					Utility.showError("JEA draw dot", msgBundle.getString("Map_MSG_INVALID_LATITUDE_LONGITUDE"));
				}
			}
			repaint(0);
		}
	}
	
	/**
	 * Fills a new polygon built from the template and moved so its origin, the arrow tip, sits at
	 * someMiddle, leaving anArrow in place for the next quarter point.
	 */
	private void _drawArrow(final Graphics aGraphics, final Polygon anArrow, final Point someMiddle)
	{
		Polygon arrow = new Polygon(anArrow.xpoints, anArrow.ypoints, anArrow.npoints);
		arrow.translate(someMiddle.x, someMiddle.y);
		aGraphics.fillPolygon(arrow);
	}

	/**
	 * Draws a line from aPt1 to aPt2 shifted one pixel sideways, plus three arrowheads at its
	 * quarter points pointing towards aPt2. Both points are shifted in place.
	 */
	private void _drawConnector(Graphics aGraphics, Point aPt1, Point aPt2)
	{
		Polygon arrow = new Polygon();
		int     l     = 0;
		int     rise  = aPt2.y - aPt1.y;
		int     run   = aPt2.x - aPt1.x;
		double  dX    = 0;
		double  dY    = 0;
		boolean up    = false;
		// The template has its tip at the origin and a base about 10 pixels back (12 times
		// sqrt(3)/2, truncated) and 12 pixels wide, roughly an equilateral triangle of side 12.
		arrow.addPoint(0,0);
		// Horizontal line: the template points towards negative x, and a rightward run sets up so
		// the flip below turns it to face aPt2.
		if (rise == 0)
		{
			dY = 1;
			dX = 0;
			arrow.addPoint((int)((Math.sqrt(3)/2) * 12),-6);
			arrow.addPoint((int)((Math.sqrt(3)/2) * 12),0);
			arrow.addPoint((int)((Math.sqrt(3)/2) * 12),6);
			if (run > 0)
			{
				up = true;
			}
		}
		else if (run == 0)
		{
			dY = 0;
			dX =  1;
			arrow.addPoint(-6,(int)((Math.sqrt(3)/2) * 12));
			arrow.addPoint(0,(int)((Math.sqrt(3)/2) * 12));
			arrow.addPoint(6,(int)((Math.sqrt(3)/2) * 12));
			if (rise > 0)
			{
				up = true;
			}
		}
		else
		{
			// Diagonal line: the base centre sits about 10 pixels back along the line's angle,
			// with the base corners 6 pixels either side along the perpendicular, whose slope is
			// -1/slope. For rise 40 and run 30 the angle is atan(4/3), putting the base centre
			// near (6.2, 8.3).
			double slope    = (double)rise / (double)run;
			double angle    = Math.atan(Math.abs(slope));
			double tipX     = ((Math.sqrt(3)/2) * 12) * Math.cos(angle);
			double tipY     = ((Math.sqrt(3)/2) * 12) * Math.sin(angle);
			double angle90  = -1 * (1 / slope);
			double angle90T = Math.atan(Math.abs(angle90));
			double baseX    = (6 * Math.cos(angle90T));
			double baseY    = (6 * Math.sin(angle90T));
			dX = OFFSET * Math.cos(angle90T);
			dY = OFFSET * Math.sin(angle90T);
			if (slope > 0)
			{
				arrow.addPoint((int)(tipX - baseX), (int)(tipY + baseY));
				arrow.addPoint((int)tipX,(int)tipY);
				arrow.addPoint((int)(tipX + baseX), (int)(tipY - baseY));
			}
			else
			{
				arrow.addPoint((int)(tipX + baseX), (int)(-tipY + baseY));
				arrow.addPoint((int)tipX,(int)-tipY);
				arrow.addPoint((int)(tipX - baseX), (int)(-tipY - baseY));					
			}
			if (run > 0)
		    	{
		        up = true;
		    	}
		}
		// Signs for the sideways shift: a horizontal left-to-right line moves up one pixel and a
		// right-to-left one moves down, so connectors drawn both ways between the same two points
		// do not overlap.
		if (run >= 0)
		{
			dY = (-dY);
		}
		if (rise <= 0)
		{
			dX = (-dX);
		}
		// Compound assignment casts back to int, so fractional diagonal shifts truncate toward
		// zero: x 10 with shift -0.6 gives 9, with +0.6 stays 10.
		aPt1.x += dX;
		aPt1.y += dY;
		aPt2.x += dX;
		aPt2.y += dY;
		aGraphics.drawLine(aPt1.x,aPt1.y,aPt2.x,aPt2.y);
		// Negating every vertex rotates the template 180 degrees about its tip.
		if (up)
		{
			for(int i=0; i<arrow.npoints; i++)
			{
				arrow.xpoints[i] = (-arrow.xpoints[i]);
				arrow.ypoints[i] = (-arrow.ypoints[i]);
			}
		}
		// Arrowheads sit at one, two and three quarters of run and rise using integer division;
		// with run 100 and rise -40 the tips land at offsets (25,-10), (50,-20) and (75,-30).
		for(int i=1; i<4; i++)
		{
			int dx = i * (run / 4);
			int dy = i * (rise / 4);
			_drawArrow(aGraphics, arrow, new Point(aPt1.x + dx, aPt1.y + dy));
		}
	}
	
	/**
	 * Returns the first part of a "lat/lon" location. A single token without a slash is looked up
	 * in the zip-code database, after waiting for it to load, and its value is parsed instead.
	 * Anything not yielding exactly two tokens, a non-numeric part or a latitude outside -90..90
	 * throws IllegalArgumentException; a null location returns 0. "40.5/-100.25" yields 40.5.
	 */
	private double _getLatitude(final String location) throws IllegalArgumentException
	{
        double result = 0;

		if (location != null)
		{
		    String    value;
		    StringTokenizer tokenizer = new StringTokenizer(location, "/");
		    if (tokenizer.countTokens() == 1)
		    {
	            _zipcodes.waitForLoading();
		        if ((value = _zipcodes.getProperty(location)) != null)
		        {
		            tokenizer = new StringTokenizer(value, "/");
		        }
		    }
	    	if (tokenizer.countTokens() != 2)
	    	{
                throw new IllegalArgumentException("Invalid location in Map._getLatitude(): location=" + location);
	    	}
		    try
		    {
		        Double a = new Double(tokenizer.nextToken());
			    if ((a.doubleValue() < MIN_LAT) || (a.doubleValue() > MAX_LAT))
			    {
	                throw new IllegalArgumentException("Invalid location in Map._getLatitude(): location=" + location);
			    }
		    	result = a.doubleValue();
	    	}
	    	catch (final NumberFormatException nfe) 
	    	{
	            throw new IllegalArgumentException("Invalid location in Map._getLatitude(): location=" + location);
	    	}
	    }
		return(result);
	}
	
	/**
	 * Same parsing as _getLatitude, but skips the first token and checks the second against
	 * -180..180; "40.5/-100.25" yields -100.25.
	 */
	private double _getLongitude(final String location) throws IllegalArgumentException
	{
        double result = 0;

		if (location != null)
		{
		    String    value;
		    StringTokenizer tokenizer = new StringTokenizer(location, "/");
		    if (tokenizer.countTokens() == 1)
		    {
	            _zipcodes.waitForLoading();
		        if ((value = _zipcodes.getProperty(location)) != null)
		        {
		            tokenizer = new StringTokenizer(value, "/");
		        }
		    }
	    	if (tokenizer.countTokens() != 2)
	    	{
                throw new IllegalArgumentException("Invalid location in Map._getLongitude(): location=" + location);
	    	}
	    	tokenizer.nextToken();
		    try
		    {
		        Double a = new Double(tokenizer.nextToken());
			    if ((a.doubleValue() < MIN_LON) || (a.doubleValue() > MAX_LON))
			    {
	                throw new IllegalArgumentException("Invalid location in Map._getLongitude(): location=" + location);
			    }
		    	result = a.doubleValue();
	    	}
	    	catch (final NumberFormatException nfe) 
	    	{
	            throw new IllegalArgumentException("Invalid location in Map._getLongitude(): location=" + location);
	    	}
		}
		return(result);
	}

	/**
	 * Resolves an image name to a file path. A name that loads directly from the resources path is
	 * returned unchanged and leaves _imageAliasKey null. Otherwise the name, with spaces turned
	 * into underscores and colons into dots, is looked up as an alias key, and if absent the user
	 * may pick a file for it. Returns the mapped path, or the name itself when nothing was mapped.
	 */
	private String _loadAlias(final String alias)
	{
	    String result = alias;
		String name   = null;

		if (alias != null)
		{
			try 
			{
				String a = _resourcesPath + alias;
				// Assigns _image as a side effect; setImage overwrites it when loading the
				// resolved path.
				if ((_image = _imageloader.getImage(a)) == null)
				{
					name = alias.replace(' ', '_');
					name = name.replace(':', '.');
					String aliasValue;
					if ((aliasValue = _aliases.getProperty(name)) != null)
					{
				        result = aliasValue;
					}
					else
					{
						String message = msgBundle.getString("Map_MSG_ALIAS_NOT_DEFINED");
						if (!result.equals(""))
						{
							Object[] messageArguments = new Object[1];
							messageArguments[0] = alias;
							try
							{
								message = FixMessageFormat.format(message, messageArguments);
							}
							catch(final IllegalArgumentException e)  { }
						}
						switch (Utility.confirmAction(bundle.getString("KJRy001027"), message, JOptionPane.YES_NO_OPTION))
						{
							case JOptionPane.YES_OPTION:
								if ((aliasValue = _associateImage(name)) != null)
								{
							        result = aliasValue;
								}
								break;
							default:
								break;
						}
					}
				}
			}
			catch (final java.lang.Exception e) 
			{
				e.printStackTrace();
			}
		}
		// Set even when lookup failed, so isImageAlias reports whether the last name went through
		// the alias table.
		_imageAliasKey = name;
		return(result);
	}
	
	/**
	 * Applies bounds stored for filename if the entry's checksum equals _crc and its values pass
	 * the same north>south, west>east test as isCalibrated; returns whether they were applied. The
	 * key turns spaces, backslashes, slashes and colons into underscores and upper-cases the
	 * result, so "maps/default.gif" becomes "MAPS_DEFAULT.GIF". A malformed or short entry is
	 * deleted and the database persisted.
	 */
	private boolean _loadBounds(final String filename)
	{
		boolean result = false;
		String  key = filename.replace(' ', '_').replace('\\', '_').replace('/', '_').replace(':', '_').toUpperCase();
        String  value;
        _bounds.waitForLoading();
		if ((value = _bounds.getProperty(key)) != null)
		{
			try
			{
		        StringTokenizer tokenizer = new StringTokenizer(value, DELIMITER);
			    Long temp = new Long(tokenizer.nextToken());
			    if (_crc == temp.longValue())
			    {
			        double north = new Double(tokenizer.nextToken()).doubleValue();
			        double south = new Double(tokenizer.nextToken()).doubleValue();
			        double east  = new Double(tokenizer.nextToken()).doubleValue();
			        double west  = new Double(tokenizer.nextToken()).doubleValue();
					if (((north - south) > 0.0) && ((west - east) > 0.0))
					{
						// The scale uses the preferred size, which setImage has just set to the
						// image size.
						Dimension d = getPreferredSize();
						_north = north;
						_south = south;
						_east = east;
						_west = west;
						_x = Math.abs (d.width / (_west - _east));
						_y = Math.abs (d.height / (_north - _south));
						result = true;
					}
			    }
			 }
		     catch (final NumberFormatException nfe) 
		     {
				 _bounds.remove(key);
				 _bounds.update();
		     }
		     catch (final NoSuchElementException nsee) 
		     {
				 _bounds.remove(key);
				 _bounds.update();
		     }
		}
		return(result);
	}
	
	/**
	 * Stores bounds in the fields, recomputes the pixel scale and persists
	 * "crc;north;south;east;west" with four decimals under the same key form as _loadBounds.
	 * Bounds failing the north>south, west>east test change nothing.
	 */
	private void _saveBounds(final String filename, final long crc, final double north, final double south, final double east, final double west)
	{
		if (((north - south) > 0.0) && ((west - east) > 0.0))
		{
			Dimension d = getPreferredSize();
	        NumberFormat format = NumberFormat.getInstance();
			String  key = filename.replace(' ', '_').replace('\\', '_').replace('/', '_').replace(':', '_').toUpperCase();
			format.setMinimumFractionDigits(4);
			format.setMaximumFractionDigits(4);
			_north = north;
			_south = south;
			_east = east;
			_west = west;
			_x = Math.abs (d.width / (_west - _east));
			_y = Math.abs (d.height / (_north - _south));
			StringBuffer value = new StringBuffer();
			value.append(crc);
			value.append(DELIMITER);
			value.append(format.format(_north));
			value.append(DELIMITER);
			value.append(format.format(_south));
			value.append(DELIMITER);
			value.append(format.format(_east));
			value.append(DELIMITER);
			value.append(format.format(_west));
			_bounds.put(key, value.toString());
			_bounds.update();
		}
	}
	
    /**
     * Only the calibration button is routed here; it starts calibration.
     */
    public void actionPerformed(final ActionEvent e)
    {
        if (e.getSource() == _calibrate)
        {
            calibrate();
        }
    }

	/**
	 * Loads the icon image through Utility.getImage and delegates to the Icon overload.
	 */
	public MultiLabel addLabel(String  text, String tip1, String imagePath, final String location, final Object userObject)
	{
	    Image image = Utility.getImage(this, imagePath, true);
		return(addLabel(text, tip1, new ImageIcon(image), location, userObject));
	}
	
	/**
	 * Parses a "lat/lon" or zip-code location, which may throw IllegalArgumentException; a null
	 * location adds nothing and returns null.
	 */
	public MultiLabel addLabel(String text, final String tip1, final Icon icon, final String location, final Object userObject)
	{
	    MultiLabel result = null;
	    if (location != null)
		{
			result = addLabel(text, tip1, icon, _getLatitude(location), _getLongitude(location), userObject);
		}
		return(result);
	}
	
	public MultiLabel addLabel(final String text, final String tip1, final String imagePath, final double latitude, final double longitude, final Object userObject)
	{
	    Image image = Utility.getImage(this, imagePath, true);
		return(addLabel(text, tip1, new ImageIcon(image), latitude, longitude, userObject));
	}
	
	/**
	 * Creates and places a label only when the map is calibrated and labels are not hidden;
	 * otherwise returns null.
	 */
	public MultiLabel addLabel(final String text, String tip1, final Icon icon, final double latitude, final double longitude, final Object userObject) throws IllegalArgumentException
	{
	    MultiLabel result = null;
		if (isCalibrated() && !isHiding())
		{
			// Negated comparisons reject a NaN coordinate as well.
			if (!(latitude >= MIN_LAT) || !(latitude <= MAX_LAT) ||
				!(longitude >= MIN_LON) || !(longitude <= MAX_LON))
			{
		        throw new IllegalArgumentException("Invalid Latitude and/or Longitude in Map._getPoint: lat=" + latitude + ", lon=" + longitude);
			}
			// Offsets are measured from _west and _north and scaled by pixels per degree. With
			// _west -90, _north 45 and both scales 10, latitude 40 and longitude -100 give
			// (100,50).
			double x = _west - longitude;
			double y = _north - latitude;
            Point  p = new Point((int)(x*_x), (int)(y*_y));
            result = new MultiLabel(text, icon, SwingConstants.CENTER, userObject);
            result.setBorder(BorderFactory.createLineBorder(Colors.chartGrid()));
            result.setBackground(Colors.chartBackground());
            result.setForeground(Colors.chartText());
            result.setFont(_font);
            result.setOpaque(false);
            result.setOpaqueText(true);
            result.setIconTextGap(0);
            result.setHorizontalTextPosition(SwingConstants.CENTER);
            result.setVerticalTextPosition(SwingConstants.BOTTOM);
			if ((tip1 != null) && (tip1.length() > 0))
			{
			    result.setToolTipText(tip1);
			}
            // The map listens on each label so clicks reach MapListeners and ctrl-presses can hide
            // the labels.
            result.addMouseListener(this);
            result.addMouseMotionListener(this);
			Dimension d = result.getPreferredSize();
			// Centres the label on the computed point.
			p.translate(-(d.width / 2), -(d.height / 2));
            result.setBounds(p.x, p.y, d.width, d.height);
			// Index 0 puts the newest label first among the children; paint connects children from
			// last to first, so connectors follow the order labels were added.
			add(result, 0);
			repaint(0);
        }
		return(result);
	}
	
	/**
	 * Ignores null and already registered listeners, so each is notified once per event.
	 */
	public void addMapListener(final MapListener aListener)
	{
		if ((aListener != null) && !_listeners.contains(aListener))
		{
			_listeners.addElement(aListener);
		}
	}
	
	/**
	 * Lets the user pick a new file for the current alias key, then reloads the image through that
	 * key.
	 */
	public void associateImage()
	{
		_associateImage(_imageAliasKey);
		setImage(_imageAliasKey);
	}
	
	/**
	 * Maps the current alias key straight to the given path, persists it and reloads the image
	 * through the key.
	 */
	public void associateImage(final String alias)
	{
		_aliases.put(_imageAliasKey, alias);
		_aliases.update();
		setImage(_imageAliasKey);
	}
	
	/**
	 * Starts calibration unless one is running; the null point is not read by the DONE step.
	 */
	public void calibrate()
	{
		if (!isCalibrating())
		{
			_calibrate(null);
		}
	}
	
	/**
	 * Acts only on a calibrated map.
	 */
	public void jeaDrawDot()
	{
		if (isCalibrated())
		{
			_jeaDrawDot(null);			
		}
	}
	
	/**
	 * Notifies listeners in registration order; an exception from one is logged and printed and
	 * does not stop the rest.
	 */
	protected void fireMapClicked(final MapEvent aMapEvent)
	{
		Enumeration e = _listeners.elements();
		while (e.hasMoreElements()) 
		{
			MapListener listener = (MapListener)e.nextElement();
			try 
			{
			    listener.mapClicked(aMapEvent);
			} 
			catch(final Exception exception) 
			{
				Class klass = getClass();
				Utility.log(exception.toString() + " exception caught in " + klass.getName() + ".fireMapClicked");
				exception.printStackTrace();
			}
		}
	}
	
	/**
	 * Same delivery rules as fireMapClicked, for zoom changes.
	 */
	protected void fireMapZoomed(final MapEvent aMapEvent)
	{
		Enumeration e = _listeners.elements();
		while (e.hasMoreElements()) 
		{
			MapListener listener = (MapListener)e.nextElement();
			try 
			{
			    listener.mapZoomed(aMapEvent);
			} 
			catch(final Exception exception) 
			{
				Class klass = getClass();
				Utility.log(exception.toString() + " exception caught in " + klass.getName() + ".fireMapZoomed");
				exception.printStackTrace();
			}
		}
	}
	
	public double getEast()
	{
		return (_east);
	}
	
	public Image getImage()
	{
		return(_image);
	}
	
	public String getImageFileName()
	{
		return(_file);
	}
	
	public double getNorth()
	{
		return (_north);
	}
	
	public double getSouth()
	{
		return (_south);
	}
		
	public double getWest()
	{
		return (_west);
	}

	public double getZoom()
	{
		return(_zoom);
	}
	
	/**
	 * Hides every child and marks the map as hiding; taking focus lets Escape reach keyPressed to
	 * show them again.
	 */
	public void hideLabels()
	{
		Component[] components = getComponents();
		for (int i=0; i<components.length; i++)
		{
			components[i].setVisible(false);
		}
		_hiding = true;
		setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
		requestFocus();
		repaint(0);
	}
	
	/**
	 * All bounds zero, as after setImage, counts as uncalibrated.
	 */
	public boolean isCalibrated()
	{
		return((_north - _south > 0.0) && (_west - _east > 0.0));
	}
	
	public boolean isCalibrating()
	{
		return(_state != DONE);
	}
	
	public boolean isHiding()
	{
		return(_hiding);
	}
	
	public boolean isImageAlias()
	{
		return(_imageAliasKey != null);
	}
	
	public boolean isLines()
	{
		return(_lines);
	}

	/**
	 * Escape cancels a running calibration with a message, otherwise shows any hidden labels.
	 */
	public void keyPressed(final KeyEvent aKeyEvent)
	{
		switch (aKeyEvent.getKeyCode())
		{
			case KeyEvent.VK_ESCAPE:
				if (isCalibrating())
				{
					_cancel(true);
				}
				else
				{
					showLabels();
				}
				break;
		}
	}
	
	public void keyReleased(final KeyEvent aKeyEvent)
	{
	}

	public void keyTyped(final KeyEvent aKeyEvent)
	{
	}

	/**
	 * Ctrl-clicks are ignored. A click on the panel itself only matters during calibration; a
	 * click on one of its direct children is reported to MapListeners.
	 */
	public void mouseClicked(final MouseEvent aMouseEvent)
	{
		if (!aMouseEvent.isControlDown())
		{
			Component component = aMouseEvent.getComponent();
			if (component instanceof Map)
			{
				if (isCalibrating())
				{
					_calibrate(new Point(aMouseEvent.getX(), aMouseEvent.getY()));
				}
			}
			else
			{
				Container parent;
				if (((parent = component.getParent()) != null) && (parent == this))
				{
					fireMapClicked(new MapEvent(this, component, aMouseEvent));
				}
			}
		}
	}
	
	public void mouseDragged(final MouseEvent aMouseEvent)
	{
	}

	public void mouseEntered(final MouseEvent aMouseEvent)
	{
	}

	public void mouseExited(final MouseEvent aMouseEvent)
	{
	}

	public void mouseMoved(final MouseEvent aMouseEvent)
	{
	}

	/**
	 * A ctrl-press on a label hides all labels so the map beneath can be seen, except during
	 * calibration.
	 */
	public void mousePressed(final MouseEvent aMouseEvent)
	{
	    Container parent;
		if (aMouseEvent.isControlDown() && ((parent = aMouseEvent.getComponent().getParent()) != null) && (parent == this) && !isCalibrating())
		{
			hideLabels();
		}
	}
	
	/**
	 * Releasing over a child of this map while hiding brings the labels back.
	 */
	public void mouseReleased(final MouseEvent aMouseEvent)
	{
	    Container parent;
		if (((parent = aMouseEvent.getComponent().getParent()) != null) && (parent == this) && !isCalibrating() && isHiding())
		{
			showLabels();
		}
	}
	
	/**
	 * Paints background and image itself and calls paintChildren only in the calibrated and
	 * uncalibrated branches, so no child is drawn during calibration.
	 */
	public void paint(final Graphics aGraphics)
	{
        Dimension paintArea = new Dimension(getVisibleRect().width, getVisibleRect().height);
		int width  = paintArea.width;
		int height = paintArea.height;
		aGraphics.setColor(getBackground());
		aGraphics.fillRect(0, 0, paintArea.width, paintArea.height);
		aGraphics.setColor(Color.red);
		if (_image != null)
		{
			// Width and height switch to the image size, used below to centre the calibration
			// button.
			width  = _image.getWidth(this);
			height = _image.getHeight(this);
			aGraphics.drawImage(_image, 0, 0, this);
			if (isCalibrating())
			{
				if (_pt1 != null)
				{
					aGraphics.fillOval(_pt1.x - 5, _pt1.y - 5, 10, 10);
				}
				if (_pt2 != null)
				{
					aGraphics.fillOval(_pt2.x - 5, _pt2.y - 5, 10, 10);
				}
				if (_boxes != null)
				{
					for (int i=0; i<_boxes.length; i++)
					{
						Rectangle rect = _boxes[i];
						int        xPt = rect.x;
						int        yPt = rect.y;
						int  rectWidth = rect.width;
						int rectHeight = rect.height;
						// Two nested outlines, the second one pixel inside and two pixels smaller,
						// make each box two pixels thick.
						aGraphics.drawRect(xPt++,yPt++,rectWidth--,rectHeight--);
						aGraphics.drawRect(xPt,yPt,--rectWidth,--rectHeight);
					}
				}
				aGraphics.setPaintMode();
			}
			else if (isCalibrated())
			{
				// The button goes away on the first paint after bounds exist.
				if (_calibrate != null)
				{
					_calibrate.removeActionListener(this);
					remove(_calibrate);
					_calibrate = null;
				}
				if (_lines)
				{
					Component[] components = getComponents();
					// Walks children from last to first, connecting each to the one before it and
					// then dotting its centre; for every child but the first, that centre was
					// already shifted by _drawConnector.
					for (int i=components.length-1; i>=0; i--)
					{
						Component component = components[i];
						Point       pt1 = component.getLocation();
						Dimension dim1 = component.getSize();
						pt1.translate(dim1.width / 2, dim1.height / 2);
						if (i > 0)
						{
							Component anotherComponent = components[i-1];
							Point       pt2 =  anotherComponent.getLocation();
							Dimension dim2 =  anotherComponent.getSize();
							pt2.translate(dim2.width / 2, dim2.height / 2);
							_drawConnector(aGraphics, pt1, pt2);
						}
						aGraphics.fillOval(pt1.x - 5, pt1.y - 5, 10, 10);
					}
					aGraphics.setPaintMode();
				}
				// Children paint after the lines so labels sit on top of them.
				paintChildren(aGraphics);
			}
			else
			{
			    // Centres the button over the smaller of image and visible area, sized to the text
			    // width plus two line heights by two line heights. With a 300x150 visible area
			    // over a larger image, text width 200 and line height 30, the button is 260x60 at
			    // (20,45).
			    Rectangle rect = new Rectangle(width, height);
			    Font font = new Font("SansSerif", Font.BOLD | Font.ITALIC, 24);
			    // Created once and kept until calibration succeeds.
			    if (_calibrate == null)
			    {
			    	_calibrate = new JButton(NOTICE);
					_calibrate.setFont(font);
					_calibrate.setForeground(Color.red);
					_calibrate.setOpaque(true);
					_calibrate.setVisible(true);
					add(_calibrate);
		            _calibrate.addActionListener(this);
			    }
			    if (rect.width > paintArea.width)
			    {
			    	rect.width = paintArea.width;
			    }
			    if (rect.height > paintArea.height)
			    {
			    	rect.height = paintArea.height;
			    }
				aGraphics.setFont(font);
				FontMetrics fontMetrics = aGraphics.getFontMetrics();
				int stringWidth  = fontMetrics.stringWidth(NOTICE);
				int stringHeight = fontMetrics.getHeight();
				rect.x = Math.max((rect.width - (stringWidth + stringHeight * 2)) / 2, 0);
				rect.y = Math.max((rect.height - (stringHeight * 2)) / 2, 0);
				rect.width = (stringWidth + stringHeight * 2);
				rect.height =  (stringHeight * 2);
				_calibrate.setBounds(rect);
				paintChildren(aGraphics);
			}
		}
	}
	
	public void removeLabel(final JLabel label)
	{
		if (label != null)
		{
			remove(label);
			repaint(0);
		}	
	}
	
	/**
	 * Removes every child, not only labels, and clears the hiding flag.
	 */
	public void removeLabels()
	{
		removeAll();
		_hiding = false;
		repaint(0);
	}
	
	public void setLines(final boolean lines)
	{
		_lines = lines;
		repaint(0);
	}
	
	public void removeMapListener(final MapListener aListener)
	{
		_listeners.removeElement(aListener);
	}
	
	/**
	 * Resolves the name through _loadAlias, resets to uncalibrated, loads the image, fixes the
	 * panel size to it, checksums the resource and then tries stored bounds. The size must be set
	 * before _loadBounds, which derives the scale from it. All labels are removed at the end.
	 */
	public void setImage(final String imageFileName)
	{
		_file = _loadAlias(imageFileName);
		_west = _east = _south = _north = 0.0;
		_y = _x = 1.0;
		// If the resolved file cannot load, the default map replaces it and _file is changed to
		// match, so checksum and bounds lookup use the default's name; if that also fails _image
		// stays null and the map stays uncalibrated.
		if ((_image = _imageloader.getImage(_resourcesPath + _file)) == null)
		{
			_image = _imageloader.getImage(_resourcesPath + DEFAULT_MAP);
			if (_image == null)
			{
			    Utility.log("ERROR: Map::setImage() - '" + DEFAULT_MAP + "' could not be loaded");
			}
			else
			{
				_file = DEFAULT_MAP;
			}
		}
		if (_image != null)
		{
		    Dimension d = getPreferredSize();
            _crc = _calculateCRC(_resourcesPath + _file);
            d.width = _image.getWidth(this);
            d.height = _image.getHeight(this);
            setMinimumSize(d);
            setPreferredSize(d);
            setMaximumSize(d);
			_loadBounds(_file);
		}
		removeLabels();
	}
	
	public void showLabels()
	{
		Component[] components = getComponents();
		for (int i=0; i<components.length; i++)
		{
			components[i].setVisible(true);
		}
		_hiding = false;
		setCursor(Cursor.getDefaultCursor());
		repaint(0);
	}
	
	/**
	 * Halves the zoom down to a floor of 0.25: 1 becomes 0.5, then 0.25, then stays.
	 */
	public double zoomIn()
	{
		if (_zoom > 0.25)
		{
			double zoom = _zoom / 2.0;
			if (zoom < 0.25)
			{
				zoom = 0.25;
			}
			zoomTo(zoom);
		}
		return(_zoom);
	}
	
	/**
	 * Doubles the zoom up to a ceiling of 5: 1, 2, 4, then 5.
	 */
	public double zoomOut()
	{
		if (_zoom < 5.0)
		{
			double zoom = _zoom * 2.0;
			if (zoom > 5.0)
			{
				zoom = 5.0;
			}
			zoomTo(zoom);
		}
		return(_zoom);
	}

	/**
	 * Stores the factor without range checks, repaints and tells listeners; painting in this class
	 * does not read _zoom.
	 */
	public double zoomTo(final double zoom)
	{
		double multiplier = _zoom - zoom;
		_zoom = zoom;
		repaint(0);
		fireMapZoomed(new MapEvent(this, _zoom));
		return(_zoom);
	}
}
