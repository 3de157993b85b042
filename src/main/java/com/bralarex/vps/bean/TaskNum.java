/*
 * An immutable picker entry whose two values are fixed by the constructor and only read
 * afterwards.
 */
package com.bralarex.vps.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

/**
 * One entry of the check-in order picker: the order number and the text shown for it.
 */
public class TaskNum implements IPickerViewData {

    private int id;
    private String pickerViewText;

    public TaskNum(int id, String pickerViewText) {
        this.id = id;
        this.pickerViewText = pickerViewText;
    }

    public int getId() {
        return id;
    }

    /**
     * Supplies the label that the picker library shows for this entry; callers read back id after
     * a selection.
     */
    @Override
    public String getPickerViewText() {
        return pickerViewText;
    }
}
