/*
 * Feeds data straight to Application.parseData with default settings and no configured columns,
 * after the frame is shown, then waits for the license pane and reads the table. It checks column
 * names with and without a header line, and that a reader failing on every read still leads to a
 * finished, empty table.
 */
package com.cyrabex.dbapplet;

import static com.cyrabex.dbapplet.SwingHelper.*;
import static javax.swing.SwingUtilities.invokeAndWait;
import static org.junit.Assert.*;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.Arrays;

import javax.swing.JFrame;
import javax.swing.JTable;

import org.junit.Test;

/** With no columns configured, the data's first line makes the columns; a read error ends the load. */
public class ParseDataTest {

    private static JTable load(boolean headerInDataFile, Reader csv) throws Exception {
        DBProperties prop = new DBProperties();
        prop.setHeaderInDataFile(headerInDataFile);
        Application app = new Application(prop);
        JFrame frame = new JFrame();
        // The frame is set up on the event thread before parsing starts from the test thread.
        invokeAndWait(() -> app.showFrame(frame));
        app.parseData(csv);
        waitFor(() -> frame.getGlassPane() instanceof LicenseGlassPane);
        return find(frame, JTable.class).get(0);
    }

    @Test
    public void headerLineNamesTheColumns() throws Exception {
        JTable table = load(true, new StringReader("Name,Size\na,1\nb,2\n"));
        assertEquals("Size", table.getColumnName(1));
        assertEquals(Arrays.asList("a", "b"), column(table, "Name"));
    }

    @Test
    public void withoutHeaderTheFirstLineIsTheFirstRow() throws Exception {
        JTable table = load(false, new StringReader("Name,Size\na,1\n"));
        // Without a header the columns get generated names and the first line stays a row.
        assertEquals(Arrays.asList("Name", "a"), column(table, "Column 1"));
        assertEquals(Arrays.asList("Size", "1"), column(table, "Column 2"));
    }

    @Test(timeout = 20000)
    public void aReadErrorEndsTheLoad() throws Exception {
        Reader broken = new Reader() {
            public int read(char[] buffer, int offset, int length) throws IOException {
                throw new IOException("Input/output error");
            }

            public void close() {
            }
        };
        // The timeout guards against a load that never ends; zero rows means the error stopped it.
        assertEquals(0, load(true, broken).getRowCount());
    }
}
