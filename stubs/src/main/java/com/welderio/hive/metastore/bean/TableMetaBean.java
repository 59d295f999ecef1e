// Stands in for the maker's Hive metastore library: a Hive table mapped on an HBase table.
package com.welderio.hive.metastore.bean;

import java.util.List;
import java.util.Map;

public class TableMetaBean {

    private String hbaseTableName;
    /** Hive column name to its mapping, in column order. */
    private Map<String, MappingTypeBean> hiveMapping;
    private List<String> hiveColumnNames;

    public TableMetaBean(String hbaseTableName, Map<String, MappingTypeBean> hiveMapping,
            List<String> hiveColumnNames) {
        this.hbaseTableName = hbaseTableName;
        this.hiveMapping = hiveMapping;
        this.hiveColumnNames = hiveColumnNames;
    }

    public String getHbaseTableName() {
        return hbaseTableName;
    }

    public Map<String, MappingTypeBean> getHiveMapping() {
        return hiveMapping;
    }

    public List<String> getHiveColumnNames() {
        return hiveColumnNames;
    }
}
