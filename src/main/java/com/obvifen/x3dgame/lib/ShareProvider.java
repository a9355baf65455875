package com.obvifen.x3dgame.lib;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Lends a file that ShareHelper shares to the app that receives it, read-only, as
 * content://PACKAGE.share/PATH: the system forbids file:// Uris in Intents, and the provider is not
 * exported, so only an app granted the Uri by the share Intent reads it.
 */
public class ShareProvider extends ContentProvider {
	static Uri uriFor(Context context, String path) {
		return new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT)
			.authority(context.getPackageName() + ".share").path(path).build();
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		return ParcelFileDescriptor.open(new File(uri.getPath()), ParcelFileDescriptor.MODE_READ_ONLY);
	}

	@Override
	public String getType(Uri uri) {
		return "image/*";
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
