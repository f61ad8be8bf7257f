/*
 * Holds the Italian text for the payment SDK's screens, dialogs, notifications and server result
 * codes in one shared static map. The map is created when the class is initialized and is filled
 * once by the static block. Callers read a string by its key, and a key that is absent yields null
 * from HashMap.get. Accented letters are written as char casts of their Unicode code points and
 * joined to the literals, so the source itself stays ASCII.
 */
package com.brivovia.payment.lib.language;

import java.util.HashMap;

public class Language_it_it
{
    /**
     * Shared by every reader of the class, and read directly with language.get(key). Keys are
     * case-sensitive: interface labels use camelCase, server result codes use upper case with
     * underscores, and OkBtnTxt begins with a capital letter.
     */
    public static HashMap<String,String> language = new HashMap();

    /**
     * Runs once, when the class is first initialized. It runs after the field initializer above
     * because static initializers run in textual order. If this block stood before that
     * initializer, language would still be null and the first put would fail.
     */
    static
    {
        // Header, frame and feedback texts. fbLang holds the language code it, while fbInstance
        // holds an identifier rather than Italian prose.
        language.put("title", "Playcorp");
        language.put("subTitle", "Global Payment SDK");
        language.put("sdkFrameTitle", "Paga");
        language.put("sdkFrameFooter", "www.playcorp.example");
        language.put("feedback", "Opinioni");
        language.put("fbInstance", "client_sdk_report_en");
        language.put("fbLang", "it");
        language.put("fbExitTip", "Vuoi davvero uscire?");

        language.put("creditCardPayTitleTxt", "Paga con carta bancomat");
        language.put("amountInputTitleTxt", "Inserisci importo");
        language.put("chooseAmountTitle", "Seleziona importo");
        language.put("buyBtnTxt", "Acquista");
        language.put("googleWalletTitleTxt", "Google Wallet");
        language.put("oneStoreTitleTxt", "OneStore");

        language.put("payMainPageTitle", "Paga");
        // Payment menu entries: brand and method names such as Google Wallet, PayTM or UPI stay as
        // they are, and only the generic labels are in Italian.
        language.put("menuPhoneNoTxt", "Fatturazione del gestore");
        language.put("menuCreditCardPayTxt", "Altri metodi di pagamento");
        language.put("menuDebitCardTxt", "Bancomat");
        language.put("menuGoogleWalletPayTxt", "Google Wallet");
        language.put("menuOneStoreWalletPayTxt", "OneStore");
        language.put("menuHuaweiWalletPayTxt", "Huawei");
        language.put("menuSamsungWalletPayTxt", "Samsung");
        language.put("menuBrivoViaTestPayTxt", "Test");
        language.put("menuNetBankTxt", "E-bank");
        language.put("menuOneCardTxt", "OneCard");
        language.put("menuPayTMTxt", "PayTM");
        language.put("menuCashUTxt", "CashU");
        language.put("menuCarrierBilling", "Saldo telefono");
        language.put("menuUnipinExpress", "Unipin");
        language.put("menuTelkomselVoucher", "Telkomsel voucher");
        language.put("menuXLVoucher", "XL voucher");
        language.put("menuMOL", "MOL");
        language.put("menuATM", "ATM Transfer");
        language.put("menuCodaSeven", "10-ELEVEN");
        language.put("menuUPI", "UPI");

        language.put("initSDK", "Avvio in corso...");
        language.put("loadWeb", "Caricamento");
        language.put("payProgressPageTitle", "Paga");
        language.put("enquiryBtnTxt", "Risultati di ricerca");
        language.put("backToGameBtnTxt", "Ritorna al gioco");
        language.put("progressContentTips", "Attenti prego, i risultati del pagamento sono determinati dal saldo rimanente del to telefono cellulare e il gestore telefonico.");

        language.put("productListPageTitleTxt", "Elenco di prodotti");
        language.put("mobilePaymentPageTitleTxt", "Fatturazione del gestore");
        language.put("phoneNumInputTitle", "Numero di telefono cellulare:");
        language.put("msgSendTips", "Invia:");
        language.put("msgToTips", "to:");
        language.put("msgfromTips", "Inserisci il tuo numero di telefono cellulare:");
        language.put("sendForMeBtnTxt", "Invia di nuovo");
        language.put("hadSentbtnTxt", "Ritorna al gioco");

        language.put("mobileInputHint", "Inserisci il tuo numero di telefono cellulare");
        language.put("orderInputHint", "Importo dell'ordine");

        language.put("dialogTitle", "Esci");
        language.put("dialogTips1", "Non hai ancora completato il pagamento");
        language.put("dialogTips2", "Vuoi davvero uscire?");
        language.put("dialogCancelBtnTxt", "No");
        // (char) 236 is the code point of ì, so this button reads Sì. txtYes further down is built
        // the same way.
        language.put("dialogContinueBtnTxt", "S" + (char)236);

        language.put("countryBar", "Imposta la tua posizione attuale");
        language.put("countryTitle", "Imposta la tua posizione attuale:");
        language.put("countrySure", "Conferma");

        language.put("tips", "Dritta");
        language.put("countrySettingTips", "Imposta la tua posizione attuale");
        language.put("orderCreatintgTips", "Elaborazione in corso, attendi prego");
        // (char) 249 is ù, giving "più tardi". failTips4 and failPageTips2 use the same cast.
        language.put("orderCreatintgFailTips", "Creazione dell'ordine non riuscita, riprova pi" + (char) 249 + " tardi.");
        language.put("amountSelectTips", "Seleziona importo");

        language.put("OkBtnTxt", "Conferma");

        language.put("selectCountryDialogTitle", "Conferma");
        language.put("selectCountryDialogTips", "Imposta la tua posizione attuale");
        language.put("selectCountryDialogHint", "Seleziona uno dei seguenti:");
        language.put("selectCountryDialogOkTxt", "Fatto");

        // (char) 224 supplies the accented à that ends the verb.
        language.put("smsOrderCreateDialogTips", "Per completare il pagamento, il sistema inviar" + (char) 224 + " un messaggio di testo al gestore telefonico. Continuare?");
        language.put("dialogContinuePayBtnTxt", "Continua");
        language.put("progressDialogTxt", "Attendi prego");

        language.put("smsSendFailTips", "Invio del messaggio di testo non riuscito!");

        language.put("templeRun", "Temple Run");
        language.put("chooseItemTxt", "Seleziona uno dei seguenti:");

        language.put("paid1", "Pagamento completato.");
        // paid2 and paid3 are two halves of one sentence with an item name between them. For
        // example, "Acquista (" + "Gemme" + "), Goditi il gioco!" reads Acquista (Gemme), Goditi
        // il gioco!
        language.put("paid2", "Acquista (");
        language.put("paid3", "), Goditi il gioco!");

        language.put("paySuccess", "Pagamento completato.");
        language.put("payFail", "Pagamento non riuscito");
        language.put("payError", "Errore");

        language.put("failTitle", "Possibili motivi:");
        language.put("failTips1", "Saldo insufficiente");
        language.put("failTips2", "Il gestore ha rifiutato l'ordine");
        language.put("failTips3", "Errore di connessione");
        language.put("failTips4", "Riprova pi" + (char) 249 + " tardi");
        language.put("failTips21", "Errore di transazione");

        // (char) 232 is è, forming "si è verificato".
        language.put("failPageTips1", "Siamo spiacenti, si " + (char) 232 + " verificato un errore di sistema.");
        language.put("failPageTips2", "Ritorna al gioco e riprova pi" + (char) 249 + " tardi");
        // Both footer keys map to the same sentence, so either key shows identical text.
        language.put("footerTips1", "Per qualsiasi domanda sugli acquisti in-app, ti preghiamo di contattarci." );
        language.put("footerTips2", "Per qualsiasi domanda sugli acquisti in-app, ti preghiamo di contattarci." );

        language.put("notificationTickerTxt", "Dritta");
        language.put("notificationTitle", "Risultati del pagamento");
        language.put("notificationSuccessContent", "Pagamento completato.");
        language.put("notificationFailContent", "Pagamento non riuscito");
        language.put("notificationErrorContent", "Ricerca dei risultati non riuscita");

        // (char) 65306 is U+FF1A, the full-width colon, so the value is tel, that colon, then the
        // number.
        language.put("contactTel", "tel" + (char) 65306 + "10086");

        // (char) 8230 is U+2026, the single-character ellipsis, added after the gerund.
        language.put("progressText", "Elaborando" + (char) 8230);
        language.put("orderQuerying", "Cercando risultati del pagamento");
        language.put("orderQueryingToast", "Cercando risultati del pagamento");
        language.put("moneyInvalidTips", "Inserisci l'importo corretto");
        language.put("waitingTips", "Attendi prego");
        language.put("sendSMSTitle", "Invia");
        language.put("smsReSendTips", "Invio non riuscito. Riprova o ritorna al gioco");
        language.put("noAvalilalblePayType","Nessun metodo di pagamento disponibile");

        language.put("quickDialogTips1", "Pagherai");
        language.put("quickDialogTips2", "per ricevere l'articolo"); //pay:XXX to get xxx
        language.put("quickDialogTips3", "Tocca per andare alla pagina dei pagamenti");
        // quickDialogTips4 and quickDialogTips5 open and close a parenthesis around an item name,
        // the same pattern as paid2 and paid3.
        language.put("quickDialogTips4", "Stai acquistando (");
        language.put("quickDialogTips5", ")");
        language.put("paymentUnavailableTxt", "Spiacenti, nessun metodo di pagamento disponibile");
        // The sentence stops after "di", so it reads as complete only once a service name follows
        // it.
        language.put("paymentNoCompletedTxt", "Spiacenti, il tuo dispositivo non supporta i servizi di pagamento di");
        language.put("cancelPaymentTxt", "Vuoi davvero cancellare il pagamento?");
        language.put("txtYes", "S"+(char) 236);
        language.put("txtNo", "No");
        language.put("quickConfirmDialogBtn", "Conferma");

        // From here on the keys are server result codes, each mapped to a short Italian message.
        // The local variable only carries the FAILURE text and is not read again after this put.
        String errorDesc = "Pagamento non riuscito";
        language.put("FAILURE",errorDesc);
        //    operation is successful
        language.put("SUCCESSFUL", "Pagamento completato.");
        //    unsupport encoding
        language.put("UNSUPPORT_ENCODING", "Codifica incorretta");
        //    Network error
        language.put("NETWORK_ERROR", "Errore di connessione");
        //    parse data error
        language.put("PARSE_DATA_ERROR", "Errore parser di dati");
        //    signature error
        language.put("SIGNATURE_ERROR", "Errore di firma");
        //    verify error
        language.put("VERIFY_ERROR", "Errore di verifica");
        //    unsupport method of signature
        language.put("UNSUPPORT_SIGNATURE_METHOD", "Metodo di firma non supportato");
        //    authorize body can't be emty
        language.put("AUTHORIZE_BODY_EMPTY", "Autorit" + (char) 224 + " null");
        //    authorize type can't be emty
        language.put("AUTHORIZE_TYPE_EMPTY", "Tipo di autorit" + (char) 224 + " null");
        //    server system error
        language.put("SERVER_SYSTEM_ERROR", "Errore di server");
        //    server invalid request ip
        language.put("SERVER_INVALID_REQUEST_IP", "Richiesta IP non valida");
        //    server invalid request param
        language.put("SERVER_INVALID_REQUEST_PARAM", "Parametri non validi");
        //    invalid app id
        language.put("INVALID_APP_ID", "App ID non valido");
        //    invalid order id
        language.put("INVALID_ORDER_ID", "ID ordine non valido");
        //    order already exists
        language.put("ORDER_EXISTS", "L'ordine " + (char) 232 + " gi" + (char) 224 + " esistente");
        //    unsupport amount
        language.put("UNSUPPORT_AMOUNT", "Importo non supportato");
        //    the amount is too big
        language.put("INVALID_AMOUNT_MAX", "Non " + (char) 232 + " possibile superare l'importo massimo");
        //    the amount is too small
        language.put("INVALID_AMOUNT_MIN", "L'importo minimo dev'essere superiore a...");
        // ORDER_EXISTS above uses (char) 232 for è and (char) 224 for à. The attach-info message
        // here uses (char) 232 again.
        language.put("INVALID_ATTACH_INFO", "Il messaggio allegato " + (char) 232 + " troppo lungo"); //attachInfo is too long
        language.put("INVALID_NOTIFY_URL", "Indirizzo di notifica non valido"); //invalid notify url
        language.put("INVALID_USER_ID", "ID utente non valido"); //invalid userId
        language.put("INVALID_PAY_TYPE", "Metodo di pagamento non valido"); //invalid pay type
        language.put("ORDER_NOT_EXISTS", "L'ordine non esiste"); //order not exist

        // The last group of result codes, covering channel, version, merchant, country and
        // currency identifiers.
        language.put("INVALID_CHANNEL_ID", "ID di canale non valido"); //invalid payTypeId
        language.put("INVALID_VERSION", "Codice di versione non valido");
        language.put("INVALID_MERCHANT", "Esercente non valido");
        language.put("INVALID_COUNTRY_ID", "Codice paese non valido"); //invalid countryId
        language.put("INVALID_CURRENCY_ID", "Codice di valuta non valido" );

        // Texts for the access prompts about phone state and text messages.
        language.put("permissionPromptTitle", "Promemoria d'accesso");
        language.put("readPhoneStatePromptTips", "Per acquistare articoli " + (char) 232 + " necessario l'accesso al telefono!");
        language.put("permissionPromptSettingTxt", "Vai alle impostazioni");
        // The text holds two %s slots. Formatted with String.format, it needs two arguments,
        // filled in order, and a missing argument throws MissingFormatArgumentException.
        language.put("permissionPromptTips", "Per acquistare articoli, " + (char) 232 + " necessario l'accesso al cellulare %s. Attiva l'accesso a %s su Impostazioni > Applicazioni > Accesso.");
        // This repeats the key from two lines up. HashMap.put replaces the earlier value, and
        // because both texts match, the map keeps one entry with this text.
        language.put("permissionPromptSettingTxt", "Vai alle impostazioni");
        // Short names of the phone and text-message accesses, in the same wording the prompt texts
        // above use.
        language.put("permissionPhone", "Telefono");
        language.put("permissionSMS", "Messaggio di testo");

    }
}
