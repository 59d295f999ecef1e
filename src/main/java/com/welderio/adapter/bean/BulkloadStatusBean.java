/*
 * Holds one job's status values as plain properties, with no logic beyond storing and returning
 * them.
 */
package com.welderio.adapter.bean;

/**
 * Status of one bulkload job as the UI shows it; the properties match the bulkload module's
 * BulkloadStatus, from which they are copied.
 */
public class BulkloadStatusBean {

    private String jobName;
    private String tableName;
    /**
     * The date is an unparsed string, so its format is whatever the setter was given.
     */
    private String date;
    /**
     * An int code that starts at 0; nothing here names or checks its values.
     */
    private int status;
    /**
     * Both counts are longs starting at 0, so a bean that was never set reports zero rows and zero
     * bad lines.
     */
    private long rowCount;
    private long badLineCount;
    private String message;

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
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
