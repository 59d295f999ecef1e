/*
 * Performs Hive metastore table operations for one metastore connection: renaming, altering,
 * creating and dropping tables, and reading a table's HBase mapping. Every operation opens its own
 * HiveMetaStoreService from the stored connection bean. Most operations catch any exception,
 * record it on the inherited error state and return getErrorBean instead of throwing.
 * getMappingHBaseTableName instead rethrows failures wrapped in RuntimeException. loadData is the
 * only method that fills mappingBean, so getMappingBean reflects the last table loaded.
 */
package com.welderio.adapter.metasotre;

import com.welderio.adapter.bean.ErrorBean;
import com.welderio.adapter.bean.MetaDataTableBean;
import com.welderio.hive.metastore.bean.MappingBean;
import com.welderio.hive.metastore.bean.MappingTypeBean;
import com.welderio.hive.metastore.bean.TableMetaBean;
import com.welderio.hive.metastore.connection.HiveMetaConnectionBean;
import com.welderio.hive.metastore.service.HiveMetaStoreService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Operate Hive metastore to get table meta data or services
 *
 */
public class HiveOperator extends ErrorBean {

	/**
	 * Nine Hive column type names in fixed order, built with an anonymous ArrayList subclass.
	 * HiveTableService.getTypeList hands out this same instance.
	 */
	public static final List<String> TYPE_LIST = new ArrayList<String>() {
		{
			add("string");
			add("int");
			add("double");
			add("float");
			add("boolean");
			add("binary");
			add("bigint");
			add("decimal");
			add("smallint");
		}
	};

	/**
	 * Written only by loadData; until then it is the freshly constructed bean.
	 */
	private MappingBean mappingBean = new MappingBean();

	/**
	 * @return the mappingBean
	 */
	public MappingBean getMappingBean() {
		return mappingBean;
	}

	private HiveMetaConnectionBean connectionBean = null;

	/**
	 * Construct an HiveOperator to handle the hive service
	 * 
	 * @param connectionBean Hive meta store connection object
	 */
	public HiveOperator(HiveMetaConnectionBean connectionBean) {
		this.connectionBean = connectionBean;

	}

	/**
	 * Alter hive table name
	 * 
	 * @param originTableName  original hive table name
	 * @param newTablename new hive table name
	 * @return
	 */
	public ErrorBean renameTable(String originTableName, String newTablename) {
		try {

			HiveMetaStoreService hiveMetaStoreService = new HiveMetaStoreService(connectionBean);
			hiveMetaStoreService.alterTableName(originTableName, newTablename);

		} catch (Exception e) {
			super.setErrorObj(e);
		}
		return super.getErrorBean();
	}

	public ErrorBean alterTable(String tableName, List<String> cols, List<String> cfs, List<String> cqs) {
		try {
			HiveMetaStoreService hiveMetaStoreService = new HiveMetaStoreService(connectionBean);
			hiveMetaStoreService.alterTable(tableName, cols, cfs, cqs);
		} catch (Exception e) {
			super.setErrorObj(e);
		}
		return super.getErrorBean();

	}

	/**
	 * drop hive table
	 * 
	 * @param tableName
	 * @return
	 */
	public ErrorBean dropTable(String tableName) {

		try {
			HiveMetaStoreService hiveMetaStoreService = new HiveMetaStoreService(connectionBean);
			hiveMetaStoreService.dropTable(tableName);

		} catch (Exception e) {
			super.setErrorObj(e);
		}
		return super.getErrorBean();

	}

	/**
	 * Drops the tables in list order through one service. The first failure ends the loop, leaving
	 * the tables before it dropped and those after it untouched.
	 */
	public ErrorBean dropAllTable(List<String> tableName) {

		try {
			HiveMetaStoreService hiveMetaStoreService = new HiveMetaStoreService(connectionBean);
			for (String eachTableName : tableName) {
				hiveMetaStoreService.dropTable(eachTableName);
			}

		} catch (Exception e) {
			super.setErrorObj(e);
		}
		return super.getErrorBean();

	}

