/*
 * Grid adapter that shows one image per path string. Glide loads each string exactly as stored,
 * whether it is a local path or a full URL. Callers replace the whole list through setPaths or
 * setPictures, and each replacement tells the grid to redraw.
 */
package com.calvetor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calvetor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 照片网格：本地路径或完整的 http 地址，原样加载
 */
public class PictureAdapter extends BaseAdapter {

    private Context context;
    /**
     * Starts as an empty list, so getCount returns 0 before any paths are set.
     */
    private List<String> paths = new ArrayList<String>();

    public PictureAdapter(Context context) {
        this.context = context;
    }

    /**
     * Alias of setPaths with the same effect.
     */
    public void setPictures(List<String> pictures) {
        setPaths(pictures);
    }

    /**
     * Keeps the caller's list reference rather than a copy. The list must not be null, because
     * getCount calls size() on it.
     */
    public void setPaths(List<String> paths) {
        this.paths = paths;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are only stable while the list stays the same.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.grid_picture_item, parent, false);
        }
        // No holder is cached here, so the ImageView is looked up again on every bind, including
        // for recycled rows.
        ImageView image = (ImageView) convertView.findViewById(R.id.image);
        // Starting a new Glide load into a recycled ImageView replaces whatever image that view
        // showed before.
        Glide.with(context).load(paths.get(position)).into(image);
        return convertView;
    }
}
