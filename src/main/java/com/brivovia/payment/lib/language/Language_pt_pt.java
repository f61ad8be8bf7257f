/*
 * Holds the Portuguese display text for the payment SDK as one static map from string keys to
 * messages. The static initializer fills the map once, when the JVM first initializes the class,
 * so a reader gets the full table without calling any setup method. Callers read the public field
 * directly. HashMap.get returns null for a key that is never put here, so every key a caller asks
 * for must appear below. The keys cover screen titles, payment-method menu labels, progress and
 * dialog text, result-code messages and store-specific error messages.
 */
package com.brivovia.payment.lib.language;

import java.util.HashMap;

/**
 * 葡萄牙语
 */
public class Language_pt_pt {

	/**
	 * Shared by every user of the class. The class declares no accessor, so any caller that puts
	 * into or removes from this map changes the text seen by all other callers.
	 */
	public static HashMap<String, String> language;
	static {
		// Class initialization runs at most once per class loader, so the map is created and
		// filled a single time. Each put below adds one entry. If a key repeats, the later value
		// replaces the earlier one.
		language = new HashMap<String, String>();
		// Header texts for the SDK frame and the feedback entry follow. The fbInstance and fbLang
		// values are identifiers rather than visible sentences, which is why they are not
		// translated.
		language.put("title", "Aligames");
		language.put("subTitle", "Pagamento Global SDK");
		language.put("sdkFrameTitle", "Pagar");
		language.put("sdkFrameFooter", "www.aligames.com");
		language.put("feedback", "Feedback");
		language.put("fbInstance", "client_sdk_report_en");
		language.put("fbLang", "pt");
		language.put("fbExitTip", "Tem certeza de que deseja sair?");
		
		// Labels for the payment-method menu. Brand names such as Google Wallet, OneStore, MOL or
		// UPI are stored as they are, so these entries read the same in every language table.
		language.put("creditCardPayTitleTxt", "Pagar com cartão de débito");
		language.put("amountInputTitleTxt", "Insira o montante");
		language.put("chooseAmountTitle", "Selecione o montante");
		language.put("buyBtnTxt", "Comprar");
		language.put("googleWalletTitleTxt", "Google Wallet");
		language.put("oneStoreTitleTxt", "OneStore");
		language.put("payMainPageTitle", "Pagar");
		language.put("menuPhoneNoTxt", "Cobrança da Operadora");
		language.put("menuCreditCardPayTxt", "Mais métodos de pagamento");
		language.put("menuDebitCardTxt", "Cartão de débito");
		language.put("menuGoogleWalletPayTxt", "Google Wallet");
		language.put("menuOneStoreWalletPayTxt", "OneStore");
		language.put("menuHuaweiWalletPayTxt", "Huawei");
		language.put("menuSamsungWalletPayTxt", "Samsung");
		language.put("menuBrivoViaTestPayTxt", "Teste");
		language.put("menuNetBankTxt", "Banco Virtual");
		language.put("menuOneCardTxt", "OneCard");
		language.put("menuPayTMTxt", "PayTM");
		language.put("menuCashUTxt", "CashU");
		language.put("menuCarrierBilling", "Saldo do Telefone");
		language.put("menuUnipinExpress", "Unipin");
		language.put("menuTelkomselVoucher", "Telkomsel voucher");
		language.put("menuXLVoucher", "XL voucher");
		language.put("menuMOL", "MOL");
		language.put("menuATM", "ATM Transfer");
		language.put("menuCodaSeven", "13-ELEVEN");
		language.put("menuUPI", "UPI");
		
		// Progress, order and SMS texts come next. The value is looked up by key only, so a screen
		// that shows it depends on this exact key spelling.
		language.put("initSDK", "Inicializando...");
		language.put("loadWeb", "Carregando...");
		language.put("payProgressPageTitle", "Pagar");
		language.put("enquiryBtnTxt", "Pesquisar resultados");
		language.put("backToGameBtnTxt", "Voltar para o jogo");
		// A single put whose long value is wrapped over several source lines. It stores one string
		// with no line break in it.
		language
				.put("progressContentTips",
						"Aguarde, os resultados do pagamento são determinados pelo seu saldo restante e pela operadora de celular.");
		language.put("productListPageTitleTxt", "Lista de produtos");
		language.put("mobilePaymentPageTitleTxt", "Cobrança da Operadora");
		language.put("phoneNumInputTitle", "Número do celular:");
		language.put("msgSendTips", "Envie:");
		language.put("msgToTips", "to:");
		language.put("msgfromTips", "Insira o número do seu celular:");
		language.put("sendForMeBtnTxt", "Enviar novamente");
		language.put("hadSentbtnTxt", "Voltar para o jogo");
		language.put("mobileInputHint", "Insira o número do seu celular");
		language.put("orderInputHint", "Montante do pedido");
		language.put("dialogTitle", "Sair");
		language.put("dialogTips1", "Você ainda não concluiu o pagamento");
		language.put("dialogTips2", "Tem certeza de que deseja sair?");
		language.put("dialogCancelBtnTxt", "Não");
		language.put("dialogContinueBtnTxt", "Sim");
		language.put("countryBar", "Definir sua localização atual");
		language.put("countryTitle", "Definir sua localização atual:");
		language.put("countrySure", "Confirmar");
		// The key "tips" and the key "notificationTickerTxt" further down hold the same word, so
		// changing one does not change the other.
		language.put("tips", "Dica");// 提示
		language.put("countrySettingTips", "Definir sua localização atual");
		language.put("orderCreatintgTips", "Processando, aguarde");
		language.put("orderCreatintgFailTips", "Não foi possível criar o pedido, tente novamente mais tarde.");
		language.put("amountSelectTips", "Selecione o montante");
		language.put("OkBtnTxt", "Confirmar");
		language.put("selectCountryDialogTitle", "Confirmar");
		language.put("selectCountryDialogTips", "Definir sua localização atual");
		language.put("selectCountryDialogHint", "Selecione uma das opções abaixo:");
		language.put("selectCountryDialogOkTxt", "Concluído");
		// The question asks the user to confirm before a text message is sent to the carrier. Its
		// answer buttons use the texts stored under dialogContinuePayBtnTxt and
		// dialogCancelBtnTxt, which are defined separately.
		language.put(
						"smsOrderCreateDialogTips",
						"O sistema enviará uma mensagem de texto para a operadora de celular para concluir o pagamento. Deseja continuar?");
		language.put("dialogContinuePayBtnTxt", "Continuar");
		language.put("progressDialogTxt", "Aguarde");
		language.put("smsSendFailTips", "Não foi possível enviar a mensagem de texto!");
		language.put("templeRun", "Temple Run");
		language.put("chooseItemTxt", "Selecione uma das opções abaixo:");
		// The texts under paid2 and paid3 open and close a parenthesis. Text placed between them,
		// for example "Comprar (" + name + "), Aproveite o seu jogo!", ends up enclosed.
		language.put("paid1", "Pagamento concluído com êxito.");
		language.put("paid2", "Comprar (");
		language.put("paid3", "), Aproveite o seu jogo!");
		language.put("paySuccess", "Pagamento realizado com êxito.");
		language.put("payFail", "Falha no pagamento");
		language.put("payError", "Erro");
		language.put("failTitle", "Possíveis motivos:");
		language.put("failTips1", "Saldo insuficiente");
		language.put("failTips2", "A operadora rejeitou o pedido");
		language.put("failTips3", "Erro de conexão");
		language.put("failTips4", "Tente novamente mais tarde");
		language.put("failTips21", "Erro na transação");
		language.put("failPageTips1", "Infelizmente, ocorreu um erro no sistema.");
		language.put("failPageTips2", "Regresse ao jogo e tente novamente mais tarde");
		// Both footer keys map to identical text. Each one still needs its own entry, because a
		// lookup of either key must return non-null.
		language.put("footerTips1", "Caso tenha alguma dúvida sobre compras no aplicativo, entre em contato conosco.");
		language.put("footerTips2", "Caso tenha alguma dúvida sobre compras no aplicativo, entre em contato conosco.");
		language.put("notificationTickerTxt", "Dica");
		language.put("notificationTitle", "Resultados do pagamento");
		language.put("notificationSuccessContent", "Pagamento realizado com êxito.");
		language.put("notificationFailContent", "Falha no pagamento");
		language.put("notificationErrorContent", "Não foi possível pesquisar resultados");
		// The value contains a full-width colon, not an ASCII one. Code that splits this string on
		// ':' would find no separator.
		language.put("contactTel", "tel：10086");
		language.put("progressText", "Processando…");
		language.put("orderQuerying", "Pesquisando resultados de pagamento");
		language.put("orderQueryingToast", "Pesquisando resultados de pagamento");
		language.put("moneyInvalidTips", "Insira o montante correto");
		language.put("waitingTips", "Aguarde");
		language.put("sendSMSTitle", "Envie");
		language.put("smsReSendTips", "Falha no envio. Tente novamente ou regresse ao jogo");
		language.put("noAvalilalblePayType", "Nenhum método de pagamento disponível");
		language.put("quickDialogTips1", "Você pagará");
		language.put("quickDialogTips2", "para receber o item");
		language.put("quickDialogTips3", "Toque para entrar na página de pagamento");
		// Like paid2 and paid3, this entry and the next form an opening and a closing parenthesis
		// around text that the caller inserts between them.
		language.put("quickDialogTips4", "Você está comprando (");
		language.put("quickDialogTips5", ")");
		language.put("paymentUnavailableTxt", "Infelizmente, não há métodos de pagamento disponíveis");
		language.put("paymentNoCompletedTxt", "Infelizmente, seu dispositivo não suporta os serviços de pagamento da ");
		language.put("cancelPaymentTxt", "Tem certeza de que deseja cancelar o pagamento?");
		language.put("txtYes", "Sim");
		language.put("txtNo", "Não");
		language.put("quickConfirmDialogBtn", "Confirmar");
		// Upper-case keys map result and error names to user-facing messages. A name that is not
		// listed here gets null from get, not a default message.
		language.put("FAILURE", "Falha no pagamento");
		language.put("SUCCESSFUL", "Pagamento realizado com êxito.");
		language.put("UNSUPPORT_ENCODING", "Código incorreto");
		language.put("NETWORK_ERROR", "Erro de conexão");
		language.put("PARSE_DATA_ERROR", "Erro no analisador de dados");
		language.put("SIGNATURE_ERROR", "Erro na assinatura");
		language.put("VERIFY_ERROR", "Erro de verificação");
		language.put("UNSUPPORT_SIGNATURE_METHOD", "Método de assinatura não suportado");
		language.put("AUTHORIZE_BODY_EMPTY", "Autoridade nula");
		language.put("AUTHORIZE_TYPE_EMPTY", "Tipo de autoridade nula");
		language.put("SERVER_SYSTEM_ERROR", "Erro do servidor");
		language.put("SERVER_INVALID_REQUEST_IP", "Solicitação de IP ilegal");
		language.put("SERVER_INVALID_REQUEST_PARAM", "Parâmetros ilegais");
		language.put("INVALID_APP_ID", "ID do aplicativo inválido");
		language.put("INVALID_ORDER_ID", "ID do pedido inválido");
		language.put("ORDER_EXISTS", "O pedido já existe");
		language.put("UNSUPPORT_AMOUNT", "Montante não suportado");
		// These two messages end with an ellipsis and contain no placeholder, so no amount is
		// substituted into them by formatting.
		language.put("INVALID_AMOUNT_MAX", "O montante máximo não pode ultrapassar...");
		language.put("INVALID_AMOUNT_MIN", "O montante mínimo deve ser superior a...");
		language.put("INVALID_ATTACH_INFO", "A mensagem em anexo é muito longa");
		language.put("INVALID_NOTIFY_URL", "Endereço de notificação inválido");
		language.put("INVALID_USER_ID", "ID de usuário inválido");
		language.put("INVALID_PAY_TYPE", "Método de pagamento inválido");
		language.put("ORDER_NOT_EXISTS", "O pedido não existe");
		language.put("INVALID_CHANNEL_ID", "ID do canal inválido");
		language.put("INVALID_VERSION", "Código da versão inválido");
		language.put("INVALID_MERCHANT", "Comerciante inválido");
		language.put("INVALID_COUNTRY_ID", "Código de país inválido");
		language.put("INVALID_CURRENCY_ID", "Código de moeda inválido");
		language.put("permissionPromptTitle", "Lembrete de acesso");
		language.put("readPhoneStatePromptTips", "É necessário ter acesso ao telefone para adquirir os itens!");
		language.put("permissionPromptSettingTxt", "Ir para configurações");
		// The message contains two %s placeholders. If it is passed to String.format, two
		// arguments are needed, for example the permission name from permissionPhone for both.
		// With fewer arguments, Formatter throws MissingFormatArgumentException.
		language.put("permissionPromptTips",
				"É necessário ter acesso ao celular %s para adquirir os itens. Habilite o acesso a %s em Configurações > Aplicativos > Acesso.");
		// This key was already put above with the same text. The second put replaces that entry
		// with an equal value, so the map still holds one entry for the key.
		language.put("permissionPromptSettingTxt", "Ir para configurações");
		language.put("permissionPhone", "Telefone");
		language.put("permissionSMS", "Mensagem de texto");
		// Each Google message carries its own code in braces after the text. The braced number is
		// stored in the string itself and is not derived from the key suffix. For example,
		// googleError_2 shows 50010002, while googleError_1001 shows 10000011.
		language.put("googleError_2",
				"Exceção de rede. Tente de novo mais tarde.{code：50010002}");
		language.put("googleError_3",
				"A versão do Google Play é muito antiga. Atualize seus serviços do Google.{code：50010003}");
		language.put("googleError_4",
				"Falha na compra. Tente de novo mais tarde ou contate o atendimento ao cliente.{code：50010004}");
		language.put("googleError_5",
				"Exceção de compra. Tente reiniciar o jogo ou contate o atendimento ao cliente.{code：50010005}");
		language.put("googleError_6",
				"Exceção de compra. Tente reiniciar o jogo ou contate o atendimento ao cliente.{code：50010006}");
		language.put("googleError_7",
				"Falha na compra. Tente de novo mais tarde ou reinicie o jogo e tente de novo.{code：50010007}");
		language.put("googleError_8",
				"Falha na compra. Reinicie o jogo e tente de novo, ou contate o atendimento ao cliente.{code：50010008}");
		language.put("googleError_1001",
				"Falha na compra. Você já tem esta assinatura.{code：10000011}");
		// The braced code matches the key suffix here (10000028), unlike googleError_1001 above. A
		// caller that shows the code must therefore take it from the message, not from the key.
		language.put("googleError_10000028",
				"Você possui uma assinatura deste item com outra conta. Assine-o após sua assinatura atual expirar.{code：10000028}");
		language.put("common_trade_error",
				"Exceção de compra. Contate o atendimento ao cliente.");
		language.put("menuMyCardPayTxt", "MyCard");
		language.put("refresh", "refresh");
		
		// The OneStore entries embed codes 10002 to 10008 in braces. The Huawei group below reuses
		// numbers from the same range; for example, both remote errors show 10002. The number
		// alone therefore does not identify which store produced the error.
		language.put("onestore_remote_error",
				"Exceção de rede. Tente de novo mais tarde.{code：10002}");
		language.put("onestore_security_error",
				"Falha na compra. Tente de novo mais tarde ou contate o atendimento ao cliente.{code：10003}");
		language.put("onestore_need_update_error",
				"A versão do ONE store é muito antiga. Atualize seus serviços do ONE store.{code：10004}");
		language.put("onestore_on_error",
				"Falha na compra. Tente de novo mais tarde ou contate o atendimento ao cliente.{code：10005}");
		language.put("onestore_no_login_error", "Purchase failed, please retry after login ONE store.{code：10006}");
		language.put("onestore_no_support_error", "Sorry, your phone doesn't support ONE store in-app Payment.{code：10007}");
		language.put("onestore_ownex_error", "Your order is under recovering, please try again later.{code：10008}");

		// Huawei entries use the same key pattern, a store prefix plus an error suffix. A caller
		// building a key from a prefix and suffix only gets a message when that exact combination
		// is put here. For example, huawei_parameter_error exists, but no onestore_parameter_error
		// does.
		language.put("huawei_no_support_error",
				"Sorry, your phone doesn't support Huawei in-app Payment.{code：10007}");
		language.put("huawei_need_login_error",
				"Huawei Wallet service requires user login.{code：10001}");
		language.put("huawei_remote_error", "Network exception. Try again later.{code：10002}");
		language.put("huawei_security_error",
				"Purchase failed. Try again later or contact customer support.{code：10003}");
		language.put("huawei_need_update_error",
				"Huawei Services version too old. Please update your Huawei services.{code：10004}");
		language.put("huawei_on_error",
				"Purchase failed. Try again later or contact customer support.{code：10005}");
		language.put("huawei_no_login_error", "Purchase failed, please retry after login Huawei.{code：10006}");
		language.put("huawei_ownex_error", "Your order is under recovering, please try again later.{code：10008}");
		// This is the last entry added to the map. Any key added later in the block needs its own
		// put before the closing brace, or lookups for it will return null.
		language.put("huawei_parameter_error", "Huawei wallet parameter error.{code：10007}");
	}
}
