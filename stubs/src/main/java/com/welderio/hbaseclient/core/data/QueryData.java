// Stand-in for the HBase client library's scanner: reads one page of rows of a table of the HBase
// stand-in, in row key order, optionally limited by a QueryCriterion.
package com.welderio.hbaseclient.core.data;

import com.welderio.hbaseclient.core.Connection;
import com.welderio.hbaseclient.core.HareTable;
import com.welderio.hbaseclient.core.QualifierQueryBean;
import com.welderio.hbaseclient.core.QueryCriterion;
import com.welderio.hbaseclient.core.TableObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;
import java.util.TreeSet;

import org.apache.hadoop.hbase.util.Bytes;

public class QueryData {

    /** Key of the row key in the row maps. */
    public static final String RowkeyString = "rowkey";

    private final Connection connection;

    public QueryData(Connection connection) {
        this.connection = connection;
    }

    /** Page currentPage (1-based) of showRowCount rows of the whole table. */
    public TableObject queryAllData(String tableName, Integer showRowCount, Integer currentPage) throws IOException {
        QueryCriterion criterion = new QueryCriterion();
        criterion.setHareTable(new HareTable(connection, tableName));
        return query(criterion, showRowCount, currentPage);
    }

    /** The same, limited by the criterion, on the criterion's table and connection. */
    public TableObject queryAllData(String showRowCount, String currentPage, QueryCriterion criterion)
            throws IOException {
        return query(criterion, Integer.parseInt(showRowCount), Integer.parseInt(currentPage));
    }

    private TableObject query(QueryCriterion criterion, int showRowCount, int currentPage) throws IOException {
        HareTable table = criterion.getHareTable();
        if (!table.exists()) {
            throw new IOException("Table not found: " + table.getName());
        }
        NavigableMap<String, NavigableMap<String, byte[]>> rows =
                table.getConnection().getStandIn().getTable(table.getName()).getRows();
        String start = criterion.getRowKeyRangeStart();
        String stop = criterion.getRowKeyRangeStop();
        if (start != null && !start.isEmpty()) {
            rows = rows.tailMap(start, true);
        }
        if (stop != null && !stop.isEmpty()) {
            rows = rows.headMap(stop, false);
        }
        List<String> families = criterion.getMetaColumnFamilyList();
        long skip = (long) (currentPage - 1) * showRowCount;
        List<Map<String, byte[]>> page = new ArrayList<Map<String, byte[]>>();
        for (Map.Entry<String, NavigableMap<String, byte[]>> row : rows.entrySet()) {
            Map<String, byte[]> cells = new TreeMap<String, byte[]>(row.getValue());
            if (families != null && !families.isEmpty()) {
                cells.keySet().removeIf(c -> !families.contains(c.substring(0, c.indexOf(':'))));
            }
            if (cells.isEmpty() || !matches(cells, criterion.getQualifierCriterion().getQualifierQueryBeans())) {
                continue;
            }
            if (skip-- > 0) {
                continue;
            }
            if (page.size() == showRowCount) {
                break;
            }
            Map<String, byte[]> rowMap = new LinkedHashMap<String, byte[]>();
            rowMap.put(RowkeyString, Bytes.toBytes(row.getKey()));
            rowMap.putAll(cells);
            page.add(rowMap);
        }
        return toTableObject(page);
    }

    /** Conditions left to right, each joined to the ones before it by its AND/OR operator. */
    private static boolean matches(Map<String, byte[]> cells, List<QualifierQueryBean> conditions) {
        boolean result = true;
        for (int i = 0; conditions != null && i < conditions.size(); i++) {
            QualifierQueryBean condition = conditions.get(i);
            boolean match = matches(cells.get(condition.getColumnFamily() + ":" + condition.getQualifier()), condition);
            result = i == 0 ? match : "OR".equals(condition.getLogicOperator()) ? result || match : result && match;
        }
        return result;
    }

    /** As HBase's single column value filter with a binary comparator; a row lacking the cell fails. */
    private static boolean matches(byte[] cell, QualifierQueryBean condition) {
        if (cell == null) {
            return false;
        }
        int compare = Bytes.compareTo(cell, Bytes.toBytes(condition.getValue()));
        switch (String.valueOf(condition.getRelationalOperator())) {
            case "EQUAL": return compare == 0;
            case "NOT_EQUAL": return compare != 0;
            case "GREATER": return compare > 0;
            case "GREATER_OR_EQUAL": return compare >= 0;
            case "LESS": return compare < 0;
            case "LESS_OR_EQUAL": return compare <= 0;
            default: return false;
        }
    }

    private static TableObject toTableObject(List<Map<String, byte[]>> page) {
        TreeSet<String> columns = new TreeSet<String>();
        for (Map<String, byte[]> row : page) {
            columns.addAll(row.keySet());
        }
        columns.remove(RowkeyString);
        List<String> qualifierList = new ArrayList<String>(columns);
        Object[] header = new Object[qualifierList.size() + 1];
        header[0] = RowkeyString;
        for (int i = 0; i < qualifierList.size(); i++) {
            header[i + 1] = qualifierList.get(i);
        }
        Object[][] body = new Object[page.size()][header.length];
        List<Map<String, String>> stringMaps = new ArrayList<Map<String, String>>();
        for (int r = 0; r < page.size(); r++) {
            Map<String, String> stringMap = new LinkedHashMap<String, String>();
            for (Map.Entry<String, byte[]> cell : page.get(r).entrySet()) {
                stringMap.put(cell.getKey(), Bytes.toString(cell.getValue()));
            }
            for (int c = 0; c < header.length; c++) {
                body[r][c] = stringMap.getOrDefault(header[c], "");
            }
            stringMaps.add(stringMap);
        }
        TableObject tableObject = new TableObject();
        tableObject.setHeader(header);
        tableObject.setBody(body);
        tableObject.setTabCol(header.length);
        tableObject.setQualifierList(qualifierList);
        tableObject.setDataMap(page);
        tableObject.setDataStringMap(stringMaps);
        return tableObject;
    }
}
