/* Stand-in for Facebook's SDK (com.facebook.share.model): something to share. */
package com.facebook.share.model;

/**
 * Unlike the SDK's ShareContent, this base holds no content URL, hashtag or ref.
 */
public abstract class ShareContent {
}
