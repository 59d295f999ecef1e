/*
 * Holds one index job's settings as plain properties with no checks. Every field, colName
 * included, is null on a new bean; unlike the list in IndexSchemaBean, colName has no initial
 * empty list.
 */
package com.welderio.adapter.bean;

import java.util.List;

/**
 * Settings of one queued index job. Kept in the queue's JSON file, so the field names are the
 * file's keys.
 */
public class IndexJobSettingBean {

    private String tableName;
    /**
     * "create" or "update".
     */
    private String indexJobType;
    /**
     * Null until setColName is called, so reading it from a bean that was never set gives null,
     * not an empty list.
     */
    private List<String> colName;
    private String zookeeperTmpPath;
    private String jarPath;
    private String jobName;

    public IndexJobSettingBean() {
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    /**
     * Any string is stored; nothing here limits it to the two values.
     */
    public String getIndexJobType() {
        return indexJobType;
    }

    public void setIndexJobType(String indexJobType) {
        this.indexJobType = indexJobType;
    }

    public List<String> getColName() {
        return colName;
    }

    public void setColName(List<String> colName) {
        this.colName = colName;
    }

    public String getZookeeperTmpPath() {
        return zookeeperTmpPath;
    }

    public void setZookeeperTmpPath(String zookeeperTmpPath) {
        this.zookeeperTmpPath = zookeeperTmpPath;
    }

    public String getJarPath() {
        return jarPath;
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
}
