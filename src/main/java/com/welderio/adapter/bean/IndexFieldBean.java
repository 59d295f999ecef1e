package com.welderio.adapter.bean;

/**
 * One field of an index schema: its name and its field type.
 */
public class IndexFieldBean {

    private String name;
    private String type;

    /**
     * This is the only constructor, and it needs both values. The class has no empty constructor.
     */
    public IndexFieldBean(String name, String type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
