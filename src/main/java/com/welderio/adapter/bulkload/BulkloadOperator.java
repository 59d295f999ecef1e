/*
 * Turns caller-side bulkload beans into calls on the HBase bulkload library, and reports failures
 * through the inherited error state rather than by throwing. bulkload makes sure a task-queue
 * record exists for the table and writes a settings file through QueueService. When that record
 * was Complete, it marks it Process, runs checkJobQueue, and then sets Complete or Failed.
 * doBulkload maps the string options of the file, table and load beans onto the library's info
 * beans and enums, then hands them to BulkloadInvoker. listBulkloading copies the library's status
 * records into adapter beans kept in statusList. The invoker and the task-queue calls share one
 * Connection.
 */
package com.welderio.adapter.bulkload;

import com.welderio.adapter.bean.BulkColumn;
import com.welderio.adapter.bean.BulkFileBean;
import com.welderio.adapter.bean.BulkTableBean;
import com.welderio.adapter.bean.BulkloadBean;
import com.welderio.adapter.bean.BulkloadStatusBean;
import com.welderio.adapter.bean.ConnectionBean;
import com.welderio.adapter.bean.ErrorBean;
import com.welderio.adapter.factory.HBaseCoreHareTableFactory;
import com.welderio.adapter.jobstatus.QueueService;
import com.welderio.adapter.utility.ObjectTransform;
import com.welderio.hbase.bulkload.BulkloadInvoker;
import com.welderio.hbase.bulkload.bean.BulkInfoBean;
import com.welderio.hbase.bulkload.bean.BulkloadStatus;
import com.welderio.hbase.bulkload.bean.FileInfoBean;
import com.welderio.hbase.bulkload.bean.TableInfoBean;
import com.welderio.hbase.bulkload.domain.BulkFile;
import com.welderio.hbase.bulkload.domain.BulkTable;
import com.welderio.hbase.bulkload.domain.BulkloadDelivery;
import com.welderio.hbase.metastore.bean.WeldeRioTaskQueueBean;
import com.welderio.hbase.metastore.service.WeldeRioTaskQueueService;
import com.welderio.hbaseclient.core.Connection;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.hadoop.hbase.io.compress.Compression;

/**
 * The BulkloadOperator supports API for bulkload.
 *
 */
public class BulkloadOperator extends ErrorBean {

    /**
     * Accepted values of getBulkloadType, matched case-sensitively with equals; any other value
     * makes doBulkload record a BadBulkInfoException.
     */
    public static final String BULK_TYPE_HBASE = "HBASE";
    public static final String BULK_TYPE_HFILE = "HFile";

    /**
     * Accepted values of getFileLocation, matched exactly; anything else is rejected in
     * doBulkload.
     */
    public static final String BULK_FILE_LOCATION_HDFS = "HDFS";
    public static final String BULK_FILE_LOCATION_LOCAL = "LOCAL";

    /**
     * Accepted values of getFileType; NORMAL maps to the library's NORMAL_TEXT and CSV to CSV.
     */
    public static final String BULK_FILE_TYPE_NORMAL = "NORMAL";
    public static final String BULK_FILE_TYPE_CSV = "CSV";


    /**
     * Set only by listBulkloading. It is null until that method first succeeds, and each
     * successful call replaces it.
     */
    private List<BulkloadStatusBean> statusList;
    private BulkloadInvoker bulkloadInvoker = null;
    private Connection connection;

    public BulkloadOperator(Connection connection) {
        this.bulkloadInvoker = new BulkloadInvoker(connection);
        this.connection = connection;
    }

    /**
     * Converts the bean into a client Connection first, then binds the invoker and the queue calls
     * to it, as the other constructor does.
     */
    public BulkloadOperator(ConnectionBean conn) {
        Connection connection = ObjectTransform.getHBaseClientCoreConnection(conn);
        this.bulkloadInvoker = new BulkloadInvoker(connection);
        this.connection = connection;
    }

