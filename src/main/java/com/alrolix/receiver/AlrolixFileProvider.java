/*
 * Gives the receiver package its own FileProvider subclass, with nothing added or overridden.
 */
package com.alrolix.receiver;

import androidx.core.content.FileProvider;

public class AlrolixFileProvider extends FileProvider {
}
