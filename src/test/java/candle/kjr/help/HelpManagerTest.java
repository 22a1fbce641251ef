/*
 * Checks how HelpManager turns help ids into URLs from a properties file under the resource base,
 * then how loadTopic hands the result to the installed HelpLoader. The test writes that file into
 * a temporary directory and points JR_Utility's resource base there, so the expected URLs are
 * built from that directory.
 */
package candle.kjr.help;

import static org.junit.jupiter.api.Assertions.*;

import candle.kjr.JR_Utility;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HelpManagerTest
{
    @Test
    void mapsTopicsToURLsAndHandsThemToTheLoader(@TempDir Path dir) throws Exception
    {
        // The file sits under candle/kqq/properties of the resource base. Each id is looked up as
        // <id>.page, with an optional <id>.anchor.
        Path props = Files.createDirectories(dir.resolve("candle/kqq/properties"));
        Files.writeString(props.resolve("help.properties"),
                "kqq.dialog.page=dialog.htm\nkqq.dialog.anchor=options\n"
                + "kqq.web.page=http://help.example.com/web.htm\n"
                + "kqq.file.page=file:/docs/file.htm\nkqq.file.anchor=top\n");
        JR_Utility.setResourceBaseURL(dir.toUri().toURL());
        // Relative pages resolve under candle/kqq/resources/help of the same base, with #anchor
        // appended.
        String base = dir.toUri().toURL() + "candle/kqq/resources/help";

        assertEquals(base + "/dialog.htm#options", HelpManager.idToURL("kqq.dialog"));
        // Pages that are already http or file URLs are kept as given, still with their anchor
        // added. An unknown id maps to null.
        assertEquals("http://help.example.com/web.htm", HelpManager.idToURL("kqq.web"));
        assertEquals("file:/docs/file.htm#top", HelpManager.idToURL("kqq.file"));
        assertNull(HelpManager.idToURL("kqq.unknown"));

        List<String> shown = new ArrayList<>();
        HelpManager.initialize(new HelpLoader()
        {
            public void loadTopic(String url, String summary)
            {
                shown.add(url + " " + summary);
            }

            public void loadTopic(String url, String anchor, String summary)
            {
                shown.add(url + " " + anchor + " " + summary);
            }
        });
        HelpManager.loadTopic("kqq.web", "Web");
        HelpManager.loadTopic("kqq.dialog");
        HelpManager.loadTopic("kqq.unknown", "none");
        // Only the three-argument loader method is called, with the full URL, a null anchor, and
        // the summary (null when none is given). The unknown id never reaches the loader.
        assertEquals(List.of("http://help.example.com/web.htm null Web", base + "/dialog.htm#options null"), shown);
    }
}
