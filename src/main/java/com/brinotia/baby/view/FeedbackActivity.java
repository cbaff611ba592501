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
		BmobQuery<Feedback> query1 = new BmobQuery<Feedback>();
		query1.addWhereEqualTo("installationId", BmobInstallation.getInstallationId(FeedbackActivity.this));
		queries.add(query1);

		BmobQuery<Feedback> query2 = new BmobQuery<Feedback>();
		query2.addWhereEqualTo("all", true);
		queries.add(query2);

		BmobQuery<Feedback> query4 = new BmobQuery<Feedback>();
		query4.or(queries);
		query4.order("-createdAt");
		query4.findObjects(FeedbackActivity.this, new FindListener<Feedback>() {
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
