/*
 * Carries out HareTableHandler's table operations by building a fresh HBaseOperator on the shared
 * factory for each call and running the matching operator method. If the operator reports ERROR,
 * its error object is copied in with setErrorObj and no result field changes; otherwise the
 * operator's result is copied into a field here. Results are kept per kind: createTable sets
 * createTableResult; alterTable, dropTable, loadData and updateData set data; loadTable sets
 * hTableBeans; describeTable sets columnFamilys. Each of these returns the inherited error bean;
 * renameTable returns null.
 */
package com.welderio.adapter.data;

import com.welderio.adapter.bean.ColumnFamilyBean;
import com.welderio.adapter.bean.CommonBean;
import com.welderio.adapter.bean.ErrorBean;
import com.welderio.adapter.bean.GridObjectBean;
import com.welderio.adapter.bean.HTableBean;
import com.welderio.adapter.bean.HareTableHandler;
import com.welderio.adapter.factory.HBaseCoreHareTableFactory;
import com.welderio.adapter.hbase.HBaseOperator;

import java.util.List;

/**
 * HBase data object
 */
public class HBaseTableData extends HareTableHandler {

    /**
     * Passed to every HBaseOperator, so all operations act on the same table and connection
     * settings.
     */
    private HBaseCoreHareTableFactory factory;
    /**
     * Holds the result of whichever of alterTable, dropTable, loadData or updateData last
     * succeeded.
     */
    private GridObjectBean data;
    private List<ColumnFamilyBean> columnFamilys;
    /**
     * Stays false until a createTable call succeeds; a failed call leaves the previous value.
     */
    private boolean createTableResult = false;
    private List<HTableBean> hTableBeans;

    /**
     * Constructor
     *
     * @param factory HBaseTableData factory
     */
    public HBaseTableData(HBaseCoreHareTableFactory factory) {
        this.factory = factory;
    }

    /**
     * get data object
     */
    public GridObjectBean getData() {
        return this.data;
    }

    /**
     * get columnFamilys object
     */
    public List<ColumnFamilyBean> getColumnFamilys() {
        return columnFamilys;
    }

    /**
     * get create table result
     */
    public boolean getCreateTableResult() {
        return this.createTableResult;
    }

    /**
     * @return the hTableBean
     */
    public List<HTableBean> getHTableBean() {
        return hTableBeans;
    }

    /**
     * create table
     */
    @Override
    public ErrorBean createTable() {

        HBaseOperator operator = new HBaseOperator(factory);
        ErrorBean errorBean = operator.createTable();
        // Only an ERROR type counts as failure; any other type is treated as success and the
        // operator's result is read.
        if (errorBean.getErrorType().equals(CommonBean.EnumErrorType.ERROR)) {
            super.setErrorObj(errorBean.getErrorObj());
        } else {
            this.createTableResult = operator.getCreateTableResult();
        }
        return super.getErrorBean();
    }

    @Override
    public ErrorBean renameTable() {
        // Returns null rather than an error bean, so callers must check for null before reading an
        // error type.
        return null;
    }

    /**
     * alter table
     */
    @Override
    public ErrorBean alterTable() {

        HBaseOperator operator = new HBaseOperator(factory);
        ErrorBean errorBean = operator.alterTable();
        if (errorBean.getErrorType().equals(CommonBean.EnumErrorType.ERROR)) {
            super.setErrorObj(errorBean.getErrorObj());
        } else {
            this.data = operator.getData();
        }
        return super.getErrorBean();
    }

    /**
     * drop table
     */
    @Override
    public ErrorBean dropTable() {

        HBaseOperator operator = new HBaseOperator(factory);
        ErrorBean errorBean = operator.dropTable();
        if (errorBean.getErrorType().equals(CommonBean.EnumErrorType.ERROR)) {
            super.setErrorObj(errorBean.getErrorObj());
        } else {
            this.data = operator.getData();
        }
        return super.getErrorBean();
    }

    /**
     * load table
     */
    @Override
    public ErrorBean loadTable() {

        HBaseOperator operator = new HBaseOperator(factory);
        ErrorBean errorBean = operator.loadTable();
        if (errorBean.getErrorType().equals(CommonBean.EnumErrorType.ERROR)) {
            super.setErrorObj(errorBean.getErrorObj());
        } else {

            // Overwrites the previous list only when loading succeeded.
            this.hTableBeans = operator.getHTableBean();
        }
        return super.getErrorBean();
    }

    /**
     * load data
     */
    @Override
    public ErrorBean loadData() {
        HBaseOperator operator = new HBaseOperator(factory);

        ErrorBean errorBean = operator.loadData();

        if (errorBean.getErrorType().equals(CommonBean.EnumErrorType.ERROR)) {
            super.setErrorObj(errorBean.getErrorObj());
        } else {
            this.data = operator.getData();
        }

        return super.getErrorBean();
    }

    /**
     * describe table
     */
    @Override
    public ErrorBean describeTable() {

        HBaseOperator operator = new HBaseOperator(factory);
        ErrorBean errorBean = operator.describeTable();

        if (errorBean.getErrorType().equals(CommonBean.EnumErrorType.ERROR)) {
            super.setErrorObj(errorBean.getErrorObj());
        } else {
            // Filled only here, so getColumnFamilys stays null until a describeTable succeeds.
            this.columnFamilys = operator.getColumnFamilys();
        }

        return super.getErrorBean();
    }

    /**
     * update data
     */
    @Override
    public ErrorBean updateData() {
        HBaseOperator operator = new HBaseOperator(factory);
        ErrorBean errorBean = operator.updateData();

        if (errorBean.getErrorType().equals(CommonBean.EnumErrorType.ERROR)) {
            super.setErrorObj(errorBean.getErrorObj());
        } else {
            this.data = operator.getData();
        }

        return super.getErrorBean();
    }

    /**
     * delete data
     */
    @Override
    public ErrorBean deleteData() {
        // Only the error state is kept; a successful delete changes no result field.
        HBaseOperator operator = new HBaseOperator(factory);
        ErrorBean errorBean = operator.deleteData();
        if (errorBean.getErrorType().equals(CommonBean.EnumErrorType.ERROR)) {
            super.setErrorObj(errorBean.getErrorObj());
        }
        return super.getErrorBean();
    }
}
