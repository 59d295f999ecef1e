// Stand-in for the HBase client library's column condition: family, qualifier, relational operator
// name (EQUAL, GREATER, ...), value text, and the AND/OR operator joining it to the conditions before it.
package com.welderio.hbaseclient.core;

public class QualifierQueryBean {

    private String columnFamily;
    private String qualifier;
    private String relationalOperator;
    private String value;
    private String logicOperator;

    public String getColumnFamily() { return columnFamily; }
    public void setColumnFamily(String columnFamily) { this.columnFamily = columnFamily; }
    public String getQualifier() { return qualifier; }
    public void setQualifier(String qualifier) { this.qualifier = qualifier; }
    public String getRelationalOperator() { return relationalOperator; }
    public void setRelationalOperator(String relationalOperator) { this.relationalOperator = relationalOperator; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
    public String getLogicOperator() { return logicOperator; }
    public void setLogicOperator(String logicOperator) { this.logicOperator = logicOperator; }
}
