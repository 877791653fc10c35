// Stand-in for Android-PickerView's IPickerViewData (not served by any registry): the text an option shows.
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
