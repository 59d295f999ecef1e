// Stand-in for the HBase client library's Hadoop status: hands on to Hadoop's JobClient for the
// connection's configuration (the local job runner when no cluster is set).
package com.welderio.hbaseclient.core.status;

import com.welderio.hbaseclient.core.Connection;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.hadoop.mapred.ClusterStatus;
import org.apache.hadoop.mapred.JobClient;
import org.apache.hadoop.mapred.JobConf;

public class HadoopStatus {

    private final ClusterStatus status;

    public HadoopStatus(Connection connection) throws IOException {
        try (JobClient client = new JobClient(new JobConf(connection.getConfig()))) {
            status = client.getClusterStatus();
        }
    }

    public int getBlacklistedTrackers() {
        return status.getBlacklistedTrackers();
    }

    public List<String> getBlacklistedTrackerNames() {
        return new ArrayList<String>(status.getBlacklistedTrackerNames());
    }

    public int getMapTasks() {
        return status.getMapTasks();
    }

    public int getMaxMapTasks() {
        return status.getMaxMapTasks();
    }

    public int getReduceTasks() {
        return status.getReduceTasks();
    }

    public int getMaxReduceTasks() {
        return status.getMaxReduceTasks();
    }

    public long getMaxMemory() {
        return status.getMaxMemory();
    }

    public long getUsedMemory() {
        return status.getUsedMemory();
    }
}
