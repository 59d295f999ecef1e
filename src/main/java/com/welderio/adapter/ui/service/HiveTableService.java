/*
 * Carries out Hive metastore work for the UI against the inherited connection bean. This covers
 * finding the HBase table behind a Hive table, listing, creating, altering, renaming and dropping
 * Hive tables, and merging the column mappings of several Hive tables over one HBase table. Each
 * method converts the bean to a HiveMetaConnectionBean and delegates to a new HiveOperator.
 * Several methods return the operator's ErrorBean, while drophivetable and hiveTableRename turn an
 * ERROR result into a thrown Exception.
 */
package com.welderio.adapter.ui.service;

import com.welderio.adapter.bean.CommonBean;
import com.welderio.adapter.bean.ConnectionBean;
import com.welderio.adapter.bean.ErrorBean;
import com.welderio.adapter.bean.MetaDataTableBean;
import com.welderio.adapter.hbase.HBaseHiveTable;
import com.welderio.adapter.metasotre.HiveOperator;
import com.welderio.hive.metastore.connection.HiveMetaConnectionBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * List all data by the schema.
 *
 */
public class HiveTableService extends AbstractUIService {

    public HiveTableService() {
    }

    /**
     * @param connectionBean
     */
    public HiveTableService(ConnectionBean connectionBean) {
        this.connectionBean = connectionBean;
    }

    /**
     * Failures arrive as a RuntimeException from HiveOperator rather than as an ErrorBean.
     */
    public String getMappedHBaseTableName(String hiveTableName) {
        HiveMetaConnectionBean hiveMetaConBean = getHiveConnection(connectionBean);
        HiveOperator hiveOperator = new HiveOperator(hiveMetaConBean);

        return hiveOperator.getMappingHBaseTableName(hiveTableName);
    }

    /**
     * Drops every Hive table name listed on the HBaseHiveTable, in list order. The first failure
     * stops the rest and is reported in the returned ErrorBean.
     */
    public ErrorBean dropHiveTable(HBaseHiveTable hBaseHiveTable) {

        HiveMetaConnectionBean hiveMetaConBean = getHiveConnection(connectionBean);

        List<String> hiveTableNames = hBaseHiveTable.getTableName();

        HiveOperator hiveOperator = new HiveOperator(hiveMetaConBean);
        return hiveOperator.dropAllTable(hiveTableNames);

    }

    /**
     * Returns null when the metadata lookup fails, as listTableInfo does.
     */
    public List<MetaDataTableBean> hiveMetaDatas(String tablename) {

        HiveMetaConnectionBean hiveMetaConBean = getHiveConnection(connectionBean);
        HiveOperator hiveOperator = new HiveOperator(hiveMetaConBean);
        List<MetaDataTableBean> metaDataTableBeans = hiveOperator.listTableInfo(tablename);
        return metaDataTableBeans;
    }

    /**
     * @param hBaseHiveTable
     * @return
     */
    public List<MetaDataTableBean> createMetaDataList(HBaseHiveTable hBaseHiveTable) {
        HiveMetaConnectionBean hiveMetaConBean = getHiveConnection(connectionBean);

        // Gathers the column mappings of every Hive table listed on the HBaseHiveTable. A table
        // whose lookup fails yields null and is skipped.
        List<MetaDataTableBean> resultList = new ArrayList<MetaDataTableBean>();

        if (hBaseHiveTable != null && hBaseHiveTable.getTableName() != null
                && hBaseHiveTable.getTableName().size() >= 1) {

            for (String hiveTableName : hBaseHiveTable.getTableName()) {
                List<MetaDataTableBean> tableColumns = new HiveOperator(hiveMetaConBean).listTableInfo(hiveTableName);
                if (tableColumns != null) {
                    for (MetaDataTableBean metaDataTableBean : tableColumns) {
                        resultList.add(metaDataTableBean);
                    }
                }
            }

            // sort result
            Collections.sort(resultList, new Comparator<MetaDataTableBean>() {

                private int compareMetaData(MetaDataTableBean o1, MetaDataTableBean o2) {
                    // The sort key is family and qualifier joined by a colon and compared as
                    // strings, so cf:a sorts before cf:b. An entry whose mapping name did not
                    // split into two parts has neither field set and, through string
                    // concatenation, gets the key null:null.
                    return (o1.getColumnFamily() + ":" + o1.getQualifier())
                            .compareTo(o2.getColumnFamily() + ":" + o2.getQualifier());

                }

                public int compare(MetaDataTableBean o1, MetaDataTableBean o2) {
                    return compareMetaData(o1, o2);
                }
            });

            // deduction
            for (int i = 0; i < resultList.size(); i++) {
                for (int j = 0; j < resultList.size(); j++) {
                    if (i == j) {
                        continue;
                    }
                    // Two entries share a key when both family and qualifier match; on a match,
                    // the entry at index i is removed from the list in place.
                    String cfq_i = resultList.get(i).getColumnFamily() + ":" + resultList.get(i).getQualifier();
                    String cfq_j = resultList.get(j).getColumnFamily() + ":" + resultList.get(j).getQualifier();
                    if (cfq_i.equals(cfq_j)) {
                        resultList.remove(i);
                    }
                }
            }

        }
        // init default meta
        if (resultList == null || resultList.size() == 0) {
            MetaDataTableBean metaDataTableBean = new MetaDataTableBean();
            metaDataTableBean.setColumnName("rowkey");
            metaDataTableBean.setType("String");
            metaDataTableBean.setColumnFamily("");
            metaDataTableBean.setQualifier("key");
            resultList.add(metaDataTableBean);
        }

        return resultList;
    }

