package candle.kjr.util;

import candle.kjr.resource.Bundle;
import candle.kjr.resources.KjrBundle;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Label;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.JOptionPane;

public class Utility
{
	static Unit unit = null;
	static 
	{
		unit = new candle.kjr.trace.Unit("Utility",
			"candle.kjr.util", "1.17");
	}

	private static final String copyright =
		"\nLicensed Materials - Property of Examplesoft\n" +
		"5724-C04\n" +
		"Copyright Examplesoft 2005 All Rights Reserved\n" +
		"US Government Users Restricted Rights - Use, duplication or\n" +
		"disclosure restricted by GSA ADP Schedule Contract with\n" +
		"Examplesoft.\n";

	public final static int UNSORTED = -1;

	//Final constants
	private final static String IMAGES = "images";

	//static values
	private static java.util.Stack _stack =
		new java.util.Stack();

	//The global flag used to turn beeps off
	private static boolean _beeps = true;

	public static Bundle bundle =
		KjrBundle.getBundle();

	public static ResourceBundle msgBundle =
		ResourceBundle.getBundle("candle.kjr.resources.KjrMessageBundle");

	public static void beep()
	{
		if (_beeps)
		{
			Toolkit.getDefaultToolkit().beep();
		}
	}

	/**
	 * Sets the global flag for all later beeps, not just this one. Every dialog calls beep(true),
	 * so showing a dialog re-enables beeps after setBeeps(false).
	 */
	public static void beep(boolean beepOn)
	{
		setBeeps(beepOn);

		beep();
	}

	/**
	 * Returns the raw JOptionPane result code.
	 */
	public static int confirmAction(String title, String msg, int confirmLevel)
	{
		int _rc;

		//Work objects
		Frame _popupParent = null;

		String _result = "?";

		try
		{
			// peek leaves the frame on the stack; only popFrame removes it. An empty stack gets a
			// new Frame as parent.
			_popupParent = (Frame) _stack.peek();
		}
		catch (java.util.EmptyStackException ex)
		{
			_popupParent = new Frame();
		}
		finally
		{
			// Runs in finally, so even when the top entry is not a Frame the dialog is shown with
			// a null parent before the ClassCastException propagates.
			beep(true);
			_rc = JOptionPane.showConfirmDialog(_popupParent, msg, title,
				confirmLevel);

		}

		switch (_rc)
		{
			case JOptionPane.CANCEL_OPTION :
				{
					_result = "Cancel";

					break;
				}
			case JOptionPane.CLOSED_OPTION :
				{
					_result = "Window Closed";

					break;
				}
			case JOptionPane.NO_OPTION :
				{
					_result = "No";

					break;
				}
			case JOptionPane.OK_OPTION :
				{
					_result =
						((confirmLevel == JOptionPane.OK_CANCEL_OPTION)
							? "OK" : "Yes");

					break;
				}
			default :
				{
					_result = String.valueOf(_rc);

					break;
				}
		}

		return _rc;
	} //end public static int confirmAction(String, String, int)

