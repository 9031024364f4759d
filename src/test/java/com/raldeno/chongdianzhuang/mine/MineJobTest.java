/*
 * Tests the mine tab: the profile fields, a new photo taken by the camera or picked in the album
 * and then cropped and uploaded, the share sheet, the instructions page, and removing the tab from
 * the event bus. photo writes real JPEG files and Media serves them to the album as MediaStore
 * rows. grant answers a screen's permission request. cropAndUpload saves the crop screen, returns
 * the results along the chain of screens, and waits for the server's copy to become the user's
 * icon. The picker's result chain must be followed in order: crop to its caller, then, when the
 * picker sits between them, picker to main.
 */
package com.raldeno.chongdianzhuang.mine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.raldeno.chongdianzhuang.AppTestBase;
import com.raldeno.chongdianzhuang.MainActivity;
import com.raldeno.chongdianzhuang.R;
import com.raldeno.chongdianzhuang.baseClass.BaseApplication;
import com.raldeno.chongdianzhuang.common.Constants;
import com.raldeno.chongdianzhuang.common.WebViewActivity;
import com.raldeno.chongdianzhuang.picture.AlbumActivity;
import com.raldeno.chongdianzhuang.picture.CropImageUIActivity;
import com.raldeno.chongdianzhuang.picture.ImageFileActivity;
import com.raldeno.chongdianzhuang.picture.SelectPicPopupWindowActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import de.greenrobot.event.EventBus;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;

import javax.imageio.ImageIO;

import standin.server.StandInServer;

/** The mine tab: profile, a new photo from the camera or the album, share, instructions. */
public class MineJobTest extends AppTestBase {

