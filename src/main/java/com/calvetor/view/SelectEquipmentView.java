/*
 * A horizontal strip with one inflated TextView per equipment; tapping one makes it current and
 * notifies the listener. It keeps three lists plus the current item. equipments pairs with the
 * child views by index, selectedEquipments grows as items become current or are added, and items
 * in unSelectEquipments are drawn at half opacity. Each change to these goes through refreshItems,
 * which restyles the existing children in place rather than rebuilding them.
 */
package com.calvetor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvetor.R;
import com.calvetor.dao.Equipment;

import java.util.ArrayList;
import java.util.List;

/**
 * 多个设备之间切换的横向选择条：当前设备高亮，未选设备置灰
 */
public class SelectEquipmentView extends HorizontalScrollView {

    /**
     * 切换设备回调
     */
    public interface OnChangeEquipmentListener {
        void onChangeEquipment(Equipment equipment);
    }

    private LinearLayout container;
    private List<Equipment> equipments = new ArrayList<Equipment>();
    private List<Equipment> unSelectEquipments = new ArrayList<Equipment>();
    private List<Equipment> selectedEquipments = new ArrayList<Equipment>();
    private Equipment currentEquipment;
    private OnChangeEquipmentListener changeEquipmentListener;

    public SelectEquipmentView(Context context) {
        this(context, null);
    }

    public SelectEquipmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container);
    }

    public void setEquipments(List<Equipment> equipments) {
        // The list is kept by reference and refreshItems pairs item i with child i, so it has to
        // stay in step with the children built below.
        this.equipments = equipments;
        container.removeAllViews();
        for (final Equipment equipment : equipments) {
            TextView itemView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_select_equipment, container, false);
            itemView.setText(equipment.getEquipmentName());
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 点击即选中该设备并切换过去
                    setCurrentEquipment(equipment);
                    // The listener fires only on taps, not when setCurrentEquipment is called from
                    // code.
                    if (changeEquipmentListener != null) {
                        changeEquipmentListener.onChangeEquipment(equipment);
                    }
                }
            });
            container.addView(itemView);
        }
        refreshItems();
    }

    public void setUnSelectEquipment(List<Equipment> unSelectEquipments) {
        // The caller's list is stored as given, and addSelectedEquipment later removes items from
        // it.
        this.unSelectEquipments = unSelectEquipments;
        refreshItems();
    }

    public void setChangeEquipmentListener(OnChangeEquipmentListener listener) {
        this.changeEquipmentListener = listener;
    }

    /**
     * 设为当前设备，当前设备即已选设备
     */
    public void setCurrentEquipment(Equipment equipment) {
        currentEquipment = equipment;
        addSelectedEquipment(equipment);
    }

    public void addSelectedEquipment(Equipment equipment) {
        // contains and remove rely on equals, so an equal but different Equipment object counts as
        // the same item, and adding it twice keeps one entry.
        if (!selectedEquipments.contains(equipment)) {
            selectedEquipments.add(equipment);
        }
        unSelectEquipments.remove(equipment);
        refreshItems();
    }

    public List<Equipment> getSelectedEquipments() {
        return selectedEquipments;
    }

    private void refreshItems() {
        // The loop is bounded by both sizes, so a count mismatch restyles fewer items instead of
        // going out of range.
        for (int i = 0; i < container.getChildCount() && i < equipments.size(); i++) {
            Equipment equipment = equipments.get(i);
            View itemView = container.getChildAt(i);
            // With equipments [A,B,C], current B and unselected [C], B is drawn selected at full
            // alpha and C unselected at 0.5.
            itemView.setSelected(currentEquipment != null && currentEquipment.equals(equipment));
            itemView.setAlpha(unSelectEquipments.contains(equipment) ? 0.5f : 1f);
        }
    }
}
