// Stands in for the maker's coprocessor library: one query block and the tables its FROM names.
package com.welderio.hbase.coprocessor.bean;

import java.util.List;

public class CriteriaBean {

    private List<TableBean> tableName;

    public CriteriaBean(List<TableBean> tableName) {
        this.tableName = tableName;
    }

    public List<TableBean> getTableName() {
        return tableName;
    }
}
