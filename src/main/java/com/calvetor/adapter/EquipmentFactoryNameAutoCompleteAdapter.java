/*
 * Feeds an autocomplete field with the distinct factory names from the equipment repository, read
 * once when the adapter is created.
 */
package com.calvetor.adapter;

import android.content.Context;

import com.calvetor.repository.RepositoryProvider;

/**
 * 生产厂商输入提示：本地已有设备的不重复厂商名称
 */
public class EquipmentFactoryNameAutoCompleteAdapter extends AutoCompleteAdapter {

    public EquipmentFactoryNameAutoCompleteAdapter(Context context) {
        super(context, RepositoryProvider.getEquipmentRepository().getDistinctFactoryNames());
    }
}
