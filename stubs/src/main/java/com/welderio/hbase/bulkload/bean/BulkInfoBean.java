// Stand-in for the bulkload module's job settings bean.
package com.welderio.hbase.bulkload.bean;

import com.welderio.hbase.bulkload.domain.BulkColumn;
import com.welderio.hbase.bulkload.domain.BulkloadDelivery;

import java.util.List;

/**
 * Job settings handed to BulkloadInvoker.doBulkload.
 */
public class BulkInfoBean {

    private BulkloadDelivery.BulkloadType bulkloadType;
    private List<BulkColumn> columns;
    private String jarPath;
    private String jobName;
    private boolean skipBadLine;
    private long timestamp;
    private String indexJarPath;
    private boolean doIndexJob;

    public void setBulkloadType(BulkloadDelivery.BulkloadType bulkloadType) {
        this.bulkloadType = bulkloadType;
    }

    public List<BulkColumn> getColumns() {
        return columns;
    }

    public void setColumns(List<BulkColumn> columns) {
        this.columns = columns;
    }

    public void setJarPath(String jarPath) {
        this.jarPath = jarPath;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public boolean isSkipBadLine() {
        return skipBadLine;
    }

    public void setSkipBadLine(boolean skipBadLine) {
        this.skipBadLine = skipBadLine;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getIndexJarPath() {
        return indexJarPath;
    }

    public void setIndexJarPath(String indexJarPath) {
        this.indexJarPath = indexJarPath;
    }

    public boolean isDoIndexJob() {
        return doIndexJob;
    }

    public void setDoIndexJob(boolean doIndexJob) {
        this.doIndexJob = doIndexJob;
    }
}