	/** A real JPEG photo written where the camera (or the album) keeps it. */
	static void photo(String path) throws Exception {
		// mkdirs creates the folder chain, since ImageIO cannot write into a folder that does not
		// exist; the image is a black 400x300 RGB picture, so decoding it works.
		new File(path).getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "jpg", new File(path));
	}

	/** The user grants what the screen asked for. */
	static void grant(Activity a, int code) {
		// Whatever the screen last asked for is granted in the shadow application, and its
		// callback is then called directly with the screen's request code.
		String[] asked = shadowOf(a).getLastRequestedPermission().requestedPermissions;
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
		// A new int array holds only zeros, and 0 is PERMISSION_GRANTED.
		int[] granted = new int[asked.length]; // all PERMISSION_GRANTED (0)
		a.onRequestPermissionsResult(code, asked, granted);
	}

	/** Saves the crop screen and hands the picture back; the upload then shows the server's copy as the photo. */
	static void cropAndUpload(MainActivity main, Activity from, Object[] crop, Object[] pick) throws Exception {
		// crop[0] is the crop screen; saving writes the file whose path its result intent carries.
		click((Activity) crop[0], R.id.save);
		Steps.returnResult(from, crop);
		if (pick != null) {
			Steps.returnResult(main, pick);
		}
		// Polled until the icon points under BASE/upload/, meaning the server has stored the
		// upload.
		waitUntil(() -> BaseApplication.getInstance().getSysUser().getIcon().startsWith(Steps.BASE + "/upload/"));
		String icon = BaseApplication.getInstance().getSysUser().getIcon();
		String saved = shadowOf((Activity) crop[0]).getResultIntent().getStringExtra("path");
		// The bytes of the saved crop must equal the bytes served at the icon URL.
		assertArrayEquals(Steps.read(new FileInputStream(saved)), Steps.read(new java.net.URL(icon).openStream()));
		ImageView photo = (ImageView) Steps.shown(main.getWindow().getDecorView(), R.id.iv_photo);
		// The photo has loaded once its drawable no longer comes from the moremtx placeholder.
		waitUntil(() -> shadowOf(photo.getDrawable()).getCreatedFromResId() != R.mipmap.moremtx);
	}

	/** Pictures the album finds: path and folder. */
	public static class Media extends ContentProvider {
		/**
		 * Static so that each test sets it before registering the provider; each entry is path
		 * then folder.
		 */
		static String[][] sImages = {};

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			MatrixCursor c = new MatrixCursor(projection);
			for (String[] img : sImages) {
				// Without selection arguments every image matches; with them, the first argument
				// must equal the image's folder.
				if (args == null || args[0].equals(img[1])) {
					Object[] row = new Object[projection.length];
					for (int i = 0; i < row.length; i++) {
						// The DATA column gets the path and every other requested column gets the
						// folder name.
						row[i] = MediaStore.Images.Media.DATA.equals(projection[i]) ? img[0] : img[1];
					}
					c.addRow(row);
				}
			}
			return c;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** The album: its folder list opens one folder, a picture picked there goes through the crop screen to the server. */
	@Test
	public void photoFromAlbumFolder() throws Exception {
		File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
		String camera = new File(dir, "DCIM/a.jpg").getPath(), shot = new File(dir, "Screenshots/b.jpg").getPath();
		photo(camera);
		photo(shot);
		Media.sImages = new String[][] {{camera, "Camera"}, {shot, "Screenshots"}};
		// Registered under MediaStore's authority, so the app's image queries reach Media.
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);

		MainActivity main = Steps.mainTab(R.id.btn_mine);
		Steps.press(main, R.id.iv_photo);
		SelectPicPopupWindowActivity picker = (SelectPicPopupWindowActivity) Steps.forResult(main, SelectPicPopupWindowActivity.class)[0];
		click(picker, R.id.btn_pick_photo_more);
		grant(picker, 22);
		AlbumActivity album = next(picker, AlbumActivity.class);
		// The first album view runs the query without a folder, so it shows both pictures.
		assertEquals(2, ((GridView) album.findViewById(R.id.gv_album)).getCount());
		click(album, R.id.btn_right);
		ImageFileActivity folders = next(album, ImageFileActivity.class);
		GridView grid = (GridView) folders.findViewById(R.id.fileGridView);
		assertEquals(2, grid.getCount());
		// Child 1 is the Screenshots folder: it holds one picture, and the crop screen later
		// receives the shot path.
		grid.getChildAt(1).performClick();
		AlbumActivity folder = next(folders, AlbumActivity.class);
		GridView pics = (GridView) folder.findViewById(R.id.gv_album);
		assertEquals(1, pics.getCount());
		pics.performItemClick(pics.getChildAt(0), 0, 0);
		// Confirming the choice finishes all three album screens at once.
		click(folder, R.id.tv_right);
		assertTrue(album.isFinishing() && folders.isFinishing() && folder.isFinishing());
		Object[] crop = Steps.forResult(main, CropImageUIActivity.class);
		assertEquals(shot, ((Activity) crop[0]).getIntent().getStringExtra("filepath"));
		// No picker sits between here, so the crop result goes straight to main and pick is null.
		cropAndUpload(main, main, crop, null);
	}

	/** The mine tab, once its screen is gone, is off the event bus. */
	@Test
	public void mineTabLeavesEventBus() {
		Steps.mainTab(R.id.btn_mine);
		// A second MainActivity is built with a controller so that it can be destroyed under test.
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		click(c.get(), R.id.btn_mine);
		// The balance text filling in shows that the mine fragment has started, and so has
		// registered with the bus.
		waitUntil(() -> Steps.text(c.get(), R.id.tv_balance).length() > 0);
		Fragment mine = c.get().getSupportFragmentManager().findFragmentById(R.id.inPut);
		assertTrue(mine instanceof MyFragment && EventBus.getDefault().isRegistered(mine));
		// destroy runs the whole teardown, after which the fragment must no longer be registered.
		c.destroy();
		assertTrue(!EventBus.getDefault().isRegistered(mine));
	}

	@Test
	public void profilePhotoShareInstructions() throws Exception {
		MainActivity main = Steps.mainTab(R.id.btn_mine);
		waitUntil(() -> Steps.text(main, R.id.tv_tel).equals(StandInServer.PHONE));
		// The balance of 200.00 goes through the balance string resource.
		assertEquals(main.getString(R.string.balance, "200.00"), Steps.text(main, R.id.tv_balance));

		Steps.press(main, R.id.iv_photo);
		Object[] pick = Steps.forResult(main, SelectPicPopupWindowActivity.class);
		SelectPicPopupWindowActivity picker = (SelectPicPopupWindowActivity) pick[0];
		click(picker, R.id.btn_take_photo);
		grant(picker, 21);
		Intent camera = Steps.startedForResult(picker);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		assertTrue(!picker.isFinishing());
		// The camera is only simulated: the picture is written to TEMPIMG_PATH and RESULT_OK
		// arrives with an empty intent, so the app has to read that fixed path.
		photo(Constants.TEMPIMG_PATH);
		shadowOf(picker).receiveResult(camera, Activity.RESULT_OK, new Intent());
		// The crop result returns to the picker, then pick carries the picker's result to main.
		cropAndUpload(main, picker, Steps.forResult(picker, CropImageUIActivity.class), pick);

		Steps.press(main, R.id.tv_share);
		PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		sheet.getContentView().findViewById(R.id.tv_wx).performClick();
		assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.getLast().getPlatform());
		assertEquals(Steps.BASE + "/version/downLoad.do?id=1", ShareAction.getLast().getTargetUrl());
		// Choosing a platform closes the share sheet.
		assertTrue(!sheet.isShowing());

		Steps.press(main, R.id.tv_instruct);
		WebViewActivity page = next(main, WebViewActivity.class);
		assertEquals(main.getString(R.string.instruct), Steps.text(page, R.id.tv_title));
	}
}
