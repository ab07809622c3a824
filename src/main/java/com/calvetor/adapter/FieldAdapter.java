/*
 * Binds one row for each equipment field of a mission item. Select-type fields show a label that
 * opens an option dialog when tapped, and other fields show an edit box. Entered text and chosen
 * option ids are stored in two maps keyed by field id, so they outlive recycled rows and can be
 * read back through the getters. Any user change also sets the mission item's check flag. Passing
 * filled maps to the second constructor restores earlier input.
 */
package com.calvetor.adapter;

import android.content.Context;
import android.support.v4.util.LongSparseArray;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calvetor.R;
import com.calvetor.bean.ExecuteMissionItem;
import com.calvetor.dao.EquipmentField;
import com.calvetor.dao.EquipmentFieldOptions;
import com.calvetor.dao.EquipmentFieldType;
import com.calvetor.manager.EquipmentDataManager;
import com.calvetor.view.dialog.ListSelectDialog;

import java.util.List;

/**
 * 任务中设备字段的填写列表：选择类字段弹出选项，其余字段直接输入。
 * 输入值和选中的选项id都按字段id保存
 */
public class FieldAdapter extends RecyclerView.Adapter<FieldAdapter.FieldViewHolder> {

    private Context context;
    private List<EquipmentField> fields;
    // 文字值，按字段id
    private LongSparseArray<String> fieldValues;
    // 选中的选项id，按字段id
    private LongSparseArray<Long> selectValues;
    /**
     * Its check flag is set whenever the user picks an option or edits text in any field.
     */
    private ExecuteMissionItem missionItem;

    public FieldAdapter(Context context, List<EquipmentField> fields, ExecuteMissionItem missionItem) {
        // Starts with empty maps, so every field begins with no value and no selection.
        this(context, fields, new LongSparseArray<String>(), new LongSparseArray<Long>(), missionItem);
    }

    public FieldAdapter(Context context, List<EquipmentField> fields, LongSparseArray<String> fieldValues,
                        LongSparseArray<Long> selectValues, ExecuteMissionItem missionItem) {
        this.context = context;
        this.fields = fields;
        this.fieldValues = fieldValues;
        this.selectValues = selectValues;
        this.missionItem = missionItem;
    }

    /**
     * Returns the map the adapter keeps writing to, so later input also appears in it.
     */
    public LongSparseArray<String> getFieldValues() {
        return fieldValues;
    }

    public LongSparseArray<Long> getSelectValues() {
        return selectValues;
    }

    @Override
    public int getItemCount() {
        return fields.size();
    }

    @Override
    public FieldViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_field_item, parent, false);
        return new FieldViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final FieldViewHolder holder, int position) {
        final EquipmentField field = fields.get(position);
        // The holder records the field now bound to it, so its text watcher, which was created
        // once with the holder, writes under the right field id after recycling.
        holder.field = field;
        holder.nameText.setText(field.getFieldName());
        if (isSelect(field)) {
            // Both views are switched on every bind because a holder can be reused for a select
            // row after a text row, or the other way round.
            holder.valueEdit.setVisibility(View.GONE);
            holder.selectText.setVisibility(View.VISIBLE);
            // The options are fetched by field id on each bind, and the same list is given to the
            // dialog, so the label and the dialog agree.
            final List<EquipmentFieldOptions> options = EquipmentDataManager.getInstance().getFieldOptionsList(field.getFieldId());
            // Shows the text of the saved option, or the please-select prompt when nothing is
            // saved for this field.
            holder.selectText.setText(optionText(options, selectValues.get(field.getFieldId())));
            holder.selectText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ListSelectDialog dialog = new ListSelectDialog(context, R.style.listview_AlertDialog_style, options);
                    dialog.setOnOptionSelectedListener(new ListSelectDialog.OnOptionSelectedListener() {
                        @Override
                        public void onOptionSelected(int index, EquipmentFieldOptions option) {
                            // The choice is stored by field id, so it survives the row being
                            // recycled and bound again.
                            selectValues.put(field.getFieldId(), option.getFieldOptionId());
                            holder.selectText.setText(option.getFieldOptionText());
                            missionItem.check = true;
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                }
            });
        } else {
            holder.selectText.setVisibility(View.GONE);
            holder.valueEdit.setVisibility(View.VISIBLE);
            // 先放值再绑定，放值时不记为修改
            holder.binding = true;
            holder.valueEdit.setText(fieldValues.get(field.getFieldId()));
            // Cleared right after the text is set, so later typing by the user is recorded.
            holder.binding = false;
        }
    }

    private boolean isSelect(EquipmentField field) {
        EquipmentFieldType fieldType = field.getFieldType();
        // Uses the field's own type object when it has one, otherwise looks the type up by id;
        // with neither, the field is treated as plain text input.
        if (fieldType == null && field.getFieldTypeId() != null) {
            fieldType = EquipmentDataManager.getInstance().getFieldType(field.getFieldTypeId());
        }
        // Only the type code "select" makes a field an option field.
        return fieldType != null && "select".equals(fieldType.getFieldTypeCode());
    }

    private String optionText(List<EquipmentFieldOptions> options, Long optionId) {
        // Returns the text of the first option whose id matches the saved id; a null id, a null
        // list or no match gives the please-select prompt.
        if (optionId != null && options != null) {
            for (EquipmentFieldOptions option : options) {
                if (option.getFieldOptionId() == optionId) {
                    return option.getFieldOptionText();
                }
            }
        }
        return context.getString(R.string.please_select);
    }

    class FieldViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        EditText valueEdit;
        TextView selectText;
        EquipmentField field;
        boolean binding;

        FieldViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.field_name);
            valueEdit = (EditText) itemView.findViewById(R.id.field_value);
            selectText = (TextView) itemView.findViewById(R.id.field_select);
            valueEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Skips the text set while binding, and any change made before the holder has
                    // a field.
                    if (!binding && field != null) {
                        // Stores the text under the id of the field currently bound to this
                        // holder.
                        fieldValues.put(field.getFieldId(), s.toString());
                        missionItem.check = true;
                    }
                }
            });
        }
    }
}
