/*
 * Supplies German UI text as a static key-to-text map that is filled once when the class
 * initializes. Readers look values up by key in Language_de_de.language. The keys cover the
 * payment titles named in LanguageKeys, screen, dialog and notification texts, and a group of
 * uppercase result and error codes. The map is public and mutable, so a later put changes the text
 * that every subsequent reader sees.
 */
package com.brivovia.payment.lib.language;

import java.util.HashMap;

public class Language_de_de {

	/**
	 * Lookups must use keys exactly as spelled below, including orderCreatintgTips and
	 * noAvalilalblePayType, because HashMap.get returns null for any other string.
	 */
	public static HashMap<String,String> language = new HashMap<String,String>();
	static{
		language.put("title", "PlayHub");
		language.put("subTitle", "Globale Zahlungs-SDK");
		
		language.put("sdkFrameTitle", "Zahlen");
		language.put("sdkFrameFooter", "www.playhub.example");
		language.put("feedback", "Feedback");
		language.put("fbInstance", "client_sdk_report_en");
		// fbLang holds the two-letter code of this table's language.
		language.put("fbLang", "de");
		
		// Non-ASCII letters are written as Java Unicode escapes, which the compiler turns into
		// umlauts or sharp s, so the source text stays ASCII whatever encoding the build uses.
		language.put("fbExitTip", "M\u00f6chtest du wirklich aussteigen?");		
		
		// Both this title and menuDebitCardTxt use bank-card wording.
		language.put("creditCardPayTitleTxt", "Mit Bankkarte bezahlen"); //Credit Card  
		language.put("amountInputTitleTxt", "Betrag eingeben"); //Enter the amount
		
		language.put("chooseAmountTitle", "Betrag ausw\u00e4hlen");
		language.put("buyBtnTxt", "Kauf");
		language.put("googleWalletTitleTxt", "Google Wallet"); 
		language.put("oneStoreTitleTxt", "OneStore"); 
		language.put("payMainPageTitle", "Zahlen");
		
		
		language.put("menuPhoneNoTxt","Anbieterabrechnung");
		language.put("menuCreditCardPayTxt","Mehr Zahlungsmethoden");// more payment options
		language.put("menuDebitCardTxt","Bankkarte");//Debit card
				
		// These store-wallet titles, like menuATM and menuUPI below, have no constant in
		// LanguageKeys.
		language.put("menuGoogleWalletPayTxt","Google Wallet");
		language.put("menuOneStoreWalletPayTxt","OneStore");
		language.put("menuHuaweiWalletPayTxt", "Huawei");
		language.put("menuSamsungWalletPayTxt", "Samsung");
		
		language.put("menuBrivoViaTestPayTxt", "Test");//测试支付
		language.put("menuNetBankTxt", "E-Bank");//网上银行
		language.put("menuOneCardTxt", "OneCard");//OneCard
		language.put("menuPayTMTxt", "PayTM");//PayTM钱包
		language.put("menuCashUTxt", "CashU");
						
		language.put("menuCarrierBilling", "Telefonguthaben");//Carrier billing
		language.put("menuUnipinExpress", "Unipin");//Unipin Express		
		language.put("menuTelkomselVoucher", "Telkomsel voucher");//Telkomsel Voucher
		language.put("menuXLVoucher", "XL voucher");//XL Voucher
		language.put("menuMOL", "MOL");	//MOL
		
		language.put("menuATM", "ATM Transfer");//ATM Transfer
		
		language.put("menuCodaSeven", "9-ELEVEN");	//CodaSeven
		language.put("menuUPI", "UPI");
		
		
		language.put("initSDK", "Wird initialisiert ...");
		language.put("loadWeb","Wird geladen ..."); // On loading...
		
		language.put("payProgressPageTitle", "Zahlen");
		language.put("enquiryBtnTxt", "Suchergebnisse");
		language.put("backToGameBtnTxt","Zum Spiel zur\u00fcckkehren"); //Back to game
		
		language.put("progressContentTips","Bitte warte, die Zahlungsergebnisse werden durch das verbleibende Guthaben bei deinem Mobiltelefon und dem Mobilfunkanbieter berechnet.");
		
		language.put("productListPageTitleTxt","Produktliste");
		language.put("mobilePaymentPageTitleTxt","Anbieterabrechnung");
		
		language.put("phoneNumInputTitle", "Mobiltelefonnummer:");
		language.put("msgSendTips", "Bitte senden:");
		language.put("msgToTips", "to:");
		language.put("msgfromTips", "Gib deine Mobiltelefonnummer ein:");
		language.put("sendForMeBtnTxt", "Erneut senden");
		
		// hadSentbtnTxt has the same text as backToGameBtnTxt.
		language.put("hadSentbtnTxt", "Zum Spiel zur\u00fcckkehren");
		language.put("mobileInputHint", "Gib deine Mobiltelefonnummer ein");
		language.put("orderInputHint","Bestellbetrag");
		
		language.put("dialogTitle", "Beenden"); 
		language.put("dialogTips1", "Du hast die Zahlung derzeit noch nicht abgeschlossen");
		language.put("dialogTips2", "M\u00f6chtest du wirklich aussteigen?");
		// The cancel button reads No and the continue button reads Yes, answering the exit
		// question in dialogTips2.
		language.put("dialogCancelBtnTxt", "Nein");
		language.put("dialogContinueBtnTxt", "Ja");
		
		language.put("countryBar", "Aktuellen Standort festlegen");
		language.put("countryTitle", "Aktuellen Standort festlegen:");
		language.put("countrySure", "Best\u00e4tigen");
		language.put("tips", "Hinweis");
		language.put("countrySettingTips", "Aktuellen Standort festlegen");
		language.put("orderCreatintgTips", "Wird verarbeitet, bitte warten");
		language.put("orderCreatintgFailTips","Bestellung konnte nicht erstellt werden, bitte versuche es sp\u00e4ter erneut.");
		
		language.put("amountSelectTips","Betrag ausw\u00e4hlen");
		language.put("OkBtnTxt", "Best\u00e4tigen");
		
		// selectCountryDialogTitle uses the same confirm wording as countrySure and OkBtnTxt.
		language.put("selectCountryDialogTitle", "Best\u00e4tigen");
		language.put("selectCountryDialogTips","Aktuellen Standort festlegen");
		language.put("selectCountryDialogHint","W\u00e4hle einen von unten aus:");
		language.put("selectCountryDialogOkTxt", "Erledigt");
		
		language.put("smsOrderCreateDialogTips","Das System schickt eine Textnachricht an den Mobilfunkanbieter, um die Zahlung abzuschlie\u00dfen. Fortfahren?");
		language.put("dialogContinuePayBtnTxt", "Fortfahren");
		language.put("progressDialogTxt","Bitte warten");		
		language.put("smsSendFailTips", "Senden der Textnachricht fehlgeschlagen!");
		
		language.put("templeRun", "Temple Run");
		language.put("chooseItemTxt", "W\u00e4hle einen von unten aus:");
		
		language.put("paid1", "Zahlung war erfolgreich.");
		// paid2 opens a parenthesis and paid3 closes it, so the pair reads correctly only when
		// joined with text placed between them.
		language.put("paid2", "Kauf (");
		language.put("paid3", "), Genie\u00dfe dein Spiel!"); 
	
		// paySuccess, SUCCESSFUL and notificationSuccessContent share one text, as do payFail,
		// FAILURE and notificationFailContent, so changing the wording means editing each of those
		// keys.
		language.put("paySuccess", "Zahlung war erfolgreich.");
		language.put("payFail", "Zahlung fehlgeschlagen");
		language.put("payError", "Fehler");
		language.put("failTitle", "M\u00f6gliche Gr\u00fcnde:");
		
		// failTips1 to failTips4 list possible causes under failTitle, while failTips21 sits
		// outside that numbering.
		language.put("failTips1", "Guthaben nicht ausreichend");
		language.put("failTips2", "Der Anbieter hat die Bestellung abgelehnt");
		language.put("failTips3", "Verbindungsfehler");
		language.put("failTips4", "Bitte versuche es sp\u00e4ter erneut");
		language.put("failTips21", "Transaktionsfehler");
		
		language.put("failPageTips1", "Leider ist ein Systemfehler aufgetreten.");
		language.put("failPageTips2","Bitte kehre ins Spiel zur\u00fcck und versuche es sp\u00e4ter erneut");
		
		
		// footerTips1 and footerTips2 hold identical text.
		language.put("footerTips1", "Bitte kontaktiere uns, wenn du Fragen zu In-App-K\u00e4ufen hast."); 		
		language.put("footerTips2", "Bitte kontaktiere uns, wenn du Fragen zu In-App-K\u00e4ufen hast.");		
		
		
		language.put("notificationTickerTxt", "Hinweis");
		language.put("notificationTitle", "Zahlungsergebnisse");
		language.put("notificationSuccessContent", "Zahlung war erfolgreich.");
		language.put("notificationFailContent","Zahlung fehlgeschlagen");
		language.put("notificationErrorContent","Suche nach Ergebnissen fehlgeschlagen");
		language.put("contactTel", "tel\uff1a10089");
		
		language.put("progressText", "Wird verarbeitet\u2026");
		language.put("orderQuerying", "Suche nach Zahlungsergebnissen");
		language.put("orderQueryingToast", "Suche nach Zahlungsergebnissen");
		
		language.put("moneyInvalidTips","Bitte korrekten Betrag eingeben");
		language.put("waitingTips", "Bitte warten");
		language.put("sendSMSTitle", "Bitte senden");
		language.put("smsReSendTips", "Senden fehlgeschlagen. Bitte versuche es erneut oder kehre zum Spiel zur\u00fcck."); 
		
		language.put("noAvalilalblePayType", "Keine Zahlungsmethode verf\u00fcgbar");		
		language.put("quickDialogTips1", "Du bezahlst");
		language.put("quickDialogTips2", "f\u00fcr den Artikel");
		
		language.put("quickDialogTips3", "Tippen, um die Zahlungsseite zu \u00f6ffnen"); 
		// Like paid2 and paid3, quickDialogTips4 opens a parenthesis that quickDialogTips5 closes.
		language.put("quickDialogTips4", "Du kaufst (");
		language.put("quickDialogTips5", ")");
		
		language.put("paymentUnavailableTxt", "Tut mir leid, keine Zahlungsmethoden verf\u00fcgbar");
		language.put("paymentNoCompletedTxt", "Dein Ger\u00e4t unterst\u00fctzt keine Zahlungsdienste");
		
		language.put("cancelPaymentTxt", "M\u00f6chtest du die Zahlung wirklich stornieren?");		
		language.put("txtYes", "Ja");
		language.put("txtNo", "Nein");
		
		language.put("quickConfirmDialogBtn", "Best\u00e4tigen");
		
		// These uppercase keys form a separate group of result and error codes, each paired with
		// its German message.
		language.put("FAILURE", "Zahlung fehlgeschlagen");
		language.put("SUCCESSFUL", "Zahlung war erfolgreich.");
		language.put("UNSUPPORT_ENCODING", "Falsche Codierung");
		language.put("NETWORK_ERROR", "Verbindungsfehler");
		language.put("PARSE_DATA_ERROR", "Datenparserfehler");
		language.put("SIGNATURE_ERROR", "Signaturfehler");
		language.put("VERIFY_ERROR", "Verifizierungsfehler");
		language.put("UNSUPPORT_SIGNATURE_METHOD", "Signaturmethode wird nicht unterst\u00fctzt");
		language.put("AUTHORIZE_BODY_EMPTY", "Keine Befugnis");
		language.put("AUTHORIZE_TYPE_EMPTY", "Keine Befugnisart");
		language.put("SERVER_SYSTEM_ERROR", "Serverfehler");
		language.put("SERVER_INVALID_REQUEST_IP", "Ung\u00fcltige IP-Anfrage");
		language.put("SERVER_INVALID_REQUEST_PARAM", "Ung\u00fcltige Parameter");
		language.put("INVALID_APP_ID", "Ung\u00fcltige App-ID");
		language.put("INVALID_ORDER_ID", "Ung\u00fcltige Bestell-ID");
		language.put("ORDER_EXISTS", "Bestellung existiert bereits");
		language.put("UNSUPPORT_AMOUNT", "Betrag wird nicht unterst\u00fctzt");
		// Both amount-limit texts end with an ellipsis and contain no placeholder, so
		// String.format cannot insert a limit value into them.
		language.put("INVALID_AMOUNT_MAX", "Der maximale Betrag darf nicht \u00fcberschritten werden ...");
		language.put("INVALID_AMOUNT_MIN", "Der minimale Betrag muss gr\u00f6\u00dfer sein als ...");
		language.put("INVALID_ATTACH_INFO", "Angef\u00fcgte Nachricht ist zu lang");
		language.put("INVALID_NOTIFY_URL", "Ung\u00fcltige Benachrichtigungsadresse");
		language.put("INVALID_USER_ID", "Ung\u00fcltige Benutzer-ID");
		language.put("INVALID_PAY_TYPE", "Ung\u00fcltige Zahlungsmethode");
		language.put("ORDER_NOT_EXISTS", "Bestellung existiert nicht");
		language.put("INVALID_CHANNEL_ID", "Ung\u00fcltige Kanal-ID");
		language.put("INVALID_VERSION", "Ung\u00fcltiger Versionscode");
		language.put("INVALID_MERCHANT", "Ung\u00fcltiger H\u00e4ndler");
		language.put("INVALID_COUNTRY_ID", "Ung\u00fcltiger L\u00e4ndercode");
		language.put("INVALID_CURRENCY_ID", "Ung\u00fcltiger W\u00e4hrungscode");
		
		language.put("permissionPromptTitle", "Zugriffserinnerung"); 
		language.put("readPhoneStatePromptTips", "Telefonzugriff ist erforderlich, um Artikel zu kaufen!"); 
		language.put("permissionPromptSettingTxt", "Zu den Einstellungen"); 
		// The text contains two %s placeholders, so formatting it needs two arguments; e.g.
		// passing the permissionPhone text for both names the phone permission twice.
		language.put("permissionPromptTips", "Zum Kauf von Artikeln ist der %s-Zugriff auf das Mobiltelefon erforderlich. Bitte aktiviere den %s-Zugriff unter Einstellungen > Anwendungen > Zugriff.");
		// Puts the same key as above with the same text; HashMap.put replaces the earlier value,
		// so the map keeps a single entry for it.
		language.put("permissionPromptSettingTxt", "Zu den Einstellungen"); 
		// permissionPhone and permissionSMS are permission names that can fill the %s slots in
		// permissionPromptTips.
		language.put("permissionPhone", "Telefon"); 
		language.put("permissionSMS", "Textnachricht"); 		
		
	}
	
	
	
	
}
