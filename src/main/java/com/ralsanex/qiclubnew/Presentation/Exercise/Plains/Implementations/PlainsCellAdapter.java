/*
 * Fills a RecyclerView with one row per Plan, inflating item_list_plain and binding it through
 * UserGroupHolder. Every row forwards its clicks to a single listener that callers can register.
 * The tag given at construction sets the colour and icon of the round badge on every row. Binding
 * formats the title, the HTML description, the duration in days and the completion percent, and it
 * sizes the cover image to the screen width before loading it with Picasso. The context must be an
 * Activity whenever a plan has an image.
 */
package com.ralsanex.qiclubnew.Presentation.Exercise.Plains.Implementations;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsanex.qiclubnew.Models.Plan;
import com.ralsanex.qiclubnew.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class PlainsCellAdapter extends RecyclerView.Adapter implements View.OnClickListener{

    /**
     * The list is kept by reference and sets the row count. Changes to it appear only after the
     * adapter is notified.
     */
    private ArrayList<Plan> plains;
    /**
     * Compared against "Exercise", "nutrition" and "meditation" with exact case. Any other value
     * leaves the badge unchanged.
     */
    private String tag;
    private Context context;
    private View.OnClickListener listener;

    public PlainsCellAdapter(Context context, ArrayList<Plan> plains, String tag) {
        this.plains = plains;
        this.context = context;
        this.tag = tag;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_list_plain, parent, false);

        // The adapter itself handles every row click and relays it in onClick. The view passed on
        // is the row's root view.
        item.setOnClickListener(this);

        return new UserGroupHolder(context, item);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // An exception during binding is printed and swallowed, and the row keeps whatever was set
        // before the failure.
        try {
            ((UserGroupHolder)holder).bindTitular(plains.get(position), this.tag);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return this.plains.size();
    }

    @Override
    public void onClick(View view) {
        // Clicks are dropped until setOnClickListener has been called.
        if(listener!=null){
            listener.onClick(view);
        }
    }

    public static class UserGroupHolder extends RecyclerView.ViewHolder {

        private Context context;

        private TextView tvTitle;

        private TextView tvDescription;

        private TextView tvPercent;

        private CircleImageView viewCircular;

        private ImageView imageCircular;

        private ImageView imageVideo;

        private TextView tvTime;

        private ProgressBar progressPlan;

        public UserGroupHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;

            this.tvTitle = (TextView) itemView.findViewById(R.id.txt_title);
            this.tvDescription = (TextView) itemView.findViewById(R.id.tv_description);
            this.tvPercent = (TextView) itemView.findViewById(R.id.tv_percent);
            this.viewCircular = (CircleImageView) itemView.findViewById(R.id.view_circular);
            this.imageCircular = (ImageView) itemView.findViewById(R.id.image_circular);
            this.imageVideo = (ImageView) itemView.findViewById(R.id.image_video);
            this.tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            this.progressPlan = (ProgressBar) itemView.findViewById(R.id.progress_plan);
        }

        @SuppressLint("SetTextI18n")
        public void bindTitular(Plan plan, String tag) {
            this.tvTitle.setText(plan.getTitle());

            // The HTML is parsed twice. The first pass turns entities such as "&lt;b&gt;" into the
            // text "<b>", and the second pass renders that text as markup.
            this.tvDescription.setText(Html.fromHtml(Html.fromHtml(plan.getDescription()).toString()));

            // Without a percent, the TextView is left as it was.
            if(plan.getPerc_complete()!=null){
                tvPercent.setText(plan.getPerc_complete());
            }

            if(plan.getImage() !=null){
                final ViewGroup.LayoutParams params = this.imageVideo.getLayoutParams();
                DisplayMetrics displayMetrics = new DisplayMetrics();
                ((Activity) this.context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                params.width = displayMetrics.widthPixels;
                // The height keeps a 618:736 ratio to the width, using integer division. For
                // example, a width of 1080 gives 1080*618/736 = 906.
                params.height = (params.width * 618)/ 736;
                this.imageVideo.setLayoutParams(params);
                Handler handler = new Handler();
                // The load is posted to the handler of the binding thread with no delay, so it
                // runs after the layout change instead of inside this call.
                handler.postDelayed(() -> Picasso.get().load(plan.getImage()).into(imageVideo), 0);
            }

            if(plan.getDuration()!=null){
                String dur = this.context.getString(R.string.days);
                // For example, a duration of 30 shows "30" followed by a space and the string
                // R.string.days.
                this.tvTime.setText(plan.getDuration().toString()+" "+dur);
                progressPlan.setMax(100);
            }

            // Hidden unless the plan is active, so a reused row does not keep another plan's bar.
            progressPlan.setVisibility(View.GONE);
            if(plan.getPlan_active()!=null){
                if(plan.getPlan_active()){
                    progressPlan.setVisibility(View.VISIBLE);
                    // Takes the text before the first "%", so "45%" becomes 45. This requires
                    // perc_complete to be a number string for an active plan.
                    Integer percent = Integer.valueOf(plan.getPerc_complete().split("%")[0]);
                    progressPlan.setProgress(percent);
                }
            }

            switch (tag){
                case "Exercise":
                    this.viewCircular.setImageResource(R.color.blue_button);
                    this.imageCircular.setImageResource(R.drawable.menu_lat_icon_ejercicio_a);
                    this.imageCircular.setColorFilter(this.context.getResources().getColor(R.color.white));
                    break;
                case "nutrition":
                    this.viewCircular.setImageResource(R.color.green);
                    this.imageCircular.setImageResource(R.drawable.menu_lat_icon_nutricion_a);
                    this.imageCircular.setColorFilter(this.context.getResources().getColor(R.color.white));
                    break;
                case "meditation":
                    this.viewCircular.setImageResource(R.color.pink);
                    this.imageCircular.setImageResource(R.drawable.menu_lat_icon_meditacion_a);
                    this.imageCircular.setColorFilter(this.context.getResources().getColor(R.color.white));
                    break;
            }
        }

    }
}
