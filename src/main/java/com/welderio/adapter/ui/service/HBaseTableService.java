/*
 * Carries out HBase table work for the UI against the inherited connectionBean. This covers
 * listing tables, building the HBase-to-Hive table tree, checking existence, reading and changing
 * column families, creating and dropping tables, and managing the per-table metadata kept through
 * HBaseOperator. Each call converts the bean to a client Connection and wraps it in an
 * HBaseCoreHareTableFactory whose constructor form fits the task. It then delegates to
 * HBaseTableData, HBaseOperator, HareTable or HareTableTree. Column family settings that arrive
 * from the UI as strings pass through getColumnFamilyBeanFromUI before a create or alter.
 */
package com.welderio.adapter.ui.service;

import com.welderio.adapter.bean.ColumnFamilyBean;
import com.welderio.adapter.bean.ColumnFamilyBean4UI;
import com.welderio.adapter.bean.CommonBean;
import com.welderio.adapter.bean.ConnectionBean;
import com.welderio.adapter.bean.ErrorBean;
import com.welderio.adapter.bean.HTableBean;
import com.welderio.adapter.bean.HareTableHandler;
import com.welderio.adapter.bean.MetaDataTableBean;
import com.welderio.adapter.data.HBaseTableData;
import com.welderio.adapter.factory.HBaseCoreHareTableFactory;
import com.welderio.adapter.hbase.HBaseHiveTable;
import com.welderio.adapter.hbase.HBaseOperator;
import com.welderio.adapter.hbase.HareTableTree;
import com.welderio.adapter.utility.ObjectTransform;
import com.welderio.hbaseclient.core.Connection;
import com.welderio.hbaseclient.core.HareTable;
import com.welderio.hive.metastore.connection.HiveMetaConnectionBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.hadoop.hbase.io.compress.Compression;
import org.apache.hadoop.hbase.io.encoding.DataBlockEncoding;
import org.apache.hadoop.hbase.regionserver.BloomType;

/**
 * @see org.apache.hadoop.hbase.io.compress.Compression
 *
 */
public class HBaseTableService extends AbstractUIService {

    /**
     * Set only by createHBaseTable, from HBaseTableData.getCreateTableResult. It is false before
     * any create and keeps the last value afterwards, so read isCreateTableResult right after that
     * call.
     */
    private boolean createTableResult = false;

    /**
     * Leaves connectionBean unset, and every other method reads that field.
     */
    public HBaseTableService() {
    }

    /**
     * @param connectionBean
     */
    public HBaseTableService(ConnectionBean connectionBean) {
        this.connectionBean = connectionBean;
    }

    public boolean isCreateTableResult() {
        return createTableResult;
    }

    /**
     * Throws only when the load result type is ERROR, passing the recorded exception as cause. Any
     * other type falls through to returning the loaded beans.
     */
    public List<HTableBean> listAllHTable() throws Exception {

        Connection connection = getHBaseConnection(connectionBean);

        HBaseCoreHareTableFactory hareTableFactory = new HBaseCoreHareTableFactory(connection);

        HBaseTableData hBaseTableData = new HBaseTableData(hareTableFactory);

        ErrorBean errorBean = hBaseTableData.loadTable();

        if (errorBean.getErrorType().equals(CommonBean.EnumErrorType.ERROR)) {
            throw new Exception(errorBean.getErrorMsg(), errorBean.getErrorObj());
        }

        return hBaseTableData.getHTableBean();

    }

    /**
     * This is the only method that calls create on the connection before use. It needs both the
     * HBase and Hive settings of the bean, plus the database name that it passes to HareTableTree.
     */
    public Map<String, HBaseHiveTable> getTableTree() {
        Connection connection = getHBaseConnection(connectionBean);
        HiveMetaConnectionBean hiveMetaConnectBean = getHiveConnection(connectionBean);

        connection.create();
        HBaseCoreHareTableFactory hareTableFactory = new HBaseCoreHareTableFactory(connection);
        String dbName = connectionBean.getDbName();
        HareTableTree hareTableTree = new HareTableTree(hareTableFactory, dbName, hiveMetaConnectBean);
        return hareTableTree.getTree();
    }

