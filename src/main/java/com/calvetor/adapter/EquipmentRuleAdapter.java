/*
 * Shows equipment rules as numbered lines built from each row's position and the rule's content.
 */
package com.calvetor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvetor.R;
import com.calvetor.dao.EquipmentRule;

import java.util.List;

/**
 * 设备规则列表（序号 + 内容）
 */
public class EquipmentRuleAdapter extends BaseListAdapter<EquipmentRule> {

    private Context context;

    public EquipmentRuleAdapter(Context context, List<EquipmentRule> rules) {
        super(rules);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_equipment_rule_item, parent, false);
        }
        TextView contentView = (TextView) convertView.findViewById(R.id.rule_content);
        // Numbering starts at 1 from the row position; position 0 shows "1. " followed by the rule
        // content.
        contentView.setText((position + 1) + ". " + items.get(position).getContent());
        return convertView;
    }
}