    /**
     * Never throws: any exception from the queue steps is stored with setErrorObj, and the
     * inherited error bean is returned. The settings file is written on every call, but only a
     * call that finds the status Complete goes on to run the queue.
     */
    public ErrorBean bulkload(BulkFileBean bulkFile, BulkTableBean bulkTable, BulkloadBean bulkLoad) {

        try {
            WeldeRioTaskQueueService taskQueueService = new WeldeRioTaskQueueService();
            QueueService queueService = new QueueService(connection.getConfig());
            WeldeRioTaskQueueBean taskQueue;
            boolean complete;
            // The status is read and set to Process under one lock, shared with the index jobs, so
            // of two concurrent calls for the same table only one sees Complete and runs the queue.
            synchronized (QueueService.class) {
                // The first call for a table creates its record already in Complete state, so that
                // call goes on to run the queue.
                if (!taskQueueService.IsDataExist(connection, bulkTable.getTableName())) {
                    taskQueueService.putData(connection, new WeldeRioTaskQueueBean(bulkTable.getTableName(), WeldeRioTaskQueueBean.StatusComplete, "", "", ""));
                }
                taskQueue = taskQueueService.LoadData(connection, bulkTable.getTableName());
                // Written while the lock is held and before the status is read, so this call's
                // settings exist before any queue run it starts.
                queueService.writeBulkloadSettingFile(connection, bulkFile, bulkTable, bulkLoad);

                complete = taskQueue.getStatus().equals(WeldeRioTaskQueueBean.StatusComplete);
                if (complete) {
                    taskQueue.setStatus(WeldeRioTaskQueueBean.StatusProcess);
                    taskQueueService.changeTaskStatus(connection, taskQueue);
                }
            }
            // The queue runs outside the lock, so other calls for the same table are not blocked;
            // they see Process and only write their settings file.
            if (complete) {
                try {
                    queueService.checkJobQueue(bulkTable.getTableName());

                    taskQueue.setStatus(WeldeRioTaskQueueBean.StatusComplete);
                    taskQueueService.changeTaskStatus(connection, taskQueue);
                } catch (Exception em) {
                    taskQueue.setStatus(WeldeRioTaskQueueBean.StatusFailed);
                    taskQueueService.changeTaskStatus(connection, taskQueue);
                    throw new Exception(em);
                }
            }
        } catch (Exception e) {
            setErrorObj(e);
        }
        return getErrorBean();
    }

    /**
     * Passes the three filters straight to getStatus. BeanUtils.copyProperties(dest, orig) fills
     * each new adapter bean from the library record's same-named properties. If any step throws,
     * statusList keeps its previous value.
     */
    public ErrorBean listBulkloading(String tableName, String date, int status) {
        try {
            List<BulkloadStatus> list = bulkloadInvoker.getStatus(tableName, date, status);
            List<BulkloadStatusBean> statusBeanList = new ArrayList<BulkloadStatusBean>();
            for (BulkloadStatus bulkloadStatus : list) {
                BulkloadStatusBean statusBean = new BulkloadStatusBean();
                BeanUtils.copyProperties(statusBean, bulkloadStatus);
                statusBeanList.add(statusBean);
            }
            setStatusList(statusBeanList);
        } catch (IOException e) {
            setErrorObj(e);
        } catch (IllegalAccessException e) {
            setErrorObj(e);
        } catch (InvocationTargetException e) {
            setErrorObj(e);
        }
        return getErrorBean();
    }

    public List<BulkloadStatusBean> getStatusList() {
        return statusList;
    }

    public void setStatusList(List<BulkloadStatusBean> statusList) {
        this.statusList = statusList;
    }

