package com.alrolix.videocache;

/**
 * Byte source read from a chosen offset; every operation reports failure as ProxyCacheException.
 */
public interface Source {

	/**
	* Opens source to read.
	*
	* @param offset offset in bytes where to start reading source.
	*/
	void open(long offset) throws ProxyCacheException;

	/**
	* Returns length of source.
	*/
	long length() throws ProxyCacheException;

	/**
	* Reads data from source to byte array buffer.
	*
	* @param buffer an array to store data from source.
	*/
	int read(byte[] buffer) throws ProxyCacheException;

	/**
	* Closes all resources for this source.
	*/
	void close() throws ProxyCacheException;
}
