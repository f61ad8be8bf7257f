/*
 * Builds one process-wide lookup table that maps string keys to the display text for the payment
 * screens, dialogs, toasts, notifications and error messages. The table is a static HashMap filled
 * by a static initializer, which runs once when the class is initialized. That means the map is
 * fully populated before any code outside the class can read the field. No methods are declared,
 * so filling the map is the only behavior. Values are Vietnamese text, and the fbLang entry holds
 * "vi".
 */
package com.brivovia.payment.lib.language;

import java.util.HashMap;

/**
 * The class holds no instance state, so everything is reached through the static field and no
 * instance is ever needed.
 */
public class Language_ur_PK {
	/**
	 * The field is public, static and not final, so any code can read it or call put on it, and
	 * every reader sees the same map. Keys match exactly, including case and trailing spaces. A
	 * key never put here returns null from HashMap.get, so a caller that displays the result
	 * directly has no fallback text.
	 */
	public static HashMap<String, String> language = new HashMap<String, String>();
    static {
    	
    	//标题和底部栏
        language.put("title", "Aligames");
        language.put("subTitle", "SDK Thanh toán Toàn cầu");
    	language.put("sdkFrameTitle", "Thanh toán");
    	language.put("sdkFrameFooter", "www.aligames.com");
    	language.put("feedback",        "Phản hồi");
    	// fbInstance and fbLang hold identifiers rather than sentences. fbLang is the only value
    	// in the table that names a language.
    	language.put("fbInstance",         "client_sdk_report_en");
    	language.put("fbLang",             "vi");
    	// The text is identical to dialogTips2 further down, but the two keys are separate
    	// entries. Editing one leaves the other unchanged.
    	language.put("fbExitTip",         "Bạn có chắc chắn muốn thoát không?");
    	
    	//购买页面
    	language.put("creditCardPayTitleTxt","Thanh toán với thẻ ghi nợ");
    	language.put("amountInputTitleTxt","Nhập số tiền");
    	language.put("chooseAmountTitle","Chọn số tiền");
    	language.put("buyBtnTxt","Mua");
    	// Brand names are stored as-is rather than translated, so a lookup returns the same
    	// spelling in every case.
    	language.put("googleWalletTitleTxt","Google Wallet");   
    	language.put("oneStoreTitleTxt","OneStore");   
    	
    	//购买中page
        language.put("payMainPageTitle", "Thanh toán");
        // This value matches mobilePaymentPageTitleTxt but differs from menuCarrierBilling below.
        // Those are three keys with two distinct texts, so changing one label does not update the
        // others.
        language.put("menuPhoneNoTxt",               "Hóa đơn Nhà mạng");
        language.put("menuCreditCardPayTxt",              "Thêm phương thức thanh toán");
        language.put("menuDebitCardTxt",              "Thẻ ghi nợ");
        language.put("menuGoogleWalletPayTxt",              "Google Wallet");
        language.put("menuOneStoreWalletPayTxt",              "OneStore");
        language.put("menuHuaweiWalletPayTxt",              "Huawei");
        language.put("menuSamsungWalletPayTxt",              "Samsung");
        language.put("menuBrivoViaTestPayTxt",              "Thử nghiệm");
        language.put("menuNetBankTxt",               "Ngân hàng điện tử");
        language.put("menuOneCardTxt",               "OneCard");
        language.put("menuPayTMTxt",               "PayTM");
        language.put("menuCashUTxt",               "CashU");
        language.put("menuCarrierBilling",        "Số dư điện thoại");
        
        // Unlike the entries above, these menu keys drop the Txt suffix. A caller must use each
        // spelling exactly as written, because a lookup of menuMOLTxt, for example, returns null.
        language.put("menuUnipinExpress","Unipin");
        language.put("menuTelkomselVoucher","Telkomsel voucher");
        language.put("menuXLVoucher","XL voucher");
        language.put("menuMOL","MOL");
        language.put("menuATM","ATM Transfer");
        language.put("menuCodaSeven","17-ELEVEN");
        language.put("menuUPI","UPI");
        language.put("menuMyCardPayTxt","MyCard");
        
        
        //底部加载
        language.put("initSDK", 	  "Đang khởi tạo…");
        language.put("loadWeb", 	  "Đang tải...");
        
        //支付中界面
        language.put("payProgressPageTitle","Thanh toán");
        language.put("enquiryBtnTxt","Kết quả tìm kiếm");
        // backToGameBtnTxt and hadSentbtnTxt carry the same words under different keys. Changing
        // the button wording on one screen therefore needs both entries edited if they should stay
        // equal.
        language.put("backToGameBtnTxt","Quay lại trò chơi");
        language.put("progressContentTips","Vui lòng chờ, kết quả thanh toán được quyết định bằng số dư còn lại của điện thoại di động của bạn và nhà cung cấp dịch vụ di động.");
                
        //产品列表页
        language.put("productListPageTitleTxt","Danh sách sản phẩm");
        
        //电信页面
        language.put("mobilePaymentPageTitleTxt","Hóa đơn Nhà mạng");
        
        language.put("phoneNumInputTitle","Số điện thoại di động:");        
        language.put("msgSendTips","Vui lòng gửi:");
        language.put("msgToTips","to:");
        language.put("msgfromTips","Nhập số điện thoại di động của bạn:");
        // sendForMeBtnTxt is put again two lines down. HashMap.put replaces the earlier value with
        // the later one, and since both values are identical the map ends up with one entry and
        // the same text. If only one of the two puts is edited, the later one wins.
        language.put("sendForMeBtnTxt","Gửi lại");
        language.put("hadSentbtnTxt","Quay lại trò chơi");
        language.put("sendForMeBtnTxt","Gửi lại");
        
        //输入框提示
        language.put("mobileInputHint","Nhập số điện thoại di động của bạn");
        language.put("orderInputHint","Số tiền đơn hàng");
        
        //中断dialog
        language.put("dialogTitle","Thoát");        
        language.put("dialogTips1","Bạn chưa hoàn thành thanh toán");
        language.put("dialogTips2","Bạn có chắc chắn muốn thoát không?");
        language.put("dialogCancelBtnTxt","Không");
        language.put("dialogContinueBtnTxt","Có");
        
        
        //国Bar
        language.put("countryBar",	"Đặt vị trí hiện tại của bạn");
    	language.put("countryTitle","Đặt vị trí hiện tại của bạn:");
    	language.put("countrySure","Xác nhận");
    	
    	//提示
        language.put("tips",                 "Gợi ý");
        language.put("countrySettingTips",   "Đặt vị trí hiện tại của bạn");
        language.put("orderCreatintgTips",            "Đang xử lý, vui lòng chờ");
        language.put("orderCreatintgFailTips",               "Không thể tạo đơn hàng, vui lòng thử lại sau.");
        language.put("amountSelectTips",               "Chọn số tiền");
      	// OkBtnTxt, selectCountryDialogTitle, countrySure and quickConfirmDialogBtn all map to the
      	// same confirm word. They stay independent entries, so each can diverge without affecting
      	// the rest.
      	language.put("OkBtnTxt","Xác nhận");
      	language.put("selectCountryDialogTitle","Xác nhận");        
        language.put("selectCountryDialogTips","Đặt vị trí hiện tại của bạn");
        language.put("selectCountryDialogHint","Chọn một mục bên dưới:");
        language.put("selectCountryDialogOkTxt","Đã xong");
        
        language.put("smsOrderCreateDialogTitle","Thông báo");
        // The value ends in a question, and dialogContinuePayBtnTxt on the next line holds the
        // matching continue label for that prompt.
        language.put("smsOrderCreateDialogTips","Hệ thống sẽ gửi một tin nhắn văn bản tới nhà cung cấp dịch vụ di động để hoàn tất thanh toán. Tiếp tục?"); 
        language.put("dialogContinuePayBtnTxt","Tiếp tục"); 

        language.put("progressDialogTxt","Vui lòng chờ");   
        
        //短信发送提示
        language.put("smsProgressText",                 "Tin nhắn đang gửi…(30s)");        
        // The "(30s)" in smsProgressText above is literal text inside the string. Nothing in this
        // table computes or updates that number.
        language.put("smsSendFailTips","Không thể gửi tin nhắn văn bản!");
        language.put("templeRun",       "Temple Run");
        language.put("chooseItemTxt",	"Chọn một mục bên dưới:");        
        
        //Toast
        language.put("paid1",                 "Thanh toán thành công.");
        // paid2 ends with an opening parenthesis and paid3 starts with the closing one. The pieces
        // therefore read correctly only when joined in order with some text between them, for
        // example paid1, then paid2, then a name, then paid3.
        language.put("paid2",                 "Mua (");
        language.put("paid3",   "), Chúc bạn chơi game vui vẻ!");
        
        // paySuccess repeats the text of paid1, and notificationSuccessContent and SUCCESSFUL
        // below repeat it again. Four keys share one sentence, but each is a separate map entry.
        language.put("paySuccess",            "Thanh toán thành công.");
        language.put("payFail",               "Thanh toán không thành công");
        language.put("payError",              "Có lỗi");
        
        //失败页面          
        language.put("failTitle",                 "Lý do có thể xảy ra:");
        language.put("failTips1",                 "Không đủ số dư");
        language.put("failTips2",               "Nhà mạng đã từ chối đơn hàng");
        language.put("failTips3",    "Lỗi kết nối");
        language.put("failTips4",   "Vui lòng thử lại sau");
        language.put("failTips21",               	 "Lỗi giao dịch");
        language.put("failPageTips1",               "Rât tiếc, đã xảy ra lỗi hệ thống.");
        language.put("failPageTips2",               "Vui lòng quay lại trò chơi và thử lại sau");
        // footerTips1 and footerTips2 hold identical sentences. Both keys exist, so a lookup of
        // either returns text.
        language.put("footerTips1",               "Vui lòng liên hệ với chúng tôi nếu bạn có bất kỳ câu hỏi nào về mua hàng trong ứng dụng.");
        language.put("footerTips2",               "Vui lòng liên hệ với chúng tôi nếu bạn có bất kỳ câu hỏi nào về mua hàng trong ứng dụng.");
       
        
        //通知栏notification
        language.put("notificationTickerTxt",                 "Gợi ý");
        language.put("notificationTitle",                 "Kết quả thanh toán");
        language.put("notificationSuccessContent",     "Thanh toán thành công.");
        language.put("notificationFailContent",   "Thanh toán không thành công");
        // This is the only notification text about a failed result search rather than a failed
        // payment. It shares its wording with no other key.
        language.put("notificationErrorContent",   "Tìm kiếm kết quả không thành công");
       
        
        
        //tips
        language.put("contactTel",               "tel：" + "10086");
        
        
        //载入
        language.put("progressText",				"Đang xử lý…");
        // orderQuerying and orderQueryingToast share the same text under two keys, so each can be
        // edited on its own.
        language.put("orderQuerying",				"Đang tìm kiếm kết quả thanh toán");
        language.put("orderQueryingToast",			"Đang tìm kiếm kết quả thanh toán");
        
        language.put("moneyInvalidTips",    		"Vui lòng nhập số tiền chính xác");
        language.put("waitingTips",	    		"Vui lòng chờ");
        language.put("sendSMSTitle",                 "Vui lòng gửi");
        language.put("smsReSendTips",     		"Gửi không thành công. Vui lòng thử lại hoặc quay lại trò chơi");
        language.put("noAvalilalblePayType","Không có phương thức thanh toán khả dụng");
        language.put("quickDialogTips1","Bạn sẽ thanh toán");
        language.put("quickDialogTips2","để nhận hàng");
        language.put("quickDialogTips3","Nhấn để vào trang thanh toán");
        // quickDialogTips4 opens a parenthesis and quickDialogTips5 holds only the closing one.
        // Like the paid keys, they are meant to be joined around other text, and either alone
        // leaves an unbalanced parenthesis.
        language.put("quickDialogTips4","Bạn đang mua (");
        language.put("quickDialogTips5",")");
        language.put("quickDialogTips6","Một tin nhắn sẽ được gửi");
        language.put("refresh",                       "Làm mới");
        language.put("paymentUnavailableTxt","Rất tiếc, không có phương thức thanh toán khả dụng"); 
        language.put("paymentNoCompletedTxt","Rất tiếc, thiết bị của bạn không hỗ trợ các dịch vụ thanh toán");  
        language.put("cancelPaymentTxt","Bạn có chắc chắn muốn hủy thanh toán không?"); 
        language.put("txtYes","Có"); 
        language.put("txtNo","Không"); 
        language.put("quickConfirmDialogBtn","Xác nhận");
        
        // These upper-case keys look like result and error names and are matched character for
        // character. A lookup with a different case or extra whitespace misses and returns null.
        language.put("FAILURE","Thanh toán không thành công");
        language.put("SUCCESSFUL","Thanh toán thành công.");
        language.put("UNSUPPORT_ENCODING","Mã hóa không chính xác");
        language.put("NETWORK_ERROR","Lỗi kết nối");
        language.put("PARSE_DATA_ERROR","Lỗi trình phân tích cú pháp dữ liệu");
        language.put("SIGNATURE_ERROR","Lỗi chữ ký");
        language.put("VERIFY_ERROR","Lỗi xác minh");
        language.put("UNSUPPORT_SIGNATURE_METHOD","Phương thức chữ ký không được hỗ trợ");
        language.put("AUTHORIZE_BODY_EMPTY","Không có thẩm quyền");
        language.put("AUTHORIZE_TYPE_EMPTY","Loại không có thẩm quyền");
        language.put("SERVER_SYSTEM_ERROR","Lỗi máy chủ");
        language.put("SERVER_INVALID_REQUEST_IP","Yêu cầu IP bất hợp pháp");
        language.put("SERVER_INVALID_REQUEST_PARAM","Tham số bất hợp pháp");
        language.put("INVALID_APP_ID","ID Ứng dụng không hợp lệ");
        language.put("INVALID_ORDER_ID","ID Đơn hàng không hợp lệ");
        language.put("ORDER_EXISTS","Đơn hàng đã tồn tại");
        language.put("UNSUPPORT_AMOUNT","Số tiền không được hỗ trợ");
        // The trailing "..." here and on the next line is literal text with no %s marker.
        // Formatting the string would not insert any limit value into it.
        language.put("INVALID_AMOUNT_MAX","Số tiền tối đa không thể vượt quá...");
        language.put("INVALID_AMOUNT_MIN","Số tiền tối thiểu phải lớn hơn...");
        language.put("INVALID_ATTACH_INFO","Thư đính kèm quá dài");
        language.put("INVALID_NOTIFY_URL","Địa chỉ thông báo không hợp lệ");
        language.put("INVALID_USER_ID","ID người dùng không hợp lệ");
        language.put("INVALID_PAY_TYPE","Phương thức thanh toán không hợp lệ");
        language.put("ORDER_NOT_EXISTS","Đơn hàng không tồn tại");
        language.put("INVALID_CHANNEL_ID","ID kênh không hợp lệ");
        language.put("INVALID_VERSION","Mã phiên bản không hợp lệ");
        language.put("INVALID_MERCHANT","Người bán không hợp lệ");
        language.put("INVALID_COUNTRY_ID","Mã quốc gia không hợp lệ");
        language.put("INVALID_CURRENCY_ID","Mã tiền tệ không hợp lệ");
        
        language.put("permissionPromptTitle","Truy cập nhắc nhở");        
        
        language.put("readPhoneStatePromptTips","Cần có quyền truy cập điện thoại để mua hàng!");
        language.put("permissionPromptSettingTxt", "Vào phần cài đặt");
        // The value contains two %s markers. If it is filled with String.format, the call needs at
        // least two arguments, or it throws MissingFormatArgumentException.
        language.put("permissionPromptTips", "Cần có quyền truy cập %s điện thoại di động để mua hàng. Vui lòng cho phép %s truy cập tại Cài đặt > Ứng dụng > Truy cập.");
        
        
        language.put("permissionPhone","Điện thoại");
        language.put("permissionSMS","Tin nhắn văn bản");
        
        // These four keys end with a space, so they are separate entries from INVALID_CHANNEL_ID
        // and the others without the space. A lookup of "INVALID_CHANNEL_ID" returns the earlier
        // text, and only the exact key with the trailing space returns this one.
        language.put("INVALID_CHANNEL_ID ","ID không tồn tại");
        language.put("INVALID_PAY_TYPE ","Phương thức thanh toán không chính xác");
        language.put("INVALID_VERSION ","Phiên bản không tồn tại");
        language.put("ORDER_NOT_EXISTS ","Mã đơn hàng không tồn tại");
        
        // This is a general fallback message under a lower-case key. It carries no code, unlike
        // the store-specific errors that follow.
        language.put("common_trade_error","Không thể thanh toán. Vui lòng liên hệ cskh.");
        
        //google error 
        language.put("googleError_10000028","{Bạn đã đăng ký vật phẩm này với 1 tài khoản khác. Vui lòng đăng ký lại sau khi hết hạn. code: 10000028}");
        // The number in each key and the code printed inside its text are independent of each
        // other. For example, googleError_2 shows code 50010002 and googleError_1001 shows code
        // 10000011, so changing the displayed code does not change which key a caller must use.
        language.put("googleError_1001","Thanh toán lỗi. Bạn đã đăng ký rồi. {code: 10000011}");
        language.put("googleError_2","Mạng lỗi. Vui lòng thử lại sau {code: 50010002}");
        language.put("googleError_3","Phiên bản Google Play quá cũ. Vui lòng cập nhật lại Google services của bạn {code: 50010003}");
        language.put("googleError_4","Thanh toán lỗi. Vui lòng thử lại sau hoặc liên hệ cskh để nhận hỗ trợ. {code: 50010004}");
        language.put("googleError_5","Không thể thanh toán. Thử khởi động lại game, hoặc liên hệ cskh để nhận hỗ trợ. {code: 50010005}");
        language.put("googleError_6","Không thể thanh toán. Thử khởi động lại game, hoặc liên hệ cskh để nhận hỗ trợ. {code: 50010006}");
        language.put("googleError_7","Đơn hàng của bạn đang được xử lý, vui lòng thử lại sau. {code: 50010007}");
        language.put("googleError_8","Thanh toán lỗi. Khởi động lại game và thử lại, hoặc liện hệ cskh để nhận hỗ trợ. {code: 50010008}");

        //华为
        language.put("huawei_need_login_error","Ví Huawei yêu cầu người dùng cần đăng nhập. {code: 10001}");
        // Each Huawei message embeds its own code in braces, and the huawei_ prefix keeps these
        // keys apart from the OneStore keys below that reuse several of the same numbers. The
        // huawei_parameter_error text uses a full-width colon after "code", unlike the rest.
        language.put("huawei_need_update_error","Phiên bản Huawei Services quá cũ. Hãy cập nhât lại Huawei services của bạn. {code: 10004}");
        language.put("huawei_no_login_error","Thanh toán lỗi, vui lòng thử lại sau khi đăng nhập Huawei. {code: 10006}");
        language.put("huawei_no_support_error","Xin lỗi, điện thoại bạn không hỗ trợ phương thức thanh toán Huawei. {code: 10000}");
        language.put("huawei_on_error","Thanh toán lỗi. Vui lòng thử lại sau hoặc liên hệ cskh để nhận hỗ trợ. {code: 10005}");
        language.put("huawei_ownex_error","Đơn hàng của bạn đang được xử lý, vui lòng thử lại sau. {code: 10008}");
        language.put("huawei_parameter_error","Phương thức ví Huawei đang lỗi. {code：10007}");
        language.put("huawei_remote_error","Mạng lỗi. Vui lòng thử lại sau {code: 10002}");
        language.put("huawei_security_error","Thanh toán lỗi. Vui lòng thử lại hoặc liện hệ cskh để nhận hỗ trợ {code: 10003}");
        
        //onestore
        language.put("onestore_need_update_error","Phiên bản ONE store quá cũ. Hãy cập nhật lại ONE store của bạn. {code: 10004}");
        // OneStore messages reuse numbers such as 10002 through 10008 that also appear in the
        // Huawei texts. The distinct prefix is what separates the entries, so a caller must pick
        // the key by store, not by code.
        language.put("onestore_no_login_error","Thanh toán lỗi, vui lòng thử lại sau khi đăng nhập ONE store. {code: 10006}");
        language.put("onestore_no_support_error","Xin lỗi, điện thoại bạn không hỗ trợ phương thức thanh toán ONE store. {code: 10007}");
        language.put("onestore_on_error","Thanh toán lỗi. Vui lòng thử lại hoặc liện hệ cskh để nhận hỗ trợ {code: 10005}");
        language.put("onestore_ownex_error","Đơn hàng của bạn đang được xử lý, vui lòng thử lại sau. {code: 10008}");
        language.put("onestore_remote_error","Mạng lỗi. Vui lòng thử lại sau {code: 10002}");
        language.put("onestore_security_error","Thanh toán lỗi. Vui lòng thử lại hoặc liện hệ cskh để nhận hỗ trợ {code: 10003}");

        //samsung
        language.put("samsung_already_purchased","Đơn hàng của bạn đang được xử lý, vui lòng thử lại sau. {code: 1003}");
        // Samsung messages follow the same pattern of plain text ending in a braced code. The
        // samsung_ prefix keeps them separate from the other stores, and two keys,
        // samsung_need_login and samsung_need_upgrade, drop the _error suffix, so callers must
        // match those names exactly.
        language.put("samsung_error_common","Thanh toán lỗi. Vui lòng thử lại hoặc liện hệ cskh để nhận hỗ trợ {code: 1002}");
        language.put("samsung_error_initialization","Thanh toán lỗi, vui lòng thử khởi động lại game hoặc thiết bị của bạn. {code: 1000}");
        language.put("samsung_error_network","Mạng lỗi. Vui lòng thử lại sau. {code: 1008}");
        language.put("samsung_need_login","Thanh toán lỗi. Vui lòng đăng nhập Galaxy Apps Store và thử lại. {code: 1014}");
        language.put("samsung_need_upgrade","Phiên bản Galaxy Apps Store quá cũ. Hãy cập nhật lại Galaxy Apps Store của bạn. {code: 1001}");
        language.put("samsung_no_support_error","Xin lỗi, điện thoại bạn không hỗ trợ phương thức thanh toán Samsung. {code: 1015}");
    }
};