    /**
     * Builds the three library info beans in a fixed order and checks options as it goes. The
     * first unsupported value throws BadBulkInfoException, which is recorded, so the invoker is
     * not called.
     */
    @SuppressWarnings("deprecation")
    public ErrorBean doBulkload(BulkFileBean bulkFileBean, BulkTableBean bulkTableBean, BulkloadBean bulkBean) {
        try {

            List<com.welderio.hbase.bulkload.domain.BulkColumn> columns = new ArrayList<com.welderio.hbase.bulkload.domain.BulkColumn>();
            BulkInfoBean bulkloadInfoBean = new BulkInfoBean();
            // A null type throws NullPointerException here, and the outer catch records it like
            // any other failure.
            if (bulkBean.getBulkloadType().equals(BULK_TYPE_HBASE)) {
                bulkloadInfoBean.setBulkloadType(BulkloadDelivery.BulkloadType.HBASE);
            } else if (bulkBean.getBulkloadType().equals(BULK_TYPE_HFILE)) {
                bulkloadInfoBean.setBulkloadType(BulkloadDelivery.BulkloadType.HFILE);
            } else {
                throw new BadBulkInfoException("Bulkload type not support: " + bulkBean.getBulkloadType());
            }
            // Each adapter column becomes a library column with the same name and key flag, in the
            // caller's order.
            for (BulkColumn col : bulkBean.getColumns()) {
                columns.add(new com.welderio.hbase.bulkload.domain.BulkColumn(col.getName(), col.isKey()));
            }
            bulkloadInfoBean.setColumns(columns);
            bulkloadInfoBean.setJarPath(bulkBean.getJarPath());
            bulkloadInfoBean.setJobName(bulkBean.getJobName());
            bulkloadInfoBean.setSkipBadLine(bulkBean.isSkipBadLine());
            bulkloadInfoBean.setTimestamp(bulkBean.getTimestamp());
            bulkloadInfoBean.setIndexJarPath(bulkBean.getIndexJarPath());
            WeldeRioTaskQueueService taskQueueService = new WeldeRioTaskQueueService();

            // Whether the table has index columns registered in the task queue decides if the
            // index job runs.
            List<String> indexColumns = taskQueueService.getTaskIndexColumns(connection, bulkTableBean.getTableName());

            // not index
            if (indexColumns.size() == 0) {
                bulkloadInfoBean.setDoIndexJob(false);
            } else {
                bulkloadInfoBean.setDoIndexJob(true);
            }

            // gen tableinfobean
            TableInfoBean tableInfoBean = new TableInfoBean();
            // For an existing table the column families come from its live schema; otherwise they
            // are converted from the bean's cfList. Any failure is rewrapped with only its
            // message.
            try {
                if (bulkTableBean.isExist()) {
                    HBaseCoreHareTableFactory coreFactory = new HBaseCoreHareTableFactory(connection,bulkTableBean.getTableName());

                    tableInfoBean.setCfList(coreFactory.getHareTable().getColumnFamilyInfo());

                } else {
                    tableInfoBean.setCfList(ObjectTransform.getMetaColumnFamilyList(bulkTableBean.getCfList()));
                }
            } catch (Exception e) {
                throw new BadBulkInfoException("Changing the columnFamily object : " + e.getMessage());
            }


            // Only the exact string "true" selects GZ. For example, "TRUE" or "yes" gives NONE.
            tableInfoBean.setCompression((bulkTableBean.getCompression().equals("true") ? Compression.Algorithm.GZ : Compression.Algorithm.NONE));
            tableInfoBean.setPreSplit(bulkTableBean.isPreSplit());
            tableInfoBean.setStartKey(bulkTableBean.getStartKey());
            tableInfoBean.setEndKey(bulkTableBean.getEndKey());
            tableInfoBean.setRowKeyRange(bulkTableBean.getRowKeyRange());
            // Compared against the toString of each PreSplitAlgo constant. A value matching none
            // of the three is rejected.
            if (bulkTableBean.getPreSplitAlgo().equals(BulkTable.PreSplitAlgo.NONE.toString())) {
                tableInfoBean.setPreSplitAlgo(BulkTable.PreSplitAlgo.NONE);
            } else if (bulkTableBean.getPreSplitAlgo().equals(BulkTable.PreSplitAlgo.Default.toString())) {
                tableInfoBean.setPreSplitAlgo(BulkTable.PreSplitAlgo.Default);
            } else if (bulkTableBean.getPreSplitAlgo().equals(BulkTable.PreSplitAlgo.Custom.toString())) {
                tableInfoBean.setPreSplitAlgo(BulkTable.PreSplitAlgo.Custom);
            }else{
                throw new BadBulkInfoException("PreSplit type not support: " + bulkTableBean.getPreSplitAlgo());
            }
            tableInfoBean.setRegionCount(bulkTableBean.getRegionCount());
            tableInfoBean.setTableName(bulkTableBean.getTableName());
            // The key design rule is always sent empty.
            tableInfoBean.setKeyDesignRule("");
            FileInfoBean fileInfoBean = new FileInfoBean();
            fileInfoBean.setExistHeader(bulkFileBean.isExistHeader());
            if (bulkFileBean.getFileLocation().equals(BULK_FILE_LOCATION_HDFS)) {
                fileInfoBean.setFileLocation(BulkFile.BulkFileLocation.HDFS);
            } else if (bulkFileBean.getFileLocation().equals(BULK_FILE_LOCATION_LOCAL)) {
                fileInfoBean.setFileLocation(BulkFile.BulkFileLocation.LOCAL);
            } else {
                throw new BadBulkInfoException("Bulkload file location not support: " + bulkFileBean.getFileLocation());
            }
            if (bulkFileBean.getFileType().equals(BULK_FILE_TYPE_NORMAL)) {
                fileInfoBean.setFileType(BulkFile.BulkFileType.NORMAL_TEXT);
            } else if (bulkFileBean.getFileType().equals(BULK_FILE_TYPE_CSV)) {
                fileInfoBean.setFileType(BulkFile.BulkFileType.CSV);
            } else {
                throw new BadBulkInfoException("Bulkload file type not support: " + bulkFileBean.getFileType());
            }
            fileInfoBean.setInfoFilePath(bulkFileBean.getInfoFilePath());
            fileInfoBean.setLogFilePath(bulkFileBean.getLogFilePath());
            fileInfoBean.setFilePath(bulkFileBean.getFilePath());
            fileInfoBean.setOutputFolder(bulkFileBean.getOutputFolder());
            fileInfoBean.setSeparator(bulkFileBean.getSeparator());
            // A null or blank result path is not passed on; a message is printed and the load
            // still proceeds with the FileInfoBean's own value.
            if (bulkFileBean.getBkResultFilePath() != null && !bulkFileBean.getBkResultFilePath().trim().isEmpty()) {
                fileInfoBean.setBkResultFilePath(bulkFileBean.getBkResultFilePath());
            } else {
                System.out.println("Parameter is empty: resultPath");

            }

            // Reached only after every option check above has passed. An exception from the load
            // itself is recorded by the catch below.
            bulkloadInvoker.doBulkload(fileInfoBean, tableInfoBean, bulkloadInfoBean);
        } catch (Exception e) {
            setErrorObj(e);
        }
        return getErrorBean();
    }

    /**
     * Thrown for unsupported option values and for column-family conversion failures. doBulkload
     * catches it itself, so callers see it only through the returned error bean.
     */
    public static class BadBulkInfoException extends Exception {

        private static final long serialVersionUID = 1L;

        public BadBulkInfoException(String msg) {
            super(msg);
        }
    }
}
