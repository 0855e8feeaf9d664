/*
 * Stores and looks up SourceInfo by URL, with release ending its use.
 */
package com.alrolix.videocache.sourcestorage;

import com.alrolix.videocache.SourceInfo;

public interface SourceInfoStorage {

	SourceInfo get(String url);

	void put(String url, SourceInfo sourceInfo);

	void release();
}
