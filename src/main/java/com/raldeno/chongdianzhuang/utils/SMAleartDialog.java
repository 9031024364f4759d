/*
 * Shows a centered confirm dialog built from the dialog_alert layout, with a title, a message and
 * two buttons whose clicks go to a SMAleartDialogClick callback before the dialog closes. Each
 * static show call creates a new instance, fills it through the private setters and wires the
 * button listeners; the second variant hides the right button. One static isShowing flag is shared
 * by all instances: the show calls raise it, and button clicks, onStop and dismiss(SMAleartDialog)
 * lower it.
 */
package com.raldeno.chongdianzhuang.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldeno.chongdianzhuang.R;

/**
 * 主要用于自定义alertDiaolog
 */
public class SMAleartDialog extends Dialog{
	
	/**
	 * Class-wide rather than per dialog, so with two of these dialogs open, closing either one
	 * clears it for both.
	 */
	public static boolean isShowing = false;
	
	public SMAleartDialog(Context context) {
		super(context, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setContentView(R.layout.dialog_alert);
		setCancelable(true);
		getWindow().setGravity(Gravity.CENTER);
		
		linAll = (LinearLayout)findViewById(R.id.linAll);
		vTitle = (TextView)findViewById(R.id.vTitle);
		vContent = (TextView)findViewById(R.id.vContent);
		btnSure = (Button)findViewById(R.id.btnSure);
		btnCancel = (Button)findViewById(R.id.btnCancel);
		linMid = (LinearLayout)findViewById(R.id.linMid);
		
		this.context = context;
		// 获取屏幕宽度  
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);  
        int width = wm.getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams params = linAll.getLayoutParams();  
        // The root layout is sized to 90% of the display width with the fraction truncated, e.g. a
        // 1080 px wide display gives 972 px.
        params.width = (int) (width * 0.9); 
	}
	
	private LinearLayout linAll;
	private TextView vTitle;
	private TextView vContent;
	private Button btnSure;
	private Button btnCancel;
	private LinearLayout linMid;
	private Context context;
	
	private void setCustomContent(View view){
		vContent.setVisibility(View.GONE);
		linMid.addView(view);
	}
	
	private void setBtnSure(String text){
		btnSure.setText(text);
	}
	
	private void setBtnCancel(String text){
		btnCancel.setText(text);
	}
	
	private void setMBDialogTitle(String text){
		vTitle.setText(text);
	}
	
	private void setMBDialogContent(String text){
		vContent.setText(text);
	}
	
	private Button getSureButton(){
		return btnSure;
	}
	
	private Button getCancelButton(){
		return btnCancel;
	}
	
	public static void showSMAleartDialog(Context context,String title,String content,String leftStr
			,String rightStr,SMAleartDialogClick dialogClick){
		isShowing = true;
		final SMAleartDialog dialog = new SMAleartDialog(context);
		dialog.setMBDialogTitle(title);
		// Left text goes on the sure button and right text on the cancel button, matching
		// leftClick and rightClick below.
		dialog.setBtnCancel(rightStr);
		dialog.setBtnSure(leftStr);
		dialog.setMBDialogContent(content);
		dialog.show();
		
		dialog.getSureButton().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cleared before the callback runs, so the callback already sees isShowing false
				// while the dialog is still on screen.
				isShowing = false;
				dialogClick.leftClick();
				dialog.dismiss();
			}
		});
		
		dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				isShowing = false;
				dialogClick.rightClick();
				dialog.dismiss();
			}
		});
	}
	
	public static void showSMAleartDialogWithNoCancelBtn(Context context,String title,String content,String leftStr
			,String rightStr,SMAleartDialogClick dialogClick){
		isShowing = true;
		final SMAleartDialog dialog = new SMAleartDialog(context);
		dialog.setMBDialogTitle(title);
		dialog.setBtnCancel(rightStr);
		dialog.setBtnSure(leftStr);
		dialog.setMBDialogContent(content);
		dialog.show();
		
		dialog.getSureButton().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				isShowing = false;
				dialogClick.leftClick();
				dialog.dismiss();
			}
		});
		// The right label is still set on the hidden button, but rightClick can never fire from
		// this dialog.
		dialog.getCancelButton().setVisibility(View.GONE);
	}

	
	public interface SMAleartDialogClick{
		
		public void leftClick();
		
		public void rightClick();
		
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Covers closes that skip the buttons, such as a back press, since the dialog is
		// cancelable.
		isShowing = false;
	}

	@Override
	public boolean isShowing() {
		return isShowing;
	}
	
	/**
	 * Dismisses the dialog passed in, not necessarily this one, then clears the shared flag.
	 */
	public void dismiss(SMAleartDialog dialog) {
		dialog.dismiss();
		isShowing = false;
	}
}
