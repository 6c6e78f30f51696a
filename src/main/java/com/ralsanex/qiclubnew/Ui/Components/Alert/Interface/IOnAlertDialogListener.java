/*
 * Callbacks for cancel and OK, each given a tag string to tell callers apart.
 */
package com.ralsanex.qiclubnew.Ui.Components.Alert.Interface;

public interface IOnAlertDialogListener {
    public void onDialogCancelClick(String tag);
    public void onDialogOkClick(String tag);
}
