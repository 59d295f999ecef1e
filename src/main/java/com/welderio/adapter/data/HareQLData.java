/*
 * Runs one SQL statement through HareDriver in a Hive CLI session configured from the factory's
 * Connection and the metastore bean. It turns one page of the output into a GridObjectBean header
 * and body. loadData builds the conf with buildHiveConf, starts the session, runs the statement
 * and reads the schema for column names. It then skips result batches up to the requested page,
 * splits that batch's lines on tabs and passes them to setGridData. Failures are stored with
 * setErrorObj. getTableObject stays null until a loadData call reaches setGridData.
 */
package com.welderio.adapter.data;

import com.welderio.adapter.bean.ErrorBean;
import com.welderio.adapter.bean.GridObjectBean;
import com.welderio.adapter.bean.UIGridDataConditionBean;
import com.welderio.adapter.factory.HBaseCoreHareTableFactory;
import com.welderio.hbaseclient.core.Connection;
import com.welderio.hive.metastore.connection.HiveMetaConnectionBean;
import com.welderio.hive.ql.HareDriver;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.hadoop.hive.cli.CliSessionState;
import org.apache.hadoop.hive.conf.HiveConf;
import org.apache.hadoop.hive.metastore.api.FieldSchema;
import org.apache.hadoop.hive.metastore.api.Schema;
import org.apache.hadoop.hive.ql.session.SessionState;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * WeldeRio data
 */
public class HareQLData extends ErrorBean {

    private static final Logger logger = LoggerFactory.getLogger(HareQLData.class);
    private HBaseCoreHareTableFactory factory;
    private GridObjectBean tableObject;
    private String sql;
    private String dbName;
    private HiveMetaConnectionBean metaConnBean;

    /**
     * Constructor
     *
     * @param factory hareQL object
     * @param sql client commit
     * @param dbName database name
     * @param metaConnBean WeldeRio metadata object
     */
    public HareQLData(HBaseCoreHareTableFactory factory, String sql, String dbName, HiveMetaConnectionBean metaConnBean) {
        this.factory = factory;
        this.sql = sql;
        this.dbName = dbName;
        this.metaConnBean = metaConnBean;
    }

    /**
     * load data
     */
    public ErrorBean loadData() {
        logger.debug("HareQLData loadData");

        List<String> header = new ArrayList<String>();
        List<Object[]> result = new ArrayList<Object[]>();
        // Both start as null so the finally block closes only what was actually created.
        CliSessionState ss = null;
        HareDriver driver = null;

        try {
            long start = new Date().getTime();
            ArrayList<String> res = new ArrayList<String>();
            HiveConf conf = new HiveConf();
            buildHiveConf(conf);

            ss = new CliSessionState(conf);
            // Binds the session to the current thread; this must happen before the driver is
            // created and run.
            SessionState.start(ss);

            driver = new HareDriver(conf,"",dbName);

            driver.run(sql);

            // get paging settings
            UIGridDataConditionBean uiGridDataConditionBean = factory.getUiGridDataConditionBean();

            // Printed to standard output, not through the logger.
            System.out.println("Driver type : " + driver.getSqlType());
            Schema sc = driver.getSchema();

            // With no schema or no fields the header stays empty, and setGridData then yields rows
            // of width zero.
            if (sc != null) {
                List<FieldSchema> fs = sc.getFieldSchemas();
                if (fs != null && !fs.isEmpty()) {
                    for (int i = 0; i < fs.size(); i++) {
                        header.add(fs.get(i).getName());
                    }
                }
            }
            // Each getResults call is taken as one page. The loop numbers the calls from 1 and
            // keeps only the batch whose number equals currentPage. For example, with page 3,
            // batches 1 and 2 are cleared and batch 3 is split, and then the loop stops. With
            // fewer batches than the page number, no rows are returned.
            driver.setMaxRows(Integer.valueOf(uiGridDataConditionBean.getShowRowCount()));
            int currentPage = Integer.valueOf(uiGridDataConditionBean.getCurrentPage());
            int row = 1;
            while (driver.getResults(res)) {
                if (row != currentPage) {
                    res.clear();
                    row++;
                    continue;
                }

                for (String line : res) {
                    // The limit of -1 keeps trailing empty fields, so "a\t\t" gives three cells
                    // and columns stay aligned with the header.
                    result.add(line.split("\t", -1));
                }

                res.clear();
                break;
            }
            this.setGridData(header, result, driver.getSqlType());

            long end = new Date().getTime();
            logger.debug("Core execute time : " + new Date(end - start).getSeconds());

        } catch (Exception e) {
            super.setErrorObj(e);
        } finally {
            // The driver and the session are closed on every path; closing the session also
            // unbinds it from the thread.
            if (driver != null) {
                driver.close();
            }
            if (ss != null) {
                ss.close();
            }
        }

        return super.getErrorBean();
    }

