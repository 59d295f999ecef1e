package com.welderio.adapter.bean;

/**
 * Common definitions shared by the adapter's beans.
 */
public class CommonBean {

    /**
     * Outcome of an operation.
     */
    public static enum EnumErrorType {
        /**
         * A new ErrorBean reports NO_ERROR, and setErrorObj switches it to ERROR.
         */
        NO_ERROR, ERROR
    }
}
