/*
 * Starts the desktop application once on a temporary working folder with a three-row data.csv,
 * waits for the license pane, then drives the shared window through its sort box, ascending check
 * box, search field and buttons. The tests share this window, so the sort test ends with Show All
 * and no sort, leaving the rows in file order for the others.
 */
package com.cyrabex.dbapplet;

import static com.cyrabex.dbapplet.SwingHelper.*;
import static javax.swing.SwingUtilities.invokeAndWait;
import static org.junit.Assert.*;

import java.awt.Frame;
import java.awt.Window;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

/** The desktop window as Application.main starts it, on data.csv of the working folder. */
public class ApplicationTest {
    private static JFrame frame;
    private static JTable table;

    @BeforeClass
    public static void startDesktop() throws Exception {
        // Set before main, which reads data.csv from the working folder.
        System.setProperty("user.dir", folder("data.csv",
                "Accession,Entry,Name,Mass,pI,Organism common,Organism scientific,Sequence length\n"
                + "B2,E1,Beta,200.5,6.1,Mouse,Mus,140\n"
                + "A1,E2,Alpha,,7,Fly,Musca,x\n"
                + "C3,E3,Gamma,30,5,Mouse,Mus,61\n").getPath());
        Application.main(new String[0]);
        // Waits for the license pane, not just the frame, since the rows are checked right after.
        waitFor(() -> Arrays.stream(Frame.getFrames()).anyMatch(f -> "DBApplet".equals(f.getTitle())
                && ((JFrame) f).getGlassPane() instanceof LicenseGlassPane));
        frame = (JFrame) Arrays.stream(Frame.getFrames())
                .filter(f -> "DBApplet".equals(f.getTitle())).findFirst().get();
        table = find(frame, JTable.class).get(0);
    }

    @Test
    public void desktopWindowShowsTypedRowsThenLicencePane() throws Exception {
        assertEquals(800, frame.getWidth());
        assertEquals(600, frame.getHeight());
        assertEquals(Arrays.asList("B2", "A1", "C3"), column(table, "Accession"));
        Link link = (Link) table.getValueAt(0, 0);
        assertEquals("http://www.uniprot.org/entry/B2", link.getUrl());
        assertEquals(200.5, table.getValueAt(0, 3));
        assertNull(table.getValueAt(1, 3));
        // 140 boxes to Integer, so the cell must hold an Integer; the "x" of row A1 becomes null
        // below.
        assertEquals(140, table.getValueAt(0, 7));
        assertNull(table.getValueAt(1, 7));
        assertTrue(frame.getGlassPane().isVisible());
        assertEquals("No valid license for host: localhost",
                find((LicenseGlassPane) frame.getGlassPane(), JLabel.class).get(0).getText());
    }

    @Test
    public void sortKeepsSearchAndNoSortBringsBackFileOrder() throws Exception {
        JComboBox<?> sortBy = find(frame, JComboBox.class).get(0);
        JCheckBox ascending = find(frame, JCheckBox.class).get(0);
        JTextField search = find(frame, JTextField.class).get(0);
        // Index 0 is "No sort", so index k sorts by model column k - 1; ascending, the empty Mass
        // comes first: A1, C3 (30), B2 (200.5).
        invokeAndWait(() -> sortBy.setSelectedIndex(4)); // Mass
        assertEquals(Arrays.asList("A1", "C3", "B2"), column(table, "Accession"));
        // Unchecks ascending: the reversed order puts the empty cell last.
        invokeAndWait(() -> ascending.doClick());
        assertEquals(Arrays.asList("B2", "C3", "A1"), column(table, "Accession"));
        invokeAndWait(() -> {
            // Spaces and case do not matter: only the two Mouse rows stay, in the current order.
            search.setText(" MOUSE ");
            search.postActionEvent();
        });
        assertEquals(Arrays.asList("B2", "C3"), column(table, "Accession"));
        invokeAndWait(() -> sortBy.setSelectedIndex(1)); // Accession, a link: by its text
        assertEquals(Arrays.asList("C3", "B2"), column(table, "Accession"));
        invokeAndWait(() -> {
            // An empty search shows all rows again while the sort stays.
            search.setText("");
            search.postActionEvent();
        });
        assertEquals(Arrays.asList("C3", "B2", "A1"), column(table, "Accession"));
        invokeAndWait(() -> {
            search.setText("gamma");
            search.postActionEvent();
            // Show All clears the gamma search, and no sort brings back file order.
            button("Show All").doClick();
            sortBy.setSelectedIndex(0);
        });
        assertEquals(Arrays.asList("B2", "A1", "C3"), column(table, "Accession"));
    }

    @Test
    public void aboutOnlineDoesNothingOnTheDesktop() throws Exception {
        AtomicReference<Throwable> failure = new AtomicReference<>();
        // Exceptions thrown on the event thread reach this handler, so a failing click is recorded
        // rather than lost.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> failure.set(e));
        // invokeLater, since showing the modal dialog would block an invokeAndWait until it
        // closes.
        javax.swing.SwingUtilities.invokeLater(() -> button("About DBApplet").doClick());
        waitFor(() -> Arrays.stream(Window.getWindows())
                .anyMatch(w -> w.isShowing() && w instanceof JDialog));
        invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && w instanceof JDialog) {
                    assertEquals("About", ((JDialog) w).getTitle());
                    find((JDialog) w, JButton.class).stream().filter(
                            b -> "Database Applet online".equals(b.getText())).findFirst().get().doClick();
                }
            }
        });
        // Lets events queued by the click run before the failure is checked.
        invokeAndWait(() -> { });
        assertNull(failure.get());
    }

    /**
     * Matches on the button text or on its Action's name.
     */
    private static AbstractButton button(String name) {
        return find(frame, AbstractButton.class).stream().filter(b -> name.equals(b.getText())
                || b.getAction() != null && name.equals(b.getAction().getValue("Name"))).findFirst().get();
    }
}
