/*
 * Describes one table by its name and column families, paired with a connection in one of two
 * forms: a ConnectionBean or a client Connection. Each constructor sets one form and leaves the
 * other null, and the ConnectionBean-only constructor also leaves the name null until setName is
 * called.
 */
package com.welderio.adapter.bean;

import com.welderio.hbaseclient.core.Connection;

import java.util.ArrayList;
import java.util.List;

public class HTableBean {

    private String name = null;
    /**
     * Starts as an empty list, so getColumnFamilies returns a non-null list until
     * setColumnFamilies replaces the reference; passing null there makes the getter return null.
     */
    private List<ColumnFamilyBean> columnFamilies = new ArrayList<ColumnFamilyBean>();
    private ConnectionBean connectionbean;
    private Connection connection;

    public HTableBean(ConnectionBean connectionbean, String tbName) {
        this.connectionbean = connectionbean;
        name = tbName;
    }

    public HTableBean(Connection connection, String tbName) {
        this.connection = connection;
        name = tbName;
    }

    public HTableBean(ConnectionBean connectionbean) {
        this.connectionbean = connectionbean;
    }


    public Connection getConnection() {
        return this.connection;
    }

    public void setConnection(Connection connection) {
        this.connection = connection;
    }

    public String getName() {
        return name;
    }

    public void setName(String tbName) {
        this.name = tbName;
    }

    public List<ColumnFamilyBean> getColumnFamilies() {
        return columnFamilies;
    }

    public void setColumnFamilies(List<ColumnFamilyBean> columnFamilies) {
        this.columnFamilies = columnFamilies;
    }

    public ConnectionBean getConnectionBean() {
        return this.connectionbean;
    }

    public void setConnectionBean(ConnectionBean connectionBean) {
        this.connectionbean = connectionBean;
    }
}
