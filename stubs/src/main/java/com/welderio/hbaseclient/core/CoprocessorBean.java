// Stand-in for the HBase client library's coprocessor entry: the class (package) name and the jar path
// of a coprocessor registered on a table of the HBase stand-in.
package com.welderio.hbaseclient.core;

public class CoprocessorBean {

    private String packageName;
    private String path;

    public CoprocessorBean(String packageName, String path) {
        this.packageName = packageName;
        this.path = path;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
