/*
 * Checks the Hive side of the adapter: the metastore connection test, Hive tables created over
 * HBase tables with their column metadata, the table tree that separates Hive-mapped HBase tables
 * from plain ones, grid rendering of a mapped table, and HiveQL run through
 * HiveTableTabDataService. All tests share one ConnectionBean and HiveTableService built once in
 * setUp, along with the HBase tables hv_t1 and hv_t2 and the Hive table hive_t1 on hv_t1. Tests
 * that add tables use names of their own, such as hv_m1, hq_people and hv_x, so they do not
 * disturb the fixtures the other tests read. The one test that changes the bean restores it in a
 * finally block.
 */
package com.welderio.adapter.hive;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.welderio.adapter.TestSupport;
import com.welderio.adapter.bean.CommonBean.EnumErrorType;
import com.welderio.adapter.bean.ConnectionBean;
import com.welderio.adapter.bean.ErrorBean;
import com.welderio.adapter.bean.GridObjectBean;
import com.welderio.adapter.bean.MetaDataTableBean;
import com.welderio.adapter.bean.UIGridDataConditionBean;
import com.welderio.adapter.hbase.HBaseHiveTable;
import com.welderio.adapter.hbase.HareTableTree;
import com.welderio.adapter.metasotre.HiveConnectionOperator;
import com.welderio.adapter.ui.service.HBaseTableService;
import com.welderio.adapter.ui.service.HiveTableService;
import com.welderio.adapter.ui.service.tabdata.HiveTableTabDataService;
import com.welderio.standin.HBaseStandIn;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

import org.apache.hadoop.hbase.util.Bytes;
import org.apache.hadoop.hive.ql.session.SessionState;
import org.junit.BeforeClass;
import org.junit.Test;

/** Hive metastore, Hive tables mapped on HBase, the table tree, Hive browsing and HareQL. */
public class HiveTest {

    /**
     * Static because setUp runs once per class; any test that changes bean must put it back.
     */
    private static ConnectionBean bean;
    private static HiveTableService hive;

    /** HBase hv_t1 with column types and three rows, hive_t1 mapped on it; HBase hv_t2 without types. */
    @BeforeClass
    public static void setUp() throws Exception {
        bean = TestSupport.local(Files.createTempDirectory("hive").toFile());
        hive = new HiveTableService(bean);
        HBaseStandIn hbase = HBaseStandIn.get("localhost", "2181");
        // Rows are written straight into the map from getRows, keyed by row key and then by
        // "family:qualifier"; age is stored as a 4-byte int from Bytes.toBytes(int), name as text,
        // and r2 has no age.
        NavigableMap<String, NavigableMap<String, byte[]>> rows = hbase.createTable("hv_t1").getRows();
        rows.put("r1", cells("cf1:name", Bytes.toBytes("alice"), "cf1:age", Bytes.toBytes(30)));
        rows.put("r2", cells("cf1:name", Bytes.toBytes("bob")));
        rows.put("r3", cells("cf1:name", Bytes.toBytes("cid"), "cf1:age", Bytes.toBytes(45)));
        hbase.createTable("hv_t2");
        HBaseTableService hbaseService = new HBaseTableService(bean);
        // The metadata table must exist before execCreateHBaseMetaData records the types, here
        // cf1:name as string and cf1:age as int.
        hbaseService.createMetaTable();
        ok(hbaseService.execCreateHBaseMetaData("hv_t1", list("cf1", "cf1"), list("name", "age"),
                list("string", "int")));
        // The three lists are parallel by index: Hive column rowkey maps to the key with an empty
        // family, name to cf1:name, and "age int" to cf1:age with an explicit Hive type.
        ok(hive.execCreateMetaData("hv_t1", "hive_t1", list("rowkey", "name", "age int"), list("", "cf1", "cf1"),
                list("key", "name", "age")));
    }

    @Test
    public void metastoreTestNeedsMetastoreAndHBase() {
        HiveConnectionOperator operator = new HiveConnectionOperator();
        assertEquals(EnumErrorType.NO_ERROR, operator.test(bean).getErrorType());
        assertTrue(operator.isConnected());

        // With the ZooKeeper port changed to 2999 the test must fail with a message naming that
        // port; the finally block restores 2181 because every test uses this bean.
        bean.setZookeeperPort("2999");
        try {
            operator = new HiveConnectionOperator();
            ErrorBean error = operator.test(bean);
            assertFalse(operator.isConnected());
            assertEquals(EnumErrorType.ERROR, error.getErrorType());
            assertTrue(error.getErrorMsg(), error.getErrorMsg().contains("2999"));
        } finally {
            bean.setZookeeperPort("2181");
        }
    }

