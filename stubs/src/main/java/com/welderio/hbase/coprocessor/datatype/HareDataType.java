// Stand-in for the coprocessor library's cell type codec: turns text into cell bytes and back by the
// Java class name of the column's type, through HBase's Bytes.
package com.welderio.hbase.coprocessor.datatype;

import java.math.BigDecimal;

import org.apache.hadoop.hbase.util.Bytes;

public class HareDataType {

    public byte[] toByteArray(String javaType, String value) {
        switch (javaType) {
            case "java.lang.Boolean": return Bytes.toBytes(Boolean.parseBoolean(value));
            case "java.lang.Short": return Bytes.toBytes(Short.parseShort(value));
            case "java.lang.Integer": return Bytes.toBytes(Integer.parseInt(value));
            case "java.lang.Long": return Bytes.toBytes(Long.parseLong(value));
            case "java.lang.Float": return Bytes.toBytes(Float.parseFloat(value));
            case "java.lang.Double": return Bytes.toBytes(Double.parseDouble(value));
            case "java.math.BigDecimal": return Bytes.toBytes(new BigDecimal(value));
            case "java.lang.Byte": return Bytes.toBytesBinary(value);
            case "java.lang.String": return Bytes.toBytes(value);
            default: throw new IllegalArgumentException("Unknown data type: " + javaType);
        }
    }

    public String toString(String javaType, byte[] value) {
        switch (javaType) {
            case "java.lang.Boolean": return String.valueOf(Bytes.toBoolean(value));
            case "java.lang.Short": return String.valueOf(Bytes.toShort(value));
            case "java.lang.Integer": return String.valueOf(Bytes.toInt(value));
            case "java.lang.Long": return String.valueOf(Bytes.toLong(value));
            case "java.lang.Float": return String.valueOf(Bytes.toFloat(value));
            case "java.lang.Double": return String.valueOf(Bytes.toDouble(value));
            case "java.math.BigDecimal": return Bytes.toBigDecimal(value).toPlainString();
            case "java.lang.Byte": return Bytes.toStringBinary(value);
            case "java.lang.String": return Bytes.toString(value);
            default: throw new IllegalArgumentException("Unknown data type: " + javaType);
        }
    }
}
