/*
 * Shows a list of songs in a RecyclerView. Each row has the title and the song number in a font
 * loaded per holder, plus an icon chosen by whether the song has a download id. onBindViewHolder
 * fills a row from mData by position. The holder listens for taps on its whole row, looks the song
 * up again in the same list, and starts SongDetailsActivity with that song's download id and id.
 */
package com.dalvator.Adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvator.Activitys.SongDetailsActivity;
import com.dalvator.Models.Song;
import com.dalvator.R;
import com.dalvator.Utils.Cons;

import java.util.ArrayList;

public class IndexAdapter extends RecyclerView.Adapter<IndexAdapter.MyViewHolder> {
    Context mContext;
    private ArrayList<Song> mData;

    /**
     * Constructor for song index
     */
    public IndexAdapter(Context context, ArrayList<Song> songsList){
        // The list is kept as given, so later edits the caller makes to it are what getItemCount
        // and binding see.
        mData = songsList;
        mContext = context;
    }

    /**
     * Create a view
     * */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.index_list_item_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The position indexes straight into mData, so the list must hold at least getItemCount()
        // entries while rows are bound.
        Song song = mData.get(position);
        holder.songTitle.setText(song.getTitle());
        holder.songNumber.setText(String.valueOf(song.getSongNumber()));
        // An empty download id shows the muted icon and any other value shows the volume icon;
        // getDownload_id must not return null here, or isEmpty throws.
        if(!song.getDownload_id().isEmpty()){
            holder.songAvaliable.setImageResource(R.drawable.ic_volume_up);
        }else{
            holder.songAvaliable.setImageResource(R.drawable.ic_volume_off);
        }

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{


        /**
         * Field initializers run before the constructor body that follows super(), so the font is
         * loaded by the time the constructor applies it to both text views.
         */
        Typeface typeface = ResourcesCompat.getFont(mContext, R.font.kalpurush);
        TextView songTitle;
        TextView songNumber;
        ImageView songAvaliable;


        public MyViewHolder(View itemView) {
            super(itemView);
            // The holder is its own listener, so onClick handles taps anywhere on the item view.
            itemView.setOnClickListener(this);
            songTitle = itemView.findViewById(R.id.songTitleId);
            songTitle.setTypeface(typeface);
            songNumber = itemView.findViewById(R.id.songNumberId);
            songNumber.setTypeface(typeface);
            songAvaliable = itemView.findViewById(R.id.songAvailable);
        }

        @Override
        public void onClick(View view) {
            // The position is read at click time, so it reflects changes made since the row was
            // bound. While the list is being changed there is none, and the tap opens nothing.
            int pos = getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            Song song = mData.get(pos);

            // The extra keys are the literal "download_id" and Cons.ID, so the details screen must
            // read the same two keys.
            Intent intent = new Intent(mContext, SongDetailsActivity.class).putExtra("download_id", song.getDownload_id())
                    .putExtra(Cons.ID, song.getId());
            // Launches the intent carrying the download id and the song id.
            mContext.startActivity(intent);
        }
    }
}
