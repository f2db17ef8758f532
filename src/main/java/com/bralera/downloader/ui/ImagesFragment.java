/*
 * Lists image files found under external storage in a three-column grid and opens a slider
 * activity when one is tapped. The host activity's IsSavedData flag picks the folder: the app's
 * save folder when true, the .Statuses media folder otherwise. InitView scans once and builds the
 * adapter. onResume scans again and hands the new list to the same adapter, so coming back to the
 * screen picks up files saved or removed in the meantime. getFile walks the folder tree and keeps
 * only image extensions.
 */
package com.bralera.downloader.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bralera.downloader.ImageStorySliderActivity;
import com.bralera.downloader.R;

import java.io.File;
import java.util.ArrayList;

public class ImagesFragment extends Fragment {

    RecyclerView recyclerView;
    ImageAdapter imageAdapter;
    ArrayList<String> ImageList = new ArrayList<>();
    /**
     * Passed to the slider as "savedData" and kept in step with the folder chosen by the latest
     * scan.
     */
    boolean saveddata;
    // VideosFragment sets these for its video grid.
    Class<?> sliderActivity = ImageStorySliderActivity.class;
    boolean IsVideo = false;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.images_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        InitView(view);
    }


    void InitView(View view) {
        recyclerView = view.findViewById(R.id.RecyclerViewImages);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);

        // Requires the hosting activity to be RecentStories; with any other host this cast throws
        // ClassCastException.
        if (((RecentStories) getActivity()).IsSavedData) {
            saveddata = true;
            ImageList = getFile(new File(Environment.getExternalStorageDirectory().toString() + "/What'sapp Saver"));
        } else {
            saveddata = false;
            ImageList = getFile(new File(Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/.Statuses"));

        }
        // The adapter is set even when no images are found, so onResume can fill the grid later.
        imageAdapter = new ImageAdapter(getActivity(), ImageList, new OnItemClickListner() {
            @Override
            public void OnItemClick(String path, String name, int position) {

                // position is the index within this fragment's list as it was when the cell was
                // bound.
                startActivity(new Intent(getActivity(), sliderActivity).putExtra("position", position).putExtra("savedData", saveddata));
            }
        }, IsVideo);
        recyclerView.setAdapter(imageAdapter);

    }

    /**
     * Recurses into each subdirectory and appends its matches, so nested folders are flattened
     * into one list in the order listFiles returns them. A missing or unreadable folder makes
     * listFiles return null, which yields an empty list. The extension test uses endsWith and is
     * case-sensitive, so "a.JPG" is skipped.
     */
    public ArrayList<String> getFile(File dir) {
        File listFile[] = dir.listFiles();
        ArrayList<String> m = new ArrayList<>();
        if (listFile != null && listFile.length > 0) {

            for (File aListFile : listFile) {

                if (aListFile.isDirectory()) {

                    m.addAll(getFile(aListFile));

                } else {
                    if (aListFile.getName().endsWith(".png")
                            || aListFile.getName().endsWith(".jpg")
                            || aListFile.getName().endsWith(".jpeg")
                            || aListFile.getName().endsWith(".gif")
                            || aListFile.getName().endsWith(".bmp")
                            || aListFile.getName().endsWith(".webp")) {

                        String path = aListFile.getPath();


                        // Guards against duplicate paths. contains is a linear scan, so this step
                        // gets slower as the list grows.
                        if (!m.contains(path)) {

                            m.add(path);

                        }
                    }
                }
            }

        }

        return m;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (((RecentStories) getActivity()).IsSavedData) {
            saveddata = true;
            ImageList = getFile(new File(Environment.getExternalStorageDirectory().toString() + "/What'sapp Saver"));
            Log.e("size : ", ImageList.size() + " nn ");

        } else {
            saveddata = false;
            ImageList = getFile(new File(Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/.Statuses"));

        }

        // The adapter exists once InitView has run.
        if (imageAdapter != null) {

            // The adapter's list reference is replaced rather than its contents, so the adapter
            // and this field now point to the same new list.
            imageAdapter.ImageList = ImageList;
            imageAdapter.notifyDataSetChanged();

        }
    }

}