    @Test
    public void hiveTablesMappedOnHBase() throws Exception {
        ok(hive.execCreateMetaData("hv_m1", "hive_m1", list("rowkey", "name", "age int"), list("", "cf1", "cf1"),
                list("key", "name", "age")));
        ok(hive.execCreateMetaData("hv_m2", "hive_m2", list("rowkey", "city"), list("", "cf2"), list("key", "city")));
        // Columns come back in Hive column order, with the row key given as qualifier "key" and an
        // empty family, shown as ":key".
        assertEquals(list(":key", "cf1:name", "cf1:age"), columns(hive.hiveMetaDatas("hive_m1")));
        assertEquals("int", hive.hiveMetaDatas("hive_m1").get(2).getType());

        HBaseHiveTable both = new HBaseHiveTable();
        both.setTableName(list("hive_m1", "hive_m2"));
        // Merging two tables lists the row key once and then the other columns sorted, so cf1:age
        // comes before cf1:name; an HBaseHiveTable with no names still yields the row key column,
        // named rowkey.
        assertEquals(list(":key", "cf1:age", "cf1:name", "cf2:city"), columns(hive.createMetaDataList(both)));
        List<MetaDataTableBean> none = hive.createMetaDataList(new HBaseHiveTable());
        assertEquals(list(":key"), columns(none));
        assertEquals("rowkey", none.get(0).getColumnName());

        // EMBED: dropped and created again on the same HBase table
        ok(hive.execAlterHiveMeta("hive_m2", list("rowkey", "zip int"), list("", "cf2"), list("key", "zip")));
        // The alter replaced the whole column list, so city is gone and only the key and cf2:zip
        // remain, still mapped on hv_m2.
        assertEquals(list(":key", "cf2:zip"), columns(hive.hiveMetaDatas("hive_m2")));
        assertEquals("hv_m2", hive.getMappedHBaseTableName("hive_m2"));

        // A rename keeps the HBase mapping, and the old name then gives null metadata.
        hive.hiveTableRename("hive_m2", "hive_m3");
        assertEquals("hv_m2", hive.getMappedHBaseTableName("hive_m3"));
        assertNull(hive.hiveMetaDatas("hive_m2"));

        // Two drop paths are used: drophivetable by name, and dropHiveTable over the names in an
        // HBaseHiveTable; both names then give null.
        hive.drophivetable("hive_m3");
        HBaseHiveTable rest = new HBaseHiveTable();
        rest.setTableName(list("hive_m1"));
        ok(hive.dropHiveTable(rest));
        assertNull(hive.hiveMetaDatas("hive_m1"));
        assertNull(hive.hiveMetaDatas("hive_m3"));
    }

    @Test
    public void tableTreeTellsHiveFromHBaseTables() {
        // The tree is keyed by HBase table name; hv_t1 is marked as Hive-mapped with its Hive
        // table names, while hv_t2, with no Hive table, is plain HBase with a null name list.
        Map<String, HBaseHiveTable> tree = new HBaseTableService(bean).getTableTree();
        assertEquals(HareTableTree.isHiveTable, tree.get("hv_t1").getTableStatus());
        assertEquals(list("hive_t1"), tree.get("hv_t1").getTableName());
        assertEquals(HareTableTree.isHBaseTable, tree.get("hv_t2").getTableStatus());
        assertNull(tree.get("hv_t2").getTableName());
    }

    @Test
    public void hiveRenderQueryReadsHBaseRowsInHiveColumns() throws Exception {
        // Ten rows on page one of hive_t1: the header uses Hive column names, the int age cell is
        // rendered as "30", and r2's missing age becomes an empty string.
        GridObjectBean grid = new HiveTableTabDataService(bean).hiveRenderQuery("hive_t1", page("10", "1"));
        assertArrayEquals(new Object[] {"rowkey", "name", "age"}, grid.getHeader());
        assertArrayEquals(new Object[] {"r1", "alice", "30"}, grid.getBody()[0]);
        assertArrayEquals(new Object[] {"r2", "bob", ""}, grid.getBody()[1]);
        assertEquals("alice", grid.getDataStringMap().get(0).get("name"));
    }

