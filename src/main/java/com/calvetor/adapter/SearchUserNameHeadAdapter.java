/*
 * Supplies a strip of round user avatars, one per User, each opening ReplySingleActivity addressed
 * to that user when tapped. Every getView call inflates a fresh item, so no recycled state carries
 * over between positions.
 */
package com.calvetor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calvetor.R;
import com.calvetor.dao.User;
import com.calvetor.util.StringUtils;
import com.calvetor.view.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SearchUserNameHeadAdapter extends BaseAdapter {

	private Context context;
	private List<User> users;
	
	/**
	 * Replaces the whole list and redraws. The constructor starts with an empty list, so getCount
	 * returns 0 before the first call.
	 */
	public void setUsers(List<User> users) {
		this.users = users;
		notifyDataSetChanged();
	}
	public SearchUserNameHeadAdapter(Context context){
		this.context = context;
		users = new ArrayList<User>();
	}
	
	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SearchUserNameViewHolder holder = new SearchUserNameViewHolder();
		View view = LayoutInflater.from(context).inflate(R.layout.list_search_user_icon_item, null);
		holder.icon = (RoundImageView)view.findViewById(R.id.icon);
		view.setTag(holder);
		final User user = users.get(position);
		
		if (user != null) {
			// A user with a head-icon path loads it from the static image host, and an empty path
			// gets the default avatar.
			if(!StringUtils.isEmpty(user.getHeadIcon())){
				String imageUrl = "http://static.example/" + user.getHeadIcon();
				ImageLoader.getInstance().displayImage(imageUrl,  holder.icon);	
			}else{
				holder.icon.setImageResource(R.drawable.avatar_default);
			}
			holder.icon.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The reply screen receives the user id as receiver, the user receiver type,
					// and a DATA extra of 2.
					Intent intent = new Intent(context, ReplySingleActivity.class);
					intent.putExtra(Constant.RECEIVER_ID, user.getUserId());
					intent.putExtra(Constant.RECEIVER_TYPE, ReceiverTypeConstants.RECEIVER_TYPE_USER);
					intent.putExtra(Constant.DATA, 2);
					context.startActivity(intent);
				}
			});			
		}else{
			// A null entry still takes a slot, showing the default avatar with a click listener
			// that does nothing.
			holder.icon.setImageResource(R.drawable.avatar_default);
			holder.icon.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});		
		}
		return view;
	}

	class SearchUserNameViewHolder{
		RoundImageView icon;
	}
	
}
