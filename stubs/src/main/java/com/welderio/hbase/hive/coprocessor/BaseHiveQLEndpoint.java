// Stand-in for the HiveQL coprocessor endpoint of the maker's coprocessor library. The adapter only reads
// its class name (offered for registration on a table), so the class is empty.
package com.welderio.hbase.hive.coprocessor;

public class BaseHiveQLEndpoint {
}
