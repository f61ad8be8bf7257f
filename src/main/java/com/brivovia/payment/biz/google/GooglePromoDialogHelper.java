/*
 * Shows promotion dialogs for Google Play purchases and turns button clicks into channel actions.
 * There is at most one dialog per kind (expired, over-time, redeem), and each is kept in an array
 * slot indexed by the enum ordinal. obtainDialog builds a dialog only when its slot is empty and
 * returns null otherwise, so a second request of the same kind while one is open does nothing. The
 * dismiss listener clears the slot, which lets the next request build a fresh dialog. Each button
 * handler dismisses its dialog first and then runs the caller's callback, which is where purchases
 * get consumed or synced.
 */
package com.brivovia.payment.biz.google;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.brivovia.payment.biz.google.entity.GooglePromo;
import com.brivovia.payment.biz.google.util.PurchaseHelper;
import com.brivovia.payment.channel.impl.GoogleChannel;
import com.brivovia.payment.imp.ABSCallBack;
import com.brivovia.payment.lib.callback.ICallBack;
import com.brivovia.payment.lib.global.GlobalVars;
import com.brivovia.payment.lib.logger.Logs;
import com.brivovia.payment.lib.widget.DesignDialog;

public class GooglePromoDialogHelper {
    public static final String TAG = "GooglePromoDialogHelper";

    private GoogleChannel mChannel = null;
    /**
     * One slot per DialogType; a non-null entry means a dialog of that kind has been built and not
     * yet dismissed.
     */
    private Dialog[] dialogs = new Dialog[3];

    public GooglePromoDialogHelper(GoogleChannel channel) {
        this.mChannel = channel;
    }

    public void showExpiredDialog(final GooglePromo promo) {
        // The expired dialog passes no cancel text and no callbacks, so the cancel text becomes ""
        // and both buttons only dismiss.
        Dialog dialog = obtainDialog(DialogType.EXPIRED, promo.actTitle, promo.actMsg, promo.btnOk, null, null, null);
        // Null means a dialog of this kind is already open, so this request is dropped.
        if (dialog != null) {
            dialog.show();
        }
    }

    public void showOverTimesDialog(final GooglePromo promo) {
        // In the over-time dialog, OK only logs the click, while the give-up button consumes the
        // purchase through the channel.
        Dialog dialog = obtainDialog(DialogType.OVERTIME,
                promo.actTitle, promo.actMsg, promo.btnOk, promo.btnGiveUp,
                new ABSCallBack() {
                    @Override
                    public void call(Object... params) {
                        Logs.appendRemoteLogWithExtra(TAG, "gw_promo_over_time",
                                "rs=clickConfirm&pid=" + PurchaseHelper.getSku(promo.purchase));
                    }
                }, new ABSCallBack() {
                    @Override
                    public void call(Object... params) {
                        Logs.appendRemoteLogWithExtra(TAG, "gw_promo_over_time",
                                "rs=clickCancel&pid=" + PurchaseHelper.getSku(promo.purchase));
                        // A failure in consume is caught and printed so that the click handler
                        // returns normally; the dialog has already been dismissed by then.
                        try {
                            mChannel.consume(promo.purchase);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        if (dialog != null) {
            dialog.show();
        }
    }

    public void showRedeemDialog(final GooglePromo promo) {
        Dialog dialog = obtainDialog(DialogType.REDEEM, promo.actTitle, promo.actMsg, promo.btnConfirm, promo.btnCancel,
                new ABSCallBack() {
                    @Override
                    public void call(Object... params) {
                        Logs.appendRemoteLogWithExtra(TAG, "gw_promo_redeem",
                                "rs=clickConfirm&pid=" + PurchaseHelper.getSku(promo.purchase));
                        // Redeem confirm syncs the purchase to the server with argument 1, which
                        // is the same call the silent redeem path in the purchase handler makes.
                        mChannel.syncOrder2Server(promo.purchase, 1);
                    }
                }, new ABSCallBack() {
                    @Override
                    public void call(Object... params) {
                        Logs.appendRemoteLogWithExtra(TAG, "gw_promo_redeem",
                                "rs=clickCancel&pid=" + PurchaseHelper.getSku(promo.purchase));
                    }
                });
        if (dialog != null) {
            dialog.show();
        }
    }

    private enum DialogType {
        EXPIRED, OVERTIME, REDEEM
    }

    private DesignDialog obtainDialog(final DialogType type,
                                      String title, String msg,
                                      String okBtn, String cancelBtn,
                                      final ICallBack okListener, final ICallBack cancleListener) {
        if (type.ordinal() > dialogs.length) {
            return null;
        } else {
            if (dialogs[type.ordinal()] == null) {
                // Null or empty texts are replaced by "" before they reach the builder, so the
                // builder never receives null strings.
                DesignDialog dialog = new DesignDialog.Builder(GlobalVars.context)
                        .setTitle(TextUtils.isEmpty(title) ? "" : title)
                        .setMessage(TextUtils.isEmpty(msg) ? "" : msg)
                        .setOkBtnText(TextUtils.isEmpty(okBtn) ? "" : okBtn)
                        .setOkBtnClickListener(new ABSCallBack() {
                            @Override
                            public void call(Object... params) {
                                // The slot is read again at click time rather than captured,
                                // because it holds this same dialog until the dismiss listener
                                // clears it.
                                dialogs[type.ordinal()].dismiss();
                                if (null != okListener) {
                                    okListener.call(params);
                                }
                            }
                        })
                        .setCancelBtnText(TextUtils.isEmpty(cancelBtn) ? "" : cancelBtn)
                        .setCancelBtnClickListener(new ABSCallBack() {
                            @Override
                            public void call(Object... params) {
                                dialogs[type.ordinal()].dismiss();
                                if (null != cancleListener) {
                                    cancleListener.call(params);
                                }
                            }
                        })
                        .create();
                // Any dismissal, whether from a button or from some other route, clears the slot
                // so the next call for this type builds a new dialog.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        dialogs[type.ordinal()] = null;
                    }
                });
                // The slot is filled before returning, so a repeat call for this type returns null
                // until the dialog is dismissed.
                dialogs[type.ordinal()] = dialog;
                return dialog;
            } else {
                // When the slot is busy, the listeners passed in are discarded and the caller's
                // show step is skipped.
                return null;
            }
        }
    }
}
