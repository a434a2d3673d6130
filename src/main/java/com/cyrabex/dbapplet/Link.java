package com.cyrabex.dbapplet;

/**
 * A cell value shown as its text that leads to a URL.
 */
public class Link {
    private String text;
    private String url;

    public Link(String text, String url) {
        this.text = text;
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String toString() {
        return text;
    }
}
