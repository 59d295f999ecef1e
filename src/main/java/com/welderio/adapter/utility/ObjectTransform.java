/*
 * Converts adapter beans to and from the HBase client core and Hive metastore connection objects.
 * Column family lists are rebuilt one element at a time: each target object is constructed from
 * its name, then matching properties are copied over reflectively. The string and map list helpers
 * copy their input only when its runtime class is exactly ArrayList. The connection methods map
 * the connection fields one by one and attach Kerberos principals only when Kerberos is enabled.
 * getHiveMetaStoreConnection chooses one of four constructors from the Hive connection type
 * string.
 */
package com.welderio.adapter.utility;

import com.welderio.adapter.bean.ColumnFamilyBean;
import com.welderio.adapter.bean.ConnectionBean;
import com.welderio.hbaseclient.core.Connection;
import com.welderio.hbaseclient.core.KerberosPrincipal;
import com.welderio.hbaseclient.core.KerberosSpec;
import com.welderio.hbaseclient.core.MetaColumnFamily;
import com.welderio.hive.metastore.connection.HiveMetaConnectionBean;
import com.welderio.hive.metastore.connection.HiveMetaConnectionBean.EnumHiveMetaStoreConnectType;
import com.welderio.hive.metastore.connection.HiveMetaConnectionBean.EnumSQLType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;

/**
 * Object Transform Utility
 * 
 */
public class ObjectTransform {

	/**
	 * get MetaColumnFamily List
	 * 
	 * @param beanList
	 * @return
	 * @throws Exception
	 */
	public static List<MetaColumnFamily> getMetaColumnFamilyList(List<ColumnFamilyBean> beanList)
			throws Exception {
		List<MetaColumnFamily> coreList = new ArrayList<MetaColumnFamily>();
		for (ColumnFamilyBean bean : beanList) {
			// The name goes through the constructor first, then BeanUtils.copyProperties(dest,
			// orig) copies each property that both objects expose from the bean onto the core
			// object. A null list throws NullPointerException in the loop, and an empty list
			// yields an empty result.
			MetaColumnFamily core = new MetaColumnFamily(bean.getName());
			BeanUtils.copyProperties(core, bean);
			coreList.add(core);
		}
		return coreList;
	}

	/**
	 * get ColumnFamilyBean List
	 * 
	 * @param coreList
	 * @return
	 * @throws Exception
	 */
	public static List<ColumnFamilyBean> getColumnFamilyBeanList(
			List<MetaColumnFamily> coreList) throws Exception {
		List<ColumnFamilyBean> beanList = new ArrayList<ColumnFamilyBean>();
		for (MetaColumnFamily core : coreList) {
			ColumnFamilyBean bean = new ColumnFamilyBean(core.getName());
			// This is the reverse of getMetaColumnFamilyList, with the copy direction swapped: the
			// destination is the bean and the source is the core object.
			BeanUtils.copyProperties(bean, core);
			beanList.add(bean);
		}
		return beanList;
	}

	/**
	 * get List<String>
	 * 
	 * @param fromList
	 * @return
	 * @throws Exception
	 */
	public static List<String> getListString(List<String> fromList)
			throws Exception {
		List<String> toList = null;
		String listType = fromList.getClass().getName();
		// The check compares the exact runtime class name, so LinkedList, ArrayList subclasses and
		// the list from Arrays.asList (class java.util.Arrays$ArrayList) all reach the exception.
		if (ArrayList.class.getName().equals(listType)) {
			toList = new ArrayList<String>();
			// The copy is shallow, but the elements are immutable Strings, so the new list is
			// independent of the old one.
			toList.addAll(fromList);
		} else {
			throw new Exception("Warning : not supportted list type");
		}

		return toList;
	}

