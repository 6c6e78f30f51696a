/*
 * Shows a message dialog with a status icon and an OK button, plus an optional cancel button.
 * newInstance puts the type, message and cancel flag in the fragment arguments and sets the
 * listener. onCreate applies a full-screen theme and, if no listener was set, takes the activity
 * as the listener. onCreateView reads the arguments back to fill the view.
 */
package com.ralsanex.qiclubnew.Ui.Components.Alert.Implementation;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.ralsanex.qiclubnew.R;
import com.ralsanex.qiclubnew.Ui.Components.Alert.Interface.IOnAlertDialogListener;

/**
 * Full-screen dialog over a translucent black backdrop. Button clicks close it and go to the listener with this
 * fragment's tag, so one listener can serve several dialogs.
 */
public class DefaultAlertDialog extends DialogFragment {

    /**
     * Set by newInstance, or in onCreate from the activity when it is still null there; both click
     * handlers call it without a null check.
     */
    private IOnAlertDialogListener listener;

    /**
     * Create a new non-cancelable alert dialog with the given type, message
     * and optional cancel button.
     */
    public static DefaultAlertDialog newInstance(int type, String message, IOnAlertDialogListener listener, Boolean isCancel) {
        DefaultAlertDialog f = new DefaultAlertDialog();
        f.setListener(listener);
        // With cancelable off, the back key and touches outside do nothing, so only the buttons
        // close the dialog.
        f.setCancelable(false);

        // The arguments survive recreation, unlike the listener field, which is why the view is
        // built from them.
        Bundle args = new Bundle();
        args.putInt("type1", type);
        args.putString("message", message);
        args.putBoolean("isCancel", isCancel);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Gives a full-screen light window without a title bar; onCreateView later swaps its
        // background for the translucent black one.
        int style = DialogFragment.STYLE_NORMAL, theme = android.R.style.Theme_Light_NoTitleBar;
        setStyle(style, theme);
        // A dialog the system recreates (after a rotation) gets no listener from newInstance; the
        // activity that shows it takes the clicks then.
        if (listener == null && getActivity() instanceof IOnAlertDialogListener) listener = (IOnAlertDialogListener) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final Bundle arguments = getArguments();
        // The key "type1" must match the one newInstance writes.
        int typeDialog = arguments.getInt("type1");
        View v = inflater.inflate(R.layout.alert, container, false);
        String message = arguments.getString("message");

        Button button = v.findViewById(R.id.btnOk);
        ImageView iconView = v.findViewById(R.id.ivIcon);
        TextView messageTextView = v.findViewById(R.id.tvMessage);

        boolean isCancel = arguments.getBoolean("isCancel");
        // Only true makes the cancel button visible; otherwise it keeps whatever visibility the
        // layout gives it.
        if(isCancel) {
            Button cancelButton = v.findViewById(R.id.btnCancel);
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setOnClickListener(view -> {
                // Dismissal runs before the callback, so the dialog is already closing when the
                // listener reacts.
                dismiss();
                listener.onDialogCancelClick(getTag());
            });

        }

        // Only null hides the text view; an empty string still leaves it visible, with no text.
        if(message == null){
            messageTextView.setVisibility(View.GONE);
        }else{
            messageTextView.setText(message);
        }

        // 0 = done, 1 = warning, 2 = error
        switch (typeDialog){
            // Any other type value sets no icon, and the ImageView keeps what the layout gives it.
            case 0:{
                iconView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.icon_done,null));
                break;
            }
            case 1:{
                iconView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.icon_warning,null));
                break;
            }
            case 2:{
                iconView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.icon_error,null));
                break;
            }
        }

        button.setOnClickListener(view -> {
            dismiss();
            // getTag returns the tag given when the dialog was shown, so the listener can tell
            // which dialog was closed.
            listener.onDialogOkClick(getTag());
        });

        Drawable d = new ColorDrawable(Color.BLACK);
        // An alpha of 130 out of 255 makes the black backdrop about half opaque.
        d.setAlpha(130);
        getDialog().getWindow().setBackgroundDrawable(d);

        return v;
    }

    private void setListener(IOnAlertDialogListener listener) {
        this.listener = listener;
    }
}
