package com.ralsanex.prontuz.UI.Components.Progress;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

/**
 * A spinning progress wheel shown as a dialog while a request runs.
 */
public class Progress extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setCancelable(false);
        return new ProgressBar(inflater.getContext());
    }
}
