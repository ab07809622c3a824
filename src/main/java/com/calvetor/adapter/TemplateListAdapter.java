/*
 * Lists equipment templates by name and marks the one that matches the current selection with a
 * check image. The selection is held apart from the list, so changing it only needs a redraw. New
 * data goes through the base adapter's setData. Rows are recycled through a ViewHolder kept in
 * each row's tag.
 */
package com.calvetor.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvetor.R;
import com.calvetor.dao.EquipmentTemplate;

import java.util.List;

/**
 * 设备模板列表，当前选中的模板打勾
 */
public class TemplateListAdapter extends BaseListAdapter<EquipmentTemplate> {

    private Activity activity;
    /**
     * Null means no row is checked.
     */
    private EquipmentTemplate selectedTemplate;

    public TemplateListAdapter(List<EquipmentTemplate> templates, Activity activity) {
        super(templates);
        this.activity = activity;
    }

    /**
     * Redraws every visible row so the check image moves to the newly selected template.
     */
    public void setSelectedTemplate(EquipmentTemplate selectedTemplate) {
        this.selectedTemplate = selectedTemplate;
        notifyDataSetChanged();
    }

    /**
     * Delegates to the base adapter. The current selection is kept and is matched against the new
     * list by id.
     */
    public void updateData(List<EquipmentTemplate> templates) {
        setData(templates);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflate and cache the name and check views only for a new row. A recycled row reuses its
        // tagged holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.list_select_option_item, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.option_name);
            holder.checked = (ImageView) convertView.findViewById(R.id.option_checked);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        EquipmentTemplate template = items.get(position);
        holder.name.setText(template.getTemplateName());
        // A row counts as selected when a selection exists and its template id compares equal to
        // this row's id with ==.
        boolean selected = selectedTemplate != null && selectedTemplate.getTemplateId() == template.getTemplateId();
        // INVISIBLE keeps the check image's space in the layout, so names stay aligned whether a
        // row is checked or not.
        holder.checked.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    class ViewHolder {
        TextView name;
        ImageView checked;
    }
}
