/*
 * Shows a grid of device images from MediaStore, newest first, either all of them or only those in
 * the folder named by the folderName extra. Selection lives in the static Bimp.tempSelectBitmap
 * list, which every open album page shares. Tapping a cell adds or removes its item up to
 * PublicWay.num, and the finish button shows the count. Each instance adds itself to
 * PublicWay.activityList. Finishing posts SELECT_PIC_FINISHED_ALBUM on the default EventBus and
 * then finishes and clears every activity in that list.
 */
package com.raldeno.chongdianzhuang.picture;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldeno.chongdianzhuang.R;
import com.raldeno.chongdianzhuang.baseClass.BaseActivity;
import com.raldeno.chongdianzhuang.common.Constants;
import com.raldeno.chongdianzhuang.utils.EventBusUtil;
import com.raldeno.chongdianzhuang.utils.ImageUtility;
import com.raldeno.chongdianzhuang.utils.ToastUtility;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册：网格显示本机图片（或 "folderName" 指定的一个文件夹），最多选 PublicWay.num 张；
 * 点 "完成" 后填入 Bimp.tempSelectBitmap 并发出 SELECT_PIC_FINISHED_ALBUM。
 */
public class AlbumActivity extends BaseActivity {

	/** 只显示这个文件夹（BUCKET_DISPLAY_NAME）里的图片，由 FolderAdapter 传入 */
	static final String EXTRA_FOLDER_NAME = "folderName";

	private TextView mFinishTv;
	/**
	 * Filled once by loadImages in onCreate; grid positions index straight into it.
	 */
	private List<ImageItem> mImageList = new ArrayList<ImageItem>();
	private AlbumAdapter mAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_picture_album);
		// 完成选择时整组图片页面一起关闭
		PublicWay.activityList.add(this);
		// null means no filter: all images are shown, the title becomes the photo string, and the
		// folder-list button appears.
		String folderName = getIntent().getStringExtra(EXTRA_FOLDER_NAME);

		TextView titleTv = (TextView) findViewById(R.id.tv_title);
		titleTv.setText(folderName != null ? folderName : mContext.getString(R.string.photo));
		findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
		mFinishTv = (TextView) findViewById(R.id.tv_right);
		mFinishTv.setVisibility(View.VISIBLE);
		mFinishTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishSelect();
			}
		});
		if (folderName == null) {
			// 打开文件夹列表
			ImageButton folderBtn = (ImageButton) findViewById(R.id.btn_right);
			folderBtn.setImageResource(android.R.drawable.ic_menu_gallery);
			folderBtn.setVisibility(View.VISIBLE);
			folderBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(mContext, ImageFileActivity.class));
				}
			});
		}
		// Selections made on other album pages already count here, because the selection list is
		// static and onCreate does not reset it.
		updateFinishText();

		loadImages(folderName);
		GridView gridView = (GridView) findViewById(R.id.gv_album);
		mAdapter = new AlbumAdapter();
		gridView.setAdapter(mAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				toggle(mImageList.get(position));
			}
		});
	}

	// 查询本机图片，新的在前
	private void loadImages(String folderName) {
		// With a folder name, the selection compares BUCKET_DISPLAY_NAME against a bound argument.
		// For example, folderName "Camera" gives "bucket_display_name=?" with args ["Camera"].
		String selection = folderName == null ? null : MediaStore.Images.Media.BUCKET_DISPLAY_NAME + "=?";
		String[] args = folderName == null ? null : new String[]{folderName};
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Media.DATA}, selection, args,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		// A null cursor leaves the list, and so the grid, empty.
		if (cursor == null) {
			return;
		}
		while (cursor.moveToNext()) {
			// Column 0 is DATA, the file path; rows without a path are skipped.
			if (cursor.getString(0) != null) {
				ImageItem item = new ImageItem();
				item.setImagePath(cursor.getString(0));
				mImageList.add(item);
			}
		}
		cursor.close();
	}

	// 点一下选中，再点取消；超过上限时提示
	private void toggle(ImageItem item) {
		// Matching is by path, not by object, so an item picked on another album page shows as
		// selected here. Removal walks backwards so index-based removal skips nothing, and it
		// drops every entry with that path.
		if (Bimp.isSelected(item.getImagePath())) {
			for (int i = Bimp.tempSelectBitmap.size() - 1; i >= 0; i--) {
				if (Bimp.tempSelectBitmap.get(i).getImagePath().equals(item.getImagePath())) {
					Bimp.tempSelectBitmap.remove(i);
				}
			}
		} else if (Bimp.tempSelectBitmap.size() >= PublicWay.num) {
			// Cap reached: only unselecting is possible, and the list and finish text stay
			// unchanged.
			ToastUtility.showToast(mContext, "最多只能选择" + PublicWay.num + "张图片");
			return;
		} else {
			Bimp.tempSelectBitmap.add(item);
		}
		updateFinishText();
		// Redraws every cell so the check marks follow the new selection.
		mAdapter.notifyDataSetChanged();
	}

	private void updateFinishText() {
		mFinishTv.setText("完成(" + Bimp.tempSelectBitmap.size() + "/" + PublicWay.num + ")");
	}

	// 通知选择完成，并关闭所有图片页面
	private void finishSelect() {
		// With nothing selected, nothing is posted and the pages stay open.
		if (Bimp.tempSelectBitmap.isEmpty()) {
			ToastUtility.showToast(mContext, "请选择图片");
			return;
		}
		// Posted before the pages close; receivers read the chosen images from
		// Bimp.tempSelectBitmap.
		EventBus.getDefault().post(new EventBusUtil(Constants.SELECT_PIC_FINISHED_ALBUM));
		for (Activity activity : PublicWay.activityList) {
			activity.finish();
		}
		// Cleared after the loop, not inside it, so the list is not changed while it is being
		// iterated.
		PublicWay.activityList.clear();
	}

	private class AlbumAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mImageList.size();
		}

		@Override
		public Object getItem(int position) {
			return mImageList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_picture_album, parent, false);
			}
			String path = mImageList.get(position).getImagePath();
			ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_image);
			// 同一个 convertView 已显示这张图时不再解码
			if (!path.equals(imageView.getTag())) {
				// Decodes on the UI thread. tryGetBitmap keeps the short side at least 200, so
				// 4000x3000 decodes at sample 8 as 500x375, since sample 16 would give 187.
				imageView.setImageBitmap(ImageUtility.tryGetBitmap(path, 200, 0));
				imageView.setTag(path);
			}
			// Set on every bind because a recycled cell may still carry another image's check
			// state.
			convertView.findViewById(R.id.iv_selected).setVisibility(
					Bimp.isSelected(path) ? View.VISIBLE : View.GONE);
			return convertView;
		}
	}
}
