/*
 * Performs table administration and data access against HBase, taking its inputs from the factory
 * given at construction: the table, connection, column family list, paging conditions, edits and
 * deletes. Each operation catches any exception, records it through setErrorObj and returns
 * getErrorBean, so callers read the outcome from that bean rather than from a thrown exception.
 * Results land in fields read back by the getters: loadTable fills the table list, describeTable
 * the column families, loadData the grid and createTable the creation flag. A per-table type
 * store, read and written through WeldeRioMetaService, maps columns to data types; loadData uses
 * it to decode stored bytes into text and updateData to encode text into bytes.
 */
package com.welderio.adapter.hbase;

import com.welderio.adapter.bean.ColumnFamilyBean;
import com.welderio.adapter.bean.ErrorBean;
import com.welderio.adapter.bean.GridObjectBean;
import com.welderio.adapter.bean.HTableBean;
import com.welderio.adapter.bean.HareTableHandler;
import com.welderio.adapter.bean.MetaDataTableBean;
import com.welderio.adapter.factory.HBaseCoreHareTableFactory;
import com.welderio.adapter.utility.ObjectTransform;
import com.welderio.hbase.coprocessor.datatype.HareDataType;
import com.welderio.hbase.metastore.bean.RowDataBean;
import com.welderio.hbase.metastore.service.WeldeRioMetaService;
import com.welderio.hbaseclient.core.Connection;
import com.welderio.hbaseclient.core.HTableAccessOperator;
import com.welderio.hbaseclient.core.HareTable;
import com.welderio.hbaseclient.core.MetaColumnFamily;
import com.welderio.hbaseclient.core.TableObject;
import com.welderio.hbaseclient.core.data.QueryData;
import com.welderio.hive.metastore.bean.DataType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.hadoop.hbase.util.Bytes;

/**
 * This class implements simple operations against HBase.
 *
 */
public class HBaseOperator extends HareTableHandler {
	private final Log logger = LogFactory.getLog(this.getClass().getName());
	private HBaseCoreHareTableFactory factory;
	/**
	 * Null until loadData gets past its query; a failed later step leaves the grid holding raw
	 * bytes without its string map.
	 */
	private GridObjectBean gridObject;
	private List<ColumnFamilyBean> columnFamilys;
	/**
	 * Replaced by a new list at the start of each loadTable, so a failure or a lost connection
	 * leaves it empty or partial rather than holding the previous result.
	 */
	private List<HTableBean> hTableBeans;
	/**
	 * Set by createTable: true only when it created the table, false when the table already
	 * existed; it keeps its last value if createTable fails before the existence check.
	 */
	private boolean createTableResult = Boolean.FALSE;

	public HBaseOperator(HBaseCoreHareTableFactory factory) {
		super();
		this.factory = factory;

	}

	public GridObjectBean getData() {
		return gridObject;
	}

	public List<ColumnFamilyBean> getColumnFamilys() {
		return columnFamilys;
	}

	public List<HTableBean> getHTableBean() {
		return hTableBeans;
	}

	public boolean getCreateTableResult() {
		return createTableResult;
	}

	public void runHareQL(String ql) {
		
	}

	@Override
	public ErrorBean renameTable() {

		return getErrorBean();
	}

