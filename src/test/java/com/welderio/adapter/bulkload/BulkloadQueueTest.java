package com.welderio.adapter.bulkload;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.welderio.adapter.TestSupport;
import com.welderio.adapter.bean.BulkColumn;
import com.welderio.adapter.bean.BulkFileBean;
import com.welderio.adapter.bean.BulkTableBean;
import com.welderio.adapter.bean.BulkloadBean;
import com.welderio.adapter.bean.ColumnFamilyBean;
import com.welderio.adapter.bean.ConnectionBean;
import com.welderio.adapter.bean.QueueTableStatusBean;
import com.welderio.adapter.bean.UIGridDataConditionBean;
import com.welderio.adapter.index.IndexOperator;
import com.welderio.adapter.jobstatus.QueueService;
import com.welderio.adapter.jobstatus.UIQueueService;
import com.welderio.adapter.ui.service.tabdata.HTableTabDataService;
import com.welderio.adapter.utility.ObjectTransform;
import com.welderio.hbase.metastore.bean.WeldeRioTaskQueueBean;
import com.welderio.hbase.metastore.service.WeldeRioTaskQueueService;
import com.welderio.hbaseclient.core.Connection;
import com.welderio.standin.HBaseStandIn;
import com.welderio.standin.SolrStandIn;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BulkloadQueueTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private ConnectionBean conn;
    private File queue;
    private String csv;

    @Before
    public void setUp() throws Exception {
        HBaseStandIn.stop("localhost", "2181");
        conn = TestSupport.local(tmp.newFolder("hive"));
        queue = tmp.newFolder("jobque");
        // JOB_STATUS_FILE_PATH is static and table and job names are appended to it directly, as
        // the deleteQueueFile call below does with bad0/load, so it needs the trailing slash.
        UIQueueService.JOB_STATUS_FILE_PATH = queue.getPath() + "/";
        File file = tmp.newFile("people.csv");
        // A header line plus two data rows; with existHeader set only r1 and r2 are loaded, which
        // the two-row assertions rely on.
        Files.write(file.toPath(), "id,name,age\nr1,ann,30\nr2,bob,41\n".getBytes());
        csv = file.getPath();
    }

    private BulkFileBean file(String location) {
        BulkFileBean bean = new BulkFileBean();
        bean.setExistHeader(true);
        bean.setFileLocation(location);
        bean.setFileType("CSV");
        bean.setFilePath(csv);
        bean.setSeparator(",");
        return bean;
    }

    private BulkTableBean table(String name, String preSplitAlgo) {
        BulkTableBean bean = new BulkTableBean();
        bean.setTableName(name);
        bean.setCfList(asList(new ColumnFamilyBean("cf")));
        bean.setCompression("false");
        bean.setPreSplitAlgo(preSplitAlgo);
        return bean;
    }

    private BulkloadBean job(String name, String type) {
        BulkloadBean bean = new BulkloadBean();
        bean.setJobName(name);
        bean.setBulkloadType(type);
        // id is the row key column and the others are family:qualifier names in cf, the single
        // family the table helper creates.
        bean.setColumns(asList(column("id", true), column("cf:name", false), column("cf:age", false)));
        return bean;
    }

    private static BulkColumn column(String name, boolean key) {
        BulkColumn column = new BulkColumn();
        column.setName(name);
        column.setKey(key);
        return column;
    }

    private String status(String table) throws Exception {
        return new WeldeRioTaskQueueService().getTaskStatus(ObjectTransform.getHBaseClientCoreConnection(conn), table);
    }

    private List<Map<String, String>> rows(String table) throws Exception {
        UIGridDataConditionBean condition = new UIGridDataConditionBean();
        // Page size 10 on page 1 fits every row these tests load; each row map is keyed by rowkey
        // and by family:qualifier.
        condition.setShowRowCount("10");
        condition.setCurrentPage("1");
        return new HTableTabDataService(conn).getTableData(table, condition).getDataStringMap();
    }

    @Test
    public void bulkloadRunsTheQueueIntoANewTable() throws Exception {
        BulkloadOperator operator = new BulkloadOperator(conn);
        assertNull(operator.bulkload(file("LOCAL"), table("people", "NONE"), job("load1", "HBASE")).getErrorMsg());

        List<Map<String, String>> rows = rows("people");
        assertEquals(2, rows.size());
        assertEquals("r1", rows.get(0).get("rowkey"));
        assertEquals("ann", rows.get(0).get("cf:name"));
        assertEquals("41", rows.get(1).get("cf:age"));
        // A job that finishes removes its queue file and closes the table's task as complete.
        assertFalse(new File(queue, "people/load1").exists());
        assertEquals(WeldeRioTaskQueueBean.StatusComplete, status("people"));

        assertNull(operator.listBulkloading("people", "", 0).getErrorMsg());
        assertEquals("load1", operator.getStatusList().get(0).getJobName());
        // The recorded row count is 2, so the header line is not counted.
        assertEquals(2, operator.getStatusList().get(0).getRowCount());
    }

    @Test
    public void bulkloadIntoIndexedTableReindexesIt() throws Exception {
        SolrStandIn.stop("localhost:9983");
        SolrStandIn.start("localhost:9983");
        assertNull(new BulkloadOperator(conn).bulkload(file("LOCAL"), table("people", "NONE"), job("load1", "HBASE"))
                .getErrorMsg());
        assertNull(new IndexOperator(conn, "conf", "index.jar")
                .startCreateIndexJob("people", new ArrayList<String>(asList("cf:name")), "idx").getErrorMsg());
        // file reads the csv path at bulkload time, so rewriting it gives the second job only row
        // r3.
        Files.write(new File(csv).toPath(), "id,name,age\nr3,cy,7\n".getBytes());
        assertNull(new BulkloadOperator(conn).bulkload(file("LOCAL"), table("people", "NONE"), job("load2", "HBASE"))
                .getErrorMsg());
        assertEquals("cy", SolrStandIn.get("localhost:9983").getDocuments().get("people").get("r3").get("cf:name"));
    }

    @Test
    public void unsupportedSettingsFailTheTaskUntilTheFileIsDeleted() throws Exception {
        // Columns are bulkload type, file location, pre-split algorithm and expected message
        // ending. Names are case-sensitive: HBase and DEFAULT fail here while HBASE, HFile and
        // Default are accepted in other tests; HFile with FTP fails on the location.
        String[][] cases = {{"HBase", "LOCAL", "NONE", "Bulkload type not support: HBase"},
            {"HFile", "FTP", "NONE", "Bulkload file location not support: FTP"},
            {"HBASE", "HDFS", "DEFAULT", "PreSplit type not support: DEFAULT"}};
        for (int i = 0; i < cases.length; i++) {
            // Each case uses its own table so one failed status does not affect the next.
            String name = "bad" + i;
            String message = new BulkloadOperator(conn).bulkload(file(cases[i][1]), table(name, cases[i][2]),
                    job("load", cases[i][0])).getErrorMsg();
            assertTrue(message, message.endsWith(cases[i][3]));
            assertEquals(WeldeRioTaskQueueBean.StatusFailed, status(name));
            // The failed job's file stays in the queue.
            assertTrue(new File(queue, name + "/load").isFile());
        }
        // Deleting the last queued file closes the task.
        new QueueService(conn).deleteQueueFile(UIQueueService.JOB_STATUS_FILE_PATH + "bad0/load");
        assertEquals(WeldeRioTaskQueueBean.StatusComplete, status("bad0"));
    }

    @Test
    public void busyTableOnlyQueuesUntilRestart() throws Exception {
        Connection connection = ObjectTransform.getHBaseClientCoreConnection(conn);
        // Marking people as in process in the task queue makes the next bulkload only queue its
        // file, so no table is created yet.
        new WeldeRioTaskQueueService().putData(connection,
                new WeldeRioTaskQueueBean("people", WeldeRioTaskQueueBean.StatusProcess, "", "", ""));
        assertNull(new BulkloadOperator(conn).bulkload(file("HDFS"), table("people", "Default"), job("load2", "HFile"))
                .getErrorMsg());
        assertFalse(connection.getStandIn().listTableNames().contains("people"));

        List<QueueTableStatusBean> tables = new UIQueueService(conn).getAllFileListMapTable(UIQueueService.JOB_STATUS_FILE_PATH);
        assertEquals(1, tables.size());
        assertEquals("people", tables.get(0).getTableName());
        assertEquals(WeldeRioTaskQueueBean.StatusProcess, tables.get(0).getTableStatus());
        assertEquals("load2", tables.get(0).getFileBeanList().get(0).getBulkInfo().getJobName());
        assertEquals("cf", tables.get(0).getFileBeanList().get(0).getTableInfo().getCfList().get(0).getName());

        // Restarting runs the queued job with the HDFS location, HFile type and Default pre-split,
        // then empties the table folder but keeps the folder itself.
        new QueueService(connection.getConfig()).reStartJob("people");
        assertEquals(2, rows("people").size());
        assertEquals(WeldeRioTaskQueueBean.StatusComplete, status("people"));
        assertEquals(0, queue.toPath().resolve("people").toFile().list().length);
    }

    @Test
    public void dropQueueAndDeleteQueueFolderRemoveTheTableFolder() throws Exception {
        Connection connection = ObjectTransform.getHBaseClientCoreConnection(conn);
        QueueService service = new QueueService(conn);
        for (String name : asList("a", "b")) {
            service.writeBulkloadSettingFile(connection, file("LOCAL"), table(name, "NONE"), job("load", "HBASE"));
        }
        // Compared as sets so the order of the folder list does not matter.
        assertEquals(new TreeSet<String>(asList("a", "b")),
                new TreeSet<String>(new UIQueueService(conn).getJobFileList(UIQueueService.JOB_STATUS_FILE_PATH)));
        assertTrue(service.dropQueue("a"));
        // dropQueue reports false once the folder is already gone.
        assertFalse(service.dropQueue("a"));
        service.deleteQueueFolder("b");
        assertEquals(0, queue.list().length);
    }
}
