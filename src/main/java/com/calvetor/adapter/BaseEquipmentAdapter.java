/*
 * Adapter base for equipment lists whose refreshData swaps the backing list without redrawing, so
 * the subclass has to call notifyDataSetChanged itself.
 */
package com.calvetor.adapter;

import java.util.List;

/**
 * 设备列表适配器基类
 */
public abstract class BaseEquipmentAdapter<T> extends BaseListAdapter<T> {

    public BaseEquipmentAdapter(List<T> equipments) {
        super(equipments);
    }

    /**
     * 更换设备列表（不刷新，由子类刷新）
     */
    public void refreshData(List<T> equipments) {
        setItems(equipments);
    }
}
