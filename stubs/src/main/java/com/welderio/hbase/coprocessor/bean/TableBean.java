// Stands in for the maker's coprocessor library: a table named in a query block's FROM.
package com.welderio.hbase.coprocessor.bean;

public class TableBean {

    private String tableName;

    public TableBean(String tableName) {
        this.tableName = tableName;
    }

    public String getTableName() {
        return tableName;
    }
}
