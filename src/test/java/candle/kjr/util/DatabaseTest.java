/*
 * Saves an alias through Database.update, then reads it back through a fresh instance made by each
 * of two constructors on the same file. Each instance finishes loading before it is used.
 */
package candle.kjr.util;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DatabaseTest
{
    @Test
    void savedValuesAreLoadedAgainByEitherConstructor(@TempDir Path dir)
    {
        String file = dir.resolve("aliases.kpl").toString();
        Database aliases = new Database(file, "Aliases", true);
        aliases.waitForLoading();
        aliases.put("Austin", "maps/texas.gif");
        aliases.update();

        Database reloaded = new Database(file, "Aliases");
        reloaded.waitForLoading();
        assertEquals("maps/texas.gif", reloaded.getProperty("Austin"));

        // The null first argument passes no properties, yet the value still comes from the file.
        Database noProperties = new Database(null, file, "Aliases", false);
        noProperties.waitForLoading();
        assertEquals("maps/texas.gif", noProperties.getProperty("Austin"));
    }
}
