/*
 * Rewrites a HiveQL query so that each table it names is swapped for a "hare"-suffixed table
 * whenever the Hive metastore lists one. The query is parsed with Hive's ParseDriver, and
 * TreeResolve gathers criteria from the root and every inner node of the tree. The query is then
 * split on "union all", names are replaced segment by segment, and the pieces are joined again.
 * Any failure comes back as a RuntimeException.
 */
package com.welderio.adapter.utility;

import com.welderio.adapter.hbase.HBaseHiveTable;
import com.welderio.hbase.coprocessor.bean.CriteriaBean;
import com.welderio.hive.metastore.connection.HiveMetaConnectionBean;
import com.welderio.hive.metastore.service.HiveMetaStoreService;
import com.welderio.hive.ql.tree.parse.TreeResolve;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.hadoop.hive.conf.HiveConf;
import org.apache.hadoop.hive.ql.Context;
import org.apache.hadoop.hive.ql.parse.ASTNode;
import org.apache.hadoop.hive.ql.parse.ParseDriver;

public class ConvertHareQLSyntax {

   private String sqlCommand;
   private HiveConf hiveConf;
   /**
    * Suffix added to the lowercased table name, so "Orders" is looked up as "ordershare".
    */
   private String hareString = "hare";
   private HiveMetaConnectionBean hiveMetaConnectionBean;

   public ConvertHareQLSyntax(HiveMetaConnectionBean hiveMetaConnectionBean,
         HiveConf hiveConf, String sqlCommand) {
      this.hiveMetaConnectionBean = hiveMetaConnectionBean;
      this.hiveConf = hiveConf;
      this.sqlCommand = sqlCommand;
   }

   public String getHareQLString(Map<String, HBaseHiveTable> maps) {
      try {
         Context ctx = new Context(hiveConf);
         ctx.setCmd(sqlCommand);
         ctx.setHDFSCleanup(true);
         ParseDriver pd = new ParseDriver();

         ASTNode ast = pd.parse(sqlCommand, ctx);

         List<CriteriaBean> criteriaList = new ArrayList<CriteriaBean>();
         TreeResolve tr = new TreeResolve();
         tr.doResolve(criteriaList, ast);
         // The root was resolved just above, so this pass covers only its descendants.
         getTreeBean(tr, criteriaList, ast);

         HiveMetaStoreService metaStoreService = new HiveMetaStoreService(
               hiveMetaConnectionBean);
         List<String> tableNames = metaStoreService.getAllTableNames();

         // Each "union all" segment, in any letter case, is assumed to line up with the criteria
         // list entry of the same index; criteria past the last segment, as from a subquery, are
         // skipped.
         String splitSQL[] = sqlCommand.split("(?i)union all");
         for (int i = 0; i < criteriaList.size() && i < splitSQL.length; i++) {
            // Only the first table recorded in each criteria entry is considered.
            String sqlTableName = criteriaList.get(i).getTableName().get(0)
                  .getTableName();

            boolean hiveTableExistsAddHare = tableNames
                  .contains(sqlTableName.toLowerCase() + hareString);

            // A query containing any colon is never rewritten.
            if (hiveTableExistsAddHare && sqlCommand.indexOf(":") <= -1) {
               // use hare table, need add suffix name.
               String hareTableName = sqlTableName.toLowerCase() + hareString;

               // String.replace changes every exact-case occurrence in the segment, including
               // matches inside longer words.
               splitSQL[i] = splitSQL[i].replace(sqlTableName, hareTableName);
            }
         }

         String addHareCommand = "";

         if (splitSQL.length == 1) {
            // A query without "union all" is returned without being rejoined.
            return splitSQL[0];
         }

         for (int i = 0; i < splitSQL.length; i++) {
            addHareCommand = addHareCommand + splitSQL[i] + " union all";
         }

         // Drops the separator added after the last segment, so segments "a " and " b" become "a
         // union all b".
         return addHareCommand.substring(0,
               addHareCommand.length() - " union all".length());

      } catch (Exception e) {
         throw new RuntimeException(e);
      }
   }

   /**
    * Walks the tree depth-first and calls doResolve on each node that has children, so criteria
    * are added in pre-order and leaf nodes are never resolved.
    */
   private void getTreeBean(TreeResolve trObject, List<CriteriaBean> bean,
         ASTNode node) {
      for (int i = 0; i < node.getChildCount(); i++) {
         ASTNode child = (ASTNode) node.getChild(i);
         if (child.getChildCount() > 0) {
            trObject.doResolve(bean, child);
            getTreeBean(trObject, bean, child);
         }
      }
   }

}
