/*
 * Wraps either a JSONObject or a JSONArray, chosen once at construction and recorded in isJson,
 * and offers path-based reads, typed getters with defaults, conversions and in-place edits over
 * it. Input text is first cut down by trimErr to its outer bracketed block and then parsed by
 * init. Every typed getter and most conversions go through getObject, which walks a dotted and
 * indexed path such as a.b[2].c. Object-only operations do nothing on an array and array-only ones
 * do nothing on an object, and several edits replace the held array with a rebuilt copy.
 */
package com.bralarex.vps.utils;

import android.os.Message;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Json的处理与解析工具类,用对象的方法，统一处理JSONObject与JSONArray的对象的建立与处理
 *
 */
public class FXJson implements Serializable {

    private static final long serialVersionUID = -7060210544600464481L;

    /**
     * Because both JSON fields are transient, the default mechanism stores only isJson, and the
     * JSON text from toString() is written after it.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(toString());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // defaultReadObject must run first because it restores isJson, which decides below whether
        // the stored text goes back into the object field or the array field.
        in.defaultReadObject();
        String s = (String) in.readObject();
        if (isJson) {
            dataObj = (JSONObject) init(s);
        } else {
            dataArr = (JSONArray) init(s);
        }
    }

    /**
     * JSONObject对象
     */
    private transient JSONObject dataObj;

    /**
     * JSONArray对象
     */
    private transient JSONArray  dataArr;

    /**
     * 解析得到的Json对象是JSONObject还是JSONArray
     */
    private boolean    isJson;

    /**
     * 构造一个空的JSONObject对象
     */
    public FXJson() {
        dataObj = new JSONObject();
        isJson = true;
    }

    /**
     * 建立JSONObject或JSONArray的对象
     *
     * @param data
     */
    public FXJson(Object data) {
        // JSONObject and JSONArray arguments are held as the same instance, not copied, so later
        // edits through either reference are seen by both until a method replaces the array.
        if (data instanceof JSONObject) {
            dataObj = (JSONObject) data;
            isJson = true;
        } else if (data instanceof JSONArray) {
            dataArr = (JSONArray) data;
            isJson = false;
        } else if (data instanceof Map) {
            dataObj = new JSONObject((Map) data);
            isJson = true;
        } else {
            String dataStr;
            // Any other value is treated as text: for an Android Message the "result" entry of its
            // data Bundle is read, otherwise toString() is used, and trimErr cuts the text to its
            // outer brackets before the shape test.
            if (data instanceof Message) {
                Message msg = (Message) data;
                dataStr = trimErr(msg.getData().get("result").toString());
            } else {
                dataStr = trimErr(data.toString());
            }
            // The replaceAll leaves an empty string only when the whole text, allowing surrounding
            // spaces, is one {...} block; the next test does the same for [...].
            if ("".equals(dataStr.replaceAll("(?s)^ *\\{.*\\} *$", ""))) {
                this.dataObj = (JSONObject) init(dataStr);
                isJson = true;
            } else if ("".equals(dataStr.replaceAll("(?s)^ *\\[.*\\] *$", ""))) {
                this.dataArr = (JSONArray) init(dataStr);
                isJson = false;
            }

        }

    }

    /**
     * 建立JSONObject或JSONArray的对象
     *
     * @param json JosnStr
     * @return Json对象
     */
    public static Object init(String json) {
        try {
            // (?s) lets '.' match line breaks, so text spanning several lines matches too. Text
            // that matches neither pattern or fails to parse falls back to an empty JSONObject.
            if ("".equals(json.replaceAll("(?s)^ *\\{.*\\} *$", ""))) {
                return new JSONObject(json);
            } else if ("".equals(json.replaceAll("(?s)^ *\\[.*\\] *$", ""))) {
                return new JSONArray(json);
            }
        } catch (Exception e) {
        }
        return new JSONObject();
    }

    /**
     * 截取非法字符
     *
     * @param data Json字串
     * @return String
     */
    public static String trimErr(String data) {
        // Null or blank input becomes "{}", an empty object.
        if (data == null || data.trim().equals("")) {
            data = "{}";
        }
        // Whichever bracket appears first decides the shape: if a '[' comes before any '{',
        // everything before the first '[' and after the last ']' is dropped, otherwise the same is
        // done with braces; for example callback([1,2]); becomes [1,2] and res={"a":1}; becomes
        // {"a":1}.
        if (data.indexOf("[") != -1 && (data.indexOf("{") == -1 || data.indexOf("{") >= data.indexOf("["))) {
            data = data.replaceFirst("^[^\\[]+", "").replaceFirst("[^\\]]+$", "");
        } else {
            // Text with neither bracket is removed entirely by the first replaceFirst, leaving an
            // empty string.
            data = data.replaceFirst("^[^\\{]+", "").replaceFirst("[^\\}]+$", "");
        }
        return data;
    }

