/*
 * Loads images in two ways. Instances put network images into ImageViews: showImage records the
 * wanted URL per view and shows the default resource. It then downloads on a shared pool of three
 * daemon threads and posts the bitmap to the main thread only if the view still wants that URL.
 * Static helpers decode a local file with a power-of-two sample size, compress a bitmap to
 * quality-100 JPEG bytes, or save it as a time-named JPEG under Constants.THUMB_PATH.
 */
package com.raldeno.chongdianzhuang.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.raldeno.chongdianzhuang.common.Constants;
import com.raldeno.chongdianzhuang.network.RaldenoConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 图片加载与处理：网络图片在后台线程下载，回到主线程显示；加载前和失败时显示默认图片
 */
public class ImageUtility {

	/** 下载线程（守护线程，不阻止进程退出） */
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
		// The pool is static, so all instances share at most three concurrent downloads.
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "ImageUtility");
			thread.setDaemon(true);
			return thread;
		}
	});

	private final int mDefaultResId;
	/**
	 * Results are posted here because ImageView may be touched only on the main thread.
	 */
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	/** 每个 ImageView 最后要显示的 url，列表行复用时旧的下载结果不再显示（只在主线程读写） */
	private final Map<ImageView, String> mViewUrls = new WeakHashMap<ImageView, String>();

	public ImageUtility(int defaultResId) {
		mDefaultResId = defaultResId;
	}

	/**
	 * 显示网络图片
	 */
	public void showImage(final String url, final ImageView view) {
		// Recorded before the early return, so an empty URL also supersedes a download still
		// running for this view. Call this on the main thread, where the map is read.
		mViewUrls.put(view, url);
		view.setImageResource(mDefaultResId);
		if (url == null || url.length() == 0) {
			return;
		}
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = download(url);
				mMainHandler.post(new Runnable() {
					@Override
					public void run() {
						// Drops failed downloads and results for a view that has since been given
						// another URL.
						if (bitmap != null && url.equals(mViewUrls.get(view))) {
							view.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private static Bitmap download(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(RaldenoConfig.TIMEOUT_CONNECT_HTTP);
			conn.setReadTimeout(RaldenoConfig.TIMEOUT_READ_HTTP);
			// Non-200 responses and any IOException give null, which leaves the default image
			// showing.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			try {
				// Decoded at full size with no sampling; undecodable data gives null.
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 按尺寸限制解码图片文件：在像素总数不超过 maxNumOfPixels、短边不小于 minSideLength 的前提下按 2 的幂缩小
	 */
	public static Bitmap tryGetBitmap(String path, int minSideLength, int maxNumOfPixels) {
		if (path == null) {
			return null;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		// Bounds-only pass that allocates no pixels; a missing or undecodable file leaves the size
		// unset and gives null.
		if (opts.outWidth <= 0 || opts.outHeight <= 0) {
			return null;
		}
		// long keeps the pixel product below from overflowing int.
		long width = opts.outWidth;
		long height = opts.outHeight;
		int sample = 1;
		// Doubles the sample while there are too many pixels at the current sample, or while the
		// short side at the next sample still reaches minSideLength; 0 turns a limit off. For
		// example, 4000x3000 with minSideLength 1000 goes 3000/2 = 1500 to sample 2, then 750
		// stops it, decoding at 2000x1500.
		while (true) {
			int next = sample * 2;
			boolean tooManyPixels = maxNumOfPixels > 0 && (width / sample) * (height / sample) > maxNumOfPixels;
			boolean stillBigEnough = minSideLength > 0 && Math.min(width, height) / next >= minSideLength;
			if (!tooManyPixels && !stillBigEnough) {
				break;
			}
			sample = next;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opts);
	}

	/**
	 * 图片压缩为 JPEG 字节
	 */
	public static byte[] getBitmapByte(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// JPEG has no alpha channel, so transparent pixels are not kept.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		return out.toByteArray();
	}

	/**
	 * 把图片存为 Constants.THUMB_PATH 下的 JPEG 文件，返回路径；失败时返回 null
	 */
	public static String saveImg(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		File dir = new File(Constants.THUMB_PATH);
		// Creates the folder on first use and gives null if that fails.
		if (!dir.exists() && !dir.mkdirs()) {
			return null;
		}
		// Named by the current time in milliseconds.
		File file = new File(dir, System.currentTimeMillis() + ".jpg");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			return file.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
