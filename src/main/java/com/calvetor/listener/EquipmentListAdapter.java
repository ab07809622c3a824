/*
 * Base class with empty defaults, so a subclass overrides only the list or error method it needs.
 */
package com.calvetor.listener;

import com.calvetor.dao.Equipment;

import java.util.List;

public abstract class EquipmentListAdapter {

    public void onEquipmentList(List<Equipment> equipmentList) {

    }

    public void onError(int errorId, String error) {
    }

}
