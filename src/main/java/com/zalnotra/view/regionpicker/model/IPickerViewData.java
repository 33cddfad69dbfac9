/*
 * Declares the text a data object supplies for display in a picker.
 */
package com.zalnotra.view.regionpicker.model;

public interface IPickerViewData {
    /**
     * 实体类实现这个接口 返回展示的数据
     */
    String getPickerViewText();
}
