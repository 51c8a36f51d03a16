/*
 * Shows the added chores on a cyclic wheel with three visible rows; the start button scrolls it a
 * random distance over six seconds. Every change of the current item updates the preview image,
 * and when scrolling stops the current item's name is passed to the parent MainIndex activity. The
 * adapter is built with the default length of -1, so the wheel uses its default width.
 */
package com.dalbetix.jiawu.mainmodule;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import com.dalbetix.jiawu.MainIndex;
import com.dalbetix.jiawu.R;
import com.dalbetix.jiawu.common.domain.Jiawu;
import com.dalbetix.jiawu.common.service.JiawuService;
import com.dalbetix.jiawu.common.widget.ArrayWheelAdapter;
import com.dalbetix.jiawu.common.widget.OnWheelChangedListener;
import com.dalbetix.jiawu.common.widget.OnWheelScrollListener;
import com.dalbetix.jiawu.common.widget.WheelView;

import java.util.ArrayList;

public class Drawbar extends Activity {

	WheelView wheel;
	Button startBtn;
	ImageView imageView;
	private ArrayWheelAdapter adapter;
	private ArrayList<Jiawu> jiawus;
	private HorizontalScrollView hSrollView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.drawbar);
		findView();
		setListener();
		initUi();

	}

	public void initUi() {
		jiawus = JiawuService.getAddedJiawu(this);
		adapter = new ArrayWheelAdapter(jiawus);
		wheel.setVisibleItems(3);
		wheel.setCyclic(true);
		wheel.setAdapter(adapter);

	}

	private void findView() {
		wheel = (WheelView) findViewById(R.id.wheel_view);
		startBtn = (Button) findViewById(R.id.start_wheel_btn);
		imageView = (ImageView) findViewById(R.id.image_view);
		hSrollView = (HorizontalScrollView) findViewById(R.id.h_sroll_view);
	}

	private void setListener() {
		startBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The distance is in [75, 175): a random value of 0.5 gives 150 - 25 = 125.
				wheel.scroll((int) ((Math.random() + 1) * 100) - 25, 6000);
			}
		});

		wheel.addScrollingListener(new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {
			}

			public void onScrollingFinished(WheelView wheel) {
				String jiawu = wheel.getAdapter().getItem(
						wheel.getCurrentItem());
				// Relies on this activity being hosted inside MainIndex; here assign gets the
				// chore's name rather than the chore object.
				MainIndex mainActivity = (MainIndex) getParent();
				mainActivity.assign(jiawu);
			}
		});
		wheel.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// A resource id of 0 means the chore has no built-in drawable, so its picture is
				// loaded from the stored path as a URI.
				if (jiawus.get(wheel.getCurrentItem()).getResImgID() == 0)
					imageView.setImageURI(Uri.parse(jiawus.get(
							wheel.getCurrentItem()).getJiawuPath()));
				else
					imageView.setImageResource(jiawus.get(
							wheel.getCurrentItem()).getResImgID());
			}
		});

	}

}
