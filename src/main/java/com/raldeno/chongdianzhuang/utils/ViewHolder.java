/*
 * Recycles list row views for adapters: getViewHolder inflates a new row only when no convertView
 * is given, tags the row with its holder, and on later calls returns the holder stored in that
 * tag. getView caches each child lookup by id in a SparseArray so findViewById normally runs once
 * per id per row. The setters all go through getView, fill one child and return it; most also
 * force it VISIBLE, so a row that an earlier binding hid shows again.
 */
package com.raldeno.chongdianzhuang.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 用于优化listView,使listview滚动更加流畅 调用实例： ViewHolder holder =
 * getViewHolder(context,convertView,parent,R.layout.book_list_item);
 * 
 * 
 */
public class ViewHolder<T> {
	private final SparseArray<View> viewSparseArray;
	private View converView;

	private ViewHolder(Context context, ViewGroup parent, int layoutId) {
		viewSparseArray = new SparseArray<View>();
		converView = LayoutInflater.from(context).inflate(layoutId, parent,
				false);
		// Storing the holder in the tag is what lets getViewHolder recover it from a recycled
		// convertView.
		converView.setTag(this);
	}

	/**
	 * 获取ViewHolder对象
	 * 
	 * @param context
	 * @param converView
	 * @param parent
	 * @param layoutId
	 * @return
	 */
	public static ViewHolder getViewHolder(Context context, View converView,
			ViewGroup parent, int layoutId) {

		if (converView == null) {
			return new ViewHolder(context, parent, layoutId);
		}
		// Assumes the convertView was created here; a view whose tag holds something else fails
		// the cast.
		return (ViewHolder) converView.getTag();
	}

	/**
	 * 通过viewId获取控件
	 * 
	 * @param viewId
	 * @return
	 */
	public <T extends View> T getView(int viewId) {
		View view = viewSparseArray.get(viewId);
		// A null lookup result is stored too, but reads back as null, so a missing id is searched
		// again on every call.
		if (view == null) {
			view = converView.findViewById(viewId);
			viewSparseArray.put(viewId, view);
		}
		// Unchecked cast: the type comes from the caller's assignment, and a mismatch throws
		// ClassCastException there.
		return (T) view;
	}

	/**
	 * 获取convertView
	 * 
	 * @return
	 */
	public View getConverView() {
		return converView;
	}

	/**
	 * 将文本设置给控件
	 * 
	 * @param viewId
	 * @param text
	 * @return
	 */
	public TextView setText(int viewId, String text) {
		TextView textView = getView(viewId);
		textView.setVisibility(View.VISIBLE);
		textView.setText(text);
		return textView;
	}
	
	public TextView setTextSpan(int viewId, Spannable span) {
		TextView textView = getView(viewId);
		textView.setVisibility(View.VISIBLE);
		textView.setText(span, TextView.BufferType.SPANNABLE);
		return textView;
	}
	
	/**
	 * 将颜色设置给控件
	 * 
	 * @param viewId
	 * @param color
	 * @return
	 */
	public TextView setTextColor(int viewId, int color) {
		TextView textView = getView(viewId);
		textView.setVisibility(View.VISIBLE);
		textView.setTextColor(color);
		return textView;
	}
	
	/**
	 * 设置角标数目
	 * 
	 * @param parentId
	 * @param viewId
	 * @param num
	 * @return
	 */
	public TextView setText(int parentId,int viewId, int num) {
		LinearLayout ly = getView(parentId);
		TextView textView = getView(viewId);
		// 0 hides the whole badge container and leaves the old number in the text view; any other
		// value, e.g. 3, shows the container with text 3, and negative numbers are shown as they
		// are.
		if(num == 0){
			ly.setVisibility(View.GONE);
		}else{
			ly.setVisibility(View.VISIBLE);
			textView.setText(String.valueOf(num));
		}
		
		return textView;
	}
	
	public TextView setBgColor(int viewId, int color) {
		TextView textView = getView(viewId);
		textView.setVisibility(View.VISIBLE);
		textView.setBackgroundColor(color);
		return textView;
	}
	
	public ImageView setIvDrawable(int viewId, int drawableId) {
		ImageView iv = getView(viewId);
		iv.setVisibility(View.VISIBLE);
		// Sets the background rather than the image source, so it sits under any image set with
		// setImageResource.
		iv.setBackgroundResource(drawableId);
		return iv;
	}
	
