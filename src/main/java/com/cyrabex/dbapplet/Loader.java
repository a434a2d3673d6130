package com.cyrabex.dbapplet;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Reads key=value lines in file order and hands each to the listener,
 * so the same key may come more than once. Blank lines, lines starting
 * with # and lines without = are skipped.
 */
public class Loader {
    private ILoaderListener listener;

    public Loader(ILoaderListener listener) {
        this.listener = listener;
    }

    public void load(InputStream in) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                int index = line.indexOf('=');
                if (line.startsWith("#") || index < 0) {
                    continue;
                }
                listener.newProperty(line.substring(0, index).trim(), line.substring(index + 1).trim());
            }
        } finally {
            reader.close();
        }
    }
}
