/*
 * Screen for choosing which chores are in play and for creating new ones. The grid lists every
 * chore from JiawuService.getAllJiawu and marks, from the added-chores SharedPreferences, which
 * are in play; each cell's add and delete buttons write or remove that chore's name there. The
 * custom dialog collects a name and a picture, taken by the camera or picked from files under
 * external storage, and stores the pair in the chore-name preferences and among the added chores.
 * imgPath carries the chosen picture from the camera reply or the picker to the dialog's commit
 * button.
 */
package com.dalbetix.jiawu.module;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mobclick.android.MobclickAgent;
import com.dalbetix.jiawu.R;
import com.dalbetix.jiawu.common.domain.Jiawu;
import com.dalbetix.jiawu.common.service.JiawuService;
import com.dalbetix.jiawu.common.util.BitmapTool;
import com.dalbetix.jiawu.common.util.Contants;
import com.dalbetix.jiawu.common.util.FileTool;

import java.io.File;
import java.util.ArrayList;

/**
 * 选择参与的家务,自定义新的家务
 */
public class AddProject extends Activity {

	/**
	 * Request code matched in onActivityResult to pick out the camera's reply.
	 */
	private static final int REQUEST_CAMERA = 1;
	/** 骰子上要画三项不同的家务 */
	private static final int MIN_ADDED = 3;

	private GridView projectGv;
	private Button backBtn;
	private Button customBtn;
	private ArrayList<Jiawu> allJiawus;
	/**
	 * Keys are chore names; values are an image path or an image resource id.
	 */
	private SharedPreferences addedSp;
	private ProjectAdapter adapter;

