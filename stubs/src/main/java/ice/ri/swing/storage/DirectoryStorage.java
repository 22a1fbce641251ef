// Stand-in for ICEsoft ICEbrowser (served by no registry): the members CMWApplet's start calls.
package ice.ri.swing.storage;

import java.io.File;

/**
 * Storage in a directory.
 */
public class DirectoryStorage
{
    private File _directory;

    private DirectoryStorage(File directory)
    {
        _directory = directory;
    }

    /** The storage in the named directory under the user's home directory. */
    public static DirectoryStorage inHomeDir(String name)
    {
        return new DirectoryStorage(new File(System.getProperty("user.home"), name));
    }
}
