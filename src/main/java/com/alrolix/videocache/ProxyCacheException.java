/*
 * Checked exception for the video cache whose constructors add a fixed version suffix to each
 * message.
 */
package com.alrolix.videocache;

public class ProxyCacheException extends Exception {

	private static final String LIBRARY_VERSION = ". Version: 1.0.0";

	public ProxyCacheException(String message) {
		super(message + LIBRARY_VERSION);
	}

	public ProxyCacheException(String message, Throwable cause) {
		super(message + LIBRARY_VERSION, cause);
	}

	/**
	 * Uses a fixed message rather than the cause's message.
	 */
	public ProxyCacheException(Throwable cause) {
		super("No explanation error. Version: 1.0.0", cause);
	}
}
