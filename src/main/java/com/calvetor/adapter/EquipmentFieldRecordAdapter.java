/*
 * Binds each equipment field record to a row showing the field name, its value and an error tip
 * that starts hidden. Values of the "select" type are stored as option ids and shown as the option
 * text looked up from EquipmentDataManager. Numeric fields (type id 1) are checked against the
 * field's min and max bounds, also from EquipmentDataManager, and the error tip is shown when the
 * value is out of range. Any exception during binding is printed and reported through
 * MobclickAgent instead of being thrown to the list.
 */
package com.calvetor.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvetor.R;
import com.calvetor.dao.EquipmentField;
import com.calvetor.dao.EquipmentFieldOptions;
import com.calvetor.dao.EquipmentFieldRecord;
import com.calvetor.manager.EquipmentDataManager;
import com.calvetor.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class EquipmentFieldRecordAdapter extends BaseListAdapter<EquipmentFieldRecord> {

    private Activity activity;
    private List<EquipmentFieldRecord> records;

    public EquipmentFieldRecordAdapter(Activity activity, List<EquipmentFieldRecord> records) {
        super(records);
        this.activity = activity;
        this.records = records;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            EquipmentFieldRecord equipmentFieldRecord = records.get(position);
            ViewHolder viewHolder = null;
            if (convertView == null){
                convertView = activity.getLayoutInflater().inflate(R.layout.list_equipment_field_record_item,parent,false);
                viewHolder = new ViewHolder();
                viewHolder.fieldName = (TextView) convertView.findViewById(R.id.field_name);
                viewHolder.fieldValue = (TextView) convertView.findViewById(R.id.field_value);
                viewHolder.fieldErrorTip = (TextView) convertView.findViewById(R.id.field_error_tip);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.fieldName.setText(equipmentFieldRecord.getFieldName() + ":");
            // Reset on every bind so that a recycled row which showed the tip for an out-of-range
            // value does not keep showing it.
            viewHolder.fieldErrorTip.setVisibility(View.GONE);

            if(equipmentFieldRecord.getFieldTypeCode().equals("select")) { // select类型又要显示文字
                // The raw value is written first, so it stays visible if the id parse on the next
                // line throws and the catch below ends binding for this row.
                viewHolder.fieldValue.setText(equipmentFieldRecord.getFieldValue());
                EquipmentFieldOptions equipmentFieldOptions = EquipmentDataManager.getInstance().getFieldOptions(Long.parseLong(equipmentFieldRecord.getFieldValue()));
                if(equipmentFieldOptions != null) {
                    viewHolder.fieldValue.setText(equipmentFieldOptions.getFieldOptionText());
                }else{
                    viewHolder.fieldValue.setText(equipmentFieldRecord.getFieldValue());
                }
            }else{
                viewHolder.fieldValue.setText(StringUtils.isEmpty(equipmentFieldRecord.getFieldValue()) ? activity.getString(R.string.none) : equipmentFieldRecord.getFieldValue());
            }

            EquipmentField equipmentField = EquipmentDataManager.getInstance().getEquipmentField(equipmentFieldRecord.getFieldId());
            if(equipmentField != null && equipmentField.getFieldTypeId() == 1L) {  // 1 --> 数字
                // An empty value counts as 0, and a missing bound becomes the widest double, so
                // only bounds that are set can flag a value. Example: min "10", max "20" and value
                // "25" gives 25 > 20, so the tip shows. An empty value gives 0 < 10 and also shows
                // it.
                double fieldValue = StringUtils.isEmpty(equipmentFieldRecord.getFieldValue()) ? 0d : Double.parseDouble(equipmentFieldRecord.getFieldValue());
                double maxFieldValue = StringUtils.isEmpty(equipmentField.getMaxFieldValue()) ? Double.MAX_VALUE : Double.parseDouble(equipmentField.getMaxFieldValue());
                double minFieldValue = StringUtils.isEmpty(equipmentField.getMinFieldValue()) ? -Double.MAX_VALUE : Double.parseDouble(equipmentField.getMinFieldValue());

                if(fieldValue < minFieldValue || fieldValue > maxFieldValue) {
                    viewHolder.fieldErrorTip.setVisibility(View.VISIBLE);
                }
            }


            return convertView;
        } catch (Exception e) {
            e.printStackTrace();
            MobclickAgent.reportError(activity, e);
        }

        return convertView;
    }

    class ViewHolder {
        TextView fieldName;
        TextView fieldValue;
        TextView fieldErrorTip;
    }
}
