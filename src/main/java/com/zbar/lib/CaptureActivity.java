package com.zbar.lib;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.raldeno.chongdianzhuang.R;
import com.raldeno.chongdianzhuang.baseClass.BaseActivity;
import com.raldeno.chongdianzhuang.baseClass.BaseApplication;
import com.raldeno.chongdianzhuang.beanall.HttpResult;
import com.raldeno.chongdianzhuang.common.Constants;
import com.raldeno.chongdianzhuang.homepage.ChongDianActivity;
import com.raldeno.chongdianzhuang.network.HttpCallBack;
import com.raldeno.chongdianzhuang.network.ServerUrlEnum;
import com.raldeno.chongdianzhuang.utils.PermetionUtil;
import com.raldeno.chongdianzhuang.utils.Tools;

import java.io.IOException;
import java.util.HashMap;

/**
 * 扫一扫：reads the pile's QR code from the camera preview and starts charging on that pile.
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback,
		Camera.PreviewCallback {

	private SurfaceHolder mHolder;
	private boolean mHasSurface = false;
	private Camera mCamera;
	private int mPreviewWidth;
	private int mPreviewHeight;
	/** False while a scanned code is being sent, so frames are skipped until it is refused. */
	private boolean mDecoding = true;
	private final QRCodeReader mReader = new QRCodeReader();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		((TextView) findViewById(R.id.tv_title)).setText(mContext.getString(R.string.capture_title));
		mHolder = ((SurfaceView) findViewById(R.id.surface_capture)).getHolder();
		mHolder.addCallback(this);
		// Without the permission the system asks the user; onResume opens the camera once granted.
		PermetionUtil.hasedPermetion(this, new String[]{Manifest.permission.CAMERA},
				Constants.PERMISSION_CAMERA);
	}

	@Override
	public void onResume() {
		super.onResume();
		// onPause always releases the camera, so it is opened again on every resume once the
		// permission is held.
		if (checkCallingOrSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
			openCamera();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mCamera != null) {
			// The callback is removed before stopping so no frame reaches onPreviewFrame after
			// release.
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	private void openCamera() {
		mCamera = Camera.open();
		// NV21 frames of this size reach onPreviewFrame.
		Camera.Size size = mCamera.getParameters().getPreviewSize();
		mPreviewWidth = size.width;
		mPreviewHeight = size.height;
		mCamera.setPreviewCallback(this);
		// The camera and the surface can become ready in either order; whichever comes second
		// starts the preview.
		if (mHasSurface) {
			startPreview();
		}
	}

	private void startPreview() {
		try {
			mCamera.setPreviewDisplay(mHolder);
			mCamera.startPreview();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mHasSurface = true;
		if (mCamera != null) {
			startPreview();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		mHasSurface = false;
	}

	/**
	 * Looks for a QR code in the luminance (Y) plane of one NV21 preview frame.
	 */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		if (!mDecoding) {
			return;
		}
		// The whole frame is searched, with no crop or mirroring; only the first width * height
		// bytes, the Y plane, are read.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, mPreviewWidth,
				mPreviewHeight, 0, 0, mPreviewWidth, mPreviewHeight, false);
		try {
			String code = mReader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
			handleDecode(code);
		} catch (ReaderException e) {
			// No readable code in this frame.
		} finally {
			// The reader is reused across frames, so its state is cleared after every attempt,
			// found or not.
			mReader.reset();
		}
	}

	/**
	 * The scanned text names a pile; the server starts charging on it for this user.
	 */
	public void handleDecode(String code) {
		// Set before the request so frames arriving while it is in flight are skipped.
		mDecoding = false;
		map = new HashMap<String, Object>();
		map.put("token", BaseApplication.getInstance().getSysUser().getToken());
		map.put("userId", BaseApplication.getInstance().getSysUser().getId());
		map.put("code", code);
		httpTask.excutePosetRequest(ServerUrlEnum.SELECTCG, map, true, new HttpCallBack() {
			@Override
			public void callSuccess(String result) {
				HttpResult httpResult = Tools.getJsonParseObject(result, HttpResult.class);
				// Only a parsed, successful reply leaves the screen; any other outcome resumes
				// decoding, so the same code can be sent again from the next frame.
				if (httpResult != null && httpResult.isSuccess()) {
					startActivity(new Intent(mContext, ChongDianActivity.class));
					finish();
				} else {
					mDecoding = true;
				}
			}

			// HttpTask has already shown why; scanning goes on.
			@Override
			public void callFiled(String result) {
				mDecoding = true;
			}

			@Override
			public void callUnKnown() {
				mDecoding = true;
			}

			@Override
			public void callNoInternet() {
				mDecoding = true;
			}

			@Override
			public void callAll() {
			}
		});
	}
}
