/*
 * Callbacks for cancel, camera and gallery choices, each receiving a tag string.
 */
package com.ralsanex.qiclubnew.Ui.Components.Alert.Interface;

public interface IOnAlertDialogCamListener {
    public void onDialogCamCancelClick(String tag);
    public void onCameraClick(String tag);
    public void onGaleryClick(String tag);
}
