/*
 * Names the lookup keys for payment-method titles as string constants, so callers can fetch a
 * title from a language table such as Language_de_de.language without repeating the literal. Most
 * values match keys put into that German table.
 */
package com.brivovia.payment.lib.language;

public class LanguageKeys {
	
	public final static String TITLE_PAYMENT_PAYTM_WALLET		= "menuPayTMTxt";			// PayTM 钱包
	public final static String TITLE_PAYMENT_CASH_U				= "menuCashUTxt";			
	/**
	 * In the German table this key maps to wording for more payment methods, not a credit-card
	 * label.
	 */
	public final static String TITLE_PAYMENT_CREDIT_CARD		= "menuCreditCardPayTxt";	// Credit Card
	public final static String TITLE_PAYMENT_CARRIER_BILLING	= "menuCarrierBilling";		// Carrier billing
	public final static String TITLE_PAYMENT_UNIPIN_EXPRESS		= "menuUnipinExpress";		// Unipin Express
	public final static String TITLE_PAYMENT_MY_CARD			= "menuMyCardPayTxt";		// MyCard
	public final static String TITLE_PAYMENT_DEBIT_CARD			= "menuDebitCardTxt";		// 借记卡
	public final static String TITLE_PAYMENT_NET_BANK			= "menuNetBankTxt";			// 网上银行
	public final static String TITLE_PAYMENT_ONE_CARD			= "menuOneCardTxt";			// OneCard
	public final static String TITLE_PAYMENT_TELKOMSEL_VOUCHER	= "menuTelkomselVoucher";	// Telkomsel Voucher
	public final static String TITLE_PAYMENT_MOL				= "menuMOL";				// MOL
	public final static String TITLE_PAYMENT_XL_VOUCHER			= "menuXLVoucher";			// XL Voucher
	public final static String TITLE_PAYMENT_BRIVOVIA_TEST		= "menuBrivoViaTestPayTxt";	// 测试支付
	public final static String TITLE_PAYMENT_CODA_SEVEN			= "menuCodaSeven";	    	// CodaSeven
	
}
