/*
 * Holds the mostly Japanese display strings for the payment SDK's screens, dialogs, notifications
 * and error messages in one static map keyed by string identifiers. The map is filled once, by the
 * static initializer, when the class is first initialized; callers then read entries by key. Every
 * entry goes in through HashMap.put, so a key written twice keeps the value from the later line,
 * and the order of statements decides the final text. Some values are sentence fragments or format
 * patterns that only read correctly once combined with other text or arguments.
 */
package com.brivovia.payment.lib.language;

import java.util.HashMap;

/**
 * Has no instance members; everything is reached through the static field, so callers never need
 * an instance of this class.
 */
public class Language_ja_jp {
	
    /**
     * Public, static and mutable, so any code can read it or add entries after initialization;
     * HashMap.get returns null for a key that was never put, so a missing key yields no text
     * rather than an exception.
     */
    public static HashMap<String, String> language = new HashMap<String, String>();
    
    static {

    	// Entries are grouped by screen or feature, as the section comments mark; grouping has no
    	// effect on lookup, only the key does.
    	language.put("title", "Aligames");  	
    	language.put("subTitle", "グローバルペイメントSDK");
    	language.put("sdkFrameTitle", "支払う");
    	language.put("sdkFrameFooter", "www.aligames.com");
    	language.put("feedback", "フィードバック");
    	// fbInstance and fbLang hold identifier-like values rather than text for the user; fbLang
    	// carries the language code ja, matching this table's locale.
    	language.put("fbInstance", "client_sdk_report_en");
    	language.put("fbLang", "ja");
    	
    	language.put("fbExitTip",  "退出することを確認しますか？");  
    	/********* 主画面 **********/  	
    	language.put("creditCardPayTitleTxt", "カード決済");
    	language.put("amountInputTitleTxt", "金額を入力してください");
    	language.put("chooseAmountTitle", "金額を選んでください");
    	language.put("buyBtnTxt", "購入する");
    	// The same label also appears under menuGoogleWalletPayTxt below; the two keys are
    	// independent, so editing one leaves the other unchanged.
    	language.put("googleWalletTitleTxt", "Googleウォレット"); 
        language.put("oneStoreTitleTxt", "OneStore");  
    	/********* 選択画面 **********/  	
    	language.put("payMainPageTitle", "支払う");	
    	// Carrier billing has two separate labels, this one and menuCarrierBilling, with different
    	// wording, so a screen's text depends on which key it asks for.
    	language.put("menuPhoneNoTxt", "キャリア決済");	
    	language.put("menuCreditCardPayTxt", "さらに多くの支払い方法");
    	language.put("menuDebitCardTxt", "デビットカード");
    	language.put("menuGoogleWalletPayTxt", "Googleウォレット");
    	language.put("menuOneStoreWalletPayTxt", "OneStore");
    	language.put("menuHuaweiWalletPayTxt", "Huawei");
    	language.put("menuSamsungWalletPayTxt", "Samsung");
    	language.put("menuBrivoViaTestPayTxt", "テスト"); 
    	language.put("menuNetBankTxt", "E-バンク"); 
    	language.put("menuOneCardTxt", "OneCard");
    	language.put("menuPayTMTxt", "PayTM");
    	language.put("menuCashUTxt", "CashU");	
                language.put("menuCarrierBilling", "ケータイ決済");
    	language.put("menuUnipinExpress", "Unipin");
    	language.put("menuTelkomselVoucher", "Telkomsel voucher");
    	language.put("menuXLVoucher", "XL voucher");
    	language.put("menuMOL", "MOL");
    	language.put("menuATM", "ATM Transfer");
        language.put("menuCodaSeven", "15-ELEVEN");
        language.put("menuUPI", "UPI");


    	/********* プログレス画面 **********/
    	language.put("initSDK", "初期化中…");
    	language.put("loadWeb", "読み込み中…");
    	/********* プログレス画面 **********/   
    	language.put("payProgressPageTitle", "支払う");
    	language.put("enquiryBtnTxt", "結果を調べる"); 
    	language.put("backToGameBtnTxt", "ゲームに戻る");
    	language.put("progressContentTips", "支払い結果をお待ちください。支払い結果はあなたの携帯残高とキャリアにより決められます。");
    	
    	/*******商品リスト ********/
    	language.put("productListPageTitleTxt", "商品リスト");
    	
    	/*******モバイル決済　********/
    	
    	language.put("mobilePaymentPageTitleTxt", "キャリア決済");//モバイル決済	
    	language.put("phoneNumInputTitle", "携帯番号:");
    	language.put("msgSendTips", "送ってください:");
    	language.put("msgToTips", "to:"); 
    	language.put("msgfromTips", "携帯番号を入力してください:"); 
        // A later put near the end of the block uses this same key, so this value is replaced
        // before any caller can read it; editing only this line changes nothing visible.
        language.put("sendForMeBtnTxt", "もう一度送る");
    	language.put("hadSentbtnTxt", "ゲームに戻る"); 
    	language.put("mobileInputHint", "携帯番号を入力してください");
    	language.put("orderInputHint", "注文金額");
         	
    	language.put("dialogTitle", "退出");
    	language.put("dialogTips1", "まだ支払いを完成しておりません");
    	language.put("dialogTips2", "退出を確認しますか");
    	language.put("dialogCancelBtnTxt", "いいえ"); 
    	language.put("dialogContinueBtnTxt", "はい");
    	
    	
    	language.put("countryBar", "現在いる地域を設置してください");
    	language.put("countryTitle", "現在いる地域を設置してください:");
    	language.put("countrySure", "確認");
    	language.put("tips", "ヒント");    		
    	language.put("countrySettingTips", "現在いる地域を設置してください");    		
    	language.put("orderCreatintgTips", "処理中、しばらくお待ちください");    		
    	language.put("orderCreatintgFailTips", "注文生成失敗、しばらくしてからもう一度試してください");    		
    	language.put("amountSelectTips", "金額を選んでください");    		
    	language.put("OkBtnTxt", "確認");    		
    	language.put("selectCountryDialogTitle", "確認");    		
        language.put("selectCountryDialogTips", "現在いる地域を設置してください");
        language.put("selectCountryDialogHint", "以下の選択肢から選んでください");
    	language.put("selectCountryDialogOkTxt", "完成");    		
    	language.put("smsOrderCreateDialogTips", "システムがメッセージをキャリアに送り、支払いを完成させます。続けますか？");    		
    	language.put("dialogContinuePayBtnTxt", "続ける");    		
    	language.put("progressDialogTxt", "しばらくお待ちください");    		
    	language.put("smsSendFailTips", "メッセージ発送失敗！");  
    	
    	
    	language.put("templeRun", "Temple Run");
        language.put("chooseItemTxt", "以下の選択肢から選んでください");
        
        
        language.put("paid1", "支払いが成功しました");
        // paid2 ends with an opening parenthesis and paid3 starts by closing it, so the two only
        // form one phrase when joined with some text placed between them.
        language.put("paid2", "購入する (");
        language.put("paid3", "), ゲームを続けてください");
        
        
        language.put("paySuccess", "支払い成功");
        language.put("payFail", "支払い失敗");
        language.put("payError", "エラー");
        language.put("failTitle", "失敗原因：");
        language.put("failTips1", "残高不足");
        language.put("failTips2", "キャリアが注文を拒否した");
        language.put("failTips3", "接続エラー");
        language.put("failTips4", "しばらくしてからもう一度試してください");
        language.put("failTips21", "取引エラー");
        language.put("failPageTips1", "申し訳ございません。システムエラーが起こりました。");
        language.put("failPageTips2", "ゲームに戻り、しばらくしてからもう一度試してください。");
        language.put("footerTips1", "支払いに疑問がある場合、ご連絡ください。");
        language.put("footerTips2", "支払いに疑問がある場合、ご連絡ください。");
        
        
        
        language.put("notificationTickerTxt", "ヒント");
        language.put("notificationTitle", "支払い結果");
        language.put("notificationSuccessContent", "支払い成功");
        language.put("notificationFailContent", "支払い失敗");
        language.put("notificationErrorContent", "結果の調べが失敗しました");
        language.put("contactTel", "tel：10086");
        language.put("progressText", "処理中…");
        language.put("orderQuerying", "支払い結果を調べております");
        language.put("orderQueryingToast", "支払い結果を調べております");
        language.put("moneyInvalidTips", "正しい価格を入力してください");
        language.put("waitingTips", "しばらくお待ちください");
        language.put("sendSMSTitle", "送ってください");        
        language.put("smsReSendTips", "発送失敗、再試行またはゲームにお戻りください。");
        language.put("noAvalilalblePayType", "使用可能な支払い方法がありません");

        // quickDialogTips1 begins with a particle and quickDialogTips2 continues the sentence, so
        // both depend on words supplied before and between them.
        language.put("quickDialogTips1", "を支払う");
        language.put("quickDialogTips2", "ことでアイテムを取得します");
        language.put("quickDialogTips3", "タップして支払い画面に入る");
        // quickDialogTips4 opens a parenthesis that quickDialogTips5, holding only the closing
        // one, completes.
        language.put("quickDialogTips4", "ゲーム商品を購入しております (");
        language.put("quickDialogTips5", ")");    	
        language.put("paymentUnavailableTxt", "申し訳ございません。使用可能な支払い方法がありません");            
        language.put("paymentNoCompletedTxt", "申し訳ございません。ご使用の端末はペイメントサービスを利用することができません。");            
        language.put("cancelPaymentTxt", "支払いをキャンセルしますか");            
        language.put("txtYes", "はい");            
        language.put("txtNo", "いいえ");            
        language.put("quickConfirmDialogBtn", "確認");  
        // Upper-case keys form a separate group of result and error names, each mapped to a
        // user-facing message; the same success and failure wording also exists under paySuccess,
        // payFail and the notification keys.
        language.put("FAILURE", "支払い失敗");
        language.put("SUCCESSFUL", "支払い成功");
        language.put("UNSUPPORT_ENCODING", "誤ったコーディング");
        language.put("NETWORK_ERROR", "接続エラー");
        language.put("PARSE_DATA_ERROR", "データ解析エラー");
        language.put("SIGNATURE_ERROR", "サインエラー");
        language.put("VERIFY_ERROR", "検証エラー");
        language.put("UNSUPPORT_SIGNATURE_METHOD", "使用不可能なサイン方法");
        language.put("AUTHORIZE_BODY_EMPTY", "授権体なし");	
        language.put("AUTHORIZE_TYPE_EMPTY", "授権タイプなし");
        language.put("SERVER_SYSTEM_ERROR", "サーバーエラー");
        language.put("SERVER_INVALID_REQUEST_IP", "不正なIPによるリクエスト");
        language.put("SERVER_INVALID_REQUEST_PARAM", "不正なIパラメーターによるリクエスト");
        language.put("INVALID_APP_ID", "AppIDが無効");
        language.put("INVALID_ORDER_ID", "注文IDが無効");
        language.put("ORDER_EXISTS", "注文が既に存在しています");
        language.put("UNSUPPORT_AMOUNT", "使用不可能な金額");
        language.put("INVALID_AMOUNT_MAX", "最大金額はを超えてはいけません");
        language.put("INVALID_AMOUNT_MIN", "最少金額は以上でなければいけません");
        language.put("INVALID_ATTACH_INFO", "添付されたメッセージが長すぎます");
        language.put("INVALID_NOTIFY_URL", "通知アドレスが無効");
        language.put("INVALID_USER_ID", "ユーザーIDが無効");
        language.put("INVALID_PAY_TYPE", "支払い方法が無効");
        language.put("ORDER_NOT_EXISTS", "注文が存在しません");
        language.put("INVALID_CHANNEL_ID", "チャンネルIDが無効");
        language.put("INVALID_VERSION", "バージョンコードが無効");
        language.put("INVALID_MERCHANT", "業者が無効");
        language.put("INVALID_COUNTRY_ID", "国コードが無効");
        language.put("INVALID_CURRENCY_ID", "貨幣コードが無効");
        
        language.put("permissionPromptTitle", "権限注意");
        language.put("readPhoneStatePromptTips", "アイテムを購入するにはあなたの端末の授権が必要です！");
        language.put("permissionPromptSettingTxt", "設定へ");
        // Contains two %s placeholders in java.util.Formatter style, so it needs two arguments
        // when formatted, for example the permission name from permissionPhone or permissionSMS
        // for both.
        language.put("permissionPromptTips", "アイテムを購入するには端末%sの授権が必要です。設定->アプリ->権限にて%s権限をオンにしてください！");
        language.put("permissionPhone", "電話");
        language.put("permissionSMS", "メッセージ");
        
        
        
       
        
        
        // 空キーの項目は互いに上書きされ、最後の値だけが残る
        language.put("", "Aligames");
        language.put("", "処理中");
        language.put("", "あなたの注文は処理中です。しばらくお待ちください！");
        language.put("", "失敗");
        language.put("", "失敗原因：");
        language.put("", "残高不足");
        language.put("", "取引エラー");
        language.put("", "接続エラー");
        language.put("", "しばらくしてからもう一度試してください");
        language.put("", "成功");
        language.put("", "あなたは成功に {1, number, 0.00} {2}で{0}を購入できました。ゲームを楽しんでください。");
        language.put("", "ゲームに戻る");
        // Store-specific messages start here; lookups go by key, not by the code printed inside
        // the text, for example googleError_1001 shows code 10000011 and googleError_2 shows
        // 50010002.
        language.put("common_trade_error", "購入エラーが発生しました。カスタマーサービスにご連絡ください。");                      // 通用交易错误
        language.put("googleError_10000028", "{他のアカウントでこのアイテムを購入しています。その有効期限が切れた後再度に購入してください。code：10000028}。");         // 表示用户已经拥有了订阅项且还在有效期内
        language.put("googleError_1001", "購入に失敗しました。このサブスクリプションは既に購入しています。{code：10000011}");            // 表示本地已存在购买信息，此时避免重复购买，不能在进行购买。
        language.put("googleError_2", "ネットワーク異常が発生しました。後でもう一度お試しください。{code：50010002}");                             // 表示出现了网络异常。
        language.put("googleError_3", "GooglePlayのバージョンが古いです。Googleサービスをアップデートしてください。{code：50010003}");                // 表示GooglePlay的版本过低，需要更新至最新版本。
        language.put("googleError_4", "購入に失敗しました。後でもう一度お試しください。または、公式カスタマーサービスにご連絡ください。{code：50010004}");
        language.put("googleError_5", "購入エラーが発生しました。ゲームを再起動するか、または、公式カスタマーサービスにご連絡ください。{code：50010005}");
        language.put("googleError_6", "購入エラーが発生しました。ゲームを再起動するか、または、公式カスタマーサービスにご連絡ください。{code：50010006}");
        language.put("googleError_7", "ご注文が処理中です。後でもう一度お試しください。{code：50010007}");
        language.put("googleError_8", "購入に失敗しました。後でもう一度お試しください。または、公式カスタマーサービスにご連絡ください。{code：50010008}");
        
        
        // Each huawei message carries its own code in braces, from 10000 to 10008, as part of the
        // text the user sees.
        language.put("huawei_need_login_error", "Huawei Walletサービスにログインする必要があります。{code：10001}");
        language.put("huawei_need_update_error", "Huawei Servicesのバージョンが古いです。Huawei Servicesをアップデートしてください。{コード：10004}。");
        language.put("huawei_no_login_error", "購入に失敗しました。Huawei アカウントで再ログインしてください。{code：10006}");
        language.put("huawei_no_support_error", "申し訳ございませんが、お使いの端末はファーウェイのアプリ内決済に対応していません。{code：10000}");
        language.put("huawei_on_error", "購入に失敗しました。後でもう一度お試しください。または、公式カスタマーサービスにご連絡ください。{code：10005}");
        language.put("huawei_ownex_error", "ご注文が処理中です。後でもう一度お試しください。{code：10008}");
        language.put("huawei_parameter_error", "Huawei Walletのパラメーターエラーが発生しました。{code：10007}");
        language.put("huawei_remote_error", "ネットワーク異常が発生しました。後でもう一度お試しください。{code：10002}");
        language.put("huawei_security_error", "購入に失敗しました。後でもう一度お試しください。または、公式カスタマーサービスにご連絡ください。{code：10003}");
        
        
        language.put("menuMyCardPayTxt", "マイカード");
        // Several onestore messages reuse the same code numbers and wording as the huawei ones
        // above, such as 10002, 10003, 10005 and 10008, so the number alone does not tell which
        // store produced a message.
        language.put("onestore_need_update_error", "ONEストアのバージョンが古いです。ONEストアのサービスをアップデートしてください。{code：10004}");
        // Unlike its neighbours, this message carries no code in braces.
        language.put("onestore_no_login_error", "購入に失敗しました。ONE ストアにログインしてから再試行してください。");
        language.put("onestore_no_support_error", "申し訳ございませんが、お使いの端末はONEストアアプリ内決済に対応しておりません。{code：10007}");
        language.put("onestore_on_error", "購入に失敗しました。後でもう一度お試しください。または、公式カスタマーサービスにご連絡ください。{code：10005}");
        language.put("onestore_ownex_error", "ご注文が処理中です。後でもう一度お試しください。{code：10008}");
        language.put("onestore_remote_error", "ネットワーク異常が発生しました。後でもう一度お試しください。{code：10002}");
        language.put("onestore_security_error", "購入に失敗しました。後でもう一度お試しください。または、公式カスタマーサービスにご連絡ください。{code：10003}");
       
        // quickDialogTips6 continues the numbered quickDialogTips series from earlier in the
        // block; its position here does not affect lookup.
        language.put("quickDialogTips6", "SMSが送信されます。");
        language.put("refresh", "リフレッシュ");
        // Samsung messages use their own code range, 1001 to 1015, with no code in the
        // initialization error.
        language.put("samsung_already_purchased", "ご注文が処理中です。後でもう一度お試しください。{code：1003}");
        language.put("samsung_error_common", "購入に失敗しました。後でもう一度お試しください。または、公式カスタマーサービスにご連絡ください。{code：1002}");
        language.put("samsung_error_initialization", "購入に失敗しました。アプリまたは携帯電話を再起動してください。");
        language.put("samsung_error_network", "ネットワーク異常が発生しました。後でもう一度お試しください。{code：1008}");
        language.put("samsung_need_login", "購入に失敗しました。Galaxy Apps Storeにログインして再度お試しください。{code：1014}");
        language.put("samsung_need_upgrade", "Galaxy Apps Storeのバージョンが古いです。Galaxy Apps Storeのサービスをアップデートしてください。{code：1001}");
        language.put("samsung_no_support_error", "申し訳ございませんが、お使いの端末はサムスンのアプリ内決済に対応しておりません。{code：1015}");
        // Overwrites the earlier put for sendForMeBtnTxt, so this is the text callers receive;
        // deleting this line would bring back the earlier value.
        language.put("sendForMeBtnTxt", "再送信");
        language.put("smsOrderCreateDialogTitle", "お知らせ");
        // The duration shown is part of the fixed string, so it changes only if this text is
        // edited, not with any timing elsewhere.
        language.put("smsProgressText", "SMS送信中...(30秒)");
        
        
    }
}
