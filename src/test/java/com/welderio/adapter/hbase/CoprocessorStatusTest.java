/*
 * Exercises HBaseCoprocessor, HBaseConnectionOperator and ServerStatus through a local
 * ConnectionBean that TestSupport builds over a JUnit temporary folder. Each test first calls
 * HBaseStandIn.stop for localhost:2181 and then builds a fresh bean, so tables from earlier tests
 * are not seen. The coprocessor test checks that register, update and remove leave the coprocessor
 * list matching what the table holds, even when a call fails. The upload test checks that a jar is
 * copied to the registration folder only when it is not there yet. The status test loads server
 * status twice: before, and then after, tables and a job tracker address exist.
 */
package com.welderio.adapter.hbase;

import static com.welderio.adapter.bean.CommonBean.EnumErrorType.ERROR;
import static com.welderio.adapter.bean.CommonBean.EnumErrorType.NO_ERROR;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.welderio.adapter.TestSupport;
import com.welderio.adapter.bean.ConnectionBean;
import com.welderio.adapter.bean.CoprocessorAdapterBean;
import com.welderio.adapter.bean.HTableBean;
import com.welderio.adapter.bean.ServerStatusBean;
import com.welderio.adapter.hbase.status.ServerStatus;
import com.welderio.adapter.ui.service.HBaseTableService;
import com.welderio.standin.HBaseStandIn;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.hadoop.hbase.util.VersionInfo;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CoprocessorStatusTest {

    /**
     * Recreated for every test; its root holds the local connection's files and, in
     * uploadCoprocessorJarOnce, the hdfs/lib folder that receives the jar.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Rebuilt in setUp, so a setter called by one test, such as the coprocessor HDFS path, does
     * not carry into another.
     */
    private ConnectionBean bean;

    @Before
    public void setUp() {
        HBaseStandIn.stop("localhost", "2181");
        bean = TestSupport.local(tmp.getRoot());
    }

    /**
     * Creates the table with the single family cf through HBaseTableService, so tests reach it the
     * same way the application does.
     */
    private void createTable(String name) {
        new HBaseTableService(bean).createHBaseTable(name,
                Collections.singletonList(TestSupport.family("cf")));
    }

    /**
     * Renders the list as comma-joined "class=path" pairs in the order getCoprocessors returns
     * them; an empty list gives "", which is how the last assertion below sees that nothing is
     * left.
     */
    private static String list(HBaseCoprocessor cp) {
        List<String> text = new ArrayList<String>();
        for (CoprocessorAdapterBean c : cp.getCoprocessors()) {
            text.add(c.getPackageName() + "=" + c.getPath());
        }
        return String.join(",", text);
    }

    @Test
    public void registerUpdateRemoveCoprocessors() {
        createTable("t1");
        HTableBean table = new HTableBean(bean, "t1");
        HBaseCoprocessor cp = new HBaseCoprocessor();
        cp.registerCoprocessor(bean, table, "/lib/a.jar", "a.A");
        cp.registerCoprocessor(bean, table, "/lib/b.jar", "b.B");
        // a class already registered is neither added again nor changed
        cp.registerCoprocessor(bean, table, "/lib/other.jar", "a.A");
        // Registration order is kept, and the third call with /lib/other.jar left a.A at
        // /lib/a.jar.
        assertEquals("a.A=/lib/a.jar,b.B=/lib/b.jar", list(cp));

        // Only the path of an already registered class is replaced; b.B is untouched.
        cp.updateCoprocessor(bean, table, "/lib/a2.jar", "a.A");
        assertEquals("a.A=/lib/a2.jar,b.B=/lib/b.jar", list(cp));
        cp.removeCoprocessor(bean, table, "b.B");
        assertEquals("a.A=/lib/a2.jar", list(cp));
        assertEquals(NO_ERROR, cp.getErrorType());

        // A second instance reads the list from the table, which shows the changes were written
        // there and not only kept in cp.
        HBaseCoprocessor other = new HBaseCoprocessor();
        other.listCoprocessors(bean, table);
        assertEquals("a.A=/lib/a2.jar", list(other));
        // failed calls still refresh the list from the table
        cp.removeCoprocessor(bean, table, "a.A");
        // a.A was removed through cp, so other's update targets a class the table no longer has;
        // it reports ERROR, and its one-entry list is replaced by the empty list read from the
        // table.
        other.updateCoprocessor(bean, table, "/lib/x.jar", "a.A");
        assertEquals(ERROR, other.getErrorType());
        assertEquals("", list(other));
    }

    @Test
    public void uploadCoprocessorJarOnce() throws Exception {
        File local = tmp.newFolder("local");
        File jar = new File(local, "c.jar");
        Files.write(jar.toPath(), "first".getBytes());
        // Where the upload is expected to land: the configured coprocessor path set below, plus
        // the jar's file name.
        File registered = new File(tmp.getRoot(), "hdfs/lib/c.jar");
        bean.setRegisterCoprocessorHdfsPath(tmp.getRoot().getPath() + "/hdfs/lib");

        HBaseCoprocessor cp = new HBaseCoprocessor();
        // Nothing has been uploaded yet, so isJarExist is false.
        cp.checkCoprocessorJarExist(bean, registered.getPath());
        assertFalse(cp.isJarExist());

        HBaseConnectionOperator operator = new HBaseConnectionOperator();
        operator.connect(bean);
        // Copies local/c.jar into the registration folder; reading back "first" confirms the copy.
        assertTrue(operator.checkCoprocessorAndUpload(bean, local.getPath(), "c.jar"));
        assertEquals("first", new String(Files.readAllBytes(registered.toPath())));
        cp.checkCoprocessorJarExist(bean, registered.getPath());
        assertTrue(cp.isJarExist());

        // an existing jar is left as it is
        Files.write(jar.toPath(), "second".getBytes());
        // Still returns true although nothing is copied, so the result says the jar is available
        // rather than that an upload took place.
        assertTrue(operator.checkCoprocessorAndUpload(bean, local.getPath(), "c.jar"));
        assertEquals("first", new String(Files.readAllBytes(registered.toPath())));
    }

    @Test
    public void serverStatusWithAndWithoutHadoop() {
        ServerStatus status = new ServerStatus();
        // With no job tracker configured, only HBase figures are filled: one region server, no
        // regions, no dead servers, while the Hadoop fields stay null and the no-Hadoop flag is
        // set.
        status.loadServerStatus(bean);
        ServerStatusBean s = status.getServerStatusBean();
        assertEquals("localhost", s.getMasterHost());
        assertEquals(VersionInfo.getVersion(), s.getHbaseVersion());
        assertEquals("1", s.getRegionServerSize());
        assertEquals("localhost,16020", s.getRegionServers());
        // The joined values are regionsCount 0, averageLoad ".0", deadServersCount 0 and an empty
        // deadServers list, so a zero average load is rendered without a leading digit.
        assertEquals("0/.0/0/", s.getRegionsCount() + "/" + s.getAverageLoad() + "/" + s.getDeadServersCount()
                + "/" + s.getDeadServers());
        assertTrue(s.getNoHadoopConnectionFlag() != null);
        assertNull(s.getMaxMapTasks());

        createTable("t1");
        createTable("t2");
        createTable("t3");
        bean.setJobTrackerHostPort("localhost:8021");
        status.loadServerStatus(bean);
        s = status.getServerStatusBean();
        // Three tables give three regions on the one region server, so the average load is 3 / 1 =
        // 3.0.
        assertEquals("3/3.0", s.getRegionsCount() + "/" + s.getAverageLoad());
        assertEquals("file:///,localhost:8021", s.getNamenode() + "," + s.getJobtracker());
        // the local job runner: one tracker with one map and one reduce slot, none busy
        assertEquals("0/1/0/1/0/", s.getMapTasks() + "/" + s.getMaxMapTasks() + "/" + s.getReduceTasks() + "/"
                + s.getMaxReduceTasks() + "/" + s.getBlacklistedTaskTracker() + "/"
                + s.getBlacklistedTaskTrackerName());
        // The same ServerStatus set this flag on the first load and leaves it null on the second,
        // so each load sets it afresh.
        assertNull(s.getNoHadoopConnectionFlag());
        assertEquals(NO_ERROR, status.getErrorType());

        // The region server count comes from a separate call; here it is the single localhost
        // server.
        status.loadRegionServerNum(bean);
        assertEquals(1, status.getRsNum());
    }
}
