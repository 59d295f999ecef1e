/*
 * Lists, registers, updates and removes coprocessors on one HBase table through HareTable, and
 * checks whether a coprocessor jar exists in HDFS. Each operation builds a fresh client connection
 * from the ConnectionBean it receives. Only the coprocessors list and the jarExist flag are kept
 * between calls. The register, update and remove methods end by calling listCoprocessors in a
 * finally block, so getCoprocessors reflects the table after every change attempt, including a
 * failed one.
 */
package com.welderio.adapter.hbase;

import com.welderio.adapter.bean.ConnectionBean;
import com.welderio.adapter.bean.CoprocessorAdapterBean;
import com.welderio.adapter.bean.ErrorBean;
import com.welderio.adapter.bean.HTableBean;
import com.welderio.adapter.utility.ObjectTransform;
import com.welderio.hbase.coprocessor.endpoint.WelderioHBaseCoprocessorEndpoint;
import com.welderio.hbase.hive.coprocessor.BaseHiveQLEndpoint;
import com.welderio.hbaseclient.core.Connection;
import com.welderio.hbaseclient.core.CoprocessorBean;
import com.welderio.hbaseclient.core.HDFSOperation;
import com.welderio.hbaseclient.core.HareTable;
import com.welderio.hive.metastore.connection.HiveMetaConnectionBean;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.beanutils.BeanUtils;

/**
 * 
 * Operations on HBase table coprocessors
 */
public class HBaseCoprocessor extends ErrorBean {

    /**
     * Replaced with a new list by each listCoprocessors call; null before the first one.
     */
    private List<CoprocessorAdapterBean> coprocessors;
    /**
     * Set by checkCoprocessorJarExist; keeps its previous value when that check throws.
     */
    private boolean jarExist = false;

    /**
     * 
     * List the coprocessors of an HBase table
     */
    public ErrorBean listCoprocessors(ConnectionBean connectionBean, HTableBean hTableBean) {
        try {
            // Created before the connection, so a failure partway through leaves a list holding
            // the entries copied so far.
            coprocessors = new ArrayList<CoprocessorAdapterBean>();
            Connection connection = getConnection(connectionBean);
            HareTable hareTable = new HareTable(connection, hTableBean.getName());
            CoprocessorAdapterBean coprocessorAdapterBean;
            for (CoprocessorBean coprocessor : hareTable.listCoprocessors()) {
                coprocessorAdapterBean = new CoprocessorAdapterBean();
                // Copies same-named properties from the client CoprocessorBean onto the adapter
                // bean; the destination is the first argument.
                BeanUtils.copyProperties(coprocessorAdapterBean, coprocessor);
                coprocessors.add(coprocessorAdapterBean);
            }
        } catch (Exception e) {
            this.setErrorObj(e);
        }
        return this.getErrorBean();
    }

    /**
     * A fixed list of the two endpoint class names; it does not read any table.
     */
    public  List<String> getCoprocessorItems(){
        List<String> fullNames = new ArrayList<String>();
        fullNames.add(WelderioHBaseCoprocessorEndpoint.class.getName());
        fullNames.add(BaseHiveQLEndpoint.class.getName());
        return fullNames;
    }
    
    /**
     * 
     * Check Coprocessor jar exist.
     */
    public ErrorBean checkCoprocessorJarExist(ConnectionBean connectionBean,
            String pathName) {
        // Created outside the try, so a failure while building the connection or the HDFSOperation
        // propagates instead of being recorded.
        HDFSOperation hDFSOperation = new HDFSOperation(getConnection(connectionBean));
        try {
            jarExist = hDFSOperation.exists(pathName);
        } catch (Exception e) {
            this.setErrorObj(e);
        }
        return this.getErrorBean();
    }

    /**
     * 
     * Register an HBase Coprocessor unless one with the same package name is already registered.
     */
    public ErrorBean registerCoprocessor(ConnectionBean connectionBean,
            HTableBean hTableBean, String path, String packageName) {
        // Cleared when any registered coprocessor has exactly the same package name, compared
        // case-sensitively. An entry whose package name is null throws here and aborts
        // registration.
        boolean flag = true;
        try {
            Connection connection = getConnection(connectionBean);
            HareTable hareTable = new HareTable(connection, hTableBean.getName());
            for (CoprocessorBean coprocessor : hareTable
                    .listCoprocessors()) {
                {
                    if (coprocessor.getPackageName().equals(
                            packageName))
                        flag = false;
                }
            }
            // A duplicate is skipped with no error set and its path left unchanged; registering an
            // already present class with a new jar path keeps the old path.
            if (flag) {
                hareTable.addCoprocessor(packageName, path);
            }
        } catch (Exception e) {
            this.setErrorObj(e);
        } finally {
            // Refreshes the list even after a failure; an error raised by this listing is also
            // recorded on this instance.
            listCoprocessors(connectionBean, hTableBean);
        }
        return this.getErrorBean();
    }

    /**
     * 
     * Remove an HBase Coprocessor.
     */
    public ErrorBean removeCoprocessor(ConnectionBean connectionBean, HTableBean hTableBean,
            String coprocessorClass) {
        try {
            Connection connection = getConnection(connectionBean);
            HareTable hareTable = new HareTable(connection, hTableBean.getName());
            // Removes by the class name exactly as given; the refreshed list below shows the
            // result.
            hareTable.removeCoprocessor(coprocessorClass);
        } catch (Exception e) {
            this.setErrorObj(e);
        }finally {
            listCoprocessors(connectionBean, hTableBean);
        }
        return this.getErrorBean();
    }

     /**
      * 
      * Update an HBase Coprocessor
      */
    public ErrorBean updateCoprocessor(ConnectionBean connectionBean,
            HTableBean hTableBean, String path, String packageName) {
        try {
            Connection connection = getConnection(connectionBean);
            HareTable hareTable = new HareTable(connection, hTableBean.getName());
             // Unlike registerCoprocessor, this runs no duplicate check; the new path goes
             // straight to HareTable.
             hareTable.updateCoprocessor(packageName, path);
        } catch (Exception e) {
            this.setErrorObj(e);
        }finally {
            listCoprocessors(connectionBean, hTableBean);
        }
        return this.getErrorBean();
    }

    /**
     * 
     * Obtain the list of Coprocessors
     */
    public List<CoprocessorAdapterBean> getCoprocessors() {
        return coprocessors;
    }

    /**
     * 
     * Obtain an HBase connection built from the given connection data.
     */
    private Connection getConnection(ConnectionBean connectionBean) {
        // Creates a new connection per call, so operations share no connection.
        Connection connection = ObjectTransform.getHBaseClientCoreConnection(connectionBean);
        return connection;
    }
    
    /**
     * Builds Hive metastore connection data from the same bean.
     */
    private HiveMetaConnectionBean getHiveConnection(ConnectionBean connectionBean) {
        HiveMetaConnectionBean hiveMetaConnectionBean = ObjectTransform.getHiveMetaStoreConnection(connectionBean);
        return hiveMetaConnectionBean;
    }

    /**
     * 
     * Obtain whether Coprocessor jar file exists.
     */
    public boolean isJarExist() {
        // Meaningful only after checkCoprocessorJarExist; false until then.
        return jarExist;
    }

}