    /**
     * Builds a HareTable handle for the name and asks it whether the table exists. Exceptions from
     * the lookup propagate to the caller.
     */
    public boolean checkHBaseTableExist(String hbaseTable) throws Exception {

        Connection connection = getHBaseConnection(connectionBean);
        HareTable hBaseClientCoreTable = new HareTable(connection, hbaseTable);

        boolean result = hBaseClientCoreTable.exists();

        return result;
    }

    /**
     * Reads the table's current column family descriptors and converts them to ColumnFamilyBean
     * form through ObjectTransform.
     */
    public List<ColumnFamilyBean> getTableColumnFamilyBean(String hbaseTable) throws Exception {
        Connection connection = getHBaseConnection(connectionBean);
        HareTable hBaseClientCoreTable = new HareTable(connection, hbaseTable);

        return ObjectTransform.getColumnFamilyBeanList(hBaseClientCoreTable.getColumnFamilyInfo());

    }

    /**
     * UI settings are converted before the connection is built, so a bad enum name throws out of
     * this method. Otherwise the factory carries the table name and the new families, and the
     * ErrorBean from HBaseTableData.alterTable is returned as is.
     */
    public ErrorBean alterHBaseTable(String hbaseTable, List<ColumnFamilyBean4UI> columnFamilies) {

        List<ColumnFamilyBean> columnFamilyBeans = getColumnFamilyBeanFromUI(columnFamilies);
        Connection connection = getHBaseConnection(connectionBean);

        HBaseCoreHareTableFactory hareTableCreator = new HBaseCoreHareTableFactory(connection, hbaseTable, columnFamilyBeans);
        HBaseTableData hBaseTableData = new HBaseTableData(hareTableCreator);
        ErrorBean errorBean = hBaseTableData.alterTable();
        return errorBean;
    }

    /**
     * Converts settings the same way as alterHBaseTable, then also stores the create outcome in
     * createTableResult.
     */
    public ErrorBean createHBaseTable(String tableName, List<ColumnFamilyBean4UI> columnFamilies) {
        List<ColumnFamilyBean> columnFamilyBeans = getColumnFamilyBeanFromUI(columnFamilies);

        Connection connection = getHBaseConnection(connectionBean);

        HBaseCoreHareTableFactory hareTableFactory = new HBaseCoreHareTableFactory(connection, tableName,
                columnFamilyBeans);

        HBaseTableData hBaseTableData = new HBaseTableData(hareTableFactory);
        ErrorBean errorBean = hBaseTableData.createTable();
        createTableResult = hBaseTableData.getCreateTableResult();
        return errorBean;
    }

    public ErrorBean dropHBaseTable(String tableName) {

        Connection connection = getHBaseConnection(connectionBean);

        HBaseCoreHareTableFactory hareTableFactory = new HBaseCoreHareTableFactory(connection, tableName);
        // Declared through the HareTableHandler interface; only dropTable is used.
        HareTableHandler hBaseTableData = new HBaseTableData(hareTableFactory);
        ErrorBean errorBean = hBaseTableData.dropTable();
        return errorBean;
    }

