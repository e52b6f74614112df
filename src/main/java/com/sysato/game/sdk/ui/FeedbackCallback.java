/*
 * Callbacks for three user choices: take photo, choose photo, cancel.
 */
package com.sysato.game.sdk.ui;

public interface FeedbackCallback {

	void onTakePhoto();

	void onChoosePhoto();

	void onCancel();

}
