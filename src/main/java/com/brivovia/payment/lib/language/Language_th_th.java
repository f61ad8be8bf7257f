/*
 * Holds the Thai-locale text for a payment SDK as one static table keyed by string, with no
 * methods. The static block fills the table once, when the JVM initializes the class, and callers
 * then read entries by key from the public map. Keys cover screen titles, button labels, dialog
 * prompts, payment-method menu names, messages keyed by upper-case status names, and
 * store-specific error messages with codes embedded in the text. A key that is never put gives
 * null from HashMap.get, not a fallback string.
 */
package com.brivovia.payment.lib.language;

import java.util.HashMap;

public class Language_th_th {

    /**
     * The field is public, static and not final, so any code can read it, add or overwrite
     * entries, or swap the whole map. Its contents are the puts in the static block below, which
     * runs once per class initialization before any access through this class.
     */
    static public HashMap<String, String> language = new HashMap<String, String>();

    static {

        // user interface
        language.put("title", "Aligames");
        language.put("subTitle", "SDK การชำระเงินทั่วโลก");
        language.put("sdkFrameTitle", "ชำระเงิน");
        language.put("sdkFrameFooter", "www.aligames.com");

        language.put("feedback", "ผลตอบรับ");

        // The fb-prefixed entries hold identifier-like values rather than sentences, yet they
        // share this map and the same key lookup as the display text.
        language.put("fbInstance", "client_sdk_report_en");
        language.put("fbLang", "th");
        language.put("fbExitTip", "แน่ใจหรือไม่ว่าคุณต้องการออก?");

        // payMainPageTs
        language.put("creditCardPayTitleTxt", "ชำระด้วยบัตรเดบิต");
        language.put("amountInputTitleTxt", "ใส่จำนวน");
        language.put("chooseAmountTitle", "เลือกจำนวน");
        language.put("buyBtnTxt", "ซื้อ");
        // Payment-method brand names are stored untranslated, so only the key tells these entries
        // apart from the menu entries below that hold the same text.
        language.put("googleWalletTitleTxt", "Google Wallet");
        language.put("oneStoreTitleTxt", "OneStore");

        // menuPageTs
        language.put("payMainPageTitle", "ชำระเงิน");
        // Several menu values repeat text held under other keys, for example payMainPageTitle and
        // sdkFrameTitle. Each key is stored on its own, so editing one leaves the other unchanged.
        language.put("menuPhoneNoTxt", "เรียกเก็บเงินผ่านผู้ให้บริการมือถือ");
        language.put("menuCreditCardPayTxt", "วิธีชำระเงินเพิ่มเติม");
        language.put("menuDebitCardTxt", "บัตรเดบิต");
        language.put("menuGoogleWalletPayTxt", "Google Wallet");
        language.put("menuOneStoreWalletPayTxt", "OneStore");
        language.put("menuHuaweiWalletPayTxt", "Huawei");
        language.put("menuSamsungWalletPayTxt", "Samsung");
        language.put("menuBrivoViaTestPayTxt", "ทดสอบ");
        language.put("menuNetBankTxt", "E-bank");
        language.put("menuOneCardTxt", "OneCard");
        language.put("menuPayTMTxt", "PayTM");
        language.put("menuCashUTxt", "CashU");

        // Carrier and voucher menu labels; each one is reached only by its exact key, and a menu
        // key that is missing here would return null.
        language.put("menuCarrierBilling", "ยอดคงเหลือในโทรศัพท์");
        language.put("menuUnipinExpress", "Unipin");
        language.put("menuTelkomselVoucher", "Telkomsel voucher");
        language.put("menuXLVoucher", "XL voucher");
        language.put("menuMOL", "MOL");
        language.put("menuATM", "ATM Transfer");
        language.put("menuCodaSeven", "16-ELEVEN");
        language.put("menuUPI", "UPI");

        language.put("initSDK", "เริ่มต้น...");
        language.put("loadWeb", "กำลังโหลด...");

        // payProgressPageTs
        language.put("payProgressPageTitle", "ชำระเงิน");
        language.put("enquiryBtnTxt", "ผลลัพธ์การค้นหา");
        language.put("backToGameBtnTxt", "กลับสู่เกม");
        // This is the longest progress text, shown while a carrier-billed payment is pending. Its
        // wording depends on the phone balance and the operator, so keep it in step with the
        // carrier menu labels if those routes change.
        language.put("progressContentTips", "กรุณารอสักครู่ ผลการชำระเงินจะพิจารณาจากยอดคงเหลือในโทรศัพท์มือถือของคุณ และผู้ให้บริการโทรศัพท์มือถือ");

        // productListPageTs
        language.put("productListPageTitleTxt", "รายการสินค้า");

        // mobilePaymentPageTs
        language.put("mobilePaymentPageTitleTxt", "เรียกเก็บเงินผ่านผู้ให้บริการมือถือ");
        language.put("phoneNumInputTitle", "หมายเลขโทรศัพท์มือถือ:");
        // msgSendTips, msgToTips and msgfromTips end with a colon, so each reads as a label that
        // comes before a value rather than a full sentence.
        language.put("msgSendTips", "กรุณาส่ง:");
        language.put("msgToTips", "to:");
        language.put("msgfromTips", "ใส่หมายเลขโทรศัพท์มือถือของคุณ:");
        language.put("reSendBtnTxt", "ส่งอีกครั้ง");
        language.put("hadSentbtnTxt", "กลับสู่เกม");
        language.put("mobileInputHint", "ใส่หมายเลขโทรศัพท์มือถือของคุณ");
        language.put("orderInputHint", "จำนวนคำสั่งซื้อ");

        // quitDialogTs
        language.put("dialogTitle", "ออก");
        // dialogTips1 and dialogTips2 are two separate lines of the quit prompt, and the two
        // buttons that follow answer the question in dialogTips2.
        language.put("dialogTips1", "คุณยังไม่ชำระเงินให้เสร็จสิ้น");
        language.put("dialogTips2", "แน่ใจหรือไม่ว่าคุณต้องการออก?");
        language.put("dialogCancelBtnTxt", "ไม่ใช่");
        language.put("dialogContinueBtnTxt", "ใช่");

        // for choose Country Page
        language.put("countryBar", "กำหนดตำแหน่งที่ตั้งปัจจุบันของคุณ");
        // countryTitle is the same text as countryBar plus a trailing colon, so the two keys must
        // not be swapped where a label comes before a value.
        language.put("countryTitle", "กำหนดตำแหน่งที่ตั้งปัจจุบันของคุณ:");
        language.put("countrySure", "ยืนยัน");
        language.put("tips", "คำใบ้");
        language.put("countrySettingTips", "กำหนดตำแหน่งที่ตั้งปัจจุบันของคุณ");

        // common tips
        language.put("orderCreatintgTips", "กำลังดำเนินการ โปรดรอ");
        language.put("orderCreatintgFailTips", "สร้างคำสั่งซื้อไม่สำเร็จ กรุณาลองอีกครั้งภายหลัง");
        language.put("amountSelectTips", "เลือกจำนวน");
        language.put("OkBtnTxt", "ยืนยัน");
        // selectCountryDialogTitle holds the same confirm word as OkBtnTxt and countrySure. All
        // three are separate keys and must be edited separately.
        language.put("selectCountryDialogTitle", "ยืนยัน");
        language.put("selectCountryDialogTips", "กำหนดตำแหน่งที่ตั้งปัจจุบันของคุณ");
        language.put("selectCountryDialogHint", "เลือกหนึ่งอย่างจากด้านล่าง:");
        language.put("selectCountryDialogOkTxt", "เสร็จสิ้น");
        // This prompt ends with a question, which dialogContinuePayBtnTxt answers.
        language.put("smsOrderCreateDialogTips", "ระบบจะส่งข้อความไปยังผู้ให้บริการโทรศัพท์มือถือเพื่อชำระเงินให้เสร็จสิ้น ดำเนินการต่อ?");
        language.put("dialogContinuePayBtnTxt", "ดำเนินการต่อ");
        language.put("progressDialogTxt", "โปรดรอ");
        language.put("smsSendFailTips", "ส่งข้อความไม่สำเร็จ!");

        language.put("templeRun", "Temple Run");

        // for congrats page
        language.put("chooseItemTxt", "เลือกหนึ่งอย่างจากด้านล่าง:");
        // paid2 ends with an opening parenthesis that only paid3 closes. Showing one half without
        // the other leaves the bracket unbalanced. For example, paid2, then a name, then paid3
        // gives one complete sentence with the name in brackets.
        language.put("paid1", "ชำระเงินสำเร็จแล้ว");
        language.put("paid2", "ซื้อ (");
        language.put("paid3", "), ขอให้สนุกกับเกม!");

        language.put("paySuccess", "ชำระเงินสำเร็จแล้ว");
        language.put("payFail", "ชำระเงินไม่สำเร็จ");
        language.put("payError", "มีข้อผิดพลาด");

        // failPage
        language.put("failTitle", "เหตุผลที่เป็นไปได้:");
        // Keys are exact strings, so failTips21 is a key of its own. Nothing in the map links it
        // to failTips1 through failTips4.
        language.put("failTips1", "ยอดคงเหลือไม่พอ");
        language.put("failTips2", "ผู้ให้บริการปฏิเสธคำสั่งซื้อ");
        language.put("failTips3", "การเชื่อมต่อมีข้อผิดพลาด");
        language.put("failTips4", "กรุณาลองอีกครั้งภายหลัง");
        language.put("failTips21", "ธุรกรรมมีข้อผิดพลาด");

        language.put("failPageTips1", "ขออภัย เกิดข้อผิดพลาดขึ้นในระบบ");
        language.put("failPageTips2", "กรุณากลับสู่เกมแล้วลองอีกครั้งในภายหลัง");

        language.put("footerTips1", "กรุณาติดต่อเราหากคุณมีข้อสงสัยใดๆ เกี่ยวกับการซื้อสินค้าในแอป");
        // footerTips1 and footerTips2 hold identical text under separate keys.
        language.put("footerTips2", "กรุณาติดต่อเราหากคุณมีข้อสงสัยใดๆ เกี่ยวกับการซื้อสินค้าในแอป");

        language.put("notificationTickerTxt", "คำใบ้");
        // Notification texts: notificationTickerTxt reuses the same word as the tips key, and the
        // three content keys map success, failure and a failed result query to separate messages.
        language.put("notificationTitle", "ผลการชำระเงิน");
        language.put("notificationSuccessContent", "ชำระเงินสำเร็จแล้ว");
        language.put("notificationFailContent", "ชำระเงินไม่สำเร็จ");
        language.put("notificationErrorContent", "ค้นหาผลลัพธ์ไม่สำเร็จ");

        language.put("contactTel", "tel：10086");
        language.put("progressText", "กำลังดำเนินการ…");
        language.put("orderQuerying", "กำลังค้นหาผลลัพธ์การชำระเงิน");
        language.put("orderQueryingToast", "กำลังค้นหาผลลัพธ์การชำระเงิน");
        language.put("moneyInvalidTips", "กรุณาใส่จำนวนให้ถูกต้อง");
        language.put("waitingTips", "โปรดรอ");

        language.put("sendSMSTitle", "กรุณาส่ง");
        language.put("smsReSendTips", "ส่งไม่สำเร็จ กรุณาลองอีกครั้งในภายหลังหรือกลับสู่เกม");

        // pay type
        language.put("noAvalilalblePayType", "ไม่มีวิธีชำระเงินที่ใช้ได้");

        // quick pay dialog
        language.put("quickDialogTips1", "คุณกำลังจะชำระเงิน");
        // quickDialogTips4 ends with an opening parenthesis and quickDialogTips5 holds only the
        // matching closing one. They form one bracketed phrase only when used together, in that
        // order.
        language.put("quickDialogTips2", "เพื่อรับไอเท็ม");
        language.put("quickDialogTips3", "แตะเพื่อใส่หมายเลขหน้าการชำระเงิน");
        language.put("quickDialogTips4", "คุณกำลังซื้อ (");
        language.put("quickDialogTips5", ")");

        language.put("paymentUnavailableTxt", "ขออภัย ไม่มีวิธีการชำระเงินที่ใช้งานได้");
        language.put("paymentNoCompletedTxt", "ขออภัย อุปกรณ์ของคุณไม่รองรับบริการชำระเงินของ Google");

        language.put("cancelPaymentTxt", "แน่ใจหรือไม่ว่าคุณต้องการยกเลิกการชำระเงิน?");

        // txtYes and txtNo hold the same words as dialogContinueBtnTxt and dialogCancelBtnTxt, but
        // under other keys.
        language.put("txtYes", "ใช่");
        language.put("txtNo", "ไม่ใช่");

        language.put("quickConfirmDialogBtn", "ยืนยัน");

        // The upper-case keys are status names, so a status string can be passed straight to get
        // to fetch its message. A status with no entry in this block returns null.
        language.put("FAILURE", "ชำระเงินไม่สำเร็จ");
        language.put("SUCCESSFUL", "ชำระเงินสำเร็จแล้ว");
        language.put("UNSUPPORT_ENCODING", "รหัสไม่ถูกต้อง");
        language.put("NETWORK_ERROR", "การเชื่อมต่อมีข้อผิดพลาด");
        language.put("PARSE_DATA_ERROR", "ตัวแจงข้อมูลมีข้อผิดพลาด");
        language.put("SIGNATURE_ERROR", "ลายเซ็นมีข้อผิดพลาด");
        language.put("VERIFY_ERROR", "การยืนยันมีข้อผิดพลาด");
        language.put("UNSUPPORT_SIGNATURE_METHOD", "วิธีการใช้ลายเซ็นไม่รองรับ");
        language.put("AUTHORIZE_BODY_EMPTY", "ผู้มีอำนาจว่างเปล่า");
        language.put("AUTHORIZE_TYPE_EMPTY", "ชนิดผู้มีอำนาจไม่ถูกต้อง");
        language.put("SERVER_SYSTEM_ERROR", "เซิร์ฟเวอร์มีข้อผิดพลาด");
        language.put("SERVER_INVALID_REQUEST_IP", "คำขอ IP ไม่ถูกต้อง");
        language.put("SERVER_INVALID_REQUEST_PARAM", "พารามิเตอร์ไม่ถูกต้อง");
        language.put("INVALID_APP_ID", "App ID ไม่ถูกต้อง");
        language.put("INVALID_ORDER_ID", "Order ID ไม่ถูกต้อง");
        language.put("ORDER_EXISTS", "คำสั่งซื้อมีอยู่แล้ว");
        language.put("UNSUPPORT_AMOUNT", "จำนวนที่ใส่ไม่สนับสนุน");
        // INVALID_AMOUNT_MAX and INVALID_AMOUNT_MIN end in an ellipsis, not a format specifier, so
        // no limit value can be formatted into them.
        language.put("INVALID_AMOUNT_MAX", "จำนวนสูงสุดต้องไม่เกิน...");
        language.put("INVALID_AMOUNT_MIN", "จำนวนน้อยสุดต้องมากกว่า...");
        language.put("INVALID_ATTACH_INFO", "ข้อความแนบยาวเกินไป");
        language.put("INVALID_NOTIFY_URL", "ที่อยู่การแจ้งเตือนไม่ถูกต้อง");
        language.put("INVALID_USER_ID", "User ID ไม่ถูกต้อง");
        language.put("INVALID_PAY_TYPE", "วิธีชำระเงินไม่ถูกต้อง");
        language.put("ORDER_NOT_EXISTS", "คำสั่งซื้อไม่มีอยู่");
        language.put("INVALID_CHANNEL_ID", "Channel ID ไม่ถูกต้อง");
        language.put("INVALID_VERSION", "รหัสเวอร์ชันไม่ถูกต้อง");
        language.put("INVALID_MERCHANT", "ผู้ค้าไม่ถูกต้อง");
        language.put("INVALID_COUNTRY_ID", "รหัสประเทศไม่ถูกต้อง");
        language.put("INVALID_CURRENCY_ID", "รหัสสกุลเงินไม่ถูกต้อง");

        // Permission Prompt
        language.put("permissionPromptTitle", "เข้าถึงตัวแจ้งเตือน");
        language.put("readPhoneStatePromptTips", "ต้องการเข้าถึงโทรศัพท์เพื่อซื้อไอเท็ม!");
        language.put("permissionPromptSettingTxt", "ไปที่การตั้งค่า");

        // The two %s specifiers follow java.util.Formatter syntax. If this text goes through
        // String.format, it needs two arguments, or a MissingFormatArgumentException is thrown.
        // For example, passing the phone word twice names the phone in both places.
        language.put("permissionPromptTips", "ต้องการเข้าถึง %s ของโทรศัพท์มือถือเพื่อซื้อสินค้านี้ กรุณาอนุญาตการเข้าถึง %s ที่การตั้งค่า > แอปพลิเคชัน > การเข้าถึง");
        // permissionPromptSettingTxt was already put above. HashMap.put replaces the earlier
        // value, so this later line decides what the key holds, and here the text is the same.
        language.put("permissionPromptSettingTxt", "ไปที่การตั้งค่า");

        // Permission Prompt
        language.put("permissionPhone", "โทรศัพท์");
        // permissionPhone and permissionSMS are short nouns that can fill the %s slots of
        // permissionPromptTips.
        language.put("permissionSMS", "ข้อความ");

        // language from error code
        language.put("googleError_2", "ข้อยกเว้นด้านเครือข่าย โปรดลองอีกครั้งภายหลัง{code：50010002}");
        // The code in braces is part of the message text only, and the key suffix does not have to
        // match it. googleError_3 embeds 50010003, while googleError_1001 embeds 10000011.
        language.put("googleError_3", "เวอร์ชันของ Google Play เก่าเกินไป กรุณาอัปเดตบริการ Google ของคุณ{code：50010003}");
        language.put("googleError_4", "การซื้อล้มเหลว โปรดลองอีกครั้งภายหลังหรือติดต่อฝ่ายสนับสนุนลูกค้า{code：50010004}");
        language.put("googleError_5", "ข้อยกเว้นการซื้อ โปรดลองรีสตาร์ตเกม หรือติดต่อฝ่ายสนับสนุนลูกค้า{code：50010005}");
        language.put("googleError_6", "ข้อยกเว้นการซื้อ โปรดลองรีสตาร์ตเกม หรือติดต่อฝ่ายสนับสนุนลูกค้า{code：50010006}");
        language.put("googleError_7", "การซื้อล้มเหลว โปรดลองใหม่อีกครั้งภายหลังหรือรีสตาร์ตเกมแล้วลองอีกครั้ง{code：50010007}");
        language.put("googleError_8", "การซื้อล้มเหลว โปรดรีสตาร์ตเกมแล้วลองอีกครั้ง หรือติดต่อฝ่ายสนับสนุนลูกค้า{code：50010008}");
        language.put("googleError_1001", "การซื้อล้มเหลว คุณได้สมัครสมาชิกประเภทนี้ไปแล้ว{code：10000011}");
        // Here the key suffix and the embedded code are the same number, 10000028, unlike the
        // small-numbered googleError keys above.
        language.put("googleError_10000028", "คุณได้สมัครสมาชิกรายการนี้ด้วยบัญชีอื่นแล้ว กรุณาสมัครสมาชิกหลักจากรายการเดิมหมดอายุ{code：10000028}");

        // Unlike the googleError entries, this message has no code in braces.
        language.put("common_trade_error", "ข้อยกเว้นการซื้อ กรุณาติดต่อฝ่ายสนับสนุน");

        // for myCard
        language.put("menuMyCardPayTxt", "MyCard");
        // The value is the same as its key.
        language.put("refresh", "refresh");

        // onestore
        language.put("onestore_remote_error", "ข้อยกเว้นด้านเครือข่าย โปรดลองอีกครั้งภายหลัง{code：10002}");
        // The onestore entries embed codes 10002 through 10008 in the same style as the
        // googleError messages. Lookup still goes by key, so the embedded code affects only what
        // is displayed.
        language.put("onestore_security_error", "การซื้อล้มเหลว โปรดลองอีกครั้งภายหลังหรือติดต่อฝ่ายสนับสนุนลูกค้า{code：10003}");
        language.put("onestore_need_update_error", "เวอร์ชันของ ONE store เก่าเกินไป กรุณาอัปเดตบริการ ONE store ของคุณ{code：10004}");
        language.put("onestore_on_error", "การซื้อล้มเหลว โปรดลองอีกครั้งภายหลังหรือติดต่อฝ่ายสนับสนุนลูกค้า{code：10005}");
        language.put("onestore_no_login_error", "การซื้อล้มเหลว โปรดลองอีกครั้งภายหลังหรือติดต่อฝ่ายสนับสนุนลูกค้า{code：10006}");
        language.put("onestore_no_support_error", "ขออภัย อุปกรณ์ของคุณไม่รองรับบริการชำระเงินของ ONE store{code：10007}");
        // The value continues on the next line. Java treats it as one argument, so the key still
        // maps to a single string.
        language.put("onestore_ownex_error",
                "您的訂單正在恢复中，請稍後重試或重啟遊戲重新購買。 {code：10008}");


        // huawei
        language.put("huawei_parameter_error", "Huawei wallet parameter error.{code：10007}");
        // The huawei entries reuse code numbers that onestore entries also embed, for example
        // 10002 in both. The key, not the embedded code, tells which store a message belongs to.
        language.put("huawei_need_login_error", "Huawei Wallet service requires user login.{code：10001}");
        language.put("huawei_remote_error", "Network exception. Try again later.{code：10002}");
        language.put("huawei_security_error", "Purchase failed. Try again later or contact customer support.{code：10003}");
        language.put("huawei_need_update_error", "Huawei Services version too old. Please update your Huawei services.{code：10004}");
        language.put("huawei_on_error", "Purchase failed. Try again later or contact customer support.{code：10005}");
        language.put("huawei_no_login_error", "Purchase failed, please retry after login Huawei.{code：10006}");
        language.put("huawei_no_support_error", "ขออภัย อุปกรณ์ของคุณไม่รองรับบริการชำระเงินของ ONE store{code：10000}");
        // This is the last put. When the static block ends, the map holds every key set above, and
        // a duplicate key holds the value of its last put.
        language.put("huawei_ownex_error", "Your order is under recovering, please try again later.{code：10008}");


    }

}
