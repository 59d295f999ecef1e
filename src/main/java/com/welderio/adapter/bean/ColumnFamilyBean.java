/*
 * Holds one column family's settings with HBase default values already in place, so a bean built
 * with only a name describes a family with those defaults. Setters store values unchanged, and
 * nothing checks ranges or that minVersions stays at or below versions.
 */
package com.welderio.adapter.bean;

import org.apache.hadoop.hbase.HConstants;
import org.apache.hadoop.hbase.io.compress.Compression;
import org.apache.hadoop.hbase.io.encoding.DataBlockEncoding;
import org.apache.hadoop.hbase.regionserver.BloomType;

/**
 * Settings of one column family. Property names and types match the client core's
 * MetaColumnFamily, so BeanUtils copies every setting both ways; unset ones keep HBase's defaults.
 */
public class ColumnFamilyBean {

    private String name;
    /**
     * By default one version is kept, with a minimum of zero.
     */
    private int versions = 1;
    private int minVersions = 0;
    /**
     * HConstants.FOREVER is Integer.MAX_VALUE, so when ttl is unset, cells do not expire.
     */
    private int ttl = HConstants.FOREVER;
    /**
     * HConstants.DEFAULT_BLOCKSIZE is 64 KB (65536 bytes).
     */
    private int blocksize = HConstants.DEFAULT_BLOCKSIZE;
    /**
     * REPLICATION_SCOPE_LOCAL is 0, so the family is not replicated unless this is set otherwise.
     */
    private int replicationScope = HConstants.REPLICATION_SCOPE_LOCAL;
    /**
     * The three enum settings default to a row Bloom filter, no compression and no block encoding.
     */
    private BloomType bloomFilter = BloomType.ROW;
    private Compression.Algorithm compression = Compression.Algorithm.NONE;
    private DataBlockEncoding dataBlockEncoding = DataBlockEncoding.NONE;

    /**
     * Leaves name null until setName is called.
     */
    public ColumnFamilyBean() {
    }

    public ColumnFamilyBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public BloomType getBloomFilter() {
        return bloomFilter;
    }

    public void setBloomFilter(BloomType bloomFilter) {
        this.bloomFilter = bloomFilter;
    }

    public Compression.Algorithm getCompression() {
        return compression;
    }

    public void setCompression(Compression.Algorithm compression) {
        this.compression = compression;
    }

    public DataBlockEncoding getDataBlockEncoding() {
        return dataBlockEncoding;
    }

    public void setDataBlockEncoding(DataBlockEncoding dataBlockEncoding) {
        this.dataBlockEncoding = dataBlockEncoding;
    }
}
