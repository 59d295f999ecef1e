// The host's part, and no more: starts the HBase and Solr stand-ins, then calls the library's services.
// Run as the README says.
import com.welderio.adapter.bean.ColumnFamilyBean4UI;
import com.welderio.adapter.bean.ConnectionBean;
import com.welderio.adapter.bean.GridObjectBean;
import com.welderio.adapter.bean.MetaDataTableBean;
import com.welderio.adapter.bean.UIGridDataConditionBean;
import com.welderio.adapter.hbase.HBaseConnectionOperator;
import com.welderio.adapter.ui.UiRestConnectionService;
import com.welderio.adapter.ui.service.HBaseTableService;
import com.welderio.adapter.ui.service.HiveTableService;
import com.welderio.adapter.ui.service.tabdata.HTableTabDataService;
import com.welderio.adapter.ui.service.tabdata.HiveTableTabDataService;
import com.welderio.standin.HBaseStandIn;
import com.welderio.standin.SolrStandIn;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Example {

    public static void main(String[] args) throws Exception {
        // One temporary directory holds Derby's home, the embedded Hive path, connection.xml and
        // the CSV file.
        File dir = Files.createTempDirectory("welderio-example").toFile();
        System.setProperty("derby.system.home", dir.getPath());
        HBaseStandIn.start("localhost", "2181");
        SolrStandIn.start("localhost:9983");

        ConnectionBean bean = new ConnectionBean();
        bean.setName("local");
        bean.setZookeeperHost("localhost");
        bean.setZookeeperPort("2181");
        bean.setNameNodeHostPort("file:///");
        bean.setHiveConnType("EMBED");
        bean.setEmbedPath(dir.getPath());
        bean.setDbName("default");
        bean.setSolrZKHosts("localhost:9983");
        bean.setRmAddressHostPort("localhost:8032");
        bean.setRmSchedulerAddressHostPort("localhost:8030");
        bean.setRmResourceTrackerAddressHostPort("localhost:8031");
        bean.setRmAdminAddressHostPort("localhost:8033");
        bean.setMrJobhistoryAddress("localhost:10020");

        // The service and the operator use the same dir/connection.xml, so the bean inserted next
        // shows up when the loop lists connections again.
        UiRestConnectionService connections = new UiRestConnectionService(dir, "connection.xml");
        connections.list();
        new HBaseConnectionOperator(new File(dir, "connection.xml").getPath()).insert(bean);
        for (ConnectionBean saved : connections.list()) {
            System.out.println("connection: " + saved.getName() + " zookeeper " + saved.getZookeeperHost() + ":"
                    + saved.getZookeeperPort() + " hive " + saved.getHiveConnType());
        }

        HBaseTableService tables = new HBaseTableService(bean);
        ColumnFamilyBean4UI info = new ColumnFamilyBean4UI();
        info.setColumnFamilyName("info");
        tables.createHBaseTable("people", Arrays.asList(info));
        System.out.println("created table people: " + tables.isCreateTableResult());
        tables.createMetaTable();
        // The lists are read by index: entry 0 is info:name of type string, and entry 1 is
        // info:age of type int.
        tables.execCreateHBaseMetaData("people", Arrays.asList("info", "info"), Arrays.asList("name", "age"),
                Arrays.asList("string", "int"));

        // Each person gives two cells, so three people give six; p1 gives info:name ann and
        // info:age 31, with the age kept as a string.
        String[][] people = {{"p1", "ann", "31"}, {"p2", "ben", "27"}, {"p3", "cid", "45"}};
        List<MetaDataTableBean> cells = new ArrayList<MetaDataTableBean>();
        for (String[] person : people) {
            cells.add(cell(person[0], "name", person[1]));
            cells.add(cell(person[0], "age", person[2]));
        }
        HTableTabDataService rows = new HTableTabDataService(bean);
        rows.updateTableData("people", cells, new String[0], new String[0]);
        System.out.println("HBase people, page 1 of 2 rows:");
        // page("2", "1") asks for two rows on page 1; the TreeMap prints each row's keys in sorted
        // order.
        for (Map<String, String> row : rows.getTableData("people", page("2", "1")).getDataStringMap()) {
            System.out.println("  " + new TreeMap<String, String>(row));
        }

        HiveTableService hive = new HiveTableService(bean);
        // The lists are read by index: rowkey goes with an empty family and key, name goes with
        // info and name, and age, declared int, goes with info and age.
        hive.execCreateMetaData("people", "hive_people", Arrays.asList("rowkey", "name", "age int"),
                Arrays.asList("", "info", "info"), Arrays.asList("key", "name", "age"));
        HiveTableTabDataService hiveData = new HiveTableTabDataService(bean);
        print("Hive table hive_people on HBase people", hiveData.hiveRenderQuery("hive_people", page("10", "1")));
        // Of the ages written above, 31 (p1) and 45 (p3) are over 30, and 27 (p2) is not.
        print("HareQL: select rowkey, name from hive_people where age > 30", hiveData.hiveQuery(
                "select rowkey, name from hive_people where age > 30", page("10", "1"), "default"));

        File csv = new File(dir, "cities.csv");
        Files.write(csv.toPath(), "1,Oslo\n2,Lima\n3,Pune\n".getBytes());
        // The comma delimiter matches the separator of the CSV written above.
        hiveData.hiveQuery("create table cities (id int, name string) row format delimited fields terminated by ','",
                page("10", "1"), "default");
        hiveData.hiveQuery("load data local inpath '" + csv.getPath() + "' into table cities", page("10", "1"),
                "default");
        // Ids 2 and 3 pass id > 1, and in the CSV those are Lima and Pune.
        print("HareQL: select name from cities where id > 1",
                hiveData.hiveQuery("select name from cities where id > 1", page("10", "1"), "default"));
    }

    /**
     * The family is always info, the only family the people table is created with.
     */
    private static MetaDataTableBean cell(String key, String qualifier, String value) {
        MetaDataTableBean bean = new MetaDataTableBean();
        bean.setKey(key);
        bean.setColumnFamily("info");
        bean.setQualifier(qualifier);
        bean.setValue(value);
        return bean;
    }

    /**
     * Both values go in as strings, since the condition bean takes them that way.
     */
    private static UIGridDataConditionBean page(String showRowCount, String currentPage) {
        UIGridDataConditionBean condition = new UIGridDataConditionBean();
        condition.setShowRowCount(showRowCount);
        condition.setCurrentPage(currentPage);
        return condition;
    }

    /**
     * Prints the header first, then each body row on its own line.
     */
    private static void print(String title, GridObjectBean grid) {
        System.out.println(title + ":");
        System.out.println("  " + Arrays.toString(grid.getHeader()));
        for (Object[] row : grid.getBody()) {
            System.out.println("  " + Arrays.toString(row));
        }
    }
}
