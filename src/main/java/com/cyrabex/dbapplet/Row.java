package com.cyrabex.dbapplet;

/**
 * A row of the data file: its number and its cell values.
 */
public class Row {
    private int index;
    private Object[] values;

    public Row(int index, Object[] values) {
        this.index = index;
        this.values = values;
    }

    public Object getValue(int column) {
        return column < values.length ? values[column] : null;
    }
}
