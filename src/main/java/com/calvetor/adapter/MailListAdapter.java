/*
 * Builds a contact list for a pinned-section list view: department group rows, each followed by
 * its members when the group is expanded. rebuildItems turns the expand-state map (department id
 * to state code) into the flat items list. getView renders group rows with an arrow and a member
 * count, and member rows with an avatar plus message and call buttons. States 1 and 4 mean
 * expanded, and 2 and 3 mean collapsed. States 1 and 2 play the arrow rotation once in getView,
 * which then rewrites them to 4 and 3 in both the row and the map so the animation does not
 * repeat.
 */
package com.calvetor.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvetor.EwinApplication;
import com.calvetor.R;
import com.calvetor.bean.Item;
import com.calvetor.dao.Department;
import com.calvetor.dao.DepartmentRel;
import com.calvetor.dao.User;
import com.calvetor.manager.UserDepartmentManager;
import com.calvetor.util.StringUtils;
import com.calvetor.util.UserDisplayUtils;
import com.calvetor.view.PinnedSectionListView;
import com.calvetor.view.RoundImageView;
import com.calvetor.view.ToastUtil;
import com.calvetor.view.dialog.ConfirmDialog;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MailListAdapter extends BaseListAdapter<Item> implements PinnedSectionListView.PinnedSectionListAdapter {

	private Activity activity;

    private List<Item> items = new ArrayList<Item>();

    /**
     * Holds the caller's map after construction, so updateGroupState and getView write state
     * changes straight into the map the caller owns.
     */
    private Map<Long, Integer> expandStates = new HashMap<Long, Integer>();

    /**
     * Compares strings with Chinese-locale collation and is used to sort member names within a
     * department.
     */
    Comparator collator = Collator.getInstance(Locale.CHINA);

	@Override
	public Object getItem(int i) {
		return getItemAt(i);
	}

	/**
	 * The items field is initialized before this body runs, so the first rebuild can append to it
	 * without clearing.
	 */
	public MailListAdapter(Activity activity, Map<Long, Integer> expandStates) {
		this.activity = activity;
		this.expandStates = expandStates;
		rebuildItems(expandStates, false);
	}

	/**
	 * 设置条目的箭头动画状态
	 * @param position
	 * @param anim
	 */
	private void setItemAnim(int position, int anim) {
		this.items.get(position).anim = anim;
	}

	/**
	 * Records a new state for one department, then clears and rebuilds every row from the whole
	 * map before refreshing.
	 */
	public void updateGroupState(long departmentId, int anim) {
		expandStates.put(departmentId, anim);
		rebuildItems(expandStates, true);
		notifyDataSetChanged();
	}

	public int getGroupState(long departmentId) {
		return expandStates.get(departmentId);
	}

	public List<Item> getItems() {
		return items;
	}

	@Override
	public int getCount() {
        return this.items != null ? this.items.size() : 0;
    }

	public Item getItemAt(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

    /**
     * Rows are laid out in the map's entry iteration order. listPosition counts every row, groups
     * and members alike, while sectionPosition counts departments. For example, two expanded
     * departments with 2 and 1 members give listPosition 0 to 4 and sectionPosition 0,0,0,1,1.
     * isClear must be true on every rebuild after the first, or new rows are appended after the
     * old ones.
     */
    public void rebuildItems(Map<Long, Integer> expandStates, boolean isClear) {
		if (isClear) {
        	items.clear();
		}
        int listPosition = 0;
        int sectionPosition = 0;
        for (Map.Entry<Long, Integer> entry: expandStates.entrySet()) {
            // Group row: type 1, carrying the department id and the member count from
            // UserDepartmentManager.
            Item item = new Item(1, entry.getKey(), UserDepartmentManager.getInstance().getMemberCount(entry.getKey()));
			Department department = UserDepartmentManager.getInstance().getDepartment(entry.getKey());
			item.organizationNo = department != null ? department.getOrganizationNo() : 0;
         	item.sectionPosition = sectionPosition;
            item.listPosition = listPosition++;
			item.anim = entry.getValue();
			items.add(item);
            // 展开状态（1、4）时列出部门成员
            if (entry.getValue() == 1 || entry.getValue() == 4) {
                List<User> users = new ArrayList<>();
                for (DepartmentRel departmentRel : UserDepartmentManager.getInstance().getDepartmentRels(entry.getKey())) {
                    // Relations whose user is not found are skipped, so the listed members can be
                    // fewer than the group's count.
                    User user = UserDepartmentManager.getInstance().getUser(departmentRel.getUniqueId());
                    if (user != null) {
                        users.add(user);
                    }
                }
				Collections.sort(users, new Comparator() {
					@Override
					public int compare(Object lhs, Object rhs) {
						return compareUsers((User) lhs, (User) rhs);
					}

					public int compareUsers(User user, User user1) {
						return collator.compare(user.getUserName(), user1.getUserName());
					}
				});
                for (User user : users) {
                    // Member row: type 0, sharing its group's sectionPosition.
                    item = new Item(0, user);
                    item.sectionPosition = sectionPosition;
                    item.listPosition = listPosition++;
                    items.add(item);
                }
            }
            sectionPosition++;
        }
	}

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
		ViewHolder holder;
		final Item item = items.get(position);
		if (view == null) {
			holder = new ViewHolder();
			// The layout depends on the row type. getItemViewType and getViewTypeCount make the
			// list hand back only a view of the same type, so the holder fields used below are the
			// ones set here.
			if (item.type == 0) {
				view = LayoutInflater.from(activity).inflate(R.layout.list_mail_list_child_item, viewGroup, false);
				holder.name = (TextView) view.findViewById(R.id.name);
				holder.headIcon = (RoundImageView) view.findViewById(R.id.head_icon);
				holder.messageButton = (ImageButton) view.findViewById(R.id.message);
				holder.phoneButton = (ImageButton) view.findViewById(R.id.phone);
			} else {
				view = LayoutInflater.from(activity).inflate(R.layout.list_mail_list_group_item, viewGroup, false);
				holder.groupName = (TextView) view.findViewById(R.id.group_name);
				holder.count = (TextView) view.findViewById(R.id.count);
				holder.triangle = (ImageView) view.findViewById(R.id.triangle);
			}
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		if (item.type == 1) {
			Department department = UserDepartmentManager.getInstance().getDepartment(item.departmentId);
			// For departments outside the current organization, the organization name is put
			// before the department name.
			if (department != null && department.getOrganizationNo() != EwinApplication.getOrganizationNo()) {
				department.setDepartmentName(department.getOrganizationName() + "-" + department.getDepartmentName());
			}
			holder.groupName.setText(department == null ?  "" : department.getDepartmentName());
			holder.count.setText(item.count + "");
            // States 1 and 2 start a rotation that holds its end position (fill after) and then
            // become 4 and 3. The next bind therefore shows the settled arrow with no animation.
            if (item.anim == 1) {
                holder.triangle.setImageResource(R.drawable.triangle_right);
                Animation animation = AnimationUtils.loadAnimation(activity, R.anim.rotation_1);
                animation.setFillAfter(true);
                holder.triangle.setAnimation(animation);
				setItemAnim(position, 4);
				expandStates.put(item.departmentId, 4);
            } else if(item.anim == 2) {
                holder.triangle.setImageResource(R.drawable.triangle_dowm);
                Animation animation = AnimationUtils.loadAnimation(activity, R.anim.rotation_2);
                animation.setFillAfter(true);
                holder.triangle.setAnimation(animation);
				setItemAnim(position, 3);
				expandStates.put(item.departmentId, 3);
            } else if(item.anim == 4) {
                holder.triangle.setImageResource(R.drawable.triangle_dowm);
                holder.triangle.setAnimation(null);
            } else if(item.anim == 3) {
                holder.triangle.setImageResource(R.drawable.triangle_right);
                holder.triangle.setAnimation(null);
            } else {
                holder.triangle.setImageResource(R.drawable.triangle_right);
            }
		} else {
			final User user = item.user;
			holder.name.setText(user.getUserName());
			UserDisplayUtils.loadAvatar(activity, holder.headIcon, user);
			// Listeners are set on every bind so that a recycled row acts on the user it now
			// shows. Without a mobile number a toast is shown; otherwise a confirmation dialog
			// opens an SMS composer to that number on confirm.
			holder.messageButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (StringUtils.isEmpty(user.getMobile())) {
						ToastUtil.show(activity, R.string.not_found_phone_no);
					} else {
						ConfirmDialog dialog = new ConfirmDialog(activity, R.style.listview_AlertDialog_style, new ConfirmDialog.ConfirmListener() {

									@Override
									public void onConfirm(Object object) {
										Uri uri = Uri.parse("smsto:" + user.getMobile());
										Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
										activity.startActivity(intent);
									}

									@Override
									public void onCancel() {
									}
								});
						dialog.setTitle(R.string.dialog_tip_title);
						dialog.setMessage(String.format(activity.getString(R.string.send_a_message),
								user.getUserName(), user.getMobile()));
						dialog.show();
					}
				}
			});
			// Same check as above. Confirming opens the dialer with the number filled in, started
			// as a new task.
			holder.phoneButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (StringUtils.isEmpty(user.getMobile())) {
						ToastUtil.show(activity, R.string.not_found_phone_no);
					} else {
						ConfirmDialog dialog = new ConfirmDialog(activity, R.style.listview_AlertDialog_style,
								new ConfirmDialog.ConfirmListener() {

									@Override
									public void onConfirm(Object object) {
										Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
												+ user.getMobile()));
										intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										activity.startActivity(intent);
									}

									@Override
									public void onCancel() {
									}
								});
						dialog.setTitle(R.string.dialog_tip_title);
						dialog.setMessage(String.format(activity.getString(R.string.making_a_call), user.getUserName(),
								user.getMobile()));
						dialog.show();
					}
				}
			});
		}
		return view;
    }

	@Override
	public int getItemViewType(int position) {
		return getItemAt(position).type;
	}

	class ViewHolder {
		ImageView triangle;
		TextView groupName;
		TextView count;

		TextView name;
		RoundImageView headIcon;
		ImageButton messageButton;
		ImageButton phoneButton;

	}

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public boolean isItemPinned(int i) {
        return i == 1;
    }
}
