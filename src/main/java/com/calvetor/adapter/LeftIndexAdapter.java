/*
 * Supplies a column of row numbers, with one row per entry of the table map. Each row shows its
 * own position as text, starting at 0. The map's values are never displayed and only its size
 * matters; setData replaces the map and refreshes the column.
 */
package com.calvetor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvetor.R;

import java.util.List;
import java.util.Map;

public class LeftIndexAdapter extends BaseAdapter {

    private Context context;
    private Map<Integer,List<String>> data;

    public LeftIndexAdapter(Context context,Map<Integer,List<String>> data) {
        this.context=context;
        this.data=data;
    }

    public void setData(Map<Integer,List<String>> data){
        this.data=data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Looks the entry up with the position as an Integer key, so it returns null when the map
        // has no such key.
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView==null){
            holder=new ViewHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.list_item_left,parent,
                    false);
            holder.indexText= (TextView) convertView.findViewById(R.id.tv_left);
            convertView.setTag(holder);
        }else {
            holder= (ViewHolder) convertView.getTag();
        }
        // Shows the 0-based position, so the first row reads "0" and the tenth reads "9".
        holder.indexText.setText(String.valueOf(position));

        return convertView;
    }

    class ViewHolder{
        TextView indexText;
    }
}