	/**
	 * Returns the entry's bytes, or null after showing an error dialog. Backslashes in the entry
	 * name become '/', as zip entry names use. Outside an application, the jar path is resolved
	 * against the applet's document base.
	 */
	public static byte[] fromJar(String jarFilePath, String jarEntry)
	{
		byte[] buf = null;

		jarEntry = getStandardFilename(jarEntry);

		try
		{
			ZipInputStream zin;
			if (AppletFrame.isApplication())
			{
				zin = new ZipInputStream(new FileInputStream(jarFilePath));
			}
			else
			{
				Applet applet = AppletFrame.getApplet();
				URL jarURL = new URL(applet.getDocumentBase(), jarFilePath);
				zin = new ZipInputStream(jarURL.openStream());
			}

			//Scan entries until the requested one has been read
			while (buf == null)
			{
				// If the entry is absent, getNextEntry returns null at the end of the archive and
				// getName throws. The generic handler below then reports the failure and returns
				// null.
				ZipEntry zip = zin.getNextEntry();
				if (jarEntry.equals(zip.getName()))
				{
					// The size is -1 when the entry header does not record it; the remaining entry
					// data is then read in one call and the copy loop is skipped.
					int len = (int) zip.getSize();

					// A matching entry of size zero leaves buf null, so scanning goes on past it
					// and ends in the not-found path.
					if (len > 0)
					{
						buf = new byte[len];
					}
					else if (len < 0)
					{
						buf = zin.readAllBytes();
					}
					if (buf != null)
					{
						int off = 0;
						while (len > 0)
						{
							int n = zin.read(buf, off, len);
							// On end of stream the remaining length is treated as read, which ends
							// the loop; any unfilled tail of buf stays zero.
							if (n < 0)
							{
								n = len;
							}
							off += n;
							len -= n;
						}
					}
				}

				zin.closeEntry();
			}

			zin.close();
		}
		catch (java.io.EOFException e)
		{
			String errMsgTxt = msgBundle.getString(
					"MSG_FILE_ENDED_PREMATURELY");
			// Only a non-empty message is formatted; if formatting fails, the unformatted text is
			// shown.
			if (!errMsgTxt.equals(""))
			{
				try
				{
					errMsgTxt = FixMessageFormat.format(errMsgTxt, new Object[]
					{
						jarEntry, jarFilePath
					});
				}
				catch (IllegalArgumentException e2)
				{
					//ignore
				}
			}
			showError(errMsgTxt);
			buf = null;
		}
		catch (Exception ex)
		{
			String errMsgTxt = msgBundle.getString(
					"MSG_FILE_COULD_NOT_BE_EXTRACTED");
			if (!errMsgTxt.equals(""))
			{
				try
				{
					errMsgTxt = FixMessageFormat.format(errMsgTxt, new Object[]
					{
						jarEntry, jarFilePath
					});
				}
				catch (IllegalArgumentException e2)
				{
					//ignore
				}
			}
			showError(errMsgTxt);
			buf = null;
		}

		return buf;
	}

	/**
	 * Package of the class as a path, e.g. candle.kjr.util.Utility gives candle/kjr/util. A class
	 * without a package returns its own name.
	 */
	public static String getClassBase(Class cls)
	{
		String base = null;

		if (cls != null)
		{
			int state = 0;
			String name = cls.getName();

			int i;
			if ((i = name.lastIndexOf('.')) >= 0)
			{
				name = name.substring(0, i);
			}

			base = name.replace('.', '/');
		}

		return base;
	}

	public static Image getClassImage(Class contextClass, String name)
	{
		return Utility.getClassImage(new Label(), contextClass, name);
	}

	public static Image getClassImage(Component c, Class contextClass, String name)
	{
		Image icon = null;

		if ((c != null) && (contextClass != null) && (name != null))
		{
			icon = getImage(c, getImageFile(contextClass, name), true);
		}

		return icon;
	}

	public static Image getClassImage(Component c, String subdir, String name)
	{
		Image icon = null;

		if ((c != null) && (subdir != null) && (name != null))
		{
			String filename = subdir + File.separator + name;
			icon = getImage(c, filename, true);
		}

		return icon;
	}

	/**
	* Get an image using a locator relative to the class of the specified
	* component.
	*/
	public static Image getClassImage(Component c, String name)
	{
		Image icon = null;

		if (c != null)
		{
			icon = getClassImage(c, c.getClass(), name);
		}

		return icon;
	}

	/**
	 * Application mode loads locator through the Toolkit; applet mode resolves it against the code
	 * base, giving null when no applet is set. An interrupted wait is ignored.
	 */
	public static Image getImage(Component c, String locator,
		boolean waitLoad)
	{
		Image icon = null;

		if ((c != null) && (locator != null))
		{
			// Toolkit when running as application; applet otherwise
			if (AppletFrame.isApplication())
			{
				icon = Toolkit.getDefaultToolkit().getImage(locator);
			}
			else
			{
				Applet applet;
				if ((applet = AppletFrame.getApplet()) != null)
				{
					try
					{
						URL url = new URL(applet.getCodeBase(), locator);
						icon = applet.getImage(url);
					}
					catch (MalformedURLException ex)
					{
						ex.printStackTrace();
					}
				}
			}

			if ((icon != null) && waitLoad)
			{
				MediaTracker tracker = new MediaTracker(c);
				tracker.addImage(icon, 0);

				try
				{
					tracker.waitForID(0);
				}
				catch (InterruptedException ex)
				{
				}
			}

			// A width of -1 means the image failed or is not yet known. Without waitLoad, an image
			// still loading can therefore also come back null.
			if ((icon != null) && (icon.getWidth(c) == -1))
			{
				icon = null;
			}
		}

		return icon;
	}

	public static String getImageBase(Class cls)
	{
		String base = null;

		if (cls != null)
		{
			// E.g. candle/kjr/util/images for a class in candle.kjr.util.
			base = getClassBase(cls) + "/" + IMAGES;
		}

		return base;
	}

