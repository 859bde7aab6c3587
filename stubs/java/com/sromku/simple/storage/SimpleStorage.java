/*
 * Stand-in for com.sromku.simple.storage.SimpleStorage (the simple-storage library, which no
 * registry serves): only the call the app makes, internal storage over the app's files folder.
 */
package com.sromku.simple.storage;

import android.content.Context;

public class SimpleStorage {

	public static Storage getInternalStorage(Context context) {
		return new Storage(context.getFilesDir());
	}
}
