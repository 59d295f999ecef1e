// Stands in for the maker's Hive metastore library: Hive tables mapped on HBase tables, kept in Hive's own metastore.
package com.welderio.hive.metastore.service;

import com.welderio.hive.metastore.bean.MappingTypeBean;
import com.welderio.hive.metastore.bean.TableMetaBean;
import com.welderio.hive.metastore.connection.HiveMetaConnectionBean;
import com.welderio.hive.metastore.connection.HiveMetaConnectionBean.EnumHiveMetaStoreConnectType;
import com.welderio.standin.HBaseStorageHandlerStandIn;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.hadoop.hive.conf.HiveConf;
import org.apache.hadoop.hive.metastore.HiveMetaStoreClient;
import org.apache.hadoop.hive.metastore.TableType;
import org.apache.hadoop.hive.metastore.api.FieldSchema;
import org.apache.hadoop.hive.metastore.api.MetaException;
import org.apache.hadoop.hive.metastore.api.SerDeInfo;
import org.apache.hadoop.hive.metastore.api.StorageDescriptor;
import org.apache.hadoop.hive.metastore.api.Table;

/**
 * Each column of cols is a Hive column definition, "name" (type string) or "name type"; column i
 * maps on cfs[i] + ":" + cqs[i], so family "" and qualifier "key" give the row key ":key".
 */
public class HiveMetaStoreService {

    public static final String STORAGE_HANDLER = HBaseStorageHandlerStandIn.class.getName();
    public static final String SERDE = HBaseStorageHandlerStandIn.TableSerDe.class.getName();
    public static final String TABLE_NAME = "hbase.table.name";
    public static final String COLUMNS_MAPPING = "hbase.columns.mapping";

    private final HiveConf conf = new HiveConf();
    private final String dbName;

    public HiveMetaStoreService(HiveMetaConnectionBean bean) {
        this.dbName = bean.getDbName();
        EnumHiveMetaStoreConnectType type = bean.getHiveConnType();
        if (type == EnumHiveMetaStoreConnectType.EMBED) {
            conf.set("hive.metastore.warehouse.dir", bean.getEmbedPath() + "/hive/warehouse/");
        } else if (type == EnumHiveMetaStoreConnectType.LOCAL) {
            conf.set("javax.jdo.option.ConnectionURL", bean.getMetaStoreConnectURL());
            conf.set("javax.jdo.option.ConnectionDriverName", bean.getMetaStoreConnectDriver());
            conf.set("javax.jdo.option.ConnectionUserName", bean.getMetaStoreConnectUserName());
            conf.set("javax.jdo.option.ConnectionPassword", bean.getMetaStoreConnectPassword());
            if (bean.getHdfsMetaStoreDir() != null) {
                conf.set("hive.metastore.warehouse.dir", bean.getHdfsMetaStoreDir());
            }
        } else if (type == EnumHiveMetaStoreConnectType.REMOTE) {
            conf.setVar(HiveConf.ConfVars.METASTOREURIS, bean.getMetaUris());
            conf.setBoolVar(HiveConf.ConfVars.METASTORE_EXECUTE_SET_UGI, false);
        }
    }

    public List<String> getAllTableNames() throws Exception {
        return withClient(client -> client.getAllTables(dbName));
    }

    /** HBase table name to the Hive tables mapped on it. */
    public Map<String, List<String>> getHBase2HiveMap() throws Exception {
        Map<String, List<String>> map = new HashMap<String, List<String>>();
        List<Table> tables = withClient(client -> client.getTableObjectsByName(dbName, client.getAllTables(dbName)));
        for (Table table : tables) {
            String hbaseTable = table.getParameters().get(TABLE_NAME);
            if (hbaseTable != null) {
                map.computeIfAbsent(hbaseTable, k -> new ArrayList<String>()).add(table.getTableName());
            }
        }
        return map;
    }

