package com.welderio.adapter;

import static org.junit.Assert.*;

import com.welderio.adapter.bean.ConnectionBean;
import com.welderio.adapter.hbase.HBaseConnectionOperator;
import com.welderio.adapter.ui.UiRestConnectionService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConnectionsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * A new service per call rereads the file, and BeanUtils.describe turns each bean into
     * property-name to string pairs so beans compare by value.
     */
    private List<Map<String, String>> list() throws Exception {
        List<Map<String, String>> described = new ArrayList<Map<String, String>>();
        for (ConnectionBean bean : new UiRestConnectionService(tmp.getRoot(), "connection.xml").list()) {
            described.add(BeanUtils.describe(bean));
        }
        return described;
    }

    @Test
    public void listOnEmptyFolderCopiesDefault() throws Exception {
        // An empty temporary folder yields no connections, yet the file exists afterwards, so
        // listing creates it.
        assertTrue(list().isEmpty());
        assertTrue(new File(tmp.getRoot(), "connection.xml").exists());
    }

    @Test
    public void insertEditRenameDelete() throws Exception {
        HBaseConnectionOperator operator = new HBaseConnectionOperator(new File(tmp.getRoot(), "connection.xml").getPath());
        ConnectionBean local = TestSupport.local(tmp.getRoot());
        // Kerberos is switched on with all seven principals so the round trip also covers the
        // principal settings.
        local.setEnableKerberos(true);
        local.setHbaseMasterPrincipal("hbase/_HOST@R");
        local.setHbaseRegionServerPrincipal("rs/_HOST@R");
        local.setDfsNameNodePrincipal("nn/_HOST@R");
        local.setDfsDataNodePrincipal("dn/_HOST@R");
        local.setHiveMetaStorePrincipal("hive/_HOST@R");
        local.setYarnResourceMgrPrincipal("rm/_HOST@R");
        local.setYarnNodeMgrPrincipal("nm/_HOST@R");
        local.setRegisterCoprocessorHdfsPath("/hbase/lib");
        local.setJobTrackerHostPort("localhost:8021");
        ConnectionBean alpha = new ConnectionBean();
        alpha.setName("alpha");
        alpha.setZookeeperHost("zk1");
        alpha.setZookeeperPort("2182");
        alpha.setHiveConnType("LOCAL");
        alpha.setDbBrand("MYSQL");
        alpha.setDbName("meta");
        alpha.setMetaStoreConnectURL("jdbc:mysql://db/meta");
        alpha.setMetaStoreConnectDriver("com.mysql.jdbc.Driver");
        alpha.setMetaStoreConnectUserName("u");
        alpha.setMetaStoreConnectPassword("p");
        alpha.setMetaStoreConnectJdbcPath("/jdbc.jar");
        operator.insert(local);
        operator.insert(alpha);
        List<Map<String, String>> listed = list();
        // alpha was inserted second but is listed first, so listing order is not insertion order.
        assertEquals(BeanUtils.describe(alpha), listed.get(0));
        assertEquals(BeanUtils.describe(local), listed.get(1));

        local.setZookeeperPort("2190");
        operator.edit(local);
        assertEquals("2190", list().get(1).get("zookeeperPort"));

        alpha.setName("beta");
        // rename gets the bean carrying its new name plus the old name; afterwards the bean again
        // carries the old name while the stored entry is beta with its metastore settings kept.
        operator.rename(alpha, "alpha");
        assertEquals("alpha", alpha.getName());
        listed = list();
        assertEquals("beta", listed.get(0).get("name"));
        assertEquals("jdbc:mysql://db/meta", listed.get(0).get("metaStoreConnectURL"));
        assertEquals("local", listed.get(1).get("name"));

        operator.delete(local);
        assertEquals(1, list().size());
    }

    @Test
    public void testAndConnectReachOnlyStartedStandIn() {
        ConnectionBean bean = TestSupport.local(tmp.getRoot());
        HBaseConnectionOperator operator = new HBaseConnectionOperator();
        operator.connect(bean);
        assertTrue(operator.isConnected());
        assertTrue(operator.getConnect().isConnected());
        assertNull(operator.getErrorObj());

        bean.setZookeeperPort("2999");
        operator = new HBaseConnectionOperator();
        operator.test(bean);
        assertFalse(operator.isConnected());
        operator.connect(bean);
        assertEquals("connection refuse", operator.getErrorMsg());
        assertNull(operator.getConnect());
    }
}
