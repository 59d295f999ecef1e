// Stand-in for the HBase client library's table handle: admin work (create, drop, column families,
// coprocessors) on one table of the HBase stand-in reached through the Connection.
package com.welderio.hbaseclient.core;

import com.welderio.standin.StandInTable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HareTable {

    private final Connection connection;
    private final String name;
    private final List<MetaColumnFamily> newFamilies = new ArrayList<MetaColumnFamily>();

    public HareTable(Connection connection, String name) {
        this.connection = connection;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Connection getConnection() {
        return connection;
    }

    public boolean exists() throws IOException {
        return connection.getStandIn().getTable(name) != null;
    }

    /** Families the table gets when create() runs. */
    public void addColumnFamilies(MetaColumnFamily... families) {
        Collections.addAll(newFamilies, families);
    }

    public void create() throws IOException {
        StandInTable table = connection.getStandIn().createTable(name);
        synchronized (table) {
            for (MetaColumnFamily family : newFamilies) {
                table.getFamilies().put(family.getName(), family);
            }
        }
    }

    public void dropHTable() throws IOException {
        connection.getStandIn().dropTable(name);
    }

    public List<String> listTable() throws IOException {
        return connection.getStandIn().listTableNames();
    }

    public List<MetaColumnFamily> getColumnFamilyInfo() throws IOException {
        StandInTable table = table();
        synchronized (table) {
            return new ArrayList<MetaColumnFamily>(table.getFamilies().values());
        }
    }

    public List<MetaColumnFamily> getColumnFamilies() throws IOException {
        return getColumnFamilyInfo();
    }

    public void addColumnFamily(MetaColumnFamily family) throws IOException {
        StandInTable table = table();
        synchronized (table) {
            if (table.getFamilies().containsKey(family.getName())) {
                throw new IOException("Column family already exists: " + family.getName());
            }
            table.getFamilies().put(family.getName(), family);
        }
    }

    public void updateColumnFamily(MetaColumnFamily family) throws IOException {
        StandInTable table = table();
        synchronized (table) {
            family(table, family.getName());
            table.getFamilies().put(family.getName(), family);
        }
    }

    /** Removes the families and their cells; rows left without cells are gone. */
    public void deleteColumnFamily(List<String> familyNames) throws IOException {
        StandInTable table = table();
        synchronized (table) {
            for (String familyName : familyNames) {
                family(table, familyName);
                table.getFamilies().remove(familyName);
                table.getRows().values().forEach(cells -> cells.keySet().removeIf(c -> c.startsWith(familyName + ":")));
                table.getRows().values().removeIf(cells -> cells.isEmpty());
            }
        }
    }

    public List<CoprocessorBean> listCoprocessors() throws IOException {
        return new ArrayList<CoprocessorBean>(table().getCoprocessors());
    }

    public void addCoprocessor(String packageName, String path) throws IOException {
        table().getCoprocessors().add(new CoprocessorBean(packageName, path));
    }

    public void removeCoprocessor(String packageName) throws IOException {
        StandInTable table = table();
        table.getCoprocessors().remove(coprocessor(table, packageName));
    }

    public void updateCoprocessor(String packageName, String path) throws IOException {
        coprocessor(table(), packageName).setPath(path);
    }

    StandInTable table() throws IOException {
        StandInTable table = connection.getStandIn().getTable(name);
        if (table == null) {
            throw new IOException("Table not found: " + name);
        }
        return table;
    }

    static MetaColumnFamily family(StandInTable table, String familyName) throws IOException {
        MetaColumnFamily family = table.getFamilies().get(familyName);
        if (family == null) {
            throw new IOException("Column family " + familyName + " does not exist in table " + table.getName());
        }
        return family;
    }

    private static CoprocessorBean coprocessor(StandInTable table, String packageName) throws IOException {
        for (CoprocessorBean coprocessor : table.getCoprocessors()) {
            if (coprocessor.getPackageName().equals(packageName)) {
                return coprocessor;
            }
        }
        throw new IOException("Coprocessor " + packageName + " is not registered on table " + table.getName());
    }
}
