/*
 * Shows a static about-the-developer screen: it inflates its layout and sets the title text from a
 * string resource, using the mContext field that BaseActivity provides.
 */
package com.raldeno.chongdianzhuang.mine;

import android.os.Bundle;
import android.widget.TextView;

import com.raldeno.chongdianzhuang.R;
import com.raldeno.chongdianzhuang.baseClass.BaseActivity;

public class AboutDeveloprActivity extends BaseActivity {

    private TextView mTitleTxt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_abous_developer);

        mTitleTxt = (TextView) findViewById(R.id.tv_title);
        mTitleTxt.setText(mContext.getString(R.string.about_developer));
    }
}
