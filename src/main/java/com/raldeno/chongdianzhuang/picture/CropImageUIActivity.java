/*
 * Shows a chosen image inside a crop view and returns the cropped result to the caller. onCreate
 * reads the integer extra "index" (default 1) and the "filepath" extra, then calls the cropImage
 * variant matching index, which sets the layout, crop view class and frame size. Every save button
 * gets the crop from the view, passes it to ImageUtility.saveImg on a new thread, and finishes
 * with result code Constants.CROP_PHOTO and the saved path in the "path" extra. Variants 5 and 9
 * also wire an "original" button that returns filepath unchanged.
 */
package com.raldeno.chongdianzhuang.picture;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.raldeno.chongdianzhuang.R;
import com.raldeno.chongdianzhuang.common.Constants;
import com.raldeno.chongdianzhuang.utils.ImageUtility;
import com.raldeno.chongdianzhuang.utils.Tools;
import com.raldeno.chongdianzhuang.utils.WindowSizeUtil;

public class CropImageUIActivity extends Activity {

    /**
     * Source image path from the launching intent, read once in onCreate and then used by every
     * variant's setDrawable and by the "original" handlers.
     */
    private String filepath;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before content is set, and every
        // cropImage variant calls setContentView, so this has to come first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Selects the crop variant: 1 uses CropImageView with a height from bg_hight, 3 and 9 use
        // CropImageView3, and 4, 5 and 6 use CropImageView5 with different frame sizes; only 5 and
        // 9 read the "height" extra.
        int index = getIntent().getIntExtra("index", 1);

