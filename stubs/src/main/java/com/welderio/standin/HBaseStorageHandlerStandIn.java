// Stand-in for Hive's HBase storage handler, which reads through HBase's client from a running cluster:
// Hive tables mapped on HBase read the HBase stand-in's table named by hbase.table.name, on the cluster
// that the job configuration's hbase.zookeeper.quorum and clientPort name. Reading only.
package com.welderio.standin;

import com.welderio.hbaseclient.core.Connection;
import com.welderio.hive.metastore.service.HiveMetaStoreService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Properties;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.hbase.util.Bytes;
import org.apache.hadoop.hive.common.type.HiveDecimal;
import org.apache.hadoop.hive.ql.metadata.DefaultStorageHandler;
import org.apache.hadoop.hive.ql.plan.TableDesc;
import org.apache.hadoop.hive.serde.serdeConstants;
import org.apache.hadoop.hive.serde2.AbstractSerDe;
import org.apache.hadoop.hive.serde2.SerDeException;
import org.apache.hadoop.hive.serde2.SerDeStats;
import org.apache.hadoop.hive.serde2.objectinspector.ObjectInspector;
import org.apache.hadoop.hive.serde2.objectinspector.ObjectInspectorFactory;
import org.apache.hadoop.hive.serde2.typeinfo.PrimitiveTypeInfo;
import org.apache.hadoop.hive.serde2.typeinfo.TypeInfo;
import org.apache.hadoop.hive.serde2.typeinfo.TypeInfoUtils;
import org.apache.hadoop.io.BytesWritable;
import org.apache.hadoop.io.MapWritable;
import org.apache.hadoop.io.Text;
import org.apache.hadoop.io.Writable;
import org.apache.hadoop.mapred.FileInputFormat;
import org.apache.hadoop.mapred.FileSplit;
import org.apache.hadoop.mapred.InputFormat;
import org.apache.hadoop.mapred.InputSplit;
import org.apache.hadoop.mapred.JobConf;
import org.apache.hadoop.mapred.RecordReader;
import org.apache.hadoop.mapred.Reporter;

public class HBaseStorageHandlerStandIn extends DefaultStorageHandler {

    private static final String ROW_KEY = ":key";

    @Override
    public Class<? extends InputFormat> getInputFormatClass() {
        return TableInputFormat.class;
    }

    @Override
    public Class<? extends AbstractSerDe> getSerDeClass() {
        return TableSerDe.class;
    }

    /** Hive copies these into the job configuration of each split it reads. */
    @Override
    public void configureInputJobProperties(TableDesc tableDesc, Map<String, String> jobProperties) {
        String tableName = HiveMetaStoreService.TABLE_NAME;
        jobProperties.put(tableName, tableDesc.getProperties().getProperty(tableName));
    }

    /** Each row as ":key" and its "family:qualifier" cells to their bytes. */
    public static class TableInputFormat implements InputFormat<Text, MapWritable> {

        /** The table has no files: one split on each input folder, the table's location, so Hive finds its table. */
        @Override
        public InputSplit[] getSplits(JobConf job, int numSplits) {
            Path[] paths = FileInputFormat.getInputPaths(job);
            InputSplit[] splits = new InputSplit[paths.length];
            for (int i = 0; i < paths.length; i++) {
                // One empty split per input path, where Hive's HBase input format makes one split
                // per region; one reader here walks every row of the table.
                splits[i] = new FileSplit(paths[i], 0, 0, new String[0]);
            }
            return splits;
        }

