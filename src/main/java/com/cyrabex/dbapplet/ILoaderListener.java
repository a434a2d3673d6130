package com.cyrabex.dbapplet;

/**
 * Receives each property read by a {@link Loader}.
 */
public interface ILoaderListener {

    void newProperty(String key, String value);
}
