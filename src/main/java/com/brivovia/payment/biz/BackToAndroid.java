/*
 * Exposes three methods to JavaScript running in a WebView and forwards each one to a callback
 * given at construction, so the page can report an order status, leave the page or request a
 * scroll to the top.
 */
package com.brivovia.payment.biz;

import android.text.Html;
import android.webkit.JavascriptInterface;

import com.brivovia.payment.imp.ABSCallBack;

import org.json.JSONObject;

public class BackToAndroid {
	
	
	  private ABSCallBack exit,recallCP, scroll;
	  
	  public BackToAndroid(ABSCallBack exit, ABSCallBack recallCP, ABSCallBack scroll) {
		this.exit = exit;
		this.recallCP = recallCP;
		this.scroll = scroll;
	}

	@JavascriptInterface
	  public void setOrderData(String paramString) {   
	    // Html.fromHtml turns entities such as &quot; back into plain characters before JSON
	    // parsing. A parse failure or a missing data or order_status key calls recallCP with no
	    // argument instead.
	    String str = Html.fromHtml(paramString).toString();
	    try {
	      JSONObject json = new JSONObject(str);
	      json = json.getJSONObject("data");
	      recallCP.call(json.getString("order_status"));
	    } catch (Exception localException) {
	    	recallCP.call();
	    }
	  }
	  
	  @JavascriptInterface
	  public void backToGame() {
	    exit.call();
	  }
	  
	  @JavascriptInterface
	  public void scrollToTop() {
	    try {
	    	scroll.call();
	    } catch (Exception localException) {
	      localException.printStackTrace();
	    }
	  }  
}
