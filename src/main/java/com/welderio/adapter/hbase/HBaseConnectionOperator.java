/*
 * Manages HBase and Hive connection entries stored in an XML file, and opens a live HBase
 * connection from one entry. retrieveFromFile loads both connection lists, and insert, delete,
 * edit and rename write the file through ConnectionXml. test and connect build client connections
 * from a ConnectionBean. connect relies on test to set the shared connected flag, and
 * checkCoprocessorAndUpload relies on the connect field that a successful connect leaves behind.
 * Methods returning ErrorBean record caught failures in the inherited error state, while
 * checkCoprocessorAndUpload rethrows them.
 */
package com.welderio.adapter.hbase;

import com.welderio.adapter.bean.ConnectionBean;
import com.welderio.adapter.bean.ErrorBean;
import com.welderio.adapter.utility.ConnectionXml;
import com.welderio.adapter.utility.ObjectTransform;
import com.welderio.hbaseclient.core.Connection;
import com.welderio.hbaseclient.core.HDFSOperation;
import com.welderio.hive.metastore.connection.HiveMetaConnectionBean;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 
 * Obtains the latest connection data from the XML file and manipulate the HBase connection.
 */
public class HBaseConnectionOperator extends ErrorBean {

	/**
	 * Path of the XML connection file; stays null when the no-argument constructor is used.
	 */
	String filePath = null;
	/**
	 * Both lists stay null until retrieveFromFile reads the file; the HBase list is then sorted by
	 * name.
	 */
	private List<Connection> hBaseConns = null;
	private List<HiveMetaConnectionBean> hiveConns = null;
	/**
	 * Assigned by connect only after test succeeds; checkCoprocessorAndUpload reads it.
	 */
	private Connection connect = null;
	private ConnectionBean connectionBean;
	
	/**
	 * Written by test and read by connect and isConnected, so it reflects the most recent test
	 * call.
	 */
	private boolean connected = false;

	
	public HBaseConnectionOperator(String filePath){
		this.filePath = filePath;
	}
	
	public HBaseConnectionOperator()
	{
	}
	
	public ConnectionBean getConnectionbean() {
		return connectionBean;
	}

	public void setConnectionbean(ConnectionBean connectionbean) {
		this.connectionBean = connectionbean;
	}

	public List<Connection> getHBaseConns() {
		return hBaseConns;
	}

	public List<HiveMetaConnectionBean> getHiveConns() {
		return hiveConns;
	}

	public Connection getConnect() {
		return connect;
	}

	public boolean isConnected()
	{
		return connected;
	}

	/**
	 * 
	 * Obtains connections from the XML file
	 */
	public ErrorBean retrieveFromFile()
	{
		try {
			ConnectionXml cxml = new ConnectionXml(filePath);
			cxml.readXml();
			hBaseConns = cxml.getListHBaseConnections();
			hiveConns = cxml.getListHiveConn();
			// A raw Comparator that orders connections by name with String.compareTo, so the order
			// is case-sensitive and a null name throws inside the sort.
			class ConnectionSort implements Comparator{
				public int compareByName(Connection arg0, Connection arg1) {
				    return arg0.getName().compareTo(arg1.getName());
				}
				
				public int compare(Object arg0, Object arg1) {
					return compareByName((Connection)arg0, (Connection)arg1);
				}
				
			}
			// Sorts in place the list returned by ConnectionXml; if the sort throws, both list
			// fields are already assigned.
			Collections.sort(hBaseConns, new ConnectionSort());
		} catch (Exception e) {
			this.setErrorObj(e);
		}
		return getErrorBean();
	}

	/**
	 * 
	 * Inserts connection data into an XML file
	 */
	public ErrorBean insert(ConnectionBean connectionBean)
	{
	    String hiveConnectionType = null;
	    String dbBrand = null;
	    // Never assigned, so the entry is always saved with null default coprocessors.
	    Map<String, String> defaultCoprocessors = null;
		try {
			ConnectionXml cxml = new ConnectionXml(filePath);

		    if(null!=connectionBean.getHiveConnType()){
                hiveConnectionType = connectionBean.getHiveConnType();
            }
            
            if(null!=connectionBean.getDbBrand()){
                dbBrand = connectionBean.getDbBrand();
            }
            // Saves the entry under the bean's name; the Kerberos flag is written as the text
            // 'true' or 'false'.
            cxml.saveXml(connectionBean.getName(),
                    connectionBean.getZookeeperHost(),
                    connectionBean.getZookeeperPort(),
                    connectionBean.getJobTrackerHostPort(),
                    connectionBean.getNameNodeHostPort(),
                    defaultCoprocessors,
                    connectionBean.getMetaStoreConnectJdbcPath(),
                    connectionBean.getEmbedPath(),
                    hiveConnectionType, 
                    dbBrand,
                    connectionBean.getMetaStoreConnectURL(),
                    connectionBean.getMetaStoreConnectDriver(),
                    connectionBean.getMetaStoreConnectUserName(),
                    connectionBean.getMetaStoreConnectPassword(),
                    connectionBean.getDbName(),
                    connectionBean.getMetaUris(),
                    connectionBean.getRmAddressHostPort(),
                    connectionBean.getRmSchedulerAddressHostPort(),
                    connectionBean.getRmResourceTrackerAddressHostPort(),
                    connectionBean.getRmAdminAddressHostPort(),
                    connectionBean.getMrJobhistoryAddress(),
                    connectionBean.getRegisterCoprocessorHdfsPath(),
                    connectionBean.getSolrZKHosts(),
                    String.valueOf(connectionBean.isEnableKerberos()),
                    connectionBean.getHbaseMasterPrincipal(),
                    connectionBean.getHbaseRegionServerPrincipal(),
                    connectionBean.getDfsNameNodePrincipal(),
                    connectionBean.getDfsDataNodePrincipal(),
                    connectionBean.getHiveMetaStorePrincipal(),
                    connectionBean.getYarnResourceMgrPrincipal(),
                    connectionBean.getYarnNodeMgrPrincipal(),
                    connectionBean.getHiveServer2Url());

		} catch (Exception e) {
			this.setErrorObj(e);
		}
		return getErrorBean();
	}

