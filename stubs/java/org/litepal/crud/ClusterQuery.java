/*
 * Part of the LitePal replacement (real work): the query DataSupport.where(...) starts; find runs
 * it against a bean class's table.
 */
package org.litepal.crud;

import java.util.List;

/**
 * Only find is offered here; LitePal's ClusterQuery also has select, order, limit and offset.
 */
public class ClusterQuery {

    private final String[] conditions;

    ClusterQuery(String[] conditions) {
        this.conditions = conditions;
    }

    /** The rows of modelClass's table that match the conditions, in the order they were stored. */
    public <T> List<T> find(Class<T> modelClass) {
        return DataSupport.find(modelClass, conditions);
    }
}
