package candle.fw.model;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.Sequence;

import java.util.Enumeration;

/**
 * Knows the user signed on to the portal server.
 */
public final class UserManager
{
	private static User _currentUser;

	private UserManager()
	{
	}

	/**
	 * @return the signed-on user; a user without name or permissions while
	 *   the server does not answer
	 */
	public static synchronized User getCurrentUser()
	{
		// Only a successful answer is cached; after a failure the next call asks the server again.
		if (_currentUser == null)
		{
			try
			{
				_currentUser = new User((PBased)RequestMgr.makeRequest("USER", 0, "", null));
			}
			catch (Exception e)
			{
				// This empty user is returned but never cached, so its isPermitted is always
				// false.
				return new User(new PropertySet());
			}
		}
		return _currentUser;
	}

	/**
	 * A user: id (-1020), name (-1022) and permissions granted (PERMISSION).
	 */
	public static final class User
	{
		private PBased _props;

		User(PBased props)
		{
			_props = props;
		}

		public String getName()
		{
			return (String)_props.getProperty("-1022");
		}

		public String getUserId()
		{
			return (String)_props.getProperty("-1020");
		}

		/**
		 * @param permission a permission such as KFW/POLICY/name/MODIFY
		 * @return true if a granted permission has the same parts, where a
		 *   granted part '*' matches any part
		 */
		public boolean isPermitted(String permission)
		{
			String[] asked = permission.split("/");
			// A user without a PERMISSION property is granted nothing.
			Sequence granted = (Sequence)_props.getProperty("PERMISSION", new Array());
			for (Enumeration e = granted.elements(); e.hasMoreElements(); )
			{
				String[] parts = ((String)e.nextElement()).split("/");
				int i = 0;
				// A granted '*' matches exactly one asked part, never the rest of the path.
				while (i < parts.length && i < asked.length && (parts[i].equals("*") || parts[i].equals(asked[i])))
					i++;
				if (i == parts.length && i == asked.length)
					return true;
			}
			return false;
		}
	}
}