	@Override
	public ErrorBean alterTable() {
		List<MetaColumnFamily> loadMetaColumnFamily = null;
		List<MetaColumnFamily> metaColumnFamily = null;
		HareTable haretable;

		// Brings the table's families in line with the requested list in three name-matched
		// passes. For example, loaded {a,b} and requested {b,c} updates b, deletes a and adds c.
		haretable = factory.getHareTable();
		try {
			loadMetaColumnFamily = haretable.getColumnFamilyInfo();
			metaColumnFamily = ObjectTransform.getMetaColumnFamilyList(factory.getColumnFamilyList());

			// Pass one updates each loaded family that also appears in the request with the
			// requested settings.
			for (MetaColumnFamily loadFamily : loadMetaColumnFamily) {
				String cfName = loadFamily.getName();
				for (int i = 0; i < metaColumnFamily.size(); i++) {
					if (cfName.equals(metaColumnFamily.get(i).getName())) {
						haretable.updateColumnFamily(metaColumnFamily.get(i));
					}
				}
			}
			// Pass two deletes, one call per family, every loaded family whose name is absent from
			// the request.
			for (MetaColumnFamily loadFamily : loadMetaColumnFamily) {
				boolean exist = false;
				String cfName = loadFamily.getName();
				for (int i = 0; i < metaColumnFamily.size(); i++) {
					if (cfName.equals(metaColumnFamily.get(i).getName())) {
						exist = true;
					}
				}
				if (exist == false) {
					List<String> cfNameList = new ArrayList<>();
					cfNameList.add(cfName);
					haretable.deleteColumnFamily(cfNameList);
				}
			}
			// Pass three adds each requested family the table lacks, checked against the list
			// loaded before any deletes, with its requested settings.
			for (MetaColumnFamily metaFamily : metaColumnFamily) {
				boolean exist = false;
				String cfName = metaFamily.getName();
				for (int i = 0; i < loadMetaColumnFamily.size(); i++) {
					if (cfName.equals(loadMetaColumnFamily.get(i).getName())) {
						exist = true;
					}
				}
				if (exist == false) {
					haretable.addColumnFamily(metaFamily);
				}
			}

		} catch (Exception e) {
			// A failure part way through leaves the changes from earlier passes on the table.
			setErrorObj(e);
		}
		return getErrorBean();
	}

	public ErrorBean addColumnFamily(String cf, int version) {

		MetaColumnFamily metaColumnFamily = null;

		try {
			// Builds a single family with the given versions setting and adds it to the factory's
			// table.
			metaColumnFamily = new MetaColumnFamily(cf);
			metaColumnFamily.setVersions(version);
			factory.getHareTable().addColumnFamily(metaColumnFamily);
		} catch (Exception e) {
			setErrorObj(e);
		}
		return getErrorBean();
	}

	public ErrorBean dropColumnFamily(String cfName) {
		HareTable htable = null;
		try {
			htable = factory.getHareTable();
			// deleteColumnFamily takes a list, so the single name is wrapped in a one-element
			// list.
			List<String> cflist = new ArrayList<String>();
			cflist.add(cfName);
			htable.deleteColumnFamily(cflist);
		} catch (Exception e) {
			setErrorObj(e);
		}
		return getErrorBean();
	}

	@Override
	public ErrorBean dropTable() {
		try {
			factory.getHareTable().dropHTable();
		} catch (Exception e) {
			setErrorObj(e);
		}
		return getErrorBean();
	}

	@Override
	public ErrorBean loadTable() {
		List<?> tables = null;
		HTableBean hTable = null;
		HareTable hareTable = null;
		hTableBeans = new ArrayList<HTableBean>();
		try {

			// When not connected nothing is fetched and no error is recorded, so the caller gets
			// an empty list and the plain error bean.
			if (factory.getConnection().isConnected()) {

				tables = HTableAccessOperator.getAllTables(factory.getConnection());
				for (Iterator<?> itor = tables.iterator(); itor.hasNext();) {
					// The elements of getAllTables are cast to HareTable; any other element type
					// throws ClassCastException, which is recorded as the error.
					hareTable = (HareTable) itor.next();
					hTable = new HTableBean(hareTable.getConnection(), hareTable.getName());
					hTable.setColumnFamilies(ObjectTransform.getColumnFamilyBeanList(hareTable.getColumnFamilies()));
					hTableBeans.add(hTable);
				}
			}

		} catch (Exception e) {
			setErrorObj(e);
		}
		return getErrorBean();
	}

