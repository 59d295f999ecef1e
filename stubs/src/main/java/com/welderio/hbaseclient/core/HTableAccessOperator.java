// Stand-in for the HBase client library's row access helper: lists the tables and puts and deletes
// cells of the HBase stand-in reached through the Connection.
package com.welderio.hbaseclient.core;

import com.welderio.standin.StandInTable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.NavigableMap;
import java.util.concurrent.ConcurrentSkipListMap;

public class HTableAccessOperator {

    private HTableAccessOperator() {
    }

    public static List<HareTable> getAllTables(Connection connection) throws IOException {
        List<HareTable> tables = new ArrayList<HareTable>();
        for (String name : connection.getStandIn().listTableNames()) {
            tables.add(new HareTable(connection, name));
        }
        return tables;
    }

    public static void putRecord(Connection connection, String tableName, String rowKey, String family,
            String qualifier, byte[] value) throws IOException {
        StandInTable table = new HareTable(connection, tableName).table();
        synchronized (table) {
            HareTable.family(table, family);
            table.getRows().computeIfAbsent(rowKey, k -> new ConcurrentSkipListMap<String, byte[]>())
                    .put(family + ":" + qualifier, value);
        }
    }

    public static void deleteRecord(Connection connection, String tableName, String rowKey, String family,
            String qualifier) throws IOException {
        deleteOneRowRecord(connection, tableName, family + ":" + qualifier, rowKey);
    }

    /**
     * Deletes from one row the comma-joined columns: "family:qualifier" names a cell, a bare name a
     * whole family; an empty string deletes the row.
     */
    public static void deleteOneRowRecord(Connection connection, String tableName, String columns, String rowKey)
            throws IOException {
        StandInTable table = new HareTable(connection, tableName).table();
        synchronized (table) {
            NavigableMap<String, byte[]> cells = table.getRows().get(rowKey);
            if (cells == null) {
                return;
            }
            if (columns == null || columns.isEmpty()) {
                cells.clear();
            } else {
                for (String column : columns.split(",")) {
                    if (column.contains(":")) {
                        cells.remove(column);
                    } else {
                        HareTable.family(table, column);
                        cells.keySet().removeIf(c -> c.startsWith(column + ":"));
                    }
                }
            }
            if (cells.isEmpty()) {
                table.getRows().remove(rowKey);
            }
        }
    }
}
