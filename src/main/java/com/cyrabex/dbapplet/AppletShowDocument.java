/*
 * Opens a URL in a new browser window through the hosting applet's context, so link clicks in the
 * table reach the browser when running as an applet.
 */
package com.cyrabex.dbapplet;

import java.applet.Applet;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Applet version for ShowDocumentHandler.
 * Uses AppletContext.
 *
 */
public class AppletShowDocument implements IShowDocument {

    private Applet applet;

    public AppletShowDocument(Applet applet) {
        this.applet = applet;
    }

    /**
     * @see IShowDocument#showDocument(java.lang.String)
     */
    public void showDocument(String sUrl) {
        try {
            // A malformed URL is only printed to the error stream; the user sees nothing.
            this.applet.getAppletContext().showDocument(new URL(sUrl), "_blank");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }
}
