/*
 * Holds column family settings in the form the UI sends: the same settings as ColumnFamilyBean,
 * but with the name in columnFamilyName and the three enum settings as strings. The defaults match
 * that class, so an untouched bean has versions 1, minVersions 0, ttl FOREVER, the default block
 * size, local replication scope, and the names ROW, NONE and NONE.
 */
package com.welderio.adapter.bean;

import org.apache.hadoop.hbase.HConstants;

/**
 * Column family settings as the UI sends them: the enum settings are names (BloomType,
 * Compression.Algorithm, DataBlockEncoding) turned into values by HBaseTableService. Unset ones
 * keep HBase's defaults.
 */
public class ColumnFamilyBean4UI {

    private String columnFamilyName;
    private int versions = 1;
    private int minVersions = 0;
    private int ttl = HConstants.FOREVER;
    private int blocksize = HConstants.DEFAULT_BLOCKSIZE;
    private int replicationScope = HConstants.REPLICATION_SCOPE_LOCAL;
    /**
     * "ROW", "NONE" and "NONE" are the constant names of BloomType.ROW, Compression.Algorithm.NONE
     * and DataBlockEncoding.NONE, the defaults ColumnFamilyBean uses.
     */
    private String bloomFilter = "ROW";
    private String compression = "NONE";
    private String dataBlockEncoding = "NONE";

    public String getColumnFamilyName() {
        return columnFamilyName;
    }

    public void setColumnFamilyName(String columnFamilyName) {
        this.columnFamilyName = columnFamilyName;
    }

    public int getVersions() {
        return versions;
    }

    public void setVersions(int versions) {
        this.versions = versions;
    }

    public int getMinVersions() {
        return minVersions;
    }

    public void setMinVersions(int minVersions) {
        this.minVersions = minVersions;
    }

    public int getTtl() {
        return ttl;
    }

    public void setTtl(int ttl) {
        this.ttl = ttl;
    }

    public int getBlocksize() {
        return blocksize;
    }

    public void setBlocksize(int blocksize) {
        this.blocksize = blocksize;
    }

    public int getReplicationScope() {
        return replicationScope;
    }

    public void setReplicationScope(int replicationScope) {
        this.replicationScope = replicationScope;
    }

    public String getBloomFilter() {
        return bloomFilter;
    }

    /**
     * Stores any string unchanged; nothing here checks that it names a constant, so a misspelt or
     * lower-case name passes through.
     */
    public void setBloomFilter(String bloomFilter) {
        this.bloomFilter = bloomFilter;
    }

    public String getCompression() {
        return compression;
    }

    public void setCompression(String compression) {
        this.compression = compression;
    }

    public String getDataBlockEncoding() {
        return dataBlockEncoding;
    }

    public void setDataBlockEncoding(String dataBlockEncoding) {
        this.dataBlockEncoding = dataBlockEncoding;
    }
}
