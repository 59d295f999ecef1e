// Stands in for the maker's Hive metastore library: the settings of one Hive metastore connection.
package com.welderio.hive.metastore.connection;

import com.welderio.hbaseclient.core.KerberosPrincipal;

public class HiveMetaConnectionBean {

    /** How the metastore is reached. */
    public enum EnumHiveMetaStoreConnectType {
        LOCAL, EMBED, REMOTE, SERVER2
    }

    /** Brand of the metastore's database in LOCAL mode. */
    public enum EnumSQLType {
        MYSQL
    }

    private String connectionName;
    private EnumHiveMetaStoreConnectType hiveConnType;
    private EnumSQLType dbBrand;
    private String dbName;
    private String embedPath;
    private String metaUris;
    private String metaStoreConnectURL;
    private String metaStoreConnectDriver;
    private String metaStoreConnectUserName;
    private String metaStoreConnectPassword;
    private String metaStoreConnectJdbcPath;
    private String hiveServer2Url;
    private String hdfsMetaStoreDir;
    private KerberosPrincipal kerberosPrincipal;

    public HiveMetaConnectionBean() {
    }

    /** LOCAL: the metastore's own database reached by JDBC. */
    public HiveMetaConnectionBean(EnumSQLType dbBrand, String dbName, String url, String driver,
            String userName, String password) {
        this.hiveConnType = EnumHiveMetaStoreConnectType.LOCAL;
        this.dbBrand = dbBrand;
        this.dbName = dbName;
        this.metaStoreConnectURL = url;
        this.metaStoreConnectDriver = driver;
        this.metaStoreConnectUserName = userName;
        this.metaStoreConnectPassword = password;
    }

    /** EMBED: embedded Derby metastore, files under embedPath. */
    public HiveMetaConnectionBean(String embedPath) {
        this.hiveConnType = EnumHiveMetaStoreConnectType.EMBED;
        this.embedPath = embedPath;
    }

    /** REMOTE: a metastore server at hive.metastore.uris. */
    public HiveMetaConnectionBean(String metaUris, String dbName) {
        this.hiveConnType = EnumHiveMetaStoreConnectType.REMOTE;
        this.metaUris = metaUris;
        this.dbName = dbName;
    }

    /** SERVER2: a HiveServer2 URL. */
    public HiveMetaConnectionBean(String hiveServer2Url, String dbName, KerberosPrincipal kerberosPrincipal) {
        this.hiveConnType = EnumHiveMetaStoreConnectType.SERVER2;
        this.hiveServer2Url = hiveServer2Url;
        this.dbName = dbName;
        this.kerberosPrincipal = kerberosPrincipal;
    }

    public String getConnectionName() {
        return connectionName;
    }

    public void setConnectionName(String connectionName) {
        this.connectionName = connectionName;
    }

    public EnumHiveMetaStoreConnectType getHiveConnType() {
        return hiveConnType;
    }

    public void setHiveConnType(EnumHiveMetaStoreConnectType hiveConnType) {
        this.hiveConnType = hiveConnType;
    }

    public EnumSQLType getDbBrand() {
        return dbBrand;
    }

    public void setDbBrand(EnumSQLType dbBrand) {
        this.dbBrand = dbBrand;
    }

    /** The database name; Hive's `default` when none is set. */
    public String getDbName() {
        return dbName == null || dbName.isEmpty() ? "default" : dbName;
    }

    public void setDbName(String dbName) {
        this.dbName = dbName;
    }

    public String getEmbedPath() {
        return embedPath;
    }

    public void setEmbedPath(String embedPath) {
        this.embedPath = embedPath;
    }

    public String getMetaUris() {
        return metaUris;
    }

    public void setMetaUris(String metaUris) {
        this.metaUris = metaUris;
    }

    public String getMetaStoreConnectURL() {
        return metaStoreConnectURL;
    }

    public void setMetaStoreConnectURL(String metaStoreConnectURL) {
        this.metaStoreConnectURL = metaStoreConnectURL;
    }

    public String getMetaStoreConnectDriver() {
        return metaStoreConnectDriver;
    }

    public void setMetaStoreConnectDriver(String metaStoreConnectDriver) {
        this.metaStoreConnectDriver = metaStoreConnectDriver;
    }

    public String getMetaStoreConnectUserName() {
        return metaStoreConnectUserName;
    }

    public void setMetaStoreConnectUserName(String metaStoreConnectUserName) {
        this.metaStoreConnectUserName = metaStoreConnectUserName;
    }

    public String getMetaStoreConnectPassword() {
        return metaStoreConnectPassword;
    }

    public void setMetaStoreConnectPassword(String metaStoreConnectPassword) {
        this.metaStoreConnectPassword = metaStoreConnectPassword;
    }

    public String getMetaStoreConnectJdbcPath() {
        return metaStoreConnectJdbcPath;
    }

    public void setMetaStoreConnectJdbcPath(String metaStoreConnectJdbcPath) {
        this.metaStoreConnectJdbcPath = metaStoreConnectJdbcPath;
    }

    public String getHiveServer2Url() {
        return hiveServer2Url;
    }

    public void setHiveServer2Url(String hiveServer2Url) {
        this.hiveServer2Url = hiveServer2Url;
    }

    public String getHdfsMetaStoreDir() {
        return hdfsMetaStoreDir;
    }

    public void setHdfsMetaStoreDir(String hdfsMetaStoreDir) {
        this.hdfsMetaStoreDir = hdfsMetaStoreDir;
    }

    public KerberosPrincipal getKerberosPrincipal() {
        return kerberosPrincipal;
    }

    public void setKerberosPrincipal(KerberosPrincipal kerberosPrincipal) {
        this.kerberosPrincipal = kerberosPrincipal;
    }
}
