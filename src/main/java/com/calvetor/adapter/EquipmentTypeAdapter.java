/*
 * Lists equipment types with their equipment counts, and shows a full-height placeholder row for
 * an entry whose type id is 0. getItemViewType chooses between the two layouts by that id. getView
 * inflates the chosen layout once per recycled view, then fills either the name and count or the
 * placeholder's height.
 */
package com.calvetor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvetor.R;
import com.calvetor.dao.EquipmentType;
import com.calvetor.util.ScreenUtils;
import com.calvetor.util.StringUtils;

import java.util.List;

public class EquipmentTypeAdapter extends BaseListAdapter<EquipmentType>{

    /**
     * Two row layouts; must match the values getItemViewType returns, 0 or 1.
     */
    private static final int TYPE_COUNT = 2;
    private static final int TYPE_EQUIPMENT_TYPE = 0;
    private static final int TYPE_NO_RESULT = 1;

    private Context context;
    private List<EquipmentType> types;

    public EquipmentTypeAdapter(Context context, List<EquipmentType> types) {
        super(types);
        this.context = context;
        this.types = types;
    }

    /**
     * Grows the held list in place and refreshes; getTypes returns this same list, not a copy.
     */
    public void appendTypes (List<EquipmentType> types){
        this.types.addAll(types);
        notifyDataSetChanged();
    }

    public List<EquipmentType> getTypes(){
        return types;
    }

    public void setTypes (List<EquipmentType> types){
        setData(types);
        this.types = types;
        notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // A type id of 0 marks the placeholder row.
        return types.get(position).getEquipmentTypeId() == 0 ? TYPE_NO_RESULT : TYPE_EQUIPMENT_TYPE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EquipmentTypeViewHolder viewHolder;

        int type = getItemViewType(position);
        EquipmentType equipmentType = types.get(position);
        if (convertView == null) {
            viewHolder = new EquipmentTypeViewHolder();
            if (type == TYPE_EQUIPMENT_TYPE) {
                convertView = LayoutInflater.from(context).inflate(R.layout.list_equipment_ledger_item, parent, false);
                viewHolder.typeName = (TextView) convertView
                        .findViewById(R.id.equipment_type_name);
                viewHolder.count = (TextView) convertView.findViewById(R.id.count);
            } else {
                // Only top is looked up for the placeholder, so typeName and count stay null on
                // that holder; recycling by view type keeps such holders away from type rows.
                convertView = LayoutInflater.from(context).inflate(R.layout.list_equipment_no_result_item, parent, false);
                viewHolder.top = convertView.findViewById(R.id.top);
            }
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (EquipmentTypeViewHolder) convertView.getTag();
        }

        // Same height rule as the equipment placeholder: screen height less dipToPx(190).
        if (type == TYPE_NO_RESULT){
            int screenheight = ScreenUtils.getScreenHeight(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    screenheight - ScreenUtils.dipToPx(context, 190));
            viewHolder.top.setLayoutParams(lp);
        } else {
            // An empty type name falls back to unknown_equipment_type, and the count goes through
            // the equipment_count_format2 format string.
            viewHolder.typeName.setText(StringUtils.isEmpty(equipmentType.getEquipmentTypeName()) ? context.getString(R.string.unknown_equipment_type) : equipmentType.getEquipmentTypeName());
            viewHolder.count.setText(String.format(context.getString(R.string.equipment_count_format2), equipmentType.getEquipmentCount()));
        }

        return convertView;
    }

    private class EquipmentTypeViewHolder {
        TextView typeName, count;
        View top;
    }
}
