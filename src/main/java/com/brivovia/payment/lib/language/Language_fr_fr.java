/*
 * Holds the French display text for a payment SDK as one static string table, keyed by names that
 * describe each screen element, menu entry, dialog, notification and result code. The table is
 * filled in a static initializer, so it is fully built the first time the class is initialized,
 * which happens when outside code first reads the field. Callers look text up by key. A key that
 * was never put returns null from HashMap.get, so the key sets of sibling language tables must
 * match for lookups to stay non-null.
 */
package com.brivovia.payment.lib.language;

import java.util.HashMap;

public class Language_fr_fr {
    /**
     * This field is public, static and not final, so any code can add, change or replace entries
     * after initialization. Such changes are seen by every later reader of the same class. It is a
     * plain HashMap with no synchronization, so concurrent writers would need their own locking.
     */
    public static HashMap<String, String> language = new HashMap<String, String>();

    static {
        // The window title and footer values are the same in any language, so they are stored
        // unchanged rather than translated.
        language.put("title", "Aligames");
        language.put("subTitle", "SDK Paiement à travers le monde");
        language.put("sdkFrameTitle", "Payer");
        language.put("sdkFrameFooter", "www.aligames.com");

        language.put("feedback", "Commentaires");
        // These feedback entries are settings rather than prose. fbInstance is an identifier and
        // fbLang is a language code, so translators must leave both values as they are.
        language.put("fbInstance", "client_sdk_report_en");
        language.put("fbLang", "fr");
        language.put("fbExitTip", "Voulez-vous vraiment quitter?");

        // A put with a key that already exists overwrites the earlier value, so adding a key twice
        // silently keeps only the last text.
        language.put("creditCardPayTitleTxt", "Payer par carte de débit");
        language.put("amountInputTitleTxt", "Saisir le montant");
        language.put("chooseAmountTitle", "Choisir le montant");
        language.put("buyBtnTxt", "Acheter");

        language.put("googleWalletTitleTxt", "Google Wallet");
        language.put("oneStoreTitleTxt", "OneStore");

        language.put("payMainPageTitle", "Payer");
        language.put("menuPhoneNoTxt", "Facturation par l'opérateur");
        language.put("menuCreditCardPayTxt", "Autres modes de paiement");
        language.put("menuDebitCardTxt", "Carte de débit");

        language.put("menuGoogleWalletPayTxt", "Google Wallet");
        language.put("menuOneStoreWalletPayTxt", "OneStore");

        language.put("menuHuaweiWalletPayTxt", "Huawei");
        language.put("menuSamsungWalletPayTxt", "Samsung");
        language.put("menuBrivoViaTestPayTxt", "Test");
        language.put("menuNetBankTxt", "Banque en ligne");

        language.put("menuOneCardTxt", "OneCard");

        language.put("menuPayTMTxt", "PayTM");

        language.put("menuCashUTxt", "CashU");

        // Payment method labels that are brand or service names stay untranslated. Only generic
        // labels such as phone balance or online banking get French text.
        language.put("menuCarrierBilling", "Solde du téléphone");
        language.put("menuUnipinExpress", "Unipin");
        language.put("menuTelkomselVoucher", "Telkomsel voucher");
        language.put("menuXLVoucher", "XL voucher");


        language.put("menuMOL", "MOL");
        language.put("menuATM", "ATM Transfer");
        language.put("menuCodaSeven", "8-ELEVEN");
        language.put("menuUPI", "UPI");


        // The trailing ellipsis is a single Unicode character, not three dots, so a string
        // comparison against "..." would not match.
        language.put("initSDK", "Initialisation…");
        language.put("loadWeb", "Chargement…");

        language.put("payProgressPageTitle", "Payer");
        language.put("enquiryBtnTxt", "Résultats de la recherche");
        language.put("backToGameBtnTxt", "Retourner au jeu");
        language.put("progressContentTips", "Veuillez patienter, les résultats de paiement sont déterminés par le solde restant de votre téléphone portable et l'opérateur de téléphonie mobile.");

        language.put("productListPageTitleTxt", "Liste des produits");
        language.put("mobilePaymentPageTitleTxt", "Facturation par l'opérateur");

        language.put("phoneNumInputTitle", "Numéro de téléphone portable:");
        // msgSendTips, msgToTips and msgfromTips each end in a colon, so they read as labels that
        // have a value shown after them.
        language.put("msgSendTips", "Veuillez envoyer:");
        language.put("msgToTips", "to:");
        language.put("msgfromTips", "Saisissez votre numéro de téléphone portable:");
        language.put("sendForMeBtnTxt", "Envoyer de nouveau");
        language.put("hadSentbtnTxt", "Retourner au jeu");
        language.put("mobileInputHint", "Saisissez votre numéro de téléphone portable");
        language.put("orderInputHint", "Montant de la commande");


        // The exit dialog is split into a title, two lines of text and two buttons. The cancel
        // button maps to "Non" and the continue button to "Oui", so swapping keys would reverse
        // the meaning of the buttons.
        language.put("dialogTitle", "Quitter");
        language.put("dialogTips1", "Vous n'avez pas encore effectué le paiement");
        language.put("dialogTips2", "Voulez-vous vraiment quitter?");
        language.put("dialogCancelBtnTxt", "Non");
        language.put("dialogContinueBtnTxt", "Oui");

        language.put("countryBar", "Définir votre position actuelle");
        language.put("countryTitle", "Définir votre position actuelle:");
        language.put("countrySure", "Confirmer");
        language.put("tips", "Astuce");
        language.put("countrySettingTips", "Définir votre position actuelle");
        language.put("orderCreatintgTips", "Traitement en cours, veuillez patienter");
        language.put("orderCreatintgFailTips", "Échec de la création de la commande, veuillez réessayer plus tard");
        language.put("amountSelectTips", "Choisir le montant");
        language.put("OkBtnTxt", "Confirmer");

        language.put("selectCountryDialogTitle", "Confirmer");
        language.put("selectCountryDialogTips", "Définir votre position actuelle");
        language.put("selectCountryDialogHint", "Choisissez-en un(e) dans la liste ci-dessous\u00a0:");
        language.put("selectCountryDialogOkTxt", "Terminé");

        language.put("smsOrderCreateDialogTips", "Le système va envoyer un SMS à l'opérateur de téléphonie mobile pour finaliser le paiement. Continuer\u00a0?");
        language.put("dialogContinuePayBtnTxt", "Continuer");

        language.put("progressDialogTxt", "Veuillez patienter");

        language.put("smsSendFailTips", "Échec de l'envoi du SMS\u00a0!");

        language.put("templeRun", "Temple Run");
        language.put("chooseItemTxt", "Choisissez-en un(e) dans la liste ci-dessous\u00a0:");
        language.put("paid1", "Paiement effectué.");
        // paid2 ends with an opening parenthesis and paid3 starts with the closing one. The pair
        // reads correctly only when some text sits between them and they are joined in that order.
        // For example, paid2 + "X" + paid3 gives "Acheter (X), Amusez-vous bien !".
        language.put("paid2", "Acheter (");
        language.put("paid3", "), Amusez-vous bien\u00a0!");
        language.put("paySuccess", "Le paiement a été effectué.");
        language.put("payFail", "Échec du paiement");
        language.put("payError", "Erreur");

        language.put("failTitle", "Causes possibles\u00a0:");
        language.put("failTips1", "Solde insuffisant");
        language.put("failTips2", "L'opérateur a rejeté l'ordre de paiement");
        language.put("failTips3", "Erreur de connexion");
        language.put("failTips4", "Veuillez réessayer plus tard");
        language.put("failTips21", "Erreur de transaction");

        language.put("failPageTips1", "Malheureusement, une erreur système est survenue.");
        language.put("failPageTips2", "Veuillez retourner au jeu et réessayer plus tard");



        // footerTips1 and footerTips2 hold identical text, so either key shows the same footer
        // line.
        language.put("footerTips1", "Veuillez nous contacter si vous avez des questions sur les achats intégrés.");
        language.put("footerTips2", "Veuillez nous contacter si vous avez des questions sur les achats intégrés.");


        language.put("notificationTickerTxt", "Astuce");
        language.put("notificationTitle", "Résultats de paiement");
        language.put("notificationSuccessContent", "Le paiement a été effectué.");
        language.put("notificationFailContent", "Échec du paiement");
        language.put("notificationErrorContent", "Échec de la recherche de résultats");
        language.put("contactTel", "tel\uff1a10086");

        language.put("progressText", "Traitement en cours…");
        language.put("orderQuerying", "Recherche de résultats de paiement");

        language.put("orderQueryingToast", "Recherche de résultats de paiement");
        language.put("moneyInvalidTips", "Veuillez saisir le montant correct");

        language.put("waitingTips", "Veuillez patienter");
        language.put("sendSMSTitle", "Veuillez envoyer");
        language.put("smsReSendTips", "L'envoi a échoué. Veuillez réessayer ou retourner au jeu");

        // This key is spelled "noAvalilalblePayType". A lookup must use that exact spelling or it
        // gets null.
        language.put("noAvalilalblePayType", "Aucun mode de paiement disponible");

        language.put("quickDialogTips1", "Vous allez payer");
        language.put("quickDialogTips2", "pour recevoir l'article");
        language.put("quickDialogTips3", "Touchez pour accéder à la page de paiement");
        // quickDialogTips4 opens a parenthesis that quickDialogTips5 closes, so these two
        // fragments are meant to wrap a value between them, just like paid2 and paid3.
        language.put("quickDialogTips4", "Vous êtes en train d'acheter (");
        language.put("quickDialogTips5", ")");

        language.put("paymentUnavailableTxt", "Malheureusement, il n'y a aucun mode de paiement disponible");
        language.put("paymentNoCompletedTxt", "Malheureusement, les services de paiement ne sont pas disponibles sur votre appareil.");


        language.put("cancelPaymentTxt", "Voulez-vous vraiment annuler le paiement\u00a0?");
        language.put("txtYes", "Oui");
        language.put("txtNo", "Non");
        language.put("quickConfirmDialogBtn", "Confirmer");

        //error map
        language.put("FAILURE", "Échec du paiement");
        // The result-code keys use upper case with underscores, and each key's text is its
        // human-readable message. A code with no entry here gets null from a lookup, so new codes
        // need a line added in every language table.
        language.put("SUCCESSFUL", "Le paiement a été effectué.");
        language.put("UNSUPPORT_ENCODING", "Codage incorrect");
        language.put("NETWORK_ERROR", "Erreur de connexion");
        language.put("PARSE_DATA_ERROR", "Erreur d'analyse des données");
        language.put("SIGNATURE_ERROR", "Erreur de signature");
        language.put("VERIFY_ERROR", "Erreur de vérification");
        language.put("UNSUPPORT_SIGNATURE_METHOD", "Méthode de signature non prise en charge");
        language.put("AUTHORIZE_BODY_EMPTY", "Autorité Null");
        language.put("AUTHORIZE_TYPE_EMPTY", "Type d'autorité Null");
        language.put("SERVER_SYSTEM_ERROR", "Erreur de serveur");
        language.put("SERVER_INVALID_REQUEST_IP", "Demande d'adresse IP non autorisée");
        language.put("SERVER_INVALID_REQUEST_PARAM", "Paramètres non autorisés");
        language.put("INVALID_APP_ID", "Identifiant d'application non valide");
        language.put("INVALID_ORDER_ID", "Identifiant de commande non valide");
        language.put("ORDER_EXISTS", "La commande existe déjà");
        language.put("UNSUPPORT_AMOUNT", "Montant non disponible");
        // These two texts stop right before a number. A shown message is complete only when an
        // amount is appended after them.
        language.put("INVALID_AMOUNT_MAX", "Le montant maximum ne peut excéder");
        language.put("INVALID_AMOUNT_MIN", "Le montant minimum doit être supérieur à");
        language.put("INVALID_ATTACH_INFO", "Le message joint est trop long");
        language.put("INVALID_NOTIFY_URL", "Adresse de notification non valide");
        language.put("INVALID_USER_ID", "Identifiant utilisateur non valide");
        language.put("INVALID_PAY_TYPE", "Mode de paiement non valide");
        language.put("ORDER_NOT_EXISTS", "La commande n'existe pas");
        language.put("INVALID_CHANNEL_ID", "Identifiant de canal non valide");
        language.put("INVALID_VERSION", "Code de version non valide");
        language.put("INVALID_MERCHANT", "Marchand non valide");
        language.put("INVALID_COUNTRY_ID", "Code de pays non valide");
        language.put("INVALID_CURRENCY_ID", "Code de devise non valide");


        //permission
        language.put("permissionPromptTitle", "Rappel d'accès");
        language.put("readPhoneStatePromptTips", "L'accès au téléphone est nécessaire pour acheter des articles\u00a0!");
        language.put("permissionPromptSettingTxt", "Accéder aux réglages");
        // This template has two %s placeholders, so String.format needs two arguments. Fewer
        // arguments throw MissingFormatArgumentException. Passing the permissionSMS value twice,
        // for example, yields "…fonction SMS du téléphone…" and "…fonction SMS dans Réglages…".
        language.put("permissionPromptTips", "L'autorisation d'accéder à la fonction %s du téléphone est nécessaire pour pouvoir acheter des articles. Veuillez activer l'accès à la fonction %s dans Réglages > Applications > Accès.");
        language.put("permissionPhone", "Téléphone");
        // permissionPhone and permissionSMS are the short names meant to fill the placeholders of
        // permissionPromptTips, while readPhoneStatePromptTips is a complete message that needs no
        // formatting.
        language.put("permissionSMS", "SMS");
    }
}
