// Stands in for the maker's Hive metastore library: the HBase mapping of a Hive table as the adapter keeps it.
package com.welderio.hive.metastore.bean;

import java.util.List;
import java.util.Map;

public class MappingBean {

    private String hTableName;
    private Map<String, MappingTypeBean> hiveMapping;
    private List<String> hiveColumnList;

    public String getHTableName() {
        return hTableName;
    }

    public void setHTableName(String hTableName) {
        this.hTableName = hTableName;
    }

    public Map<String, MappingTypeBean> getHiveMapping() {
        return hiveMapping;
    }

    public void setHiveMapping(Map<String, MappingTypeBean> hiveMapping) {
        this.hiveMapping = hiveMapping;
    }

    public List<String> getHiveColumnList() {
        return hiveColumnList;
    }

    public void setHiveColumnList(List<String> hiveColumnList) {
        this.hiveColumnList = hiveColumnList;
    }
}