        @Override
        public RecordReader<Text, MapWritable> getRecordReader(InputSplit split, JobConf job, Reporter reporter)
                throws IOException {
            String tableName = job.get(HiveMetaStoreService.TABLE_NAME);
            StandInTable table = new Connection(job).getStandIn().getTable(tableName);
            if (table == null) {
                throw new IOException("Table not found: " + tableName);
            }
            Iterator<Map.Entry<String, NavigableMap<String, byte[]>>> rows = table.getRows().entrySet().iterator();
            return new RecordReader<Text, MapWritable>() {
                @Override
                public boolean next(Text key, MapWritable value) {
                    if (!rows.hasNext()) {
                        return false;
                    }
                    Map.Entry<String, NavigableMap<String, byte[]>> row = rows.next();
                    key.set(row.getKey());
                    value.clear();
                    value.put(new Text(ROW_KEY), new BytesWritable(Bytes.toBytes(row.getKey())));
                    row.getValue().forEach((column, cell) -> value.put(new Text(column), new BytesWritable(cell)));
                    return true;
                }

                @Override
                public Text createKey() {
                    return new Text();
                }

                @Override
                public MapWritable createValue() {
                    return new MapWritable();
                }

                @Override
                public long getPos() {
                    return 0;
                }

                @Override
                public float getProgress() {
                    return rows.hasNext() ? 0 : 1;
                }

                @Override
                public void close() {
                }
            };
        }
    }

    /**
     * Column i is the cell that entry i of hbase.columns.mapping names, decoded by the column's Hive
     * type as HareDataType encodes it; a missing cell is NULL.
     */
    public static class TableSerDe extends AbstractSerDe {

        private String[] mapping;
        private List<TypeInfo> types;
        private ObjectInspector inspector;

        @Override
        public void initialize(Configuration conf, Properties tbl) {
            mapping = tbl.getProperty(HiveMetaStoreService.COLUMNS_MAPPING).split(",");
            types = TypeInfoUtils.getTypeInfosFromTypeString(tbl.getProperty(serdeConstants.LIST_COLUMN_TYPES));
            List<ObjectInspector> inspectors = new ArrayList<ObjectInspector>();
            for (TypeInfo type : types) {
                inspectors.add(TypeInfoUtils.getStandardJavaObjectInspectorFromTypeInfo(type));
            }
            inspector = ObjectInspectorFactory.getStandardStructObjectInspector(
                    Arrays.asList(tbl.getProperty(serdeConstants.LIST_COLUMNS).split(",")), inspectors);
        }

        @Override
        public Object deserialize(Writable blob) {
            MapWritable cells = (MapWritable) blob;
            List<Object> row = new ArrayList<Object>();
            for (int i = 0; i < mapping.length; i++) {
                // Each mapping entry is looked up as one exact cell name. An entry naming a bare
                // family, which Hive maps to a MAP of that family's cells, finds nothing here and
                // gives NULL.
                BytesWritable cell = (BytesWritable) cells.get(new Text(mapping[i]));
                row.add(cell == null ? null : decode((PrimitiveTypeInfo) types.get(i), cell.copyBytes()));
            }
            return row;
        }

        /**
         * Cells are decoded as HBase Bytes binary values by Hive type. Hive's HBase SerDe, by
         * default, reads primitive cells as UTF-8 text unless the mapping marks them binary.
         */
        private static Object decode(PrimitiveTypeInfo type, byte[] value) {
            switch (type.getPrimitiveCategory()) {
                case BOOLEAN: return Bytes.toBoolean(value);
                case BYTE: return (byte) Bytes.toShort(value);
                case SHORT: return Bytes.toShort(value);
                case INT: return Bytes.toInt(value);
                case LONG: return Bytes.toLong(value);
                case FLOAT: return Bytes.toFloat(value);
                case DOUBLE: return Bytes.toDouble(value);
                case DECIMAL: return HiveDecimal.create(Bytes.toBigDecimal(value));
                case BINARY: return value;
                default: return Bytes.toString(value);
            }
        }

        @Override
        public ObjectInspector getObjectInspector() {
            return inspector;
        }

        @Override
        public Class<? extends Writable> getSerializedClass() {
            return MapWritable.class;
        }

        @Override
        public Writable serialize(Object obj, ObjectInspector objInspector) throws SerDeException {
            throw new SerDeException("Tables mapped on HBase are read only here");
        }

        @Override
        public SerDeStats getSerDeStats() {
            return new SerDeStats();
        }
    }
}
