// Stands in for the index library's schema field: its name and type. The stand-in keeps every
// value, so the indexed, stored and multi-valued settings are not kept.
package com.welderio.index.handler.schema.bean;

public class Field {

    private final String name;
    private String type;

    public Field(String name, String type, boolean indexed, boolean stored, boolean multiValued) {
        this.name = name;
        this.type = type;
    }

    /** A field named only, as given when deleting it. */
    public Field(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
