/*
 * Edits the equipment fields of one mission item in a RecyclerView and reports the entered values
 * back when the view is torn down. initViews seeds the FieldAdapter with two maps built from the
 * item's earlier results: text values keyed by field id, and select choices stored as longs.
 * getFields later merges the adapter's current maps onto a copy of the item's fields.
 * setMissionItem must be called before the view is created, since initViews and getFields read
 * missionItem.fields with no null check on missionItem. onDestroyView hands the merged list to the
 * listener, if one is set.
 */
package com.calvetor.fragment;

import android.os.Bundle;
import android.support.v4.util.LongSparseArray;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.calvetor.R;
import com.calvetor.adapter.FieldAdapter;
import com.calvetor.bean.ExecuteMissionItem;
import com.calvetor.dao.EquipmentField;
import com.calvetor.dao.EquipmentFieldType;
import com.calvetor.manager.EquipmentDataManager;
import com.calvetor.util.EquipmentFieldUtil;
import com.calvetor.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class EquipmentFieldFragment extends BaseFragment {
    private View rootView;
    private ExecuteMissionItem missionItem;

    private FieldAdapter adapter;
    private FieldsListener listener;

    RecyclerView recyclerView;
    private LinearLayout noDataLayout;

    @Override
    public void onDestroyView() {
        // Runs before super.onDestroyView so the adapter and its maps still hold the values
        // entered on this page.
        if (listener != null) {
            listener.onFieldsChanged(getFields());
        }
        super.onDestroyView();
    }

    public interface FieldsListener {
        void onFieldsChanged(List<EquipmentField> fields);
    }

    public void setListener(FieldsListener listener) {
        this.listener = listener;
    }

    public void setMissionItem(ExecuteMissionItem missionItem) {
        this.missionItem = missionItem;
    }

    /**
     * Returns a copy of the item's fields with the adapter's values written in. Before the view
     * exists, the item's own list comes back unchanged, and a null field list is returned as null.
     */
    public List<EquipmentField> getFields() {
        List<EquipmentField> fields;
        if (adapter != null && missionItem.fields != null) {
            fields = EquipmentFieldUtil.cloneFieldList(missionItem.fields);
            LongSparseArray<String> fieldValues = adapter.getFieldValues();
            LongSparseArray<Long> selectValues = adapter.getSelectValues();
            for (EquipmentField field : fields) {
                // A non-empty text value wins. Otherwise a select value counts only if present and
                // not 0, so field 7 with text "" and select 3 gets "3", while a select of 0 leaves
                // the cloned value as it was.
                if (!StringUtils.isEmpty(fieldValues.get(field.getFieldId()))) {
                    field.setFieldValue(fieldValues.get(field.getFieldId()));
                } else if (selectValues.get(field.getFieldId()) != null && selectValues.get(field.getFieldId()) != 0) {
                    field.setFieldValue(String.valueOf(selectValues.get(field.getFieldId())));
                }
            }
        } else {
            fields = missionItem.fields;
        }
        return fields;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params from the container are not applied to the
        // root view.
        rootView = inflater.inflate(R.layout.fragment_execute_mission_equipment_field, null);
        initViews();
        return rootView;
    }

    private void initViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        noDataLayout = (LinearLayout) rootView.findViewById(R.id.no_data_ll);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        if (missionItem.fields != null && missionItem.fields.size() > 0) {
            LongSparseArray<String> fieldValueMap = new LongSparseArray<>();
            LongSparseArray<Long> selectValueMap = new LongSparseArray<>();
            // Earlier results are split by type: a non-empty value whose field type code is
            // "select" goes into the long map, and any other non-empty value into the string map.
            // A field with no attached type is looked up by its type id in EquipmentDataManager.
            if (missionItem.fieldsResult != null && missionItem.fieldsResult.size() > 0) {
                for (EquipmentField field : missionItem.fieldsResult) {
                    EquipmentFieldType fieldType = field.getFieldType();
                    if (fieldType == null) {
                        fieldType = EquipmentDataManager.getInstance().getFieldType(field.getFieldTypeId());
                    }
                    if (fieldType != null && fieldType.getFieldTypeCode().equals("select")) {
                        if (!StringUtils.isEmpty(field.getFieldValue())) {
                            // The stored value must be a decimal number; Long.parseLong throws
                            // NumberFormatException on anything else.
                            selectValueMap.put(field.getFieldId(), Long.parseLong(field.getFieldValue()));
                        }
                    } else {
                        if (!StringUtils.isEmpty(field.getFieldValue())) {
                            fieldValueMap.put(field.getFieldId(), field.getFieldValue());
                        }
                    }
                }
            }
            adapter = new FieldAdapter(getContext(), missionItem.fields, fieldValueMap, selectValueMap, missionItem);
            noDataLayout.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
            // An empty adapter is still created, so the RecyclerView always gets one and getFields
            // takes the merge branch.
            adapter = new FieldAdapter(getContext(), new ArrayList<EquipmentField>(), missionItem);
        }
        // 设置adapter
        recyclerView.setAdapter(adapter);
    }
}
