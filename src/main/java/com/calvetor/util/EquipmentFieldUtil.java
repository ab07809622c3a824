/*
 * Builds the editable field rows for an equipment form and keeps the Equipment's field set in step
 * with what the user enters. buildFieldViews works on the fields returned by cloneFieldList and
 * renders each one in one of two ways. A field of type "select" becomes a selector row backed by
 * option lists from EquipmentDataManager; any other field becomes a text row with optional numeric
 * range checking. Fields are added to or removed from the Equipment as values appear or vanish,
 * and each change is reported through OnFieldChangeListener. The text inputs of required fields
 * are collected into the caller's map, keyed by field id. addMalfunctionReportItem separately
 * appends one clickable summary row for a malfunction report.
 */
package com.calvetor.util;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvetor.R;
import com.calvetor.activity.malfunction.ReportMalfunctionInfoActivity;
import com.calvetor.dao.Equipment;
import com.calvetor.dao.EquipmentField;
import com.calvetor.dao.EquipmentFieldOptions;
import com.calvetor.dao.EquipmentFieldType;
import com.calvetor.dao.MalfunctionReport;
import com.calvetor.manager.EquipmentDataManager;
import com.calvetor.manager.EquipmentManager;
import com.calvetor.view.ContainsEmojiEditText;
import com.calvetor.view.dialog.ListSelectDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 设备字段
 */
public class EquipmentFieldUtil {

