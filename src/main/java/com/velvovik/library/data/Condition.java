/*
 * Holds a query's ordering, paging limit, include filters and exclude filters, and turns the whole
 * object into JSON with Gson in toJsonString. Include values are built with the static add*Param
 * helpers. Each helper wraps the value in a two-element array whose first slot is the lower-cased
 * condition name. Gson writes fields under their Java names, so Filesize and mount_id appear in
 * the JSON exactly as spelled.
 */
package com.velvovik.library.data;

import com.google.gson.Gson;

public class Condition {
    /**
     * Each name, lower-cased, becomes the operator tag at the head of a filter array, so renaming
     * a constant changes the JSON that is produced.
     */
    private static enum ConditionType {
        EQ, GT, IT, IN, BETWEEN, TEXT, LIKE, PREFIX
    }

    private OrderType orderType;
    private OrderMethod orderMethod;
    private int[] limit;
    private Include include;
    private Exclude exclude;

    public int[] getLimit() {
        return limit;
    }

    public void setLimit(int[] limit) {
        this.limit = limit;
    }

    public OrderType getOrderType() {
        return orderType;
    }

    public void setOrderType(OrderType orderType) {
        this.orderType = orderType;
    }

    public OrderMethod getOrderMethod() {
        return orderMethod;
    }

    public void setOrderMethod(OrderMethod orderMethod) {
        this.orderMethod = orderMethod;
    }

    public Include getInclude() {
        return include;
    }

    public void setInclude(Include include) {
        this.include = include;
    }

    public Exclude getExclude() {
        return exclude;
    }

    public void setExclude(Exclude exclude) {
        this.exclude = exclude;
    }

    /**
     * A new Gson is built on each call. Gson's default settings leave out null fields, so unset
     * ordering, limit or filters do not appear in the output.
     */
    public String toJsonString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    /**
     * Each array field expects the output of an add*Param helper. For example,
     * setMount_id(addEqParam(7)) serializes as "mount_id":["eq",7].
     */
    public static class Include {
        private Object[] creator;
        private String Filesize;
        private Object[] dateline;
        private Object[] mount_id;
        private Object[] keywords;
        private Object[] path;

        public String getFilesize() {
            return Filesize;
        }

        public void setFilesize(String filesize) {
            Filesize = filesize;
        }

        public Object[] getPath() {
            return path;
        }

        public void setPath(Object[] path) {
            this.path = path;
        }

        public Object[] getKeywords() {
            return keywords;
        }

        public void setKeywords(Object[] keywords) {
            this.keywords = keywords;
        }

        public Object[] getCreator() {
            return creator;
        }

        public void setCreator(Object[] creator) {
            this.creator = creator;
        }

        public Object[] getDateline() {
            return dateline;
        }

        public void setDateline(Object[] modified) {
            this.dateline = modified;
        }

        public Object[] getMount_id() {
            return mount_id;
        }

        public void setMount_id(Object[] mount_id) {
            this.mount_id = mount_id;
        }
    }

    /**
     * Takes the Object[] overload of convert, so the bounds stay nested: addBetweenParam(new
     * Object[]{1, 9}) gives ["between", [1, 9]]. The declared return is Object although the value
     * is an Object[].
     */
    public static Object addBetweenParam(Object[] paramArr) {
        return convert(ConditionType.BETWEEN, paramArr);
    }

    public static Object[] addEqParam(Object param) {
        return convert(ConditionType.EQ, param);
    }

    public static Object[] addLikeParam(Object param) {
        return convert(ConditionType.LIKE, param);
    }

    public static Object[] addGtParam(Object param) {
        return convert(ConditionType.GT, param);
    }

    /**
     * As with addBetweenParam, the whole array becomes the second element, for example ["in", [a,
     * b, c]].
     */
    public static Object[] addInParam(Object[] paramArr) {
        return convert(ConditionType.IN, paramArr);
    }

    public static Object[] addItParam(Object param) {
        return convert(ConditionType.IT, param);
    }

    public static Object[] addTextParam(Object param) {
        return convert(ConditionType.TEXT, param);
    }

    public static Object[] addPrefixParam(Object param) {
        return convert(ConditionType.PREFIX, param);
    }

    /**
     * Every case, default included, builds the same pair of lower-cased type name and param. For
     * example, addLikeParam("rep") yields ["like", "rep"].
     */
    private static Object[] convert(ConditionType type, Object param) {
        Object[] convertedParam;
        switch (type) {
            case TEXT:
            case PREFIX:
            case LIKE:
                convertedParam = new Object[2];
                convertedParam[0] = type.toString().toLowerCase();
                convertedParam[1] = param;
                break;
            case EQ:
            case GT:
            case IT:
            default:
                convertedParam = new Object[2];
                convertedParam[0] = type.toString().toLowerCase();
                convertedParam[1] = param;
                break;
        }

        return convertedParam;
    }

    private static Object[] convert(ConditionType type, Object[] paramArr) {
        Object[] convertedParam = new Object[2];
        convertedParam[0] = type.toString().toLowerCase();
        convertedParam[1] = paramArr;
        return convertedParam;
    }

    /**
     * Holds single string values rather than tagged arrays, and Gson writes each one under its
     * field name only when it is set.
     */
    public static class Exclude {
        public String getCreator() {
            return creator;
        }

        public void setCreator(String creator) {
            this.creator = creator;
        }

        public String getModifier() {
            return modifier;
        }

        public void setModifier(String modifier) {
            this.modifier = modifier;
        }

        public String getKeywords() {
            return keywords;
        }

        public void setKeywords(String keywords) {
            this.keywords = keywords;
        }

        private String creator;
        private String modifier;
        private String keywords;
        private String extension;

        public String getExtension() {
            return extension;
        }

        public void setExtension(String extension) {
            this.extension = extension;
        }
    }
}
