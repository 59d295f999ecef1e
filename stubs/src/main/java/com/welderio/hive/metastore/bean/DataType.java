// Stand-in for the metastore library's type table: Hive column type names (Hive's serde names) to
// the Java class names that HareDataType reads, and back.
package com.welderio.hive.metastore.bean;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.hadoop.hive.serde.serdeConstants;

public class DataType {

    private static final Map<String, String> JAVA_TYPES = new LinkedHashMap<String, String>();

    static {
        JAVA_TYPES.put(serdeConstants.STRING_TYPE_NAME, String.class.getName());
        JAVA_TYPES.put(serdeConstants.BOOLEAN_TYPE_NAME, Boolean.class.getName());
        JAVA_TYPES.put(serdeConstants.SMALLINT_TYPE_NAME, Short.class.getName());
        JAVA_TYPES.put(serdeConstants.TINYINT_TYPE_NAME, Short.class.getName());
        JAVA_TYPES.put(serdeConstants.INT_TYPE_NAME, Integer.class.getName());
        JAVA_TYPES.put(serdeConstants.BIGINT_TYPE_NAME, Long.class.getName());
        JAVA_TYPES.put(serdeConstants.FLOAT_TYPE_NAME, Float.class.getName());
        JAVA_TYPES.put(serdeConstants.DOUBLE_TYPE_NAME, Double.class.getName());
        JAVA_TYPES.put(serdeConstants.DECIMAL_TYPE_NAME, BigDecimal.class.getName());
        JAVA_TYPES.put(serdeConstants.BINARY_TYPE_NAME, Byte.class.getName());
    }

    private DataType() {
    }

    /** Java class name of a Hive type name (any letter case). */
    public static String getJavaType(String hiveType) {
        String javaType = JAVA_TYPES.get(hiveType.toLowerCase());
        if (javaType == null) {
            throw new IllegalArgumentException("Unknown Hive type: " + hiveType);
        }
        return javaType;
    }

    /** Hive type name of a Java class name (Short gives smallint). */
    public static String getSerdeType(String javaType) {
        for (Map.Entry<String, String> entry : JAVA_TYPES.entrySet()) {
            if (entry.getValue().equals(javaType)) {
                return entry.getKey();
            }
        }
        throw new IllegalArgumentException("Unknown data type: " + javaType);
    }
}
