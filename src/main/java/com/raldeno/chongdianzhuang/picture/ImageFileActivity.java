/*
 * Lists image folders in a grid under a title and a visible back button, with each cell supplied
 * by a FolderAdapter built from this activity. When created, the activity adds itself to the
 * shared PublicWay.activityList, and the back key finishes it.
 */
package com.raldeno.chongdianzhuang.picture;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.raldeno.chongdianzhuang.R;
import com.raldeno.chongdianzhuang.baseClass.BaseActivity;

public class ImageFileActivity extends BaseActivity {

    private ImageButton mBackBtn;
    private TextView mTitleTxt;
    private FolderAdapter folderAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_plugin_camera_image_file);
        // Adds this screen to the static list shared across the picture screens; the list keeps
        // the reference after this method returns.
        PublicWay.activityList.add(this);
        mTitleTxt = (TextView) findViewById(R.id.tv_title);
        mBackBtn = (ImageButton) findViewById(R.id.btn_back);
        mBackBtn.setVisibility(View.VISIBLE);
        mTitleTxt.setText(mContext.getString(R.string.photo));

        GridView gridView = (GridView) findViewById(R.id.fileGridView);
        folderAdapter = new FolderAdapter(this);
        gridView.setAdapter(folderAdapter);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen; every other key goes on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
