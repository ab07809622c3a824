/*
 * Lists contact search results, each row showing the contact's name with the matched part coloured
 * blue, an avatar, and buttons to message or call that contact. Rows are recycled through a view
 * holder. The click listeners are replaced on every bind, so each button acts on the contact
 * currently shown. setContacts swaps the whole list and redraws.
 */
package com.calvetor.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calvetor.R;
import com.calvetor.bean.SortModel;
import com.calvetor.util.StringUtils;
import com.calvetor.view.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索联系人适配器
 */
public class SearchContactsAdapter extends BaseAdapter {
	private List<SortModel> contacts = new ArrayList<SortModel>();
	Context context;

	public SearchContactsAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return contacts.size();
	}

	@Override
	public Object getItem(int i) {
		return contacts.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	/**
	 * 设置联系人列表
	 * 
	 * @param contacts
	 */
	public void setContacts(List<SortModel> contacts) {
		this.contacts = contacts;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		final SortModel sortModel = contacts.get(i);
		SearchContactsViewHolder holder;
		if (view == null) {
			holder = new SearchContactsViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.list_mail_list_child_item, null);
			holder.name = (TextView) view.findViewById(R.id.name);
			holder.headIcon = (RoundImageView) view.findViewById(R.id.head_icon);
			holder.messageButton = (ImageButton) view.findViewById(R.id.message);
			holder.phoneButton = (ImageButton) view.findViewById(R.id.phone);
			view.setTag(holder);
		} else {
			holder = (SearchContactsViewHolder) view.getTag();
		}

		// The span runs from start inclusive to end exclusive within the name, so for a name
		// "abcdef" with start 1 and end 3 only "bc" turns blue. Bounds outside the name make
		// setSpan throw.
		SpannableString spannableString = new SpannableString(sortModel.getName());
		spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue)), sortModel.getStart(), sortModel.getEnd(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.name.setText(spannableString);
		// A contact without an image path gets the default avatar, which also clears any picture
		// left over from a recycled row.
		if(!StringUtils.isEmpty(sortModel.getImage())){
			String imgUrl = "http://static.example/" + sortModel.getImage();
			ImageLoader.getInstance().displayImage(imgUrl, holder.headIcon);
		}else{
			holder.headIcon.setImageResource(R.drawable.avatar_default);
		}
		// ------------发消息
		holder.messageButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The stored context is cast to Activity, so the adapter must be built with an
				// Activity for messaging to work.
				ContactHelper.startSendMessageTask((Activity) context, sortModel.getUserId());
			}
		});
		// ------------打电话
		holder.phoneButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// ACTION_CALL dials directly instead of opening the dialer, which Android allows
				// only with the CALL_PHONE permission.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + sortModel.getMobilePhone()));
				context.startActivity(intent);
			}
		});
		return view;
	}

	// 忽略空的观察者
	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		// The framework's observable throws on a null observer, so a null is dropped here instead.
		if (observer != null)
			super.unregisterDataSetObserver(observer);
	}

	class SearchContactsViewHolder {
		TextView name;
		RoundImageView headIcon;// 头像
		ImageButton messageButton;
		ImageButton phoneButton;
	}

}
