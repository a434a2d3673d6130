/*
 * Applet entry point: it loads a settings file from the code base, builds the viewer in this
 * applet, then reads the data file from the code base on a background thread. The settings file
 * name comes from the first of four applet parameters that is present, defaulting to
 * dbapplet.properties.
 */
package com.cyrabex.dbapplet;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

import javax.swing.JApplet;
import javax.swing.JOptionPane;

public class DBApplet extends JApplet {
    private boolean init;

    public void init() {
        // A repeated init returns without rebuilding anything; the flag is set only after the
        // loader thread has started.
        if (init) return; // init only once
        DBProperties prop = new DBProperties();
        String configFile = getParameter("properties");
        if (configFile == null) {
            configFile = getParameter("configfile");
        }
        if (configFile == null) {
            configFile = getParameter("propertyfile");
        }
        if (configFile == null) {
            configFile = getParameter("dbconfig");
        }
        if (configFile == null) {
            configFile = "dbapplet.properties";
        }
        final URL codebaseUrl = getCodeBase();
        try {
            // Names are appended to the code base text, so they resolve relative to the applet's
            // directory. If loading fails, the defaults stay and the viewer is still built.
            URL configUrl = new URL(codebaseUrl.toExternalForm() + configFile);
            prop.load(configUrl.openStream());
        } catch (IOException e) {
            e.printStackTrace();
        } 
        final Application app = new Application(prop);
        app.showApplet(this);
        Thread t = new Thread(new Runnable() {
            public void run() {
                try {
                    URL dataUrl = new URL(
                            codebaseUrl.toExternalForm() + prop.getDataFileName());
                    app.parseData(new InputStreamReader(dataUrl.openStream()));
                } catch (Exception e) {
                    // Any failure hides the progress overlay and shows the exception text in a
                    // dialog.
                    e.printStackTrace();
                    getGlassPane().setVisible(false);
                    JOptionPane.showMessageDialog(DBApplet.this, e.toString());
                }
            }
        });
        t.start();
        init = true;
    }
}
