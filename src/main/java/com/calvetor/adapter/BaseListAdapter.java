/*
 * Holds the list behind a list view and answers count, item and id from it. Most setters only
 * replace the list reference and leave redrawing to the caller; setData and append also call
 * notifyDataSetChanged.
 */
package com.calvetor.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类，持有数据列表。
 * 子类用不同的名字更换列表（setItems、initItems、setList、setMissions、updateMissions 只换不刷新，setData 换后刷新）
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    /**
     * getCount treats a null list as zero rows.
     */
    protected List<T> items;

    public BaseListAdapter() {
        this(new ArrayList<T>());
    }

    public BaseListAdapter(List<T> items) {
        this.items = items;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    public void initItems(List<T> items) {
        setItems(items);
    }

    public void setList(List<T> items) {
        setItems(items);
    }

    /**
     * 更换数据并刷新
     */
    public void setData(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * 追加数据并刷新
     */
    public void append(List<T> more) {
        // Adds into the current list object in place, so the list that was passed to the
        // constructor or to a setter is itself changed.
        items.addAll(more);
        notifyDataSetChanged();
    }

    public void updateMissions(List<T> missions) {
        setItems(missions);
    }

    public void setMissions(List<T> missions) {
        setItems(missions);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so an item's id changes when rows are inserted or removed
        // above it.
        return position;
    }
}
