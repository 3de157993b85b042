// Stand-in for Android-PickerView's IPickerViewData, not the library: an item that gives its own text in the picker.
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
