/*
 * Holds a table-shaped query result in two views: a header row with a body matrix of cells, and
 * lists of per-row maps holding raw bytes and strings, plus a qualifier list and a tab column
 * index. It is filled either field by field or in one step from a client TableObject, with sqlType
 * kept as a separate tag.
 */
package com.welderio.adapter.bean;

import com.welderio.hbaseclient.core.TableObject;

import java.util.List;
import java.util.Map;

public class GridObjectBean {
    private Object[] header;
    private Object[][] body;

    /**
     * Stays 0 when the no-argument constructor is used and setTabCol is never called.
     */
    private int tabCol = 0;

    private List<String> qualifierList;
    private List<Map<String, byte[]>> dataMap;
    private List<Map<String, String>> dataStringMap;
    private String sqlType;

    public GridObjectBean() {
    }

    /**
     * Stores whatever tbo's getters return, without copying any array, list or map here; this
     * constructor does not set sqlType, which stays null until setSQLType is called.
     */
    public GridObjectBean(TableObject tbo) {
        setHeader(tbo.getHeader());
        setBody(tbo.getBody());
        setTabCol(tbo.getTabCol());
        setQualifierList(tbo.getQualifierList());
        setDataMap(tbo.getDataMap());
        setDataStringMap(tbo.getDataStringMap());
    }

    public void setHeader(Object[] header) {
        this.header = header;
    }

    public void setBody(Object[][] body) {
        this.body = body;
    }

    public Object[] getHeader() {
        return header;
    }

    public Object[][] getBody() {
        return body;
    }

    public void setTabCol(int tabCol) {
        this.tabCol = tabCol;
    }

    public int getTabCol() {
        return tabCol;
    }

    public List<String> getQualifierList() {
        return qualifierList;
    }

    public void setQualifierList(List<String> qualifierList) {
        this.qualifierList = qualifierList;
    }

    public List<Map<String, byte[]>> getDataMap() {
        return dataMap;
    }

    public void setDataMap(List<Map<String, byte[]>> dataMap) {
        this.dataMap = dataMap;
    }

    public List<Map<String, String>> getDataStringMap() {
        return dataStringMap;
    }

    public void setDataStringMap(List<Map<String, String>> dataStringMap) {
        this.dataStringMap = dataStringMap;
    }

    public String getSqlType() {
        return sqlType;
    }

    public void setSQLType(String sqlType) {
        this.sqlType = sqlType;
    }
}
