/*
 * Lists replies, each row showing the text ReplyUtils builds from the reply. removeReply drops a
 * reply from the adapter's list and refreshes. A progress dialog helper is created along with the
 * adapter.
 */
package com.calvetor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvetor.R;
import com.calvetor.dao.Reply;
import com.calvetor.util.ProgressDialogUtil;
import com.calvetor.util.ReplyUtils;

import java.util.List;

public class ReplyAdapter extends BaseListAdapter<Reply> {

	private Context context;
	private List<Reply> replies;
	protected ProgressDialogUtil progressDialog;

	public ReplyAdapter(List<Reply> replies, Context context) {
		super(replies);
		this.context = context;
		this.replies = replies;
		progressDialog = new ProgressDialogUtil(context);
	}

	/**
	 * Removes the first element equal to the reply. A null list, or a reply not in the list,
	 * leaves the rows unchanged.
	 */
	public void removeReply(Reply reply) {
		if (replies != null) {
			replies.remove(reply);
			notifyDataSetChanged();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		final Reply reply = replies.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.list_detail_reply_item, parent, false);
			holder.content = (TextView) convertView.findViewById(R.id.reply_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.content.setText(ReplyUtils.buildReplyText(context, reply));
		return convertView;
	}

	class ViewHolder {
		TextView content;
	}

}
