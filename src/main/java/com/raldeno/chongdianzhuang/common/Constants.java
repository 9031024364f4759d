/*
 * Holds app-wide constants: request and result codes, timing and distance values, string keys
 * grouped into nested classes, and two image cache paths. The paths are built from getPath when
 * the class is first loaded.
 */
package com.raldeno.chongdianzhuang.common;

import android.os.Environment;

import java.io.File;

public class Constants
{
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    public static final int START = 0;
    public static final int STOP = 1;
    public static final int TIME_YANZHENGMA = 60;
    public static final int PHOTO_REQUEST_TAKEPHOTO = 1; // 拍照
    public static final int PHOTO_REQUEST_GALLERY = 2; // 从相册中选择
    public static final int PHOTO_REQUEST_CUT = 3; // 裁剪
    public static final int CROP_PHOTO = 4;
    public static int SEL_ONE_PICTURE_NUM = 1;// 选择一张头像
    public static final int SELECT_PIC_FINISHED_ALBUM = 16;
    /**
     * Evaluated once during class initialization, so getPath's storage check runs only then; a
     * later mount or unmount does not change it. For example, a root R gives
     * R/imagecache/temp_img.jpg.
     */
    public static final String TEMPIMG_PATH =
            Constants.getPath() + File.separatorChar + "imagecache/temp_img.jpg";
    /**
     * THUMB_PATH is the folder that holds TEMPIMG_PATH, so both always share the root that getPath
     * picked.
     */
    public static final String THUMB_PATH =
            Constants.getPath() + File.separatorChar + "imagecache";

    public static final String CITY_FILENAME = "city.json";
    public static final int DISTANCE = 1000;
    public static final int CHARGING_JIANGE = 10000;
    public static final int SEARCH_CDZ_STATE = 11;
    public static final int SEARCH_HOUR = 12;

    public static final int FLAG_MIDIFY_PASD = 0x102;
    public static final int FLAG_GET_PASD = 0x103;// 找回密码
    public static final int BACK_FROM_COMMENT = 0x104;

    // 网络状态
    public static final int NETTYPE_WIFI = 0x01;
    public static final int NETTYPE_CMWAP = 0x02;
    public static final int NETTYPE_CMNET = 0x03;

    public static final int PERMISSION_CAMERA = 21;
    public static final int PERMISSION_LOCATION = 20;
    public static final int PERMISSION_STORAGE = 22;
    public static final int PERMISSION_CALL_PHONE = 23;
    public static final int RETURN_FAPIAO_INFO = 16;
    public static final int FAPIAO_CANCEL = 14;
    public static final String WIFI_STATUS = "wifi_status";
    public static final String RECHANGE_INFO = "rechange_pre";
    public static final String USER_INFO = "user_pre";

    /** 充电桩停车时所需的信息 **/
    public class ReCahgeData
    {
        /**
         * These keys sit in a non-static inner class, but as compile-time constants they are read
         * as Constants.ReCahgeData.PILEID without any outer instance.
         */
        public static final String PILEID = "pileId";
        public static final String PILECODE = "pileCode";
        public static final String STATIONCODE = "stationCode";
        public static final String STARTCHARGETIME = "startChargeTime";
    }

    public class PushType
    {
        public static final int PUSH_SYSTEM = 1;
        public static final int PUSH_LOGIN = 2;
    }

    public class AppInfo
    {

        public static final String IS_SHENG_LIULIANG = "isShengliuliang";
        public static final String TOKEN = "token";
        public static final String IS_FIRSTSTART = "isFirst";
        public static final String IS_LOGIN = "isLogin";
        public static final String NOUPDATEVER = "noupdatever";// 未更新的版本

    }

    /**
     * Returns the external storage root only when the state equals MEDIA_MOUNTED. Any other state,
     * including a read-only mount, falls back to the data directory plus "/data", with
     * File.separatorChar between them.
     */
    private static String getPath()
    {
        String strpath;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
        {
            strpath = Environment.getExternalStorageDirectory().getPath();
        }
        else
        {
            strpath = Environment.getDataDirectory().getPath() + File.separatorChar + "data";
        }

        return strpath;
    }

}