    /**
     * set hive HiveConf
     *
     * @param conf input HiveConf
     * @return the same HiveConf, configured
     */
    private HiveConf buildHiveConf(HiveConf conf) {

        // Cluster endpoints for HBase, HDFS and YARN are all taken from the factory's Connection.
        logger.debug("HareQLData getHiveConf");
        Connection connection = factory.getConnection();
        conf.set("hbase.zookeeper.quorum", connection.getZookeeperHost());
        conf.set("hbase.zookeeper.property.clientPort", connection.getZookeeperPort());
        conf.set("fs.default.name", connection.getNameNodeHostPort());

        conf.set("yarn.resourcemanager.address", connection.getRmAddressHostPort());
        conf.set("yarn.resourcemanager.scheduler.address", connection.getRmSchedulerAddressHostPort());
        conf.set("yarn.resourcemanager.resource-tracker.address", connection.getRmResourceTrackerAddressHostPort());
        conf.set("yarn.resourcemanager.admin.address", connection.getRmAdminAddressHostPort());
        conf.set("mapreduce.framework.name", connection.getRmMRFrameWorkName());
        conf.set("yarn.nodemanager.aux-services", connection.getYarnNodeManagerAuxServices());
        conf.set("hive.dbname", metaConnBean.getDbName());

        // don't retries connect
        conf.set("hbase.client.retries.number", "1");
        // The HBase RPC timeout is in milliseconds, so 3600000 allows one hour per call.
        conf.set("hbase.rpc.timeout", "3600000");

        // These optional settings are copied only when present, so the conf otherwise keeps its
        // defaults.
        if (connection.getSolrZKHosts() != null) {
            conf.set("solr.index.zookeeper.hosts", connection.getSolrZKHosts());
        }
        String yarnClassPath = connection.getConfig().get("yarn.application.classpath");
        if (yarnClassPath != null) {
            conf.set("yarn.application.classpath", yarnClassPath);
        }

        String mrClassPath = connection.getConfig().get("mapreduce.application.classpath");
        if (mrClassPath != null) {
            conf.set("mapreduce.application.classpath", mrClassPath);
        }

        // set Authenticatication
        connection.buildAuthenticationConfig(conf);

        // The metastore connection type picks one group of settings: embedded paths, remote URIs,
        // JDBC settings for a local store, or a HiveServer2 URL. Any other type adds nothing.
        if (metaConnBean.getHiveConnType().equals(HiveMetaConnectionBean.EnumHiveMetaStoreConnectType.EMBED)) {
            conf.setBoolean(HiveConf.ConfVars.HIVE_WAREHOUSE_SUBDIR_INHERIT_PERMS.varname, true);
            conf.set("hive.metastore.authorization.storage.checks", "false");
            // Paths are appended to the embed path as given. For example, an embed path of "/data"
            // gives "/data/hive/warehouse/".
            conf.set("hive.metastore.warehouse.dir", metaConnBean.getEmbedPath() + "/hive/warehouse/");
            conf.set("hive.exec.local.scratchdir", metaConnBean.getEmbedPath() + "/hive/tmp/hive");
            conf.set("hive.querylog.location", metaConnBean.getEmbedPath() + "/hive/tmp/user/");
            conf.set("hive.log.dir", metaConnBean.getEmbedPath() + "/hive/tmp/user/");

        } else if (metaConnBean.getHiveConnType().equals(HiveMetaConnectionBean.EnumHiveMetaStoreConnectType.REMOTE)) {
            conf.setVar(HiveConf.ConfVars.METASTOREURIS, metaConnBean.getMetaUris());

            conf.setBoolVar(HiveConf.ConfVars.METASTORE_EXECUTE_SET_UGI, false);

        } else if (metaConnBean.getHiveConnType().equals(HiveMetaConnectionBean.EnumHiveMetaStoreConnectType.LOCAL)) {
            conf.set("javax.jdo.option.ConnectionURL", metaConnBean.getMetaStoreConnectURL());
            conf.set("javax.jdo.option.ConnectionDriverName", metaConnBean.getMetaStoreConnectDriver());
            conf.set("javax.jdo.option.ConnectionUserName", metaConnBean.getMetaStoreConnectUserName());
            conf.set("javax.jdo.option.ConnectionPassword", metaConnBean.getMetaStoreConnectPassword());

        } else if (metaConnBean.getHiveConnType().equals(HiveMetaConnectionBean.EnumHiveMetaStoreConnectType.SERVER2)) {
            conf.set("hive.server2.url", metaConnBean.getHiveServer2Url());
        }

        return conf;
    }

    /**
     * set Header and body
     *
     * @param header header value
     * @param bodys body value
     * @param sqlType sql type of the executed statement
     */
    private void setGridData(List<String> header, List<Object[]> bodys, String sqlType) {

        logger.debug("HareQLData getHiveConf");
        // A new grid object replaces any earlier one on each call.
        this.tableObject = new GridObjectBean();

        Object[] headerV = new Object[header.size()];
        // Each body row is sized to the header width. A row with fewer fields leaves null in its
        // remaining cells; fields past the header width are dropped.
        Object[][] bodyV = new Object[bodys.size()][header.size()];

        for (int i = 0; i < header.size(); i++) {
            headerV[i] = header.get(i);
        }

        // Rows are copied in order, so row i of the body is line i of the selected batch.
        for (int i = 0; i < bodys.size(); i++) {
            Object[] col = bodys.get(i);
            for (int m = 0; m < col.length && m < header.size(); m++) {
                bodyV[i][m] = col[m];
            }
        }

        this.tableObject.setHeader(headerV);
        this.tableObject.setBody(bodyV);

        // The statement type reported by the driver is stored with the grid so callers can tell
        // query output from other statements.
        this.tableObject.setSQLType(sqlType);
    }

    /**
     * get table object
     */
    public GridObjectBean getTableObject() {
        return this.tableObject;
    }
}
