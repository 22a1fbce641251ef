/*
 * Tests Affinity. It covers parsing and padding of affinity strings, per-character bit operations,
 * validation, set comparisons limited to partitions, version comparison, and the application map
 * loaded from properties files through the resource base URL of JR_Utility. Expected strings are
 * built with aff so that the three partition widths stay visible.
 */
package candle.kjr.util;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import candle.kjr.JR_Utility;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AffinityTest
{
    /** An affinity string: system characters, then version and feature characters, padded with '0'. */
    private static String aff(String systems, String versions, String features)
    {
        // Pads the systems part to 32 characters, the versions part to 2 and the features part to
        // 9, then turns the spaces into '0'. For example, aff("1", "", "1") is '1', then 31 zeros,
        // then "00", then '1' and 8 zeros: 43 characters in all.
        return String.format("%-32s%-2s%-9s", systems, versions, features).replace(' ', '0');
    }

    @Test
    void parsesAndCombinesAffinities() throws AffinityException
    {
        Affinity a = new Affinity("3");
        assertEquals(aff("3", "", ""), a.toString(), "short strings are padded");
        assertEquals(a, new Affinity(a.toString()));
        // Characters combine as bit patterns: '3' is 011 and '5' is 101, which gives 001 ('1') for
        // and, 111 ('7') for or and 110 ('6') for xor.
        assertEquals(aff("1", "", ""), new Affinity("3").and(new Affinity("5")).toString());
        assertEquals(aff("7", "", ""), new Affinity("3").or(new Affinity("5")).toString());
        assertEquals(aff("6", "", ""), new Affinity("3").xor(new Affinity("5")).toString());
        assertEquals(aff("#*", "", ""), new Affinity("#*").toString());
        // "1" pads to zeros in the versions and features partitions, so the and clears them and
        // keeps only the lowest system bit.
        assertTrue(new Affinity(aff("70", "02", "1")).and(new Affinity("1")).equals(new Affinity("1")));
        assertEquals(new Affinity(""), new Affinity((String)null));
    }

    @Test
    void rejectsIllegalCharacters()
    {
        AffinityException e = assertThrows(AffinityException.class, () -> new Affinity("12!4"));
        // The position is zero-based: in "12!4" the '!' is at index 2.
        assertTrue(e.getMessage().contains("'!' at pos 2"));
        assertFalse(Affinity.isValid("ab-"));
        assertTrue(Affinity.isValid(aff("z", "01", "")));
    }

    @Test
    void comparesSetsByPartition() throws AffinityException
    {
        Affinity seven = new Affinity("7");
        Affinity one = new Affinity("1");
        assertTrue(seven.superSetOf(one));
        assertTrue(one.properSetOf(seven));
        assertFalse(seven.properSetOf(one));
        assertTrue(seven.intersectsWith(one));
        assertFalse(seven.intersectsWith(new Affinity("8")));

        Affinity withFeature = new Affinity(aff("1", "", "1"));
        Affinity noFeature = new Affinity(aff("1", "", ""));
        // With no partition given, superSetOf compares systems only. With Features or All, the
        // missing feature bit makes noFeature fail.
        assertTrue(noFeature.superSetOf(withFeature), "systems only by default");
        assertFalse(noFeature.superSetOf(withFeature, Affinity.Features));
        assertFalse(noFeature.superSetOf(withFeature, Affinity.All));
        assertTrue(withFeature.superSetOf(noFeature, Affinity.All));
        assertFalse(noFeature.intersectsWith(withFeature, Affinity.Features));

        Affinity all = new Affinity();
        // setAll and clearAll touch only the partitions named. After the systems are cleared,
        // allClear() with no argument is true while the versions stay set, and versions() returns
        // just that partition.
        all.setAll(Affinity.SystemsVersions);
        assertTrue(all.allSet(Affinity.SystemsVersions));
        assertFalse(all.allSet(Affinity.Features));
        all.clearAll(Affinity.Systems);
        assertTrue(all.allClear());
        assertFalse(all.allClear(Affinity.Versions));
        assertEquals(aff("", "##", ""), all.versions().toString());
        all.setAll(Affinity.All);
        assertTrue(all.allSet(Affinity.Features));
        all.clearAll(Affinity.All);
        assertTrue(all.allClear(Affinity.Versions));
    }

    @Test
    void comparesVersions() throws AffinityException
    {
        // The compare reads the versions partition, "02" against "01", and leaves both arguments
        // unchanged. A version of "#1" makes it throw instead.
        Affinity newer = new Affinity(aff("1", "02", "3"));
        assertTrue(Affinity.isVersionGreaterThan(newer, new Affinity(aff("1", "01", ""))));
        assertEquals(aff("1", "02", "3"), newer.toString(), "the affinities compared are left as they were");
        assertFalse(Affinity.isVersionGreaterThan(new Affinity(aff("1", "01", "")), new Affinity(aff("1", "02", ""))));
        assertThrows(AffinityException.class,
                () -> Affinity.isVersionGreaterThan(new Affinity(aff("", "#1", "")), new Affinity(aff("", "01", ""))));
    }

    @Test
    void mapsAffinitiesToApplications(@TempDir Path dir) throws Exception
    {
        // apps.properties maps a name to a full affinity, a mask to an application name and a tag
        // to a features mask. ids.properties maps a systems-only mask to an id, so the id lookup
        // for an agent with versions "01" falls back to the system characters.
        String kxx = aff("0G", "01", "");
        Path props = Files.createDirectories(dir.resolve("appmap"));
        Files.writeString(props.resolve("apps.properties"),
                "name.kxx=" + kxx + "\nmask." + kxx + "=Example Agent\ntags.AFF_X=" + aff("", "", "1") + "\n");
        Files.writeString(props.resolve("ids.properties"), "mask." + aff("0G", "", "") + "=KXX\n");
        // The map is static and loads once per run, so the test is skipped if it is already
        // loaded.
        assumeTrue(Affinity.getApplicationMap() == null, "the map loads once a run");
        // Points the resource base at the temp directory, so "appmap" resolves to the files
        // written above.
        JR_Utility.setResourceBaseURL(dir.toUri().toURL());
        Affinity.loadApplicationMap("appmap", "apps.properties", "ids.properties");

        Affinity agent = new Affinity(aff("0G", "01", "3"));
        assertEquals("Example Agent", agent.getApplicationName(), "features are ignored");
        assertEquals("KXX", agent.getApplicationId(), "falls back to the system characters");
        assertEquals(Affinity.UnknownApp, Affinity.getApplicationId(aff("1", "", "")));
        assertEquals(Affinity.UnknownApp, Affinity.getApplicationId("!"));
        assertEquals(new Affinity(kxx), Affinity.getAffinity("kxx"));
        assertEquals(new Affinity(aff("", "", "1")), Affinity.getAffinityMask("AFF_X"));
        assertNull(Affinity.getAffinityMask("AFF_NONE"));
        assertEquals(1, Affinity.getApplicationMap().size());
    }
}
