/*
 * Holds the Arabic display text for the payment screens in one static lookup table. The map is
 * filled by the static initializer when the class is first initialized, so any read through
 * `language` sees every entry below. Keys are English identifiers and values are the text to show.
 * A key that is not put here gives null from `get`. A key put twice keeps only its last value.
 */
package com.brivovia.payment.lib.language;

import java.util.HashMap;

/**
 * Declares no constructor and no instance fields, so an instance carries no state; all data is in
 * the static map.
 */
public class Language_ar {
    /**
     * The field is public, static and not final, so other code can add, replace or remove entries,
     * or swap in another map, after initialization. `HashMap` does no locking of its own.
     */
    public static HashMap<String, String> language = new HashMap<String, String>();

    static {
        // the application name
        language.put("title", "9Game");
        // The trailing space is part of the stored value and is returned unchanged by `get`.
        language.put("subTitle", "9Game SDK دفع من خلال ");
        // Kept in Latin characters rather than translated, since the value is an address rather
        // than a sentence.
        language.put("sdkFrameFooter", "www.aligames.com");

        // feedback configuration
        language.put("feedback", "للدعم");
        // These two values are identifiers rather than display text. `fbLang` holds the language
        // code of this table.
        language.put("fbInstance", "client_sdk_report_sa");
        language.put("fbLang", "ar");
        language.put("fbExitTip", "هل أنت متأكد أنك تريد المغادرة؟");

        // card payment
        language.put("creditCardPayTitleTxt", "دفع ببطاقة البنك");
        language.put("amountInputTitleTxt", "أو قم بإدخال المبلغ");
        language.put("chooseAmountTitle", "اختر المبلغ");
        language.put("buyBtnTxt", "شراء");

        // google wallet payment
        language.put("googleWalletTitleTxt", "محفظة جوجل");

        // onestore wallet payment
        language.put("oneStoreTitleTxt", "OneStore");
        // the payment main page title
        language.put("payMainPageTitle", "الدفع");

        // the menu mobile payment type
        language.put("menuPhoneNoTxt", "الدفع عبر الموبايل");
        // the menu google wallet payment type
        language.put("menuGoogleWalletPayTxt", "محفظة جوجل");
        // onestore wallet payment
        language.put("menuOneStoreWalletPayTxt", "OneStore");
        // These two keys follow the same `menu...WalletPayTxt` pattern as the wallet entries
        // above, with brand names left untranslated.
        language.put("menuHuaweiWalletPayTxt", "Huawei");
        language.put("menuSamsungWalletPayTxt", "Samsung");

        // the menu brivoVia test payment type
        language.put("menuBrivoViaTestPayTxt", "الاختبار");
        // the menu credit card payment type
        language.put("menuCreditCardPayTxt", "إختيارات أخرى");
        // These four menu labels sit under the "other options" entry above. The lines under "the
        // menu oneCard payment type" below are separate keys, not part of that group.
        language.put("menuDebitCardTxt", "بطاقة ائتمان");
        language.put("menuNetBankTxt", "بنك إلكتروني");
        language.put("menuPayTMTxt", "PayTM");
        language.put("menuCashUTxt", "كاش يو");

        // the menu oneCard payment type
        language.put("menuOneCardTxt", "ون كارد");

        //the menu carrier billing payment type
        language.put("menuCarrierBilling", "حساب الهاتف");
        //the menu unipin payment type
        language.put("menuUnipinExpress", "Unipin");

        //the menu telkomsel voucher payment type
        language.put("menuTelkomselVoucher", "Telkomsel voucher");

        // the menu XL voucher payment type
        language.put("menuXLVoucher", "XL voucher");

        // the menu MOL payment type
        language.put("menuMOL", "MOL");
        // the menu ATM payment type
        language.put("menuATM", "ماكينات الصراف الآلي");
        // the menu coda seven type
        language.put("menuCodaSeven", "7-ELEVEN");
        // Untranslated, like the other scheme names above.
        language.put("menuUPI", "UPI");

        // the sdk init tip
        language.put("initSDK", "جاري التجميل");
        // the load web tip
        language.put("loadWeb", "جاري التحميل...");

        // the progress bar title
        language.put("payProgressPageTitle", "الدفع");
        // the progress bar enquiry button
        language.put("enquiryBtnTxt", "الاستفسار عن النتيجة");
        language.put("backToGameBtnTxt", "العودة إلى اللعبة");
        // One long sentence stored as a single value; any line wrapping is left to whatever widget
        // displays it.
        language.put("progressContentTips", "ستقوم باستلام رسالة الدفع في خلال دقيقتين. إذا لم تقم باستلام الرسالة، برجاء المحاولة مرة أخرى لاحقا.");

        // the sdk main page title
        language.put("productListPageTitleTxt", "جدول السلع");
        language.put("mobilePaymentPageTitleTxt", "الدفع بالموبايل");
        // phone number input title
        language.put("phoneNumInputTitle", "رقم الهاتف:");
        // sms label message
        language.put("msgSendTips", "يرجى إرسال:  ");
        // Like `msgSendTips`, these values end in a colon and two spaces, which stay part of the
        // value so appended text does not touch the colon.
        language.put("msgToTips", "إلى:  ");
        language.put("msgfromTips", "من رقم الهاتف:  ");

        // set mobile payment tip message
        language.put("sendForMeBtnTxt", "إعادة الإرسال");
        // Same text as `backToGameBtnTxt`, but a separate key, so either label can change without
        // affecting the other.
        language.put("hadSentbtnTxt", "العودة إلى اللعبة");

        // set mobile number hint message
        language.put("mobileInputHint", "أدخل رقم هاتفك ...");
        language.put("orderInputHint", "إجمالي الطلب");

        // the sdk dialog title
        language.put("dialogTitle", "خروج");
        language.put("dialogTips1", "عملية الدفع لم تنتهي.");
        language.put("dialogTips2", "هل تؤكد إلغاء عملية الدفع؟");
        language.put("dialogCancelBtnTxt", "لا");
        // `dialogCancelBtnTxt` reads "no" and `dialogContinueBtnTxt` reads "yes", matching the
        // question in `dialogTips2`.
        language.put("dialogContinueBtnTxt", "نعم");

        // the sdk country dialog title
        language.put("countryBar", "تأكيد");
        language.put("countryTitle", "برجاء إعداد منطقتك الحالية:");
        language.put("countrySure", "تم");
        language.put("tips", "نصائح");
        language.put("countrySettingTips", "يرجى إعداد المنطقة");
        language.put("orderCreatintgTips", "جاري تنفيذ طلبك");

        // Keys are looked up by exact string, so their spellings must be matched as they stand
        // here.
        language.put("orderCreatintgFailTips", "لم نستطع إنشاء طلبك! برجاء المحاولة بعد قليل.");
        language.put("amountSelectTips", "يرجى اختيارالمبلغ!");
        // Keys are case-sensitive: a lookup for "okBtnTxt" would return null, because this key
        // starts with an upper-case O.
        language.put("OkBtnTxt", "حسنا");

        // These reuse the same words as `countryBar` and `countrySure` above, under separate keys.
        language.put("selectCountryDialogTitle", "تأكيد");
        language.put("selectCountryDialogTips", "يرجى اختيار محل إقامتك");
        language.put("selectCountryDialogHint", "إختر منطقة");
        language.put("selectCountryDialogOkTxt", "تم");
        language.put("smsOrderCreateDialogTitle", "ملاحظة");
        language.put("smsOrderCreateDialogTips", "عملية الدفع تتطلب إرسال رسالة قصيرة لمزود الخدمة، هل تود استكمال العملية؟");
        language.put("dialogContinuePayBtnTxt", "استكمال");

        language.put("progressDialogTxt", "يرجى الانتظار");
        language.put("smsSendFailTips", "فشل في إرسال الرسالة القصيرة!");
        // 游戏项列表选项
        language.put("templeRun", "Temple Run");

        // `paid1` ends with an opening parenthesis and `paid2` begins with the closing one. The
        // three values therefore read as one sentence only when joined in order with other text
        // between them, for example an item name after `paid1` and a method name after `paid2`.
        language.put("chooseItemTxt", "اختر واحدة");
        language.put("paid1", "لقد اشتريت (");
        language.put("paid2", ")من خلال ");
        language.put("paid3", " بنجاح، استمتع بلعبتك.");
        // 游戏支付结果提示
        language.put("paySuccess", "مبروك!");
        // Pairs with `paySuccess`: one is the headline for a successful payment, the other for a
        // failed one.
        language.put("payFail", "عذرا!");

        language.put("payError", "خطأ");
        language.put("failTitle", "سبب الفشل:");
        // The numbering is written into the values with Arabic-Indic digits, so the order shown
        // comes from the text, not from the map. `HashMap` keeps no insertion order.
        language.put("failTips1", "١. رصيد حسابك غير كافي");
        language.put("failTips2", "٢. مزود الخدمة يرفض الطلب");
        language.put("failTips3", "٣. خطأ في الاتصال بالشبكة");

        language.put("failTips4", "يرجى إعادة المحاولة بعد القليل");
        language.put("failTips21", "فشل في عملية الدفع");

        language.put("failPageTips1", "عفوا، لقد حدث خطأ.");
        language.put("failPageTips2", "برجاء العودة إلى اللعبة وإعادة المحاولة بعد القليل");
        // 底部文字
        language.put("footerTips1", "إذا كان لديك أي أسئلة عن عملية الدفع، برجاء");
        language.put("footerTips2", "التواصل معنا.");
        // notification status bar information
        language.put("notificationTickerTxt", "ملاحظة");
        language.put("notificationTitle", "نتيجة الدفع");
        language.put("notificationSuccessContent", "تم الدفع بنجاح!");
        language.put("notificationFailContent", "فشل في الدفع!");
        language.put("notificationErrorContent", "فشل في الاستفسار عن النتيجة");

        // The digits are stored inside the text itself, not under a separate key.
        language.put("contactTel", "رقم الهاتف:10086");
        // 支付结果轮询过程中显示的提示
        language.put("progressText", "جاري تنفيذ طلبك...");
        language.put("orderQuerying", "جاري الاستفسار عن نتيجة الدفع");
        language.put("orderQueryingToast", "استفسر عن النتيجة...");

        language.put("moneyInvalidTips", "برجاء إدخال السعر الصحيح");
        language.put("waitingTips", "يرجى الانتظار");
        // send sms dialog title
        language.put("sendSMSTitle", "عذرا! (5)");
        // send sms failed messages
        language.put("smsReSendTips", "لم نستطع إرسال الرسالة القصيرة، برجاء التأكد من قدرتك على إرسال رسائل أولا وحاول مرة أخرى");
        language.put("noAvalilalblePayType", "لا يوجد طرق متاحة للدفع");
        // This key is present with an empty value, so `get` returns an empty string rather than
        // null and `containsKey` is true.
        language.put("quickDialogTips1", "");
        language.put("quickDialogTips2", "سيتم خصم");
        language.put("quickDialogTips3", "طريقة الدفع");
        // `quickDialogTips4` ends with an opening parenthesis that `quickDialogTips5` closes, the
        // same split as the `paid` keys.
        language.put("quickDialogTips4", "ستقوم بشراء (");
        language.put("quickDialogTips5", ")");
        // payment unavailable tips
        language.put("paymentUnavailableTxt", "عفوا، طريقة الدفع غير متاحة");
        language.put("paymentNoCompletedTxt", "عذرا، هاتفك لا يدعم الدفع من خلال جوجل");
        // Same text as `dialogTips2`, kept under its own key.
        language.put("cancelPaymentTxt", "هل تؤكد إلغاء عملية الدفع؟");
        language.put("txtYes", "نعم");
        language.put("txtNo", "لا");
        language.put("quickConfirmDialogBtn", "إدفع الآن");

        // The upper-case keys below are result and error code names. A code name not listed here
        // gets null from `get`.
        language.put("FAILURE", "فشل");
        language.put("SUCCESSFUL", "نجاح");
        language.put("UNSUPPORT_ENCODING", "خطأ في الرمز");
        language.put("NETWORK_ERROR", "خطأ من الشبكة");
        language.put("PARSE_DATA_ERROR", "تحليل خطأ البيانات");
        language.put("SIGNATURE_ERROR", "خطأ في التوقيع");
        language.put("VERIFY_ERROR", "تحقق من الخطأ");
        language.put("UNSUPPORT_SIGNATURE_METHOD", "طريقة التوقيع غير مدعومة");
        language.put("AUTHORIZE_BODY_EMPTY", "محتوى التوكيل فارغ");
        language.put("AUTHORIZE_TYPE_EMPTY", "نوع التوكيل فارغ");
        language.put("SERVER_SYSTEM_ERROR", "خطأ في نظام السيرفر");
        language.put("SERVER_INVALID_REQUEST_IP", "طلب عنوان السيرفر غير شرعي");
        language.put("SERVER_INVALID_REQUEST_PARAM", "طلب باراميتر السيرفر غير شرعي");
        language.put("INVALID_APP_ID", "رقم تعريف التطبيق غير صحيح");
        language.put("INVALID_ORDER_ID", "رقم تعريف الطلب غير صحيح");
        language.put("ORDER_EXISTS", "الطلب موجود");
        language.put("UNSUPPORT_AMOUNT", "المبلغ غير مدعوم");
        // The maximum and minimum texts end just before the limit itself. The amount must be
        // appended by the caller, or the message stops mid-sentence.
        language.put("INVALID_AMOUNT_MAX", "الحد الأقصى للمبلغ هو");
        language.put("INVALID_AMOUNT_MIN", "الحد الأدنى للمبلغ هو");
        language.put("INVALID_ATTACH_INFO", "المعلومات المرفقة باطلة");
        language.put("INVALID_NOTIFY_URL", "عنوان الإشعار باطل");
        language.put("INVALID_USER_ID", "رقم تعريف المستخدم باطل");
        language.put("INVALID_PAY_TYPE", "طريقة الدفع باطلة");
        language.put("ORDER_NOT_EXISTS", "لا يوجد الطلب");
        language.put("INVALID_CHANNEL_ID", "رقم تعريف القناة باطل");
        language.put("INVALID_VERSION", "الإصدار باطل");
        language.put("INVALID_MERCHANT", "التاجر باطل");
        language.put("INVALID_COUNTRY_ID", "رقم تعريف الدولة باطل");
        language.put("INVALID_CURRENCY_ID", "رقم تعريف العملة باطل");

        // add permission prompt info
        language.put("permissionPromptTitle", "ملاحظة");
        // Names both the phone and SMS permissions, whose short labels follow as separate keys.
        language.put("readPhoneStatePromptTips", "للمتابعة، نحتاج إلى صلاحية إستخدام الهاتف والرسائل النصية. رفض إعطاء الصلاحية قد يمنعه من القيام بوظائفه.");
        language.put("permissionPhone", "الهاتف");
        language.put("permissionSMS", "رسالة نصية");
        language.put("permissionPromptSettingTxt", "تأكيد");
        // The value holds one `%s` specifier. Passed to `String.format` with one string argument,
        // such as the `permissionSMS` text, the specifier is replaced by that argument. Shown
        // without formatting, `%s` appears literally.
        language.put("permissionPromptTips", "قم بتفعيل %s من إعدادات الهاتف -> تطبيقات -> هذا التطبيق، الصلاحيات، صلاحية استخدام خصائص الدفع.");
    }

}
