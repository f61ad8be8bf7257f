/*
 * Maps payment error codes to localized messages loaded through ResourceLoader, with a generic
 * fallback text for unknown codes.
 */
package com.brivovia.payment.ui.page;

import com.brivovia.payment.biz.entity.PaymentType;
import com.brivovia.payment.lib.loaders.ResourceLoader;
import com.brivovia.payment.sdk.Product;

public class UIUtil {

    /**
     * code must not be null, since a switch on a null String throws. Unknown codes get the generic
     * trade error with the code appended, so "123" gives that text followed by ".{code：123}".
     */
    public static String getErrorMsg(String code){
        String msg = "";

        switch (code){

            case "10000011":
                msg= ResourceLoader.getString("googleError_1001");
                break;
            case "10000028":
                msg=ResourceLoader.getString("googleError_10000028");
                break;
            default:
        
                msg=ResourceLoader.getString("common_trade_error") + ".{code：" + code+"}";
                break;
        }
        return msg;
    }

    //服务器返回的错误码，需要特殊处理
    public static String getMsgByErrorCode(String errorCode, PaymentType pt, Product product){
        String reg = "pay fail";
        try {
            if (errorCode.equalsIgnoreCase("INVALID_ORDER_ID")
                    || errorCode.equalsIgnoreCase("ORDER_EXISTS")
                    || errorCode.equalsIgnoreCase("UNSUPPORT_AMOUNT")
                    || errorCode.equalsIgnoreCase("INVALID_ATTACH_INFO")
                    || errorCode.equalsIgnoreCase("INVALID_NOTIFY_URL")
                    || errorCode.equalsIgnoreCase("INVALID_PAY_TYPE")
                    || errorCode.equalsIgnoreCase("ORDER_NOT_EXISTS")
                    || errorCode.equalsIgnoreCase("INVALID_COUNTRY_ID")
                    || errorCode.equalsIgnoreCase("INVALID_CURRENCY_ID")
                    ) {
                reg = ResourceLoader.getString(errorCode);
            } else if (errorCode.equalsIgnoreCase("INVALID_AMOUNT_MAX")) {
                reg = ResourceLoader.getString("UNSUPPORT_AMOUNT");
            } else if (errorCode.equalsIgnoreCase("INVALID_AMOUNT_MIN")) {
                reg = ResourceLoader.getString("UNSUPPORT_AMOUNT");
            } else if (errorCode.equalsIgnoreCase("10000011")) {
                reg = ResourceLoader.getString("googleError_1001");
            } else if(errorCode.equalsIgnoreCase("10000028")){
                reg = ResourceLoader.getString("googleError_10000028");
            } else {
                reg = ResourceLoader.getString("orderCreatintgFailTips"); //下单失败的默认提示文案
            }
        }catch (Exception e){

        }
        return reg;
    }
}
