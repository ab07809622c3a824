/*
 * Shows the circulation history of a material record as a vertical timeline, one non-clickable row
 * per event. Each row shows or hides its two connector lines by position, colours position 0 blue,
 * and loads the author's avatar. It also formats the time and builds a sentence in bindContent
 * from the author name and an action string chosen by event type. For some types the recipient
 * name or a note is appended. setCirculationInfos swaps the list and redraws.
 */
package com.calvetor.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvetor.R;
import com.calvetor.dao.MaterialCirculationInfo;
import com.calvetor.dao.User;
import com.calvetor.manager.UserDepartmentManager;
import com.calvetor.util.DateUtil;
import com.calvetor.util.StringUtils;
import com.calvetor.util.UserDisplayUtils;
import com.calvetor.view.RoundImageView;

import java.util.List;

/**
 * 状态跟踪的Adapter
 */
public class MaterialCirculationAdapter extends BaseListAdapter {

    /**
     * Held by reference and read directly by getCount and getView, so it must be non-null.
     */
    private List<MaterialCirculationInfo> circulationInfos;
    private Activity activity;

    public MaterialCirculationAdapter(List<MaterialCirculationInfo> circulationInfos, Activity activity) {
        this.circulationInfos = circulationInfos;
        this.activity = activity;
    }

    public List<MaterialCirculationInfo> getCirculationInfos() {
        return circulationInfos;
    }

    public void setCirculationInfos(List<MaterialCirculationInfo> circulationInfos) {
        this.circulationInfos = circulationInfos;
        // Redraws right after the swap, so the caller does not need to notify.
        notifyDataSetChanged();

    }

