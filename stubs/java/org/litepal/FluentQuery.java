// Stand-in for the LitePal library (org.litepal), written from the app's calls.
package org.litepal;

import org.litepal.crud.Storage;

import java.util.List;

/** A query being built: LitePal.where(...).order(...).limit(...).offset(...).find(Model.class). */
public class FluentQuery {

    private String[] conditions;
    private String order;
    private int limit = -1;
    private int offset = 0;

    FluentQuery() {
    }

    public FluentQuery where(String... conditions) {
        this.conditions = conditions;
        return this;
    }

    /** SQL order text, e.g. "updateTime desc". */
    public FluentQuery order(String column) {
        this.order = column;
        return this;
    }

    public FluentQuery limit(int value) {
        this.limit = value;
        return this;
    }

    public FluentQuery offset(int value) {
        this.offset = value;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return Storage.find(modelClass, conditions, order, limit, offset);
    }

    /** The first matching row in the query's order, or null. */
    public <T> T findFirst(Class<T> modelClass) {
        List<T> list = Storage.find(modelClass, conditions, order, 1, offset);
        return list.isEmpty() ? null : list.get(0);
    }

    public int count(Class<?> modelClass) {
        return Storage.count(modelClass, conditions);
    }
}
