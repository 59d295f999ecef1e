// Stand-in for the bulkload module's target table kinds.
package com.welderio.hbase.bulkload.domain;

public class BulkTable {

    /** The constant names are the texts the UI sends. */
    public enum PreSplitAlgo {
        NONE, Default, Custom
    }
}
