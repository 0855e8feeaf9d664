/*
 * Declares an empty class with no members or behaviour.
 */
package com.alrolix.activity.merchant;

public class LiveStreaming {

}