    /**
     * hive alter meta. 1.if is server mode, just alter meta data. 2.if is embed
     * mode, just drop, create 3. if auto mode , do server mode
     *
     * @param hiveTableName
     * @param originColumnList
     * @param originCfColumnList
     * @param originCqColumnList
     * @return ErrorBean
     */
    public ErrorBean execAlterHiveMeta(String hiveTableName, List<String> originColumnList,
                                                 List<String> originCfColumnList, List<String> originCqColumnList) {

        // getHiveConnType must be non-null, since equals is called on it.
        HiveMetaConnectionBean hiveMetaConBean = getHiveConnection(connectionBean);

        HiveOperator hiveOperator = new HiveOperator(hiveMetaConBean);

        if (hiveMetaConBean.getHiveConnType().equals(HiveMetaConnectionBean.EnumHiveMetaStoreConnectType.EMBED)) {

            // In embedded mode the table is rebuilt. loadData must run before dropTable so the
            // mapped HBase table name is read while the table still exists; then a new
            // HiveOperator creates the table with the new columns. Only that create result is
            // returned, and errors recorded by the load or drop stay on the first operator.
            hiveOperator.loadData(hiveTableName);
            String hbaseTableName = hiveOperator.getMappingBean().getHTableName();
            hiveOperator.dropTable(hiveTableName);
            return new HiveOperator(hiveMetaConBean).createTable(hiveTableName, hbaseTableName, originColumnList,
                    originCfColumnList, originCqColumnList);
        } else {
            // Other connection types alter the table in place.
            ErrorBean errorBean = hiveOperator.alterTable(hiveTableName, originColumnList, originCfColumnList,
                    originCqColumnList);
            return errorBean;
        }

    }

    /**
     * @param hiveTableName
     * @throws Exception
     */
    public void drophivetable(String hiveTableName) throws Exception {
        HiveMetaConnectionBean hiveMetaConBean = getHiveConnection(connectionBean);
        HiveOperator hiveOperator = new HiveOperator(hiveMetaConBean);
        ErrorBean errorBean = hiveOperator.dropTable(hiveTableName);
        // Only an ERROR type becomes an exception, and it keeps the message but not the cause.
        if (errorBean.getErrorType().equals(CommonBean.EnumErrorType.ERROR)) {
            throw new Exception(errorBean.getErrorMsg());
        }

    }

    /**
     * @param oldTableName
     * @param newTableName
     * @throws Exception
     */
    public void hiveTableRename(String oldTableName, String newTableName) throws Exception {

        HiveMetaConnectionBean hiveMetaConBean = getHiveConnection(connectionBean);
        HiveOperator hiveOperator = new HiveOperator(hiveMetaConBean);
        ErrorBean errorBean = hiveOperator.renameTable(oldTableName, newTableName);
        if (errorBean.getErrorType().equals(CommonBean.EnumErrorType.ERROR)) {
            throw new Exception(errorBean.getErrorMsg());
        }

    }

    /**
     * create hive meta data table mapped to an hbase table
     *
     * @param hbaseTableName hbase table name
     * @param hiveTableName   hive table name
     * @param columnList     hive column list
     * @param hiveCfList     column family list
     * @param hiveCqList     qualifier list
     * @return ErrorBean
     */
    public ErrorBean execCreateMetaData(String hbaseTableName, String hiveTableName, List<String> columnList,
            List<String> hiveCfList, List<String> hiveCqList) {

        HiveMetaConnectionBean hiveMetaConBean = getHiveConnection(connectionBean);
        HiveOperator hiveOperator = new HiveOperator(hiveMetaConBean);
        // Both connection types make the same call. The Hive name goes first and the HBase name
        // second, the reverse of this method's parameter order.
        if (hiveMetaConBean.getHiveConnType().equals(HiveMetaConnectionBean.EnumHiveMetaStoreConnectType.EMBED)) {
            return hiveOperator.createTable(hiveTableName, hbaseTableName, columnList, hiveCfList, hiveCqList);
        } else {
            return hiveOperator.createTable(hiveTableName, hbaseTableName, columnList, hiveCfList, hiveCqList);
        }
    }

    public List<String> getTypeList() {
        // Returns the shared static list itself, not a copy, so a change made by any caller shows
        // in every later call.
        return HiveOperator.TYPE_LIST;
    }

}
