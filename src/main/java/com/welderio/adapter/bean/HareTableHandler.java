package com.welderio.adapter.bean;

/**
 * Table operations of a handler; each returns the handler's error state.
 */
public abstract class HareTableHandler extends ErrorBean {

    /**
     * Because the handler extends ErrorBean, an implementation can record a failure with
     * setErrorObj and return itself.
     */
    public abstract ErrorBean createTable();

    public abstract ErrorBean renameTable();

    public abstract ErrorBean alterTable();

    public abstract ErrorBean dropTable();

    public abstract ErrorBean loadTable();

    public abstract ErrorBean loadData();

    public abstract ErrorBean describeTable();

    public abstract ErrorBean updateData();

    public abstract ErrorBean deleteData();
}
