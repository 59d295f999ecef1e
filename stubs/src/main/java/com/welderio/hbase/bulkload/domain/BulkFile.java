// Stand-in for the bulkload module's input file kinds.
package com.welderio.hbase.bulkload.domain;

public class BulkFile {

    /** LOCAL reads from the local disk, HDFS from the configuration's default file system. */
    public enum BulkFileLocation {
        HDFS, LOCAL
    }

    public enum BulkFileType {
        NORMAL_TEXT, CSV
    }
}