	public TextView setBgDrawable(int viewId, Drawable drawable) {
		TextView textView = getView(viewId);
		textView.setVisibility(View.VISIBLE);
		textView.setBackgroundDrawable(drawable);
		return textView;
	}
	
	public CheckBox setChecked(int viewId, boolean checked){
		CheckBox checkBox = getView(viewId);
		checkBox.setChecked(checked);
		return checkBox;
	}
	
	public void setSpannableText(int viewId, String str1 , String str2, int color1, int color2){
		TextView textView = getView(viewId);
		textView.setVisibility(View.VISIBLE);
		// Cleared first so binding a recycled row again does not keep appending to its old text.
		textView.setText("");
		// Each part gets its own color span and an empty part is skipped, e.g. str1 Total: in gray
		// and str2 12 in red give Total:12 in two colors.
		if(!"".equals(str1)){
			SpannableStringBuilder spannableSource1 = new SpannableStringBuilder(str1);
			ForegroundColorSpan span1 = new ForegroundColorSpan(color1);	
			spannableSource1.setSpan(span1, 0, spannableSource1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			textView.append(spannableSource1);
		}
		if(!"".equals(str2)){
			SpannableStringBuilder spannableSource2 = new SpannableStringBuilder(str2);
			ForegroundColorSpan span2 = new ForegroundColorSpan(color2);	
			spannableSource2.setSpan(span2, 0, spannableSource2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			textView.append(spannableSource2);
		}
	}
	
	/**
	 * 设置带图片文字
	 * 
	 * @param mContext
	 * @param viewId
	 * @param text
	 * @param imgId
	 * @return
	 */
	public TextView setTextWithImg(Context mContext,int viewId, String text, int imgId) {
		TextView textView = getView(viewId);
		textView.setText("");
		// The single space is a placeholder that the ImageSpan over index 0 to 1 draws as the
		// image, so the image sits before the appended text.
		SpannableStringBuilder ssb = new SpannableStringBuilder(" ");
		ImageSpan is = new ImageSpan(mContext, imgId);
		// 由于ImageSpan是继承自DynamicDrawableSpan的,因此ImageSpan是可替换文字的
		ssb.setSpan(is, 0, 1, 0);
		textView.setText(ssb);
		textView.append(new SpannableStringBuilder(text));
		
		return textView;
	}
	
	/**
	 * 设置资源图片
	 * 
	 * @param viewId
	 * @param drawableId
	 * @return
	 */
	public ImageView setImageResource(int viewId, int drawableId) {
		ImageView view = getView(viewId);
		// Unlike most setters here it does not force the view visible.
		view.setImageResource(drawableId);

		return view;
	}

	/**
	 * 设置bitmap图片
	 * 
	 * @param viewId
	 * @param bm
	 * @return
	 */
	public ImageView setImageBitmap(int viewId, Bitmap bm) {
		ImageView view = getView(viewId);
		view.setVisibility(View.VISIBLE);
		view.setImageBitmap(bm);
		return view;
	}
	
	/**
	 * 加载url到iamgeView
	 * 
	 * @param viewId
	 * @param url
	 * @return
	 */
	public ImageView setImageUrl(ImageUtility mImageListLoader, int viewId,
			String url) {
		ImageView view = getView(viewId);
		view.setVisibility(View.VISIBLE);
		mImageListLoader.showImage(url, view);
		return view;
	}
	
	/**
	 * 设置view的长宽
	 * 
	 * @param viewId
	 * @param width
	 * @param height
	 * @return
	 */
	public View setViewSize(int viewId,int width, int height) {
		// The view must be an ImageView or the cast throws; width and height go into its layout
		// params in pixels or as a LayoutParams constant, and setLayoutParams requests a new
		// layout.
		ImageView view = getView(viewId);
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.width = width;
		params.height = height;
		view.setLayoutParams(params);
		return view;
	}
	
	/**
	 * 设置View的长宽
	 * 
	 * @param viewId
	 * @param width
	 * @param height
	 * @return
	 */
	public View setFrameLayoutSize(int viewId,int width, int height) {
		// Same as setViewSize, but the view must be a FrameLayout.
		FrameLayout view = getView(viewId);
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.width = width;
		params.height = height;
		view.setLayoutParams(params);
		return view;
	}
}