    public void createTable(String tableName, String nativeTableName, List<String> cols, List<String> cfs,
            List<String> cqs) throws Exception {
        Table table = new Table();
        table.setDbName(dbName);
        table.setTableName(tableName);
        table.setTableType(TableType.EXTERNAL_TABLE.toString());
        table.setPartitionKeys(new ArrayList<FieldSchema>());
        table.setParameters(new HashMap<String, String>());
        table.getParameters().put("EXTERNAL", "TRUE");
        table.getParameters().put("storage_handler", STORAGE_HANDLER);
        table.getParameters().put(TABLE_NAME, nativeTableName);
        StorageDescriptor sd = new StorageDescriptor();
        sd.setSerdeInfo(new SerDeInfo(tableName, SERDE, new HashMap<String, String>()));
        sd.getSerdeInfo().getParameters().put("serialization.format", "1");
        table.setSd(sd);
        setColumns(table, cols, cfs, cqs);
        withClient(client -> {
            client.createTable(table);
            return null;
        });
    }

    /** Replaces the columns and their mapping. */
    public void alterTable(String tableName, List<String> cols, List<String> cfs, List<String> cqs)
            throws Exception {
        Table table = withClient(client -> client.getTable(dbName, tableName));
        setColumns(table, cols, cfs, cqs);
        withClient(client -> {
            client.alter_table(dbName, tableName, table);
            return null;
        });
    }

    public void alterTableName(String tableName, String newTableName) throws Exception {
        Table table = withClient(client -> client.getTable(dbName, tableName));
        table.setTableName(newTableName);
        withClient(client -> {
            client.alter_table(dbName, tableName, table);
            return null;
        });
    }

    /** The table is external: the HBase table stays. */
    public void dropTable(String tableName) throws Exception {
        withClient(client -> {
            client.dropTable(dbName, tableName);
            return null;
        });
    }

    public TableMetaBean getTableMeta(String tableName) throws Exception {
        Table table = withClient(client -> client.getTable(dbName, tableName));
        String mapping = table.getSd().getSerdeInfo().getParameters().get(COLUMNS_MAPPING);
        if (mapping == null) {
            throw new MetaException(tableName + " is not mapped on an HBase table");
        }
        String[] names = mapping.split(",");
        Map<String, MappingTypeBean> hiveMapping = new LinkedHashMap<String, MappingTypeBean>();
        List<String> columnNames = new ArrayList<String>();
        List<FieldSchema> cols = table.getSd().getCols();
        for (int i = 0; i < cols.size(); i++) {
            hiveMapping.put(cols.get(i).getName(), new MappingTypeBean(names[i], cols.get(i).getType()));
            columnNames.add(cols.get(i).getName());
        }
        return new TableMetaBean(table.getParameters().get(TABLE_NAME), hiveMapping, columnNames);
    }

    public TableMetaBean describeTable(String tableName) throws Exception {
        return getTableMeta(tableName);
    }

    private interface Work<T> {
        T run(HiveMetaStoreClient client) throws Exception;
    }

    /** One client per call, closed after it. */
    private <T> T withClient(Work<T> work) throws Exception {
        HiveMetaStoreClient client = new HiveMetaStoreClient(conf);
        try {
            return work.run(client);
        } finally {
            client.close();
        }
    }

    private void setColumns(Table table, List<String> cols, List<String> cfs, List<String> cqs) {
        List<FieldSchema> fields = new ArrayList<FieldSchema>();
        StringBuilder mapping = new StringBuilder();
        for (int i = 0; i < cols.size(); i++) {
            String[] col = cols.get(i).trim().split("\\s+");
            fields.add(new FieldSchema(col[0], col.length > 1 ? col[1] : "string", null));
            mapping.append(i > 0 ? "," : "").append(cfs.get(i)).append(':').append(cqs.get(i));
        }
        table.getSd().setCols(fields);
        table.getSd().getSerdeInfo().getParameters().put(COLUMNS_MAPPING, mapping.toString());
    }
}
