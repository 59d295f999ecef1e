/*
 * Drives HBaseTableService through table creation, listing, altering and dropping, plus the column
 * type metadata kept by execCreateHBaseMetaData, execAlterHBaseMeta and dropMeta. setUp calls
 * HBaseStandIn.stop for localhost:2181 and builds a service over a local connection in the system
 * temporary folder, so each test starts with no tables. Results are checked through the ErrorBean
 * error type and by rendering family settings or metadata rows as text.
 */
package com.welderio.adapter.ui.service;

import static com.welderio.adapter.bean.CommonBean.EnumErrorType.ERROR;
import static com.welderio.adapter.bean.CommonBean.EnumErrorType.NO_ERROR;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welderio.adapter.TestSupport;
import com.welderio.adapter.bean.ColumnFamilyBean;
import com.welderio.adapter.bean.ColumnFamilyBean4UI;
import com.welderio.adapter.bean.HTableBean;
import com.welderio.adapter.bean.MetaDataTableBean;
import com.welderio.standin.HBaseStandIn;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class HBaseTableServiceTest {

    private HBaseTableService service;

    @Before
    public void setUp() {
        HBaseStandIn.stop("localhost", "2181");
        service = new HBaseTableService(TestSupport.local(new File(System.getProperty("java.io.tmpdir"))));
    }

    /**
     * A TestSupport family with versions and a compression given by name; the name is checked when
     * the table is created.
     */
    private static ColumnFamilyBean4UI cf(String name, int versions, String compression) {
        ColumnFamilyBean4UI cf = TestSupport.family(name);
        cf.setVersions(versions);
        cf.setCompression(compression);
        return cf;
    }

    /**
     * Renders each family as name/versions/compression/bloom filter/TTL, joined by commas.
     */
    private static String describe(List<ColumnFamilyBean> families) {
        List<String> text = new ArrayList<String>();
        for (ColumnFamilyBean cf : families) {
            text.add(cf.getName() + "/" + cf.getVersions() + "/" + cf.getCompression() + "/" + cf.getBloomFilter() + "/"
                    + cf.getTtl());
        }
        return String.join(",", text);
    }

    @Test
    public void createListAlterDropTable() throws Exception {
        ColumnFamilyBean4UI cf1 = cf("cf1", 3, "SNAPPY");
        cf1.setBloomFilter("ROWCOL");
        cf1.setTtl(86400);
        List<ColumnFamilyBean4UI> families = asList(cf1, cf("cf2", 1, "NONE"));
        assertEquals(NO_ERROR, service.createHBaseTable("t1", families).getErrorType());
        assertTrue(service.isCreateTableResult());
        // Creating an existing table is not an error: the type stays NO_ERROR, but
        // isCreateTableResult turns false.
        assertEquals(NO_ERROR, service.createHBaseTable("t1", families).getErrorType());
        assertFalse(service.isCreateTableResult());

        List<HTableBean> tables = service.listAllHTable();
        assertEquals(1, tables.size());
        assertEquals("t1", tables.get(0).getName());
        // cf2 shows the values it gets when none are set: bloom filter ROW and TTL 2147483647, the
        // largest int.
        assertEquals("cf1/3/SNAPPY/ROWCOL/86400,cf2/1/NONE/ROW/2147483647",
                describe(tables.get(0).getColumnFamilies()));

        ColumnFamilyBean4UI cf3 = cf("cf3", 5, "GZ");
        cf3.setTtl(1800);
        // Alter replaces the family set: cf1 moves to 5 versions with GZ, cf3 is added, and cf2,
        // not listed, goes away; cf1's ROWCOL and TTL fall back to ROW and 2147483647 because the
        // new bean does not carry them.
        assertEquals(NO_ERROR, service.alterHBaseTable("t1", asList(cf("cf1", 5, "GZ"), cf3)).getErrorType());
        assertEquals("cf1/5/GZ/ROW/2147483647,cf3/5/GZ/ROW/1800", describe(service.getTableColumnFamilyBean("t1")));

        assertTrue(service.checkHBaseTableExist("t1"));
        assertEquals(NO_ERROR, service.dropHBaseTable("t1").getErrorType());
        assertFalse(service.checkHBaseTableExist("t1"));
        // Once the table is gone, dropping or altering it reports ERROR rather than throwing.
        assertEquals(ERROR, service.dropHBaseTable("t1").getErrorType());
        assertEquals(ERROR, service.alterHBaseTable("t1", asList(cf("cf1", 1, "NONE"))).getErrorType());
    }

    @Test(expected = IllegalArgumentException.class)
    public void unknownCompressionFailsBeforeAnyConnection() {
        // A null connection bean suffices: the unknown name ZIP raises IllegalArgumentException
        // before any connection is used.
        new HBaseTableService(null).createHBaseTable("t1", asList(cf("cf1", 1, "ZIP")));
    }

    private List<String> metaDatas() throws Exception {
        List<String> text = new ArrayList<String>();
        for (MetaDataTableBean bean : service.getMetaDatas("t1")) {
            text.add(bean.getColumnFamily() + ":" + bean.getQualifier() + ":" + bean.getType());
        }
        return text;
    }

    @Test
    public void columnTypeMetadata() throws Exception {
        // Before createMetaTable runs, asking for metadata gives an empty list, not an error.
        assertTrue(metaDatas().isEmpty());
        service.createMetaTable();
        // Calling createMetaTable a second time does not throw.
        service.createMetaTable();
        assertEquals(NO_ERROR, service.execCreateHBaseMetaData("t1", asList("cf1", "cf1"), asList("age", "name"),
                asList("int", "string")).getErrorType());
        // Rows come back as family:qualifier:type, with age before name.
        assertEquals(asList("cf1:age:int", "cf1:name:string"), metaDatas());

        // The alter replaces the table's metadata with the given columns, so name disappears, and
        // the type is stored in lower case.
        service.execAlterHBaseMeta("t1", asList("cf1"), asList("age"), asList("BIGINT"));
        assertEquals(asList("cf1:age:bigint"), metaDatas());

        service.dropMeta("t1");
        assertTrue(metaDatas().isEmpty());
        // After dropMeta the list is empty again, and an unknown type name is reported as ERROR.
        assertEquals(ERROR, service.execCreateHBaseMetaData("t1", asList("cf1"), asList("a"), asList("nosuchtype"))
                .getErrorType());
    }
}
