/*
 * Shows a horizontal strip of story thumbnails. Each string in the list is loaded by Glide into a
 * circular image, and tapping a row opens Stories_Slider_Activity with that row's position as the
 * "position" extra, which the slider reads as the page to start on.
 */
package com.bralera.downloader.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.bralera.downloader.R;
import com.bralera.downloader.ui.Stories_Slider_Activity;

import java.util.ArrayList;

public class home_stories_adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * The list is kept by reference, not copied, so changes the caller makes to it appear here
     * after a notify call.
     */
    Context context;
    ArrayList<String> arrayList;


    public home_stories_adapter(Context context, ArrayList<String> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_horizontal_item, parent, false);

        return new ViewsHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        Glide.with(context).load(arrayList.get(position)).into(((ViewsHolder) holder).img_stories);

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Inner rather than static so the click listener can reach the adapter's context.
     * getLayoutPosition is read at tap time, so the extra carries the row's current place rather
     * than the position it had when bound.
     */
    private class ViewsHolder extends RecyclerView.ViewHolder {
        CircularImageView img_stories;

        public ViewsHolder(View itemView) {
            super(itemView);
            img_stories = itemView.findViewById(R.id.img_stories);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    context.startActivity(new Intent(context, Stories_Slider_Activity.class).putExtra("position", getLayoutPosition()));
                }
            });
        }
    }
}
