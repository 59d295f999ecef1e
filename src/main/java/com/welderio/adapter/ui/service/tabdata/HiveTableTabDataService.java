/*
 * Runs Hive reads for the UI grid and flattens each result into per-row string maps. Both methods
 * get an HBase connection and Hive metastore details from the held connectionBean, then build an
 * HBaseCoreHareTableFactory from the connection and grid condition. An ERROR result is thrown as
 * an Exception; otherwise every body row is copied into a map from column name to value, which is
 * stored back on the returned GridObjectBean. hiveRenderQuery reads a named table through
 * HiveTableData. hiveQuery first rewrites the SQL against a tree of hare tables for the
 * metastore's default database, then runs it through HareQLData.
 */
package com.welderio.adapter.ui.service.tabdata;

import com.welderio.adapter.bean.CommonBean;
import com.welderio.adapter.bean.ConnectionBean;
import com.welderio.adapter.bean.ErrorBean;
import com.welderio.adapter.bean.GridObjectBean;
import com.welderio.adapter.bean.UIGridDataConditionBean;
import com.welderio.adapter.data.HareQLData;
import com.welderio.adapter.data.HiveTableData;
import com.welderio.adapter.factory.HBaseCoreHareTableFactory;
import com.welderio.adapter.hbase.HareTableTree;
import com.welderio.adapter.ui.service.AbstractUIService;
import com.welderio.adapter.utility.ConvertHareQLSyntax;
import com.welderio.hbaseclient.core.Connection;
import com.welderio.hive.metastore.connection.HiveMetaConnectionBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.hadoop.hive.conf.HiveConf;
import org.apache.hadoop.hive.ql.session.SessionState;

public class HiveTableTabDataService extends AbstractUIService{

	public HiveTableTabDataService(){}
	/**
	 * Stores the settings both query methods use for their HBase connection and Hive metastore
	 * details.
	 */
	public HiveTableTabDataService(ConnectionBean connectionBean){
		this.connectionBean = connectionBean;
	}

	/**
	 * Scan hive table data by condition
	 * @param tableName
	 * @param uiGridDataConditionBean
	 * @return
	 * @throws Exception
	 */
	public GridObjectBean hiveRenderQuery(String tableName, UIGridDataConditionBean uiGridDataConditionBean) throws Exception {

		Connection connection = this.getHBaseConnection(this.connectionBean);
		HiveMetaConnectionBean hiveMetaBean  = this.getHiveConnection(this.connectionBean);
		
		HBaseCoreHareTableFactory tableFactory = new HBaseCoreHareTableFactory(connection,uiGridDataConditionBean);
		HiveTableData data = new HiveTableData(tableFactory,hiveMetaBean);
		List<Map<String,String>> dataMaps = new ArrayList<Map<String,String>>();
		ErrorBean errorBean = data.loadData(tableName);
		// Only ERROR throws; any other error type goes on to read the loaded table object.
		if (errorBean.getErrorType().equals(CommonBean.EnumErrorType.ERROR)) {
			
			throw new Exception( errorBean.getErrorMsg());
		}else{
			
			GridObjectBean gridObjectBean = data.getTableObject();
			Object[] cols =  gridObjectBean.getHeader();
			// Each body row is read by header position, so a row shorter than the header throws
			// ArrayIndexOutOfBoundsException.
			for(Object[] objs : gridObjectBean.getBody()){
				
				Map<String,String> map = new HashMap<String,String>();
				for(int index = 0; index < cols.length; ++index){
					
					// String.valueOf turns a Java null into lowercase "null", which this check
					// keeps; only the literal text "NULL" becomes an empty cell.
					String val = String.valueOf(objs[index]);
					if (val.equals("NULL")) {
						
						val = "";
					}
					// Duplicate header names share one key, and the later column's value wins.
					map.put(String.valueOf(cols[index]), val);
				}
				dataMaps.add(map);
			}
			gridObjectBean.setDataStringMap(dataMaps);
			
			return gridObjectBean;
		}
		
	}

	/**
	 * Get hive query rs
	 * @param sql
	 * @param uiGridDataConditionBean
	 * @param database
	 * @return
	 * @throws Exception
	 */
	public GridObjectBean hiveQuery(String sql, UIGridDataConditionBean uiGridDataConditionBean, String database) throws Exception {

		Connection connection = this.getHBaseConnection(this.connectionBean);
		HiveMetaConnectionBean hiveMetaBean  = this.getHiveConnection(this.connectionBean);
		HBaseCoreHareTableFactory tableFactory = new HBaseCoreHareTableFactory(connection,uiGridDataConditionBean);
		// This second factory carries no grid condition and only feeds the table-tree lookup.
		HBaseCoreHareTableFactory tableFactoryTemp = new HBaseCoreHareTableFactory(connection);
		// The metastore's default database, not the database argument, decides which hare tables
		// the tree covers.
		String defaultDbName = hiveMetaBean.getDbName();
		HareTableTree tree = new HareTableTree(tableFactoryTemp, defaultDbName, hiveMetaBean);
		// The hare-table rewrite parses the statement in a Hive session of its own, closed before
		// the query runs in the session that HareQLData starts.
		HiveConf hiveConf = new HiveConf();
		SessionState ss = SessionState.start(hiveConf);
		try {
			// sql is replaced by the rewritten string; if the rewrite throws, the finally still
			// closes the session and the exception leaves the method.
			sql = new ConvertHareQLSyntax(hiveMetaBean, hiveConf, sql).getHareQLString(tree.getTree());
		} finally {
			ss.close();
		}
		// The database argument is passed here for running the rewritten query.
		HareQLData data = new HareQLData(tableFactory,sql, database,hiveMetaBean);
		ErrorBean errorBean = data.loadData();
		// As in hiveRenderQuery, only ERROR throws and every other type returns the grid.
		if (errorBean.getErrorType().equals(CommonBean.EnumErrorType.ERROR)) {
			throw new Exception( errorBean.getErrorMsg());
		}else{
			
			List<Map<String,String>> dataMaps = new ArrayList<Map<String,String>>();
			GridObjectBean gridObjectBean = data.getTableObject();
			Object[] cols =  gridObjectBean.getHeader();
			// Same flattening as hiveRenderQuery: header names become keys, and "NULL" cells
			// become empty strings.
			for(Object[] objs : gridObjectBean.getBody()){
				Map<String,String> map = new HashMap<String,String>();
				for(int index = 0; index < cols.length; ++index){
					
					String val = String.valueOf(objs[index]);
					if (val.equals("NULL")) {
						val = "";
					}
					map.put(String.valueOf(cols[index]), val);
				}
				dataMaps.add(map);
			}
			
			gridObjectBean.setDataStringMap(dataMaps);
			
			return gridObjectBean;
		}
		
	}

}
