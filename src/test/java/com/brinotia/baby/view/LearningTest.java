/*
 * Exercises the word-learning screens: the paged, filterable word grid of LessonListActivity, the
 * word card of ShowLessonActivity with stepping, other readings, writing pad and online help, and
 * the MasterData queries behind them. Each test opens activities through helpers inherited from
 * AppTestCase, then checks on-screen text, started intents and the sounds listed by played(). The
 * expectations rest on the bundled word data: 42 words, 16 on a full page, with ids such as 6 for
 * 大 and 24 for 好.
 */
package com.brinotia.baby.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobads.AdView;
import com.brinotia.baby.AppTestCase;
import com.brinotia.baby.R;
import com.brinotia.baby.component.MoreVoiceDialog;
import com.brinotia.baby.component.PaintView;
import com.brinotia.baby.db.master.MasterData;
import com.brinotia.baby.model.MasterWordBasic;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

public class LearningTest extends AppTestCase {

	/**
	 * Opens a card for one word id, passed under the extra key the card reads, without going
	 * through the word grid.
	 */
	private ShowLessonActivity card(int wordId) {
		return open(ShowLessonActivity.class, new Intent().putExtra("intent_lesson_id", wordId));
	}

	@Test
	public void wordListPagesAndRemembersThePage() {
		LessonListActivity list = open(LessonListActivity.class, new Intent());
		assertEquals("第 1 页", text(list, R.id.tv_page_number));
		assertEquals(16, words(list, R.id.word_list).size());
		assertEquals("一", words(list, R.id.word_list).get(0));
		// Going back from the first page leaves it on page 1 instead of moving below it.
		list.previousPage(null);
		assertEquals("第 1 页", text(list, R.id.tv_page_number));
		// Three steps forward from page 1 stop at page 3, the last one: 42 words at 16 a page
		// leave 42 - 32 = 10 there, so the third step changes nothing.
		for (int i = 0; i < 3; i++) {
			list.nextPage(null);
		}
		assertEquals("第 3 页", text(list, R.id.tv_page_number));
		assertEquals(10, words(list, R.id.word_list).size());
		// Leaving the list on page 2 matters for the next check, where a freshly opened list must
		// come back on that page.
		list.previousPage(null);

		LessonListActivity again = open(LessonListActivity.class, new Intent());
		assertEquals("第 2 页", text(again, R.id.tv_page_number));
		assertEquals("手", words(again, R.id.word_list).get(0));
	}

	@Test
	public void searchByChineseAndByPinyinThenBackToTheRememberedPage() {
		LessonListActivity list = open(LessonListActivity.class, new Intent());
		list.nextPage(null);
		EditText filter = (EditText) list.findViewById(R.id.et_filter);
		// Each Chinese character in the filter is matched on its own; 我 and the full-width comma
		// match nothing and drop out, leaving 山 and 水.
		filter.setText("山，我水");
		assertEquals(Arrays.asList("山", "水"), words(list, R.id.word_list));
		// A Latin filter is matched against the pinyin with tone marks ignored, so sh finds shàng,
		// shān, shuǐ, shǒu and shí.
		filter.setText("sh");
		assertEquals(Arrays.asList("上", "山", "水", "手", "石"), words(list, R.id.word_list));
		// Clearing the filter returns to paging on page 2, the page shown before filtering began,
		// not page 1.
		filter.setText("");
		assertEquals("第 2 页", text(list, R.id.tv_page_number));
		assertEquals("手", words(list, R.id.word_list).get(0));
	}

	@Test
	public void cardOpensOnATappedWordPlaysItAndSteps() throws Exception {
		LessonListActivity list = open(LessonListActivity.class, new Intent());
		GridView grid = (GridView) list.findViewById(R.id.word_list);
		// populateItems makes the shadow GridView create its item views, so getChildAt has
		// something to click.
		shadowOf(grid).populateItems();
		// The sixth item on page 1 is 大; the intent the list started is then opened as a real
		// card.
		grid.performItemClick(grid.getChildAt(5), 5, 5);
		ShowLessonActivity card = open(ShowLessonActivity.class, shadowOf(list).getNextStartedActivity());
		assertEquals("大", text(card, R.id.show_lesson_name));
		assertEquals("dà", text(card, R.id.show_lesson_spell));
		assertEquals("大小", text(card, R.id.show_lesson_description));
		assertEquals("3", text(card, R.id.show_lesson_stroke));
		assertEquals("大", text(card, R.id.show_lesson_radical));
		// 大 has a single reading, so the button for other readings stays hidden, unlike 好 further
		// down.
		assertEquals(View.GONE, card.findViewById(R.id.btn_more_voice).getVisibility());
		// Opening the card plays the word's sound exactly once and nothing else.
		assertEquals(Arrays.asList(soundOf("da4")), played());

		card.nextLesson(null);
		assertEquals("小", text(card, R.id.show_lesson_name));
		// Two steps back from 小 pass 大 and land on 口, the word before it, whose sound is played on
		// arrival.
		card.previousLesson(null);
		card.previousLesson(null);
		assertEquals("口", text(card, R.id.show_lesson_name));
		assertTrue(played().contains(soundOf("kou3")));
	}

	@Test
	public void cardSteppingStopsAtTheEndsOfTheWeights() {
		// Stepping is clamped at both ends: back from the first word, or forward from id 32 (草),
		// the card stays on the same word.
		ShowLessonActivity first = card(1);
		first.previousLesson(null);
		assertEquals("一", text(first, R.id.show_lesson_name));
		ShowLessonActivity last = card(32);
		last.nextLesson(null);
		assertEquals("草", text(last, R.id.show_lesson_name));
		// Id 33 lies past the last stepping stop yet still opens, and stepping back from it lands
		// on 米.
		ShowLessonActivity beyond = card(33);
		beyond.previousLesson(null);
		assertEquals("米", text(beyond, R.id.show_lesson_name));
	}

