package com.cyrabex.dbapplet;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * The rows of the data file. All rows stay in the model; only the rows of
 * the visible row index (e.g. search results) are shown, or all when it is null.
 */
public class DBTableModel extends AbstractTableModel {
    private List columns;
    private List rows = new ArrayList();
    private int[] visibleRowIndex;

    public DBTableModel(List columns) {
        this.columns = columns;
    }

    public void addRow(Row row) {
        rows.add(row);
        if (visibleRowIndex == null) {
            fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
        }
    }

    public void setVisibleRowIndex(int[] visibleRowIndex) {
        this.visibleRowIndex = visibleRowIndex;
        fireTableDataChanged();
    }

    public int getModelRowCount() {
        return rows.size();
    }

    public Object getModelValueAt(int row, int column) {
        return ((Row) rows.get(row)).getValue(column);
    }

    public Column getColumn(int column) {
        return (Column) columns.get(column);
    }

    public int getRowCount() {
        return visibleRowIndex == null ? rows.size() : visibleRowIndex.length;
    }

    public int getColumnCount() {
        return columns.size();
    }

    public String getColumnName(int column) {
        return getColumn(column).getName();
    }

    public Class getColumnClass(int column) {
        return getColumn(column).getColumnClass();
    }

    public Object getValueAt(int row, int column) {
        return getModelValueAt(visibleRowIndex == null ? row : visibleRowIndex[row], column);
    }
}
