/*
 * Stateful helper for a single image pick, driven by the hosting activity in order: setActivity,
 * then pickPhotoWithPermission, then handlePermissionResult if permissions were requested, then
 * setUri with the result, and then startCropActivity or handleCropResult. The activity is finished
 * once the image is handed on, or when a permission is refused. For the camera it creates the
 * MediaStore entry the photo is written into, and it falls back to that entry when the result
 * carries no Uri.
 */
package com.ralsanex.qiclubnew.Ui.Components.imagepicker;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runs one pick for TempActivity: asks the permissions, starts the gallery or camera (request
 * 200, permissions 201) and hands the picked image to the listener.
 */
public class PickerManager {
    private final int type;
    private final PickerBuilder.onImageReceivedListener listener;
    private final String imageName;
    private final String folderName;
    /**
     * Null until setActivity is called, and every step after that uses it, so setActivity must
     * come first.
     */
    private Activity activity;
    /**
     * MediaStore entry created for a camera shot; it stays null for gallery picks.
     */
    private Uri imageFile;
    private Uri uri;

    PickerManager(int type, PickerBuilder.onImageReceivedListener listener, String imageName, String folderName) {
        this.type = type;
        this.listener = listener;
        this.imageName = imageName;
        this.folderName = folderName;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Gallery picks skip the check. For the camera, any one missing permission triggers a request
     * for the whole set and returns, and pickPhoto then runs from handlePermissionResult.
     */
    public void pickPhotoWithPermission() {
        if (type == PickerBuilder.SELECT_FROM_CAMERA) {
            // From API level Q, inserting into MediaStore needs no storage permission, so only
            // CAMERA is requested; below Q, WRITE_EXTERNAL_STORAGE is requested too.
            String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                    ? new String[]{Manifest.permission.CAMERA}
                    : new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity, permissions, 201);
                    return;
                }
            }
        }
        pickPhoto();
    }

    /**
     * An empty grantResults, as when the request is interrupted, counts as refused; otherwise
     * every entry must be granted, so [GRANTED, DENIED] gives false and finishes the activity.
     */
    public void handlePermissionResult(int[] grantResults) {
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            pickPhoto();
        } else {
            activity.finish();
        }
    }

    private void pickPhoto() {
        Intent intent;
        if (type == PickerBuilder.SELECT_FROM_CAMERA) {
            // The camera writes the photo into a new MediaStore entry named after the builder's
            // image name and folder.
            ContentValues values = new ContentValues();
            // If the builder set no image name, imageName is null and the display name becomes
            // null.jpg.
            values.put(MediaStore.Images.Media.DISPLAY_NAME, imageName + ".jpg");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // RELATIVE_PATH exists only from API level Q, so below Q the entry goes to the
                // default location and folderName has no effect.
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + folderName);
            }
            // insert may return null, and then imageFile stays null.
            imageFile = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // EXTRA_OUTPUT makes the camera write the full image to that Uri instead of returning
            // a thumbnail.
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, imageFile);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        }
        // The host must match request code 200 in onActivityResult before it calls setUri.
        activity.startActivityForResult(intent, 200);
    }

    public Uri getImageFile() {
        return imageFile;
    }

    public void setUri(Uri uri) {
        // A camera may answer with an empty intent: the photo is then in imageFile.
        this.uri = uri != null ? uri : imageFile;
    }

    /**
     * There is no crop screen: the picked image is handed on unchanged.
     */
    public void startCropActivity() {
        sendImage();
    }

    public void handleCropResult(Intent data) {
        sendImage();
    }

    /**
     * uri is whatever setUri stored, and it is null if neither the result nor imageFile had one;
     * the host activity is finished right after.
     */
    private void sendImage() {
        listener.onImageReceived(uri);
        activity.finish();
    }
}