	@Override
	public ErrorBean loadData() {
		logger.debug("HBaseOperator loadData");
		TableObject tableObject = new TableObject();
		try {

			QueryData querydata = new QueryData(factory.getConnection());
			// Page size and page number arrive as strings; on the unfiltered path Integer.valueOf
			// throws NumberFormatException for non-numeric text, which is recorded as the error.
			String iShowRowCount = factory.getUiGridDataConditionBean().getShowRowCount();

			String iCurrentPage = factory.getUiGridDataConditionBean().getCurrentPage();
			// Without a query criterion the whole factory table is paged; with one, the criterion
			// drives the query and the paging strings are passed unparsed.
			if (null == factory.getQueryCriterion()) {
				tableObject = querydata.queryAllData(factory.getTableName(), Integer.valueOf(iShowRowCount),
						Integer.valueOf(iCurrentPage));
				gridObject = new GridObjectBean(tableObject);
			} else {
				tableObject = querydata.queryAllData(iShowRowCount, iCurrentPage, factory.getQueryCriterion());
				gridObject = new GridObjectBean(tableObject);
			}
			String metaTableName = factory.getTableName();
			Connection metaConnection = factory.getConnection();
			// The type lookup follows the criterion's table and connection when one is set, so
			// decoding uses the types of the table actually queried.
			if (null != factory.getQueryCriterion()) {
				metaTableName = factory.getQueryCriterion().getHareTable().getName();
				metaConnection = factory.getQueryCriterion().getHareTable().getConnection();
			}
			Map<String, String> metaDataType = buildDataTypeMap(metaTableName, metaConnection);

			List<Map<String, byte[]>> gridData = gridObject.getDataMap();
			List<Map<String, String>> newGridData = new ArrayList<Map<String, String>>();

			// Each row maps a column key to stored bytes; it is converted into a parallel map of
			// decoded strings, and the byte maps stay in the grid.
			for (int i = 0; i < gridData.size(); i++) {
				Map<String, byte[]> oldGridMap = gridData.get(i);
				Map<String, String> unSerializeMap = new HashMap<String, String>();
				for (Map.Entry<String, byte[]> entry : oldGridMap.entrySet()) {
					String columnFamilyName = entry.getKey();
					// Keys are looked up in the type map as "family:qualifier" or ":key".
					String value = getValue(columnFamilyName, entry.getValue(), metaDataType);
					unSerializeMap.put(columnFamilyName, value);
				}
				newGridData.add(unSerializeMap);
			}
			gridObject.setDataStringMap(newGridData);
		} catch (Exception e) {
			setErrorObj(e);
		}
		return getErrorBean();
	}

	@Override
	public ErrorBean updateData() {

		logger.debug("==HBaseOperator update data===");
		HareDataType hareDataType = new HareDataType();

		try {
			// column family + qualifier -> java type
			Map<String, String> metaDataType = new LinkedHashMap<String, String>();
			// Keys here are family and qualifier joined with no separator, e.g. "cf" and "age"
			// give "cfage", with the serde type converted back to a Java type.
			List<MetaDataTableBean> metaList = getMetaDatas();

			for (MetaDataTableBean bean : metaList) {
				metaDataType.put(bean.getColumnFamily() + bean.getQualifier(),
						DataType.getJavaType(bean.getType()));
			}

			List<MetaDataTableBean> list = factory.getModifyData();

			// Edits are applied one call at a time in list order, so a failure (a null value
			// throws at isEmpty) stops the loop with earlier edits already written.
			for (MetaDataTableBean dataTableBean : list) {
				String value = dataTableBean.getValue();
				// Empty value means delete
				if (value.isEmpty()) {
					logger.info("** Start to delete data : Rowkey : " + dataTableBean.getKey() + ", cf : "
							+ dataTableBean.getColumnFamily() + ", qualify : " + dataTableBean.getQualifier());

					HTableAccessOperator.deleteRecord(factory.getConnection(),
							factory.getHareTable().getName(), dataTableBean.getKey(),
							dataTableBean.getColumnFamily(), dataTableBean.getQualifier());
				} else {
					logger.info("** Start to put data : Rowkey : " + dataTableBean.getKey() + ", cf : "
							+ dataTableBean.getColumnFamily() + ", qualify : " + dataTableBean.getQualifier()
							+ ", value : " + value);

					String javaType = metaDataType
							.get(dataTableBean.getColumnFamily() + dataTableBean.getQualifier());

					// Columns with no recorded type are encoded as strings.
					if (javaType == null) {
						javaType = String.class.getName();
					}
					HTableAccessOperator.putRecord(factory.getConnection(),
							factory.getHareTable().getName(), dataTableBean.getKey(),
							dataTableBean.getColumnFamily(), dataTableBean.getQualifier(),
							hareDataType.toByteArray(javaType, value));
				}
			}
		} catch (Exception e) {
			setErrorObj(e);

		}
		return getErrorBean();
	}

