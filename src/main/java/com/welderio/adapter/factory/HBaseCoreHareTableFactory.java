/*
 * Carries the settings needed to open a HareTable and to apply queries, edits and deletes, passed
 * as one object to the code that works on HBase. Each constructor fills a different subset of
 * fields and leaves the rest null. The exceptions are modifyData and deleteRowKeyData, which start
 * as empty lists unless the five-argument constructor replaces them. Setters let a caller retarget
 * the same instance, for example changing the table name before getHareTable is called.
 */
package com.welderio.adapter.factory;

import com.welderio.adapter.bean.ColumnFamilyBean;
import com.welderio.adapter.bean.MetaDataTableBean;
import com.welderio.adapter.bean.UIGridDataConditionBean;
import com.welderio.hbaseclient.core.Connection;
import com.welderio.hbaseclient.core.HareTable;
import com.welderio.hbaseclient.core.QueryCriterion;

import java.util.ArrayList;
import java.util.List;

public class HBaseCoreHareTableFactory {
	private Connection connection;
	private String tableName;
	private UIGridDataConditionBean uiCondition;
	private QueryCriterion criterion;
	/**
	 * Pending edits and row keys to delete. Only the five-argument constructor or the setters
	 * replace these empty defaults, with whatever values are passed in, null included.
	 */
	private  List<MetaDataTableBean> modifyData = new ArrayList<MetaDataTableBean>();
	private List<String> deleteRowKeyData = new ArrayList<String>();
	private String deleteColumnFamilyString;
	/**
	 * Filled only by the three-argument constructor or its setter; null otherwise.
	 */
	private List<ColumnFamilyBean> columnFamilyList;
	
	public HBaseCoreHareTableFactory(
			Connection connection, String tableName,
			List<ColumnFamilyBean> columnFamilyList)
	{
		this.connection = connection;
		this.tableName = tableName;
		this.columnFamilyList = columnFamilyList;
	}
	
	public HBaseCoreHareTableFactory(
			Connection connection, String tableName,
			List<MetaDataTableBean> modifyData, List<String> deleteRowKeyData,
			String deleteColumnFamilyString)
	{
		this.connection = connection;
		this.tableName = tableName;
		this.modifyData = modifyData;
		this.deleteRowKeyData = deleteRowKeyData;
		this.deleteColumnFamilyString = deleteColumnFamilyString;
	}
	
	/**
	 * Sets no connection or table name, so getHareTable on an instance built this way hands nulls
	 * to HareTable.
	 */
	public HBaseCoreHareTableFactory(
			QueryCriterion queryCriterion, UIGridDataConditionBean uiCondition)
	{
		this.criterion = queryCriterion;
		this.uiCondition = uiCondition;
	}
	
	public HBaseCoreHareTableFactory(Connection connection, String tableName){
		this.connection = connection;
		this.tableName = tableName;
	}
	
	
	public String getTableName() {
		return tableName;
	}

	/**
	 * Changes the table for every later getHareTable call on this instance.
	 */
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public HBaseCoreHareTableFactory(Connection connection) 
	{
		this.connection = connection;
	}

	public HBaseCoreHareTableFactory(Connection connection, UIGridDataConditionBean uiCondition)
	{
		this.connection = connection;
		this.uiCondition = uiCondition;
	}

	/**
	 * Builds a new HareTable on each call from the current connection and table name; nothing is
	 * cached.
	 */
	public HareTable getHareTable() 
	{
		HareTable ht = new HareTable(this.connection, this.tableName);
		return ht;
	}
	
	public Connection getConnection(){
		return this.connection;
	}
	
	public UIGridDataConditionBean getUiGridDataConditionBean(){
		return this.uiCondition;
	}
	
	public QueryCriterion getQueryCriterion(){
		return this.criterion;
	}

	public void setQueryCriterion(QueryCriterion queryCriterion){
		this.criterion = queryCriterion;
	}

	public List<MetaDataTableBean> getModifyData() {
		return modifyData;
	}

	public void setModifyData(List<MetaDataTableBean> modifyData) {
		this.modifyData = modifyData;
	}

	public List<String> getDeleteRowKeyData() {
		return deleteRowKeyData;
	}

	public void setDeleteRowKeyData(List<String> deleteRowKeyData) {
		this.deleteRowKeyData = deleteRowKeyData;
	}

	public String getDeleteColumnFamilyString() {
		return deleteColumnFamilyString;
	}

	public void setDeleteColumnFamilyString(String deleteColumnFamilyString) {
		this.deleteColumnFamilyString = deleteColumnFamilyString;
	}

	public List<ColumnFamilyBean> getColumnFamilyList() {
		return columnFamilyList;
	}

	public void setColumnFamilyList(List<ColumnFamilyBean> columnFamilyList) {
		this.columnFamilyList = columnFamilyList;
	}
}
