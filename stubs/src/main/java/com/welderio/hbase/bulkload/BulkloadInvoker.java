// Stand-in for the bulkload module's MapReduce job runner: reads the input file through Hadoop's
// FileSystem and puts each line into the table of the HBase stand-in, then reindexes the table's
// index columns when asked; keeps one status per job.
package com.welderio.hbase.bulkload;

import com.welderio.hbase.bulkload.bean.BulkInfoBean;
import com.welderio.hbase.bulkload.bean.BulkloadStatus;
import com.welderio.hbase.bulkload.bean.FileInfoBean;
import com.welderio.hbase.bulkload.bean.TableInfoBean;
import com.welderio.hbase.bulkload.domain.BulkColumn;
import com.welderio.hbase.bulkload.domain.BulkFile;
import com.welderio.hbase.metastore.service.WeldeRioTaskQueueService;
import com.welderio.hbaseclient.core.Connection;
import com.welderio.hbaseclient.core.MetaColumnFamily;
import com.welderio.index.IndexConnectionFactory;
import com.welderio.index.handler.schema.bean.Field;
import com.welderio.index.service.IndexService;
import com.welderio.standin.HBaseStandIn;
import com.welderio.standin.StandInTable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.regex.Pattern;

import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.hbase.util.Bytes;

public class BulkloadInvoker {

    /** Job statuses of each stand-in cluster, in start order. */
    private static final Map<HBaseStandIn, List<BulkloadStatus>> STATUSES = new WeakHashMap<HBaseStandIn, List<BulkloadStatus>>();

    private final Connection connection;

    public BulkloadInvoker(Connection connection) {
        this.connection = connection;
    }

    /**
     * Loads every line of the file into the table; the key column gives the row key, the others
     * "family:qualifier" cells. A line with the wrong field count or an empty key is skipped when
     * skipBadLine is set and fails the job otherwise. With doIndexJob the table's index columns
     * are reindexed afterwards.
     */
    public void doBulkload(FileInfoBean fileInfo, TableInfoBean tableInfo, BulkInfoBean bulkInfo) throws IOException {
        HBaseStandIn cluster = connection.getStandIn();
        BulkloadStatus status = new BulkloadStatus(bulkInfo.getJobName(), tableInfo.getTableName(),
                new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        synchronized (STATUSES) {
            STATUSES.computeIfAbsent(cluster, k -> new ArrayList<BulkloadStatus>()).add(status);
        }
        try {
            StandInTable table = cluster.getTable(tableInfo.getTableName());
            if (table == null) {
                table = cluster.createTable(tableInfo.getTableName());
                for (MetaColumnFamily family : tableInfo.getCfList()) {
                    table.getFamilies().put(family.getName(), family);
                }
            }
            List<BulkColumn> columns = bulkInfo.getColumns();
            int keyIndex = -1;
            for (int i = 0; i < columns.size(); i++) {
                String[] name = columns.get(i).getName().split(":", 2);
                if (columns.get(i).isKey()) {
                    keyIndex = i;
                } else if (name.length < 2 || !table.getFamilies().containsKey(name[0])) {
                    throw new IOException("Column family not found in table " + table.getName() + ": " + name[0]);
                }
            }
            if (keyIndex < 0) {
                throw new IOException("No row key column given");
            }
            URI fsUri = fileInfo.getFileLocation() == BulkFile.BulkFileLocation.LOCAL
                    ? URI.create("file:///") : FileSystem.getDefaultUri(connection.getConfig());
            try (FileSystem fs = FileSystem.newInstance(fsUri, connection.getConfig());
                    BufferedReader in = new BufferedReader(new InputStreamReader(
                            fs.open(new Path(fileInfo.getFilePath())), StandardCharsets.UTF_8))) {
                Pattern separator = Pattern.compile(Pattern.quote(fileInfo.getSeparator()));
                int lineNo = 0;
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    if (++lineNo == 1 && fileInfo.isExistHeader()) {
                        continue;
                    }
                    String[] values = separator.split(line, -1);
                    if (values.length != columns.size() || values[keyIndex].isEmpty()) {
                        if (!bulkInfo.isSkipBadLine()) {
                            throw new IOException("Bad line " + lineNo + " in " + fileInfo.getFilePath() + ": " + line);
                        }
                        status.setBadLineCount(status.getBadLineCount() + 1);
                        continue;
                    }
                    NavigableMap<String, byte[]> cells = table.getRows().computeIfAbsent(values[keyIndex],
                            k -> new ConcurrentSkipListMap<String, byte[]>());
                    for (int i = 0; i < columns.size(); i++) {
                        if (i != keyIndex) {
                            cells.put(columns.get(i).getName(), Bytes.toBytes(values[i]));
                        }
                    }
                    status.setRowCount(status.getRowCount() + 1);
                }
            }
            if (bulkInfo.isDoIndexJob()) {
                List<Field> fields = new ArrayList<Field>();
                for (String column : new WeldeRioTaskQueueService().getTaskIndexColumns(connection, table.getName())) {
                    fields.add(new Field(column));
                }
                new IndexService(IndexConnectionFactory.createCloudSolrConnection(connection.getSolrZKHosts()))
                        .updateIndexFromHBaseViaMapReduce(connection, table.getName(), fields,
                                bulkInfo.getIndexJarPath(), bulkInfo.getJobName());
            }
            status.setStatus(BulkloadStatus.STATUS_SUCCEEDED);
        } catch (IOException | RuntimeException e) {
            status.setStatus(BulkloadStatus.STATUS_FAILED);
            status.setMessage(e.getMessage());
            throw e;
        }
    }

    /**
     * The statuses of the jobs on this cluster; an empty or null table name or date, and a status
     * of 0, match every job.
     */
    public List<BulkloadStatus> getStatus(String tableName, String date, int status) throws IOException {
        HBaseStandIn cluster = connection.getStandIn();
        List<BulkloadStatus> result = new ArrayList<BulkloadStatus>();
        synchronized (STATUSES) {
            for (BulkloadStatus job : STATUSES.getOrDefault(cluster, new ArrayList<BulkloadStatus>())) {
                if ((tableName == null || tableName.isEmpty() || tableName.equals(job.getTableName()))
                        && (date == null || date.isEmpty() || date.equals(job.getDate()))
                        && (status == 0 || status == job.getStatus())) {
                    result.add(job);
                }
            }
        }
        return result;
    }
}
