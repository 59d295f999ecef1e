// Stand-in for the HBase coprocessor endpoint of the maker's coprocessor library. The adapter only reads
// its class name (offered for registration on a table), so the class is empty.
package com.welderio.hbase.coprocessor.endpoint;

public class WelderioHBaseCoprocessorEndpoint {
}
