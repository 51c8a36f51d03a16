/*
 * Shows the added chores in a GalleryFlow that looks endless: the adapter reports
 * Integer.MAX_VALUE items and maps each position onto the chore list by modulo. The gallery starts
 * at position 1000; the button flings it with a random speed and direction, and each selection
 * other than 1000 sends that chore's name to the parent MainIndex activity. update reloads the
 * list, and the adapter's notifyDataSetChanged copies the new list into its own field, so update
 * must go through that call for the gallery to see new chores.
 */
package com.dalbetix.jiawu.mainmodule;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobclick.android.MobclickAgent;
import com.dalbetix.jiawu.MainIndex;
import com.dalbetix.jiawu.R;
import com.dalbetix.jiawu.common.GalleryFlow;
import com.dalbetix.jiawu.common.domain.Jiawu;
import com.dalbetix.jiawu.common.service.JiawuService;
import com.dalbetix.jiawu.common.util.BitmapTool;

import java.util.ArrayList;

public class Rotate extends Activity {

	private ArrayList<Jiawu> jiawus = new ArrayList<Jiawu>();

	private ImageAdapter adapter;

	private Button startBtn;
	private GalleryFlow gallery;

	 /** Called when the activity is first created. */
	 @Override
	 public void onCreate(Bundle savedInstanceState) {
	 super.onCreate(savedInstanceState);
	 setContentView(R.layout.rotate);
	 findView();
	 initUi();
	 setListener();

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
	
	public void update(){
		jiawus = JiawuService.getAddedJiawu(this);
		adapter.notifyDataSetChanged();
	}

	private void initUi() {
		jiawus = JiawuService.getAddedJiawu(this);
		adapter = new ImageAdapter(this, jiawus);
		gallery.setAdapter(adapter);
		// Starting at 1000 leaves room to scroll left; the item shown there is chore 1000 % size,
		// for example chore 0 when there are eight.
		gallery.setSelection(1000); 
		gallery.setCallbackDuringFling(false);
	}

	private void findView() {
		gallery = (GalleryFlow) findViewById(R.id.Gallery01);
		startBtn = (Button) findViewById(R.id.top_btn);
	}

	private void setListener() {
		startBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				float plusOrMinus  = 1;
				// Values above 4 out of 10 occur about 60% of the time, so forward flings are
				// somewhat more likely; the speed is in [0, 10000).
				if(Math.random()*10>4){
					plusOrMinus = 1;
				}else{
					plusOrMinus = -1;
				}
				float velocityX = (float) (1000*10*Math.random()*plusOrMinus);
				gallery.startRandomFling(velocityX);
			}
		});
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// 限定位移范围
				if(position<100){
					gallery.setSelection(1000);
				}
				// Position 1000 is the resting position set above, so landing there assigns
				// nothing.
				if(position != 1000){
					ImageAdapter adapter = (ImageAdapter)gallery.getAdapter();
					String jiawu =  adapter.getmText(position);
					MainIndex mainActivity = (MainIndex)getParent();
					mainActivity.assign(jiawu);
				}
			}

			public void onNothingSelected(AdapterView<?> parent) {

			}

		});

	}

	class ImageAdapter extends BaseAdapter {
		int mGalleryItemBackground;

		private Context mContext;

		private ArrayList<Jiawu> jiawus1;

		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
			// update replaces the outer list object, so the adapter takes the new reference here
			// to show added chores.
			jiawus1 = jiawus;
		}

		public String getmText(int position) {
			// Maps the unbounded position onto the list; with eight chores, position 1003 gives
			// chore 3.
			return jiawus1.get(position%jiawus1.size()).getJiawuName();
		}

		private ImageView[] mImages;

		public ImageAdapter(Context c, ArrayList<Jiawu> jiawus) {
			mContext = c;
			jiawus1 = jiawus;
		}

		public int getCount() {
			// Reports the largest int so the gallery behaves as endless, while every real lookup
			// wraps with modulo.
			return Integer.MAX_VALUE;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A new item view is inflated on every call; convertView is not reused.
			View v = LayoutInflater.from(mContext).inflate(
					R.layout.item_picture, null);
			ImageView iv =(ImageView) v.findViewById(R.id.item_img);
			TextView tv = (TextView) v.findViewById(R.id.item_text);
			if(jiawus1.get(position%jiawus1.size()).getResImgID()==0){
				String path= jiawus1.get(position%jiawus1.size()).getJiawuPath();
				// Chores without a drawable id get their picture decoded from the stored file path
				// by BitmapTool.charge.
				iv.setImageBitmap(BitmapTool.charge(path, 256, 256));
			}else{
				iv.setImageResource(jiawus1.get(position%jiawus1.size()).getResImgID());
			}
			
			
			tv.setText(jiawus1.get(position%jiawus1.size()).getJiawuName());
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			// Every item has a fixed 230 by 220 size in the gallery.
			v.setLayoutParams(new Gallery.LayoutParams(230, 220));
			v.setBackgroundResource(mGalleryItemBackground);
			return v;
		}

		public float getScale(boolean focused, int offset) {
			// Halves the scale for each step away from the centre: offset 0 gives 1, 1 gives 0.5,
			// 2 gives 0.25.
			return Math.max(0, 1.0f / (float) Math.pow(2, Math.abs(offset)));
		}
	}
}
