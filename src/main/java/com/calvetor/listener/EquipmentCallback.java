/*
 * Callback that receives a single Equipment object.
 */
package com.calvetor.listener;

import com.calvetor.dao.Equipment;

public interface EquipmentCallback {

    void onEquipment(Equipment equipment);
    
}
