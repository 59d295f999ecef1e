package com.welderio.adapter.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Paging and filter settings of a grid: page size and 1-based page number as text, a row key
 * range, the column families to show (empty for all) and the qualifier conditions.
 */
public class UIGridDataConditionBean {

    /**
     * Both values are text and callers parse them. For example, "10" and "1" ask for the first ten
     * rows, because pages count from 1.
     */
    private String showRowCount;
    private String currentPage;
    private String startKey;
    private String endKey;
    /**
     * An empty array, not null, means every column family. Passing null to the setter drops that
     * default.
     */
    private String[] cfList = new String[0];
    /**
     * An empty list means no qualifier condition.
     */
    private List<CoreQualifierQueryBean> coreQualifierQueryBeans = new ArrayList<CoreQualifierQueryBean>();

    public UIGridDataConditionBean() {
    }

    public String getShowRowCount() {
        return showRowCount;
    }

    public void setShowRowCount(String showRowCount) {
        this.showRowCount = showRowCount;
    }

    public String getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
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

    public String[] getCfList() {
        return cfList;
    }

    public void setCfList(String[] cfList) {
        this.cfList = cfList;
    }

    public List<CoreQualifierQueryBean> getCoreQualifierQueryBeans() {
        return coreQualifierQueryBeans;
    }

    public void setCoreQualifierQueryBeans(List<CoreQualifierQueryBean> coreQualifierQueryBeans) {
        this.coreQualifierQueryBeans = coreQualifierQueryBeans;
    }
}
