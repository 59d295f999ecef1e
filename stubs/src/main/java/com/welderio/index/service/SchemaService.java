// Stands in for the index library's schema service: collections and their schemas in the Solr
// stand-in.
package com.welderio.index.service;

import com.welderio.index.IndexConnectionInfo;
import com.welderio.index.handler.schema.bean.AddFieldResponse;
import com.welderio.index.handler.schema.bean.CreateSchemaResponse;
import com.welderio.index.handler.schema.bean.DeleteSchemaResponse;
import com.welderio.index.handler.schema.bean.Field;
import com.welderio.index.handler.schema.bean.ResponseError;
import com.welderio.index.handler.schema.bean.Schema;
import com.welderio.index.handler.schema.bean.SchemaResponse;
import com.welderio.index.solr.schema.BasicFieldType;
import com.welderio.standin.SolrStandIn;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

public class SchemaService {

    /** Unique key field of every schema made here; documents carry the HBase row key in it. */
    private static final String UNIQUE_KEY = "id";

    private final SolrStandIn solr;

    public SchemaService(IndexConnectionInfo connInfo) {
        this.solr = connInfo.getSolr();
    }

    static ResponseError notFound(String name) {
        return new ResponseError(404, "Could not find collection : " + name);
    }

    public SchemaResponse getSchema(String name) {
        synchronized (solr) {
            return new SchemaResponse(solr.getSchemas().get(name));
        }
    }

    /** Deletes the collection: its schema and its documents. */
    public DeleteSchemaResponse deleteSchema(String name) {
        synchronized (solr) {
            if (solr.getSchemas().remove(name) == null) {
                return new DeleteSchemaResponse(notFound(name));
            }
            solr.getDocuments().remove(name);
            return new DeleteSchemaResponse(null);
        }
    }

    /** Creates an empty collection whose schema holds the unique key field and the given fields. */
    public CreateSchemaResponse createSchema(String name, List<Field> fields, String configName) {
        synchronized (solr) {
            if (solr.getSchemas().containsKey(name)) {
                return new CreateSchemaResponse(false,
                        Collections.singletonList("collection already exists: " + name));
            }
            List<Field> all = new ArrayList<Field>();
            all.add(new Field(UNIQUE_KEY, BasicFieldType.getLowerCase(BasicFieldType.String), true, true, false));
            all.addAll(fields);
            solr.getSchemas().put(name, new Schema(UNIQUE_KEY, all));
            solr.getDocuments().put(name, new TreeMap<>());
            return new CreateSchemaResponse(true, new ArrayList<String>());
        }
    }

    /** Adds all the fields, or none when one of them exists already. */
    public AddFieldResponse addFields(String name, List<Field> fields) {
        synchronized (solr) {
            Schema schema = solr.getSchemas().get(name);
            if (schema == null) {
                return new AddFieldResponse(notFound(name));
            }
            Schema added = new Schema(UNIQUE_KEY, new ArrayList<Field>(schema.getFields()));
            for (Field field : fields) {
                if (added.getField(field.getName()) != null) {
                    return new AddFieldResponse(new ResponseError(400,
                            "Field '" + field.getName() + "' already exists."));
                }
                added.getFields().add(field);
            }
            schema.getFields().addAll(fields);
            return new AddFieldResponse(null);
        }
    }
}
