package com.cyrabex.dbapplet;

import static com.cyrabex.dbapplet.SwingHelper.*;
import static javax.swing.SwingUtilities.invokeAndWait;
import static org.junit.Assert.*;

import java.io.StringReader;
import java.util.Arrays;

import javax.swing.JFrame;
import javax.swing.JTable;

import org.junit.Test;

/** With no columns configured, the data's first line makes the columns. */
public class ParseDataTest {

    private static JTable load(boolean headerInDataFile, String csv) throws Exception {
        DBProperties prop = new DBProperties();
        prop.setHeaderInDataFile(headerInDataFile);
        Application app = new Application(prop);
        JFrame frame = new JFrame();
        invokeAndWait(() -> app.showFrame(frame));
        app.parseData(new StringReader(csv));
        waitFor(() -> frame.getGlassPane() instanceof LicenseGlassPane);
        return find(frame, JTable.class).get(0);
    }

    @Test
    public void headerLineNamesTheColumns() throws Exception {
        JTable table = load(true, "Name,Size\na,1\nb,2\n");
        assertEquals("Size", table.getColumnName(1));
        assertEquals(Arrays.asList("a", "b"), column(table, "Name"));
    }

    @Test
    public void withoutHeaderTheFirstLineIsTheFirstRow() throws Exception {
        JTable table = load(false, "Name,Size\na,1\n");
        assertEquals(Arrays.asList("Name", "a"), column(table, "Column 1"));
        assertEquals(Arrays.asList("Size", "1"), column(table, "Column 2"));
    }
}
