// Stand-in for one HBase table of HBaseStandIn: its column families, its coprocessors, and its rows
// sorted by row key, each a map of "family:qualifier" to the cell's bytes.
package com.welderio.standin;

import com.welderio.hbaseclient.core.CoprocessorBean;
import com.welderio.hbaseclient.core.MetaColumnFamily;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class StandInTable {

    private final String name;
    private final Map<String, MetaColumnFamily> families = new LinkedHashMap<String, MetaColumnFamily>();
    private final List<CoprocessorBean> coprocessors = new CopyOnWriteArrayList<CoprocessorBean>();
    /**
     * Row keys sort as Java strings here, not as unsigned bytes as in HBase.
     */
    private final NavigableMap<String, NavigableMap<String, byte[]>> rows =
            new ConcurrentSkipListMap<String, NavigableMap<String, byte[]>>();

    StandInTable(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** Column families by name, in the order they were added. */
    public Map<String, MetaColumnFamily> getFamilies() {
        return families;
    }

    public List<CoprocessorBean> getCoprocessors() {
        return coprocessors;
    }

    /** Row key to its cells, "family:qualifier" to value. */
    public NavigableMap<String, NavigableMap<String, byte[]>> getRows() {
        return rows;
    }
}
