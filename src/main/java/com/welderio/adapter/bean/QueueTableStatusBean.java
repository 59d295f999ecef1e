package com.welderio.adapter.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A table's queue folder: the table, its task status and the queued job settings, one entry per
 * file.
 */
public class QueueTableStatusBean {

    private String tableName;
    /**
     * Holds the table's task status as text.
     */
    private String tableStatus;
    /**
     * Starts empty, so a table with no queued file gives an empty list. The setter can still
     * replace it with null.
     */
    private List<QueueSettingObjBean> fileBeanList = new ArrayList<QueueSettingObjBean>();

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getTableStatus() {
        return tableStatus;
    }

    public void setTableStatus(String tableStatus) {
        this.tableStatus = tableStatus;
    }

    public List<QueueSettingObjBean> getFileBeanList() {
        return fileBeanList;
    }

    public void setFileBeanList(List<QueueSettingObjBean> fileBeanList) {
        this.fileBeanList = fileBeanList;
    }
}
