package com.welderio.adapter.bean;

/**
 * One column of a table: its family, qualifier and type name, or, when used to edit rows, one cell
 * with its row key and value (an empty value means delete the cell).
 */
public class MetaDataTableBean {

    /**
     * When the bean describes a column, family, qualifier and type are filled; key and value are
     * used only when it stands for one cell of a row.
     */
    private String columnName;
    private String columnFamily;
    private String qualifier;
    private String type;
    private String key;
    /**
     * An empty string here means delete the cell, so a value meant to be stored must not be empty.
     */
    private String value;

    public MetaDataTableBean() {
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getColumnFamily() {
        return columnFamily;
    }

    public void setColumnFamily(String columnFamily) {
        this.columnFamily = columnFamily;
    }

    public String getQualifier() {
        return qualifier;
    }

    public void setQualifier(String qualifier) {
        this.qualifier = qualifier;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
