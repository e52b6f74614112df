package com.sysato.game.sdk.facebook;

/**
 * A Facebook account as the game center's Facebook login takes it; mExpireAt is the token's
 * expiry in unix seconds.
 */
public class UserInfo {
    public String mUid;
    public String mUserName;
    public String mProfileUrl;
    public String mAccessToken;
    /**
     * Kept as text, not a number, though it holds unix seconds.
     */
    public String mExpireAt;
}