        // Must be set before the variant call below, because each variant hands this path straight
        // to setDrawable.
        filepath = getIntent().getStringExtra("filepath");
        if (index == 1) {
            cropImage();
        } else if (index == 2) {

        } else if (index == 3) {
            cropImage3();
        } else if (index == 4) {
            cropImage4();
        } else if (index == 5) {
            cropImage5(getIntent().getIntExtra("height", 1));
        } else if ((index == 9)) {
            cropImage9(getIntent().getIntExtra("height", 1));
        } else if (index == 6) {
            cropImage6();


        }

    }


    private void cropImage() {
        setContentView(R.layout.activity_picture_cropimage);

        final CropImageView mCropImage = (CropImageView) findViewById(R.id.cropImg);
        // The frame width is the window width from WindowSizeUtil; the height is the bg_hight
        // dimension, which getDimension has already converted to pixels, truncated to int.
        int height = (int) getResources().getDimension(R.dimen.bg_hight);
        //获得图片
        mCropImage.setDrawable(filepath, WindowSizeUtil.getWidth(this), height);

        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The crop and save work runs off the UI thread; setResult comes before finish, so
                // the caller receives the "path" extra together with the result code.
                new Thread(new Runnable() {
                    public void run() {
                        Intent mIntent = new Intent();
                        mIntent.putExtra("path", ImageUtility.saveImg(mCropImage
                                .getCropImage()));
                        // The result code itself, not RESULT_OK, marks success:
                        // SelectPicPopupWindowActivity.onActivityResult tests resultCode ==
                        // Constants.CROP_PHOTO and forwards these extras.
                        setResult(Constants.CROP_PHOTO, mIntent);
                        finish();
                    }
                }).start();
            }
        });
    }

    //圆形的截屏
    private void cropImage3() {
        setContentView(R.layout.activity_picture_cropimage3);
        final CropImageView3 mCropImage = (CropImageView3) findViewById(R.id.cropImg);
        // Circular crop frame, full display width by a third of it in integer division: a
        // 1080-pixel-wide screen gives 1080 × 360.
        mCropImage.setDrawable(filepath, Tools.getDisplayMetrics(this).widthPixels, Tools.getDisplayMetrics(this).widthPixels / 3);

        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    public void run() {
                        Intent mIntent = new Intent();
                        mIntent.putExtra("path", ImageUtility.saveImg(mCropImage
                                .getCropImage()));
                        setResult(Constants.CROP_PHOTO, mIntent);
                        finish();
                    }
                }).start();
            }
        });
    }


    //长方形的截图
    private void cropImage4() {
        // Reuses the cropimage5 layout and CropImageView5 with a square frame of width by width,
        // e.g. 1080 × 1080, and sets no scale.
        setContentView(R.layout.activity_picture_cropimage5);
        final CropImageView5 mCropImage = (CropImageView5) findViewById(R.id.cropImg);
        mCropImage.setDrawable(filepath, Tools.getDisplayMetrics(this).widthPixels, Tools.getDisplayMetrics(this).widthPixels);


        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    public void run() {
                        Intent mIntent = new Intent();
                        mIntent.putExtra("path", ImageUtility.saveImg(mCropImage
                                .getCropImage()));
                        setResult(Constants.CROP_PHOTO, mIntent);
                        finish();
                    }
                }).start();
            }
        });
    }


    //长方形的截图
    private void cropImage5(int height) {
        setContentView(R.layout.activity_picture_cropimage5);
        final CropImageView5 mCropImage = (CropImageView5) findViewById(R.id.cropImg);
        //长方形的截图
        float whscale = (float) 1.96;
        // The scale is handed to the view before setDrawable supplies the image and frame size.
        mCropImage.setScale(whscale);

        // The frame height is width / 2.67 rounded to the nearest pixel: 1080 / 2.67 ≈ 404.49,
        // giving 1080 × 404. Math.round on a double returns long, hence the int cast.
        mCropImage.setDrawable(filepath, Tools.getDisplayMetrics(this).widthPixels, (int) Math.round(Tools.getDisplayMetrics(this).widthPixels / 2.67));

        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    public void run() {
                        Intent mIntent = new Intent();
                        mIntent.putExtra("path", ImageUtility.saveImg(mCropImage
                                .getCropImage()));
                        setResult(Constants.CROP_PHOTO, mIntent);
                        finish();
                    }
                }).start();
            }
        });
        // The separator line is shown, but the "original" button is set GONE here, unlike in
        // cropImage9, where it is visible.
        findViewById(R.id.line).setVisibility(View.VISIBLE);
        Button original = ((Button) findViewById(R.id.original));
        original.setVisibility(View.GONE);
        original.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Returns the uncropped source path under the same result code as a save, so the
                // caller handles both alike; it is skipped when filepath is the empty string.
                if (!"".equals(filepath)) {
                    Intent mIntent = new Intent();
                    mIntent.putExtra("path", filepath);
                    setResult(Constants.CROP_PHOTO, mIntent);
                    finish();
                }
            }
        });


    }


    //圆形的截图
    private void cropImage9(int height) {
        setContentView(R.layout.activity_picture_cropimage3);
        final CropImageView3 mCropImage = (CropImageView3) findViewById(R.id.cropImg);
        // Circular variant with a square frame, full width in both directions (e.g. 1080 × 1080);
        // unlike cropImage3, it shows the button for keeping the original image.
        mCropImage.setDrawable(filepath, Tools.getDisplayMetrics(this).widthPixels, Tools.getDisplayMetrics(this).widthPixels);

        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    public void run() {
                        Intent mIntent = new Intent();
                        mIntent.putExtra("path", ImageUtility.saveImg(mCropImage
                                .getCropImage()));
                        setResult(Constants.CROP_PHOTO, mIntent);
                        finish();
                    }
                }).start();
            }
        });
        findViewById(R.id.line).setVisibility(View.VISIBLE);
        Button original = ((Button) findViewById(R.id.original));
        original.setVisibility(View.VISIBLE);
        original.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!"".equals(filepath)) {
                    Intent mIntent = new Intent();
                    mIntent.putExtra("path", filepath);
                    setResult(Constants.CROP_PHOTO, mIntent);
                    finish();
                }
            }
        });

    }

    private void cropImage6() {
        setContentView(R.layout.activity_picture_cropimage5);
        final CropImageView5 mCropImage = (CropImageView5) findViewById(R.id.cropImg);
        //长方形的截图
        float whscale = (float) 1.5;
        // A 1.5 scale is handed to the view before setDrawable, in the same order as in
        // cropImage5.
        mCropImage.setScale(whscale);
        // The height is two thirds of the width, multiplied before dividing in integer arithmetic:
        // 1080 × 2 / 3 = 720, and 1081 gives 2162 / 3 = 720.
        mCropImage.setDrawable(filepath, Tools.getDisplayMetrics(this).widthPixels, Tools.getDisplayMetrics(this).widthPixels * 2 / 3);

        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    public void run() {
                        Intent mIntent = new Intent();
                        mIntent.putExtra("path", ImageUtility.saveImg(mCropImage
                                .getCropImage()));
                        setResult(Constants.CROP_PHOTO, mIntent);
                        finish();
                    }
                }).start();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
