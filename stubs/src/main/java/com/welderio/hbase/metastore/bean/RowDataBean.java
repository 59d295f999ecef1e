// Stand-in for the metastore library's metadata row: the type (Java class name) of one column
// (family, qualifier) of a table. Column type rows carry no row key or value, so those are not kept.
package com.welderio.hbase.metastore.bean;

public class RowDataBean {

    private final String columnFamily;
    private final String qualifier;
    private final String datatype;

    public RowDataBean(String rowKey, String columnFamily, String qualifier, String value, String datatype) {
        this.columnFamily = columnFamily;
        this.qualifier = qualifier;
        this.datatype = datatype;
    }

    public String getColumnFamily() { return columnFamily; }
    public String getQualifier() { return qualifier; }
    public String getDatatype() { return datatype; }
}
