// Stand-in for the bulkload module's target table bean.
package com.welderio.hbase.bulkload.bean;

import com.welderio.hbase.bulkload.domain.BulkTable;
import com.welderio.hbaseclient.core.MetaColumnFamily;

import java.util.List;

import org.apache.hadoop.hbase.io.compress.Compression;

/**
 * The target table handed to BulkloadInvoker.doBulkload; cfList creates it when missing.
 */
public class TableInfoBean {

    private String tableName;
    private List<MetaColumnFamily> cfList;
    private Compression.Algorithm compression;
    private boolean preSplit;
    private String startKey;
    private String endKey;
    private String rowKeyRange;
    private BulkTable.PreSplitAlgo preSplitAlgo;
    private int regionCount;
    private String keyDesignRule;

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public List<MetaColumnFamily> getCfList() {
        return cfList;
    }

    public void setCfList(List<MetaColumnFamily> cfList) {
        this.cfList = cfList;
    }

    public void setCompression(Compression.Algorithm compression) {
        this.compression = compression;
    }

    public void setPreSplit(boolean preSplit) {
        this.preSplit = preSplit;
    }

    public void setStartKey(String startKey) {
        this.startKey = startKey;
    }

    public void setEndKey(String endKey) {
        this.endKey = endKey;
    }

    public void setRowKeyRange(String rowKeyRange) {
        this.rowKeyRange = rowKeyRange;
    }

    public void setPreSplitAlgo(BulkTable.PreSplitAlgo preSplitAlgo) {
        this.preSplitAlgo = preSplitAlgo;
    }

    public void setRegionCount(int regionCount) {
        this.regionCount = regionCount;
    }

    public void setKeyDesignRule(String keyDesignRule) {
        this.keyDesignRule = keyDesignRule;
    }
}
