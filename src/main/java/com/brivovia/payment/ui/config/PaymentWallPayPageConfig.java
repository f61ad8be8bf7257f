/*
 * Builds the layout settings for a payment-wall pay page, either from a JSON object or from
 * hard-coded defaults. prase reads ten named sub-objects and hands each one to its component's own
 * prase. If any step throws, the partly built result is dropped and initDefaultConfig fills a
 * fresh instance instead, so callers get either a fully parsed config or a fully default one,
 * never a mix. The defaults read UIStyle.isMirrorStyle() once, when they are built, to choose left
 * or right alignment of the content area. Both header variants are filled on either path.
 */
package com.brivovia.payment.ui.config;

import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import com.brivovia.payment.lib.logger.Logs;
import com.brivovia.payment.lib.ui.style.Colors;
import com.brivovia.payment.lib.ui.style.UIStyle;
import com.brivovia.payment.ui.config.cmpconf.ButtonConfig;
import com.brivovia.payment.ui.config.cmpconf.ContentHeaderConfig;
import com.brivovia.payment.ui.config.cmpconf.LinearLayoutConfig;
import com.brivovia.payment.ui.config.cmpconf.TextViewConfig;

import org.json.JSONObject;

public class PaymentWallPayPageConfig{
	    /**
	     * Log tag passed to Logs.e when parsing fails.
	     */
	    private static String Tag  = "PaymentWallPayPageConfig";
	    /**
	     * The public fields below stay null on an instance made with the plain constructor; only
	     * prase and initDefaultConfig assign them, and each of the two assigns every one.
	     */
	    public  LinearLayoutConfig    pageRoot ;
	    public  LinearLayoutConfig    sectionContainer ;
	    public  LinearLayoutConfig    contentRoot ;
	    public  TextViewConfig    textTitle ;
	    public  TextViewConfig    textRate;
	    
	    public  LinearLayoutConfig    btnSectionContainer;
	    public  LinearLayoutConfig    bottom;
	    public  ButtonConfig          exitBtn;
	    
	    public  ContentHeaderConfig.HeaderWithPriceConfig    withPriceHeader ;
	    public  ContentHeaderConfig.HeaderWithOutPriceConfig withoutPriceHeader ;
	   
	    /**
	     * Never returns null: a null argument throws NullPointerException, and a missing key or a
	     * key whose value is not a JSON object makes getJSONObject throw JSONException; the catch
	     * below turns any such failure into the default config.
	     */
	    public static PaymentWallPayPageConfig prase(JSONObject JSONobj){
	    	PaymentWallPayPageConfig config = new PaymentWallPayPageConfig();
	    	try{
	    	   // Keys are read in this order and reading stops at the first one that throws; for
	    	   // example, if textRate is missing, the fields already set are discarded and
	    	   // btnSectionContainer is never looked at.
	    	   config.pageRoot  = LinearLayoutConfig.prase(JSONobj.getJSONObject("pageRoot"));
	    	   config.sectionContainer  = LinearLayoutConfig.prase(JSONobj.getJSONObject("sectionContainer"));
	    	   config.contentRoot       = LinearLayoutConfig.prase(JSONobj.getJSONObject("contentRoot"));
	    	   config.textTitle         = TextViewConfig.prase(JSONobj.getJSONObject("textTitle"));
	    	   config.textRate          = TextViewConfig.prase(JSONobj.getJSONObject("textRate")) ;
	    	   
	    	   config.btnSectionContainer= LinearLayoutConfig.prase(JSONobj.getJSONObject("btnSectionContainer"));
	    	   config.bottom            = LinearLayoutConfig.prase(JSONobj.getJSONObject("bottom"));
	    	   config.exitBtn           = ButtonConfig.prase(JSONobj.getJSONObject("exitBtn"));
	    	   
	    	   config.withPriceHeader = ContentHeaderConfig.HeaderWithPriceConfig.prase(JSONobj.getJSONObject("withPriceHeader"));
	    	   config.withoutPriceHeader = ContentHeaderConfig.HeaderWithOutPriceConfig.prase(JSONobj.getJSONObject("withoutPriceHeader"));
	    	}catch(Exception e){
	    		// Logs the exception message together with the numeric code 6072;
	    		// ProductListPageConfig logs 6073 on the same path.
	    		Logs.e(Tag, "Gen Config Fail Msg:"+e.getMessage()+",Use Default Config", 6072);
	    		// A new instance is made rather than reusing config, so no field parsed before the
	    		// failure survives into the default result.
	    		config = new  PaymentWallPayPageConfig();
	    		initDefaultConfig(config);
	    	}
	    	return config;
	    }
	    