    @Test
    public void hiveQueryPagesHiveResultsAndReportsHiveErrors() throws Exception {
        HiveTableTabDataService service = new HiveTableTabDataService(bean);
        File data = Files.createTempFile("people", ".csv").toFile();
        // Three CSV lines loaded into a plain Hive table give a known row count for the paging
        // check below.
        Files.write(data.toPath(), "1,ann\n2,ben\n3,cid\n".getBytes());
        service.hiveQuery("create table hq_people (id int, name string) row format delimited fields terminated by ','",
                page("2", "1"), "default");
        service.hiveQuery("load data local inpath '" + data.getPath() + "' into table hq_people", page("2", "1"),
                "default");

        // With two rows per page, page 2 skips ids 1 and 2 and leaves only the third row; header
        // names are qualified with the table name.
        GridObjectBean grid = service.hiveQuery("select * from hq_people", page("2", "2"), "default");
        assertArrayEquals(new Object[] {"hq_people.id", "hq_people.name"}, grid.getHeader());
        assertEquals(1, grid.getBody().length);
        assertArrayEquals(new Object[] {"3", "cid"}, grid.getBody()[0]);
        assertEquals("QUERY", grid.getSqlType());
        try {
            // A Hive error reaches the caller as an exception whose message names the unknown
            // column.
            service.hiveQuery("select nocol from hq_people", page("2", "1"), "default");
            fail();
        } catch (Exception e) {
            assertTrue(e.getMessage(), e.getMessage().contains("nocol"));
        }
        // No Hive session is left on the thread after the queries, including the one that failed.
        assertNull(SessionState.get());
    }

    @Test
    public void hiveQueryReadsTypedCellsOfAMappedTable() throws Exception {
        // r1 (30) and r3 (45) pass age > 20 and r2 has no age, so with one row per page, page 2
        // holds r3.
        GridObjectBean grid = new HiveTableTabDataService(bean).hiveQuery(
                "select rowkey, age from hive_t1 where age > 20", page("1", "2"), "default");
        assertEquals(1, grid.getBody().length);
        assertArrayEquals(new Object[] {"r3", "45"}, grid.getBody()[0]);
    }

    @Test
    public void hiveQueryRewritesTablesWithHareTwin() throws Exception {
        // hv_x holds the single row x1, and it is mapped to the Hive table t1hare.
        HBaseStandIn.get("localhost", "2181").createTable("hv_x").getRows().put("x1",
                cells("cf1:name", Bytes.toBytes("xena")));
        ok(hive.execCreateMetaData("hv_x", "t1hare", list("rowkey", "name"), list("", "cf1"), list("key", "name")));
        // T1 names no Hive table, yet xena is returned along with the three hive_t1 names, so T1
        // is run as its t1hare twin.
        GridObjectBean grid = new HiveTableTabDataService(bean).hiveQuery(
                "select name from T1 union all select name from hive_t1", page("10", "1"), "default");
        List<String> names = new ArrayList<String>();
        for (Object[] row : grid.getBody()) {
            names.add((String) row[0]);
        }
        Collections.sort(names);
        assertEquals(list("alice", "bob", "cid", "xena"), names);

        // an upper-case keyword, and a subquery that adds a query block past the last segment
        grid = new HiveTableTabDataService(bean).hiveQuery("select name from hive_t1 UNION ALL "
                + "select name from T1 where name in (select name from t1hare)", page("10", "1"), "default");
        // Three rows come from hive_t1, plus xena from the rewritten T1 filtered by the subquery
        // over t1hare.
        assertEquals(4, grid.getBody().length);
    }

    /**
     * Uses the error message as the assertion text, so a failing setup step shows why it failed.
     */
    private static void ok(ErrorBean error) {
        assertEquals(error.getErrorMsg(), EnumErrorType.NO_ERROR, error.getErrorType());
    }

    private static List<String> list(String... values) {
        return Arrays.asList(values);
    }

    private static List<String> columns(List<MetaDataTableBean> metas) {
        List<String> result = new ArrayList<String>();
        for (MetaDataTableBean meta : metas) {
            result.add(meta.getColumnFamily() + ":" + meta.getQualifier());
        }
        return result;
    }

    /**
     * Takes alternating column-name and byte-array arguments; an odd count throws
     * ArrayIndexOutOfBoundsException on the last name.
     */
    private static NavigableMap<String, byte[]> cells(Object... pairs) {
        NavigableMap<String, byte[]> cells = new TreeMap<String, byte[]>();
        for (int i = 0; i < pairs.length; i += 2) {
            cells.put((String) pairs[i], (byte[]) pairs[i + 1]);
        }
        return cells;
    }

    /**
     * Row count and page number are passed as strings, as the UI condition bean holds them; page 1
     * returns the first rows.
     */
    private static UIGridDataConditionBean page(String rows, String page) {
        UIGridDataConditionBean condition = new UIGridDataConditionBean();
        condition.setShowRowCount(rows);
        condition.setCurrentPage(page);
        return condition;
    }
}