	/**
	 * get List<Map>
	 * 
	 * @param fromList
	 * @return
	 * @throws Exception
	 */
	public static List<Map> getListMap(List<Map> fromList) throws Exception {
		List<Map> toList = null;
		Map fromMap = null, toMap = null;
		// A null fromList fails here with NullPointerException, before the type check runs.
		String listType = fromList.getClass().getName();
		int fromListSize = fromList.size();
		if (ArrayList.class.getName().equals(listType)) {
			toList = new ArrayList<Map>();
			for (int i = 0; i < fromListSize; i++) {
				fromMap = fromList.get(i);
				// Each map is copied shallowly into a new HashMap, so a null element makes this
				// constructor throw NullPointerException. Entries stay shared with the source map.
				toMap = new HashMap(fromMap);
				toList.add(toMap);
			}
		} else {
			throw new Exception("Warning : not supportted list type");
		}

		return toList;
	}

	/**
	 * ===== HBase Client Core library ===== * getConnection from
	 * ConnectionBean
	 * 
	 * 
	 * @param connBean
	 * @return Connection
	 */
	public static Connection getHBaseClientCoreConnection(ConnectionBean connBean) {
		// The ZooKeeper host and port go into the constructor; every other field is set through a
		// setter.
		Connection conn = new Connection(connBean.getZookeeperHost(),
				connBean.getZookeeperPort());
		conn.setName(connBean.getName());
		conn.setJobTrackerHostPort(connBean.getJobTrackerHostPort());
		conn.setNameNodeHostPort(connBean.getNameNodeHostPort());
		conn.setRmAddressHostPort(connBean.getRmAddressHostPort());
		conn.setRmAdminAddressHostPort(connBean.getRmAdminAddressHostPort());
		conn.setRmResourceTrackerAddressHostPort(connBean
				.getRmResourceTrackerAddressHostPort());
		conn.setRmSchedulerAddressHostPort(connBean
				.getRmSchedulerAddressHostPort());
		conn.setMrJobhistoryAddress(connBean.getMrJobhistoryAddress());
		conn.setSolrZKHosts(connBean.getSolrZKHosts());
		conn.setRegisterCoprocessorHdfsPath(connBean
				.getRegisterCoprocessorHdfsPath());

		// When Kerberos is off, no principal is set and the connection keeps its default.
		if (connBean.isEnableKerberos()) {
			KerberosPrincipal kerberosPrincipal = new KerberosPrincipal(
					connBean.getHbaseMasterPrincipal(),
					connBean.getHbaseRegionServerPrincipal(),
					connBean.getDfsNameNodePrincipal(),
					connBean.getDfsDataNodePrincipal(),
					connBean.getHiveMetaStorePrincipal(),
					connBean.getYarnResourceMgrPrincipal(),
					connBean.getYarnNodeMgrPrincipal());
			conn.setKerberosPrincipal(kerberosPrincipal);
		}
		// create runs only after all fields and the principals are set, so it sees the full
		// configuration. Callers receive a connection that is already created.
		conn.create();
		return conn;
	}

	/**
	 * getConnectionBean from Connection
	 * 
	 * @param conn
	 * @return ConnectionBean
	 * @throws Exception
	 */
	public static ConnectionBean getHBaseClientCoreConnectionBean(Connection conn)
			throws Exception {
		ConnectionBean connBean = new ConnectionBean();

		connBean.setName(conn.getName());
		connBean.setZookeeperHost(conn.getZookeeperHost());
		connBean.setZookeeperPort(conn.getZookeeperPort());
		connBean.setJobTrackerHostPort(conn.getJobTrackerHostPort());
		connBean.setNameNodeHostPort(conn.getNameNodeHostPort());
		connBean.setRmAddressHostPort(conn.getRmAddressHostPort());
		connBean.setRmAdminAddressHostPort(conn.getRmAdminAddressHostPort());
		connBean.setRmResourceTrackerAddressHostPort(conn
				.getRmResourceTrackerAddressHostPort());
		connBean.setRmSchedulerAddressHostPort(conn
				.getRmSchedulerAddressHostPort());
		connBean.setMrJobhistoryAddress(conn.getMrJobhistoryAddress());
		connBean.setSolrZKHosts(conn.getSolrZKHosts());
		connBean.setRegisterCoprocessorHdfsPath(conn
				.getRegisterCoprocessorHdfsPath());

		// A null KerberosSpec is read as Kerberos being disabled, which mirrors the enableKerberos
		// branch in getHBaseClientCoreConnection.
		KerberosSpec kerberosSpec = conn.getKerberosPrincipal();
		if (kerberosSpec != null) {
			connBean.setEnableKerberos(true);
			connBean.setHbaseMasterPrincipal(kerberosSpec
					.getHbaseMasterPrincipal());
			connBean.setHbaseRegionServerPrincipal(kerberosSpec
					.getHbaseRegionServerPrincipal());
			connBean.setDfsNameNodePrincipal(kerberosSpec
					.getDfsNameNodePrincipal());
			connBean.setDfsDataNodePrincipal(kerberosSpec
					.getDfsDataNodePrincipal());
			connBean.setHiveMetaStorePrincipal(kerberosSpec
					.getHiveMetaStorePrincipal());
			connBean.setYarnResourceMgrPrincipal(kerberosSpec
					.getYarnResourceMgrPrincipal());
			connBean.setYarnNodeMgrPrincipal(kerberosSpec
					.getYarnNodeMgrPrincipal());
		} else {
			connBean.setEnableKerberos(false);
		}
		return connBean;
	}

