package com.ralsanex.qiclubnew.Ui.Components.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Picks a photo from the gallery (type 0) or the camera (type 1) through TempActivity and hands
 * its Uri to the listener.
 */
public class PickerBuilder {
    public static final int SELECT_FROM_GALLERY = 0;
    public static final int SELECT_FROM_CAMERA = 1;

    public interface onImageReceivedListener {
        void onImageReceived(Uri imageUri);
    }

    private final Activity activity;
    private final int type;
    private onImageReceivedListener listener;
    private String imageName;
    private String folderName;
    private boolean withTimeStamp;

    public PickerBuilder(Activity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    public PickerBuilder setOnImageReceivedListener(onImageReceivedListener listener) {
        this.listener = listener;
        return this;
    }

    public PickerBuilder setImageName(String imageName) {
        this.imageName = imageName;
        return this;
    }

    public PickerBuilder setImageFolderName(String folderName) {
        this.folderName = folderName;
        return this;
    }

    public PickerBuilder withTimeStamp(boolean withTimeStamp) {
        this.withTimeStamp = withTimeStamp;
        return this;
    }

    /**
     * There is no crop screen to colour: the picked image is handed on as it is.
     */
    public PickerBuilder setCropScreenColor(int color) {
        return this;
    }

    public void start() {
        String name = withTimeStamp ? imageName + "_" + System.currentTimeMillis() : imageName;
        GlobalHolder.getInstance().setPickerManager(new PickerManager(type, listener, name, folderName));
        activity.startActivity(new Intent(activity, TempActivity.class));
    }
}