	/**
	 * Gives just the image base when filename is null, and null when cls is null.
	 */
	public static String getImageFile(Class cls, String filename)
	{
		String file = getImageBase(cls);

		if ((file != null) && (filename != null))
		{
			file = file + "/" + filename;
		}

		return file;
	}

	public static Image getJarImage(Class contextClass, String subdir, String filename)
	{
		return Utility.getJarImage(new Label(), contextClass, subdir, filename);
	}

	public static Image getJarImage(String baseDir, String subdir,
		String filename)
	{
		return Utility.getJarImage(new Label(), baseDir, subdir, filename);
	}

	public static Image getJarImage(Component c, Class contextClass,
		String subdir, String filename)
	{
		Image icon = null;

		if ((c != null) && (contextClass != null) && (subdir != null) &&
			(filename != null))
		{
			String baseDir = getImageBase(contextClass);
			icon = getJarImage(c, baseDir, subdir, filename);
		}

		return icon;
	}

	/**
	 * filename is passed as the jar path, and baseDir/subdir as the entry name. If that yields
	 * nothing, baseDir plus the file separator plus subdir is loaded as a plain image, which gives
	 * null when c is null.
	 */
	public static Image getJarImage(Component c, String baseDir, String subdir, String filename)
	{
		Image icon = null;

		if ((c != null) && (baseDir != null) && (subdir != null) &&
			(filename != null))
		{
			byte[] data = fromJar(filename, (baseDir + '/' + subdir));

			if (data != null)
			{
				icon = Toolkit.getDefaultToolkit().createImage(data);

				if (icon != null)
				{
					MediaTracker tracker = new MediaTracker(c);
					tracker.addImage(icon, 0);

					try
					{
						tracker.waitForID(0);
					}
					catch (InterruptedException ex)
					{
					}
				}
			}
		}

		if (icon == null)
		{
			icon = getClassImage(c, baseDir, subdir);
		}

		return icon;
	}

	/**
	* Get an image from a jar using the class of the specified component.
	*/
	public static Image getJarImage(Component c, String baseDir, String filename)
	{
		Image icon = null;

		if (c != null)
		{
			icon = getJarImage(c, c.getClass(), baseDir, filename);
		}

		return icon;
	}

	/**
	* Return a relative path to a target file or folder from a source file or
	* folder.  Both may include path elements, e.g., "../jar".
	*/
	public static String getRelativePath(URL srcURL, String dstFilename)
	{
		return getRelativePath(Utility.getStandardFilename(srcURL),
			dstFilename);
	}

	/**
	* Return a relative path to a target file or folder from a source file (or
	* folder).  Both may include path elements, e.g., "../jar".
	*/
	public static String getRelativePath(String srcFilename,
		String dstFilename)
	{
		StringBuffer path = new StringBuffer();

		if ((srcFilename != null) && (dstFilename != null))
		{
			String parent = "../";
			String current = ".";
			String token;

			//Turn the source file into an absolute standard path
			File srcFile = new File(srcFilename.trim());
			srcFilename = Utility.getStandardFilename(srcFile);

			if (srcFile.isDirectory())
			{
				if (!srcFilename.endsWith("/"))
				{
					srcFilename += '/';
				}
				// The trailing "." token stands for the folder itself and is never counted as a
				// level to climb.
				srcFilename += current;
			}
			else
			{
				//Strip filename
				int i = srcFilename.lastIndexOf("/");
				if (i > 0)
				{
					token = srcFilename.substring(0, i);
					srcFilename = token + "/" + current;
				}
			}
			StringTokenizer srcStk = new StringTokenizer(srcFilename, "/");

			//Turn the destination file into an absolute standard path
			File dstFile = new File(dstFilename.trim());
			String dstPath = Utility.getStandardFilename(dstFile);
			// A directory destination ends in "." so the final token is dropped and the result
			// ends with '/'.
			if (dstFile.isDirectory())
			{
				if (!dstPath.endsWith("/"))
				{
					dstPath += '/';
				}
				dstPath += current;
			}
			StringTokenizer dstStk = new StringTokenizer(dstPath, "/");

			//If they do not start with the same drive...
			token = srcStk.nextToken();
			String token2 = dstStk.nextToken();
			if (!token.equalsIgnoreCase(token2))
			{
				//Just use the destination as given
				path.append(dstFilename.trim());
			}
			else
			{
				String t1, t2;
				String diverge = null;

				//Find the point of divergence
				while ((srcStk.countTokens() > 1) &&
					(dstStk.countTokens() > 1))
				{
					t1 = srcStk.nextToken();
					t2 = dstStk.nextToken();
					if (!t1.equalsIgnoreCase(t2))
					{
						// One level up for the diverging source folder; the loop below adds one
						// more for each remaining source folder before ".".
						path.append(parent);
						diverge = t2;
						break;
					}
				}

				//Add path up from the remaining source folders
				while ((srcStk.countTokens() > 1))
				{
					token = srcStk.nextToken();
					path.append(parent);
				}

				if (diverge != null)
				{
					path.append(diverge + '/');
				}

				//Add path down to the destination
				while (dstStk.hasMoreTokens())
				{
					token = dstStk.nextToken();
					if (dstStk.hasMoreTokens())
					{
						path.append(token + '/');
					}
					else
					{
						if (!token.equals(current))
						{
							path.append(token);
						}
						break;
					}
				}
			}
		}

		return path.toString();
	}

