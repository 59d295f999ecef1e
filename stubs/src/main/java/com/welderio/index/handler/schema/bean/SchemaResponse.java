// Stands in for the index library's answer to a schema request: the schema, null when none exists.
package com.welderio.index.handler.schema.bean;

public class SchemaResponse {

    private final Schema schema;

    public SchemaResponse(Schema schema) {
        this.schema = schema;
    }

    public Schema getSchema() {
        return schema;
    }
}
