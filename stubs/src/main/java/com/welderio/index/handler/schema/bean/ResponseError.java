// Stands in for the index library's error of a failed schema request: code and message.
package com.welderio.index.handler.schema.bean;

public class ResponseError {

    private final int code;
    private final String msg;

    public ResponseError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
