/*
 * Builds a file name from the MD5 hash of the URL and keeps the URL's short trailing extension
 * when it has one.
 */
package com.alrolix.videocache.file;

import android.text.TextUtils;

import com.alrolix.videocache.ProxyCacheUtils;

public class Md5FileNameGenerator implements FileNameGenerator {

	private static final int MAX_EXTENSION_LENGTH = 4;

	@Override
	public String generate(String url) {
		String extension = getExtension(url);
		String name = ProxyCacheUtils.computeMD5(url);
		return TextUtils.isEmpty(extension) ? name : name + "." + extension;
	}

	private String getExtension(String url) {
		int dotIndex = url.lastIndexOf('.');
		int slashIndex = url.lastIndexOf('/');
		// An extension is kept only when the last dot follows the last slash and at most four
		// characters follow it, e.g. "a/v.mp4" gives "mp4" and "a.b/c" gives "".
		return dotIndex != -1 && dotIndex > slashIndex && dotIndex + 2 + MAX_EXTENSION_LENGTH > url.length() ?
			url.substring(dotIndex + 1, url.length()) : "";
	}
}
