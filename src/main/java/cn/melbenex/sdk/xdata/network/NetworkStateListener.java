/*
 * Callback that UploadManager's connectivity receiver calls once per connectivity broadcast, with
 * the code worked out by networkState.
 */
package cn.melbenex.sdk.xdata.network;

/**
 * Told of network changes: 0 no network, 1 Wi-Fi, 2 mobile data.
 */
public interface NetworkStateListener {
    void onNetworkChanged(int networkState);
}
