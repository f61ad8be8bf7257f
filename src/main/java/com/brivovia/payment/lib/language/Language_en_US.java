/*
 * Builds a lookup table of English display strings, filled once by a static initializer when the
 * class is first loaded and read by key through one public static map. Keys are grouped by screen
 * or purpose: titles, payment-method menu labels, progress and result pages, dialogs, permission
 * prompts, generic and server error descriptions, and store-specific error messages. There are no
 * methods; every entry is written in a fixed order during class initialization, and callers use
 * ordinary HashMap lookups on the shared map.
 */
package com.brivovia.payment.lib.language;

import java.util.HashMap;

/**
 * Holds only static data, so nothing needs an instance; touching the map loads the class and runs
 * the initializer below before the first lookup completes.
 */
public class Language_en_US {
    /**
     * The map is public, static and not final, so any class can add, replace or remove entries at
     * run time. HashMap is not synchronized, so writes made after loading are not coordinated
     * across threads. Looking up an absent key returns null rather than a default text, and a
     * repeated put replaces the earlier value, so the last value written for a key wins.
     */
    public static HashMap<String, String> language = new HashMap<String, String>();

    static {
        // title
        language.put("title", "Nine Game");
        language.put("subTitle", "Nine Game Payment SDK");
        language.put("sdkFrameTitle", "Payment");

        language.put("sdkFrameFooter", "www.paysdk.example");
        language.put("feedback", "Support");

        // Unlike the sentence texts around them, these two values are an underscore-joined
        // lowercase token and a bare language code, so changing them changes an identifier rather
        // than wording on a label.
        language.put("fbInstance", "client_sdk_report_en");
        language.put("fbLang", "en");
        language.put("fbExitTip", "Do you really want to exit?");
        // credit card
        language.put("creditCardPayTitleTxt", "BankCard Payment");
        language.put("amountInputTitleTxt", "Or Enter Amount");
        language.put("chooseAmountTitle", "Choose an Amount");
        language.put("buyBtnTxt", "Buy");
        // load tips
        language.put("initSDK", "Loading...");
        language.put("loadWeb", "Loading...");
        language.put("payMainPageTitle", "Payment");
        // switch
        language.put("googleWalletTitleTxt", "Google Wallet");
        language.put("oneStoreTitleTxt", "OneStore");
        // menu
        language.put("menuPhoneNoTxt", "Mobile Payment");
        // The key names a card payment, but the text a caller shows is "More Options"; the value,
        // not the key name, decides the label.
        language.put("menuCreditCardPayTxt", "More Options");
        language.put("menuGoogleWalletPayTxt", "Google Wallet");
        language.put("menuOneStoreWalletPayTxt", "OneStore");
        language.put("menuHuaweiWalletPayTxt", "Huawei");
        language.put("menuSamsungWalletPayTxt", "Samsung");

        language.put("menuDebitCardTxt", "Debit Card");
        language.put("menuNetBankTxt", "E-Bank");
        language.put("menuOneCardTxt", "OneCard");
        language.put("menuPayTMTxt", "PayTM");
        language.put("menuCashUTxt", "CashU");
        language.put("menuCarrierBilling", "Mobile Account");
        language.put("menuUnipinExpress", "Unipin");

        language.put("menuTelkomselVoucher", "Telkomsel voucher");
        language.put("menuXLVoucher", "XL voucher");
        language.put("menuMOL", "MOL");
        language.put("menuATM", "ATM Transfer");
        language.put("menuCodaSeven", "7-ELEVEN");
        language.put("menuUPI", "UPI");

        language.put("menuBrivoViaTestPayTxt", "Test");
        // progress page
        language.put("payProgressPageTitle", "Payment");
        language.put("enquiryBtnTxt", "Check Status");
        language.put("backToGameBtnTxt", "Back to game");
        // The two-minute wait is fixed wording inside the string, not a value computed by code.
        language.put("progressContentTips", "You should receive payment message within 2 mins. If you do not receive the message, please try again later.");
        // product list page
        language.put("productListPageTitleTxt", "Product list");
        // mobile payment
        language.put("mobilePaymentPageTitleTxt", "Mobile Payment");
        language.put("phoneNumInputTitle", "Mobile number:");
        // These prompt fragments end with a space so that a value appended directly after them
        // reads as a separate word, e.g. "Please send: " followed by a code gives "Please send:
        // CODE".
        language.put("msgSendTips", "Please send: ");
        language.put("msgToTips", "to: ");
        language.put("msgfromTips", "by mobile no: ");
        language.put("sendForMeBtnTxt", "Send again");
        language.put("hadSentbtnTxt", "Back to game");
        language.put("mobileInputHint", "Input your mobile number...");
        language.put("orderInputHint", "Order amount");
        // dialog
        language.put("dialogTitle", "Quit");
        language.put("dialogTips1", "The payment is not finished.");
        language.put("dialogTips2", "Do you really want to cancel payment ?");
        language.put("dialogCancelBtnTxt", "No");
        language.put("dialogContinueBtnTxt", "Yes");
        // country
        language.put("countrySure", "Done");
        language.put("countryBar", "Confirm");
        language.put("countryTitle", "Please set your current region:");
        language.put("tips", "Tips");
        language.put("countrySettingTips", "Please set the region");
        language.put("orderCreatintgTips", "Processing");
        language.put("orderCreatintgFailTips", "Could not create order ! Please try again later .");
        language.put("amountSelectTips", "Please choose an amount !");
        language.put("OkBtnTxt", "OK");
        language.put("selectCountryDialogTitle", "Confirm");
        language.put("selectCountryDialogTips", "Please select country you are in");
        language.put("selectCountryDialogHint", "Choose a region");
        language.put("selectCountryDialogOkTxt", "Done");
        language.put("smsOrderCreateDialogTitle", "Notice");
        language.put("smsOrderCreateDialogTips", "To continue with payment, an SMS will be sent to your carrier, Continue ?");
        language.put("dialogContinuePayBtnTxt", "Continue");
        language.put("progressDialogTxt", "Please Wait");
        language.put("smsSendFailTips", "SMS failed");
        // pay goods name
        language.put("templeRun", "Temple Run");
        language.put("chooseItemTxt", "Choose an item:");
        // pay result info
        language.put("paySuccess", "Success");
        language.put("payFail", "Oops!");
        language.put("payError", "Error");
        // The three paid entries form one sentence around inserted values: paid1 + "Gems" + paid2
        // gives "You have successfully purchased (Gems) with", and paid3 starts with a comma to
        // close the sentence. Because paid2 ends without a space, any separator before the next
        // inserted value must come from the caller.
        language.put("paid1", "You have successfully purchased (");
        language.put("paid2", ") with");
        language.put("paid3", ", enjoy your game.");
        language.put("failTitle",
                "please check your account balance or internet connection, change SIM Card or phone, and try again.");
        // These four keys map to empty strings, so a lookup returns "" rather than null and
        // renders as blank text.
        language.put("failTips1", "");
        language.put("failTips2", "");
        language.put("failTips3", "");
        language.put("failTips4", "");
        language.put("failTips21", "2.  Transaction error");
        language.put("failPageTips1", "Sorry, an error has occurred.");
        language.put("failPageTips2", "Please go back to game and try again.");
        // footer
        language.put("footerTips1", "If anything doubtful about the payment,please");
        language.put("footerTips2", "contact us.");
        // notification
        language.put("notificationTickerTxt", "Notice");
        language.put("notificationTitle", "Pay result");
        language.put("notificationSuccessContent", "paid success!");
        language.put("notificationFailContent", "paid fail !");
        language.put("notificationErrorContent", "result query fail !");
        // The value uses the tel: URI scheme, so it is in the form a dial link expects rather than
        // a bare number.
        language.put("contactTel", "tel:10086");
        language.put("progressText", "Processing...");
        // The countdown figures in this text and in sendSMSTitle are fixed characters in the
        // string and do not change as time passes.
        language.put("smsProgressText", "SMS sending…(30s)");
        language.put("orderQuerying", "Enquirying the payment result");
        language.put("orderQueryingToast", "Check status...");
        language.put("moneyInvalidTips", "Please input the valid price");
        language.put("waitingTips", "Please Wait");
        language.put("sendSMSTitle", "Oops!(5s...)");
        language.put("smsReSendTips", "Could not send out SMS, please change SIM card or phone, or try again later.");
        language.put("noAvalilalblePayType", "No available pay type!");
        // QUICK CONFIRM
        language.put("quickDialogTips1", "");
        language.put("quickDialogTips2", "will be charged to your mobile account for purchasing");
        language.put("quickDialogTips3", "Entering recharge page...");
        language.put("quickDialogTips4", "you will purchase product(");
        language.put("quickDialogTips5", ")");
        language.put("quickDialogTips6", "1 SMS will be send");

        // common
        language.put("paymentUnavailableTxt", "Sorry, payment is not available");
        language.put("paymentNoCompletedTxt", "Sorry, your phone doesn't support Google In-App Payment");
        language.put("cancelPaymentTxt", "Do you really want to cancel payment?");
        language.put("txtYes", "Yes");
        language.put("txtNo", "No");

        language.put("quickConfirmDialogBtn", "BUY");

        // These keys use uppercase underscore names, unlike the camelCase keys above. HashMap
        // matches keys with String.equals, so a lookup must use the exact case: "failure" would
        // return null.
        language.put("FAILURE", "Failure");
        language.put("SUCCESSFUL", "Successful");
        language.put("UNSUPPORT_ENCODING", "Encoding is not support");
        language.put("NETWORK_ERROR", "Network error");
        language.put("PARSE_DATA_ERROR", "Parse data error");
        language.put("SIGNATURE_ERROR", "Signature error");
        language.put("VERIFY_ERROR", "Verify error");
        language.put("UNSUPPORT_SIGNATURE_METHOD", "Not support signature method");
        language.put("AUTHORIZE_BODY_EMPTY", "Authorize body empty");
        language.put("AUTHORIZE_TYPE_EMPTY", "Authorize type empty");

        // server error code
        language.put("SERVER_SYSTEM_ERROR", "Server system error");
        language.put("SERVER_INVALID_REQUEST_IP", "Server invalid request IP");
        language.put("SERVER_INVALID_REQUEST_PARAM", "Server invalid request parameter");
        language.put("INVALID_APP_ID", "Invalid APPID");
        language.put("INVALID_ORDER_ID", "Invalid orderID");
        language.put("ORDER_EXISTS", "Order exists");
        language.put("UNSUPPORT_AMOUNT", "The amount is not support");
        // Both limit messages are prefixes for an appended amount. Only the MIN text ends with a
        // space, so appending "10" gives "Amount could not lower than 10" for MIN but "Amount
        // could not higher than10" for MAX unless the caller adds the space.
        language.put("INVALID_AMOUNT_MAX", "Amount could not higher than");
        language.put("INVALID_AMOUNT_MIN", "Amount could not lower than ");
        language.put("INVALID_ATTACH_INFO", "Invalid attach info");
        language.put("INVALID_NOTIFY_URL", "Invalid notify URL");
        language.put("INVALID_USER_ID", "Invalid user id");
        language.put("INVALID_PAY_TYPE", " Invalid pay type");
        language.put("ORDER_NOT_EXISTS", "Order on exists");
        language.put("INVALID_CHANNEL_ID", "Invalid channel id");
        language.put("INVALID_VERSION", "Invalid version");
        language.put("INVALID_MERCHANT", "Invalid merchant");
        language.put("INVALID_COUNTRY_ID", "Invalid country id");
        language.put("INVALID_CURRENCY_ID", "Invalid currency id");


        // common
        language.put("permissionPromptTitle", "Notice");
        language.put("readPhoneStatePromptTips", "To continue, we need your permission to access telephone & SMS, denying may cause it to no longer function.");
        language.put("permissionPhone", "Phone");
        language.put("permissionSMS", "SMS");
        language.put("permissionPromptSettingTxt", "Confirm");
        // The %s placeholder is filled with String.format, usually with one of the permission
        // names above; formatting with the permissionPhone value yields "Activate “Phone” in
        // Settings -> Apps -> this app -> Permissions, to use payment features."
        language.put("permissionPromptTips", "Activate “%s” in Settings -> Apps -> this app -> Permissions, to use payment features.");

        language.put("menuMyCardPayTxt", "MyCard");

        language.put("refresh", "refresh");

        //======Google Error
        language.put("googleError_2", "Network error, please try again later.{code：50010002}");
        language.put("googleError_3", "Purchase failed, Google Store version is outdated, please upgrade Google services.{code：50010003}");
        language.put("googleError_4", "Purchase failed, please try again later or contact customer service.{code：50010004}");
        language.put("googleError_5", "If an error occurs with purchase, try to restart the game or contact customer service.{code：50010005}");
        language.put("googleError_6", "If an error occurs with purchase, try to restart the game or contact customer service.{code：50010006}");
        language.put("googleError_7", "Your order is under recovering, please try again later.{code：50010007}");
        language.put("googleError_8", "Purchase failed, try restarting the game, re-purchasing, or contacting customer service.{code：50010008}");

        language.put("googleError_1001", "Purchased failed. You already have this subscription.{code：10000011}");
        language.put("googleError_10000028", "{You've subscribed this item with an another account. Please subscribe after it expires.code：10000028}");
        language.put("common_trade_error", "Purchase exception. Please contact support.");
        //======OneStore Error
        language.put("onestore_remote_error", "Network error, please try again later.{code：10002}");
        language.put("onestore_security_error", "Purchase failed, please try again later or contact customer service.{code：10003}");
        language.put("onestore_need_update_error", "ONE store version too old. Please update your ONE store services.{code：10004}");
        language.put("onestore_on_error", "Purchase failed, please try again later or contact customer service.{code：10005}");
        language.put("onestore_no_login_error", "Purchase failed, please retry after login ONE store.{code：10006}");
        language.put("onestore_no_support_error", "Sorry, your phone doesn't support ONE store in-app Payment.{code：10007}");
        language.put("onestore_ownex_error", "Your order is under recovering, please try again later.{code：10008}");
        //======Huawei
        language.put("huawei_no_support_error", "Sorry, your phone doesn't support Huawei in-app Payment.{code：10000}");
        language.put("huawei_need_login_error", "Huawei Wallet service requires user login.{code：10001}");
        language.put("huawei_remote_error", "Network error, please try again later.{code：10002}");
        language.put("huawei_security_error", "Purchase failed, please try again later or contact customer service.{code：10003}");
        language.put("huawei_need_update_error", "Huawei Services version too old. Please update your Huawei services.{code：10004}");
        language.put("huawei_on_error", "Purchase failed, please try again later or contact customer service.{code：10005}");
        language.put("huawei_no_login_error", "Purchase failed, please retry after login Huawei.{code：10006}");
        language.put("huawei_ownex_error", "Your order is under recovering, please try again later.{code：10008}");
        language.put("huawei_parameter_error", "Huawei wallet parameter error.{code：10007}");
        //======Samsung Error
        language.put("samsung_already_purchased", "Your order is under recovering, please try again later.{code：1003}");
        language.put("samsung_error_initialization", "Purchase failed, please restart app or mobile phone.{code：1000}");
        language.put("samsung_need_upgrade", "Galaxy Apps Store version too old. Please update your Galaxy Apps Store services.{code：1001}");
        language.put("samsung_error_common", "Purchase failed, please try again later or contact customer service.{code：1002}");
        language.put("samsung_error_network", "Network error, please try again later.{code：1008}");
        language.put("samsung_need_login", "Purchase failed. Please login to Galaxy Apps Store and try again.{code：1014}");
        language.put("samsung_no_support_error", "Sorry, your phone doesn't support Samsung in-app Payment.{code：1015}");
    }

}