    @Override
    public boolean areAllItemsEnabled() {
        // Together with isEnabled returning false for every position, this makes no row selectable
        // or clickable.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public int getCount() {
        return circulationInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return circulationInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final MaterialCirculationViewHolder viewHolder;
        final MaterialCirculationInfo materialCirculationInfo = circulationInfos.get(position);

        if (convertView == null) {
            viewHolder = new MaterialCirculationViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.list_circulation_info_item, parent, false);

            viewHolder.avatarView = (RoundImageView) convertView.findViewById(R.id.head_icon);
            viewHolder.contentText = (TextView) convertView.findViewById(R.id.content);
            viewHolder.timeText = (TextView) convertView.findViewById(R.id.time);
            viewHolder.line1View = convertView.findViewById(R.id.line1);
            viewHolder.line2View = convertView.findViewById(R.id.line2);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MaterialCirculationViewHolder) convertView.getTag();
        }
        // A single event hides both connectors. Otherwise line1View is hidden on the first row and
        // line2View on the last. Example: 3 events give row 0 only line2, row 1 both, and row 2
        // only line1. INVISIBLE keeps the lines' space, so row layouts stay aligned.
        if (circulationInfos.size() == 1) {
            viewHolder.line1View.setVisibility(View.INVISIBLE);
            viewHolder.line2View.setVisibility(View.INVISIBLE);
        } else{
            if (position == 0) {
                viewHolder.line1View.setVisibility(View.INVISIBLE);
                viewHolder.line2View.setVisibility(View.VISIBLE);
            } else if (position == circulationInfos.size() - 1) {
                viewHolder.line1View.setVisibility(View.VISIBLE);
                viewHolder.line2View.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.line1View.setVisibility(View.VISIBLE);
                viewHolder.line2View.setVisibility(View.VISIBLE);
            }
        }
        // Author and recipient are both looked up for every row, though only types 2 and 4 use the
        // recipient.
        User authorUser = UserDepartmentManager.getInstance().getUser(materialCirculationInfo.getAuthorId());
        User recipientUser = UserDepartmentManager.getInstance().getUser(materialCirculationInfo.getRecipientId());
        UserDisplayUtils.loadAvatar(activity, viewHolder.avatarView, authorUser);
        // Time is formatted with the pattern HH:mm yyyy/MM/dd, time first and date second.
        viewHolder.timeText.setText(DateUtil.formatDate("HH:mm yyyy/MM/dd", materialCirculationInfo.getCreateTime()));
        // Position 0 is coloured as the newest event, so the list is expected newest first. The
        // else branch resets both colours, because a recycled row may have been row 0.
        if (position == 0) {
            // 最新信息，则显示蓝色
            viewHolder.contentText.setTextColor(activity.getResources().getColor(R.color.blue));
            viewHolder.timeText.setTextColor(activity.getResources().getColor(R.color.blue));
        } else {
            // 其余信息使用正文颜色
            viewHolder.contentText.setTextColor(activity.getResources().getColor(R.color.content_text));
            viewHolder.timeText.setTextColor(activity.getResources().getColor(R.color.content_text));
        }
        bindContent(viewHolder, materialCirculationInfo, authorUser, recipientUser);
        return convertView;
    }

    // 绑定内容
    private void bindContent(MaterialCirculationViewHolder viewHolder, MaterialCirculationInfo materialCirculationInfo, User authorUser, User recipientUser) {
        StringBuilder stringBuilder = new StringBuilder();
        // A null author or an empty user name falls back to the unknown_user string.
        String authorName = authorUser == null || StringUtils.isEmpty(authorUser.getUserName()) ? activity.getString(R.string.unknown_user) : authorUser.getUserName();
        stringBuilder.append(authorName);
        // Event types 1 to 9 each append one action string after the author name; any other type
        // leaves the text as the author name alone.
        switch (materialCirculationInfo.getType()) {
            case 1:
                stringBuilder.append(activity.getString(R.string.create_material_apply1));
                break;
            case 2:
                stringBuilder.append(activity.getString(R.string.create_material_stock_out_to_user));
                // Types 2 and 4 append the recipient name, with the same unknown_user fallback as
                // the author.
                String recipientName = recipientUser == null || StringUtils.isEmpty(recipientUser.getUserName()) ? activity.getString(R.string.unknown_user) : recipientUser.getUserName();
                stringBuilder.append(recipientName);
                break;
            case 3:
                stringBuilder.append(activity.getString(R.string.confirm_consume));
                break;
            case 4:
                stringBuilder.append(activity.getString(R.string.create_material_return_to_user));
                String recipientName1 = recipientUser == null || StringUtils.isEmpty(recipientUser.getUserName()) ? activity.getString(R.string.unknown_user) : recipientUser.getUserName();
                stringBuilder.append(recipientName1);
                break;
            case 5:
                stringBuilder.append(activity.getString(R.string.confirm_return));
                break;
            case 6:
                stringBuilder.append(activity.getString(R.string.cancel_apply));
                break;
            case 7:
                stringBuilder.append(activity.getString(R.string.reject_apply));
                break;
            case 8:
                stringBuilder.append(activity.getString(R.string.reject_consume));
                // Types 8 and 9 add a comma, the note label and the note, or the none string when
                // it is empty. Example: type 8 with an empty note gives author + reject_consume +
                // "," + note1 + none.
                stringBuilder.append(",").append(activity.getString(R.string.note1));
                stringBuilder.append(StringUtils.isEmpty(materialCirculationInfo.getNote()) ? activity.getString(R.string.none) : materialCirculationInfo.getNote());
                break;
            case 9:
                stringBuilder.append(activity.getString(R.string.reject_give_back));
                stringBuilder.append(",").append(activity.getString(R.string.note1));
                stringBuilder.append(StringUtils.isEmpty(materialCirculationInfo.getNote()) ? activity.getString(R.string.none) : materialCirculationInfo.getNote());
                break;
        }
        // The built sentence replaces any text left on a recycled row.
        viewHolder.contentText.setText(stringBuilder.toString());
    }

    class MaterialCirculationViewHolder {
        RoundImageView avatarView;
        TextView contentText;
        TextView timeText;
        View line1View;
        View line2View;
    }
}
