/*
 * Draws link cells blue and underlined, keeping the selection colours.
 */
package com.cyrabex.dbapplet;

import java.awt.Color;
import java.awt.Component;
import java.awt.font.TextAttribute;
import java.util.Collections;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Draws a {@link Link} cell as a link: blue and underlined.
 */
public class LinkRenderer extends DefaultTableCellRenderer {

    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
        // The superclass call sets the text from the Link's toString and resets colours and font
        // from the table for each cell, so the changes below never accumulate.
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // Selected cells keep the selection foreground.
        if (!isSelected) {
            setForeground(Color.BLUE);
        }
        setFont(getFont().deriveFont(Collections.singletonMap(
                TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON)));
        return this;
    }
}
