// Stand-in for the HBase client library's query settings: the table, a row key range (start
// inclusive, stop exclusive, empty for open), the families to read (empty for all) and column conditions.
package com.welderio.hbaseclient.core;

import java.util.ArrayList;
import java.util.List;

public class QueryCriterion {

    private HareTable hareTable;
    private String rowKeyRangeStart;
    private String rowKeyRangeStop;
    private List<String> metaColumnFamilyList = new ArrayList<String>();
    private QualifierCriterion qualifierCriterion = new QualifierCriterion();

    public HareTable getHareTable() { return hareTable; }
    public void setHareTable(HareTable hareTable) { this.hareTable = hareTable; }
    public String getRowKeyRangeStart() { return rowKeyRangeStart; }
    public void setRowKeyRangeStart(String rowKeyRangeStart) { this.rowKeyRangeStart = rowKeyRangeStart; }
    public String getRowKeyRangeStop() { return rowKeyRangeStop; }
    public void setRowKeyRangeStop(String rowKeyRangeStop) { this.rowKeyRangeStop = rowKeyRangeStop; }
    public List<String> getMetaColumnFamilyList() { return metaColumnFamilyList; }
    public void setMetaColumnFamilyList(List<String> metaColumnFamilyList) { this.metaColumnFamilyList = metaColumnFamilyList; }
    public QualifierCriterion getQualifierCriterion() { return qualifierCriterion; }
    /** Spelled as the callers spell it. */
    public void setQualifierCrierion(QualifierCriterion qualifierCriterion) { this.qualifierCriterion = qualifierCriterion; }
}
