/*
 * Binds a grid of file paths, loading each one with Glide and reporting taps through
 * OnItemClickListner with the path, its file name and its index. A play overlay is shown on every
 * cell when the adapter was built for videos.
 */
package com.bralera.downloader.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bralera.downloader.R;

import java.util.ArrayList;

public class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    OnItemClickListner onItemClick;
    /**
     * Package-visible so ImagesFragment can swap in a freshly scanned list and then call
     * notifyDataSetChanged.
     */
    ArrayList<String> ImageList;
    boolean IsVideo;


    public ImageAdapter(Context context, ArrayList<String> list, OnItemClickListner onItemClick, boolean IsVideo) {
        this.context = context;
        ImageList = list;
        this.onItemClick = onItemClick;
        this.IsVideo = IsVideo;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.image_item, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        Glide.with(context).load(ImageList.get(position)).into(((ImageViewHolder) holder).imageView);

        // IsVideo is fixed for each adapter, so every cell gets the same overlay state. Both
        // branches set visibility because a recycled holder keeps the last value it was given.
        if (IsVideo) {
            ((ImageViewHolder) holder).ImgPlayBtnImg.setVisibility(View.VISIBLE);
        } else {
            ((ImageViewHolder) holder).ImgPlayBtnImg.setVisibility(View.GONE);

        }

        ((ImageViewHolder) holder).imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The name is everything after the last slash: "/a/b/c.jpg" gives "c.jpg". With no
                // slash, lastIndexOf returns -1, the start index becomes 0 and the whole string is
                // used.
                String Name = ImageList.get(position).substring(ImageList.get(position).lastIndexOf("/") + 1);
                onItemClick.OnItemClick(ImageList.get(position), Name, position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return ImageList.size();
    }

    private static class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView, ImgPlayBtnImg;

        ImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.ImageItem);
            ImgPlayBtnImg = itemView.findViewById(R.id.PlayBtnImg);
        }
    }
}
