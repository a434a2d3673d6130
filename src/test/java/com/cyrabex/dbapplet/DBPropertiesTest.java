/*
 * Loads settings text through DBProperties from a byte stream and checks the values read back,
 * including the defaults kept for unknown or unreadable values.
 */
package com.cyrabex.dbapplet;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** The settings file, read by Loader into DBProperties. */
public class DBPropertiesTest {

    private static DBProperties load(String text) throws Exception {
        DBProperties prop = new DBProperties();
        prop.load(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
        return prop;
    }

    @Test
    public void keysAreReadInOrderAndEachColumnLineAddsAColumn() throws Exception {
        // Covers a comment, a blank line, spaces round key and value, a line with no '=', a value
        // ending in '=' and columns set by both column and header lines.
        DBProperties prop = load("# comment=ignored\n\n  DataFile = proteins.csv \n"
                + "Delimiter=Tab\nrows=12\nheadersInDataFile=true\nno equals sign\nlicense=abc=\n"
                + "column=Id, Link ,http://x.example/a?b=1,2\nheader=Mass,double\ncolumn=Note\n"
                + "column=Tag,HIDDEN\ncolumn=Len,integer\n#column=Skipped\n");
        assertEquals("proteins.csv", prop.getDataFileName());
        assertEquals('\t', prop.getDelimiter());
        assertEquals(12, prop.getRowCount());
        assertTrue(prop.isHeaderInDataFile());
        // Only the first '=' splits the line, so the value keeps its trailing '='.
        assertEquals("abc=", prop.getLicenseKey());
        assertEquals(5, prop.getColumns().size());
        Column id = (Column) prop.getColumns().get(0);
        assertEquals("Id", id.getName());
        assertEquals(0, id.getTableColumnModelIndex());
        // The split into at most three parts keeps the comma inside the base URL, and the type "
        // Link " is trimmed and lowercased.
        assertEquals("http://x.example/a?b=1,2P7", ((Link) id.stringToValue("P7")).getUrl());
        Column mass = (Column) prop.getColumns().get(1);
        assertEquals(1.5, mass.stringToValue(" 1.5 "));
        // An unreadable number gives null, not an exception.
        assertNull(mass.stringToValue("n/a"));
        assertEquals(String.class, ((Column) prop.getColumns().get(2)).getColumnClass());
        assertFalse(((Column) prop.getColumns().get(3)).isVisible());
        assertEquals(Integer.class, ((Column) prop.getColumns().get(4)).getColumnClass());
    }

    @Test
    public void unknownOrBadValuesKeepTheDefaults() throws Exception {
        DBProperties prop = load("delimiter=pipe\nrows=many\nheaderInFile=maybe\n");
        // pipe, many and maybe are not understood, so each setting keeps its default.
        assertEquals(',', prop.getDelimiter());
        assertEquals(0, prop.getRowCount());
        assertFalse(prop.isHeaderInDataFile());
        assertEquals("data.csv", prop.getDataFileName());
    }
}