	/**
	 * ===== Hive MetaStore Connection library ===== *
	 * getHiveMetaStoreConnection from
	 * ConnectionBean
	 * 
	 * 
	 * @param connBean
	 *            ConnectionBean
	 * @return HiveMetaConnectionBean
	 */
	public static HiveMetaConnectionBean getHiveMetaStoreConnection(
			ConnectionBean connBean) {
		// sqlType stays null unless dbBrand exactly matches MYSQL's string, so any other brand
		// passes null to the LOCAL constructor.
		EnumSQLType sqlType = null;
		HiveMetaConnectionBean hiveConn = null;

		// Types are compared by exact, case-sensitive equality with the enum's toString. A null
		// hiveConnType throws NullPointerException here.
		if (connBean.getHiveConnType().equals(
				EnumHiveMetaStoreConnectType.LOCAL.toString())) {
			if (connBean.getDbBrand().equals(EnumSQLType.MYSQL.toString())) {
				sqlType = EnumSQLType.MYSQL;
			}
			hiveConn = new HiveMetaConnectionBean(sqlType,
					connBean.getDbName(), connBean.getMetaStoreConnectURL(),
					connBean.getMetaStoreConnectDriver(),
					connBean.getMetaStoreConnectUserName(),
					connBean.getMetaStoreConnectPassword());

			hiveConn.setHdfsMetaStoreDir(connBean.getNameNodeHostPort()
					+ "/user/hive/warehouse");
		} else if (connBean.getHiveConnType().equals(
				EnumHiveMetaStoreConnectType.EMBED.toString())) {

			hiveConn = new HiveMetaConnectionBean(connBean.getEmbedPath());
		} else if (connBean.getHiveConnType().equals(
				EnumHiveMetaStoreConnectType.REMOTE.toString())) {

			hiveConn = new HiveMetaConnectionBean(connBean.getMetaUris(),
					connBean.getDbName());
		} else if (connBean.getHiveConnType().equals(
				EnumHiveMetaStoreConnectType.SERVER2.toString())) {

			// HiveServer2 uses the three-argument constructor, with null passed as the third
			// value.
			hiveConn = new HiveMetaConnectionBean(
					connBean.getHiveServer2Url(), connBean.getDbName(), null);
		}

		// If the type matched none of the four branches, hiveConn is still null. In that case the
		// method returns null when Kerberos is off, and throws NullPointerException at
		// setKerberosPrincipal when it is on.
		if (connBean.isEnableKerberos()) {
			KerberosPrincipal kerberosPrincipal = new KerberosPrincipal(
					connBean.getHbaseMasterPrincipal(),
					connBean.getHbaseRegionServerPrincipal(),
					connBean.getDfsNameNodePrincipal(),
					connBean.getDfsDataNodePrincipal(),
					connBean.getHiveMetaStorePrincipal(),
					connBean.getYarnResourceMgrPrincipal(),
					connBean.getYarnNodeMgrPrincipal());
			hiveConn.setKerberosPrincipal(kerberosPrincipal);
		}
		return hiveConn;
	}

}
