/*
 * Hosts the main screen, which embeds one of four child activities in a central container and
 * hands out chores to people one slot at a time. Tab taps go through switchActivity, which
 * highlights the tab, then either starts the chosen child and swaps its window into the container
 * or builds share text. The assign overloads fill slots in order, with currentTextIndex shared as
 * the cursor. cleanAssign and onResume keep that cursor and the row highlight in step with the
 * stored people list. On first run, initData seeds default chores and people into
 * SharedPreferences.
 */
package com.dalbetix.jiawu;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.exchange.Controller.ExchangeDataRequestListener;
import com.exchange.Controller.ExchangeDataService;
import com.exchange.View.ExchangeViewManager;
import com.mobclick.android.MobclickAgent;
import com.dalbetix.jiawu.common.domain.Jiawu;
import com.dalbetix.jiawu.common.service.JiawuService;
import com.dalbetix.jiawu.common.util.ActivityUtil;
import com.dalbetix.jiawu.common.util.BitmapTool;
import com.dalbetix.jiawu.common.util.Contants;
import com.dalbetix.jiawu.mainmodule.Compass;
import com.dalbetix.jiawu.mainmodule.Dice;
import com.dalbetix.jiawu.mainmodule.Drawbar;
import com.dalbetix.jiawu.mainmodule.Rotate;
import com.dalbetix.jiawu.module.AddPeople;
import com.dalbetix.jiawu.module.AddProject;

import java.util.ArrayList;

public class MainIndex extends ActivityGroup  {

	private View.OnClickListener navOnClickListener;
	
	/**
	 * Five bottom tab containers and their labels, in matching order; changSelect indexes tabs by
	 * the NAV constant, so each constant must lie in 0..4.
	 */
	private RelativeLayout[] layouts = new RelativeLayout[5];
	private TextView[] tabs = new TextView[5];
	private Button addPeople,addProject;
	private Button lookResultBtn;//查看分配结果
	private Button cleanBtn;
	private int currentSelected;
	private LinearLayout detail_container;
	private ArrayList<String> peoples;
	private TextView[] peoplesTv  = new TextView[Contants.PEOPLE_COUNTS];
	private HorizontalScrollView hSrollView;
	private LinearLayout[] layouts_people = new LinearLayout[Contants.PEOPLE_COUNTS];
	
	/**
	 * These three ID arrays are parallel: entry i gives slot i's name label, row layout and chore
	 * label. findView reads the first PEOPLE_COUNTS entries of each.
	 */
	private int[] peoplesIDs = {R.id.people_tv1,R.id.people_tv2,R.id.people_tv3,R.id.people_tv4,R.id.people_tv5
	                             ,R.id.people_tv6,R.id.people_tv7,R.id.people_tv8,R.id.people_tv9,R.id.people_tv10};
	private int[] layoutIDs = {R.id.layout_1,R.id.layout_2,R.id.layout_3,R.id.layout_4,R.id.layout_5
	                            ,R.id.layout_6,R.id.layout_7,R.id.layout_8,R.id.layout_9,R.id.layout_10};
	private int[] jiawuTvIDs = {R.id.jiawu_tv1,R.id.jiawu_tv2,R.id.jiawu_tv3,R.id.jiawu_tv4,R.id.jiawu_tv5,
	                            R.id.jiawu_tv6,R.id.jiawu_tv7,R.id.jiawu_tv8,R.id.jiawu_tv9,R.id.jiawu_tv10};
	private TextView[] jiawuTvs= new TextView[Contants.PEOPLE_COUNTS];
	
	/**
	 * Index of the next slot to fill, from 0 up to peoples.size(). Slots below it already hold a
	 * chore, and the row at this index carries the highlight background.
	 */
	private int currentTextIndex=0;
	
	private String jiawuNames;
	private String shareContent;
	private String parameter;
	
