/*
 * Sends SMS text through the default SmsManager and probes for vendor dual-SIM telephony APIs. It
 * also pulls out the value that follows a key in a '|'-separated string. sendSms checks its input
 * once and then hands each address to sendMessage, which splits the text and sends each part. The
 * probe methods share no state. Each one only reports whether certain classes, methods or fields
 * can be resolved, and none of them uses its Context argument.
 */
package com.brivovia.payment.lib.utils;

import android.app.PendingIntent;
import android.content.Context;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 发送短信以及探测双卡手机的工具类
 */
public class SMSUtils {
    private static final String TAG = "SMSUtils";

    /**
     * A null or empty address array, or empty text, logs an error and sends nothing. Otherwise the
     * same text goes to every address in array order. Null entries inside the array are passed on
     * as they are.
     */
    public static void sendSms(String[] addressArray, String sms, final PendingIntent sentPI, final PendingIntent deliverPI) {
        if (addressArray == null || addressArray.length <= 0 || TextUtils.isEmpty(sms)) {
            Log.e(TAG, "sendSms param error.");
            return;
        }

        for (String address : addressArray) {
            sendMessage(address, sms, sentPI, deliverPI);
        }

    }

    /**
     * 发送短信
     *
     * @param number    接收短信的号码
     * @param content   短信息体
     * @param sentPI    发送短信的intent，如果不需要动作，传空即可
     * @param deliverPI 短信送达后的intent，如果不需要动作，传空即可
     */
    public static void sendMessage(String number, String content, final PendingIntent sentPI, final PendingIntent deliverPI) {
        // Each part from divideMessage is sent as its own single SMS with the same sentPI and
        // deliverPI, so those intents fire once per part. For example, a text split into two parts
        // gives two sendTextMessage calls and two sets of callbacks.
        SmsManager smsManager = SmsManager.getDefault();
        List<String> divide = smsManager.divideMessage(content);
        for (String text : divide) {
            smsManager.sendTextMessage(number, null, text, sentPI, deliverPI);
        }
    }

    /**
     * 探测I909，用反射的方式检查所需的类、方法和字段是否存在
     *
     * @param context
     * @return
     */
    public static boolean checkI909Gemini(Context context) {
        // Every lookup below throws when its target is missing (ClassNotFoundException,
        // NoSuchMethodException or NoSuchFieldException), and the catch turns that into false.
        // Reaching return true therefore means the constructor, both methods, both fields and both
        // sendMultipartTextMessage overloads all resolved.
        try {
            Class<?> c1 = Class.forName("android.telephony.TelephonyManager");

            Constructor<?> c2 = c1.getConstructor(Context.class, Integer.TYPE);

            Method method = c1.getDeclaredMethod("getDefault", (Class<?>[]) null);
            method = c1.getDeclaredMethod("getSecondary", (Class<?>[]) null);

            Field field = c1.getDeclaredField("sInstance");
            field = c1.getDeclaredField("sSecondaryInstance");

            ClassLoader loader = ClassLoader.getSystemClassLoader();
            Class<?> smsManagerClass = loader.loadClass("android.telephony.SmsManager");
            // Both overloads must be declared on SmsManager: the five-argument form and the
            // nine-argument form with extra boolean and int parameters.
            Method methodMotoNewJb = smsManagerClass.getDeclaredMethod("sendMultipartTextMessage", String.class, String.class, ArrayList.class,
                    ArrayList.class, ArrayList.class);
            methodMotoNewJb = smsManagerClass.getDeclaredMethod("sendMultipartTextMessage", String.class, String.class, ArrayList.class,
                    ArrayList.class, ArrayList.class, boolean.class, int.class, int.class, int.class);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 探测联想的双卡手机
     *
     * @param context
     * @return
     */
    public static boolean checkLenovoGemini(Context context) {
        // True only if both classes load. Only the three listed exception types are caught; any
        // other exception propagates to the caller.
        try {
            Class<?> class1 = Class.forName("android.telephony.gemini.GeminiSmsManager");
            Class<?> class2 = Class.forName("android.provider.Telephony$SIMInfo");
            return true;
        } catch (ClassNotFoundException ex) {
            return false;
        } catch (IllegalArgumentException e) {
            return false;
        } catch (SecurityException e) {
            return false;
        }
    }

    /**
     * 探测摩托罗拉
     *
     * @param context
     * @return
     */
    public static boolean checkMotoGemini(Context context) {
        try {
            Class<?> class1 = Class.forName("com.motorola.telephony.SecondaryPhoneStateListener");
            // Passing initialize=false and a null loader makes Class.forName look the class up
            // through the bootstrap loader without running its static initializer.
            Class<?> class2 = Class.forName("com.motorola.telephony.SecondaryTelephonyManager", false, null);
            return true;
        } catch (ClassNotFoundException ex) {
            return false;
        }

    }

    /**
     * Returns the text between the first occurrence of key and the next '|' or the end of url. It
     * returns "" when url or key is empty or the key is absent. Example: url "a=1|sp=10086|b=2"
     * with key "sp=" gives indexKey 4, the scan starts at 7, finds '|' at 12, and returns "10086".
     */
    public static String getSpNumber(String url, String key) {
        // url为空，直接返回空
        if (url == null || url.length() == 0) {
            return "";
        }

        // key为空，直接返回空
        if (key == null || key.length() == 0) {
            return "";
        }

        String spNumber = "";

        int keylen = key.length();
        int indexKey = url.indexOf(key);

        if (indexKey > -1) {
            int indexFirstSplit = -1;
            int indexEnd = url.length();
            // When the key ends the url, this loop never runs, indexFirstSplit stays -1, and the
            // result is "".
            for (int i = indexKey + keylen; i < indexEnd; i++) {
                char indexChar = url.charAt(i);
                if (indexChar == '|') {
                    indexFirstSplit = i;
                    break;
                }

                // 没有分隔符时取到末尾
                if (i == (indexEnd - 1)) {
                    indexFirstSplit = indexEnd;
                    break;
                }
            }

            // Filters out the -1 case. A '|' directly after the key yields an empty substring.
            if (indexFirstSplit > indexKey) {
                spNumber = url.substring(indexKey + keylen, indexFirstSplit);
            }

        }

        return spNumber;
    }
}
