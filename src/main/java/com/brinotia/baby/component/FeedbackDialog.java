/*
 * A dialog whose send button checks the trimmed description, then builds a Feedback with this
 * installation's id and saves it to Bmob. On success it toasts, closes and asks the activity to
 * reload its feedback list. On failure it only toasts and stays open with the typed text kept, so
 * the user can send again.
 */
package com.brinotia.baby.component;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.bmob.v3.BmobInstallation;
import cn.bmob.v3.listener.SaveListener;

import com.brinotia.baby.R;
import com.brinotia.baby.bmob.Feedback;
import com.brinotia.baby.view.FeedbackActivity;

/**
 * Writes a feedback: the description is required, the contact optional.
 */
public class FeedbackDialog extends Dialog {

	public FeedbackDialog(final FeedbackActivity activity) {
		super(activity);
		setTitle(R.string.title_feedback);
		setContentView(R.layout.dialog_feedback);
		final EditText etDescription = (EditText) findViewById(R.id.et_feedback_description);
		final EditText etContact = (EditText) findViewById(R.id.et_feedback_contact);
		findViewById(R.id.btn_cancel_feedback).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		findViewById(R.id.btn_send_feedback).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String description = etDescription.getText().toString().trim();
				// A description made only of spaces trims to empty and is refused with an inline
				// error; nothing is sent.
				if (description.length() == 0) {
					etDescription.setError(activity.getString(R.string.error_feedback_required));
					return;
				}
				Feedback feedback = new Feedback();
				feedback.setInstallationId(BmobInstallation.getInstallationId(activity));
				// New feedback starts as not public, so the list shows it without the hot mark.
				feedback.setAll(false);
				feedback.setDescription(description);
				// The contact is optional and may be saved as an empty string.
				feedback.setContact(etContact.getText().toString().trim());
				feedback.save(activity, new SaveListener() {
					@Override
					public void onSuccess() {
						Toast.makeText(activity, R.string.response_success_feedback, Toast.LENGTH_SHORT).show();
						dismiss();
						// The reload runs only after a successful save, so the saved entry is
						// already in Bmob when the list is fetched again.
						activity.loadFeedbacks();
					}

					@Override
					public void onFailure(int code, String msg) {
						Toast.makeText(activity, R.string.response_failed_feedback, Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}
}
