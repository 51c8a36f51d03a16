/*
 * Robolectric tests of the main screen: each test starts a fresh MainIndex, drives it by clicks,
 * key presses and assign calls, and checks the slot texts, dialogs, started intents and toasts
 * that follow. Helpers read a TextView by id, fetch the view of an embedded tab activity, and
 * press a button on the newest AlertDialog; answer and start idle the main looper so posted work
 * runs before the asserts.
 */
package com.dalbetix.jiawu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbetix.jiawu.common.util.DatabaseUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class MainIndexTest {

	private MainIndex main;

	@Before
	public void start() {
		// setup takes the activity through create, start, resume and making it visible.
		main = Robolectric.buildActivity(MainIndex.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	private View child(String id) {
		// Looks the tab activity up in the LocalActivityManager by id and returns its window's
		// root view, the object the tab container holds.
		return main.getLocalActivityManager().getActivity(id).getWindow().getDecorView();
	}

	private void answer(int which) {
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startShowsPeopleSlotsAndTabs() {
		// Compared as sets, so the order of the four names in the slots is not checked.
		assertEquals(new HashSet<String>(Arrays.asList("老公", "老婆", "小三", "小四")), new HashSet<String>(Arrays.asList(
				text(R.id.people_tv1), text(R.id.people_tv2), text(R.id.people_tv3), text(R.id.people_tv4))));
		assertEquals("?", text(R.id.jiawu_tv1));
		assertEquals(View.VISIBLE, main.findViewById(R.id.layout_4).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.layout_5).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.layout_10).getVisibility());
		ViewGroup mid = (ViewGroup) main.findViewById(R.id.midContainer);
		// The rotate tab's view is what the middle container shows first.
		assertSame(child("rotate"), mid.getChildAt(0));
		assertNotNull(main.findViewById(R.id.tab1).getBackground());

		// Switching tabs must replace, not add to, the middle container's view and move the
		// highlight from tab1 to tab3.
		main.findViewById(R.id.layout3).performClick();
		assertSame(child("compass"), mid.getChildAt(0));
		assertEquals(1, mid.getChildCount());
		assertNotNull(main.findViewById(R.id.tab3).getBackground());
		assertNull(main.findViewById(R.id.tab1).getBackground());
	}

	@Test
	public void assignFillsSlotsInTurnThenShowsResult() {
		main.assign("扫地");
		assertEquals("扫地", text(R.id.jiawu_tv1));
		// A second assign of the same chore asks first: the negative button leaves slot 2 empty,
		// the positive one fills it.
		main.assign("扫地");
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("?", text(R.id.jiawu_tv2));
		main.assign("扫地");
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals("扫地", text(R.id.jiawu_tv2));
		main.assign("拖地板");
		main.assign("洗衣服");
		assertEquals("洗衣服", text(R.id.jiawu_tv4));

		// With all four slots filled, a fifth assign shows the result list instead; confirming it
		// clears every slot and the next assign starts again at slot 1.
		main.assign("浇花");
		assertEquals("已经结束,结果清单", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals("?", text(R.id.jiawu_tv1));
		assertEquals("?", text(R.id.jiawu_tv4));
		main.assign("浇花");
		assertEquals("浇花", text(R.id.jiawu_tv1));

		// clean_btn clears the slots, and look_result_btn shows the result dialog even with
		// nothing assigned.
		main.findViewById(R.id.clean_btn).performClick();
		assertEquals("?", text(R.id.jiawu_tv1));
		main.findViewById(R.id.look_result_btn).performClick();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void shareTabSendsResultByMailSmsAndBlog() {
		main.assign("扫地");
		main.findViewById(R.id.layout5).performClick();
		Dialog share = ShadowDialog.getLatestDialog();
		share.findViewById(R.id.share_email).performClick();
		// The email button starts a chooser wrapping a SENDTO intent whose subject holds the
		// assigned chore.
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).contains("扫地"));
		share.findViewById(R.id.share_message).performClick();
		assertTrue(shadowOf(main).getNextStartedActivity().getStringExtra("sms_body").contains("扫地"));
		share.findViewById(R.id.share_blog).performClick();
		Intent blog = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, blog.getAction());
		assertTrue(blog.getStringExtra(Intent.EXTRA_TEXT).contains("扫地"));
		// a device that cannot send messages
		shadowOf(main.getApplication()).checkActivities(true);
		share.findViewById(R.id.share_message).performClick();
		assertEquals("没有找到可以发送短信的软件", ShadowToast.getTextOfLatestToast());
		share.findViewById(R.id.share_canle).performClick();
		assertFalse(share.isShowing());
	}

	@Test
	public void backKeyAsksThenFinishes() {
		// Back only asks; the activity finishes after the positive answer.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(main.isFinishing());
		answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(main.isFinishing());
	}

	@Test
	public void adBannerShowsAndLinkOpensSite() {
		ViewGroup banner = (ViewGroup) main.findViewById(R.id.umeng_app_layout);
		// The banner container holds exactly one view once the activity is up.
		assertEquals(1, banner.getChildCount());
		main.findViewById(R.id.google_ad_layout).performClick();
		Intent site = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, site.getAction());
		assertEquals("http://www.developer-site.example", site.getDataString());
	}

	@Test
	public void databaseFilesAreCopiedOnceAndJoined() throws Exception {
		File dir = new File(main.getCacheDir(), "db");
		// copydb writes the raw resource to dir/a.db; a.db is then overwritten with 2 bytes, and
		// the second call leaving them shows an existing file is not overwritten.
		DatabaseUtil.copydb(main, R.raw.cupdice, dir.getPath(), "a.db");
		File a = new File(dir, "a.db");
		byte[] sound = Files.readAllBytes(a.toPath());
		assertTrue(sound.length > 0);
		Files.write(a.toPath(), new byte[] {1, 2});
		DatabaseUtil.copydb(main, R.raw.cupdice, dir.getPath(), "a.db");
		assertEquals(2, a.length());

		File b = new File(dir, "b.db");
		Files.write(b.toPath(), new byte[] {3});
		File joined = new File(dir, "joined.db");
		// The files are written into the stream in array order: {1,2} then {3} give {1,2,3}.
		DatabaseUtil.CreateFromRawDbFiles(new File[] {a, b}, new FileOutputStream(joined));
		assertTrue(Arrays.equals(new byte[] {1, 2, 3}, Files.readAllBytes(joined.toPath())));
	}
}
