/*
 * Carries the result of a third-party sign-in, meaning the profile fields plus token, auth code
 * and open id. It converts that result between the object itself, an Android Bundle keyed by
 * LoginConstants.Key, and a Parcel. FacebookAuthSignIn fills one from the Graph profile and hands
 * it to IAuthCallback.onAuthSuccess. The Parcel constructor and writeToParcel must use the same
 * field order, while the Bundle methods depend only on keys.
 */
package com.torbenix.unisdk.facebook.siginin;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Game auth info
 */
public class AuthInfo implements Parcelable {

    public String thirdPartyAvatarUri;
    public String thirdPartyNickName;
    public String thirdPartyUid;
    public int thirdPartyGender; // 0:female  1:male  -1:secret
    public String accessToken;
    public String authCode;
    public String openId;


    public AuthInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: avatar, nickname, uid, gender,
     * token, auth code, open id. Reordering one side without the other shifts every later value
     * into the wrong field.
     */
    protected AuthInfo(Parcel in) {
        thirdPartyAvatarUri = in.readString();
        thirdPartyNickName = in.readString();
        thirdPartyUid = in.readString();
        thirdPartyGender = in.readInt();
        accessToken = in.readString();
        authCode = in.readString();
        openId = in.readString();
    }

    /**
     * Always returns a new Bundle, which is empty when info is null.
     */
    public static Bundle toBundle(final AuthInfo info) {
        Bundle data = new Bundle();
        return fillBundle(data, info);
    }

    /**
     * Writes into the given bundle and returns it, so auth data can be added to an existing
     * Bundle. A null bundle is replaced by a new one, a null info leaves the bundle untouched, and
     * existing values under the same keys are overwritten.
     */
    public static Bundle fillBundle(Bundle bundle, final AuthInfo info) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        if (info == null) {
            return bundle;
        }
        bundle.putString(LoginConstants.Key.THIRD_PARTY_AVATAR_URI, info.thirdPartyAvatarUri);
        bundle.putInt(LoginConstants.Key.THIRD_PARTY_GENDER, info.thirdPartyGender);
        bundle.putString(LoginConstants.Key.THIRD_PARTY_NICK_NAME, info.thirdPartyNickName);
        bundle.putString(LoginConstants.Key.THIRD_PARTY_UID, info.thirdPartyUid);
        bundle.putString(LoginConstants.Key.THIRD_PARTY_ACCESS_TOKEN, info.accessToken);
        bundle.putString(LoginConstants.Key.THIRD_PARTY_AUTH_CODE, info.authCode);
        bundle.putString(LoginConstants.Key.THIRD_PARTY_OPEN_ID, info.openId);

        return bundle;
    }

    /**
     * Never returns null: a null bundle gives an AuthInfo whose strings are null and whose gender
     * is 0. A bundle lacking the gender key also yields 0, because getInt defaults to 0, which is
     * the GENDER_FEMALE value.
     */
    public static AuthInfo toObject(Bundle bundle) {
        AuthInfo info = new AuthInfo();
        if (bundle != null) {
            info.thirdPartyAvatarUri = bundle.getString(LoginConstants.Key.THIRD_PARTY_AVATAR_URI);
            info.thirdPartyUid = bundle.getString(LoginConstants.Key.THIRD_PARTY_UID);
            info.thirdPartyNickName = bundle.getString(LoginConstants.Key.THIRD_PARTY_NICK_NAME);
            info.thirdPartyGender = bundle.getInt(LoginConstants.Key.THIRD_PARTY_GENDER);

            info.accessToken = bundle.getString(LoginConstants.Key.THIRD_PARTY_ACCESS_TOKEN);
            info.authCode = bundle.getString(LoginConstants.Key.THIRD_PARTY_AUTH_CODE);
            info.openId = bundle.getString(LoginConstants.Key.THIRD_PARTY_OPEN_ID);
        }
        return info;
    }

    @Override
    public String toString() {
        return ", thirdPartyAvatarUri:" + thirdPartyAvatarUri
                + ", thirdPartyUid:" + thirdPartyUid
                + ", thirdPartyNickName:" + thirdPartyNickName
                + ", thirdPartyGender:" + thirdPartyGender
                + ", thirdPartyAccessToken:" + accessToken
                + ", thirdPartyAuthCode:" + authCode
                + ", thirdPartyOpenId:" + openId;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(thirdPartyAvatarUri);
        dest.writeString(thirdPartyNickName);
        dest.writeString(thirdPartyUid);
        dest.writeInt(thirdPartyGender);
        dest.writeString(accessToken);
        dest.writeString(authCode);
        dest.writeString(openId);
    }

    /**
     * The Android framework uses this to rebuild instances from a Parcel through the protected
     * constructor.
     */
    public static final Creator<AuthInfo> CREATOR = new Creator<AuthInfo>() {
        @Override
        public AuthInfo createFromParcel(Parcel in) {
            return new AuthInfo(in);
        }

        @Override
        public AuthInfo[] newArray(int size) {
            return new AuthInfo[size];
        }
    };


}
