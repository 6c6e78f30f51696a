/*
 * Shows a choice dialog with two tappable icons, which call back as camera and gallery picks, and
 * an optional negative button. newInstance stores the titles, message and negative text in the
 * arguments and sets the listener. onCreateView reads them back, wires the three callbacks and
 * resizes the dialog box. None of the handlers dismisses the dialog, so closing it is left to the
 * listener.
 */
package com.ralsanex.qiclubnew.Ui.Components.Alert.Implementation;

import android.app.DialogFragment;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralsanex.qiclubnew.R;
import com.ralsanex.qiclubnew.Ui.Components.Alert.Interface.IOnAlertDialogCamListener;

public class DefaultAlertDialogCamera extends DialogFragment {

    /**
     * Set by newInstance, or taken from the activity in onCreate when still null; each click
     * handler calls it directly, with no null check.
     */
    private IOnAlertDialogCamListener listener;

    /**
     * Create a new non-cancelable dialog offering camera and gallery options,
     * with an optional negative button.
     */
    public static DefaultAlertDialogCamera newInstance(int type1, String title1,int type2, String title2, String message, String cancelStr, IOnAlertDialogCamListener listener) {

        DefaultAlertDialogCamera f = new DefaultAlertDialogCamera();
        f.setListener(listener);
        // Back presses and outside touches do not close it, so the only way out is a callback from
        // one of the three views.
        f.setCancelable(false);

        Bundle args = new Bundle();
        args.putInt("type1", type1);
        args.putString("title1", title1);
        args.putInt("type2", type2);
        args.putString("title2", title2);
        args.putString("message", message);
        // A null cancelStr keeps the cancel row hidden in onCreateView.
        args.putString("negative_text", cancelStr);

        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen theme without a title bar; the box inside is sized to 90% width further
        // down.
        int style = DialogFragment.STYLE_NORMAL, theme = android.R.style.Theme_Light_NoTitleBar;
        setStyle(style, theme);
        // A dialog the system recreates (after a rotation) gets no listener from newInstance; the
        // activity that shows it takes the clicks then.
        if (listener == null && getActivity() instanceof IOnAlertDialogCamListener) listener = (IOnAlertDialogCamListener) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        final Bundle arguments = getArguments();
        View v = inflater.inflate(R.layout.alert_cam, container, false);

        // This box gets new layout params below, which set its width and center it.
        LinearLayout ll_alert = v.findViewById(R.id.alertLayout);

        String title1 = arguments.getString("title1");
        String title2 = arguments.getString("title2");
        String message = arguments.getString("message");

        Button negativeButton = v.findViewById(R.id.btnClose);
        ImageView iconView1 = v.findViewById(R.id.ivIcon1);
        TextView messageTextView1 = v.findViewById(R.id.tvTitle1);

        ImageView iconView2 = v.findViewById(R.id.ivIcon2);
        TextView messageTextView2 = v.findViewById(R.id.tvTitle2);


        // A null title hides its label, but the matching icon stays visible and clickable.
        if(title1 == null){
            messageTextView1.setVisibility(View.GONE);
        }else{
            messageTextView1.setText(title1);
        }

        if(title2 == null){
            messageTextView2.setVisibility(View.GONE);
        }else{
            messageTextView2.setText(title2);
        }

        // The cancel row becomes visible only when negative text was given; otherwise the close
        // button stays in a row that has not been made visible.
        if(arguments.getString("negative_text") != null) {
            negativeButton.setText(arguments.getString("negative_text"));
            RelativeLayout rl_cancelLayout = v.findViewById(R.id.rl_cancelLayout);
            rl_cancelLayout.setVisibility(View.VISIBLE);
        }



        iconView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag is the one given when the dialog was shown, so one listener can tell
                // dialogs apart.
                listener.onCameraClick(getTag());
            }
        });

        iconView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback name is kept exactly as the interface spells it.
                listener.onGaleryClick(getTag());
            }
        });

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Like the icon handlers, this only notifies the listener and leaves the dialog
                // open.
                listener.onDialogCamCancelClick(getTag());
            }
        });

        // 90% of the screen width, centered
        int width = (Resources.getSystem().getDisplayMetrics().widthPixels) * 90/100;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // On a display 1080 px wide, the width is 1080 * 90 / 100 = 972 px; multiplying before
        // dividing keeps the integer math exact for such widths. The measure is the whole display
        // from Resources.getSystem(), not this window.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width,height);
        // Centering relies on the inflated parent being a RelativeLayout; these params replace
        // whatever the layout declared for the box.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        ll_alert.setLayoutParams(layoutParams);

        Drawable d = new ColorDrawable(Color.BLACK);
        // Alpha 130 of 255 gives the same half-opaque black backdrop that DefaultAlertDialog uses.
        d.setAlpha(130);
        getDialog().getWindow().setBackgroundDrawable(d);


        return v;
    }

    private void setListener(IOnAlertDialogCamListener listener) {
        this.listener = listener;
    }

}
