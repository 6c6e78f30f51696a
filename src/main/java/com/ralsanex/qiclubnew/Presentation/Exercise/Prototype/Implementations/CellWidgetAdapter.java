/*
 * Shows a list of strings as RecyclerView rows inflated from item_list_nutrition. A click on any
 * row goes to the adapter's own onClick, which passes it on to the listener from
 * setOnClickListener, if one is set. When the row at position 0 is bound, it gets a purple
 * gradient background and white text, and its content layout is handed to the CellDelegate through
 * sendView.
 */
package com.ralsanex.qiclubnew.Presentation.Exercise.Prototype.Implementations;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsanex.qiclubnew.R;

import java.util.ArrayList;

public class CellWidgetAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private ArrayList items;
    private Context context;
    private View.OnClickListener listener;
    private CellDelegate delegate;

    public CellWidgetAdapter(Context context, ArrayList items, CellDelegate delegate) {
        this.items = items;
        this.context = context;
        this.delegate = delegate;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_list_nutrition, viewGroup, false);
        // Every row shares this adapter as its click handler, and onClick reads the listener field
        // at click time, so a listener set later also serves rows created earlier.
        v.setOnClickListener(this);
        return new UserGroupHolder(context, v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Items must be Strings and the context must be an Activity; any exception while binding
        // is printed, and the row is left as it was.
        try {

            ((UserGroupHolder) holder).bindTitular((String) items.get(position), position,delegate);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onClick(View v) {
        if (listener != null) listener.onClick(v);
    }


    /**
     * Each position is its own view type, so a holder styled for position 0 is only recycled back
     * into position 0.
     */
    @Override
    public int getItemViewType(final int position) {
        return position;
    }


    public static class UserGroupHolder extends RecyclerView.ViewHolder {

        private TextView tvName;
        private Context context;
        private CellDelegate delegate;
        private ConstraintLayout layoutContent;

        public UserGroupHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
            tvName = itemView.findViewById(R.id.tv_name_group);
            layoutContent = itemView.findViewById(R.id.layout_content);
        }

        public void bindTitular(final String name, int position, CellDelegate delegate) {
            Activity activity = (Activity) context;
            this.delegate = delegate;
            tvName.setText(name);
            if(position==0){
                layoutContent.setBackgroundResource(R.drawable.button_degrade_purple_30_10);
                tvName.setTextColor(context.getResources().getColor(R.color.white));
                // This runs on every bind of position 0, so the delegate may get the layout more
                // than once.
                delegate.sendView(layoutContent);
            }
        }
    }

    public interface CellDelegate{
        void sendView(View view);
    }
}