	private RelativeLayout google_ad_layout;
	private RelativeLayout umeng_layout;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so that it applies to the window.
		setTheme(android.R.style.Theme_Translucent_NoTitleBar);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index);
		// Views are looked up first because setListener and switchActivity dereference the fields
		// that findView fills. The Rotate child is then shown by default.
		findView();
		setListener();
		switchActivity(Contants.NAV_ROTATE);
		initData();
		umengOrGoogle();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	
	public void umengOrGoogle(){
		// 显示交换广告条,否则只留google_ad_layout的链接
		if(ActivityUtil.getAdFlag()){
			umengApp();
		}
	}
	
	public void umengApp(){
		// The request is asynchronous; the banner is added to umeng_layout later, in the callback,
		// and only when ret is nonzero.
		ExchangeDataService.requestDataAsyn(this, new ExchangeDataRequestListener() {
			@Override
			public void dataReceived(int ret) {
				if (ret == 0) {
					Log.i("exchange", "failed to get request data");
				}else { 
					//展示广告条
					ExchangeViewManager manager = new ExchangeViewManager();
					manager.addView(MainIndex.this, umeng_layout, 1); 
				}
			}});
	}
	
	
	
	/*******************  按顺序分配  *******************************/
	/**
	 * 显示结果列表
	 */
	private void showResult () {
		// Builds one HTML line per person from the chore text in the matching slot, wraps it in a
		// ScrollView so long lists scroll, and stores its plain-text rendering in shareContent.
		// With 2 people the lines read "1,name: chore" and "2,name: chore".
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		StringBuffer sb=new StringBuffer();
		TextView tv = new TextView(this);
		ScrollView sv = new ScrollView(this);
		sv.addView(tv);
		tv.setPadding(10,10,10,10);
		for(int i=0;i<peoples.size();i++){
			sb.append(""+(i+1)+","+peoples.get(i)+":  "+"<i><h3>"+jiawuTvs[i].getText().toString()+"</h3></i>"+"<br/>");
		}
		tv.setText(Html.fromHtml(sb.toString()));
		shareContent = tv.getText().toString();
		builder.setTitle("已经结束,结果清单")
			.setPositiveButton("清除结果", new DialogInterface.OnClickListener() {
		  public void onClick(DialogInterface dialog, int which) {
				  cleanAssign();
		  }
		}).setNegativeButton("确定", new DialogInterface.OnClickListener() {
		  public void onClick(DialogInterface dialog, int which) {
		  }
		});
		builder.setView(sv);
		builder.create();
		builder.show();
	}
	
	
	
	/**
	 * All slots are filled once the cursor reaches the people count; then the result dialog opens
	 * instead of another assignment.
	 */
	private boolean validateIsFinish(){
		boolean isFinish = false;
		if(currentTextIndex>=peoples.size()){
			showResult();
			isFinish = true;
		}
		return isFinish;
	}
	
	public void assign(final String jiawu){
		if(validateIsFinish())  return;
		//判断是否存在,如果存在,提示是否一起完成
		if(isAssigned(jiawu)){
			new AlertDialog.Builder(this).setTitle("提示").setMessage("该家务已经被分配，是否要一起完成?")
				.setPositiveButton("是", new DialogInterface.OnClickListener() {
			  public void onClick(DialogInterface dialog, int whichButton) {
				    // Writes into the current slot and then advances the cursor; preCurrentBg
				    // relies on the new value to move the highlight.
				    jiawuTvs[currentTextIndex++].setText(jiawu);
				    preCurrentBg();
			  }
			}).setNegativeButton("不", new DialogInterface.OnClickListener() {
			  public void onClick(DialogInterface dialog, int whichButton) {
			  }
			}).create().show();
		    
		}else{
			jiawuTvs[currentTextIndex++].setText(jiawu);
			preCurrentBg();
		}
		
		// Runs right after the dialog is shown, before any answer, so it checks the cursor as it
		// stood then. Once more than 3 slots are filled, the row scrolls to its right end.
		if(currentTextIndex>3){
			hSrollView.smoothScrollTo(hSrollView.getWidth(), 0);
		}
	}
	
	/**
	 * Works like assign(String), but first shows the chore's picture as a toast and then compares
	 * by its name.
	 */
	public void assign(final Jiawu jiawu){
		if(validateIsFinish())  return;
		
		ImageView imgView=new ImageView(this);
		// A resource ID of 0 marks a chore whose image comes from a file path; that file is loaded
		// through BitmapTool.charge with 256, 256.
		if(jiawu.getResImgID()==0){
			String path=jiawu.getJiawuPath();
			imgView.setImageBitmap(BitmapTool.charge(path, 256, 256));
		}else{
			imgView.setImageResource(jiawu.getResImgID());
		}
		Toast t=new Toast(this);
		t.setView(imgView);
		t.show();

		final String jiawuName = jiawu.getJiawuName();
		//判断是否存在
		if(isAssigned(jiawuName)){
			new AlertDialog.Builder(this).setTitle("提示").setMessage("该家务已经被分配，是否要一起完成?")
				.setPositiveButton("是", new DialogInterface.OnClickListener() {
			  public void onClick(DialogInterface dialog, int whichButton) {
				    jiawuTvs[currentTextIndex++].setText(jiawuName);
				    preCurrentBg();
			  }
			}).setNegativeButton("不", new DialogInterface.OnClickListener() {
			  public void onClick(DialogInterface dialog, int whichButton) {
			  }
			}).create().show();
		    
		}else{
			jiawuTvs[currentTextIndex++].setText(jiawuName);
			preCurrentBg();
		}
		
		if(currentTextIndex>3){
			hSrollView.smoothScrollTo(hSrollView.getWidth(), 0);
		}
	}
	
	
	
	//通过Layout改变背景
	public void cleanAssign(){
		// Resets every slot, including rows hidden for absent people, to "?" and clears all
		// highlights. It then returns the highlight and scroll position to the first slot.
		for(int i=0;i<Contants.PEOPLE_COUNTS;i++){
			jiawuTvs[i].setText("?");
			layouts_people[i].setBackgroundDrawable(null);
		}
		currentTextIndex=0;
		layouts_people[0].setBackgroundResource(R.drawable.bottom_btn);
		hSrollView.smoothScrollTo(0, 0);
	}
	
	/**
	 * Moves the highlight from the slot just filled to the next one. The next one is skipped when
	 * the cursor has passed the last row, for example a cursor of 10 with 10 rows. It requires
	 * currentTextIndex of at least 1.
	 */
	public void preCurrentBg(){
		if(currentTextIndex<layouts_people.length){
			layouts_people[currentTextIndex].setBackgroundResource(R.drawable.bottom_btn);
		}
		
		layouts_people[currentTextIndex-1].setBackgroundDrawable(null);
	}
	
	
	/**
	 * Only the filled slots, indices below the cursor, are compared, so the "?" placeholders never
	 * match.
	 */
	public boolean isAssigned(String jiawu){
		for(int i=0;i<currentTextIndex;i++){
			if(jiawu.equals(jiawuTvs[i].getText().toString())){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 刷新人员列表和子页面
	 */
    @Override 
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// The people list is reloaded on every resume so that changes made in AddPeople appear. If
		// the list shrinks, for example from 5 to 3 people with the cursor at 5, the cursor is
		// clamped to 3.
		peoples = JiawuService.getPeople(this);
		int peopleCounts = peoples.size();
		if(currentTextIndex>peopleCounts){
			currentTextIndex = peopleCounts;
		}
		
		for(int i=0;i<Contants.PEOPLE_COUNTS;i++){
			if(i<peopleCounts){
				layouts_people[i].setVisibility(View.VISIBLE);
				peoplesTv[i].setText(peoples.get(i));
			}else{
				layouts_people[i].setVisibility(View.GONE);
			}
		}
		
		// Child activities are looked up by the IDs used in switchActivity. One that has not been
		// started yet returns null and is skipped.
		Rotate rotateActivity = (Rotate) getLocalActivityManager().getActivity(
				"rotate");
		if (rotateActivity != null) {
			rotateActivity.update();
		}

		Drawbar drawbarActivity = (Drawbar) getLocalActivityManager()
				.getActivity("drawbar");
		if (drawbarActivity != null) {
			drawbarActivity.initUi();
		}
		Compass compassActivity = (Compass) getLocalActivityManager()
				.getActivity("compass");
		if (compassActivity != null) {
			compassActivity.initUi();
		}
		Dice diceActivity = (Dice) getLocalActivityManager()
				.getActivity("dice");
		if (diceActivity != null) {
			diceActivity.initUi();
		}
	}

	private void initData() {

		// Each store is seeded only when it is completely empty, so entries the user has added or
		// removed are not overwritten. Chore stores map a name to a drawable ID. The added-chore
		// store gets every default except one.
		SharedPreferences spJiawu = getSharedPreferences(Contants.SPREFERENCE_JIAWU_NAME, 0);
		SharedPreferences spPeople = getSharedPreferences(Contants.SPREFERENCE_PEOPLE, 0);
		SharedPreferences addedJiawu = getSharedPreferences(Contants.SPREFERENCE_ADDED_JIAWU, 0);
		SharedPreferences.Editor e;
		
		//在这里,如果已经有数据了,就不在添加.
		//若存在,则不进行更新
		if (spJiawu.getAll().size() == 0) { // 当前所有的家务列表
			e = spJiawu.edit();
			//初始化本地家务列表
			e.putInt("擦玻璃", R.drawable.jiawu_chaboli);
			e.putInt("扫地", R.drawable.jiawu_saodi);
			e.putInt("刷马桶", R.drawable.jiawu_shuamatong);
			e.putInt("拖地板", R.drawable.jiawu_tuodiban);
			e.putInt("洗衣服", R.drawable.jiawu_xiyifu);
			e.putInt("浇花", R.drawable.jiawu_jiaohua);
			e.putInt("不干活", R.drawable.smile);
			e.commit();
		}
		if(addedJiawu.getAll().size()==0){
			e = addedJiawu.edit();
			e.putInt("擦玻璃", R.drawable.jiawu_chaboli);
			e.putInt("扫地", R.drawable.jiawu_saodi);
			e.putInt("刷马桶", R.drawable.jiawu_shuamatong);
			e.putInt("拖地板", R.drawable.jiawu_tuodiban);
			e.putInt("洗衣服", R.drawable.jiawu_xiyifu);
			e.putInt("不干活", R.drawable.smile);
			e.commit();
		}
		
		// 初始化人员列表
		if (spPeople.getAll().size() == 0) {
			e = spPeople.edit();
			// People entries use the name as both key and value.
			e.putString("老公", "老公");
			e.putString("老婆", "老婆");
			e.putString("小三", "小三");
			e.putString("小四", "小四");
			e.commit();
		}
		
	}

	private void findView() {
		google_ad_layout = (RelativeLayout) findViewById(R.id.google_ad_layout);
		google_ad_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityUtil.openBrowser(MainIndex.this, "http://www.developer-site.example");
			}
		});
		umeng_layout = (RelativeLayout) findViewById(R.id.umeng_app_layout);
		
		layouts[0] = (RelativeLayout) findViewById(R.id.layout1);
		layouts[1] = (RelativeLayout) findViewById(R.id.layout2);
		layouts[2] = (RelativeLayout) findViewById(R.id.layout3);
		layouts[3] = (RelativeLayout) findViewById(R.id.layout4);
		layouts[4] = (RelativeLayout) findViewById(R.id.layout5);

		tabs[0] = (TextView) findViewById(R.id.tab1);
		tabs[1] = (TextView) findViewById(R.id.tab2);
		tabs[2] = (TextView) findViewById(R.id.tab3);
		tabs[3] = (TextView) findViewById(R.id.tab4);
		tabs[4] = (TextView) findViewById(R.id.tab5);

		addPeople = (Button) findViewById(R.id.add_people);
		addProject = (Button) findViewById(R.id.add_project);
		cleanBtn = (Button) findViewById(R.id.clean_btn);
		lookResultBtn = (Button) findViewById(R.id.look_result_btn);
		detail_container = (LinearLayout) findViewById(R.id.midContainer);
		hSrollView = (HorizontalScrollView) findViewById(R.id.h_sroll_view);
		
		for(int i=0;i<Contants.PEOPLE_COUNTS;i++){
			peoplesTv[i] = (TextView) findViewById(peoplesIDs[i]);
			layouts_people[i] = (LinearLayout) findViewById(layoutIDs[i]);
			jiawuTvs[i] = (TextView) findViewById(jiawuTvIDs[i]);
		}
		
	}

	private void setListener() {

		navOnClickListener = new View.OnClickListener() {
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.layout1:
					switchActivity(Contants.NAV_ROTATE);
					break;
				case R.id.layout2:
					switchActivity(Contants.NAV_DICE);
					break;
				case R.id.layout3:
					switchActivity(Contants.NAV_COMPASS);
					break;
				case R.id.layout4:
					switchActivity(Contants.NAV_DRAWBAR);
					break;
				case R.id.layout5:
					switchActivity(Contants.NAV_SHARE);
					break;
				default:
					break;
				}
			}
		};


		// All five tab containers share one listener, which dispatches by view ID.
		for (RelativeLayout r : layouts) {
			r.setOnClickListener(navOnClickListener);
		}

		addPeople.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(MainIndex.this, AddPeople.class);
				startActivity(intent);
			}
		});
		addProject.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(MainIndex.this, AddProject.class);
				startActivity(intent);
			}
		});
		
		cleanBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				//清除已分配结果
				cleanAssign();
			}
		});
		lookResultBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showResult();
			}
		});
	}

	
	
	/**
	 * The tab is highlighted before the switch, so choosing share also moves the highlight even
	 * though the container keeps its current child.
	 */
	public void switchActivity(int id) {
		currentSelected = id;
		changSelect(id);
		Intent i = null;
		Window w=null;
		String subActivityId = null;
		View view = null;
		
		switch (id) {
		case Contants.NAV_ROTATE:
			i = new Intent(this, Rotate.class);
			subActivityId = "rotate";
			break;
		case Contants.NAV_DICE:
			i = new Intent(this, Dice.class);
			subActivityId = "dice";
			break;
		case Contants.NAV_COMPASS:
			i = new Intent(this, Compass.class);
			subActivityId = "compass";
			break;
		case Contants.NAV_DRAWBAR:
			i = new Intent(this, Drawbar.class);
			subActivityId = "drawbar";
			break;
			
		//分享结果
		case Contants.NAV_SHARE:
			// Share text uses the plain chore text with no separator between people. It covers
			// indices 0..peoples.size()-1, and peoples is null until onResume has run.
			StringBuffer sb = new StringBuffer();
			for(int y=0;y<peoples.size();y++){
				sb.append(""+(y+1)+","+peoples.get(y)+":  "+jiawuTvs[y].getText().toString());
			}
			shareContent=sb.toString();
			ActivityUtil.share(this, "我正在玩<家务谁来做>,地址www.download-site.example.我玩的结果:"+shareContent);
			return;
		}
		
		//详细信息显示
		w = getLocalActivityManager().startActivity(subActivityId, i);
		view = w.getDecorView();
		detail_container.removeAllViews();
		detail_container.addView(view, FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT);
		
	}

	private void changSelect(int selected) {		
		for (TextView t : tabs) {
			t.setBackgroundDrawable(null);
		}
		tabs[selected].setBackgroundResource(R.drawable.bottom_btn);
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event opens the exit dialog, so held-key repeats are ignored.
		// Returning true for every key means no key reaches the default handling, including the
		// default back behaviour.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			exitDialog();
				
		}
		return true;
	}
	
	
	private void exitDialog(){
		AlertDialog dialog = new AlertDialog.Builder(this)
		.setTitle("青禾提示").setMessage("确定退出家务谁来做吗？")
		.setPositiveButton("确定",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Finishing this ActivityGroup also finishes the embedded children.
						finish();
					}
		}).setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
		dialog.show();
	}
	
}
