// Stands in for the index library's answer to deleting a schema: the error, null on success.
package com.welderio.index.handler.schema.bean;

public class DeleteSchemaResponse {

    private final ResponseError error;

    public DeleteSchemaResponse(ResponseError error) {
        this.error = error;
    }

    public ResponseError getError() {
        return error;
    }
}
