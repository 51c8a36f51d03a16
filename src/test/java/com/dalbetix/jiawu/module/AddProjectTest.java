/*
 * Robolectric tests of AddProject's chore grid and custom-chore dialog, checking the preferences
 * it writes and the chores MainIndex's three tabs then load. Each test begins from open(), which
 * clicks through MainIndex and launches AddProject with the Intent MainIndex started. The first
 * test removes and adds grid chores, and makes one custom chore from a picture in DCIM and one
 * from a camera thumbnail. It then resumes MainIndex and compares the jiawus lists of the rotate,
 * compass and dice activities. The second test checks refusals: an empty name, no picture, a photo
 * that storage cannot take, and removal below three chores.
 */
package com.dalbetix.jiawu.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.TextView;

import com.dalbetix.jiawu.MainIndex;
import com.dalbetix.jiawu.R;
import com.dalbetix.jiawu.common.domain.Jiawu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddProjectTest {

	/**
	 * Kept so a test can pause and resume MainIndex after AddProject finishes.
	 */
	private ActivityController<MainIndex> controller;
	private MainIndex main;
	private AddProject project;

	@Before
	public void open() {
		controller = Robolectric.buildActivity(MainIndex.class).setup();
		main = controller.get();
		main.findViewById(R.id.layout2).performClick();
		main.findViewById(R.id.layout3).performClick();
		main.findViewById(R.id.add_project).performClick();
		project = Robolectric.buildActivity(AddProject.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	/**
	 * Clicks the given button (item_add or item_delete) on a freshly built row for every grid
	 * entry with that chore name; there is no break, so each matching entry gets the click.
	 */
	private void click(String chore, int button) {
		GridView grid = (GridView) project.findViewById(R.id.project_gv);
		Adapter adapter = grid.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (((Jiawu) adapter.getItem(i)).getJiawuName().equals(chore)) {
				adapter.getView(i, null, grid).findViewById(button).performClick();
			}
		}
	}

	/**
	 * Opens the custom dialog and fills in the name but does not commit; the latest dialog is the
	 * one project_custom just showed.
	 */
	private Dialog custom(String name) {
		project.findViewById(R.id.project_custom).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.new_jiawu_name)).setText(name);
		return dialog;
	}

	/**
	 * Reads the private jiawus list of a tab activity by reflection and keeps only the names in a
	 * set, so order and duplicates don't affect the comparison.
	 */
	private HashSet<String> names(Activity tab) {
		HashSet<String> names = new HashSet<String>();
		for (Jiawu jiawu : (ArrayList<Jiawu>) ReflectionHelpers.getField(tab, "jiawus")) {
			names.add(jiawu.getJiawuName());
		}
		return names;
	}

	@Test
	public void choresChosenAndMadeAreTheOnesTheTabsDraw() throws Exception {
		click("扫地", R.id.item_delete);
		click("浇花", R.id.item_add);

		File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/dog.png");
		picture.getParentFile().mkdirs();
		InputStream in = main.getResources().openRawResource(R.drawable.smile);
		// Arrays.copyOf makes the file exactly 6000 bytes, cutting the resource's bytes or padding
		// them with zeros.
		Files.write(picture.toPath(), Arrays.copyOf(in.readAllBytes(), 6000));
		Dialog dialog = custom("遛狗");
		dialog.findViewById(R.id.choose_icon).performClick();
		Dialog pictures = ShadowDialog.getLatestDialog();
		GridView pictureGv = (GridView) pictures.findViewById(R.id.picture_gv);
		// The file written above is the only picture the chooser lists.
		assertEquals(1, pictureGv.getAdapter().getCount());
		pictureGv.performItemClick(null, 0, 0);
		assertFalse(pictures.isShowing());
		dialog.findViewById(R.id.commit_add_btn).performClick();
		assertFalse(dialog.isShowing());

		dialog = custom("做饭");
		dialog.findViewById(R.id.carmera).performClick();
		Intent camera = shadowOf(project).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Bitmap thumbnail = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		// Delivers a 40x30 bitmap under the "data" extra, where a camera capture result carries
		// its thumbnail.
		shadowOf(project).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", thumbnail));
		dialog.findViewById(R.id.commit_add_btn).performClick();
		// jiawu_all_name maps a chore to an image path; a non-empty file there means the thumbnail
		// was written to storage.
		String cooking = project.getSharedPreferences("jiawu_all_name", 0).getString("做饭", null);
		assertTrue(new File(cooking).length() > 0);
		// A chosen picture is stored under its DCIM path itself, not a new file.
		assertEquals(picture.getPath(), project.getSharedPreferences("jiawu_added_name", 0).getString("遛狗", null));

		project.findViewById(R.id.project_back).performClick();
		assertTrue(project.isFinishing());
		// Resuming makes the tabs reload the chore set that AddProject saved.
		controller.pause().resume();
		HashSet<String> expected = new HashSet<String>(Arrays.asList(
				"擦玻璃", "刷马桶", "拖地板", "洗衣服", "不干活", "浇花", "遛狗", "做饭"));
		assertEquals(expected, names(main.getLocalActivityManager().getActivity("rotate")));
		assertEquals(expected, names(main.getLocalActivityManager().getActivity("compass")));
		assertEquals(expected, names(main.getLocalActivityManager().getActivity("dice")));
	}

	@Test
	public void emptyNameNoPictureAndRemovalBelowThreeAreRefused() throws Exception {
		Dialog dialog = custom("");
		dialog.findViewById(R.id.commit_add_btn).performClick();
		assertEquals("请输入家务名称", ShadowToast.getTextOfLatestToast());
		((TextView) dialog.findViewById(R.id.new_jiawu_name)).setText("做饭");
		dialog.findViewById(R.id.commit_add_btn).performClick();
		assertEquals("请拍照或者选择一张图片", ShadowToast.getTextOfLatestToast());
		// a photo that storage cannot take is no picture
		new File(Environment.getExternalStorageDirectory(), "jiawu").createNewFile();
		dialog.findViewById(R.id.carmera).performClick();
		Intent camera = shadowOf(project).getNextStartedActivityForResult().intent;
		Bitmap thumbnail = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		shadowOf(project).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", thumbnail));
		// Commit must store nothing and leave the dialog open, as it does with no picture.
		dialog.findViewById(R.id.commit_add_btn).performClick();
		assertFalse(project.getSharedPreferences("jiawu_all_name", 0).contains("做饭"));
		assertTrue(dialog.isShowing());

		// Starting from six chores (the first test's eight expected names, less its three
		// additions, plus the one it removed), three deletions leave three, so the fourth is
		// refused and the chore it targets stays.
		for (String chore : new String[] {"擦玻璃", "扫地", "刷马桶", "拖地板"}) {
			click(chore, R.id.item_delete);
		}
		assertEquals("至少要保留3项家务", ShadowToast.getTextOfLatestToast());
		assertEquals(3, project.getSharedPreferences("jiawu_added_name", 0).getAll().size());
		assertTrue(project.getSharedPreferences("jiawu_added_name", 0).contains("拖地板"));
	}
}
