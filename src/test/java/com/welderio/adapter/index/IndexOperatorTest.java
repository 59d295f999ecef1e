/*
 * Runs IndexOperator's create, update and drop operations against SolrStandIn at localhost:9983
 * and an HBase table whose name is unique per test. It then checks the Solr schema, the indexed
 * documents, and the index columns stored for the table, which it reads through
 * WeldeRioTaskQueueService. setUp points UIQueueService's job status folder into the temporary
 * folder, so tests can check that a job leaves no file for the table. Rows r1 (cf:a, cf:b) and r2
 * (cf:a only) are seeded before each test. Each document is expected to hold an id equal to its
 * row key plus one field per indexed column the row has.
 */
package com.welderio.adapter.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.welderio.adapter.TestSupport;
import com.welderio.adapter.bean.ConnectionBean;
import com.welderio.adapter.bean.IndexFieldBean;
import com.welderio.adapter.bean.IndexSchemaBean;
import com.welderio.adapter.jobstatus.UIQueueService;
import com.welderio.adapter.utility.ObjectTransform;
import com.welderio.hbase.metastore.service.WeldeRioTaskQueueService;
import com.welderio.standin.HBaseStandIn;
import com.welderio.standin.SolrStandIn;
import com.welderio.standin.StandInTable;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.hadoop.hbase.util.Bytes;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class IndexOperatorTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ConnectionBean bean;
    private String table;
    private StandInTable hTable;
    private File queue;

    @Before
    public void setUp() throws Exception {
        bean = TestSupport.local(tmp.newFolder("hive"));
        SolrStandIn.start("localhost:9983");
        queue = tmp.newFolder("queue");
        // The field is static, so each test points it at its own queue folder; the status files
        // for a table land in a subfolder named after it, which the tests list.
        UIQueueService.JOB_STATUS_FILE_PATH = queue.getPath() + "/";
        // System.nanoTime makes the name unique, so the Solr collections and HBase tables of
        // earlier tests do not clash.
        table = "idx" + System.nanoTime();
        hTable = HBaseStandIn.get("localhost", "2181").createTable(table);
        put("r1", "cf:a", "a1");
        put("r1", "cf:b", "b1");
        put("r2", "cf:a", "a2");
    }

    /**
     * Writes a text cell into the seeded table's row map, creating the row's column map on first
     * use.
     */
    private void put(String row, String column, String value) {
        hTable.getRows().computeIfAbsent(row, k -> new TreeMap<String, byte[]>()).put(column, Bytes.toBytes(value));
    }

    /**
     * Returns a new ArrayList rather than the fixed-size view from Arrays.asList.
     */
    private static List<String> cols(String... names) {
        return new ArrayList<String>(Arrays.asList(names));
    }

    /**
     * Job methods return failures as an error object; rethrowing it makes the test fail with the
     * original exception.
     */
    private static void check(Exception error) throws Exception {
        if (error != null) {
            throw error;
        }
    }

    /**
     * This test's collection, keyed by document id; null once the collection no longer exists, as
     * after a schema drop.
     */
    private Map<String, Map<String, String>> docs() {
        return (Map) SolrStandIn.get("localhost:9983").getDocuments().get(table);
    }

    /**
     * The comma-joined index columns recorded for the table in the task queue metadata.
     */
    private String storedColumns() throws Exception {
        return new WeldeRioTaskQueueService().LoadData(ObjectTransform.getHBaseClientCoreConnection(bean), table)
                .getIndexColumns();
    }

    private static Map<String, String> doc(String... keyValues) {
        Map<String, String> doc = new TreeMap<String, String>();
        for (int i = 0; i < keyValues.length; i += 2) {
            doc.put(keyValues[i], keyValues[i + 1]);
        }
        return doc;
    }

    @Test
    public void createIndexJobRunsQueuedSettingAndIndexesEveryRow() throws Exception {
        IndexOperator operator = new IndexOperator(bean, "conf", "index.jar");
        check(operator.startCreateIndexJob(table, cols("cf:a", "cf:b"), "job1").getErrorObj());

        // The table's queue folder is empty once the job has run, so the queued setting was
        // consumed.
        assertEquals(0, new File(queue, table).list().length);
        IndexSchemaBean schema = operator.getSchema(table);
        // The unique key is id, and each indexed column becomes a string field named after the
        // column.
        assertEquals("id", schema.getKey());
        assertEquals(2, schema.getFields().size());
        for (IndexFieldBean field : schema.getFields()) {
            assertTrue(field.getName().startsWith("cf:"));
            assertEquals("string", field.getType());
        }
        assertEquals(doc("id", "r1", "cf:a", "a1", "cf:b", "b1"), docs().get("r1"));
        // r2 has no cf:b, so its document holds only the fields its row has.
        assertEquals(doc("id", "r2", "cf:a", "a2"), docs().get("r2"));
        assertEquals("cf:a,cf:b", storedColumns());
    }

    @Test
    public void updateIndexJobAddsNewFieldAndReindexesKnownOne() throws Exception {
        IndexOperator operator = new IndexOperator(bean, "conf", "index.jar");
        check(operator.startCreateIndexJob(table, cols("cf:a"), "job1").getErrorObj());
        // Changes made after the first job: a new cf:a value on r1 and a new column cf:c on r2.
        put("r1", "cf:a", "a1new");
        put("r2", "cf:c", "c2");

        // Adds cf:c and lists cf:a again; the empty third list removes no column.
        check(operator.startUpdateIndexJob(table, cols("cf:a", "cf:c"), cols(), "job2").getErrorObj());

        assertEquals(0, new File(queue, table).list().length);
        assertEquals(2, operator.getSchema(table).getFields().size());
        // cf:a was reindexed, so r1 shows a1new; r1 has no cf:c and gets no such field.
        assertEquals(doc("id", "r1", "cf:a", "a1new"), docs().get("r1"));
        assertEquals(doc("id", "r2", "cf:a", "a2", "cf:c", "c2"), docs().get("r2"));
        assertEquals("cf:a,cf:c", storedColumns());
    }

    @Test
    public void deletedColumnCanBeIndexedAgain() throws Exception {
        IndexOperator operator = new IndexOperator(bean, "conf", "index.jar");
        // A null job name is accepted, and the later calls pass null as well.
        check(operator.startCreateIndexJob(table, cols("cf:a", "cf:b"), null).getErrorObj());
        // Removing cf:b takes the field out of existing documents.
        operator.updateIndexByProxy(table, cols(), cols("cf:b"), null);
        assertEquals(doc("id", "r1", "cf:a", "a1"), docs().get("r1"));

        // Adding cf:b back indexes its values again, so a removed column can return.
        operator.updateIndexByProxy(table, cols("cf:b"), cols(), null);

        assertEquals(doc("id", "r1", "cf:a", "a1", "cf:b", "b1"), docs().get("r1"));
    }

    @Test
    public void dropSchemaByProxyClearsColumnsAndDroppingAgainFails() throws Exception {
        IndexOperator operator = new IndexOperator(bean, "conf", "index.jar");
        check(operator.startCreateIndexJob(table, cols("cf:a"), null).getErrorObj());

        operator.dropSchemaByProxy(table);

        // The drop removes the schema and the collection's documents and empties the stored column
        // list.
        assertNull(operator.getSchema(table));
        assertNull(docs());
        assertEquals("", storedColumns());
        try {
            // A second drop throws, and Solr's 404 message names the collection.
            operator.dropSchema(table);
            fail("dropped a missing schema");
        } catch (Exception e) {
            assertEquals("404: Could not find collection : " + table, e.getMessage());
        }
    }

    @Test
    public void connectionWithoutSolrHostsIsRefused() {
        // A blank host string counts as unset, so the constructor throws.
        bean.setSolrZKHosts(" ");
        try {
            new IndexOperator(bean, "conf", "index.jar");
            fail("built without Solr hosts");
        } catch (Exception e) {
            assertEquals("You don't set the Solr zookeeper host when you connect to local", e.getMessage());
        }
    }
}
