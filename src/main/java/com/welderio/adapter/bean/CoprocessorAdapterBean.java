package com.welderio.adapter.bean;

/**
 * A coprocessor registered on a table, as shown to the UI: the coprocessor class (package) name and
 * the path of its jar. Filled by copying the properties of the same names.
 */
public class CoprocessorAdapterBean {

    /**
     * The property names must stay packageName and path, or the copy stops filling them.
     */
    private String packageName;
    private String path;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
