// Stand-in for the bulkload module's delivery kinds.
package com.welderio.hbase.bulkload.domain;

public class BulkloadDelivery {

    /** HBASE puts the rows through the client; HFILE writes store files and loads them. */
    public enum BulkloadType {
        HBASE, HFILE
    }
}
