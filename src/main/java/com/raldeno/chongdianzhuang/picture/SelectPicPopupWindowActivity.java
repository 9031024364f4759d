/*
 * Popup that lets the user take a photo or open the album, routes a photo to cropping and hands
 * the result back to the screen that opened it. Taking a photo checks camera and storage
 * permission, launches the system camera writing to Constants.TEMPIMG_PATH, and on return starts
 * CropImageUIActivity with the "index" and "height" values read from the launching intent. When
 * the crop screen answers with result code CROP_PHOTO, its extras are copied into that same
 * launching intent, which becomes this activity's result before it finishes. The album button
 * starts AlbumActivity without asking for a result, and the popup finishes.
 */
package com.raldeno.chongdianzhuang.picture;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.raldeno.chongdianzhuang.R;
import com.raldeno.chongdianzhuang.common.Constants;
import com.raldeno.chongdianzhuang.utils.PermetionUtil;
import com.raldeno.chongdianzhuang.utils.ToastUtility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class SelectPicPopupWindowActivity extends Activity implements
        OnClickListener {
    /**
     * Size limit for a gif returned uncropped: 1 × 1024 × 1024 = 1,048,576 bytes. The test is
     * strict, so a file of exactly that size is refused.
     */
    private static final long GIF_MAX_LENGTH = 1 * 1024 * 1024;
    private Button btn_take_photo, btn_sel_more, btn_cancel;
    private LinearLayout layout;
    private Context mContext;
    /**
     * The launching intent, reused as the result: it already holds the caller's extras, and "path"
     * or the crop screen's extras are added on top.
     */
    private Intent intent;
    /**
     * Crop variant and frame height forwarded to CropImageUIActivity; they default to 1 and 180
     * when the caller sets neither.
     */
    private int index, height;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_popup_sel_pic);

        mContext = SelectPicPopupWindowActivity.this;

        intent = getIntent();

        index = intent.getIntExtra("index", 1);

        height = intent.getIntExtra("height", 180);

        btn_take_photo = (Button) findViewById(R.id.btn_take_photo);
        btn_sel_more = (Button) findViewById(R.id.btn_pick_photo_more);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        // 获取布局
        layout = (LinearLayout) findViewById(R.id.pop_layout);

        // 添加选择窗口范围监听
        layout.setOnClickListener(new OnClickListener() {
            // The empty listener makes the panel clickable, so taps inside it are consumed by the
            // view and never reach onTouchEvent, which would close the popup.
            public void onClick(View v) {
            }
        });
        btn_take_photo.setOnClickListener(this);
        btn_sel_more.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
    }

    /**
     * An activity receives only touches that no view consumed, here those outside the clickable
     * panel and buttons; any such touch dismisses the popup with no result set.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }


    /**
     * Records which button last asked for permission, so a storage grant opens the album only when
     * the album button started the request.
     */
    private boolean isCamera = false;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 21 belongs to the camera request and 22 to the storage request sent from onClick.
        // An interrupted request gives empty arrays; the camera also needs storage ([1]) for the photo.
        if(requestCode == Constants.PERMISSION_CAMERA) {
            //相机
            if (grantResults.length > 1 && permissions[0].equals(Manifest.permission.CAMERA)
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                // The same camera launch as in onClick, run here once both permissions have been
                // granted.
                try {
                    Intent intent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    // 下面这句指定调用相机拍照后的照片存储的路径
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Constants.TEMPIMG_PATH)));
                    startActivityForResult(intent, Constants.PHOTO_REQUEST_TAKEPHOTO); //启动相机程序
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtility.showToast(mContext, "相机异常，请重试");
                }
            } else {
                ToastUtility.showToast(mContext, "没有相机权限不能拍照");
            }
        }else if(requestCode == Constants.PERMISSION_STORAGE){
            //存储
            if (grantResults.length > 0 && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (!isCamera) {
                    Intent intent = new Intent(mContext, AlbumActivity.class);
                    startActivity(intent);
                    finish();
                }
            } else {
                ToastUtility.showToast(mContext, "没有读写权限不可能读取相册");
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pick_photo_more // 选择上传多张照片
                    :
                isCamera = false;
                // When this returns true, the album opens at once; the same album launch is
                // repeated in onRequestPermissionsResult for code PERMISSION_STORAGE.
                if (PermetionUtil.hasedPermetion(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Constants.PERMISSION_STORAGE)) {

                    Intent intent = new Intent(mContext, AlbumActivity.class);
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.btn_take_photo // 直接拍照
                    :
                isCamera = true;
                // Camera and storage are checked together, matching the two-entry grant test in
                // onRequestPermissionsResult.
                if (PermetionUtil.hasedPermetion(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, Constants.PERMISSION_CAMERA)) {

                    try {
                        Intent intent = new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE);
                        // 下面这句指定调用相机拍照后的照片存储的路径
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Constants.TEMPIMG_PATH)));
                        // With EXTRA_OUTPUT set, the camera writes the photo to TEMPIMG_PATH
                        // instead of returning it in data, so onActivityResult reads the file
                        // rather than the intent.
                        startActivityForResult(intent, Constants.PHOTO_REQUEST_TAKEPHOTO); //启动相机程序
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtility.showToast(mContext, "相机异常，请重试");
                    }
                }
                break;
            case R.id.btn_cancel // 取消
                    :
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // The camera and the gallery answer with RESULT_OK, while the crop screen answers with
        // CROP_PHOTO, which the else branch handles.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case Constants.PHOTO_REQUEST_TAKEPHOTO:
                    File file = new File(Constants.TEMPIMG_PATH);
                    if (!file.exists()) {
                        file = new File(Constants.TEMPIMG_PATH);
                    }
                    // The file's presence shows that the camera saved a photo; the crop screen
                    // then gets the temp path and the forwarded index and height.
                    if (file.exists()) {
                        Intent i = new Intent(
                                SelectPicPopupWindowActivity.this,
                                CropImageUIActivity.class);
                        i.putExtra("index", index);
                        i.putExtra("height", height);

                        i.putExtra("filepath", Constants.TEMPIMG_PATH);
                        // Started for a result, so the cropped path comes back through the
                        // CROP_PHOTO branch below.
                        startActivityForResult(i, Constants.CROP_PHOTO);
                        break;
                    } else {
                        ToastUtility.showToast(this, "相机异常，请重试");
                        finish();
                        break;
                    }
                case Constants.PHOTO_REQUEST_GALLERY:
                    // 得到图片的全路径
                    Uri uri = data.getData();

                    String[] proj = {MediaStore.Images.Media.DATA};
                    String imagePath = "";
                    // Resolves the content URI to a file path through the DATA column. imagePath
                    // stays empty when the cursor is null or has no rows, and that empty value
                    // triggers the failure toast.
                    Cursor cursor = managedQuery(uri, proj, null, null, null);
                    if (cursor != null) {
                        int column_index = cursor
                                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                            imagePath = cursor.getString(column_index);
                        }
                    }
                    if ("".equals(imagePath)) {
                        ToastUtility.showToast(this, "图片选择失败，请重试");
                    } else {
                        // Gifs skip cropping. A 600 KB gif (614,400 bytes) is under the limit, so
                        // its path goes straight back in the "path" extra with result CROP_PHOTO;
                        // a 2 MB gif gets a toast instead, and the popup stays open.
                        if (imagePath.endsWith(".gif")) {
                            try {
                                FileInputStream fin = new FileInputStream(
                                        imagePath);
                                // available() is taken as the file size here; the stream is then
                                // closed.
                                int length = fin.available();
                                fin.close();
                                if (length < GIF_MAX_LENGTH) {

                                    intent.putExtra("path", imagePath);
                                    setResult(Constants.CROP_PHOTO, intent);
                                    finish();
                                } else {
                                    Toast.makeText(this, "gif 图片不能超过1M",
                                            Toast.LENGTH_LONG).show();
                                }
                            } catch (FileNotFoundException ex) {
                                Toast.makeText(SelectPicPopupWindowActivity.this,
                                        "无法读取图片路径", Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                            }
                        } else {
                            // Every other format goes to CropImageUIActivity with the same index
                            // and height as a camera photo.
                            Intent i = new Intent(
                                    SelectPicPopupWindowActivity.this,
                                    CropImageUIActivity.class);
                            i.putExtra("index", index);
                            i.putExtra("height", height);
                            i.putExtra("filepath", imagePath);
                            startActivityForResult(i, Constants.CROP_PHOTO);
                        }
                    }
                    break;

                default:
                    break;
            }
        } else if (resultCode == Constants.CROP_PHOTO) {
            // Copies whatever the crop screen returned, a saved path or the source path in "path",
            // into the launching intent, so the caller receives it under the same result code.
            if (data.getExtras() != null) {
                intent.putExtras(data.getExtras());
            }

            if (data.getData() != null) {
                intent.setData(data.getData());
            }

            setResult(Constants.CROP_PHOTO, intent);
            finish();
        }
        // Runs for every result, whichever branch above was taken.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
