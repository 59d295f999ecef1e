// Stand-in for the metadata library's task-queue service: one task row per table, kept in a table
// of the HBase stand-in through the client-core classes.
package com.welderio.hbase.metastore.service;

import com.welderio.hbase.metastore.bean.WeldeRioTaskQueueBean;
import com.welderio.hbaseclient.core.Connection;
import com.welderio.hbaseclient.core.HTableAccessOperator;
import com.welderio.hbaseclient.core.HareTable;
import com.welderio.hbaseclient.core.MetaColumnFamily;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.hadoop.hbase.util.Bytes;

public class WeldeRioTaskQueueService {

    public static final String TABLE_NAME = "welderio_task_queue";
    private static final String FAMILY = "task";
    private static final String[] QUALIFIERS = {"status", "indexColumns", "jobName", "message"};

    public boolean IsDataExist(Connection conn, String tableName) throws IOException {
        return load(conn, tableName) != null;
    }

    public void putData(Connection conn, WeldeRioTaskQueueBean task) throws IOException {
        HareTable table = new HareTable(conn, TABLE_NAME);
        if (!table.exists()) {
            table.addColumnFamilies(new MetaColumnFamily(FAMILY));
            table.create();
        }
        String[] values = {task.getStatus(), task.getIndexColumns(), task.getJobName(), task.getMessage()};
        for (int i = 0; i < QUALIFIERS.length; i++) {
            put(conn, task.getTableName(), QUALIFIERS[i], values[i]);
        }
    }

    /** The task of the table; IOException when the table has none. */
    public WeldeRioTaskQueueBean LoadData(Connection conn, String tableName) throws IOException {
        Map<String, byte[]> row = load(conn, tableName);
        if (row == null) {
            throw new IOException("No task in the queue for table " + tableName);
        }
        String[] values = new String[QUALIFIERS.length];
        for (int i = 0; i < QUALIFIERS.length; i++) {
            byte[] value = row.get(FAMILY + ":" + QUALIFIERS[i]);
            values[i] = value == null ? "" : Bytes.toString(value);
        }
        return new WeldeRioTaskQueueBean(tableName, values[0], values[1], values[2], values[3]);
    }

    public void changeTaskStatus(Connection conn, WeldeRioTaskQueueBean task) throws IOException {
        put(conn, task.getTableName(), QUALIFIERS[0], task.getStatus());
    }

    public void changeTaskIndexColumns(Connection conn, WeldeRioTaskQueueBean task) throws IOException {
        put(conn, task.getTableName(), QUALIFIERS[1], task.getIndexColumns());
    }

    public String getTaskStatus(Connection conn, String tableName) throws IOException {
        return LoadData(conn, tableName).getStatus();
    }

    /** The table's index columns; empty when it has no task or indexes nothing. */
    public List<String> getTaskIndexColumns(Connection conn, String tableName) throws IOException {
        Map<String, byte[]> row = load(conn, tableName);
        byte[] value = row == null ? null : row.get(FAMILY + ":" + QUALIFIERS[1]);
        if (value == null || value.length == 0) {
            return new ArrayList<String>();
        }
        return new ArrayList<String>(Arrays.asList(Bytes.toString(value).split(",")));
    }

    private void put(Connection conn, String rowKey, String qualifier, String value) throws IOException {
        HTableAccessOperator.putRecord(conn, TABLE_NAME, rowKey, FAMILY, qualifier, Bytes.toBytes(value == null ? "" : value));
    }

    /** The cells of the table's task row, or null when there is none. */
    private Map<String, byte[]> load(Connection conn, String tableName) throws IOException {
        return WeldeRioMetaService.readRow(conn, TABLE_NAME, tableName);
    }
}
