package com.welderio.adapter;

import com.welderio.adapter.bean.ColumnFamilyBean4UI;
import com.welderio.adapter.bean.ConnectionBean;
import com.welderio.standin.HBaseStandIn;

import java.io.File;
import java.nio.file.Files;

/** Test settings: the `local` connection against the stand-ins. */
public class TestSupport {

    static {
        try {
            // Runs once, on first use of the class, before any test builds a connection; an
            // IOException here makes the class fail to initialise for every test that uses it.
            System.setProperty("derby.system.home", Files.createTempDirectory("derby").toString());
        } catch (java.io.IOException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /** Starts the HBase stand-in for localhost/2181; Hive runs embedded under dir. */
    public static ConnectionBean local(File dir) {
        HBaseStandIn.start("localhost", "2181");
        ConnectionBean bean = new ConnectionBean();
        bean.setName("local");
        bean.setZookeeperHost("localhost");
        bean.setZookeeperPort("2181");
        bean.setNameNodeHostPort("file:///");
        bean.setHiveConnType("EMBED");
        bean.setEmbedPath(dir.getPath());
        bean.setDbName("default");
        bean.setSolrZKHosts("localhost:9983");
        bean.setRmAddressHostPort("localhost:8032");
        bean.setRmSchedulerAddressHostPort("localhost:8030");
        bean.setRmResourceTrackerAddressHostPort("localhost:8031");
        bean.setRmAdminAddressHostPort("localhost:8033");
        bean.setMrJobhistoryAddress("localhost:10020");
        return bean;
    }

    public static ColumnFamilyBean4UI family(String name) {
        ColumnFamilyBean4UI family = new ColumnFamilyBean4UI();
        family.setColumnFamilyName(name);
        return family;
    }
}
