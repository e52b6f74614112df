package com.facebook;

/**
 * Stand-in for the Facebook SDK's FacebookCallback: hears how a sign-in or share ended.
 */
public interface FacebookCallback<RESULT> {
	void onSuccess(RESULT result);

	void onCancel();

	void onError(FacebookException error);
}