	@Override
	public ErrorBean createTable() {
		List<MetaColumnFamily> metaColumnFamily = new ArrayList<MetaColumnFamily>();

		try {

			metaColumnFamily = ObjectTransform.getMetaColumnFamilyList(factory.getColumnFamilyList());
			HareTable hTable = factory.getHareTable();

			// Families are attached to the table with all their requested settings.
			for (MetaColumnFamily metaCF : metaColumnFamily) {
				// Families are attached to the table object before the existence check, even when
				// the table turns out to exist.
				hTable.addColumnFamilies(metaCF);
			}

			// An existing table is left unchanged and this is not recorded as an error; only the
			// flag reports it.
			if (hTable.exists()) {
				createTableResult = Boolean.FALSE;
			} else {
				hTable.create();
				createTableResult = Boolean.TRUE;
			}

		} catch (Exception e) {
			setErrorObj(e);
		}

		return getErrorBean();
	}

	@Override
	public ErrorBean describeTable() {

		try {
			columnFamilys = ObjectTransform.getColumnFamilyBeanList(factory.getHareTable().getColumnFamilyInfo());
		} catch (Exception e) {
			setErrorObj(e);
		}

		return getErrorBean();
	}

	@Override
	public ErrorBean deleteData() {
		logger.debug("==HBaseOperator delete data===");
		try {
			// Each row key is deleted within the single family string the factory supplies; a
			// failure stops at that key, and earlier deletes remain.
			for (String key : factory.getDeleteRowKeyData()) {
				logger.info("Delete one row key = " + key);
				HTableAccessOperator.deleteOneRowRecord(factory.getConnection(),
						factory.getHareTable().getName(), factory.getDeleteColumnFamilyString(), key);
			}
		} catch (Exception e) {
			setErrorObj(e);
		}
		return getErrorBean();
	}

	public ErrorBean createMetaTable(List<String> columnFamilys, List<String> qualifier, List<String> typeData) {

		try {
			List<RowDataBean> datas = new ArrayList<RowDataBean>();
			// The three lists are read in parallel by index and sized by columnFamilys; a shorter
			// qualifier or type list throws IndexOutOfBoundsException, which is recorded as the
			// error. Row key and value are stored as empty strings.
			for (int i = 0; i < columnFamilys.size(); i++) {
				RowDataBean rowDataBean = new RowDataBean("", columnFamilys.get(i), qualifier.get(i), "",
						DataType.getJavaType(typeData.get(i)));
				datas.add(rowDataBean);
			}
			WeldeRioMetaService weldeRioMetaService = new WeldeRioMetaService();
			weldeRioMetaService.putData(factory.getConnection(), factory.getTableName(), datas);

		} catch (Exception e) {
			setErrorObj(e);
		}

		return getErrorBean();
	}

