// Stand-in for the bulkload module's job status bean.
package com.welderio.hbase.bulkload.bean;

/**
 * Status of one bulkload job. date is the start day as yyyy-MM-dd.
 */
public class BulkloadStatus {

    public static final int STATUS_RUNNING = 1;
    public static final int STATUS_SUCCEEDED = 2;
    public static final int STATUS_FAILED = 3;

    private final String jobName;
    private final String tableName;
    private final String date;
    private int status = STATUS_RUNNING;
    private long rowCount;
    private long badLineCount;
    private String message;

    public BulkloadStatus(String jobName, String tableName, String date) {
        this.jobName = jobName;
        this.tableName = tableName;
        this.date = date;
    }

    public String getJobName() {
        return jobName;
    }

    public String getTableName() {
        return tableName;
    }

    public String getDate() {
        return date;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getRowCount() {
        return rowCount;
    }

    public void setRowCount(long rowCount) {
        this.rowCount = rowCount;
    }

    public long getBadLineCount() {
        return badLineCount;
    }

    public void setBadLineCount(long badLineCount) {
        this.badLineCount = badLineCount;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