	/**
	* Replaces platform specific path seperators with '/'.
	*/
	public static String getStandardFilename(File file)
	{
		String path = "";

		if (file != null)
		{
			path = file.getAbsolutePath();
			path = path.replace('\\', '/');
		}

		return path;
	}

	/**
	* Replaces platform specific path seperators with '/'.
	*/
	public static String getStandardFilename(String path)
	{
		String result = "";

		if (path != null)
		{
			result = path.replace('\\', '/');
		}

		return result;
	}

	/**
	* Replaces platform specific path seperators with '/'.  This version knows
	* about localdrive file URLs.
	*/
	public static String getStandardFilename(URL file)
	{
		String path = "";

		if (file != null)
		{
			String protocol = file.getProtocol();
			path = file.getFile();

			//Strip off the leading slash and protocol stuff
			if (protocol.startsWith("file"))
			{
				path = path.replace('\\', '/').replace('|', ':');
				if (path.indexOf(':') > 0)
				{
					if (path.startsWith("/"))
					{
						path = path.substring(1);
					}
				}
			}
		}

		return path;
	}

	public static String getThreadId()
	{
		return Thread.currentThread().getName();
	}

	/**
	* Returns the global beep active flag.
	*
	* @return boolean flag indicating beeps are enabled
	*/
	public static boolean isBeeps()
	{
		return _beeps;
	}

	public static void log(String msg)
	{
		// A new formatter per call, since SimpleDateFormat is not thread-safe. Newlines are
		// flattened so each message stays on one log line.
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss.SSS ");
		formatter.setTimeZone(TimeZone.getDefault());
		String timeStamp = formatter.format(new Date());

		System.out.println(timeStamp + msg.replace('\n', ' '));
	}

	/**
	 * Returns null on an empty stack instead of throwing.
	 */
	public static Frame popFrame()
	{
		Frame popupParent = null;

		try
		{
			popupParent = (Frame) _stack.pop();
		}
		catch (java.util.EmptyStackException ex)
		{
		}

		return popupParent;
	}

	/**
	 * choices[0] is the initial selection, so choices must be non-empty. The result is null when
	 * the dialog is cancelled, and it is logged either way.
	 */
	public static String promptChoice(String title, String msg, String[] choices)
	{
		String _result;

		//Work objects
		Frame _popupParent = null;

		try
		{
			_popupParent = (Frame) _stack.peek();
		}
		catch (java.util.EmptyStackException ex)
		{
			_popupParent = new Frame();
		}
		finally
		{
			beep(true);
			_result = (String) JOptionPane.showInputDialog(_popupParent, msg,
					title, JOptionPane.QUESTION_MESSAGE, null, choices,
					choices[0]);

		}
		Utility.log("[" + title + "] " + msg + " (" + _result + ")");

		return _result;
	}

	public static String promptValue(String title, String msg)
	{
		String _result;

		//Work objects
		Frame _popupParent = null;

		try
		{
			_popupParent = (Frame) _stack.peek();
		}
		catch (java.util.EmptyStackException ex)
		{
			_popupParent = new Frame();
		}
		finally
		{
			beep(true);
			_result = JOptionPane.showInputDialog(_popupParent, msg,
					title, JOptionPane.QUESTION_MESSAGE);

		}
		Utility.log("[" + title + "] " + msg + " (" + _result + ")");

		return _result;
	}

	public static void pushFrame(Frame parent)
	{
		_stack.push(parent);
	}

	/**
	* Sets the global beep active flag.
	*/
	public static void setBeeps(boolean on)
	{
		_beeps = on;
	}

