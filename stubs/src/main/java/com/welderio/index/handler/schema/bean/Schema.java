// Stands in for the index library's schema of a collection: its unique key and its fields.
package com.welderio.index.handler.schema.bean;

import java.util.List;

public class Schema {

    private final String uniqueKey;
    private final List<Field> fields;

    public Schema(String uniqueKey, List<Field> fields) {
        this.uniqueKey = uniqueKey;
        this.fields = fields;
    }

    public String getUniqueKey() {
        return uniqueKey;
    }

    /** All fields, the unique key field included. */
    public List<Field> getFields() {
        return fields;
    }

    /** The field of this name, or null. */
    public Field getField(String name) {
        for (Field field : fields) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        return null;
    }
}
