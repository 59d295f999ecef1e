// Stand-in for the HBase client library's query result: one page of rows as a grid (header of the
// row key and the "family:qualifier" columns, body of text cells) and as row maps of bytes and text.
package com.welderio.hbaseclient.core;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TableObject {

    private Object[] header = new Object[0];
    private Object[][] body = new Object[0][];
    private int tabCol;
    private List<String> qualifierList = new ArrayList<String>();
    private List<Map<String, byte[]>> dataMap = new ArrayList<Map<String, byte[]>>();
    private List<Map<String, String>> dataStringMap = new ArrayList<Map<String, String>>();

    public Object[] getHeader() { return header; }
    public void setHeader(Object[] header) { this.header = header; }
    public Object[][] getBody() { return body; }
    public void setBody(Object[][] body) { this.body = body; }
    public int getTabCol() { return tabCol; }
    public void setTabCol(int tabCol) { this.tabCol = tabCol; }
    public List<String> getQualifierList() { return qualifierList; }
    public void setQualifierList(List<String> qualifierList) { this.qualifierList = qualifierList; }
    public List<Map<String, byte[]>> getDataMap() { return dataMap; }
    public void setDataMap(List<Map<String, byte[]>> dataMap) { this.dataMap = dataMap; }
    public List<Map<String, String>> getDataStringMap() { return dataStringMap; }
    public void setDataStringMap(List<Map<String, String>> dataStringMap) { this.dataStringMap = dataStringMap; }
}
