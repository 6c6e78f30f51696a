package com.ralsanex.qiclubnew.Ui.Components.imagepicker;

/**
 * Hands the PickerManager that PickerBuilder made to the TempActivity it starts.
 */
public class GlobalHolder {
    private static final GlobalHolder instance = new GlobalHolder();
    private PickerManager pickerManager;

    public static GlobalHolder getInstance() {
        return instance;
    }

    public PickerManager getPickerManager() {
        return pickerManager;
    }

    public void setPickerManager(PickerManager pickerManager) {
        this.pickerManager = pickerManager;
    }
}
