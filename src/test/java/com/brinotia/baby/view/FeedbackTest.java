/*
 * Tests the feedback screen: sending through FeedbackDialog, which entries the list shows and in
 * what order, and refusing blank text. The saved helper stores a Feedback record directly, so a
 * test can fill the list before the activity opens. The list shows this installation's own entries
 * and those marked all, newest first. The assertions check that a reply appears on a public row
 * that has one and that the hot marker shows only on public rows.
 */
package com.brinotia.baby.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.bmob.v3.BmobInstallation;

import com.brinotia.baby.AppTestCase;
import com.brinotia.baby.R;
import com.brinotia.baby.bmob.Feedback;
import com.brinotia.baby.component.FeedbackDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class FeedbackTest extends AppTestCase {
	private final Context context = RuntimeEnvironment.getApplication();

	private void saved(String installationId, boolean all, String description, String reply) {
		Feedback feedback = new Feedback();
		feedback.setInstallationId(installationId);
		feedback.setAll(all);
		feedback.setDescription(description);
		feedback.setReply(reply);
		// Saved with a null listener. The test relies on the record being stored before
		// FeedbackActivity opens and loads its list.
		feedback.save(context, null);
	}

	private static View row(FeedbackActivity activity, int position, String description) {
		ListView list = (ListView) activity.findViewById(R.id.list_feedback);
		shadowOf(list).populateItems();
		View row = list.getChildAt(position);
		assertEquals(description, ((TextView) row.findViewById(R.id.tv_feedback)).getText().toString());
		return row;
	}

	@Test
	public void writtenFeedbackIsSavedAndListed() {
		FeedbackActivity activity = open(FeedbackActivity.class, new Intent());
		assertEquals("意见反馈", text(activity, R.id.tv_header_title));
		// The header's right button handler opens the dialog, which getLatestDialog then returns.
		activity.onRightClick(null);
		FeedbackDialog dialog = (FeedbackDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_feedback_description)).setText("字再大一点");
		((EditText) dialog.findViewById(R.id.et_feedback_contact)).setText("qq 123");
		dialog.findViewById(R.id.btn_send_feedback).performClick();
		assertEquals("感谢您的反馈！", ShadowToast.getTextOfLatestToast());
		// A successful send shows the thank-you toast and closes the dialog.
		assertFalse(dialog.isShowing());
		View row = row(activity, 0, "字再大一点");
		// A new entry has no reply and is not public, so both the reply text and the hot marker
		// are hidden.
		assertEquals(View.GONE, row.findViewById(R.id.tv_reply).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.iv_feedback_hot).getVisibility());
	}

	@Test
	public void listShowsOwnAndPublicFeedbackNewestFirstWithReplies() {
		String me = BmobInstallation.getInstallationId(context);
		saved(me, false, "mine, older", null);
		// Another installation's private entry, even with a reply, must not be listed. The count
		// of 3 below shows it is left out of the four saved.
		saved("SOMEONE", false, "someone's own", "not shown");
		saved("SOMEONE", true, "public", "thanks, done");
		saved(me, false, "mine, newer", "");
		FeedbackActivity activity = open(FeedbackActivity.class, new Intent());
		ListView list = (ListView) activity.findViewById(R.id.list_feedback);
		assertEquals(3, list.getAdapter().getCount());
		// Newest first: the last entry saved heads the list, above the public one and this
		// installation's older entry.
		row(activity, 0, "mine, newer");
		View shared = row(activity, 1, "public");
		assertEquals("thanks, done", ((TextView) shared.findViewById(R.id.tv_reply)).getText().toString());
		assertEquals(View.VISIBLE, shared.findViewById(R.id.iv_feedback_hot).getVisibility());
		row(activity, 2, "mine, older");
	}

	@Test
	public void emptyDescriptionIsRefused() {
		FeedbackActivity activity = open(FeedbackActivity.class, new Intent());
		activity.onRightClick(null);
		FeedbackDialog dialog = (FeedbackDialog) ShadowDialog.getLatestDialog();
		EditText description = (EditText) dialog.findViewById(R.id.et_feedback_description);
		// Whitespace alone counts as empty, so the field gets an error and the dialog stays open.
		description.setText("  ");
		dialog.findViewById(R.id.btn_send_feedback).performClick();
		assertEquals("请填写反馈内容", description.getError().toString());
		assertTrue(dialog.isShowing());
		// A fresh screen lists nothing, which shows the refused entry was never saved.
		ListView list = (ListView) open(FeedbackActivity.class, new Intent()).findViewById(R.id.list_feedback);
		assertEquals(0, list.getAdapter().getCount());
	}
}
