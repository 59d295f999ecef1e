/*
 * Turns grid requests on one HBase table into HBaseTableData calls. The read, delete and update
 * methods each open a connection from the held connectionBean and wrap the table name in a
 * HareTable. Each then builds an HBaseCoreHareTableFactory that describes the work and hands it to
 * a fresh HBaseTableData. A read passes a QueryCriterion holding the row-key range, column
 * families and qualifier filters; delete and update pass row keys and a comma-joined column list.
 */
package com.welderio.adapter.ui.service.tabdata;

import com.welderio.adapter.bean.CommonBean;
import com.welderio.adapter.bean.ConnectionBean;
import com.welderio.adapter.bean.CoreQualifierQueryBean;
import com.welderio.adapter.bean.ErrorBean;
import com.welderio.adapter.bean.GridObjectBean;
import com.welderio.adapter.bean.MetaDataTableBean;
import com.welderio.adapter.bean.UIGridDataConditionBean;
import com.welderio.adapter.data.HBaseTableData;
import com.welderio.adapter.factory.HBaseCoreHareTableFactory;
import com.welderio.adapter.ui.service.AbstractUIService;
import com.welderio.hbaseclient.core.Connection;
import com.welderio.hbaseclient.core.HareTable;
import com.welderio.hbaseclient.core.QualifierCriterion;
import com.welderio.hbaseclient.core.QueryCriterion;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class HTableTabDataService extends AbstractUIService{

	public HTableTabDataService(){}
	/**
	 * Stores the settings that the read, delete and update methods use to open their HBase
	 * connection.
	 */
	public HTableTabDataService(ConnectionBean connectionBean){
		this.connectionBean = connectionBean;
	}

	/**
	 * Scan table data by condition 
	 * @param tableName
	 * @param uiGridDataConditionBean
	 * @return
	 * @throws Exception
	 */
	public GridObjectBean getTableData(String tableName, UIGridDataConditionBean uiGridDataConditionBean) throws Exception
	{
		Connection connection = this.getHBaseConnection(this.connectionBean);
		
		HareTable table = new HareTable(connection, tableName) ;
		List<CoreQualifierQueryBean> coreQualifierQueryBeanList = uiGridDataConditionBean.getCoreQualifierQueryBeans();
		// Raw list, because it holds whatever each UI query bean's getQualifierQueryBean returns
		// for itself.
		List qualifierQueryBeanList = new ArrayList();
		// A null list from the condition bean throws NullPointerException here; an empty one
		// leaves the qualifier criterion with no beans.
		for(CoreQualifierQueryBean queryBean : coreQualifierQueryBeanList) {
			qualifierQueryBeanList.add(queryBean.getQualifierQueryBean(queryBean));
		}
		
		QueryCriterion criterion = new QueryCriterion();
		criterion.setHareTable(table);
		QualifierCriterion qualifierCriterion = new QualifierCriterion();
		qualifierCriterion.setQualifierQueryBeans(qualifierQueryBeanList);
		criterion.setQualifierCrierion(qualifierCriterion);
		// The start and end keys from the grid condition bound the row-key range of the scan.
		criterion.setRowKeyRangeStart(uiGridDataConditionBean.getStartKey());
		criterion.setRowKeyRangeStop(uiGridDataConditionBean.getEndKey());
		criterion.setMetaColumnFamilyList(Arrays.asList(uiGridDataConditionBean.getCfList()));
		HBaseCoreHareTableFactory tableFactory = new  HBaseCoreHareTableFactory(criterion, uiGridDataConditionBean);
		
		HBaseTableData hbaseData = new HBaseTableData(tableFactory);
		// Only NO_ERROR returns the grid; any other error type becomes an Exception carrying the
		// loader's message, so callers get failures as exceptions rather than as an ErrorBean.
		ErrorBean errorBean =  hbaseData.loadData();
		if (errorBean.getErrorType()==CommonBean.EnumErrorType.NO_ERROR) {
			return hbaseData.getData();
		}else{
			throw new Exception(errorBean.getErrorMsg());

		}
	}

	/**
	 * Delete " row " of table
	 * @param tableName
	 * @param rowkey
	 * @param columns
	 * @return
	 */
	public ErrorBean deleteTableDataByRowkey( String tableName, String[] rowkey, String[] columns){

		Connection connection = this.getHBaseConnection(this.connectionBean);
		HareTable table = new HareTable(connection, tableName) ;
		// StringUtils.join turns {"cf:a","cf:b"} into "cf:a,cf:b", and a null array into null.
		String columnsStr = StringUtils.join(columns, ",");
		// Passes null for the metadata list, so only the row keys and joined columns describe what
		// to delete.
		HBaseCoreHareTableFactory tableFactory = new HBaseCoreHareTableFactory(table.getConnection(), table.getName(), null, Arrays.asList(rowkey), columnsStr);
		HBaseTableData hbaseData = new HBaseTableData(tableFactory);
		return hbaseData.deleteData();
	}

	/**
	 * Update table data.
	 * @param tableName
	 * @param metaDataTableBeanList
	 * @param rowKeyList
	 * @param columnsList
	 * @return
	 */
	public ErrorBean updateTableData(String tableName, List<MetaDataTableBean> metaDataTableBeanList, String[] rowKeyList, String[] columnsList) {
		Connection connection = this.getHBaseConnection(this.connectionBean);
		HareTable table = new HareTable(connection, tableName);
		String columnsStr = StringUtils.join(columnsList, ",");
		// Same factory shape as the delete, but metaDataTableBeanList is passed in place of null.
		HBaseCoreHareTableFactory tableFactory = new HBaseCoreHareTableFactory(table.getConnection(),table.getName(),metaDataTableBeanList, Arrays.asList(rowKeyList),columnsStr);
		HBaseTableData data = new HBaseTableData(tableFactory);
		return data.updateData();

	}

	public GridObjectBean hbaseRenderQuery(String tableName, UIGridDataConditionBean dBean){
		return null;
	}
}
