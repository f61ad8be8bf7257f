/*
 * Shows a progress dialog with a spinning icon and a message, optionally followed by a 15-second
 * countdown that is removed from the text when it ends. show builds the view with getCustomDialog,
 * which stores the message view in textTitle. It then passes that view to startCountDown, so show
 * must build the view before the countdown begins.
 */
package com.brivovia.payment.ui.page;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivovia.payment.core.R;
import com.brivovia.payment.lib.context.PluginContextFacade;
import com.brivovia.payment.lib.ui.style.CustomStyle;
import com.brivovia.payment.lib.utils.DensityUtil;

public class ProgressUtil{
	
	/**
	 * Countdown length in seconds; the text starts as message plus " (15s)".
	 */
	public final static int COUNT_TIMES = 15;
	public final static String COUNT_LEFT = "(";
	public final static String COUNT_RIGHT = "s)";
	
	private TextView textTitle=null;
	
	public ProgressDialog show(Context context, String message,int _width,boolean showCount) {
		try {
			ProgressDialog mDialog = new ProgressDialog(context);
			// show() comes before setContentView because ProgressDialog sets up its own layout
			// when it is first shown; setting the content afterwards replaces that layout.
			mDialog.show();
			mDialog.setContentView(getCustomDialog(context, message, _width, showCount));	
			if(showCount)
				startCountDown(textTitle,COUNT_TIMES);
			return mDialog;
		}catch (Exception e) {
			e.printStackTrace();
			// Any failure returns null, so callers must check the result.
			return null;
		}
	}
	private View getCustomDialog(Context context, String message,int width,boolean showCount) {
		LinearLayout ll = new LinearLayout(context);
		LayoutInflater layoutInflater = PluginContextFacade.INSTANCE.getLayoutInflater();
		View  dialogView = layoutInflater.inflate(R.layout.common_progress_dialog,null, false);
		// Width is the passed width less 54dp on each side; height is fixed at 74dp.
		dialogView.setLayoutParams(new ViewGroup.LayoutParams( width - DensityUtil.dip2px(context, 54f) * 2, DensityUtil.dp2px(context, 74f)));
		ll.addView(dialogView);
		ImageView progress=(ImageView)ll.findViewById(R.id.iv_progress);
		CustomStyle.setRotateAnmitation(progress);
		textTitle = (TextView)ll.findViewById(R.id.tv_content);
		if(showCount){
			textTitle.setText(message + " (" + COUNT_TIMES + COUNT_RIGHT);
		}else{
			textTitle.setText(message);
		}
	
		return ll;
	}
	
	private void startCountDown(final TextView v,final int count){
		if(v != null){
			try {
				v.postDelayed(new Runnable() {
					@Override
					public void run() {
						if(count > 0){
							int now = count -1;
							String content = textTitle.getText().toString().replace(""+count,""+now);
							v.setText(content);
							startCountDown(v, now);
						}else{
							String content = textTitle.getText().toString();
							//去除最后的(0s)
							content = content.substring(0, content.length() -4);
							textTitle.setText(content);
						}
					}
				}, 1000);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}
	
}
