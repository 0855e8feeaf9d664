/*
 * Mutable holder for one message string, which stays null until assigned.
 */
package org.app.settings;

public final class MessageHolder {
    public String message;
}
