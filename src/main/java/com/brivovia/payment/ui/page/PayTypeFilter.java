/*
 * Turns the server's ordered list of payment method names, read from the shared
 * ShareVars.authResponse, into PaymentType values for the selection page. Names that map to
 * NOT_SUPPORT are dropped, order is kept, and an empty array yields an empty list. The private
 * helpers apply per-channel rules: amount lists, a price range, SIM presence and Google Play
 * availability.
 */
package com.brivovia.payment.ui.page;

import android.content.Context;

import com.brivovia.payment.biz.entity.AuthResponse;
import com.brivovia.payment.biz.entity.PaymentType;
import com.brivovia.payment.biz.order.utils.ShareVars;
import com.brivovia.payment.lib.logger.Logs;
import com.brivovia.payment.lib.utils.Utils;
import com.brivovia.payment.sdk.Product;

import java.util.ArrayList;
import java.util.List;

public class PayTypeFilter {
	private static final String Tag = "PayTypeFilter";

	public static List<PaymentType> newFilterPayType() {
		Logs.d(Tag, "Start newFilterPayType...");
		AuthResponse authRsp = ShareVars.authResponse;
		List<PaymentType> outPayTypes = new ArrayList<PaymentType>();

		// A name that appears twice yields two entries, because nothing removes duplicates.
		String[] sortedPayMethods = authRsp.getRsp_data().getSortedPayMethods();
		for (String spm : sortedPayMethods) {
			PaymentType pt = PaymentType.stringToValue(spm);
			if ( !pt.equals(PaymentType.NOT_SUPPORT) ) {
				outPayTypes.add(pt);
			}
		}

		return outPayTypes;
	}

	private static PaymentType filterByTypeRule(AuthResponse.ResponseBody.PayType paytype,
			String channelCode, Product product) {
		AuthResponse.ResponseBody.TypeRule psg = (AuthResponse.ResponseBody.TypeRule) paytype.getType_rule().get(channelCode);

		if (psg == null) {
			return null;
		}

		boolean isMatchAmtRule = true;

		// Amount rules apply only to products of type 1. A "0" entry in amt_list accepts any
		// price; otherwise the price must equal an entry.
		if (product.getType() == 1) {
			ArrayList<String> clist = (ArrayList<String>) psg.getAmt_list();
			isMatchAmtRule = false;
			for (int i = 0; i < clist.size(); i++) {
				if (Double.valueOf(clist.get(i)) == 0) {
					isMatchAmtRule = true;
					break;
				}

				if (Double.valueOf(clist.get(i)).equals(Double.valueOf(product.getPrice()))) {
					isMatchAmtRule = true;
					break;
				}
			}

		}

		try {
			if (product.getType() == 1) {

				String maxv = psg.getMax_value();
				String minv = psg.getMin_value();

				// For example, amt_list ["0"] with min 1 and max 10 accepts price 5 but rejects
				// price 20. If parsing fails here, the exception is caught and the amount-list
				// result stands.
				if (Double.valueOf(product.getPrice())
						.compareTo(Double.valueOf(maxv)) > 0
						|| Double.valueOf(product.getPrice())
								.compareTo(Double.valueOf(minv)) < 0) {
					isMatchAmtRule = false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}


		if (isMatchAmtRule) {
			PaymentType ppt = PaymentType.stringToValue(channelCode);
			if ( !ppt.equals(PaymentType.NOT_SUPPORT) ) {
				ppt.setType(paytype);
				return ppt;
			}
		}
		return null;
	}

	/**
	 * 普通的过滤方式
	 * 
	 * @param context
	 * @param product
	 * @param mIsGPAvailable
	 * @param ppt
	 * @return 是否保留该支付方式
	 */
	private static boolean filterNormalPaymentType(Context context,
			Product product, boolean mIsGPAvailable, PaymentType ppt) {
		boolean filtered = false;

		// SET GOOGLE IAP AND PLAY STORE
		if (ppt != PaymentType.GOOGLEWALLET
				|| product.getType() != 2) {
			if (Utils.isSimWorking(context)
					|| ppt != PaymentType.SMS) {
				filtered = true;
			}
		}

		if (ppt == PaymentType.GOOGLEWALLET && !mIsGPAvailable) {
			filtered = false;
		}

		return filtered;
	}

	/**
	 * 仅保留 Google Play 支付方式的过滤方法
	 * 
	 * @param context
	 * @param product
	 * @param mIsGPAvailable
	 * @param ppt
	 * @return 是否保留该支付方式
	 */
	private static boolean filterGPPaymentType(Context context,
			Product product, boolean mIsGPAvailable, PaymentType ppt) {
		boolean filtered = false;

		// Keeps GOOGLEWALLET only, and only when Google Play is available.
		if (!mIsGPAvailable) {
			return filtered;
		}

		if (ppt != PaymentType.GOOGLEWALLET) {
			return filtered;
		}

		filtered = true;

		return filtered;
	}
}
