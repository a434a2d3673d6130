/*
 * Prepares a JTable: packTable removes columns whose model column is not visible and sizes the
 * rest to their widest header or cell, and a mouse listener opens a clicked Link's URL through the
 * handler from setShowDocumentHandler.
 */
package com.cyrabex.dbapplet;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Sizes the table's columns, hides the hidden ones and opens the URL
 * of a clicked link through the show document handler.
 */
public class TableAdapter {
    private JTable table;
    private DBTableModel tableModel;
    private IShowDocument showDocumentHandler;

    public TableAdapter(final JTable table, DBTableModel tableModel) {
        this.table = table;
        this.tableModel = tableModel;
        table.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // Both give -1 outside the rows or columns, so a click on empty space reads no
                // cell.
                int row = table.rowAtPoint(e.getPoint());
                int column = table.columnAtPoint(e.getPoint());
                if (row < 0 || column < 0) {
                    return;
                }
                // Read through the table, so it is the value shown at that view position.
                Object value = table.getValueAt(row, column);
                if (value instanceof Link) {
                    showDocumentHandler.showDocument(((Link) value).getUrl());
                }
            }
        });
    }

    /**
     * Sizes each column to its content and removes the hidden columns from view.
     */
    public void packTable() {
        // Keeps the widths set below rather than fitting all columns to the table's width.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        TableColumnModel columnModel = table.getColumnModel();
        // Goes from the last view column down, so removing column c leaves the indexes still to
        // visit unchanged.
        for (int c = columnModel.getColumnCount() - 1; c >= 0; c--) {
            TableColumn column = columnModel.getColumn(c);
            if (!tableModel.getColumn(column.getModelIndex()).isVisible()) {
                columnModel.removeColumn(column);
                continue;
            }
            int width = table.getTableHeader().getDefaultRenderer().getTableCellRendererComponent(
                    table, column.getHeaderValue(), false, false, -1, c).getPreferredSize().width;
            for (int r = 0; r < table.getRowCount(); r++) {
                width = Math.max(width, table.prepareRenderer(
                        table.getCellRenderer(r, c), r, c).getPreferredSize().width);
            }
            // E.g. header 40 px, widest cell 55 px, margin 1: 55 + 2 + 4 = 61.
            column.setPreferredWidth(width + 2 * columnModel.getColumnMargin() + 4);
        }
    }

    public void setShowDocumentHandler(IShowDocument showDocumentHandler) {
        this.showDocumentHandler = showDocumentHandler;
    }
}
