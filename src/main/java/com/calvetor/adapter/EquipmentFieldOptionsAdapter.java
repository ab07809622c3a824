/*
 * Lists the options of one equipment field and marks the selected one with a check image. The
 * selection lives in a single field, and setting it redraws the list so the mark moves to the new
 * row.
 */
package com.calvetor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvetor.R;
import com.calvetor.dao.EquipmentFieldOptions;

import java.util.List;

/**
 * 设备字段选项列表，已选中的选项打勾
 */
public class EquipmentFieldOptionsAdapter extends BaseListAdapter<EquipmentFieldOptions> {

    private Context context;
    private EquipmentFieldOptions selectedOption;

    public EquipmentFieldOptionsAdapter(Context context, List<EquipmentFieldOptions> options) {
        super(options);
        this.context = context;
    }

    public void setSelectedOption(EquipmentFieldOptions selectedOption) {
        this.selectedOption = selectedOption;
        // Redraws right away so the old check mark disappears and the new one appears.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_select_option_item, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.option_name);
            holder.checked = (ImageView) convertView.findViewById(R.id.option_checked);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        EquipmentFieldOptions option = items.get(position);
        holder.name.setText(option.getFieldOptionText());
        // 按选项id比较
        boolean selected = selectedOption != null && selectedOption.getFieldOptionId() == option.getFieldOptionId();
        // INVISIBLE rather than GONE keeps the check image's space, so option names stay aligned
        // whether a row is marked or not.
        holder.checked.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    class ViewHolder {
        TextView name;
        ImageView checked;
    }
}
