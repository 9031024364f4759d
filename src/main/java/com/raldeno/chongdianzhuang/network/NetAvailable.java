/*
 * Reports whether the device has an active network that is connected, using ConnectivityManager.
 * Any failure during the check counts as offline.
 */
package com.raldeno.chongdianzhuang.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetAvailable {
    /*
     * 检测网络是否可用
     */
    public static boolean isInternetAvailable(Context context) {
    	boolean conn = false;
        // Any exception, such as a SecurityException without network-state permission or a null
        // context, leaves the result false.
        try {
        	ConnectivityManager cManager; // 手机网络连接状态
            cManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cManager.getActiveNetworkInfo();
			// A null NetworkInfo means there is no active network at all.
			if (info != null && info.isConnected()) {
				conn = true;
			}
            
        } catch (Exception e) {
        	conn = false;
            
        }
        return conn;
    }
}
