/*
 * Renders a table of string records as list rows. Each map entry, keyed by its row position,
 * becomes one row, and each string in it becomes one inflated cell inside the row's horizontal
 * container. Cells are built once, when a row view is first created, and kept in the view holder
 * in column order. Later binds of a recycled view only rewrite the text of those same cells.
 * setData swaps the whole map and refreshes the list.
 */
package com.calvetor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvetor.R;
import com.calvetor.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DbShowAdapter extends BaseListAdapter {

    private Context context;

    // 表格记录
    private Map<Integer, List<String>> data;


    public DbShowAdapter(Context context, Map<Integer, List<String>> data) {
        this.context=context;
        this.data=data;
    }

    public void setData(Map<Integer, List<String>> data) {
        this.data=data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        List<String> record=data.get(position);
        if (convertView==null){
            holder=new ViewHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.list_item_data,parent,
                    false);
            holder.tvData= (TextView) convertView.findViewById(R.id.tv_data);
            holder.linContent= (LinearLayout) convertView.findViewById(R.id.lin_content);

            // The number of cells is fixed here by the record bound when the view is created, and
            // a recycled view keeps that many cells.
            for (int i=0;i<record.size();i++){
                LinearLayout view= (LinearLayout) LayoutInflater.from(context)
                                                                .inflate(R.layout.list_db_show_haad_item
                                                                                 , parent,
                                                                         false);
                TextView tvData= (TextView) view.findViewById(R.id.tv_data);
                if (!StringUtils.isEmpty(record.get(i))){
                    tvData.setText(record.get(i));
                }
                // Kept in column order so the bind loop below can address cell i by index.
                holder.textViews.add(tvData);
                holder.linContent.addView(view);
            }
            convertView.setTag(holder);
        }else {
            holder= (ViewHolder) convertView.getTag();
        }

        for (int i=0;i<record.size();i++){
            String text=record.get(i);
            // The layout has no default text, so an empty cell shows empty.
            holder.textViews.get(i).setText(text);
        }

        return convertView;
    }

    class ViewHolder{
        TextView tvData;
        List<TextView> textViews=new ArrayList<>();
        LinearLayout linContent;
    }
}
