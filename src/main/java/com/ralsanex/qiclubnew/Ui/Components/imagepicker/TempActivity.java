/*
 * Runs the image pick for a PickerManager shared through GlobalHolder and hands each activity
 * result back to it. onCreate gives the manager this activity, then starts the permission-checked
 * pick, whose results come back through the callbacks below. A picked image's URI goes to the
 * manager and cropping starts, and the crop result also goes back to the manager. Any result other
 * than RESULT_OK, and any permission result with a different request code, finishes the activity.
 */
package com.ralsanex.qiclubnew.Ui.Components.imagepicker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

public class TempActivity extends AppCompatActivity {

    PickerManager pickerManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pickerManager = GlobalHolder.getInstance().getPickerManager();
        pickerManager.setActivity(this);
        pickerManager.pickPhotoWithPermission();
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            finish();
            return;
        }
        // With RESULT_OK, request codes other than these two match no case and leave the activity
        // open.
        switch (requestCode) {
            // picked image
            case 200:
                Uri uri;
                // When the result carries no intent, the URI the manager already holds from
                // getImageFile is used instead.
                if (data != null) {
                    uri = data.getData();
                } else {
                    uri = pickerManager.getImageFile();
                }
                pickerManager.setUri(uri);
                pickerManager.startCropActivity();
                break;
            // crop result
            case 69:
                if (data != null) {
                    pickerManager.handleCropResult(data);
                } else {
                    finish();
                }
                break;
        }
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        if (requestCode == 201) {
            pickerManager.handlePermissionResult(grantResults);
        } else {
            finish();
        }
    }
}
