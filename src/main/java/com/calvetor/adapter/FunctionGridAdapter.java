/*
 * Grid adapter for menu entries. Each cell shows an icon and a name resolved from resource names
 * stored on the EwinMenu, an optional message, and either an unread count badge or a tips marker.
 * setMenus sorts the new list in place with EwinMenu's natural ordering before handing it to the
 * base adapter and this class, so grid order follows that sort.
 */
package com.calvetor.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvetor.R;
import com.calvetor.dao.EwinMenu;
import com.calvetor.util.ResourceIds;
import com.calvetor.util.StringUtils;

import java.util.Collections;
import java.util.List;

/**
 * 发现列表适配器
 * 
 */
public class FunctionGridAdapter extends BaseListAdapter<EwinMenu> {

	private Context context;
	private List<EwinMenu> menus;

	public FunctionGridAdapter(Activity context, List<EwinMenu> menus) {
		super(menus);
		this.context = context;
		this.menus = menus;
	}

	/**
	 * 根据英文名称查找相应的菜单
	 *
	 * @param enName
	 * @return
	 */
	public EwinMenu findMenuByEnName(String enName) {
		// Linear scan that returns the first menu whose English name equals enName, or null when
		// none matches.
		for (EwinMenu menu : menus) {
			if (enName.equals(menu.getEnName())) {
				return menu;
			}
		}
		return null;
	}

	public void setMenus(List<EwinMenu> menus) {
		// Sorts the caller's list itself, not a copy.
		Collections.sort(menus);
		setItems(menus);
		this.menus = menus;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		EwinMenu menu = menus.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.grid_discovery_functions_item, parent, false);

			holder.icon = (ImageView) convertView.findViewById(R.id.func_icon);
			holder.name = (TextView) convertView.findViewById(R.id.func_name);
			holder.tips = (ImageView) convertView.findViewById(R.id.func_tips);
			holder.unread = (TextView) convertView.findViewById(R.id.func_unread);
			holder.unreadTip = (RelativeLayout) convertView.findViewById(R.id.func_unread_tip);
			holder.message = (TextView) convertView.findViewById(R.id.message);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		int iconResId = ResourceIds.getDrawableId(menu.getIconClass());
		int nameResId = ResourceIds.getStringId(menu.getName());

		holder.icon.setImageResource(iconResId);
		// A resource id of 0 means no string was resolved for the name. The cell then shows blank
		// text instead of calling setText with id 0.
		if (nameResId == 0) {
			holder.name.setText("");
		} else {
			holder.name.setText(nameResId);
		}
		holder.message.setText(StringUtils.isEmpty(menu.getMessage()) ? "" : menu.getMessage());
		// The unread badge takes priority over the tips marker. Every branch sets both
		// visibilities, so a recycled cell does not keep a stale badge. Counts above 99 show
		// "...": 150 becomes "...", while 7 shows as "7".
		if (menu.getUnread() > 0) {
			if (menu.getUnread() > 99) {
				holder.unread.setText("...");
			} else {
				holder.unread.setText(String.valueOf(menu.getUnread()));
			}
			holder.unreadTip.setVisibility(View.VISIBLE);
			holder.tips.setVisibility(View.GONE);
		} else if (menu.isTips()) {
			holder.unreadTip.setVisibility(View.GONE);
			holder.tips.setVisibility(View.VISIBLE);
		} else {
			holder.unreadTip.setVisibility(View.GONE);
			holder.tips.setVisibility(View.GONE);
		}

		return convertView;
	}

	class ViewHolder {
		ImageView icon;
		TextView name;
		ImageView tips;
		TextView unread;
		RelativeLayout unreadTip;
		TextView message;
	}

}
