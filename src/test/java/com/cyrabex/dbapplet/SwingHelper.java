/*
 * Test helpers that search component trees, run reads on the event thread and poll for a
 * condition; column and waitFor go through onEdt so tests can call them from the test thread.
 */
package com.cyrabex.dbapplet;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

/** Finds components, waits and reads tables on the event thread. */
class SwingHelper {

    static <T> List<T> find(Container root, Class<T> type) {
        List<T> found = new ArrayList<>();
        // Depth first: each match is listed before those inside it; root itself is never checked.
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) {
                found.add(type.cast(c));
            }
            if (c instanceof Container) {
                found.addAll(find((Container) c, type));
            }
        }
        return found;
    }

    static <T> T onEdt(Callable<T> call) throws Exception {
        List<T> result = new ArrayList<>();
        // The list carries the result out of the lambda; a checked exception is wrapped so it
        // leaves invokeAndWait as an InvocationTargetException.
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.add(call.call());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        return result.get(0);
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 200 checks 50 ms apart, about 10 s, then one last check before failing.
        for (int i = 0; i < 200 && !onEdt(condition); i++) {
            Thread.sleep(50);
        }
        if (!onEdt(condition)) {
            throw new AssertionError("timed out");
        }
    }

    /** The shown values of a column, by its title, as text ("" for an empty cell). */
    static List<String> column(JTable table, String title) throws Exception {
        return onEdt(() -> {
            List<String> values = new ArrayList<>();
            // A view index looked up by title, so a column removed from the view cannot be read.
            int c = table.getColumnModel().getColumnIndex(title);
            for (int r = 0; r < table.getRowCount(); r++) {
                Object value = table.getValueAt(r, c);
                values.add(value == null ? "" : value.toString());
            }
            return values;
        });
    }

    static File folder(String... namesAndTexts) throws Exception {
        File dir = Files.createTempDirectory("dbapplet").toFile();
        // Arguments come in name, text pairs.
        for (int i = 0; i < namesAndTexts.length; i += 2) {
            Files.writeString(new File(dir, namesAndTexts[i]).toPath(), namesAndTexts[i + 1]);
        }
        return dir;
    }
}