    /**
     * 根据key获取Json对象的值
     *
     * @param key k1.k2[3].k3 取值语法
     * @return 值
     */
    public Object getObject(String key) {
        try {
            Object dataObj = isJson ? this.dataObj : this.dataArr;
            // Rewrites the path as JSON text of [name,"json"] and [index,"arr"] pairs: a.b[3].c
            // becomes ["a","json"],["b","json"],[3,"arr"],["c","json"]. A name cannot contain '.',
            // '[', ',' or '^', since each of these ends a name in the patterns.
            String keyArrStr = key.replaceAll("\\[([0-9]+)\\]", "[$1,\"arr\"],").replaceAll("\\.([^\\.^\\[^,]+)", "[\"$1\",\"json\"],").replaceAll("^([^\\.^\\[^,]+)", "[\"$1\",\"json\"],").replaceAll(",+$", "");

            // An empty path gives [], so the loop is skipped and the whole wrapped JSON is
            // returned.
            JSONArray keyArr = new JSONArray("[" + keyArrStr + "]");

            // Each pair moves one level down, casting the current node to JSONObject for a name
            // and to JSONArray for an index; a missing name, an index out of range or a node of
            // the wrong kind throws, and the method returns null.
            for (int i = 0; i < keyArr.length(); i++) {
                JSONArray oneKeyArr = keyArr.getJSONArray(i);
                if ("json".equals(oneKeyArr.getString(1))) {
                    dataObj = ((JSONObject) dataObj).get(oneKeyArr.getString(0));
                } else if ("arr".equals(oneKeyArr.getString(1))) {
                    dataObj = ((JSONArray) dataObj).get(oneKeyArr.getInt(0));
                }
            }

            // A value whose text is empty, blank or "null" (such as JSONObject.NULL) is also
            // reported as null, so callers cannot tell it apart from a missing path.
            return dataObj == null || "".equals(dataObj.toString().trim()) || "null".equals(dataObj.toString().trim()) ? null : dataObj;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 取值，解析为Boolean,通过Object解析
     *
     * @param key 取值条件
     * @return boolean
     */
    public boolean getBoolean(String key) {
        Object out = getObject(key);

        // Only a value whose text is exactly "1" counts as true; a JSON true, whose text is
        // "true", yields false, as does a missing value.
        return out != null && "1".equals(out.toString());
    }

    /**
     * 取值，解析为Integer,通过Object解析
     *
     * @param key 取值条件
     * @return Integer
     */
    public Integer getInt(String key) {
        Object out = getObject(key);
        // A missing value gives 0; text that is not a whole number, such as "1.5", makes
        // Integer.valueOf throw NumberFormatException, which is not caught here.
        return out == null ? 0 : Integer.valueOf(out.toString());
    }

    /**
     * 取值，解析为Lon,通过Object解析
     *
     * @param key 取值条件
     * @return Long
     */
    public Long getLon(String key) {
        Object out = getObject(key);
        // Same rule as getInt: 0L when missing, and an uncaught NumberFormatException on
        // non-integer text.
        return out == null ? 0L : Long.valueOf(out.toString());
    }

    /**
     * 取值，解析为String,通过Object解析
     *
     * @param key 取值条件
     * @return String
     */
    public String getStr(String key) {
        Object out = getObject(key);
        // Missing and null-like values both come back as the empty string.
        return out == null ? "" : out.toString();
    }

    /**
     * 取值，解析为Double,通过Object解析
     *
     * @param key 取值条件
     * @return Double
     */
    public Double getDouble(String key) {
        Object out = getObject(key);

        // 0.0 when missing; non-numeric text throws NumberFormatException.
        return out == null ? Double.valueOf(0) : Double.valueOf(out.toString());
    }

    /**
     * 取值，解析为Float,通过Object解析
     *
     * @param key 取值条件
     * @return Float
     */
    public Float getFloat(String key) {
        Object out = getObject(key);
        // Same defaults and failure as getDouble, parsed as a Float.
        return out == null ? Float.valueOf(0) : Float.valueOf(out.toString());
    }

    /**
     * 取值，解析为JSONArray,通过Object解析
     *
     * @param key 取值条件
     * @return JSONArray
     */
    public JSONArray getJSONArray(String key) {
        // A missing value gives null; a value of another kind makes the cast throw
        // ClassCastException.
        return (JSONArray) getObject(key);
    }

    /**
     * 取值，解析为JSONObject,通过Object解析
     *
     * @param key 取值条件
     * @return JSONObject
     */
    public JSONObject getJSONObject(String key) {
        // Same as getJSONArray: null when missing, ClassCastException when the value is not an
        // object.
        return (JSONObject) getObject(key);
    }

    /**
     * 取值，解析为FXJson,通过Object解析
     *
     * @param key 取值条件
     * @return FXJson
     */
    public FXJson getFX(String key) {
        Object out = getObject(key);
        // The value is re-parsed from its text, so the returned wrapper holds new JSON objects and
        // changes to it do not reach this one; a missing value gives an empty object.
        return new FXJson(out == null ? "{}" : out.toString());
    }

    /**
     * 取值，解析为FXJson列表,通过Object解析
     *
     * @param key 取值条件
     * @return List<FXJson>
     */
    public List<FXJson> getFXList(String key) {
        List<FXJson> outFXList = new ArrayList<FXJson>();
        try {
            // A value that is not an array throws ClassCastException, caught below, so the list
            // comes back empty, as it does for a missing value.
            JSONArray outArr = (JSONArray) getObject(key);
            if (outArr != null && outArr.length() > 0) {
                for (int i = 0; i < outArr.length(); i++) {
                    // Each element is re-parsed from its text into an independent FXJson.
                    outFXList.add(new FXJson(outArr.get(i).toString()));
                }
            }
        } catch (Exception e) {}

        return outFXList;
    }

    /**
     * json转化为FXList
     *
     * @return FXList
     */
    public List<FXJson> toFXList() {
        List<FXJson> outFXList = new ArrayList<FXJson>();
        // For objects each value becomes its own wrapper and the keys are dropped; for arrays each
        // element is read with an [i] path.
        if (isJson) {
            for (Iterator<String> iter = dataObj.keys(); iter.hasNext();) {
                String key = iter.next();
                outFXList.add(new FXJson(getObject(key).toString()));
            }
        } else {
            for (int i = 0; i < dataArr.length(); i++) {
                outFXList.add(new FXJson(getObject("[" + i + "]").toString()));
            }
        }

        return outFXList;
    }

    @Override
    public String toString() {
        // The JSON text of whichever structure is held; writeObject relies on it.
        return isJson ? dataObj.toString() : dataArr.toString();
    }

    /**
     * 得到JSON中的长度
     *
     * @return Integer
     */
    public Integer getLength() {
        // Only arrays report a length; an object always gives 0, whatever its key count.
        return !isJson ? dataArr.length() : 0;
    }

    /**
     * 转化为Map
     *
     * @return Map<String,Object>
     */
    public Map<String, Object> toMap() {
        // Values come from getObject, so empty, blank or "null" values map to null; array elements
        // are keyed by their decimal index, "0", "1" and so on.
        Map<String, Object> outMap = new HashMap<String, Object>();
        if (isJson) {
            for (Iterator<String> iter = dataObj.keys(); iter.hasNext();) {
                String key = iter.next();
                outMap.put(key, getObject(key));
            }
        } else {
            for (int i = 0; i < dataArr.length(); i++) {
                outMap.put(String.valueOf(i), getObject("[" + i + "]"));
            }
        }
        return outMap;
    }

    /**
     * 转化为Map<br/>
     * 直接转化JSONAbject
     *
     * @return Map<String,Object>
     */
    public Map<String, Object> toHashMap() {
        // Builds the same result as toMap.
        HashMap<String, Object> outMap = new HashMap<String, Object>();
        if (isJson) {
            for (Iterator<String> iter = dataObj.keys(); iter.hasNext();) {
                String key = iter.next();
                outMap.put(key, getObject(key));
            }
        } else {
            for (int i = 0; i < dataArr.length(); i++) {
                outMap.put(String.valueOf(i), getObject("[" + i + "]"));
            }
        }
        return outMap;
    }

    /**
     * 转化为JSONObject
     *
     * @return JSONObject
     */
    public JSONObject toJSONObject() {
        if (isJson) {
            // The held JSONObject itself is returned, so changes to it change this wrapper.
            return this.dataObj;
        } else {
            // An array becomes an object keyed by index, e.g. ["x","y"] gives {"0":"x","1":"y"}.
            Map<String, Object> outMap = new HashMap<String, Object>();
            for (int i = 0; i < dataArr.length(); i++) {
                outMap.put(String.valueOf(i), getObject("[" + i + "]"));
            }
            return new JSONObject(outMap);
        }
    }

    /**
     * 转化为JSONArray
     *
     * @return JSONArray
     */
    public JSONArray toJSONArray() {
        JSONArray outTemp;
        if (!isJson) {
            // The held array itself is returned; methods that later rebuild the array, such as
            // addFirst or remove, leave this reference detached.
            return dataArr;
        } else {
            outTemp = new JSONArray();
            // An object becomes an array of its values with the keys dropped; values that
            // getObject reads as null are put as null.
            for (Iterator<String> iter = dataObj.keys(); iter.hasNext();) {
                String key = iter.next();
                outTemp.put(getObject(key));
            }
        }
        return outTemp;
    }

    /**
     * 插入Key-Value，此方法针对Json对象，针对数组插入无效
     *
     * @param key Key
     * @param value Value
     */
    public void put(String key, Object value) {
        try {
            // Only objects accept a key, so on an array the call does nothing. A FXJson value is
            // stored as its underlying JSONObject or JSONArray rather than as the wrapper, and any
            // exception from put is swallowed.
            if (isJson) {
                if (!(value instanceof FXJson)) {
                    dataObj.put(key, value);
                } else {
                    dataObj.put(key, ((FXJson) value).data());
                }
            }
        } catch (Exception e) {}
    }

    /**
     * 插入一行数据
     *
     * @param value Object
     */
    public void add(Object value) {
        // Appends on arrays only, unwrapping a FXJson value as put does; on an object nothing
        // happens.
        if (!isJson) {
            if (!(value instanceof FXJson)) {
                dataArr.put(value);
            } else {
                dataArr.put(((FXJson) value).data());
            }
        }
    }

    /**
     * 在第一位插入一笔数据
     *
     * @param value Object
     */
    public void addFirst(Object value) {
        try {
            if (!isJson) {
                // The array is rebuilt with the new value first, followed by the old elements, and
                // dataArr is replaced, so a reference from toJSONArray or the constructor no
                // longer sees later changes.
                JSONArray newArr = new JSONArray();
                if (!(value instanceof FXJson)) {
                    newArr.put(value);
                } else {
                    newArr.put(((FXJson) value).data());
                }

                for (int i = 0; i < dataArr.length(); i++) {
                    newArr.put(dataArr.get(i));
                }
                this.dataArr = newArr;
            }
        } catch (Exception e) {}
    }

    /**
     * 删除最后的所有数据
     *
     * @param point int
     */
    public void removeAfter(int point) {
        try {
            if (!isJson) {

                // Keeps indexes 0 to point inclusive: with five elements and point 2, elements 0,
                // 1 and 2 remain, and point -1 empties the array. If point is past the last index,
                // get throws before dataArr is reassigned, so the array stays as it was.
                JSONArray newArr = new JSONArray();
                for (int i = 0; i <= point; i++) {
                    newArr.put(dataArr.get(i));
                }
                this.dataArr = newArr;
            }
        } catch (Exception e) {}
    }

    /**
     * 返回 JSONObject/JSONArray
     *
     * @return Object
     */
    private Object data() {
        // Gives whichever structure is held; put, add, addFirst and addAll use it to unwrap a
        // FXJson argument.
        return (isJson ? dataObj : dataArr);
    }

    /**
     * 添加全部<br/>
     * 直接将原数据添加在后面<br/>
     * 如果为Json后面的数据会覆盖前面的数据 <br/>
     * 数组是按顺序续接,JSON是按KEY
     *
     * @param value Object
     */
    @SuppressWarnings("unchecked")
    public void addAll(Object value) {
        // The argument is normalised to JSONObject or JSONArray first; any other type falls
        // through every branch below and changes nothing.
        if (value instanceof FXJson) {
            value = ((FXJson) value).data();
        } else if (value instanceof Map) {
            value = new JSONObject((Map<String, Object>)value);
        }
        try {
            // Merging into an object: incoming keys overwrite existing ones, and array elements
            // are stored under the keys "0", "1" and so on.
            if (isJson) {
                if (value instanceof JSONObject) {
                    JSONObject valueTemp = (JSONObject) value;
                    for (Iterator<String> iter = valueTemp.keys(); iter.hasNext();) {
                        String key = iter.next();
                        dataObj.put(key, valueTemp.get(key));
                    }
                } else if (value instanceof JSONArray) {
                    JSONArray valueTemp = (JSONArray) value;
                    for (int i = 0; i < valueTemp.length(); i++) {
                        dataObj.put(String.valueOf(i), valueTemp.get(i));
                    }
                }
            } else {
                // Merging into an array appends values and drops an object's keys. If an exception
                // is thrown partway, the entries already copied stay.
                if (value instanceof JSONObject) {
                    JSONObject valueTemp = (JSONObject) value;
                    for (Iterator<String> iter = valueTemp.keys(); iter.hasNext();) {
                        String key = iter.next();
                        dataArr.put(valueTemp.get(key));
                    }
                } else if (value instanceof JSONArray) {
                    JSONArray valueTemp = (JSONArray) value;
                    for (int i = 0; i < valueTemp.length(); i++) {
                        dataArr.put(valueTemp.get(i));
                    }
                }
            }
        } catch (Exception e) {}
    }

    /**
     * 删除最后的所有数据
     *
     * @param point Integer
     */
    public void removeAfter(Integer point) {
        try {
            if (!isJson) {

                // Unlike the int overload, this walks the whole array, so a point past the end
                // keeps everything, and a null point fails on unboxing and leaves the array
                // unchanged. A literal int argument selects the int overload, an Integer object
                // selects this one.
                JSONArray newArr = new JSONArray();
                for (int i = 0; i < dataArr.length(); i++) {
                    if (i <= point) {
                        newArr.put(dataArr.get(i));
                    }
                }
                this.dataArr = newArr;
            }
        } catch (Exception e) {}
    }

    /**
     * 删除Json/Array中的数据
     *
     * @param key
     */
    public void remove(Object key) {
        // On objects the key's text is removed.
        if (isJson) {

            dataObj.remove(key.toString());
        } else {
            try {
                // On arrays an Integer key removes the element at that index, while any other key
                // removes every element whose text equals the key's text: remove("a") on
                // ["a","b","a"] gives ["b"], and remove(1) on ["a","b","c"] gives ["a","c"].
                JSONArray newArr = new JSONArray();
                for (int i = 0; i < dataArr.length(); i++) {
                    if (key instanceof Integer) {
                        if (i != (Integer) key) {
                            newArr.put(dataArr.get(i));
                        }
                    } else {
                        if (!dataArr.get(i).toString().equals(key.toString())) {
                            newArr.put(dataArr.get(i));
                        }
                    }

                }
                this.dataArr = newArr;
            } catch (Exception e) {}
        }
    }

    /**
     * 删除JSONArray中的数据,用于匹配条件之后
     *
     * @param key String 对应的字段名称
     * @param value Object 对应
     */
    public void remove(String key, Object value) {

        try {
            if (!isJson) {
                JSONArray newArr = new JSONArray();
                String valueStr = String.valueOf(value);
                for (int i = 0; i < dataArr.length(); i++) {

                    // The field is read through the path [i].key, so key may itself be a nested
                    // path; a missing field reads as "", so remove(key, "") drops every element
                    // that lacks it.
                    String oneValueStr = getStr("[" + i + "]." + key);
                    if (!valueStr.equals(oneValueStr)) {
                        newArr.put(dataArr.get(i));
                    }
                }
                this.dataArr = newArr;
            }
        } catch (Exception e) {}
    }

    /**
     * 判断该字段值，在VALUE中是否存在 只适合用与Array
     *
     * @param key String 对应的字段名称
     * @param value Object 对应
     * @return Boolean
     */
    public boolean isIn(String key, Object value) {
        boolean found = false;
        try {
            String valueStr = String.valueOf(value);
            // On arrays the first element whose field text matches returns true, and on objects
            // the path is compared directly. Missing fields read as "", so isIn(key, "") is true
            // when any element lacks the field.
            if (!isJson) {
                for (int i = 0; i < dataArr.length(); i++) {

                    String tempVal = getStr("[" + i + "]." + key);
                    boolean matches = valueStr.equals(tempVal);
                    if (matches) {
                        return true;
                    }
                }
            } else {
                return valueStr.equals(getStr(key));
            }
        } catch (Exception e) {}
        return found;
    }

}
