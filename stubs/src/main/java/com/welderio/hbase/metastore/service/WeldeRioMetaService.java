// Stand-in for the metadata library's column type service: the column types of each table, one
// row per table ("family:qualifier" -> Java class name) in a metadata table of the HBase stand-in,
// kept through the client-core classes.
package com.welderio.hbase.metastore.service;

import com.welderio.hbase.metastore.bean.RowDataBean;
import com.welderio.hbaseclient.core.Connection;
import com.welderio.hbaseclient.core.HTableAccessOperator;
import com.welderio.hbaseclient.core.HareTable;
import com.welderio.hbaseclient.core.MetaColumnFamily;
import com.welderio.hbaseclient.core.QueryCriterion;
import com.welderio.hbaseclient.core.data.QueryData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.hadoop.hbase.util.Bytes;

public class WeldeRioMetaService {

    public static final String TABLE_NAME = "welderio_meta";
    private static final String FAMILY = "meta";

    public boolean IsHBaseMetaTableExist(Connection conn) throws Exception {
        return new HareTable(conn, TABLE_NAME).exists();
    }

    public void createHBaseMetaTable(Connection conn) throws Exception {
        HareTable table = new HareTable(conn, TABLE_NAME);
        table.addColumnFamilies(new MetaColumnFamily(FAMILY));
        table.create();
    }

    public void putData(Connection conn, String tableName, List<RowDataBean> rows) throws Exception {
        for (RowDataBean row : rows) {
            HTableAccessOperator.putRecord(conn, TABLE_NAME, tableName, FAMILY,
                    row.getColumnFamily() + ":" + row.getQualifier(), Bytes.toBytes(row.getDatatype()));
        }
    }

    /** The table's column types; empty when it has none or there is no metadata table. */
    public List<RowDataBean> LoadData(Connection conn, String tableName) throws Exception {
        List<RowDataBean> rows = new ArrayList<RowDataBean>();
        Map<String, byte[]> row = readRow(conn, TABLE_NAME, tableName);
        if (row == null) {
            return rows;
        }
        for (Map.Entry<String, byte[]> cell : row.entrySet()) {
            if (cell.getKey().startsWith(FAMILY + ":")) {
                String column = cell.getKey().substring(FAMILY.length() + 1);
                int colon = column.indexOf(':');
                rows.add(new RowDataBean(tableName, column.substring(0, colon), column.substring(colon + 1), "",
                        Bytes.toString(cell.getValue())));
            }
        }
        return rows;
    }

    /** The cells of one row of a stand-in table, or null when the table or the row is missing. */
    static Map<String, byte[]> readRow(Connection conn, String table, String rowKey) throws IOException {
        HareTable hareTable = new HareTable(conn, table);
        if (!hareTable.exists()) {
            return null;
        }
        QueryCriterion criterion = new QueryCriterion();
        criterion.setHareTable(hareTable);
        criterion.setRowKeyRangeStart(rowKey);
        criterion.setRowKeyRangeStop(rowKey + "\0");
        List<Map<String, byte[]>> rows = new QueryData(conn).queryAllData("1", "1", criterion).getDataMap();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public void dropData(Connection conn, String tableName) throws Exception {
        HTableAccessOperator.deleteOneRowRecord(conn, TABLE_NAME, "", tableName);
    }

    public boolean IsDataExist(Connection conn, String tableName) throws Exception {
        return !LoadData(conn, tableName).isEmpty();
    }
}
