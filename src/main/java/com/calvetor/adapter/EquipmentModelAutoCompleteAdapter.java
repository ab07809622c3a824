/*
 * Fills AutoCompleteAdapter with the equipment repository's distinct models, fetched once when the
 * adapter is constructed.
 */
package com.calvetor.adapter;

import android.content.Context;

import com.calvetor.repository.RepositoryProvider;

/**
 * 设备型号输入提示：本地已有设备的不重复型号
 */
public class EquipmentModelAutoCompleteAdapter extends AutoCompleteAdapter {

    public EquipmentModelAutoCompleteAdapter(Context context) {
        super(context, RepositoryProvider.getEquipmentRepository().getDistinctModels());
    }
}
