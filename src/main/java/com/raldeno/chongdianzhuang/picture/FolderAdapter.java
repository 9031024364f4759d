/*
 * Lists the device's image folders. The constructor queries MediaStore once for every image's path
 * and BUCKET_DISPLAY_NAME, newest first, and groups the rows into ImageBucket entries. Each row
 * shows the bucket's first image as cover, its name and its count, and tapping it starts
 * AlbumActivity filtered to that folder name. The list is built only in the constructor and is not
 * reloaded afterwards.
 */
package com.raldeno.chongdianzhuang.picture;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldeno.chongdianzhuang.R;
import com.raldeno.chongdianzhuang.utils.ImageUtility;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 本机图片按文件夹分组的列表：封面、文件夹名、图片数；点一行打开该文件夹的 AlbumActivity
 */
public class FolderAdapter extends BaseAdapter {

	private Context mContext;
	private List<ImageBucket> mBucketList = new ArrayList<ImageBucket>();

	public FolderAdapter(Context context) {
		this.mContext = context;
		// The query runs synchronously while the adapter is constructed.
		loadBuckets();
	}

	// 查询本机图片并按 BUCKET_DISPLAY_NAME 分组，新的在前
	private void loadBuckets() {
		Cursor cursor = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
				null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor == null) {
			return;
		}
		// LinkedHashMap keeps folders in first-seen order over newest-first rows. The folder with
		// the most recent image comes first, and each bucket's first image is its newest.
		Map<String, ImageBucket> buckets = new LinkedHashMap<String, ImageBucket>();
		while (cursor.moveToNext()) {
			String path = cursor.getString(0);
			String name = cursor.getString(1);
			// Rows lacking a path or a folder name are skipped, so a bucket exists only once it
			// has an image.
			if (path == null || name == null) {
				continue;
			}
			// Grouping is by display name alone, so directories sharing a name appear as one row,
			// matching AlbumActivity's name filter.
			ImageBucket bucket = buckets.get(name);
			if (bucket == null) {
				bucket = new ImageBucket();
				bucket.bucketName = name;
				bucket.imageList = new ArrayList<ImageItem>();
				buckets.put(name, bucket);
			}
			ImageItem item = new ImageItem();
			item.setImagePath(path);
			bucket.imageList.add(item);
			bucket.count++;
		}
		cursor.close();
		mBucketList.addAll(buckets.values());
	}

	@Override
	public int getCount() {
		return mBucketList.size();
	}

	@Override
	public Object getItem(int position) {
		return mBucketList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_picture_folder, parent, false);
		}
		final ImageBucket bucket = mBucketList.get(position);
		// imageList is never empty, because a bucket is created only together with its first
		// image.
		String cover = bucket.imageList.get(0).getImagePath();
		ImageView coverIv = (ImageView) convertView.findViewById(R.id.iv_cover);
		// The tag holds the path of the decoded cover, so a recycled row that already shows it
		// skips decoding; covers decode with the short side at least 140.
		if (!cover.equals(coverIv.getTag())) {
			coverIv.setImageBitmap(ImageUtility.tryGetBitmap(cover, 140, 0));
			coverIv.setTag(cover);
		}
		((TextView) convertView.findViewById(R.id.tv_name)).setText(bucket.bucketName);
		((TextView) convertView.findViewById(R.id.tv_count)).setText(String.valueOf(bucket.count));
		// The listener is replaced on every bind, so a recycled row opens the bucket it currently
		// shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, AlbumActivity.class);
				intent.putExtra(AlbumActivity.EXTRA_FOLDER_NAME, bucket.bucketName);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}
}
