package com.facebook;

import android.content.Intent;
import android.util.SparseArray;

/**
 * Stand-in for the Facebook SDK's CallbackManager (Facebook sign-in and sharing are an outside
 * service that is not rebuilt here): it hands an activity result to the stand-in login or dialog
 * that started the screen under that request code.
 */
public class CallbackManager {
	/** What a stand-in login or dialog does with the answer of the screen it started. */
	public interface ResultHandler {
		void onActivityResult(int resultCode, Intent data);
	}

	private final SparseArray<ResultHandler> handlers = new SparseArray<ResultHandler>();

	public void registerHandler(int requestCode, ResultHandler handler) {
		handlers.put(requestCode, handler);
	}

	/** False when no stand-in asked for this request code. */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		ResultHandler handler = handlers.get(requestCode);
		if (handler == null)
			return false;
		handler.onActivityResult(resultCode, data);
		return true;
	}

	public static class Factory {
		public static CallbackManager create() {
			return new CallbackManager();
		}
	}
}
