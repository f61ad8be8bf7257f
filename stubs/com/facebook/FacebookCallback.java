/* Stand-in for Facebook's SDK (com.facebook): the result of a login or dialog. */
package com.facebook;

public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
