// Stand-in for the metadata library's task-queue row: one per table.
package com.welderio.hbase.metastore.bean;

/**
 * The task of one table: its queue status and the columns it indexes (comma-joined).
 */
public class WeldeRioTaskQueueBean {

    public static final String StatusComplete = "Complete";
    public static final String StatusProcess = "Process";
    public static final String StatusFailed = "Failed";

    private final String tableName;
    private String status;
    private String indexColumns;
    private final String jobName;
    private final String message;

    public WeldeRioTaskQueueBean(String tableName, String status, String indexColumns, String jobName, String message) {
        this.tableName = tableName;
        this.status = status;
        this.indexColumns = indexColumns;
        this.jobName = jobName;
        this.message = message;
    }

    public String getTableName() {
        return tableName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIndexColumns() {
        return indexColumns;
    }

    public void setIndexColumns(String indexColumns) {
        this.indexColumns = indexColumns;
    }

    public String getJobName() {
        return jobName;
    }

    public String getMessage() {
        return message;
    }
}