    /**
     * move UI object to main bean.
     *
     * @param columnFamilyBean4UIs
     * @return
     */
    public List<ColumnFamilyBean> getColumnFamilyBeanFromUI(List<ColumnFamilyBean4UI> columnFamilyBean4UIs) {

        List<ColumnFamilyBean> columnFamilyBeans = new ArrayList<ColumnFamilyBean>();
        ColumnFamilyBean columnFamilyBean;
        // A null list throws at the loop; an empty list yields an empty result.
        for (ColumnFamilyBean4UI columnFamilyBean4UI : columnFamilyBean4UIs) {
            columnFamilyBean = new ColumnFamilyBean(columnFamilyBean4UI.getColumnFamilyName());
            columnFamilyBean.setBlocksize(columnFamilyBean4UI.getBlocksize());
            // valueOf matches enum names exactly and case-sensitively. "ROW" gives BloomType.ROW,
            // while "row", an unknown name or null throws. That exception is not caught here, nor
            // by createHBaseTable or alterHBaseTable.
            columnFamilyBean.setBloomFilter(BloomType.valueOf(columnFamilyBean4UI.getBloomFilter()));
            // Compression and encoding follow the same rule, for example "GZ" or "NONE" for
            // Compression.Algorithm and "FAST_DIFF" for DataBlockEncoding.
            columnFamilyBean.setCompression(Compression.Algorithm.valueOf(columnFamilyBean4UI.getCompression()));
            columnFamilyBean.setDataBlockEncoding(DataBlockEncoding.valueOf(columnFamilyBean4UI.getDataBlockEncoding()));
            columnFamilyBean.setMinVersions(columnFamilyBean4UI.getMinVersions());
            columnFamilyBean.setReplicationScope(columnFamilyBean4UI.getReplicationScope());
            columnFamilyBean.setTtl(columnFamilyBean4UI.getTtl());
            columnFamilyBean.setVersions(columnFamilyBean4UI.getVersions());
            columnFamilyBeans.add(columnFamilyBean);
        }

        return columnFamilyBeans;

    }

    /**
     * @param tableName
     * @param columnArray
     * @param cfColumnArray
     * @param cqColumnArray
     */
    public ErrorBean execCreateHBaseMetaData(String tableName, List<String> columnArray, List<String> cfColumnArray,
            List<String> cqColumnArray) {
        // Passes the column, family and qualifier lists in that order to createMetaTable. The
        // outcome comes back as an ErrorBean rather than a thrown exception.
        Connection connection = getHBaseConnection(connectionBean);

        HBaseCoreHareTableFactory hareTableCreator = new HBaseCoreHareTableFactory(connection, tableName);
        HBaseOperator hBaseOperator = new HBaseOperator(hareTableCreator);
        ErrorBean errorBean = hBaseOperator.createMetaTable(columnArray, cfColumnArray, cqColumnArray);

        return errorBean;
    }

    /**
     * @param hbaseTable
     * @return
     * @throws Exception
     */
    public List<MetaDataTableBean> getMetaDatas(String hbaseTable) throws Exception {

        // Reads back the metadata stored for the table through HBaseOperator; exceptions
        // propagate.
        Connection connection = getHBaseConnection(connectionBean);

        HBaseCoreHareTableFactory hareTableCreator = new HBaseCoreHareTableFactory(connection, hbaseTable);
        HBaseOperator hBaseOperator = new HBaseOperator(hareTableCreator);
        List<MetaDataTableBean> metaDataTableBeans = hBaseOperator.getMetaDatas();
        return metaDataTableBeans;
    }

    public void execAlterHBaseMeta(String tableName, List<String> originColumnList, List<String> originCfColumnList,
            List<String> originCqColumnList) throws Exception {

        // Hands the lists to updateMetaDatas. Failures propagate as exceptions, unlike
        // execCreateHBaseMetaData, which reports through ErrorBean.
        Connection connection = getHBaseConnection(connectionBean);

        HBaseCoreHareTableFactory hareTableCreator = new HBaseCoreHareTableFactory(connection, tableName);
        HBaseOperator hBaseOperator = new HBaseOperator(hareTableCreator);
        hBaseOperator.updateMetaDatas(originColumnList, originCfColumnList, originCqColumnList);

    }

    public void dropMeta(String hbasetable) throws Exception {

        // Removes the stored metadata for the table; exceptions propagate.
        Connection connection = getHBaseConnection(connectionBean);

        HBaseCoreHareTableFactory hareTableCreator = new HBaseCoreHareTableFactory(connection, hbasetable);
        HBaseOperator hBaseOperator = new HBaseOperator(hareTableCreator);
        hBaseOperator.dropMetaTable();
    }

    public void createMetaTable() throws Exception {
        // Calls the createMetaTable overload that takes no column lists, and lets its exceptions
        // propagate.
        Connection connection = getHBaseConnection(connectionBean);

        HBaseCoreHareTableFactory hareTableCreator = new HBaseCoreHareTableFactory(connection, "");
        HBaseOperator hBaseOperator = new HBaseOperator(hareTableCreator);
        hBaseOperator.createMetaTable();
    }

}
