/*
 * Binds a list of Feedback objects to rows of item_feedback_layout for a ListView. getView
 * inflates a row once and keeps its three views in a ViewHolder stored as the row's tag. Each call
 * then fills those views from the feedback at that position. The adapter keeps the caller's list
 * itself, so entries added to it appear on the next bind.
 */
package com.brinotia.baby.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinotia.baby.R;
import com.brinotia.baby.bmob.Feedback;

import java.util.List;

/**
 * Adapter for feedback: the description, its reply when there is one, and a mark on public ones.
 */
public class FeedbackItemAdapter extends BaseAdapter {
	private Context context;
	private List<Feedback> feedbacks;

	public FeedbackItemAdapter(Context context, List<Feedback> feedbacks) {
		this.context = context;
		this.feedbacks = feedbacks;
	}

	@Override
	public int getCount() {
		return feedbacks.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the Feedback; a caller that needs the object must index the
		// list it passed in.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A recycled row already carries its ViewHolder in the tag, so the lookups by id run only
		// when a row is first inflated.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.item_feedback_layout, null);
			holder.feedback = (TextView) convertView.findViewById(R.id.tv_feedback);
			holder.reply = (TextView) convertView.findViewById(R.id.tv_reply);
			holder.hot = (ImageView) convertView.findViewById(R.id.iv_feedback_hot);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Feedback feedback = feedbacks.get(position);
		holder.feedback.setText(feedback.getDescription());
		// A null reply and an empty reply both count as no reply.
		boolean replied = feedback.getReply() != null && feedback.getReply().length() > 0;
		// Both text and visibility are set on every bind, because a recycled row may still show
		// the previous feedback's reply.
		holder.reply.setText(replied ? feedback.getReply() : "");
		holder.reply.setVisibility(replied ? View.VISIBLE : View.GONE);
		// getAll is a Boolean that may be null; Boolean.TRUE.equals treats null as false instead
		// of failing on unboxing.
		holder.hot.setVisibility(Boolean.TRUE.equals(feedback.getAll()) ? View.VISIBLE : View.GONE);
		return convertView;
	}

	class ViewHolder {
		TextView feedback;
		TextView reply;
		ImageView hot;
	}
}