	    /**
	     * Overwrites every field of the given config with a new component object and fixed values;
	     * MATCH_PARENT or WRAP_CONTENT is used where a size follows the parent or the content.
	     */
	    private static void initDefaultConfig(PaymentWallPayPageConfig config) {
	    	    config.pageRoot = new LinearLayoutConfig();
		    	config.pageRoot.params.width = LayoutParams.MATCH_PARENT;
		    	config.pageRoot.params.height = LayoutParams.WRAP_CONTENT;
		    	config.pageRoot.orientation = LinearLayout.VERTICAL;
		    	config.pageRoot.gravity     = Gravity.CENTER;
		    	
		        config.sectionContainer = new LinearLayoutConfig();
		        config.sectionContainer.params.width = LayoutParams.MATCH_PARENT;
		        config.sectionContainer.params.height = LayoutParams.WRAP_CONTENT;
		        config.sectionContainer.params.marginLeft   = 0;
		        config.sectionContainer.params.marginTop    = 6;
		        config.sectionContainer.params.marginRight  = 0;
		        config.sectionContainer.params.marginBottom = 10;
		        config.sectionContainer.orientation = LinearLayout.VERTICAL;
		        config.sectionContainer.gravity     = Gravity.CENTER_VERTICAL;
		        
		        config.contentRoot = new LinearLayoutConfig();
		        config.contentRoot.params.width = LayoutParams.MATCH_PARENT;
		        config.contentRoot.params.height = LayoutParams.WRAP_CONTENT;
		        config.contentRoot.params.marginLeft   = 30;
		        config.contentRoot.params.marginTop    = 15;
		        config.contentRoot.params.marginRight  = 30;
		        config.contentRoot.params.marginBottom = 15;
		        config.contentRoot.orientation = LinearLayout.VERTICAL;
		        // In mirror style the content column aligns right instead of left; the choice is
		        // fixed when this method runs, so a later change of style does not affect a config
		        // already built.
		        if(!UIStyle.isMirrorStyle()){
		     	   config.contentRoot.gravity     = Gravity.LEFT;
		        }else{
		              config.contentRoot.gravity     = Gravity.RIGHT;
		        }
		        
		        config.textTitle = new TextViewConfig();
		        config.textTitle.params.width             =  LayoutParams.WRAP_CONTENT;
		        config.textTitle.params.height            =  LayoutParams.WRAP_CONTENT;
		        config.textTitle.textSize                  = 17;
		        config.textTitle.textColor                 = Colors.grayColor_555;
		    
		        config.textRate = new TextViewConfig();
		        config.textRate.params.width            =  LayoutParams.WRAP_CONTENT;
		        config.textRate.params.height           =  LayoutParams.WRAP_CONTENT;
		        config.textRate.textSize                  = 17;
		        config.textRate.textColor                 = Colors.orangeColor;
		        
		        // Unlike the other containers, no gravity is set here, so this one keeps whatever
		        // gravity a new LinearLayoutConfig starts with.
		        config.btnSectionContainer= new LinearLayoutConfig();
		        config.btnSectionContainer.params.width = LayoutParams.MATCH_PARENT;
		        config.btnSectionContainer.params.height = LayoutParams.WRAP_CONTENT;
		        config.btnSectionContainer.params.marginLeft   = 0;
		        config.btnSectionContainer.params.marginTop    = 15;
		        config.btnSectionContainer.params.marginRight  = 0;
		        config.btnSectionContainer.params.marginBottom = 15;
		        config.btnSectionContainer.orientation = LinearLayout.VERTICAL;   
		        
		        config.bottom            = new LinearLayoutConfig();
		        config.bottom.params.width = LayoutParams.MATCH_PARENT;
		        config.bottom.params.height = LayoutParams.WRAP_CONTENT;
		        config.bottom.orientation = LinearLayout.VERTICAL;   
		        config.bottom.gravity     = Gravity.CENTER;
		        config.bottom.params.marginLeft   = 30;
		        config.bottom.params.marginTop    = 10;
		        config.bottom.params.marginRight  = 30;
		        config.bottom.params.marginBottom = 15;
		        
		        
		        // The exit button is the one component here with a fractional text size, 18.5, and
		        // it uses white text.
		        config.exitBtn   = new ButtonConfig();
		        config.exitBtn.params.width         = LayoutParams.WRAP_CONTENT;
		        config.exitBtn.params.height        = LayoutParams.WRAP_CONTENT;
		        config.exitBtn.textColor            = Colors.whiteColor;
		        config.exitBtn.textSize             = 18.5f;
		        config.exitBtn.params.marginLeft   = 0;
		        config.exitBtn.params.marginTop    = 10;
		        config.exitBtn.params.marginRight  = 0;
		        config.exitBtn.params.marginBottom = 0;
		        config.exitBtn.gravity     = Gravity.CENTER;
		        
		        // Each header type fills its own defaults through its static initDefaultConfig,
		        // which is handed the freshly made object to populate.
		        config.withPriceHeader    = new ContentHeaderConfig.HeaderWithPriceConfig();
		        ContentHeaderConfig.HeaderWithPriceConfig.initDefaultConfig(config.withPriceHeader);
		        
		        config.withoutPriceHeader    = new ContentHeaderConfig.HeaderWithOutPriceConfig();
		        ContentHeaderConfig.HeaderWithOutPriceConfig.initDefaultConfig(config.withoutPriceHeader);
		          
		    }
}
