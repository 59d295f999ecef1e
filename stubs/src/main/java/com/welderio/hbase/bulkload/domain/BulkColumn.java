// Stand-in for the bulkload module's column of an input line.
package com.welderio.hbase.bulkload.domain;

/**
 * One field of an input line: a "family:qualifier" column, or the row key when key is true.
 */
public class BulkColumn {

    private final String name;
    private final boolean key;

    public BulkColumn(String name, boolean key) {
        this.name = name;
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public boolean isKey() {
        return key;
    }
}
