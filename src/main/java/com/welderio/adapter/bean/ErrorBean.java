package com.welderio.adapter.bean;

/**
 * Error state of an operation: the last recorded exception, its message and the error type. A new
 * bean reports NO_ERROR.
 */
public class ErrorBean extends CommonBean {

    private EnumErrorType errorType = EnumErrorType.NO_ERROR;
    private String errorMsg;
    private Exception errorObj;

    /**
     * Records the exception, its message and the ERROR type.
     */
    public void setErrorObj(Exception errorObj) {
        // Once this is called the bean reports ERROR, and nothing in this class sets it back to
        // NO_ERROR.
        this.errorObj = errorObj;
        // getMessage may return null, so errorMsg can be null while errorType is ERROR.
        this.errorMsg = errorObj.getMessage();
        this.errorType = EnumErrorType.ERROR;
    }

    public Exception getErrorObj() {
        return errorObj;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public EnumErrorType getErrorType() {
        return errorType;
    }

    /**
     * This object's own error state.
     */
    public ErrorBean getErrorBean() {
        // This lets subclasses such as HareTableHandler return themselves as their error state.
        return this;
    }
}
