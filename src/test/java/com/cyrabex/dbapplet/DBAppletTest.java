/*
 * Runs the applet inside a frame with a dynamic proxy acting as both its stub and its context: the
 * codebase is a temporary folder holding a settings file and a semicolon data file, and each
 * showDocument call is recorded in shown as URL and target. The tests check the loaded rows, the
 * hidden column, the license pane for a wrong key and the URLs opened by the Buy button and a link
 * click.
 */
package com.cyrabex.dbapplet;

import static com.cyrabex.dbapplet.SwingHelper.*;
import static javax.swing.SwingUtilities.invokeAndWait;
import static org.junit.Assert.*;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTable;

import org.junit.BeforeClass;
import org.junit.Test;

/** DBApplet as its host starts it: parameters and codebase from an AppletStub. */
public class DBAppletTest {
    private static final List<String> shown = new ArrayList<>();
    private static DBApplet applet;
    private static JTable table;

    @BeforeClass
    public static void startApplet() throws Exception {
        // The codebase host, localhost, is the host named in the Buy URL checked below.
        String codebase = "file://localhost" + folder(
                "db.conf", "# settings\nfile=rows.txt\ndelimiter=semicolon\nheaderInFile=yes\nrows=2\nkey=WRONG\n"
                        + "column=Id,LINK,http://example.org/entry/\ncolumn=Secret,hidden\ncolumn=Count,integer\n",
                "rows.txt", "Id;Secret;Count\nP1;s1;7\nP2;s2\n").toURI().getPath();
        Object host = Proxy.newProxyInstance(DBAppletTest.class.getClassLoader(),
                new Class<?>[] {AppletStub.class, AppletContext.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getCodeBase": return new URL(codebase);
                        // Only dbconfig is answered; every other parameter is absent.
                        case "getParameter": return "dbconfig".equals(args[0]) ? "db.conf" : null;
                        // The proxy is also the context, so showDocument calls land in the case
                        // below.
                        case "getAppletContext": return proxy;
                        case "showDocument":
                            shown.add(args[0] + " " + args[1]);
                            return null;
                        // Boolean methods such as isActive answer true, all others null.
                        default: return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
                    }
                });
        applet = new DBApplet();
        // The stub must be set before init so parameters and codebase can be read.
        applet.setStub((AppletStub) host);
        invokeAndWait(() -> {
            JFrame frame = new JFrame("host");
            frame.add(applet);
            applet.init();
            frame.setVisible(true);
        });
        waitFor(() -> applet.getGlassPane() instanceof LicenseGlassPane);
        table = find(applet.getContentPane(), JTable.class).get(0);
    }

    @Test
    public void appletLoadsTheNamedDataAndShowsLicencePaneForWrongKey() throws Exception {
        assertEquals(Arrays.asList("P1", "P2"), column(table, "Id"));
        // P2's line stops before Count, so that cell is empty.
        assertEquals(Arrays.asList("7", ""), column(table, "Count"));
        assertEquals(2, table.getColumnCount()); // Secret is hidden
        assertTrue(applet.getGlassPane().isVisible());
        invokeAndWait(() -> {
            find(applet.getRootPane(), JButton.class).stream()
                    .filter(b -> "Buy License".equals(b.getText())).findFirst().get().doClick();
        });
        assertTrue(shown.contains("http://www.vendor.example/dbapplet/buy.jsp?host=localhost _blank"));
    }

    @Test
    public void linkClickReachesTheAppletContext() throws Exception {
        invokeAndWait(() -> {
            // Row 1, column 0 is P2's Id link; the click lands 2 px inside it.
            Rectangle cell = table.getCellRect(1, 0, true);
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, 0,
                    cell.x + 2, cell.y + 2, 1, false));
        });
        assertTrue(shown.contains("http://example.org/entry/P2 _blank"));
    }
}
