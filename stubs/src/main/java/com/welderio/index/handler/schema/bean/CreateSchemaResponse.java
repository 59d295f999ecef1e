// Stands in for the index library's answer to creating a schema: success flag and error messages.
package com.welderio.index.handler.schema.bean;

import java.util.List;

public class CreateSchemaResponse {

    private final boolean success;
    private final List<String> errorMsg;

    public CreateSchemaResponse(boolean success, List<String> errorMsg) {
        this.success = success;
        this.errorMsg = errorMsg;
    }

    public boolean isSuccess() {
        return success;
    }

    public List<String> getErrorMsg() {
        return errorMsg;
    }
}