    /**
     * 跟据内容，填充字段列表
     *
     * @param inflater        LayoutInflater
     * @param activity        Activity
     * @param baseFieldList   设备原有字段
     * @param container       容纳字段列表的容器
     * @param equipment       设备
     * @param fieldEditsValue 存放字段edit
     */
    public static void buildFieldViews(final LayoutInflater inflater, final Activity activity, final List<EquipmentField> baseFieldList, final Equipment equipment, LinearLayout container, Map<Long, EditText> fieldEditsValue, final OnFieldChangeListener listener) {
        // Clearing first makes each call a full rebuild of the rows instead of appending to rows
        // from an earlier call.
        container.removeAllViews();

        // Values are written with setFieldValue on the objects from cloneFieldList, and those same
        // objects are what get added to equipment and passed to the listener.
        List<EquipmentField> fieldList = cloneFieldList(baseFieldList);

        for (final EquipmentField field : fieldList) {

            // Required fields join the equipment up front even with no value; optional text fields
            // join only once the watcher below sees non-empty text.
            if (field.getRequired() == 1) {
                equipment.addField(field);
            }

            EquipmentFieldType type = field.getFieldType();
            // When the field carries no type object, its type is looked up by id; it may still be
            // null, which sends the field to the text branch with no input type, tips or watcher
            // set.
            if (type == null) {
                type = EquipmentDataManager.getInstance().getFieldType(field.getFieldTypeId());
            }

            // Selector fields are added to equipment whether or not they are required.
            if (type != null && type.getFieldTypeCode().equals("select")) {//下拉列表的需区分
                equipment.addField(field);
                View contentView = inflater.inflate(R.layout.list_equipment_field_selector_item, null);
                TextView fieldNameText = (TextView) contentView.findViewById(R.id.field_name);
                final TextView fieldValueText = (TextView) contentView.findViewById(R.id.field_value);

                //设置名字
                fieldNameText.setText(field.getFieldName() + ":");

                // With no options the row shows only the name: no default value, no value text and
                // no click handler.
                final List<EquipmentFieldOptions> options = EquipmentDataManager.getInstance().getFieldOptionsList(field.getFieldId());
                if (options.size() > 0) {
                    //设置option
                    if (StringUtils.isEmpty(field.getFieldValue())) {
                        field.setFieldValue(String.valueOf(options.get(0).getFieldOptionId()));
                        fieldValueText.setText(options.get(0).getFieldOptionText());
                    } else {
                        // A stored value must parse as a long option id; the lookup builds a probe
                        // option from that id and relies on EquipmentFieldOptions.equals, leaving
                        // the value text as inflated when indexOf returns -1.
                        EquipmentFieldOptions option = new EquipmentFieldOptions(Long.parseLong(field.getFieldValue()));
                        int index = options.indexOf(option);
                        if (index >= 0) {
                            EquipmentFieldOptions selectOption = options.get(index);
                            fieldValueText.setText(selectOption.getFieldOptionText());
                        }
                    }

                    //监听事件
                    fieldValueText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A new dialog is built on each click over the same options list
                            // captured above.
                            ListSelectDialog listSelectDialog = new ListSelectDialog(activity, R.style.listview_AlertDialog_style, options);
                            listSelectDialog.setOnOptionSelectedListener(new ListSelectDialog.OnOptionSelectedListener() {
                                @Override
                                public void onOptionSelected(int index, EquipmentFieldOptions option) {
                                    // The pick is stored as the option id string, the field is
                                    // re-added to equipment, and the listener is told after the
                                    // row text is updated.
                                    field.setFieldValue(String.valueOf(option.getFieldOptionId()));
                                    equipment.addField(field);
                                    fieldValueText.setText(option.getFieldOptionText());
                                    if (listener != null) {
                                        listener.onFieldChanged(field);
                                    }
                                }

                                // Cancelling keeps the previous value and does nothing else.
                                @Override
                                public void onCancel() {

                                }
                            });
                            listSelectDialog.setCancelable(true);
                            listSelectDialog.setCanceledOnTouchOutside(true);
                            listSelectDialog.show();
                        }
                    });
                }
                // Both row types use full width, content height and a 20-pixel bottom gap, since
                // setMargins takes pixels.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, 0, 20);
                contentView.setLayoutParams(params);
                container.addView(contentView);
            } else {
                // Text rows also carry a tips line and an error tip line, both driven by the
                // field's min and max values.
                View contentView = inflater.inflate(R.layout.list_equipment_field_text_item, null);
                TextView fieldNameText = (TextView) contentView.findViewById(R.id.field_name);
                final ContainsEmojiEditText fieldValueText = (ContainsEmojiEditText) contentView.findViewById(R.id.field_value);
                final TextView tipsText = (TextView) contentView.findViewById(R.id.tips);
                final TextView errorTipText = (TextView) contentView.findViewById(R.id.field_error_tip);

                //设置名字
                fieldNameText.setText(field.getFieldName() + ":");

                //设置值
                if (!StringUtils.isEmpty(field.getFieldValue())) {
                    fieldValueText.setText(field.getFieldValue());
                    // The initial range check uses the field's own type id; with min "0", max
                    // "100" and value "150", 150 > 100, so the error tip shows and the tips text
                    // turns red.
                    if (!StringUtils.isEmpty(field.getFieldValue()) && field.getFieldTypeId() == 1L) {
                        double value = Double.parseDouble(field.getFieldValue());
                        if ((!StringUtils.isEmpty(field.getMinFieldValue()) && value < Double.parseDouble(field.getMinFieldValue()))
                                || (!StringUtils.isEmpty(field.getMaxFieldValue()) && value > Double.parseDouble(field.getMaxFieldValue()))) {
                            errorTipText.setVisibility(View.VISIBLE);
                            tipsText.setTextColor(activity.getResources().getColor(R.color.red));
                        } else {
                            errorTipText.setVisibility(View.GONE);
                            tipsText.setTextColor(activity.getResources().getColor(R.color.gray));
                        }
                    }
                }


                //设置类型
                if (type != null) {
                    //设置tips
                    if (type.getFieldTypeId() == 1L) {
                        // Decimal-number keyboard, with text capped at 15 characters.
                        fieldValueText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                        fieldValueText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});

                        // Tips show both bounds, one bound or nothing, depending on which of min
                        // and max are non-empty; with neither, the tips view is hidden.
                        if (!StringUtils.isEmpty(field.getMaxFieldValue()) && !StringUtils.isEmpty(field.getMinFieldValue())) {
                            tipsText.setText(String.format(activity.getString(R.string.value_section_format), field.getMinFieldValue(), field.getMaxFieldValue()));
                        } else if (!StringUtils.isEmpty(field.getMaxFieldValue())) {
                            tipsText.setText(String.format(activity.getString(R.string.max_value_format), field.getMaxFieldValue()));
                        } else if (!StringUtils.isEmpty(field.getMinFieldValue())) {
                            tipsText.setText(String.format(activity.getString(R.string.min_value_format), field.getMinFieldValue()));
                        } else {
                            tipsText.setVisibility(View.GONE);
                        }

                    }else if(type.getFieldTypeId() == 2L) {
                        // Plain text input for type id 2; any other type id keeps the layout's own
                        // input type and tips view.
                        fieldValueText.setInputType(InputType.TYPE_CLASS_TEXT);
                        tipsText.setVisibility(View.GONE);
                    }

                    //设置hint
                    fieldValueText.setHint(field.getFieldName());

                    // A final copy is needed for the anonymous watcher to read the type.
                    final EquipmentFieldType finalType = type;
                    // Only fields with a resolved type get a watcher, so without one, typing never
                    // reaches the field, the equipment or the listener.
                    fieldValueText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            try {
                                // Empty text stores the empty string and calls removeField; any
                                // other text stores it and calls addField, so even a required
                                // field added at the start is removed when cleared.
                                if (StringUtils.isEmpty(s.toString())) {
                                    field.setFieldValue(s.toString());
                                    equipment.removeField(field);
                                } else {
                                    field.setFieldValue(s.toString());
                                    equipment.addField(field);
                                }
                                // The listener fires on every edit, before the range check,
                                // including when the text is empty.
                                if (listener != null) {
                                    listener.onFieldChanged(field);
                                }
                                if (!StringUtils.isEmpty(s.toString()) && finalType.getFieldTypeId() == 1L) {
                                    // Text that does not parse, such as a lone ".", leaves value
                                    // at 0 and is checked as 0; with min "5" the error tip shows.
                                    double value = 0;
                                    try {
                                        value = Double.parseDouble(s.toString());
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                    if ((!StringUtils.isEmpty(field.getMinFieldValue()) && value < Double.parseDouble(field.getMinFieldValue()))
                                            || (!StringUtils.isEmpty(field.getMaxFieldValue()) && value > Double.parseDouble(field.getMaxFieldValue()))) {
                                        errorTipText.setVisibility(View.VISIBLE);
                                        tipsText.setTextColor(activity.getResources().getColor(R.color.red));
                                    } else {
                                        errorTipText.setVisibility(View.GONE);
                                        tipsText.setTextColor(activity.getResources().getColor(R.color.gray));
                                    }
                                }
                            } catch (Exception e) {
                                // Any exception from the steps above, such as a min or max string
                                // that does not parse, is printed, and the remaining steps for
                                // that edit are skipped.
                                e.printStackTrace();
                            }
                        }
                    });
                }

                // Only required text fields register their edit view; the map keeps one entry per
                // field id, so a rebuild replaces the view from the previous build.
                if (field.getRequired() == 1) {
                    if (fieldEditsValue.get(field.getFieldId()) == null) {
                        fieldEditsValue.put(field.getFieldId(), fieldValueText);
                    } else {
                        fieldEditsValue.put(field.getFieldId(), fieldValueText);
                    }
                }

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, 0, 20);
                contentView.setLayoutParams(params);
                container.addView(contentView);
            }

        }
    }

    /**
     * 克隆字段
     *
     * @param fieldList 源字段
     * @return 克隆的字段
     */
    public static List<EquipmentField> cloneFieldList(@NonNull List<EquipmentField> fieldList) {
        // Builds a new list of field.clone() results in input order.
        List<EquipmentField> cloneList = new ArrayList<>();
        for (EquipmentField field : fieldList) {
            try {
                cloneList.add(field.clone());
            } catch (CloneNotSupportedException e) {
                // A field whose clone throws is printed and left out, so the result can be shorter
                // than the input.
                e.printStackTrace();
            }
        }
        return cloneList;
    }

    /**
     * 报障信息填充
     * @param container 容器
     * @param inflater layout inflater
     * @param activity activity
     * @param tempFaultReport 报障信息
     */
    public static void addMalfunctionReportItem(LinearLayout container, LayoutInflater inflater, final Activity activity, final MalfunctionReport tempFaultReport){
        View contentView = inflater.inflate(R.layout.list_report_malfunction_item, null);
        TextView equipmentNameText = (TextView) contentView.findViewById(R.id.equipment_name);
        TextView descriptionText = (TextView) contentView.findViewById(R.id.description);

        // A report with an empty equipment id gets a fixed label in place of an equipment name.
        if(StringUtils.isEmpty(tempFaultReport.getEquipmentId())){
            equipmentNameText.setText("位置报障");
        } else {
            // The name comes from the equipment that EquipmentManager returns for the report's
            // equipment id.
            Equipment equipment = EquipmentManager.getInstance().getEquipment(tempFaultReport.getEquipmentId());
            equipmentNameText.setText(equipment.getEquipmentName());
        }

        descriptionText.setText(tempFaultReport.getNote());

        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent malfunctionInfo = new Intent(activity, ReportMalfunctionInfoActivity.class);
                // The whole report goes to the info screen under the key "mission", and the screen
                // is started for a result with request code 21341 through ActivityNavigator.
                malfunctionInfo.putExtra("mission", tempFaultReport);
                ActivityNavigator.startActivityForResultSlideIn(activity, malfunctionInfo, 21341);
            }
        });

        container.addView(contentView);
    }

    /**
     * 字段变化监听
     */
    public interface OnFieldChangeListener {
        /**
         * Called after a selector pick and after each text edit handled by a watcher, with the
         * field object whose value was just set.
         */
        void onFieldChanged(EquipmentField field);
    }
}
