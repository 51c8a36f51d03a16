/*
 * Screen for editing the people list: a grid shows the names from JiawuService.getPeople, the
 * commit button stores a new name in the people SharedPreferences, and each cell's delete button
 * removes its name there. After each change refresh reloads the names and redraws the grid.
 */
package com.dalbetix.jiawu.module;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.mobclick.android.MobclickAgent;
import com.dalbetix.jiawu.R;
import com.dalbetix.jiawu.common.service.JiawuService;
import com.dalbetix.jiawu.common.util.Contants;

import java.util.ArrayList;

/**
 * 添加,删除参与的人员
 */
public class AddPeople extends Activity {

	private GridView peopleGv;
	private EditText newPeopleTxt;
	private Button commitBtn;
	private Button backBtn;
	/**
	 * Replaced on each refresh; the adapter reads this field every time instead of keeping its own
	 * list.
	 */
	private ArrayList<String> peoples;
	private PeopleAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_people);
		findView();
		setListener();
		// initUi runs after findView because it needs peopleGv.
		initUi();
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

	private void initUi() {
		peoples = JiawuService.getPeople(this);
		adapter = new PeopleAdapter();
		peopleGv.setAdapter(adapter);
	}

	private void refresh() {
		peoples = JiawuService.getPeople(this);
		adapter.notifyDataSetChanged();
	}

	private void findView() {
		peopleGv = (GridView) findViewById(R.id.people_gv);
		newPeopleTxt = (EditText) findViewById(R.id.new_people_txt);
		commitBtn = (Button) findViewById(R.id.commit_add_people);
		backBtn = (Button) findViewById(R.id.project_back);
	}

	private void setListener() {
		commitBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String name = newPeopleTxt.getText().toString().trim();
				// Input is trimmed, so a name of only spaces counts as empty.
				if (name.length() == 0) {
					Toast.makeText(AddPeople.this, "请输入名字", Toast.LENGTH_SHORT).show();
					return;
				}
				// 首页只有PEOPLE_COUNTS个位置
				if (peoples.size() >= Contants.PEOPLE_COUNTS) {
					// The limit counts the names already stored, so with the grid full nothing can
					// be added until a name is deleted.
					Toast.makeText(AddPeople.this, "最多只能有" + Contants.PEOPLE_COUNTS + "个人",
							Toast.LENGTH_SHORT).show();
					return;
				}
				// The name is both key and value; adding a name already stored rewrites the same
				// key and the list does not grow.
				getSharedPreferences(Contants.SPREFERENCE_PEOPLE, 0).edit()
						.putString(name, name).commit();
				newPeopleTxt.setText("");
				refresh();
			}
		});
		backBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	class PeopleAdapter extends BaseAdapter {

		public int getCount() {
			return peoples.size();
		}

		public Object getItem(int position) {
			return peoples.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh cell is inflated for every position; convertView is not reused.
			View v = LayoutInflater.from(AddPeople.this).inflate(R.layout.item_grid_people, null);
			TextView tv = (TextView) v.findViewById(R.id.item_text);
			Button deleteBtn = (Button) v.findViewById(R.id.item_delete);
			// Final copy so the click handler deletes the name this cell was built for.
			final String name = peoples.get(position);
			tv.setText(name);
			deleteBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					SharedPreferences sp = getSharedPreferences(Contants.SPREFERENCE_PEOPLE, 0);
					sp.edit().remove(name).commit();
					refresh();
				}
			});
			return v;
		}
	}
}
