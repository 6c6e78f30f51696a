/*
 * String adapter for spinners that restyles the rows ArrayAdapter builds. The closed spinner row
 * is centred and set in the gotham_regular font. The drop-down rows get the same font but keep
 * their default alignment. Both overrides cast the base view to TextView, so the layout resource
 * given to the constructor must have a TextView as its root.
 */
package com.ralsanex.qiclubnew.Presentation.Register.Implementations;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.ralsanex.qiclubnew.R;

import java.util.List;

public class MySpinnerAdapter extends ArrayAdapter<String> {
    public MySpinnerAdapter(@NonNull Context context, int resource, @NonNull List<String> objects) {
        super(context, resource, objects);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // The base class inflates or reuses the row and binds the string at this position before
        // the styling below is applied.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        // The font is looked up again on every call, including when convertView is recycled.
        Typeface typeface = ResourcesCompat.getFont(view.getContext(), R.font.gotham_regular);
        view.setTypeface(typeface);
        return view;
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // The drop-down rows skip the centring applied in getView, so they keep the alignment from
        // the layout.
        TextView view = (TextView) super.getDropDownView(position, convertView, parent);
        Typeface typeface = ResourcesCompat.getFont(view.getContext(), R.font.gotham_regular);
        view.setTypeface(typeface);
        return view;
    }
}
