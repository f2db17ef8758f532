/*
 * Callback for a grid tap, carrying the tapped file's path, name and index.
 */
package com.bralera.downloader.ui;

public interface OnItemClickListner {

    void OnItemClick(String path, String name, int position);
}
