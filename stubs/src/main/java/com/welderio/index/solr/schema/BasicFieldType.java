// Stands in for the index library's Solr field types; only the string type is used.
package com.welderio.index.solr.schema;

public enum BasicFieldType {
    String;

    /** The Solr type name, e.g. "string". */
    public static java.lang.String getLowerCase(BasicFieldType type) {
        return type.name().toLowerCase();
    }
}
