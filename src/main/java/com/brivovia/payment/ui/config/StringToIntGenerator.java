/*
 * Turns configuration strings into the int values Android layout code expects: sizes, LinearLayout
 * orientation, colors, Gravity flags and RelativeLayout rule verbs. Word matching is
 * case-insensitive throughout, and the class keeps no state, so its static methods can be called
 * in any order. Unknown words are handled differently per method: sizes fall back to integer
 * parsing, orientation to VERTICAL, and gravity or relative-rule tokens to 0.
 */
package com.brivovia.payment.ui.config;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public  class StringToIntGenerator{
	    /**
	     * Empty or null gives WRAP_CONTENT; MATCH_PARENT and FILL_PARENT both give MATCH_PARENT;
	     * any other string must be a plain integer, so "120" gives 120 while "120dp" throws
	     * NumberFormatException to the caller.
	     */
	    public static int genWidthAndHeight(String value){
		      if(TextUtils.isEmpty(value)){
		    	  return LayoutParams.WRAP_CONTENT;
		      }else{
				   if(value.equalsIgnoreCase("MATCH_PARENT")){
					   return LayoutParams.MATCH_PARENT;
					}
					
					if(value.equalsIgnoreCase("FILL_PARENT")){
						return LayoutParams.MATCH_PARENT;
					}
					
					if(value.equalsIgnoreCase("WRAP_CONTENT")){
						return LayoutParams.WRAP_CONTENT;
					}
		    	  return Integer.valueOf(value);
		      }
	    }
	   
	    /**
	     * Anything other than HORIZONTAL, including an unknown word, yields VERTICAL; a null value
	     * throws NullPointerException.
	     */
	    public static int genOrientation(String value){
	    	if(value.equalsIgnoreCase("VERTICAL")){
	    		return LinearLayout.VERTICAL;
	    	}
	    	if(value.equalsIgnoreCase("HORIZONTAL")){
	    		return LinearLayout.HORIZONTAL;
	    	}
	    	return LinearLayout.VERTICAL;
	    }
	    
	    /**
	     * Forces a leading "#" and then removes every "0x", so "FF8800" becomes "#FF8800" and
	     * "0xFF8800" becomes "#0xFF8800" and then "#FF8800"; Color.parseColor throws
	     * IllegalArgumentException for text it cannot parse.
	     */
	    public static int genColor(String value){
	    	  if(!value.startsWith("#")){
	    		  value = "#"+value;
	    	  }
	    	  if(value.contains("0x")){
	    		  value = value.replace("0x", "");
	    	  }
	    	   return Color.parseColor(value);
	    }
	    
	    public static int genGravity(String value){
	    	   int result = 0;
	    	   // The bar is escaped because split takes a regular expression, and a bare | would
	    	   // split between every character.
	    	   String  []tmpReqRule = value.split("\\|");
	    	   int   []tmpRule    = new int[tmpReqRule.length];
	    	   // Each token is compared whole, with no trimming, so " LEFT" matches nothing; a
	    	   // token that matches no name keeps the array's default 0 and adds nothing to the
	    	   // result.
	    	   for(int i=0;i<tmpReqRule.length;i++){
		    		if(tmpReqRule[i].equalsIgnoreCase("LEFT")){
		    			  tmpRule[i]=Gravity.LEFT;
		    		}
		    		if(tmpReqRule[i].equalsIgnoreCase("RIGHT")){
		    			 tmpRule[i]=Gravity.RIGHT;
		    		}
		    		if(tmpReqRule[i].equalsIgnoreCase("TOP")){
		    			tmpRule[i]=Gravity.TOP;
		    		}
		    		if(tmpReqRule[i].equalsIgnoreCase("BOTTOM")){
		    			tmpRule[i]=Gravity.BOTTOM;
		    		}
		    		if(tmpReqRule[i].equalsIgnoreCase("CENTER")){
		    			tmpRule[i]=Gravity.CENTER;
		    		}
		    		if(tmpReqRule[i].equalsIgnoreCase("CENTER_HORIZONTAL")){
		    			tmpRule[i]=Gravity.CENTER_HORIZONTAL;
		    		}
		    		
		    		if(tmpReqRule[i].equalsIgnoreCase("CENTER_VERTICAL")){
		    			tmpRule[i]=Gravity.CENTER_VERTICAL;
		    		}
		    		
	    	   }
	    	   // The flags are OR-ed together, so "CENTER_VERTICAL|LEFT" gives 16 | 3 = 19; an
	    	   // empty string splits into one empty token and yields 0.
	    	   result = tmpRule[0];
	    	   for(int i=1;i<tmpRule.length;i++){
	    		   result = result | tmpRule[i];
	    	   }
	           return result;
	    }
	    
	    /**
	     * Returns one RelativeLayout verb per "|"-separated token, in input order, for example
	     * "BELOW|ALIGN_PARENT_LEFT" gives {BELOW, ALIGN_PARENT_LEFT}; the array holds only verbs,
	     * not anchor view ids, and unmatched tokens leave 0 in their slot.
	     */
	    public static int[] genRelativeRule(String value){
	    	        String[] tmpReqRule = value.split("\\|");
	    	        int[]    tmpRule    = new int[tmpReqRule.length];
	    	        for(int i=0;i<tmpReqRule.length;i++){
			    		if(tmpReqRule[i].equalsIgnoreCase("ABOVE")){
			    			tmpRule[i] = RelativeLayout.ABOVE;
			    		}
			    		if(tmpReqRule[i].equalsIgnoreCase("ALIGN_BASELINE")){
			    			tmpRule[i] = RelativeLayout.ALIGN_BASELINE;
			    		}
			    		if(tmpReqRule[i].equalsIgnoreCase("ALIGN_BOTTOM")){
			    			tmpRule[i] = RelativeLayout.ALIGN_BOTTOM;
			    		}
			    		if(tmpReqRule[i].equalsIgnoreCase("ALIGN_END")){
			    			tmpRule[i] = RelativeLayout.ALIGN_END;
			    		}
			    		if(tmpReqRule[i].equalsIgnoreCase("ALIGN_LEFT")){
			    			tmpRule[i] = RelativeLayout.ALIGN_LEFT;
			    		}
			    		if(tmpReqRule[i].equalsIgnoreCase("ALIGN_PARENT_BOTTOM")){
			    			tmpRule[i] = RelativeLayout.ALIGN_PARENT_BOTTOM;
			    		}
			    		
			    		if(tmpReqRule[i].equalsIgnoreCase("ALIGN_PARENT_END")){
			    			tmpRule[i] = RelativeLayout.ALIGN_PARENT_END;
			    		}
			    		
			    		if(tmpReqRule[i].equalsIgnoreCase("ALIGN_PARENT_LEFT")){
			    			tmpRule[i] = RelativeLayout.ALIGN_PARENT_LEFT;
			    		}
			    		
			    		if(tmpReqRule[i].equalsIgnoreCase("ALIGN_PARENT_RIGHT")){
			    			tmpRule[i] = RelativeLayout.ALIGN_PARENT_RIGHT;
			    		}
			    		
			    		if(tmpReqRule[i].equalsIgnoreCase("ALIGN_PARENT_START")){
			    			tmpRule[i] = RelativeLayout.ALIGN_PARENT_START;
			    		}
			    		
			    		if(tmpReqRule[i].equalsIgnoreCase("ALIGN_PARENT_TOP")){
			    			tmpRule[i] = RelativeLayout.ALIGN_PARENT_TOP;
			    		}
			    		if(tmpReqRule[i].equalsIgnoreCase("ALIGN_RIGHT")){
			    			tmpRule[i] = RelativeLayout.ALIGN_RIGHT;
			    		}
			    		if(tmpReqRule[i].equalsIgnoreCase("ALIGN_START")){
			    			tmpRule[i] = RelativeLayout.ALIGN_START;
			    		}
			    		if(tmpReqRule[i].equalsIgnoreCase("ALIGN_TOP")){
			    			tmpRule[i] = RelativeLayout.ALIGN_TOP;
			    		}
			    		if(tmpReqRule[i].equalsIgnoreCase("BELOW")){
			    			tmpRule[i] = RelativeLayout.BELOW;
			    		}
			    		
			    		if(tmpReqRule[i].equalsIgnoreCase("CENTER_HORIZONTAL")){
			    			tmpRule[i] = RelativeLayout.CENTER_HORIZONTAL;
			    		}
			    		
			    		if(tmpReqRule[i].equalsIgnoreCase("CENTER_IN_PARENT")){
			    			tmpRule[i] = RelativeLayout.CENTER_IN_PARENT;
			    		}
			    		
			    		if(tmpReqRule[i].equalsIgnoreCase("CENTER_VERTICAL")){
			    			tmpRule[i] = RelativeLayout.CENTER_VERTICAL;
			    		}
			    		if(tmpReqRule[i].equalsIgnoreCase("END_OF")){
			    			tmpRule[i] = RelativeLayout.END_OF;
			    		}
			    		
			    		if(tmpReqRule[i].equalsIgnoreCase("LEFT_OF")){
			    			tmpRule[i] = RelativeLayout.LEFT_OF;
			    		}
			    		
			    		if(tmpReqRule[i].equalsIgnoreCase("RIGHT_OF")){
			    			tmpRule[i] = RelativeLayout.RIGHT_OF;
			    		}
			    		
			    		if(tmpReqRule[i].equalsIgnoreCase("START_OF")){
			    			tmpRule[i] = RelativeLayout.START_OF;
			    		}
			    		
	    	        }
	    	     return tmpRule;
	    }
}
