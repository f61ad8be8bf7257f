/*
 * Handles SDK lifecycle commands: ExitSdk, GetProductList, StartService and StopService. Exit
 * marks the SDK uninitialized, stops the shared order controller and destroys every payment
 * channel. Start creates that controller if needed, starts it on GlobalVars.context and records
 * service state through ServiceRecorderUtil.
 */
package com.brivovia.payment.commands;

import android.app.Activity;
import android.os.Bundle;

import com.brivovia.payment.biz.order.HadlerController;
import com.brivovia.payment.channel.ChannelFactory;
import com.brivovia.payment.face.Commands;
import com.brivovia.payment.face.ICall;
import com.brivovia.payment.lib.global.GlobalVars;
import com.brivovia.payment.lib.logger.Logs;
import com.brivovia.payment.lib.utils.ServiceRecorderUtil;
import com.brivovia.payment.sdk.Product;
import com.brivovia.payment.sdk.SDKCallbackListener;

import java.util.ArrayList;
import java.util.List;

public class CommonCommander implements ICall {

    private static final String CLASS_NAME = "CommonCommander";
    /**
     * Static, so it is shared across commander instances. StartService creates it and ExitSdk
     * stops it.
     */
    static HadlerController controller;

    @Override
    @SuppressWarnings({"rawtypes", "unchecked"})
    public Bundle call(Commands command, Bundle params, Activity activity, SDKCallbackListener listener) {
        // Clearing initSucceeded first makes later GetProductList and Pay calls refuse to run
        // until init succeeds again.
        if (Commands.ExitSdk.equals(command)) {
            GlobalVars.initSucceeded = false;
            if (controller != null) {
                controller.controllerStop();
            }
            ChannelFactory.getInstance().destory();
            Logs.appendRemoteLog(CLASS_NAME, "exit_sdk");
        } else if (Commands.GetProductList.equals(command)) {
            // Returns null before init succeeds, so callers must handle a missing bundle.
            if (!GlobalVars.initSucceeded) {
                return null;
            }
            List<Product> productList = GlobalVars.productList;
            Bundle outBundle = new Bundle();
            // The whole product list goes in as the single element of this list, so the receiver
            // reads element 0 under "productlist" to get it.
            ArrayList result = new ArrayList();
            result.add(productList);
            outBundle.putParcelableArrayList("productlist", result);
            return outBundle;
        } else if (Commands.StartService.equals(command)) {
            Logs.d(CLASS_NAME, "Start Service");
            ServiceRecorderUtil.setServiceDestroyValue(
                    GlobalVars.context, false);
            if (controller == null) {
                controller = new HadlerController();
            }
            if (controller != null) {
                controller.controllerStart(GlobalVars.context);
            }
            ServiceRecorderUtil
                    .setFirstTimeUsed(GlobalVars.context);
        } else if (Commands.StopService.equals(command)) {
            Logs.d(CLASS_NAME, "Stop Service");
        }
        // Reached by every command except a successful GetProductList.
        return null;
    }
}
