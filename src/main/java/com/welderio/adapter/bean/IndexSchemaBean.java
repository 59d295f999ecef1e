/*
 * Holds a table's index schema; fields starts as an empty list, and addField appends to it in call
 * order.
 */
package com.welderio.adapter.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Index schema of a table: its name, its unique key and its other fields.
 */
public class IndexSchemaBean {

    private String name;
    private String key;
    private List<IndexFieldBean> fields = new ArrayList<IndexFieldBean>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public List<IndexFieldBean> getFields() {
        return fields;
    }

    public void setFields(List<IndexFieldBean> fields) {
        this.fields = fields;
    }

    /**
     * Appends to the list setFields last installed; a field with a repeated name is not rejected.
     */
    public void addField(IndexFieldBean field) {
        this.fields.add(field);
    }
}