	/**
	* Show alert messages.
	*
	* @param msgTxt the message to show
	*/
	public static void showError(String msgTxt)
	{
		showError(Utility.bundle.getString("KJRy001029"), msgTxt);
	}

	/**
	* Show alert messages.
	*
	* @param title the dialog title
	* @param msg the message to show
	*/
	public static void showError(String title, String msg)
	{
		//Work objects
		Frame _popupParent = null;

		try
		{
			_popupParent = (Frame) _stack.peek();
		}
		catch (java.util.EmptyStackException ex)
		{
			_popupParent = new Frame();
		}
		finally
		{
			beep(true);
			JOptionPane.showMessageDialog(_popupParent, msg, title,
				JOptionPane.ERROR_MESSAGE);
		}
		Utility.log("[" + title + "] " + msg);
	}

	public static void showInfo(String message)
	{
		showInfo(Utility.bundle.getString("KJRy001030"), message);
	}

	public static void showInfo(String title, String msg)
	{
		//Work objects
		Frame _popupParent = null;

		try
		{
			_popupParent = (Frame) _stack.peek();
		}
		catch (java.util.EmptyStackException ex)
		{
			_popupParent = new Frame();
		}
		finally
		{
			beep(true);
			JOptionPane.showMessageDialog(_popupParent, msg, title,
				JOptionPane.INFORMATION_MESSAGE);

		}
		Utility.log("[" + title + "] " + msg);
	}

	public static void showWarning(String message)
	{
		showWarning(Utility.bundle.getString("KJRy001031"), message);
	}

	public static void showWarning(String title, String msg)
	{
		//Work objects
		Frame _popupParent = null;

		try
		{
			_popupParent = (Frame) _stack.peek();
		}
		catch (java.util.EmptyStackException ex)
		{
			_popupParent = new Frame();
		}
		finally
		{
			beep(true);
			JOptionPane.showMessageDialog(_popupParent, msg, title,
				JOptionPane.WARNING_MESSAGE);

		}
		Utility.log("[" + title + "] " + msg);
	}

	/**
	 * @param baseURL
	 * @param relURL
	 * @param referenceLocale
	 */
	public static String getLocalizedBaseURL(String baseURL, String relURL, Locale referenceLocale)
	{
		return getLocalizedBaseURL(baseURL, relURL, referenceLocale, false);
	}
	
