package com.welderio.adapter.bean;

/**
 * One column of a bulkload input line: its "family:qualifier" name, or the row key when key is
 * true.
 */
public class BulkColumn {

    /**
     * This holds the name as family:qualifier, for example info:name.
     */
    private String name;
    private boolean key;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isKey() {
        return key;
    }

    public void setKey(boolean key) {
        this.key = key;
    }
}
