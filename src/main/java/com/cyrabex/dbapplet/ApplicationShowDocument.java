package com.cyrabex.dbapplet;

/**
 * Application version for ShowDocumentHandler.
 * Does nothing.
 *
 */
public class ApplicationShowDocument implements IShowDocument {

    /**
     * @see IShowDocument#showDocument(java.lang.String)
     */
    public void showDocument(String sUrl) {
        // do nothing
    }
}
