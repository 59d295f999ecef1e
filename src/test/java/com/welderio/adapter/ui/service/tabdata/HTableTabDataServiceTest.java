/*
 * Checks HTableTabDataService reads, writes and deletes on table t1, which setUp builds with
 * families cf1 and cf2 and an int type recorded for cf1:age. Data goes in through updateTableData
 * as MetaDataTableBean cells. It comes out of getTableData as one string map per row, keyed by
 * family:qualifier plus the row key entry named QueryData.RowkeyString. A UIGridDataConditionBean
 * carries page size, page number, start and end key, families and filter conditions. read fills
 * all of these, so each test varies only what it checks.
 */
package com.welderio.adapter.ui.service.tabdata;

import static com.welderio.adapter.bean.CommonBean.EnumErrorType.NO_ERROR;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.welderio.adapter.TestSupport;
import com.welderio.adapter.bean.ConnectionBean;
import com.welderio.adapter.bean.CoreQualifierQueryBean;
import com.welderio.adapter.bean.MetaDataTableBean;
import com.welderio.adapter.bean.UIGridDataConditionBean;
import com.welderio.adapter.ui.service.HBaseTableService;
import com.welderio.hbaseclient.core.data.QueryData;
import com.welderio.standin.HBaseStandIn;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.apache.hadoop.hbase.util.Bytes;
import org.junit.Before;
import org.junit.Test;

public class HTableTabDataServiceTest {

    /**
     * Passed wherever the service takes a family or column list; for reads and deletes it covers
     * every family or column, as the tests show.
     */
    private static final String[] ALL = new String[0];
    private HTableTabDataService service;

    /**
     * One cell to write, given as row key, family, qualifier and text value.
     */
    private static MetaDataTableBean cell(String key, String family, String qualifier, String value) {
        MetaDataTableBean bean = new MetaDataTableBean();
        bean.setKey(key);
        bean.setColumnFamily(family);
        bean.setQualifier(qualifier);
        bean.setValue(value);
        return bean;
    }

    /** Rows r01..r25: cf1:age (typed int), cf1:name (bob, ann, n3...), cf2:x on even rows. */
    @Before
    public void setUp() throws Exception {
        HBaseStandIn.stop("localhost", "2181");
        ConnectionBean bean = TestSupport.local(new File(System.getProperty("java.io.tmpdir")));
        HBaseTableService tables = new HBaseTableService(bean);
        tables.createHBaseTable("t1", asList(TestSupport.family("cf1"), TestSupport.family("cf2")));
        tables.createMetaTable();
        tables.execCreateHBaseMetaData("t1", asList("cf1"), asList("age"), asList("int"));
        service = new HTableTabDataService(bean);
        List<MetaDataTableBean> cells = new ArrayList<MetaDataTableBean>();
        for (int i = 1; i <= 25; i++) {
            // Two-digit zero padding makes the lexical order of the keys follow 1 to 25, which the
            // paging and range checks rely on.
            String key = String.format("r%02d", i);
            cells.add(cell(key, "cf1", "age", String.valueOf(i)));
            // Only rows 1 and 2 get bob and ann, giving the filter tests two names that sort below
            // "n" and differ from the rest.
            cells.add(cell(key, "cf1", "name", i == 1 ? "bob" : i == 2 ? "ann" : "n" + i));
            // Only even rows get a cf2 cell, so 12 of the 25 rows have one.
            if (i % 2 == 0) {
                cells.add(cell(key, "cf2", "x", "v" + i));
            }
        }
        assertEquals(NO_ERROR, service.updateTableData("t1", cells, ALL, ALL).getErrorType());
    }

    /**
     * A filter on cf1:name; logic joins it to the previous condition and is null for the first
     * one.
     */
    private static CoreQualifierQueryBean cond(String logic, String operator, String value) {
        CoreQualifierQueryBean bean = new CoreQualifierQueryBean();
        bean.setLogicOperator(logic);
        bean.setColumnFamily("cf1");
        bean.setQualifier("name");
        bean.setRelationalOperator(operator);
        bean.setValue(value);
        return bean;
    }

