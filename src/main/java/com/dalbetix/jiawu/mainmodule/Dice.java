/*
 * Rolls three picture dice when the phone is shaken: onShake plays a sound and runs a repeating
 * task on the handler that, every 100 ms for about three seconds, redraws all three dice with
 * random chore names and shows one of them. When the countdown runs out, the chore on top of the
 * die shown in that last frame is assigned through the parent MainIndex activity. drawDiceBg both
 * returns a rendered face and records that face's top item in resultIndex, which is how the two
 * methods share the result. At least three added chores are needed so each face can show an item
 * and its two neighbours.
 */
package com.dalbetix.jiawu.mainmodule;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.mobclick.android.MobclickAgent;
import com.dalbetix.jiawu.MainIndex;
import com.dalbetix.jiawu.R;
import com.dalbetix.jiawu.common.domain.Jiawu;
import com.dalbetix.jiawu.common.service.JiawuService;
import com.dalbetix.jiawu.common.service.SoundService;

import java.util.ArrayList;

public class Dice extends Activity implements ShakeDetector.OnShakeListener{

	private ImageView[] customImgView = new ImageView[3];
	private SoundService soundPlayer;
	private ArrayList<Jiawu> jiawus;
	private Runnable r;
	private ShakeDetector mShaker;
	/**
	 * Remaining roll time in milliseconds, counted down by 100 per frame, so one roll lasts 30
	 * frames.
	 */
	private int time = 3000;
	/**
	 * Top item index for each die, one slot per face type 1 to 3.
	 */
	private int[] resultIndex = new int[3];

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dice);
		findView();
		setListener();
		initUi();
		soundPlayer = new SoundService(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); 
		// A new detector is created on every resume, and onPause removes the listener and stops
		// it, so shakes are only handled, and the sensor only read, while resumed.
		mShaker = new ShakeDetector(this);
		mShaker.registerOnShakeListener(this);
		mShaker.start();
	}
	

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		mShaker.unregisterOnShakeListener(this);
		mShaker.stop();
	}

	@Override
	public void onShake() {
		soundPlayer.playSound(1, 1);
		r = new Runnable() {
			public void run() {
				customImgView[0].setImageBitmap(drawDiceBg(jiawus, 1));
				customImgView[1].setImageBitmap(drawDiceBg(jiawus, 2));
				customImgView[2].setImageBitmap(drawDiceBg(jiawus, 3));
				// Chooses which of the three freshly drawn dice is visible in this frame; the
				// others are hidden.
				int random = (int) (Math.random() * 3);
				for (int y = 0; y < 3; y++) {
					customImgView[y].setVisibility(View.INVISIBLE);
				}
				customImgView[random].setVisibility(View.VISIBLE);
				// The task reposts itself before checking the countdown, so the removeCallbacks
				// below is what cancels the repost once time reaches 0.
				handler.postDelayed(r, 100);
				time -= 100;
				if (time <= 0) {
					handler.removeCallbacks(r);
					// Reset so the next shake gets a full three-second roll.
					time = 3000;
					MainIndex main = (MainIndex) getParent();
					// The item on top of the face shown in this frame.
					main.assign(jiawus.get(resultIndex[random]));
				}
			}
		};
		handler.post(r);
	}

	/**
	 *  主要用来停止在摇动骰子后出现随机的动画
	 */
	private Handler handler = new Handler() {
	};

	/**
	 * 取得骰子的结果
	 * 
	 * @return
	 */
	public String getDiceResult(float x, float y) {
		return null;

	}

	/**
	 * 绘制骰子上的字
	 * 
	 * @param jiawus
	 * @param type
	 * @return
	 */
	public Bitmap drawDiceBg(ArrayList<Jiawu> jiawus, int type) {
		int i = jiawus.size() - 3;
		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);
		paint.setTextSize(20);

		// Only types 1 to 3 load a background; callers pass only those values.
		Bitmap bitmap = null;
		switch (type) {
		case 1:
			bitmap = BitmapFactory
					.decodeResource(getResources(), R.drawable.dice1);
			break;
		case 2:
			bitmap = BitmapFactory
					.decodeResource(getResources(), R.drawable.dice2);
			break;
		case 3:
			bitmap = BitmapFactory
					.decodeResource(getResources(), R.drawable.dice3);
			break;
		default:
			break;
		}

		// 在背景图片上绘制骰子
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Bitmap newbit = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(newbit);
		canvas.drawBitmap(bitmap, 0, 0, paint);
		// The index is pushed into [1, size - 2] so that random - 1 and random + 1 are valid; with
		// five chores 0 becomes 1 and 4 becomes 3, and with exactly three chores the top is always
		// index 1.
		int random = (int) (Math.random() * jiawus.size());
		if (random == 0) {
			random++;
		}
		if (random == jiawus.size() - 1) {
			random--;
		}
		// Side effect: each face's top item, from which onShake assigns the one shown.
		resultIndex[type - 1] = random;
		// Every face draws the top item and its two neighbours, at positions that differ by face
		// type to match its background image.
		switch (type) {
		case 1:
			canvas.drawText(jiawus.get(random).getJiawuName(), 70, 40, paint);
			canvas.drawText(jiawus.get(random - 1).getJiawuName(), 30, 100,
					paint);
			canvas.drawText(jiawus.get(random + 1).getJiawuName(), 110, 100,
					paint);
			break;
		case 2:
			canvas.drawText(jiawus.get(random).getJiawuName(), 30, 60, paint);
			canvas.drawText(jiawus.get(random - 1).getJiawuName(), 50, 130,
					paint);
			canvas.drawText(jiawus.get(random + 1).getJiawuName(), 120, 90,
					paint);
			break;
		case 3:
			canvas.drawText(jiawus.get(random).getJiawuName(), 70, 40, paint);
			canvas.drawText(jiawus.get(random - 1).getJiawuName(), 30, 110,
					paint);
			canvas.drawText(jiawus.get(random + 1).getJiawuName(), 110, 100,
					paint);
			break;
		default:
			break;
		}
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();

		return newbit;
	}

	/**
	 * 初始化界面,添加骰子家务选项
	 */
	public void initUi() {
		jiawus = JiawuService.getAddedJiawu(this);
		// Only the first die is drawn at start; the others are drawn on the first shake.
		customImgView[0].setImageBitmap(drawDiceBg(jiawus, 1));
	}

	private void findView() {
		customImgView[0] = (ImageView) findViewById(R.id.dice1);
		customImgView[1] = (ImageView) findViewById(R.id.dice2);
		customImgView[2] = (ImageView) findViewById(R.id.dice3);
	}

	private void setListener() {
	}

}
