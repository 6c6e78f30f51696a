/*
 * A RecyclerView adapter that shows a list of songs, giving active songs a play layout run by a
 * MusicController and the rest a plain numbered row. The controllers list runs parallel to the
 * song list: it is filled with empty placeholders on the first bind or on a reset, and a real
 * controller is built when an active row is first bound. A tap on a row, when no controller is
 * playing, resets the controllers and reports the row's position to the delegate. destroyedMusic
 * passes onDestroy to every controller.
 */
package com.ralsanex.qiclubnew.Presentation.ListMusic.Implementations;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralsanex.qiclubnew.Models.Song;
import com.ralsanex.qiclubnew.Presentation.ListMusic.Interfaces.ListMusicDelegate;
import com.ralsanex.qiclubnew.R;
import com.ralsanex.qiclubnew.Utils.GraphUtils;
import com.ralsanex.qiclubnew.Utils.MusicController;

import java.util.ArrayList;

public class ListMusicAdapter extends RecyclerView.Adapter<ListMusicAdapter.UserGroupHolder> implements View.OnClickListener {

    // region Fields

    private Context context;
    /**
     * The songs shown; each song's getActive flag picks both the row layout and whether the row
     * gets a controller.
     */
    private ArrayList<Song> list;
    private View.OnClickListener listener;
    private ListMusicDelegate delegate;
    /**
     * One controller per song index. A placeholder made by the no-argument constructor has a null
     * context, and that is how the code tells it apart from a real controller.
     */
    private ArrayList<MusicController> controllers;

    // endregion

    // region Constructors

    public ListMusicAdapter(Context context, ArrayList<Song> songs, ListMusicDelegate delegate) {
        this.list = songs;
        this.context = context;
        this.delegate = delegate;
    }

    // endregion

    // region Overrides

    @Override
    public UserGroupHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // View type 0 comes from getItemViewType for an inactive song and inflates the plain row;
        // any other value inflates the play row.
        View v;
        if (i == 0)
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_list_music, viewGroup, false);
        else
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_list_music_play, viewGroup, false);
        v.setOnClickListener(this);
        return new UserGroupHolder(this.context, v);
    }

    @Override
    public int getItemViewType(int position) {
        // An active song maps to type 1 (play layout) and an inactive one to type 0, so toggling
        // the flag changes the layout on the next bind.
        return list.get(position).getActive() ? 1 : 0;
    }

    /**
     * Replaces the whole list with one placeholder per song, so index i matches song i. For
     * example, 5 songs give 5 controllers, all with a null context.
     */
    public void resetControllers() {
        controllers = new ArrayList<>();
        for (int i = 0; i < list.size(); i++)
            controllers.add(new MusicController());
    }

    @Override
    public void onBindViewHolder(UserGroupHolder userGroupHolder, final int i) {
        try {
            // The first bind builds the placeholders, so controllers.get(i) below has an entry for
            // each song.
            if (controllers == null) resetControllers();
            // The lambda captures the position i from this bind, so the delegate gets the index
            // the row had when it was bound.
            userGroupHolder.itemView.setOnClickListener(v -> {
                // Ignore taps while any track is playing
                for (int j = 0; j < controllers.size(); j++)
                    if (controllers.get(j).context != null && controllers.get(j).isPlay())
                        return;
                // Resetting before activeCell means any rows rebound after the delegate's change
                // get new placeholders and build new controllers.
                resetControllers();
                delegate.activeCell(i);
            });
            // Builds a real controller only once per active position; a row bound again to it
            // hands it the row's views. The controller takes the name view, so active rows skip
            // setting the name and number.
            if (list.get(i).getActive() && controllers.get(i).context == null)
                controllers.set(i, new MusicController(context, userGroupHolder.iconPlay,
                        userGroupHolder.progressBar, userGroupHolder.duration,
                        list.get(i).getFile(), list.get(i).getTime(),
                        userGroupHolder.name, list.get(i).getSong_name())
                );
            else if (list.get(i).getActive())
                controllers.get(i).setViews(userGroupHolder.iconPlay, userGroupHolder.progressBar,
                        userGroupHolder.duration, userGroupHolder.name, list.get(i).getSong_name());
            else {
                userGroupHolder.name.setText(list.get(i).getSong_name());
                userGroupHolder.number.setText(String.valueOf(i + 1));
            }
            // Every row type shows the formatted time and sets the progress bar's maximum to the
            // same raw time value, so progress is measured on that scale.
            userGroupHolder.duration.setText(GraphUtils.convertTime(list.get(i).getTime()));
            userGroupHolder.progressBar.setMax(list.get(i).getTime());
        } catch (Exception e) {
            // An exception during binding is printed and the row is left partly bound rather than
            // crashing the list.
            e.printStackTrace();
        }
    }

    /**
     * With no bind run yet (an empty list, or one left before its rows show) there is nothing to stop.
     */
    public void destroyedMusic() {
        if (controllers == null) return;
        for (int i = 0; i < controllers.size(); i++)
            controllers.get(i).onDestroy();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Passes the click on to the listener given through setOnClickListener, if there is one.
     */
    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onClick(v);
        }
    }

    // endregion

    // region Public Methods

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    // endregion

    // region ViewHolder

    public static class UserGroupHolder extends RecyclerView.ViewHolder {

        // region Fields

        private Context context;

        /**
         * Filled by findViewById from whichever layout was inflated for the row's type; number is
         * written only for inactive rows.
         */
        private TextView number, name, duration;
        private ProgressBar progressBar;
        private ImageView iconPlay;

        // endregion

        // region Constructors

        UserGroupHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
            this.number = itemView.findViewById(R.id.tv_number);
            this.name = itemView.findViewById(R.id.tv_name_music);
            this.duration = itemView.findViewById(R.id.tv_music_duration);
            this.progressBar = itemView.findViewById(R.id.pb_music_progress);
            this.iconPlay = itemView.findViewById(R.id.iv_play);
        }

        // endregion

    }

    // endregion

}
