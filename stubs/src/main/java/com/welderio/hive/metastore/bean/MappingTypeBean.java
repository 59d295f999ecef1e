// Stands in for the maker's Hive metastore library: one Hive column's HBase mapping and Hive type.
package com.welderio.hive.metastore.bean;

public class MappingTypeBean {

    /** HBase mapping, "family:qualifier" or ":key". */
    private String name;
    /** Hive column type, for example "int". */
    private String type;

    public MappingTypeBean(String name, String type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
