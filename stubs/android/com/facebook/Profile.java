package com.facebook;

import android.net.Uri;

/**
 * Stand-in for the Facebook SDK's Profile: the signed-in account's id, name and picture.
 */
public class Profile {
	private static Profile current;
	private final String id;
	private final String name;
	private final Uri pictureUri;

	public Profile(String id, String name, Uri pictureUri) {
		this.id = id;
		this.name = name;
		this.pictureUri = pictureUri;
	}

	public static synchronized Profile getCurrentProfile() {
		return current;
	}

	public static synchronized void setCurrentProfile(Profile profile) {
		current = profile;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/** The one picture the account has, whatever the size asked for. */
	public Uri getProfilePictureUri(int width, int height) {
		return pictureUri;
	}
}
