// Stand-in for the HBase client library's HDFS helper: hands on to Hadoop's FileSystem, configured by
// the connection's configuration.
package com.welderio.hbaseclient.core;

import java.io.IOException;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.Path;

public class HDFSOperation {

    private final Configuration config;

    public HDFSOperation(Connection connection) {
        this.config = connection.getConfig();
    }

    public boolean exists(String pathName) throws IOException {
        Path path = new Path(pathName);
        return path.getFileSystem(config).exists(path);
    }

    /** Copies a jar from the local disk to the given path of the file system. */
    public void uploadJar(String localPath, String hdfsPath) throws IOException {
        Path path = new Path(hdfsPath);
        path.getFileSystem(config).copyFromLocalFile(new Path(localPath), path);
    }
}
