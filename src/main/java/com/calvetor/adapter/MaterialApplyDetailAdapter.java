/*
 * Lists the detail lines of one material apply, one row per line, showing material name, brand,
 * model, quantity with unit and storage location. Each row looks up catalogue info and stock by
 * the detail's stockId through the MaterialManager singleton, and falls back to unknown strings
 * when a lookup returns null. The two lookups are independent, so a row can have a known name but
 * an unknown location. setDetails replaces the list without notifying the view, so the caller has
 * to call notifyDataSetChanged afterwards.
 */
package com.calvetor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvetor.R;
import com.calvetor.dao.MaterialApplyDetail;
import com.calvetor.dao.MaterialInfo;
import com.calvetor.dao.MaterialStock;
import com.calvetor.manager.MaterialManager;
import com.calvetor.util.StringUtils;

import java.util.List;

public class MaterialApplyDetailAdapter extends BaseListAdapter {

    private Context context;
    /**
     * Held by reference and read directly by getCount and getView, so it must be non-null before
     * the list is drawn.
     */
    private List<MaterialApplyDetail> details;

    public MaterialApplyDetailAdapter(Context context,
                                      List<MaterialApplyDetail> details) {
        this.context = context;
        this.details = details;
    }

    public List<MaterialApplyDetail> getDetails() {
        return details;
    }

    public void setDetails(List<MaterialApplyDetail> details) {
        // Swaps the list only; the rows on screen stay stale until notifyDataSetChanged is called.
        this.details = details;
    }

    @Override
    public int getCount() {
        return details.size();
    }

    @Override
    public Object getItem(int position) {
        return details.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position, not any field of the detail.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MaterialApplyDetailViewHolder viewHolder;
        MaterialApplyDetail detail = details.get(position);

        // A row is inflated only when no recycled view is offered; otherwise the holder is taken
        // from the tag, and every field below is rewritten for the current detail.
        if (convertView == null) {
            viewHolder = new MaterialApplyDetailViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_material_detail_for_transparent_item, parent, false);

            viewHolder.nameText = (TextView) convertView.findViewById(R.id.material_name);
            viewHolder.locationText = (TextView) convertView.findViewById(R.id.location);
            viewHolder.sizeText = (TextView) convertView.findViewById(R.id.size);
            viewHolder.countText = (TextView) convertView.findViewById(R.id.count);
            viewHolder.brandText = (TextView) convertView.findViewById(R.id.brand);
            viewHolder.dividerView = convertView.findViewById(R.id.line);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MaterialApplyDetailViewHolder) convertView.getTag();
        }
        MaterialInfo materialInfo = MaterialManager.getInstance().getInfo(detail.getStockId());
        // No catalogue entry for this stockId: name, model and brand show unknown strings. The
        // quantity is shown bare because the unit lives in the missing MaterialInfo.
        if (materialInfo == null) {
            //找不到该物料信息时显示未知
            viewHolder.nameText.setText(R.string.unknown_material);
            viewHolder.sizeText.setText(R.string.unknown_standard);
            viewHolder.brandText.setText(R.string.unknown_brand);
            String count = String.valueOf(detail.getQuantity());
            viewHolder.countText.setText(count);
        } else {
            viewHolder.nameText.setText(materialInfo.getMaterialName());
            // An empty brand or model shows no_fill, which keeps a blank field apart from a
            // missing catalogue entry.
            viewHolder.brandText.setText(StringUtils.isEmpty(materialInfo.getBrand()) ? context.getString(R.string.no_fill) : materialInfo.getBrand());
            viewHolder.sizeText.setText(StringUtils.isEmpty(materialInfo.getModel()) ? context.getString(R.string.no_fill) : materialInfo.getModel());
            // The unit is appended with no separator. Example: quantity 3 and unit "box" give
            // "3box", and an empty unit gives "3".
            String count = detail.getQuantity() + (StringUtils.isEmpty(materialInfo.getUnit()) ? "" : materialInfo.getUnit());
            viewHolder.countText.setText(count);
        }

        MaterialStock materialStock = MaterialManager.getInstance().getStock(detail.getStockId());
        if (materialStock != null) {
            // Location text comes from the static MaterialStock.getMaterialStockLocation for the
            // stock record with the same stockId.
            viewHolder.locationText.setText(MaterialStock.getMaterialStockLocation(materialStock));
        } else {
            viewHolder.locationText.setText(context.getString(R.string.unknown_location));
        }
        // The divider is hidden under the last row only. Example: with 4 details, position 3 hides
        // it. Other rows set it visible again, because a recycled view may have been the last row
        // before.
        if (position == details.size() - 1) {
            viewHolder.dividerView.setVisibility(View.GONE);
        } else {
            viewHolder.dividerView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class MaterialApplyDetailViewHolder {
        TextView nameText;
        TextView locationText;
        TextView sizeText;
        TextView countText;
        TextView brandText;
        View dividerView;
    }
}
