package com.cyrabex.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * A view of a table model whose rows can be sorted by one column.
 * Numbers are compared as numbers, all other values by their text;
 * empty cells come first.
 */
public class TableSorter extends AbstractTableModel implements TableModelListener {
    private TableModel model;
    private List indexes = new ArrayList();

    public TableSorter(TableModel model) {
        this.model = model;
        model.addTableModelListener(this);
        reallocateIndexes();
    }

    /**
     * Sets the rows back to the order of the model.
     */
    public void reallocateIndexes() {
        indexes.clear();
        for (int i = 0; i < model.getRowCount(); i++) {
            indexes.add(new Integer(i));
        }
    }

    public void sortByColumn(final int column, boolean ascending) {
        Comparator comparator = new Comparator() {
            public int compare(Object o1, Object o2) {
                Object a = model.getValueAt(((Integer) o1).intValue(), column);
                Object b = model.getValueAt(((Integer) o2).intValue(), column);
                if (a == null || b == null) {
                    return (a == null ? 0 : 1) - (b == null ? 0 : 1);
                }
                if (a instanceof Number && b instanceof Number) {
                    return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
                }
                return a.toString().compareTo(b.toString());
            }
        };
        reallocateIndexes();
        Collections.sort(indexes, ascending ? comparator : Collections.reverseOrder(comparator));
        fireTableDataChanged();
    }

    public void tableChanged(TableModelEvent e) {
        if (e.getType() == TableModelEvent.INSERT) {
            // rows are added at the end of the model: show them at the end
            for (int i = e.getFirstRow(); i <= e.getLastRow(); i++) {
                indexes.add(new Integer(i));
            }
        } else {
            reallocateIndexes();
        }
        fireTableChanged(e);
    }

    public int getRowCount() {
        return indexes.size();
    }

    public int getColumnCount() {
        return model.getColumnCount();
    }

    public String getColumnName(int column) {
        return model.getColumnName(column);
    }

    public Class getColumnClass(int column) {
        return model.getColumnClass(column);
    }

    public Object getValueAt(int row, int column) {
        return model.getValueAt(((Integer) indexes.get(row)).intValue(), column);
    }
}
