/*
 * Shows a dial with up to eight chore names drawn around it and a pointer that spins by a random
 * amount when tapped; when the spin ends, the pointer's final angle is mapped to one of eight 45°
 * sectors and the matching chore is passed to the parent MainIndex activity. onCreate binds the
 * views, attaches the click listener, then loads the added chores and draws the dial, so jiawus is
 * filled before any spin can finish. The angle field carries the final rotation from anim to
 * animEnd, and MobclickAgent is told of each pause and resume.
 */
package com.dalbetix.jiawu.mainmodule;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import com.mobclick.android.MobclickAgent;
import com.dalbetix.jiawu.MainIndex;
import com.dalbetix.jiawu.R;
import com.dalbetix.jiawu.common.domain.Jiawu;
import com.dalbetix.jiawu.common.service.JiawuService;

import java.util.ArrayList;

public class Compass extends Activity {

	ImageView animImage;
	private ImageView customImgView;
	AnimationSet animationSet;
	private ArrayList<Jiawu> jiawus;
	int angle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.compass);

		findView();
		setListener();
		initUi();

	}

	/**
	 * 绘制黄历
	 * 
	 * @param jiawus
	 */
	public void drawCompassBg(ArrayList<Jiawu> jiawus) {
		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);
		paint.setTextSize(22);

		//得到黄历的背景图片
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.compass_bg);

		//在背景图片上绘制转盘
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Bitmap newbit = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(newbit);
		canvas.drawBitmap(bitmap, 0, 0, paint);
		// Moving the origin to the bitmap centre makes every later rotate pivot around the middle
		// of the dial.
		canvas.translate(canvas.getWidth() / 2, canvas.getHeight() / 2);
		// Distance from the centre to each label; for a 400-pixel-wide background y is 150 and the
		// baseline lands 175 pixels out.
		float y = canvas.getWidth() / 2 - 50;

		// One label per 45° slot: slot 0 is drawn below the centre and each rotate moves the next
		// slot 45° clockwise, giving eight slots in a full turn.
		for (int i = 0; i < 8; i++) {
			if (i < jiawus.size()) {
				String jiawu = jiawus.get(i).getJiawuName();
				// Shifting left by half the text width centres the label, taking each character as
				// about textSize wide, so four characters at size 22 start at -44.
				if (jiawu.length() == 4) {
					canvas.drawText(jiawu, -paint.getTextSize() * 2, y + 25,
							paint);
				} else if (jiawu.length() == 3) {
					canvas.drawText(jiawu, -paint.getTextSize() * 1.5f, y + 25,
							paint);
				} else if (jiawu.length() == 2) {
					canvas.drawText(jiawu, -paint.getTextSize(), y + 25, paint);
				} else {
					canvas.drawText(jiawu, 0, y + 25, paint);
				}
			} else {
				canvas.drawText("", -4, y + 25, paint);
			}
			canvas.rotate(45, 0, 0);
		}
		canvas.rotate(180);
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();

		customImgView.setImageBitmap(newbit);
	}

	/**
	 * 通过指针动画结束之后指针的位置,取得选定的家务
	 * @param angle
	 */
	public void animEnd(float angle) {
		// Each sector is 45° wide and centred on a multiple of 45°, with index 0 around 180°,
		// matching slot 0 below the centre; for example 250 gives index 2. Angles no branch
		// matches, such as 157 or 158, keep the default 0.
		int resultIndex = 0;
		if ((angle > 158) && (angle < 202)) {
			resultIndex = 0;
		} else if ((angle >= 202) && (angle < 247)) {
			resultIndex = 1;
		} else if ((angle >= 247) && (angle < 292)) {
			resultIndex = 2;
		} else if ((angle >= 292) && (angle < 337)) {
			resultIndex = 3;
		} else if (((angle >= 337) && (angle < 360))
				|| ((angle >= 0) && (angle < 22))) {
			resultIndex = 4;
		} else if ((angle >= 22) && (angle < 67)) {
			resultIndex = 5;
		} else if ((angle >= 67) && (angle < 112)) {
			resultIndex = 6;
		} else if ((angle >= 112) && (angle < 157)) {
			resultIndex = 7;
		}

		// With fewer than eight chores some sectors are empty, so the user is asked to spin again
		// or add more chores instead of getting an assignment.
		if (resultIndex >= jiawus.size()) {
			Toast.makeText(
					this,
					"该项还没添加家务，可以重新转动,或者可以到 左上角,增加更多的家务项目",
					Toast.LENGTH_LONG).show();
		} else {
			// Relies on this activity being hosted inside MainIndex, whose assign receives the
			// chosen chore.
			MainIndex mainActivity = (MainIndex) getParent();
			mainActivity.assign(jiawus.get(resultIndex));
		}
	}

	/**
	 * 初始化界面
	 */
	public void initUi() {
		jiawus = JiawuService.getAddedJiawu(this);
		drawCompassBg(jiawus);
	}

	/**
	 * 开始摇动指针,并计算出随机的角度
	 */
	private void anim() {
		// toDegress falls in [3000, 6000); for a random value of 0.4 it is 4200, and 4200 % 360 =
		// 240, which animEnd maps to index 1.
		int toDegress = (int) ((Math.random() + 1) * 3000);
		angle = toDegress % 360;
		animationSet = new AnimationSet(false);
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
		// Each spin rotates from 0 again, so the remainder above is the pointer's absolute final
		// angle and not a running total.
		RotateAnimation ra = new RotateAnimation(0, toDegress,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		animationSet.addAnimation(alphaAnimation);
		animationSet.addAnimation(ra);
		animationSet.setDuration(6000);
		// Fill-after keeps the pointer at its end angle, so the drawn position matches the chore
		// being assigned.
		animationSet.setFillAfter(true);
		animationSet.setFillBefore(true);

		animationSet
				.setAnimationListener(new Animation.AnimationListener() {

					public void onAnimationStart(Animation animation) {
					}

					public void onAnimationRepeat(Animation animation) {
					}

					public void onAnimationEnd(Animation animation) {
						animEnd(angle);
					}
				});
		animImage.startAnimation(animationSet);
	}

	private void findView() {
		customImgView = (ImageView) findViewById(R.id.compass_bg);
		animImage = (ImageView) findViewById(R.id.pointer);
	}

	private void setListener() {
		animImage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				anim();
			}
		});
	}


	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);  
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);  
	}

}