	/**
	 * 
	 * Tests HBase connections
	 */
	public ErrorBean test(ConnectionBean connectionBean){
        try {			
            // Builds and opens a connection only to set the flag; this connection is not stored in
            // connect.
            Connection conn = ObjectTransform.getHBaseClientCoreConnection(connectionBean);
			conn.create();
			if(conn.isConnected())
			{
				connected = true;
			}
			else
			{
				connected = false;
			}
		} catch (Exception e) {
			// An exception also clears the flag, so a failed test never leaves an earlier success
			// visible to connect.
			connected = false;
			this.setErrorObj(e);
		}
		return getErrorBean();
	}

	/**
	 * 
	 * Deletes an HBase connection
	 */
	public ErrorBean delete(ConnectionBean connectionBean)
	{
		try {
			ConnectionXml cxml = new ConnectionXml(filePath);
			cxml.deleteHostInfoFromXml(connectionBean.getName());
		} catch (Exception e) {
			this.setErrorObj(e);
		}
		return this.getErrorBean();
	}

	/**
	 * 
	 * Connects HBase with given connection data
	 */
	public ErrorBean connect(ConnectionBean connectionBean)
	{
		// test opens one connection. On success, a second connection is built and opened here and
		// kept in connect.
		test(connectionBean);
		if (connected)
		{
			connect = ObjectTransform.getHBaseClientCoreConnection(connectionBean);
			try {
				connect.create();
			} catch (Exception e) {
				this.setErrorObj(e);
			}
		}
		else
		{
			// Reached both when test threw and when the connection reported itself not connected.
			this.setErrorObj(new Exception("connection refuse"));
		}
		return this.getErrorBean();
	}

	/**
	 * 
	 * Update HBase connections
	 */
	public ErrorBean edit(ConnectionBean connectionBean)
	{
		try {
			// Edit is a delete followed by an insert under the same name. delete records errors
			// instead of throwing, so insert still runs after a failed delete.
			this.delete(connectionBean);
			this.insert(connectionBean);
		} catch (Exception e) {
			this.setErrorObj(e);
		}
		return this.getErrorBean();
	}

	/**
	 * 
	 * Inserts the given connection, then deletes the entry stored under the given name
	 */
	public ErrorBean rename(ConnectionBean connectionBean, String newConnectionName)
	{
		try {
			// The entry is first written under the bean's current name. Then the bean is renamed
			// to newConnectionName and the entry stored under that name is deleted. The file keeps
			// the current name, and the caller's bean is left holding newConnectionName.
			this.insert(connectionBean);
			if (null == this.getErrorObj())
			{
			    connectionBean.setName(newConnectionName);
				this.delete(connectionBean);
			}
		} catch (Exception e) {
			this.setErrorObj(e);
		}	
		return this.getErrorBean();
	}
	
	/**
	 * 
	 * Check if the Coprocessor jar file exists. If not, upload it to the HDFS
	 */
	public boolean checkCoprocessorAndUpload(ConnectionBean connectionBean,
	        String localJarFolder,
			String jarFileName) 
	{
	    // Needs connect from a successful connect(). For example, register path "/hbase/lib" and
	    // jar file name "a.jar" give "/hbase/lib/a.jar". An existing file is kept, not replaced. Returns
	    // true or throws; it never returns false.
	    boolean isUpload = false;
		try {
			
			HDFSOperation hdfsOperation = new HDFSOperation(connect);
		    String hdfsPath = connect.getRegisterCoprocessorHdfsPath()+"/"+jarFileName;
			if (!hdfsOperation.exists(hdfsPath)) {
				hdfsOperation.uploadJar(localJarFolder+"/"+jarFileName, hdfsPath);
			}
			isUpload = true;
		} catch (Exception e) {
			// Any failure from the existence check or the upload is rethrown unchecked, not
			// recorded in the error state as the other methods do.
			throw new RuntimeException(e);
		}
		
		return isUpload;
	}

	
}
