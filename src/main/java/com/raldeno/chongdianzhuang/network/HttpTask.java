/*
 * Sends a POST request off the main thread and reports the outcome through an HttpCallBack. The
 * shorter overloads pass null maps into the five-argument version. That version copies the
 * parameters into string maps, checks connectivity, calls callStart and may show the shared
 * waiting dialog, then runs an AsyncTask. The background step sends a multipart request when there
 * are files and a plain POST when there are none. On the main thread, the response's "status"
 * field is mapped through HttpResultEnum to callUnKnown, callFiled or callSuccess.
 */
package com.raldeno.chongdianzhuang.network;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import com.raldeno.chongdianzhuang.utils.JsonUtility;
import com.raldeno.chongdianzhuang.utils.ToastUtility;

import java.util.HashMap;
import java.util.Map;

public class HttpTask {
	//提交数据的容器
	private HashMap<String, String> map1;
	
	
	private final Context context;

	// 全局变量
	private int count=0;

	// 构造器，保存调用者的上下文
	public HttpTask(Context context) {
		this.context=context;
		Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/**
	 * 仅发送post指令
	 * @param urlEnum
	 * @param showWaitingDialog 是否显示请求等待框
	 * @param handler
	 */
	public void excutePosetRequest(final  ServerUrlEnum urlEnum, boolean showWaitingDialog, final HttpCallBack handler){
		// A null map means the request is sent with no form fields.
		excutePosetRequest(urlEnum,null, showWaitingDialog, handler);
	}
	
	
	/**
	 * Post网络请求
	 * 
	 * @param urlEnum
	 * @param map
	 * @param showWaitingDialog 是否显示请求等待框
	 * @param handler
	 */
	public void excutePosetRequest(final ServerUrlEnum urlEnum,final HashMap<String, Object> map,
			boolean showWaitingDialog, final HttpCallBack handler){
		excutePosetRequest(urlEnum,map,null, showWaitingDialog, handler);
	}
	
	
	/**
	 * Post网络请求
	 * 
	 * @param urlEnum
	 * @param map
	 * @param filemap
	 * @param showWaitingDialog 是否显示请求等待框
	 * @param handler
	 */
	public void excutePosetRequest(final ServerUrlEnum urlEnum,final HashMap<String, Object> map,final HashMap<String, Object> filemap,
			boolean showWaitingDialog, final HttpCallBack handler){
		
		//把post的数据加入HashMap容器中
		final HashMap<String, String> hasMap = new HashMap<String, String>();
		// String.valueOf turns each value into text, so a null value is sent as the string "null".
		if (map!=null){
			//b绑定指定类型的数据类型,Map.Entry用来获取容器中每个元素的键值,同时通过Map创建的迭代的类
			for(Map.Entry<String, Object> b : map.entrySet()){  
				String key = b.getKey();//键
				String value = String.valueOf(b.getValue());//值
				hasMap.put(key,value);
			  }
		}
		
		//把post的文件数据加入HashMap容器中
		final HashMap<String, String> fileHasMap = new HashMap<String, String>();
		// A non-empty file map is the only thing that selects the multipart branch below.
		if (filemap!=null){
			//b绑定指定类型的数据类型,Map.Entry用来获取容器中每个元素的键值,同时通过Map创建的迭代的类
			for(Map.Entry<String, Object> b : filemap.entrySet()){  
				String key = b.getKey();//键
				String value = String.valueOf(b.getValue());//值
				fileHasMap.put(key,value);
			  }
		}
		
		// Returning here, before callStart, means callAll is never called when there is no
		// network.
		if (!NetAvailable.isInternetAvailable(context)) {
			ToastUtility.showToast(context, "网络连接不上，请检查网络连接");
			handler.callNoInternet();
			return;
		}

		handler.callStart();
		
		if (showWaitingDialog) {
			WaitingDialogControll.showWaitingDialog(context);
		}

		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				// This runs on the AsyncTask background thread, so an override of callDuring must
				// not touch views.
				handler.callDuring();
				String result = null;
				try {					
						if (fileHasMap.size()<=0) {
							result = HttpUtil.sendPOSTForString(urlEnum.getMethod(), hasMap,RaldenoConfig.ENCODING);
						}else{
							result = HttpUtil.sendPOSTWithFilesForString(urlEnum.getMethod(), fileHasMap, hasMap, RaldenoConfig.ENCODING);
						}
						
				} catch (HttpException exception) {
					// 请求异常时返回null
				}
				return result;
			}

			@Override
			protected void onPostExecute(String result) {
				// callAll runs on the main thread, before the dialog is dismissed and before the
				// outcome-specific callback.
				handler.callAll();
				// 关闭Dialog
				if (showWaitingDialog) {
					WaitingDialogControll.dismissWaitingDialog();
				}

				String status = JsonUtility.fromString(result, "status");

				HttpResultEnum resultEnum=HttpResultEnum.getHttpResultEnum(status);

				switch (resultEnum) {
				case HTTP_UNKNOWN:
					ToastUtility.showToast(context, "网络异常");
					handler.callUnKnown();
					break;
				case HTTP_FALSE:
					// On HTTP_FALSE the server's "msg" text is toasted, and the whole raw response
					// goes to callFiled.
					String msg = JsonUtility.fromString(result, "msg");
					ToastUtility.showToast(context, msg);
					handler.callFiled(result);
					break;
				case HTTP_TRUE:
					handler.callSuccess(result);
					break;
				// This branch is not reachable, because all three constants are handled above.
				default:
					break;
				}
			}

		}
		
		.execute();
	}

}