	private Dialog customDialog;
	private EditText newJiawuName;
	private ImageView customImage;
	/**
	 * Path of the picture for the custom chore; null until one is taken or picked, and commit
	 * refuses while it is null.
	 */
	private String imgPath;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_project);
		findView();
		setListener();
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
		// Opened before the adapter is set, since getView reads it for every cell.
		addedSp = getSharedPreferences(Contants.SPREFERENCE_ADDED_JIAWU, 0);
		allJiawus = JiawuService.getAllJiawu(this);
		adapter = new ProjectAdapter();
		projectGv.setAdapter(adapter);
	}

	private void findView() {
		projectGv = (GridView) findViewById(R.id.project_gv);
		backBtn = (Button) findViewById(R.id.project_back);
		customBtn = (Button) findViewById(R.id.project_custom);
	}

	private void setListener() {
		backBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		customBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showCustomDialog();
			}
		});
	}

	/**
	 * 自定义家务:名称和图片(拍照或者选择手机上的图片)
	 */
	private void showCustomDialog() {
		// Cleared so a picture from an earlier dialog is not reused.
		imgPath = null;
		customDialog = new Dialog(this, R.style.noTitleTheme);
		customDialog.setContentView(R.layout.custom_project);
		newJiawuName = (EditText) customDialog.findViewById(R.id.new_jiawu_name);
		customImage = (ImageView) customDialog.findViewById(R.id.custom_image);
		customDialog.findViewById(R.id.carmera).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The camera answers through onActivityResult, not through this dialog.
				startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
			}
		});
		customDialog.findViewById(R.id.choose_icon).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showPictures();
			}
		});
		customDialog.findViewById(R.id.commit_add_btn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String name = newJiawuName.getText().toString().trim();
				if (name.length() == 0) {
					Toast.makeText(AddProject.this, "请输入家务名称", Toast.LENGTH_SHORT).show();
					return;
				}
				if (imgPath == null) {
					Toast.makeText(AddProject.this, "请拍照或者选择一张图片", Toast.LENGTH_SHORT).show();
					return;
				}
				// Written to both stores so the new chore is saved and in play at once; the grid
				// is then rebuilt from a fresh getAllJiawu.
				getSharedPreferences(Contants.SPREFERENCE_JIAWU_NAME, 0).edit()
						.putString(name, imgPath).commit();
				addedSp.edit().putString(name, imgPath).commit();
				customDialog.dismiss();
				allJiawus = JiawuService.getAllJiawu(AddProject.this);
				adapter.notifyDataSetChanged();
			}
		});
		customDialog.findViewById(R.id.custom_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				customDialog.dismiss();
			}
		});
		customDialog.show();
	}

	/**
	 * 列出存储卡上的图片,点击选中
	 */
	private void showPictures() {
		final ArrayList<String> paths = new ArrayList<String>();
		// The listing runs once per opening; the adapter and the click handler both read this same
		// paths list.
		FileTool.ListFiles(Environment.getExternalStorageDirectory().getAbsolutePath(), paths);
		final Dialog dialog = new Dialog(this, R.style.noTitleTheme);
		dialog.setContentView(R.layout.pictures);
		GridView pictureGv = (GridView) dialog.findViewById(R.id.picture_gv);
		pictureGv.setAdapter(new BaseAdapter() {
			public int getCount() {
				return paths.size();
			}

			public Object getItem(int position) {
				return paths.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				View v = LayoutInflater.from(AddProject.this).inflate(R.layout.item_picture, null);
				ImageView iv = (ImageView) v.findViewById(R.id.item_img);
				TextView tv = (TextView) v.findViewById(R.id.item_text);
				// Each cell decodes its file into a thumbnail of at most 96x96 when drawn.
				iv.setImageBitmap(BitmapTool.charge(paths.get(position), 96, 96));
				tv.setText(new File(paths.get(position)).getName());
				return v;
			}
		});
		pictureGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				setPicture(paths.get(position));
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	private void setPicture(String path) {
		imgPath = path;
		customImage.setImageBitmap(BitmapTool.charge(path, 256, 256));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 相机返回的缩略图存到存储卡上
		if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && data != null) {
			// Only a successful reply carrying data is used; the saved file's path becomes imgPath
			// through setPicture.
			Bitmap bit = (Bitmap) data.getExtras().get("data");
			setPicture(FileTool.saveImgTosdcard(this, bit));
		}
	}

	class ProjectAdapter extends BaseAdapter {

		public int getCount() {
			return allJiawus.size();
		}

		public Object getItem(int position) {
			return allJiawus.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View v = LayoutInflater.from(AddProject.this).inflate(R.layout.item_grid_project, null);
			ImageView iv = (ImageView) v.findViewById(R.id.item_img);
			TextView tv = (TextView) v.findViewById(R.id.item_text);
			Button addBtn = (Button) v.findViewById(R.id.item_add);
			Button deleteBtn = (Button) v.findViewById(R.id.item_delete);
			// Final so both button handlers act on this cell's chore.
			final Jiawu jiawu = allJiawus.get(position);
			// A resource id of 0 marks a chore whose image is a file, so it is decoded from its
			// path.
			if (jiawu.getResImgID() == 0) {
				iv.setImageBitmap(BitmapTool.charge(jiawu.getJiawuPath(), 256, 256));
			} else {
				iv.setImageResource(jiawu.getResImgID());
			}
			tv.setText(jiawu.getJiawuName());
			// Being in the added store decides which of the two buttons shows.
			boolean added = addedSp.contains(jiawu.getJiawuName());
			addBtn.setVisibility(added ? View.GONE : View.VISIBLE);
			deleteBtn.setVisibility(added ? View.VISIBLE : View.GONE);
			addBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// 与所有家务列表中的值相同:图片id或者图片路径
					if (jiawu.getResImgID() == 0) {
						addedSp.edit().putString(jiawu.getJiawuName(), jiawu.getJiawuPath()).commit();
					} else {
						addedSp.edit().putInt(jiawu.getJiawuName(), jiawu.getResImgID()).commit();
					}
					// Redrawing the grid swaps this cell's add button for delete.
					notifyDataSetChanged();
				}
			});
			deleteBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Deleting is refused once three or fewer chores are in play; e.g. with 3
					// added, delete only shows the toast.
					if (addedSp.getAll().size() <= MIN_ADDED) {
						Toast.makeText(AddProject.this, "至少要保留" + MIN_ADDED + "项家务",
								Toast.LENGTH_SHORT).show();
						return;
					}
					addedSp.edit().remove(jiawu.getJiawuName()).commit();
					notifyDataSetChanged();
				}
			});
			return v;
		}
	}
}
