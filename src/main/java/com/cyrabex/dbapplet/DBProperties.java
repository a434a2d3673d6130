/*
 * Holds the viewer's settings, filled either through setters or by a Loader that passes each key
 * and value to newProperty. Keys are matched after lower-casing and trimming, several aliases map
 * to each setting, and unknown keys are ignored. The defaults are a comma delimiter, data.csv, no
 * header, row count 0, no license key and an empty column list.
 */
package com.cyrabex.dbapplet;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class DBProperties implements ILoaderListener {
    private int rowCount;
    private List columns;
    private String dataFileName;
    private char delimiter = ',';
    private String licenseKey;
    private boolean headerInDataFile;

    public DBProperties() {
        columns = new ArrayList();
        dataFileName = "data.csv";
    }

    public void load(InputStream in) throws IOException {
        Loader loader = new Loader(this);
        loader.load(in);
    }
    
    /**
     * Called when a new property has been read from properties file.
     * @param key Parameter name
     * @param value Parameter value
     * @see ILoaderListener#newProperty(java.lang.String, java.lang.String)
     */
    public void newProperty(String key, String value) {
        // Entries with a null key or value are skipped.
        if (key == null || value == null) {
            return;
        }
        key = key.toLowerCase().trim();
        if ("column".equals(key) || "header".equals(key)) {
            // Columns are appended in file order, and each one's position becomes its index; for
            // example, the third column entry gets index 2.
            columns.add(Column.createColumn(columns.size(), value));
        } else if ("file".equals(key) || "datafile".equals(key) || "data".equals(key)) {
            this.dataFileName = value;
        } else if ("delimiter".equals(key) && value.length() > 0) {
            // Reached only for non-empty values, so an empty delimiter entry keeps the current
            // delimiter.
            this.delimiter = getDelimiter(value);
        } else if ("license".equals(key) || "licensekey".equals(key) || "key".equals(key)) {
            this.licenseKey = value;
        } else if ("rowcount".equals(key) || "rows".equals(key) || "count".equals(key)) {
            // A row count of 0 or less later makes parseData show an indeterminate progress bar.
            this.rowCount = StringUtils.stringToInt(value, 0);
        } else if ("headerindatafile".equals(key) || "headerinfile".equals(key) ||
                "headersindatafile".equals(key) || "headersinfile".equals(key)) {
            this.headerInDataFile = StringUtils.stringToBoolean(value, false);
        }
    }

    /**
     * Maps a name, in any case, to its character; for example, "tab" gives '\t'. Any other value,
     * including a literal character, falls back to comma.
     */
    private char getDelimiter(String value) {
        value = value.toUpperCase();
        if ("COMMA".equals(value)) {
            return ',';
        } else if ("SPACE".equals(value)) {
            return ' ';
        } else if ("TAB".equals(value)) {
            return '\t';
        } else if ("SEMICOLON".equals(value)) {
            return ';';
        } else if ("POUND".equals(value)) {
            return '#';
        } else {
            return ',';
        }
    }

    public boolean isHeaderInDataFile() {
        return headerInDataFile;
    }

    public int getRowCount() {
        return rowCount;
    }

    public String getLicenseKey() {
        return licenseKey;
    }

    /**
     * Returns the list itself; Application adds columns to it when none are configured, and the
     * table model and toolbar are built from it.
     */
    public List getColumns() {
        return columns;
    }

    public String getDataFileName() {
        return dataFileName;
    }

    public char getDelimiter() {
        return delimiter;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    /**
     * Call before the GUI is built, since the model and toolbar are built from the list in place
     * at that time.
     */
    public void setColumns(List columns) {
        this.columns = columns;
    }

    public void setDataFileName(String dataFileName) {
        this.dataFileName = dataFileName;
    }

    public void setDelimiter(char delimiter) {
        this.delimiter = delimiter;
    }

    public void setLicenseKey(String licenseKey) {
        this.licenseKey = licenseKey;
    }

    public void setHeaderInDataFile(boolean headerInDataFile) {
        this.headerInDataFile = headerInDataFile;
    }
}
