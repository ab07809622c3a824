/*
 * Supplies grid cells that each show one picture from a list of location strings, loaded through
 * the shared ImageLoader instance. setPictures swaps the list and refreshes the grid. getPictures
 * hands back the same list object, so changes made to it are not announced to the grid by this
 * adapter.
 */
package com.calvetor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.calvetor.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片适配器
 */
public class DetailPictureGridAdapter extends BaseAdapter {
	private List<String> pictures = new ArrayList<String>();
	private Context context;

	public DetailPictureGridAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return pictures.size();
	}

	@Override
	public Object getItem(int i) {
		return pictures.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	public void setPictures(List<String> pictures) {
		this.pictures = pictures;
		notifyDataSetChanged();
	}

	public List<String> getPictures() {
		return pictures;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		view = LayoutInflater.from(context).inflate(R.layout.grid_picture_item, null);
		DetailPictureGridViewHolder holder = new DetailPictureGridViewHolder();
		holder.imageView = (ImageView) view.findViewById(R.id.image);
		view.setTag(holder);
		if (pictures.get(i) != null) {
			if (pictures.get(i).contains("file://")) {
				ImageLoader.getInstance().displayImage(pictures.get(i), holder.imageView);
			} else {
				String imgUrl = (pictures.get(i).startsWith("http://") || pictures.get(i).startsWith("https://")) ? pictures.get(i) : "http://static.example/" + pictures.get(i);
				ImageLoader.getInstance().displayImage(imgUrl, holder.imageView);
			}
		}
		return view;
	}

	class DetailPictureGridViewHolder {
		ImageView imageView;
	}
}
