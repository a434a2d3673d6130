package com.cyrabex.dbapplet;

/**
 * Opens the document of a URL, e.g. when a link is clicked.
 */
public interface IShowDocument {

    void showDocument(String sUrl);
}
