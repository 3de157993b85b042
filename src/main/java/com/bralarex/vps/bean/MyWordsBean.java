/*
 * Caches a list of WordsSysBean entries per word type as an ORMLite row keyed by wordsType, with
 * the whole list held in a single column. Unlike the other beans here, userId has no default and
 * stays null until setUserId is called.
 */
package com.bralarex.vps.bean;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import java.util.ArrayList;

public class MyWordsBean {
    /**
     * DataType.SERIALIZABLE writes the entire list as Java-serialized bytes into one column, so
     * the list and each element must be serializable at save time, and each read produces a new
     * list.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<WordsSysBean> data;
    @DatabaseField
    private String wordsTypeId;
    /**
     * The key is wordsType, not wordsTypeId, so saving two beans with the same wordsType targets
     * the same row.
     */
    @DatabaseField(id = true)
    private String wordsType;
    @DatabaseField
    private String userId;


    @Override
    public String toString() {
        // The text includes data, wordsTypeId and wordsType but leaves out userId.
        return "MyWordsBean{" +
                ", data=" + data +
                ", wordsTypeId=" + wordsTypeId +
                ", wordsType=" + wordsType +
                '}';
    }

    public MyWordsBean() {
    }

    /**
     * This constructor does not set userId, so the bean needs setUserId before saving if the
     * column should be filled.
     */
    public MyWordsBean(ArrayList<WordsSysBean> data, String wordsTypeId, String wordsType) {
        this.data = data;
        this.wordsTypeId = wordsTypeId;
        this.wordsType = wordsType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public ArrayList<WordsSysBean> getData() {
        return data;
    }

    public void setData(ArrayList<WordsSysBean> data) {
        this.data = data;
    }

    public String getWordsTypeId() {
        return wordsTypeId;
    }

    public void setWordsTypeId(String wordsTypeId) {
        this.wordsTypeId = wordsTypeId;
    }

    public String getWordsType() {
        return wordsType;
    }

    public void setWordsType(String wordsType) {
        this.wordsType = wordsType;
    }
}
