// Stands in for the index library's answer to adding fields: the error, null on success.
package com.welderio.index.handler.schema.bean;

public class AddFieldResponse {

    private final ResponseError error;

    public AddFieldResponse(ResponseError error) {
        this.error = error;
    }

    public ResponseError getError() {
        return error;
    }
}