	/**
	 * @param baseURL
	 * @param referenceLocale
	 * 
	 * Method to take a base URL for a set of html files and a locale, and fix up the base URL value 
	 * so that it refers to a directory which can be reached...
	 */
	public static String getLocalizedBaseURL(String baseURL, String relURL, Locale referenceLocale, boolean isAdviceDoc)
	{
		Function func = unit.entry(entryOf.Public, "getLocalizedBaseURL(String, String, locale, boolean)");
		
		if (func.isTracing(classOf.Detail))
		{
			func.print("base: " + baseURL + ", file: " + relURL);
			func.print("locale:  " + referenceLocale.toString());
			func.print("isAdvice:  " + isAdviceDoc);
		}
		
		String updatedBase = null;
		
		// The result is built from the base URL exactly as passed in
		String originalBaseURL = baseURL;
		
		// Ensure that the directory path to the base URL always terminates with a '/' character...
		baseURL = baseURL.replace('\\', '/');	// Force platform independence...
		boolean trailingSlash = false;
		
		// Checked on the normalized copy, so a base ending in a backslash counts as
		// slash-terminated while the result still keeps that backslash.
		if (baseURL.endsWith("/"))
			trailingSlash = true;
		else
			baseURL = baseURL + "/";

		// First, determine if the base locale is US English...
		boolean baseLocaleIsEnglishUS = false;
		// Any English locale, or an empty one, skips both localized probes and goes straight to
		// the base probe.
		if (referenceLocale.getLanguage().equals(Locale.ENGLISH.getLanguage()) ||
				referenceLocale.toString().trim().length() == 0)
			// If the language is english, or the locale is just English...(really an old locale ID)...		
			baseLocaleIsEnglishUS = true;
		
		if (func.isTracing(classOf.Detail))
			func.print("usEnglish = " + baseLocaleIsEnglishUS);
		
		if (baseLocaleIsEnglishUS == false)	// If not US English, then try to find localized content...
		{
			// First try the full locale as a directory name, e.g. en_US...
			try
			{
				URL testForLoc = new URL(baseURL + referenceLocale.toString() + '/' + relURL);
				
				if (func.isTracing(classOf.Detail))
					func.print("url = " + testForLoc.toString());
				
				HttpURLConnection test = null;
				// A non-HTTP URL such as file: fails this cast; the ClassCastException is caught,
				// so the probe counts as a miss.
				test = (HttpURLConnection)testForLoc.openConnection();
				
				// If the connection is good, then try to get the datasource
				if (test != null)
				{
					test.connect();
					int responseCode = test.getResponseCode();
					
					if (func.isTracing(classOf.Detail))
						func.print("Response code: " + responseCode);
					
					if (responseCode == HttpURLConnection.HTTP_OK)
					{
						// Now set updated base back to the orginally passed in baseURL
						// with an appended path for the locale...
						if (trailingSlash)
							updatedBase = originalBaseURL + referenceLocale.toString() + '/';
						else
							updatedBase = originalBaseURL + '/' + referenceLocale.toString();
					}

					test.disconnect();
				}	
			}
			catch (ClassCastException cce)
			{
				if (func.isTracing(classOf.Error))
					func.print(cce, true);
			}
			catch (MalformedURLException mue)
			{
				if (func.isTracing(classOf.Detail))
					func.print(mue, true);
			}		
			catch (IOException ioe)
			{
				if (func.isTracing(classOf.Detail))
					func.print("Unable to find localized resource: " + baseURL + referenceLocale.toString() + '/' + relURL);
			}
		}
		
				
		// If the updatedBase is till unset, then try the language only (locale with no country specified)...
		if (updatedBase == null && baseLocaleIsEnglishUS == false)
		{	
			try
			{
				URL testForLoc = new URL(baseURL + referenceLocale.getLanguage() + '/' + relURL);
				
				if (func.isTracing(classOf.Detail))
					func.print("url = " + testForLoc.toString());
				
				HttpURLConnection test = null;
				test = (HttpURLConnection)testForLoc.openConnection();
				
				// If the connection is good, then try to get the datasource
				if (test != null)
				{
					test.connect();
					
					if (func.isTracing(classOf.Detail))
						func.print("Response code: " + test.getResponseCode());
					
					if (test.getResponseCode() == HttpURLConnection.HTTP_OK)
					{
						// Now set updated base back to the orginally passed in baseURL
						// with an appended path for the locale...
						if (trailingSlash)
							updatedBase = originalBaseURL + referenceLocale.getLanguage() + '/';
						else
							updatedBase = originalBaseURL + '/' + referenceLocale.getLanguage();
					}

					test.disconnect();
				}	
			}
			catch (ClassCastException cce)
			{
				if (func.isTracing(classOf.Error))
					func.print(cce, true);
			}
			catch (MalformedURLException mue)
			{
				if (func.isTracing(classOf.Detail))
					func.print(mue, true);
			}		
			catch (IOException ioe)
			{
				if (func.isTracing(classOf.Detail))
					func.print("Unable to find localized resource: " + baseURL + referenceLocale.toString() + '/' + relURL);
			}
		}
		
		
		// If no locale specific directory exists, then check for the base ("en_US")
		if (updatedBase == null)
		{
			try 
			{
				URL testForBase = null;
				if (isAdviceDoc) //always use en_US  as advice doc base for lowest level matching.
					testForBase = new URL(baseURL + "en_US/" + relURL);
				else
					testForBase = new URL(baseURL + relURL);
				
				if (func.isTracing(classOf.Detail))
					func.print("url = " + testForBase.toString());
				
				HttpURLConnection test = (HttpURLConnection)testForBase.openConnection();
				if (test != null)
				{
					test.connect();
					if (func.isTracing(classOf.Detail))
						func.print("Response code: " + test.getResponseCode());
						
					if (test.getResponseCode() == HttpURLConnection.HTTP_OK)
					{
						if (isAdviceDoc) 
							updatedBase = originalBaseURL + "en_US/";
						else
							updatedBase = originalBaseURL;
					}
						
					test.disconnect();
				}
			}
			catch (ClassCastException cce)
			{
				if (func.isTracing(classOf.Error))
					func.print(cce, true);
			}
			catch (MalformedURLException mue)
			{
				if (func.isTracing(classOf.Detail))
					func.print(mue, true);
			}
			catch (IOException ioe)
			{
				if (func.isTracing(classOf.Detail))
					func.print("Unable to find resource: " + baseURL + relURL);
			}
		}
		
		if (func.isTracing(classOf.Detail))
			func.print("localizedBase = '" + updatedBase + "'");
		
		return (String)func.exitFunction(updatedBase);
	}
}
