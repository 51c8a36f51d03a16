/*
 * Robolectric tests of the AddPeople screen, driven through its name field, commit button and
 * people grid. The first test opens AddPeople from MainIndex's add_people button, adds two names
 * and deletes one. It then goes back and resumes MainIndex, and checks its five name labels and
 * which rows show. The second test starts AddPeople on its own and checks that a blank name and an
 * eleventh person are refused. The helpers add and grid both read the people field, so each test
 * sets it first.
 */
package com.dalbetix.jiawu.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.TextView;

import com.dalbetix.jiawu.MainIndex;
import com.dalbetix.jiawu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AddPeopleTest {

	private AddPeople people;

	/**
	 * Fills new_people_txt and presses commit_add_people, the same path a user takes, so every
	 * check covers the screen's own validation.
	 */
	private void add(String name) {
		((TextView) people.findViewById(R.id.new_people_txt)).setText(name);
		people.findViewById(R.id.commit_add_people).performClick();
	}

	private Adapter grid() {
		// Read afresh on each call, so counts reflect the adapter after every add or delete.
		return ((GridView) people.findViewById(R.id.people_gv)).getAdapter();
	}

	@Test
	public void peopleAddedAndDeletedShowOnMainIndex() {
		ActivityController<MainIndex> controller = Robolectric.buildActivity(MainIndex.class).setup();
		MainIndex main = controller.get();
		main.findViewById(R.id.add_people).performClick();
		// AddPeople is built with the Intent MainIndex actually started, so it opens with whatever
		// MainIndex passed to it.
		people = Robolectric.buildActivity(AddPeople.class, shadowOf(main).getNextStartedActivity()).setup().get();
		// Four entries to start with: two adds make six, and one delete makes five.
		assertEquals(4, grid().getCount());
		add("爷爷");
		add("奶奶");
		assertEquals("", ((TextView) people.findViewById(R.id.new_people_txt)).getText().toString());
		assertEquals(6, grid().getCount());
		for (int i = 0; i < grid().getCount(); i++) {
			if (grid().getItem(i).equals("爷爷")) {
				// getView builds a row for position i, and its item_delete button removes that
				// entry; the loop breaks because positions shift after a removal.
				grid().getView(i, null, null).findViewById(R.id.item_delete).performClick();
				break;
			}
		}
		assertEquals(5, grid().getCount());
		people.findViewById(R.id.project_back).performClick();
		assertTrue(people.isFinishing());

		// Pausing and resuming makes MainIndex refresh as it would on return from AddPeople.
		controller.pause().resume();
		ArrayList<String> shown = new ArrayList<String>();
		for (int id : new int[] {R.id.people_tv1, R.id.people_tv2, R.id.people_tv3, R.id.people_tv4, R.id.people_tv5}) {
			shown.add(((TextView) main.findViewById(id)).getText().toString());
		}
		assertTrue(shown.toString(), shown.contains("奶奶") && !shown.contains("爷爷"));
		// With five people, layout_5 is expected to show and layout_6 to stay hidden.
		assertEquals(View.VISIBLE, main.findViewById(R.id.layout_5).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.layout_6).getVisibility());
	}

	@Test
	public void emptyNameAndEleventhPersonAreRefused() {
		people = Robolectric.buildActivity(AddPeople.class).setup().get();
		add(" ");
		assertEquals("请输入名字", ShadowToast.getTextOfLatestToast());
		assertEquals(0, grid().getCount());
		// Of the eleven adds, the first ten are kept and the eleventh is refused with the limit
		// toast; it never reaches the jiawu_people preferences.
		for (int i = 1; i <= 11; i++) {
			add("人" + i);
		}
		assertEquals(10, grid().getCount());
		assertEquals("最多只能有10个人", ShadowToast.getTextOfLatestToast());
		assertFalse(people.getSharedPreferences("jiawu_people", 0).contains("人11"));
	}
}
