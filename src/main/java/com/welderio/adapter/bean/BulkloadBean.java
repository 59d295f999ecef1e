/*
 * Holds a bulkload job's settings as plain properties. columns starts as an empty list and
 * getColumns returns that same list, so callers can append columns in input order; the other
 * fields start null, false or 0.
 */
package com.welderio.adapter.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Job settings of a bulkload. bulkloadType holds a BulkloadOperator BULK_TYPE_* name; the key
 * column of columns gives the row key.
 */
public class BulkloadBean {

    private String jobName;
    private String bulkloadType;
    /**
     * Nothing here checks how many entries are key columns, or that any entry is.
     */
    private List<BulkColumn> columns = new ArrayList<BulkColumn>();
    private boolean skipBadLine;
    /**
     * Primitive long, so it reads 0 rather than null until set.
     */
    private long timestamp;
    /**
     * jarPath and indexJarPath are separate strings, and both stay null unless set.
     */
    private String jarPath;
    private String indexJarPath;

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public String getBulkloadType() {
        return bulkloadType;
    }

    public void setBulkloadType(String bulkloadType) {
        this.bulkloadType = bulkloadType;
    }

    public List<BulkColumn> getColumns() {
        return columns;
    }

    public void setColumns(List<BulkColumn> columns) {
        this.columns = columns;
    }

    public boolean isSkipBadLine() {
        return skipBadLine;
    }

    public void setSkipBadLine(boolean skipBadLine) {
        this.skipBadLine = skipBadLine;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getJarPath() {
        return jarPath;
    }

    public void setJarPath(String jarPath) {
        this.jarPath = jarPath;
    }

    public String getIndexJarPath() {
        return indexJarPath;
    }

    public void setIndexJarPath(String indexJarPath) {
        this.indexJarPath = indexJarPath;
    }
}