	@Test
	public void otherReadingIsPickedShownAndPlayed() throws Exception {
		// 好 has two readings, so the other-readings button shows and opens a MoreVoiceDialog
		// listing both.
		ShowLessonActivity card = card(24);
		assertEquals("hǎo", text(card, R.id.show_lesson_spell));
		assertEquals(View.VISIBLE, card.findViewById(R.id.btn_more_voice).getVisibility());
		card.showMoreVoice(null);
		MoreVoiceDialog dialog = (MoreVoiceDialog) ShadowDialog.getLatestDialog();
		ListView readings = (ListView) dialog.findViewById(R.id.lv_more_voice);
		shadowOf(readings).populateItems();
		assertEquals(2, readings.getCount());
		assertEquals("hào", ((TextView) readings.getChildAt(1).findViewById(R.id.tv_more_voice_spell)).getText());
		// Picking the second reading closes the dialog, swaps only the pinyin on the card and
		// plays that reading.
		readings.performItemClick(readings.getChildAt(1), 1, 1);
		assertFalse(dialog.isShowing());
		assertEquals("hào", text(card, R.id.show_lesson_spell));
		assertEquals("好", text(card, R.id.show_lesson_name));
		assertTrue(played().contains(soundOf("hao4")));
	}

	/**
	 * NATIVE graphics make Canvas drawing produce real pixels, which the pixel checks at the end
	 * depend on.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void writingPadShowsTheGuideAndDrawsStrokes() throws Exception {
		startApp();
		ShowLessonActivity card = card(1);
		card.showWriteMode(null);
		// Idling the main looper runs any work the mode switch posted before the views are
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, card.findViewById(R.id.ll_show_write).getVisibility());
		assertEquals(View.GONE, card.findViewById(R.id.ll_show_word).getVisibility());
		assertEquals("yī", text(card, R.id.tv_write_spell));
		// The pad is the first child of the writing area and is measured square.
		PaintView pad = (PaintView) ((LinearLayout) card.findViewById(R.id.ll_write_word)).getChildAt(0);
		int size = pad.getMeasuredWidth();
		assertEquals(size, pad.getMeasuredHeight());

		// Draws one vertical stroke near the left edge from a tenth to nine tenths of the side; on
		// a 300 px pad that is from (30, 30) to (30, 270).
		long t = SystemClock.uptimeMillis();
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, size / 10f, size / 10f, 0));
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, size / 10f, size * 0.9f, 0));
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, size / 10f, size * 0.9f, 0));
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		pad.draw(new Canvas(bitmap));
		// The stroke's middle is black, the pad's centre is light grey from the guide character 一
		// crossing it, and the top-right corner is left white.
		assertEquals(Color.BLACK, bitmap.getPixel(size / 10, size / 2));
		assertEquals(Color.LTGRAY, bitmap.getPixel(size / 2, size / 2));
		assertEquals(Color.WHITE, bitmap.getPixel(size * 9 / 10, size / 10));
	}

	@Test
	public void onlineHelpOpensTheDictionaryWithTheBanner() throws Exception {
		startApp();
		ShowLessonActivity card = card(6);
		card.showWordHelp(null);
		Intent help = shadowOf(card).getNextStartedActivity();
		WordOnlineHelpActivity page = open(WordOnlineHelpActivity.class, help);
		WebView web = (WebView) page.findViewById(R.id.wv_online_help);
		// Word 6 opens the dictionary search for 大 in the help page's WebView.
		assertEquals("http://hanyu.baidu.com/s?wd=大", shadowOf(web).getLastLoadedUrl());
		// A link tapped inside the page is handled by the client, which returns true and loads it
		// in the same WebView.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://hanyu.baidu.com/s?wd=小"));
		assertEquals("http://hanyu.baidu.com/s?wd=小", shadowOf(web).getLastLoadedUrl());
		// The help page and the card below it each get an AdView banner in their ll_ad area, which
		// arrives later, hence the waiting.
		waitFor(() -> ((LinearLayout) page.findViewById(R.id.ll_ad)).getChildAt(0) instanceof AdView);
		waitFor(() -> ((LinearLayout) card.findViewById(R.id.ll_ad)).getChildAt(0) instanceof AdView);
	}

	@Test
	public void getWordsHasThreeModesAndCountsItsPages() {
		android.content.Context context = RuntimeEnvironment.getApplication();
		// An empty filter counts all 42 words, and zero-based page 2 is the short last page of 10.
		assertEquals(42, MasterData.getWordsCount(context, ""));
		assertEquals(10, MasterData.getWords(context, 2, "").size());
		// Latin letters, spaces and punctuation mixed into a Chinese filter are ignored, leaving 好
		// (id 24) and 长.
		List<MasterWordBasic> chinese = MasterData.getWords(context, 0, "a好 b长!");
		assertEquals(2, chinese.size());
		assertEquals(24, chinese.get(0).getId());
		assertEquals(2, MasterData.getWordsCount(context, "a好 b长!"));
		List<MasterWordBasic> pinyin = MasterData.getWords(context, 0, "zh");
		// zh matches 中 and 长 by pinyin; hao counts 好 once even though both of its readings match.
		assertEquals(Arrays.asList("中", "长"), Arrays.asList(pinyin.get(0).getWord(), pinyin.get(1).getWord()));
		assertEquals(2, MasterData.getWordsCount(context, "zh"));
		assertEquals(1, MasterData.getWordsCount(context, "hao"));
	}
}