	/**
	 * Copies the HBase table name, column mapping and Hive column names from the table's metadata
	 * into mappingBean. A failure at getTableMeta leaves mappingBean unchanged.
	 */
	public ErrorBean loadData(String hiveTableName) {
		try {
			TableMetaBean tableMetaBean;
			HiveMetaStoreService hiveMetaStoreService = new HiveMetaStoreService(connectionBean);

			tableMetaBean = hiveMetaStoreService.getTableMeta(hiveTableName);

			mappingBean.setHTableName(tableMetaBean.getHbaseTableName());
			mappingBean.setHiveMapping(tableMetaBean.getHiveMapping());
			mappingBean.setHiveColumnList(tableMetaBean.getHiveColumnNames());

		} catch (Exception e) {
			super.setErrorObj(e);
		}
		return super.getErrorBean();
	}

	public ErrorBean updateData() {
		return new ErrorBean();
	}

	/**
	 * Create hive table service
	 * 
	 * @param tableName
	 * @param nativeTableName
	 * @param cols
	 * @param cfs
	 * @param cqs
	 * @return
	 */
	public ErrorBean createTable(String tableName, String nativeTableName, List<String> cols, List<String> cfs,
			List<String> cqs) {

		try {

			HiveMetaStoreService hiveMetaStoreService = new HiveMetaStoreService(connectionBean);
			hiveMetaStoreService.createTable(tableName, nativeTableName, cols, cfs, cqs);

		} catch (Exception e) {
			super.setErrorObj(e);
		}
		return super.getErrorBean();
	}

	public ErrorBean describeTable() {
		// TODO
		return null;
	}

	/**
	 * Turns each entry of the table's Hive mapping into a MetaDataTableBean, with the map key as
	 * column name and the mapping's type. Returns null when the metadata lookup fails, because
	 * resultList is created only after it. A failure inside the loop returns the entries built so
	 * far.
	 */
	public List<MetaDataTableBean> listTableInfo(String tableName) {
		List<MetaDataTableBean> resultList = null;
		try {
			TableMetaBean tableMetaBean;
			HiveMetaStoreService hiveMetaStoreService = new HiveMetaStoreService(connectionBean);

			tableMetaBean = hiveMetaStoreService.getTableMeta(tableName);

			Map<String, MappingTypeBean> columnFamilyQualifierMap = tableMetaBean.getHiveMapping();
			resultList = new ArrayList<MetaDataTableBean>();
			// mapping names of the form "family:qualifier" are split into column family and qualifier
			for (Map.Entry<String, MappingTypeBean> entry : columnFamilyQualifierMap.entrySet()) {
				MetaDataTableBean metaDataTableBean = new MetaDataTableBean();
				metaDataTableBean.setColumnName(entry.getKey());
				metaDataTableBean.setType(entry.getValue().getType());
				// "cf1:q1" splits into [cf1, q1] and sets both fields. "rowkey" gives one part and
				// "a:b:c" gives three, so both leave family and qualifier unset. So does "cf:",
				// because split drops the trailing empty part and leaves one.
				String[] cfqArray = entry.getValue().getName().split(":");
				if (cfqArray.length == 2) {
					metaDataTableBean.setColumnFamily(cfqArray[0]);
					metaDataTableBean.setQualifier(cfqArray[1]);
				}
				resultList.add(metaDataTableBean);
			}

		} catch (Exception e) {
			super.setErrorObj(e);
		}
		return resultList;
	}

	public ErrorBean deleteData() {
		// TODO
		return null;
	}

	/**
	 * Uses describeTable rather than getTableMeta. Any failure reaches the caller as a thrown
	 * RuntimeException instead of being recorded on this object.
	 */
	public String getMappingHBaseTableName(String hiveTableName) {
		try {

			HiveMetaStoreService hiveMetaStoreService = new HiveMetaStoreService(connectionBean);
			TableMetaBean tableMetaBean = hiveMetaStoreService.describeTable(hiveTableName);
			return tableMetaBean.getHbaseTableName();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

	}

}// end class
