package com.cyrabex.dbapplet;

/**
 * A column of the table: its title, the class of its values and its index
 * in the table model (-1 for an entry that is no column, such as "No sort").
 */
public class Column {
    private int tableColumnModelIndex;
    private String name;
    private Class columnClass;
    private String baseRef = "";
    private boolean visible = true;

    public Column(String name) {
        this(-1, name, String.class);
    }

    public Column(int tableColumnModelIndex, String name, Class columnClass) {
        this.tableColumnModelIndex = tableColumnModelIndex;
        this.name = name;
        this.columnClass = columnClass;
    }

    /**
     * Creates a column from a settings line: TITLE[,TYPE[,BASE URL]],
     * TYPE one of string, integer, double, link or hidden.
     */
    public static Column createColumn(int index, String value) {
        String[] parts = value.split(",", 3);
        String type = parts.length > 1 ? parts[1].trim().toLowerCase() : "string";
        Class columnClass = String.class;
        if ("integer".equals(type)) {
            columnClass = Integer.class;
        } else if ("double".equals(type)) {
            columnClass = Double.class;
        } else if ("link".equals(type)) {
            columnClass = Link.class;
        }
        Column column = new Column(index, parts[0].trim(), columnClass);
        column.visible = !"hidden".equals(type);
        if (parts.length > 2) {
            column.setBaseRef(parts[2].trim());
        }
        return column;
    }

    /**
     * @return the cell value of the text as this column's class; null for
     *         an empty or unreadable number
     */
    public Object stringToValue(String s) {
        try {
            if (columnClass == Integer.class) {
                return Integer.valueOf(s.trim());
            } else if (columnClass == Double.class) {
                return Double.valueOf(s.trim());
            }
        } catch (NumberFormatException e) {
            return null;
        }
        if (columnClass == Link.class) {
            return new Link(s, baseRef + s);
        }
        return s;
    }

    public void setBaseRef(String baseRef) {
        this.baseRef = baseRef;
    }

    public boolean isVisible() {
        return visible;
    }

    public int getTableColumnModelIndex() {
        return tableColumnModelIndex;
    }

    public String getName() {
        return name;
    }

    public Class getColumnClass() {
        return columnClass;
    }

    public String toString() {
        return name;
    }
}
