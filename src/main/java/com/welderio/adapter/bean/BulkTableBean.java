/*
 * Describes a bulkload's target table as plain properties with no checks between them. cfList
 * starts as an empty list and getCfList returns that same list, so callers can add families to it
 * directly; every other field starts null, false or 0.
 */
package com.welderio.adapter.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The target table of a bulkload. cfList is used only when the table does not exist yet;
 * preSplitAlgo holds a BulkTable.PreSplitAlgo name.
 */
public class BulkTableBean {

    private String tableName;
    private boolean exist;
    /**
     * Never null on a new bean; setCfList replaces the list object rather than copying its
     * elements.
     */
    private List<ColumnFamilyBean> cfList = new ArrayList<ColumnFamilyBean>();
    private String compression;
    private boolean preSplit;
    /**
     * startKey, endKey and rowKeyRange are separate strings; nothing here checks that startKey
     * sorts before endKey or that the two agree with rowKeyRange.
     */
    private String startKey;
    private String endKey;
    private String rowKeyRange;
    private String preSplitAlgo;
    /**
     * Starts at 0 and is not tied to preSplit or preSplitAlgo, so it stays 0 unless set, even when
     * preSplit is true.
     */
    private int regionCount;

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public boolean isExist() {
        return exist;
    }

    public void setExist(boolean exist) {
        this.exist = exist;
    }

    public List<ColumnFamilyBean> getCfList() {
        return cfList;
    }

    public void setCfList(List<ColumnFamilyBean> cfList) {
        this.cfList = cfList;
    }

    public String getCompression() {
        return compression;
    }

    public void setCompression(String compression) {
        this.compression = compression;
    }

    public boolean isPreSplit() {
        return preSplit;
    }

    public void setPreSplit(boolean preSplit) {
        this.preSplit = preSplit;
    }

    public String getStartKey() {
        return startKey;
    }

    public void setStartKey(String startKey) {
        this.startKey = startKey;
    }

    public String getEndKey() {
        return endKey;
    }

    public void setEndKey(String endKey) {
        this.endKey = endKey;
    }

    public String getRowKeyRange() {
        return rowKeyRange;
    }

    public void setRowKeyRange(String rowKeyRange) {
        this.rowKeyRange = rowKeyRange;
    }

    public String getPreSplitAlgo() {
        return preSplitAlgo;
    }

    public void setPreSplitAlgo(String preSplitAlgo) {
        this.preSplitAlgo = preSplitAlgo;
    }

    public int getRegionCount() {
        return regionCount;
    }

    public void setRegionCount(int regionCount) {
        this.regionCount = regionCount;
    }
}
