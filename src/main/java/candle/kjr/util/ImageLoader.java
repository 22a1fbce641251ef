package candle.kjr.util;

import candle.kjr.JR_Utility;
import candle.kjr.resource.Bundle;
import candle.kjr.resource.ResourceLoaderPeer;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;

import javax.swing.ImageIcon;

/**
 * Loads images from class resources or from the resource base URL and caches them by name, so
 * repeated requests for the same name return the same BufferedImage.
 */
public class ImageLoader
	implements ResourceLoaderPeer 
{
	static Unit unit = null;

	// Create an object used during image loading.  This is static
	// to be shared across image loader instances.
	private static MediaTracker mediaTracker;

	// This hashtable holds the images, indexed by string key.
	private Hashtable imageCache;

	static final long serialVersionUID = 262144L;

	static 
	{
		unit = new Unit("ImageLoader", "candle.kjr.util", "1.3");
		// The tracker needs a component to be created; a bare Panel serves for every instance,
		// since the tracker is shared.
		mediaTracker = new MediaTracker(new Panel());
	}

  /**
   * ImageLoader
   *
   * This is the base constructor for this class.  It sets up the image cache so that images can be loaded
   * and reused.
   */
  public ImageLoader() 
	{
		imageCache = new Hashtable();
	}

  /**
   * The constructor allows you to specify the initial size of the Hashtable to hold the images.
   * @param int capacity is  an integer that specifies the capacity of the Hashtable.
   */
	public ImageLoader(int capacity)
	{
		imageCache = new Hashtable(capacity);
	}
	/**
   * The constructor allows you to specify both the initial capacity, and the load factor of the Hashtable.
   * @param int capacity is an integer that specifies the capacity of the Hashtable.
   * @param float loadfactor is a float that specifies the load factor of the Hashtable.
   */
	public ImageLoader(int capacity, float loadfactor)
	{
		imageCache = new Hashtable(capacity,loadfactor);
	}

  /**
   * getImage:
   *
   * Support getImage in the form: /<root>/<filename>
   */
	public Image getImage(String root, String filename) 
	{
		Function function = null;
		BufferedImage image = null;

		try
		{
			image = getImage("/" + root + "/" + filename);
		}
		catch (Exception e) 
		{
			if (function.isTracing(classOf.Error))
				function.print("Exception: " + e);
		}

		return image;
	}

	/**
	* This method returns an image found at the location passed in.
	* The image is looked up in the cache first, then as a class
	* resource (as given, in lower case and in upper case), and
	* finally relative to the resource base URL.
	* If the method can't load the image, this method returns null.
	*/
	public BufferedImage getImage(String name)
	{
		Function function = unit.entry(entryOf.Public,"getImage(String)");
		BufferedImage image = null;
		
		Toolkit toolkit = Toolkit.getDefaultToolkit();

		
		// make sure the name starts with a slash before
		// looking it up in the Hashtable
		if (name!=null && !name.startsWith("/"))
			name = "/"+name;

		image = (BufferedImage)imageCache.get(name);

		// if the image isn't already loaded...
		if (image==null) 
		{
			try
			{
				InputStream fin;

				// first check local file name
				fin = getClass().getResourceAsStream(name);

				// second - check resources at lower case
				if (fin==null)
				{
					// if the file doesn't exist, then check whether
					// the file name is all lower or upper case.
					String lowerName = name.toLowerCase();
					// The exact name is tried first; the lower and upper case forms are only tried
					// when it is not found, so mixed-case names on disk need an exact match.
					fin = getClass().getResourceAsStream(lowerName);

					// third - check resources at upper case
					if (fin==null) 
					{
						String upperName = name.toUpperCase();
						fin = getClass().getResourceAsStream(upperName);
					}
					
					// If the image can't be found as a class resource, try fetching
					// it relative to the resource base URL.
					if(fin == null)
					{
						try 
						{
							// The slash is dropped so the name resolves relative to the base URL's
							// path instead of from the host root.
							name = name.substring(1);
							// fourth - check resources relative to base URL
							URL absoluteURL = new URL(JR_Utility.getResourceBaseURL(), name);
							fin = absoluteURL.openStream();
						} 
						catch (MalformedURLException e) 
						{
							if(function.isTracing(classOf.Error))
								function.print("EXCEPTION During image load--->:"+e);
						}
						catch (Exception e) 
						{
							if(function.isTracing(classOf.Error))
								function.print("EXCEPTION During image load--->:"+e);
						}
					}
				}

				if (fin!=null)
				{
					image = getImageFromFile(fin, toolkit);
				}

				// if the image was loaded, add it to the internal cache
				if (image != null)
				{
					// The image is already fully drawn into a BufferedImage, so the wait is
					// bounded to at most 100 ms and does not block on slow loading.
					Thread.currentThread().yield();
					mediaTracker.addImage(image, 0);
					mediaTracker.waitForAll(100);

					// add image to the cache
					imageCache.put(name, image);
				}
			}
			catch (Exception e) 
			{
				// Any failure leaves image null, so the caller gets null and nothing is cached for
				// this name.
				function.print("EXCEPTION: '"+e.toString()+"', loading image id: "+name);
			}
		}
		return (BufferedImage)function.exitFunction(image);
	}

	/** 
	* Converts the image data read from a stream to a BufferedImage.
	* @param from - input stream to be converted
	* @param toolkit - toolkit obtained from the caller
	* @return BufferedImage containing the image, or null if it has no size
	* @throws IOException
	*/
	public BufferedImage getImageFromFile(InputStream from, Toolkit toolkit) throws IOException
	{
    Function function = unit.entry(entryOf.Public,"getImageFromFile(InputStream,Toolkit)");

		Image image = null;
		// The 1024-byte buffer is reused for every read and then replaced by the complete byte
		// array once the stream ends.
		byte[][] data = new byte[1][];
	    
		try
		{
			if (from == null) 
			{
				throw new NullPointerException("stream == null");
			}
			else 
			{
				BufferedInputStream bis = new BufferedInputStream(from);
				ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
				int iBytesRead;
				data[0] = new byte[1024];
				// read returns -1 at end of stream, which ends the loop; a 3000-byte stream is
				// copied as 1024 + 1024 + 952 bytes.
				while ((iBytesRead = bis.read(data[0])) > 0) 
				{
					baos.write(data[0], 0, iBytesRead);
				}
				bis.close();
				baos.flush();
				data[0] = baos.toByteArray();
			}
		}
    catch (IOException e) 
    {
      if (function.isTracing(classOf.Error)) 
      {
				function.print("EXCEPTION: Image load unsuccessful " + e.toString());
				function.print("EXCEPTION: image " + from);
      }
      throw e;	
    }
       
    if (data[0] == null) 
		{
      if (function.isTracing(classOf.Detail))
				function.print("WARNING: image "+from+" not found");
      throw new NullPointerException("image not found");
    }
    // An empty stream is reported as an unchecked NullPointerException, not an IOException, so
    // callers that only catch IOException will not see it.
    if (data[0].length == 0) 
		{
      if (function.isTracing(classOf.Detail))
				function.print("WARNING: image "+from+" is zero-length");
      throw new NullPointerException("image is zero-length");
    }

    image = null;
    image = toolkit.createImage(data[0]);
       
    // ImageIcon waits for the toolkit image to finish loading, so its width and height are known
    // here; bytes that cannot be decoded give a size of -1 and the method returns null.
    ImageIcon imageIcon = new ImageIcon(image);
    BufferedImage bufOut = null;
    // only build the buffer when the icon has a usable width and height
    if (imageIcon != null && (imageIcon.getIconWidth() > 0) && (imageIcon.getIconHeight() > 0)) 
    {
      // Create 32-bit image buffer
      bufOut = new BufferedImage(imageIcon.getIconWidth(), imageIcon.getIconHeight(), BufferedImage.TYPE_INT_ARGB);

      // Draw ImageIcon into image buffer
      Graphics2D g2 = bufOut.createGraphics();

      // Use AlphaComposite.Src rule to set transparent pixels
      g2.setComposite(AlphaComposite.Src);
      g2.drawImage(image, 0, 0, null);
      g2.dispose();
    }
    return (BufferedImage)function.exitFunction(bufOut);
	}

  /** 
  * Loads the named image relative to the resource base
  * of the requesting bundle.
  *
  * @param watch The bundle that is requesting the resource
  * loading.  When null, nothing is loaded.
  * @param name Name of the resource to be constructed
  * @param clazz type of the resource object that must be returned
  * @return The loaded image, or null if it could not be loaded.
  */
	  
	public Object load(Bundle watch, Object name, Class clazz) 
	{
		Image image = null;
		try
		{
			// NOTE: This resource only supports the loading
			// of icons and images.  Anything other than this
			// will result in a null return.
			if (watch!=null 
					&& clazz.isAssignableFrom(imageClass==null? imageClass=classForName("java.awt.Image"):imageClass)
					&& name instanceof String
				)
			{
				// get the watch point to determine the 
				// base resource path
				image = getImage(watch.getResourceBase(), (String)name);
			}
		}
		// ignore any and all exceptions and return null
		catch (Exception ex)
		{
		}
		return image;
	}
  
	// Class object for java.awt.Image, resolved on first use.
	static Class imageClass;
	static Class classForName(String className) 
	{
		Class clazz = null;
		try 
		{
			clazz = Class.forName(className);
		}
		catch (ClassNotFoundException ex) 
		{
			// This is an Error, not an Exception, so it is not swallowed by the catch in load.
			throw new NoClassDefFoundError(ex.getMessage());
		}
		return clazz;
	}
} //:- ImageLoader
