/*
 * Keys of the dispatcher map that Dispatcher.register receives, one per command.
 */
package com.brivovia.payment.face;

/**
 * The commands the payment SDK's dispatchers answer.
 */
public enum Commands {
    InitSdk,
    Pay,
    ExitSdk,
    GetProductList,
    StartService,
    StopService,
    CheckAndDownload,
    SetInfo,
    ActivityCallback
}