	public List<MetaDataTableBean> getMetaDatas() throws Exception {

		List<MetaDataTableBean> metaDatas = new ArrayList<MetaDataTableBean>();
		List<RowDataBean> rowDatas = new ArrayList<RowDataBean>();

		WeldeRioMetaService weldeRioMetaService = new WeldeRioMetaService();
		rowDatas = weldeRioMetaService.LoadData(factory.getConnection(), factory.getTableName());

		for (RowDataBean rowDataBean : rowDatas) {

			MetaDataTableBean metaData = new MetaDataTableBean();
			// Stored types are Java types, since createMetaTable writes getJavaType; here they are
			// turned back into serde types for the bean.
			metaData.setType(DataType.getSerdeType(rowDataBean.getDatatype()));
			metaData.setColumnFamily(rowDataBean.getColumnFamily());
			metaData.setQualifier(rowDataBean.getQualifier());

			metaDatas.add(metaData);

		}
		return metaDatas;
	}

	public void dropMetaTable() throws Exception {

		WeldeRioMetaService weldeRioMetaService = new WeldeRioMetaService();
		weldeRioMetaService.dropData(factory.getConnection(), factory.getTableName());

	}

	public void updateMetaDatas(List<String> columnFamilys, List<String> qualifiers, List<String> typeDatas)
			throws Exception {

		// The overload with lists records its own failures in the error bean, so only a failure in
		// dropMetaTable reaches the caller as an exception.
		dropMetaTable();
		createMetaTable(columnFamilys, qualifiers, typeDatas);
	}

	public void createMetaTable() throws Exception {

		WeldeRioMetaService weldeRioMetaService = new WeldeRioMetaService();
		// The shared type store table is created only when absent, so repeated calls do nothing
		// once it exists.
		boolean check = weldeRioMetaService.IsHBaseMetaTableExist(factory.getConnection());
		if (!check)
			weldeRioMetaService.createHBaseMetaTable(factory.getConnection());
	}

	private Map<String, String> buildDataTypeMap(String tableName, Connection conn) {

		List<RowDataBean> metadataList = new ArrayList<RowDataBean>();

		Map<String, String> map = new HashMap<String, String>();
		boolean check = false;
		WeldeRioMetaService weldeRioMetaService = new WeldeRioMetaService();
		try {
			// Failures here and in the load are printed and swallowed; a missing store or a failed
			// load yields an empty map, so every value later decodes as a plain string.
			check = weldeRioMetaService.IsHBaseMetaTableExist(conn);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		if (check) {
			try {
				metadataList = weldeRioMetaService.LoadData(conn, tableName);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		for (RowDataBean rowDataBean : metadataList) {

			// Row key has no column family name
			if (":key".equals(rowDataBean.getQualifier())) {
				// The row key entry is keyed by ":key" alone, matching the grid's column key for
				// the row key.
				map.put(rowDataBean.getQualifier(), rowDataBean.getDatatype());
			} else {
				map.put(rowDataBean.getColumnFamily() + ":" + rowDataBean.getQualifier(),
						rowDataBean.getDatatype());
			}
		}
		return map;
	}

	private String getValue(String columnFamilyName, byte[] value, Map<String, String> metaDataType) {

		logger.debug("HareTableData getValue");

		String returnValue = null;
		String serdeType = null;
		HareDataType hareDataType = new HareDataType();

		try {
			if (metaDataType != null) {

				// A column with a recorded type is decoded with that type; any other column is
				// decoded with Bytes.toString as UTF-8 text.
				if (metaDataType.containsKey(columnFamilyName)) {
					serdeType = metaDataType.get(columnFamilyName);
					returnValue = hareDataType.toString(serdeType, value);
				} else {
					returnValue = Bytes.toString(value);
				}
			} else {
				returnValue = Bytes.toString(value);
			}

		} catch (Exception e) {
			// A decode failure becomes this marker text instead of failing the whole page.
			returnValue = "@Cast datatype error";
		}

		return returnValue;

	}
}
