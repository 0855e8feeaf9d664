/*
 * Turns a URL string into a file name string.
 */
package com.alrolix.videocache.file;

public interface FileNameGenerator {
	String generate(String url);
}
