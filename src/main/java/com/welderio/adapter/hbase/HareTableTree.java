/*
 * Builds a map from each HBase table name to a status and the Hive tables that Hive's metastore
 * links to it, and answers per-table lookups from that map. getTree rebuilds the whole map on
 * every call: it lists tables through the factory, reads the HBase-to-Hive mapping via
 * HiveMetaStoreService and checks the type store for each table, so every lookup pays for a full
 * rebuild. Checked failures are rethrown wrapped in RuntimeException.
 */
package com.welderio.adapter.hbase;

import com.welderio.adapter.factory.HBaseCoreHareTableFactory;
import com.welderio.hbase.metastore.service.WeldeRioMetaService;
import com.welderio.hive.metastore.connection.HiveMetaConnectionBean;
import com.welderio.hive.metastore.service.HiveMetaStoreService;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HareTableTree {

	private HBaseCoreHareTableFactory factory;
	private HiveMetaConnectionBean connectionBean;
	private String name;
	public static String endswithHaretable = "hare";
	public static String isHBaseTable = "isHBaseTable";
	public static String isHiveTable = "isHiveTable";

	public HareTableTree(HBaseCoreHareTableFactory haretableFactory, String name, HiveMetaConnectionBean connectionBean) {
		this.factory = haretableFactory;
		this.name = name;
		this.connectionBean = connectionBean;
	}

	public HBaseHiveTable getHBaseHiveTableStatus(String name) {
		Map<String, HBaseHiveTable> map = getTree();
		return map.get(name);
	}

	public List<String> getHiveTableNameMetaData(String hBaseTableName) {
		// An unknown table yields a null status here and an empty list.
		HBaseHiveTable hbht = getHBaseHiveTableStatus(hBaseTableName);
		List<String> result = new ArrayList<String>();
		List<String> metadatas = hbht == null ? null : hbht.getTableName();
		 if ( null != metadatas) {
		 for (String metadata : metadatas) {
		 result.add(metadata);
		 }
		 }

		return result;
	}

	public Map<String, HBaseHiveTable> getTree() {
		try {
			Map<String, HBaseHiveTable> treeMap = new LinkedHashMap<String, HBaseHiveTable>();
			List<String> hbaseTableList = factory.getHareTable().listTable();
			Map<String, List<String>> hbase2hiveTableMap = loadHBase2HiveMap();
			WeldeRioMetaService metaService = new WeldeRioMetaService();
			for (String hbaseTableName : hbaseTableList) {
				// A table with no Hive mapping gets a null list, which getHiveTableNameMetaData
				// turns into an empty one.
				List<String> hiveTableList = hbase2hiveTableMap.get(hbaseTableName);

				// Status starts as isHBaseTable and becomes isHiveTable only when the type store
				// holds data for that table.
				String tableStatus = HareTableTree.isHBaseTable;
				boolean exist = metaService.IsDataExist(factory.getConnection(), hbaseTableName);
				if (exist) {
					tableStatus = HareTableTree.isHiveTable;
				}
				HBaseHiveTable table = new HBaseHiveTable();
				table.setTableName(hiveTableList);
				table.setTableStatus(tableStatus);
				treeMap.put(hbaseTableName, table);
			}

			return treeMap;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private Map<String, List<String>> loadHBase2HiveMap() {
		try {
			HiveMetaStoreService hiveService = new HiveMetaStoreService(connectionBean);
			return hiveService.getHBase2HiveMap();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

	}

}