    /**
     * Reads one page; a null start or end key leaves that side of the range open.
     */
    private List<Map<String, String>> read(String count, String page, String start, String end, String[] families,
            CoreQualifierQueryBean... conditions) throws Exception {
        UIGridDataConditionBean condition = new UIGridDataConditionBean();
        condition.setShowRowCount(count);
        condition.setCurrentPage(page);
        condition.setStartKey(start);
        condition.setEndKey(end);
        condition.setCfList(families);
        condition.setCoreQualifierQueryBeans(asList(conditions));
        return service.getTableData("t1", condition).getDataStringMap();
    }

    private static String keys(List<Map<String, String>> rows) {
        List<String> keys = new ArrayList<String>();
        for (Map<String, String> row : rows) {
            keys.add(row.get(QueryData.RowkeyString));
        }
        return String.join(",", keys);
    }

    @Test
    public void typedWriteEmptyValueDeletesAndTextRead() throws Exception {
        // The typed column is stored as the 4-byte int 7, not the text "7", and reading turns it
        // back into text.
        Map<String, byte[]> stored = HBaseStandIn.get("localhost", "2181").getTable("t1").getRows().get("r07");
        assertArrayEquals(Bytes.toBytes(7), stored.get("cf1:age"));
        // A page size of 1 starting at r07 returns r07 alone.
        Map<String, String> row = read("1", "1", "r07", null, ALL).get(0);
        assertEquals("7/n7", row.get("cf1:age") + "/" + row.get("cf1:name"));

        // Writing an empty value deletes the cell, so r08 loses cf2:x.
        assertEquals(NO_ERROR, service.updateTableData("t1", asList(cell("r08", "cf2", "x", "")), ALL, ALL)
                .getErrorType());
        assertEquals("[cf1:age, cf1:name, rowkey]", new TreeSet<String>(read("1", "1", "r08", null, ALL).get(0)
                .keySet()).toString());
    }

    @Test
    public void pagingRangeFamiliesAndConditions() throws Exception {
        // Page 3 of size 10 covers rows 21 to 30, and only r21 to r25 exist.
        assertEquals("r21,r22,r23,r24,r25", keys(read("10", "3", null, null, ALL)));
        // The end key is exclusive: the range from r05 to r08 stops at r07.
        assertEquals("r05,r06,r07", keys(read("10", "1", "r05", "r08", ALL)));

        // Limiting the read to cf2 returns only the 12 even rows, each with only cf2:x and the row
        // key.
        List<Map<String, String>> cf2 = read("100", "1", null, null, new String[] {"cf2"});
        assertEquals(12, cf2.size());
        assertEquals("[cf2:x, rowkey]", new TreeSet<String>(cf2.get(0).keySet()).toString());

        assertEquals("r01", keys(read("100", "1", null, null, ALL, cond(null, "EQUAL", "bob"))));
        assertEquals("r01,r02", keys(read("100", "1", null, null, ALL, cond(null, "EQUAL", "bob"),
                cond("OR", "EQUAL", "ann"))));
        // GREATER_OR_EQUAL bob keeps bob and every nX name, while LESS n drops the nX names
        // because "n" sorts before them; ann fails the first test, so AND leaves only bob.
        assertEquals("r01", keys(read("100", "1", null, null, ALL, cond(null, "GREATER_OR_EQUAL", "bob"),
                cond("AND", "LESS", "n"))));
    }

    @Test
    public void pageNumberNotANumberComesBackAsException() {
        try {
            // A page number that is not a number surfaces as the NumberFormatException message
            // from parsing it.
            read("10", "x", null, null, ALL);
            fail();
        } catch (Exception e) {
            assertEquals("For input string: \"x\"", e.getMessage());
        }
    }

    @Test
    public void deleteWholeRowsAndOneColumn() throws Exception {
        // With an empty column list whole rows are deleted; with a list, only those cells are
        // deleted, here cf1:name of r03.
        assertEquals(NO_ERROR, service.deleteTableDataByRowkey("t1", new String[] {"r01", "r02"}, ALL).getErrorType());
        assertEquals(NO_ERROR, service.deleteTableDataByRowkey("t1", new String[] {"r03"}, new String[] {"cf1:name"})
                .getErrorType());
        List<Map<String, String>> rows = read("2", "1", null, null, ALL);
        // r01 and r02 are gone, so the first two rows are r03, which now has only cf1:age, and
        // r04.
        assertEquals("r03,r04", keys(rows));
        assertEquals("[cf1:age, rowkey]", new TreeSet<String>(rows.get(0).keySet()).toString());
    }
}
