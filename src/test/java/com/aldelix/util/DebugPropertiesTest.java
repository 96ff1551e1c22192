/*
 * Tests DebugProperties: the text listing of the settings, the on/off state of switches, and
 * turning settings on and off by setting public static boolean fields by name. It also checks what
 * is written to the log for each setting.
 */
package com.aldelix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Reads the test copy of config/diagnostic.properties from the test classes.
 */
public class DebugPropertiesTest
{
    /**
     * activateSettings and deactivateSettings set this field through the name this class's name +
     * ".verbose", so it must stay public, static and boolean.
     */
    public static boolean verbose;

    private static String _listing;

    /**
     * The listing is taken once, before any test runs, so no test's getDebugState call can come
     * before it.
     */
    @BeforeClass
    public static void listBeforeAnySwitchIsRead()
    {
        _listing = DebugProperties.getProperties();
    }

    @Test
    public void listsTheHeadingAndEachSettingBetweenSeparators()
    {
        String separator = "------------------------------------------------------------------";
        // The split accepts both \n and \r\n line ends.
        String[] lines = _listing.split("\r?\n");
        assertEquals(separator, lines[0]);
        assertEquals("Diagnostic settings", lines[1]);
        // subList(2, length - 1) skips the separator, the heading and the closing separator; the
        // settings are compared as a set because their order is not fixed.
        assertEquals(new HashSet<String>(Arrays.asList("on.plain=true", "on.spaced=true", "off.word=false")),
                     new HashSet<String>(Arrays.asList(lines).subList(2, lines.length - 1)));
        assertEquals(separator, lines[lines.length - 1]);
    }

    @Test
    public void onlyTrueInAnyCaseTurnsASwitchOn()
    {
        assertTrue(DebugProperties.getDebugState("on.plain"));
        assertTrue(DebugProperties.getDebugState("on.spaced"));
        assertFalse(DebugProperties.getDebugState("off.word"));
        // A key absent from the file is off.
        assertFalse(DebugProperties.getDebugState("not.in.file"));
    }

    @Test
    public void settingsAreSetByFieldNameAndBadNamesAreLoggedAndSkipped()
    {
        String name = DebugPropertiesTest.class.getName();
        // The names are one field that exists, one name with no dot to split into class and field,
        // and one field that does not exist.
        ArrayList<String> settings = new ArrayList<String>(Arrays.asList(name + ".verbose", "nodot", name + ".missing"));
        ClassLoader loader = getClass().getClassLoader();
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // BaseLogger writes to System.out, so output is captured here and restored in finally even
        // if an assertion fails.
        System.setOut(new PrintStream(log, true));
        try
        {
            // The count is 1 because only the valid name is applied; the other two are logged and
            // skipped.
            assertEquals(1, DebugProperties.activateSettings(settings, loader));
            assertTrue(verbose);
            assertEquals(1, DebugProperties.deactivateSettings(settings, loader));
            assertFalse(verbose);
        }
        finally
        {
            System.setOut(out);
        }
        assertTrue(log.toString().contains("activated diagnostic setting: " + name + ".verbose"));
        assertTrue(log.toString().contains("deactivated diagnostic setting: " + name + ".verbose"));
        assertTrue(log.toString().contains("ignoring setting request: nodot"));
        assertTrue(log.toString().contains("unable to access the field for setting " + name + ".missing"));
    }
}
