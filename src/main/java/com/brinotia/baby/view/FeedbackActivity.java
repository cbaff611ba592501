/*
 * Shows feedback records fetched from the Bmob cloud: those saved with this device's installation
 * id plus those marked public, newest first. onCreate binds the adapter to the data list before
 * loading, and the query callback refills that same list and notifies the adapter. onRightClick
 * opens a dialog for writing new feedback.
 */
package com.brinotia.baby.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.bmob.v3.BmobInstallation;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;

import com.brinotia.baby.R;
import com.brinotia.baby.adapter.FeedbackItemAdapter;
import com.brinotia.baby.bmob.Feedback;
import com.brinotia.baby.component.FeedbackDialog;

import java.util.ArrayList;
import java.util.List;

public class FeedbackActivity extends BaseActivity {

	/**
	 * The adapter keeps a reference to this list, so the callback refills it in place and never
	 * reassigns it.
	 */
	private List<Feedback> data = new ArrayList<Feedback>();
	private ListView listFeedback;
	private FeedbackItemAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHeaderText(R.string.title_feedback);

		adapter = new FeedbackItemAdapter(this, data);
		listFeedback = (ListView) this.findViewById(R.id.list_feedback);
		listFeedback.setAdapter(adapter);
		
		loadFeedbacks();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_feedback;
	}

	public void onRightClick(View view) {
		FeedbackDialog fd = new FeedbackDialog(this);
		fd.show();
	}

	public void loadFeedbacks() {
		List<BmobQuery<Feedback>> queries = new ArrayList<BmobQuery<Feedback>>();
		BmobQuery<Feedback> ownQuery = new BmobQuery<Feedback>();
		ownQuery.addWhereEqualTo("installationId", BmobInstallation.getInstallationId(FeedbackActivity.this));
		queries.add(ownQuery);

		BmobQuery<Feedback> publicQuery = new BmobQuery<Feedback>();
		publicQuery.addWhereEqualTo("all", true);
		queries.add(publicQuery);

		BmobQuery<Feedback> query = new BmobQuery<Feedback>();
		// or() joins the two sub-queries, so a record matches if it belongs to this installation
		// or has all set to true.
		query.or(queries);
		// The leading minus sorts by createdAt in descending order.
		query.order("-createdAt");
		query.findObjects(FeedbackActivity.this, new FindListener<Feedback>() {
			// Errors are ignored, so the list keeps whatever it showed before.
			public void onError(int code, String msg) {
			}

			public void onSuccess(List<Feedback> list) {
				data.clear();
				data.addAll(list);
				adapter.notifyDataSetChanged();
			}
		});
	}
}
