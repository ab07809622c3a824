/*
 * Backs a picture grid, with an optional trailing add cell for editing. Each picture string is
 * turned into a loadable URI in getView and passed to ImageLoader. The list given to setPictures
 * is kept as is and returned by getPictures, so changes to it show after the next refresh.
 */
package com.calvetor.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.calvetor.R;
import com.calvetor.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of pictures given as local file URIs or paths, full http URLs or server-relative paths.
 */
public class PictureGridAdapter extends BaseAdapter {

    private Activity activity;

    private List<String> pictures = new ArrayList<>();

    // 编辑用的格子：少于六张时最后多一格"add"（拍照/选图）
    private boolean addable;

    public PictureGridAdapter(Activity activity) {
        this.activity = activity;
    }

    public PictureGridAdapter(Activity activity, boolean addable) {
        this(activity);
        this.addable = addable;
    }

    @Override
    public int getCount() {
        // With addable set and fewer than six pictures, one extra cell follows the pictures. For
        // example, 3 pictures give 4 cells, while 6 pictures give 6 cells and no add cell.
        return pictures.size() + (addable && pictures.size() < 6 ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {
        // The position just past the last picture is the add cell.
        return position == pictures.size() ? "add" : pictures.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setPictures(List<String> pictures) {
        this.pictures = pictures;
        notifyDataSetChanged();
    }

    public List<String> getPictures() {
        return pictures;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call, so the add cell's visible overlay never carries
        // over to a picture cell.
        View view = LayoutInflater.from(activity).inflate(R.layout.grid_picture_item,parent,false);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.image = (ImageView) view.findViewById(R.id.image);
        view.setTag(viewHolder);
        if (position == pictures.size()) {
            viewHolder.image.setImageResource(R.drawable.picture_add);
            view.findViewById(R.id.add_picture).setVisibility(View.VISIBLE);
            return view;
        }
        // A null entry leaves the cell without an image.
        if(pictures.get(position) != null){
            String remoteServerImage = pictures.get(position).contains("file://") ? pictures.get(position) :
                    (pictures.get(position).startsWith("http://") || pictures.get(position).startsWith("https://") ? pictures.get(position) :
                    // 相机、选图给的本地文件路径
                    (pictures.get(position).startsWith("/") ? "file://" + pictures.get(position) : "http://static.images.example/" + pictures.get(position)));
            ImageLoader.loadImage(activity, remoteServerImage, viewHolder.image);
        }
        return view;
    }

    class ViewHolder{
        ImageView image;
    }

}
