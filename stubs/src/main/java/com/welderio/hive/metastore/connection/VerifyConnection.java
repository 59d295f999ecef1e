// Stands in for the maker's Hive metastore library: checks a metastore and the HBase cluster it maps on.
package com.welderio.hive.metastore.connection;

import com.welderio.hbaseclient.core.Connection;
import com.welderio.hive.metastore.service.HiveMetaStoreService;

import java.io.IOException;

public class VerifyConnection {

    private HiveMetaConnectionBean hiveConnection;
    private String zookeeperHost;
    private String zookeeperPort;

    /** The name node and job tracker are not needed to reach the metastore and HBase. */
    public VerifyConnection(HiveMetaConnectionBean hiveConnection, String nameNodeHostPort,
            String jobTrackerHostPort, String zookeeperHost, String zookeeperPort) {
        this.hiveConnection = hiveConnection;
        this.zookeeperHost = zookeeperHost;
        this.zookeeperPort = zookeeperPort;
    }

    /** True when both answer; otherwise throws telling which one failed. */
    public boolean isConnected() throws Exception {
        new HiveMetaStoreService(hiveConnection).getAllTableNames();
        Connection connection = new Connection(zookeeperHost, zookeeperPort);
        connection.create();
        if (!connection.isConnected()) {
            throw new IOException("Cannot connect to HBase at ZooKeeper " + zookeeperHost + ":" + zookeeperPort);
        }
        return true;
    }
}
