/*
 * Robolectric tests of the rotate, dice, compass and drawbar tabs, plus the wheel on its own. Each
 * test starts MainIndex, records the names of the chores in play, switches tab by clicking its
 * layout, sets it going by a click or by sending accelerometer events, then advances the fake
 * clock and checks that the first slot holds a chore in play. Time moves only through letTimePass,
 * which steps the clock and runs queued main-looper tasks.
 */
package com.dalbetix.jiawu.mainmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbetix.jiawu.MainIndex;
import com.dalbetix.jiawu.R;
import com.dalbetix.jiawu.common.domain.Jiawu;
import com.dalbetix.jiawu.common.service.JiawuService;
import com.dalbetix.jiawu.common.widget.ArrayWheelAdapter;
import com.dalbetix.jiawu.common.widget.OnWheelChangedListener;
import com.dalbetix.jiawu.common.widget.WheelView;
import com.dalbetix.jiawu.host.ShadowTextCanvas;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {

	private ActivityController<MainIndex> controller;
	private MainIndex main;
	/**
	 * Filled in start from getAddedJiawu; any chore a tab picks must be one of these.
	 */
	private ArrayList<String> inPlay = new ArrayList<String>();

	@Before
	public void start() {
		controller = Robolectric.buildActivity(MainIndex.class).setup();
		main = controller.get();
		for (Jiawu jiawu : JiawuService.getAddedJiawu(main)) {
			inPlay.add(jiawu.getJiawuName());
		}
	}

	/** Lets time pass in 10 ms steps: the Gallery's fling reposts itself without delay. */
	private void letTimePass(int seconds) {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// seconds times 100 steps of 10 ms: letTimePass(3) runs 300 steps.
		for (int i = 0; i < seconds * 100; i++) {
			ShadowSystemClock.advanceBy(Duration.ofMillis(10));
			// At most 20 tasks per step, so a task that reposts itself at once cannot hold the
			// loop inside one clock step.
			for (int k = 0; k < 20 && !looper.isIdle(); k++) {
				looper.runOneTask();
			}
		}
	}

	private String firstSlot() {
		return ((TextView) main.findViewById(R.id.jiawu_tv1)).getText().toString();
	}

	private Activity tab(int layout, String id) {
		main.findViewById(layout).performClick();
		return main.getLocalActivityManager().getActivity(id);
	}

	private void shake(Activity dice, float... accelerations) {
		SensorManager manager = (SensorManager) dice.getSystemService(Activity.SENSOR_SERVICE);
		Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// Events go 100 ms apart from 1.1 s, in nanoseconds, with readings on the y axis only.
		long time = 1000000000L;
		for (float a : accelerations) {
			time += 100000000L;
			shadowOf(manager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
					.setSensor(sensor).setValues(new float[] {0, a, 0}).setTimestamp(time).build());
		}
	}

	@Test
	public void rotateFlingAssignsChoreAtRest() {
		Activity rotate = main.getLocalActivityManager().getActivity("rotate");
		// Up to five flings, each followed by 10 s; the loop stops once the first slot is filled.
		for (int i = 0; i < 5 && firstSlot().equals("?"); i++) {
			rotate.findViewById(R.id.top_btn).performClick();
			letTimePass(10);
		}
		assertTrue(firstSlot(), inPlay.contains(firstSlot()));
	}

	/** The first line of text drawn on the dice face now shown. */
	private String topOfFaceShown(Activity dice) {
		for (int id : new int[] {R.id.dice1, R.id.dice2, R.id.dice3}) {
			ImageView face = (ImageView) dice.findViewById(id);
			if (face.getVisibility() == View.VISIBLE) {
				BitmapDrawable drawable = (BitmapDrawable) face.getDrawable();
				return shadowOf(drawable.getBitmap()).getDescription().split("\n")[2];
			}
		}
		return null;
	}

	@Test
	@Config(shadows = ShadowTextCanvas.class)
	public void diceListensWhileResumedAndAssignsTheChoreOnTheFaceShown() {
		Activity dice = tab(R.id.layout2, "dice");
		ShadowSensorManager sensors = shadowOf((SensorManager) dice.getSystemService(Activity.SENSOR_SERVICE));
		// each roll shows one of three faces, so ten rolls leave no room for a lucky match
		for (int roll = 0; roll < 10; roll++) {
			// Pausing must leave no sensor listener and resuming exactly one.
			controller.pause();
			assertTrue(sensors.getListeners().isEmpty());
			controller.resume();
			assertEquals(1, sensors.getListeners().size());
			main.findViewById(R.id.clean_btn).performClick();
			// y jumps from 9.8 to -12, 21.8 in 100 ms; the slot is still empty after 1 s, filled
			// after 3 more, and must match the face shown.
			shake(dice, 9.8f, -12f);
			letTimePass(1);
			assertEquals("?", firstSlot());
			letTimePass(3);
			assertTrue(firstSlot(), inPlay.contains(firstSlot()));
			assertEquals(topOfFaceShown(dice), firstSlot());
		}
	}

	@Test
	public void gentleMoveIsNoShake() {
		Activity dice = tab(R.id.layout2, "dice");
		// Steps of 0.7, 0.9 and 1.4 per 100 ms, far below the dice test's 21.8, must leave the
		// slot empty.
		shake(dice, 9.8f, 10.5f, 9.6f, 11f);
		letTimePass(4);
		assertEquals("?", firstSlot());
	}

	@Test
	public void compassSpinAssignsOrToastsOnEmptySlot() {
		Activity compass = tab(R.id.layout3, "compass");
		// Up to ten spins of 7 s each, stopping once the first slot fills.
		for (int i = 0; i < 10 && firstSlot().equals("?"); i++) {
			compass.findViewById(R.id.pointer).performClick();
			letTimePass(7);
		}
		assertTrue(firstSlot(), inPlay.contains(firstSlot()));

		// 6 chores in play: the slot at 90 degrees (index 6) is empty
		((Compass) compass).animEnd(90);
		// Calling animEnd directly picks the angle without an animation; the toast and the still
		// empty slot 2 show nothing was assigned.
		assertEquals("该项还没添加家务，可以重新转动,或者可以到 左上角,增加更多的家务项目", ShadowToast.getTextOfLatestToast());
		assertEquals("?", ((TextView) main.findViewById(R.id.jiawu_tv2)).getText().toString());
	}

	@Test
	public void drawbarScrollShowsPictureThenAssigns() {
		Drawbar drawbar = (Drawbar) tab(R.id.layout4, "drawbar");
		drawbar.findViewById(R.id.start_wheel_btn).performClick();
		// After 3 s nothing is assigned yet; after 4 more the slot holds the wheel's current item
		// and the picture is that chore's resource.
		letTimePass(3);
		assertEquals("?", firstSlot());
		letTimePass(4);
		WheelView wheel = (WheelView) drawbar.findViewById(R.id.wheel_view);
		String current = wheel.getAdapter().getItem(wheel.getCurrentItem());
		assertEquals(current, firstSlot());
		Jiawu jiawu = JiawuService.getAddedJiawu(main).get(wheel.getCurrentItem());
		ImageView image = (ImageView) drawbar.findViewById(R.id.image_view);
		assertEquals(jiawu.getResImgID(), shadowOf(image.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void cyclicWheelWrapsAround() {
		ArrayList<Jiawu> items = JiawuService.getAddedJiawu(main);
		WheelView wheel = new WheelView(main);
		wheel.setAdapter(new ArrayWheelAdapter(items));
		wheel.setCyclic(true);
		final ArrayList<Integer> seen = new ArrayList<Integer>();
		wheel.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				seen.add(newValue);
			}
		});
		// Scrolls n + 2 items of 60 px from item 0: passing the end wraps to 0, which the listener
		// must see, and stops at 2.
		wheel.scroll(items.size() + 2, 500);
		letTimePass(1);
		assertEquals(2, wheel.getCurrentItem());
		assertTrue(seen.contains(0));
		// Back 3 from 2 reaches -1, which wrap turns into the last index, n - 1.
		wheel.scroll(-3, 500);
		letTimePass(1);
		assertEquals(items.size() - 1, wheel.getCurrentItem());
	}
}
