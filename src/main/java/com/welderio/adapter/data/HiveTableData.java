/*
 * Loads a Hive table's rows by reading its metastore mapping, then reading the mapped HBase table
 * and reshaping the result into a grid. loadData drives the flow. getHiveMetaInfo supplies the
 * HBase table name and the column mappings, and the shared factory is pointed at that table.
 * getHBaseData then reads the rows as maps of column name to bytes, and each cell is decoded
 * through getValue and toHareType. Failures are recorded on the inherited error state and
 * returned, and the grid is read afterwards through getTableObject.
 */
package com.welderio.adapter.data;

import com.welderio.adapter.bean.ErrorBean;
import com.welderio.adapter.bean.GridObjectBean;
import com.welderio.adapter.factory.HBaseCoreHareTableFactory;
import com.welderio.adapter.hbase.HBaseOperator;
import com.welderio.adapter.metasotre.HiveOperator;
import com.welderio.hbase.coprocessor.datatype.HareDataType;
import com.welderio.hbaseclient.core.data.QueryData;
import com.welderio.hive.metastore.bean.MappingBean;
import com.welderio.hive.metastore.bean.MappingTypeBean;
import com.welderio.hive.metastore.connection.HiveMetaConnectionBean;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * Get hive data
 */
public class HiveTableData extends ErrorBean {

	private static final Logger LOGGER = LoggerFactory.getLogger(HiveTableData.class);
	/**
	 * Rebuilt empty on every loadData call; it holds a header and body only after a load that gets
	 * past the row loop.
	 */
	private GridObjectBean gridObject;
	private HiveMetaConnectionBean hiveConnection;
	/**
	 * Shared with the caller, and loadData changes its table name, so the caller's factory points
	 * at the HBase table afterwards.
	 */
	private HBaseCoreHareTableFactory factory;

    public HiveTableData(HBaseCoreHareTableFactory factory, HiveMetaConnectionBean hiveConnection) {
		this.factory = factory;
		this.hiveConnection = hiveConnection;
	}
	
    /**
     * Returns the error bean, not the grid; a caller checks it first and then reads
     * getTableObject.
     */
    public ErrorBean loadData(String hiveTableName) {
        LOGGER.debug("HiveTableData loadData");
		this.gridObject = new GridObjectBean();
		try {
			MappingBean mappingBean = getHiveMetaInfo(hiveTableName);
            String hbaseTableName = mappingBean.getHTableName();
            // Must run before getHBaseData, which builds its HBaseOperator from this factory and
            // so uses whatever table name it holds.
            factory.setTableName(hbaseTableName);
			GridObjectBean hbaseGridObject = getHBaseData();
			
            List<String> hiveColumnList = mappingBean.getHiveColumnList();
            Map<String, MappingTypeBean> columnMappingMap = mappingBean.getHiveMapping();

			Object[] hiveHeader;
			Object[][] hbaseBody;
			List<Map<String, byte[]>> dataMap = hbaseGridObject.getDataMap();

			// The header follows the Hive column list, and every body row uses the same order, so
			// column j of any row belongs to hiveHeader[j].
			hiveHeader = new Object[hiveColumnList.size()];
			for (int i = 0; i < hiveColumnList.size(); i++) {
				hiveHeader[i] = hiveColumnList.get(i);
			}
			
			// One row per HBase row map; with no HBase rows the body has zero rows, but the header
			// is still filled.
			hbaseBody = new Object[dataMap.size()][hiveColumnList.size()];

			for (int i = 0; i < dataMap.size(); i++) {
				Map<String, byte[]> columnMap = dataMap.get(i);
				for (int j = 0; j < hiveColumnList.size(); j++) {
					// A Hive column with no mapping entry gives null here, and the getName call
					// then throws, ending the whole load through the catch below.
					MappingTypeBean columnMapping = columnMappingMap.get(hiveColumnList.get(j));
					String columnName = columnMapping.getName();
					String type = columnMapping.getType();

					// The mapping names the row key ':key', while the HBase row maps store it
					// under QueryData.RowkeyString.
					if (columnName.equals(":key")) {
						columnName = QueryData.RowkeyString;
					}

					if (columnMap.containsKey(columnName)) {
						byte[] byteValue = columnMap.get(columnName);
						hbaseBody[i][j] = getValue(byteValue, type);
					} else {
						// Cells missing from a row become empty strings rather than null, so
						// sparse HBase rows still fill every grid column.
						hbaseBody[i][j] = "";
					}
				}
			}
			
			this.gridObject.setBody(hbaseBody);
			this.gridObject.setHeader(hiveHeader);
			
		} catch (Exception e) {
			// A failure here leaves gridObject without the header and body set above.
			this.setErrorObj(e);
		}
		return this.getErrorBean();
	}

    /**
     * Decoding failures stay local to one cell: the cell gets the marker text instead of aborting
     * the load.
     */
    private String getValue(byte[] value, String dataType) {
        LOGGER.debug("HiveTableData getValue");
	    // Upper-cased because toHareType matches only upper-case names; for example 'int' becomes
	    // 'INT' and maps to Integer.
	    String hiveType = dataType.toUpperCase();
		LOGGER.info("************* HiveTableData getValue : " + hiveType);
		String buf = null;
		try {
			HareDataType hdType = new HareDataType();
			buf = hdType.toString(this.toHareType(hiveType), value);
		} catch (Exception e) {
			buf = "@Cast datatype error";
		}
		return buf;
	}
	
	
    /**
     * Maps a Hive column type to the Java class name used by HareDataType.
     */
    private String toHareType(String type) {
		// Only exact matches count, so any name not listed, such as STRING, falls through to
		// String. TINYINT maps to Short, and BINARY maps to Byte.
		if (type != null) {
			if (type.equals("BOOLEAN"))
				return Boolean.class.getName();
			else if (type.equals("TINYINT"))
				return Short.class.getName();
			else if (type.equals("SMALLINT"))
				return Short.class.getName();
			else if (type.equals("INT"))
				return Integer.class.getName();
			else if (type.equals("BIGINT"))
				return Long.class.getName();
			else if (type.equals("FLOAT"))
				return Float.class.getName();
			else if (type.equals("DOUBLE"))
				return Double.class.getName();
			else if (type.equals("DECIMAL"))
				return BigDecimal.class.getName();
			else if (type.equals("BINARY"))
				return Byte.class.getName();
			else
				return String.class.getName();
		} else
			return String.class.getName();
	}

    /**
     * Builds a fresh operator per call; the returned grid carries one map per HBase row in
     * getDataMap.
     */
    private GridObjectBean getHBaseData() {
        LOGGER.debug("HiveTableData getHBaseData");
		HBaseOperator hbaseOperator = new HBaseOperator(factory);
		hbaseOperator.loadData();
		return hbaseOperator.getData();
	}

    /**
     * Uses the connection given at construction and returns the table's mapping of Hive columns to
     * HBase columns and types.
     */
    private MappingBean getHiveMetaInfo(String tableName) {
        LOGGER.debug("HiveTableData getHiveMetaInfo");
		HiveOperator hiveOperator = new HiveOperator(this.hiveConnection);
		hiveOperator.loadData(tableName);
		return hiveOperator.getMappingBean();
	}

    /**
     * Null before the first loadData call.
     */
    public GridObjectBean getTableObject() {
		return this.gridObject;
	}
	
}
