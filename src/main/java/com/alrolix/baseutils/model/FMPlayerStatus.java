/*
 * An empty class that declares no constants, fields or methods.
 */
package com.alrolix.baseutils.model;

public class FMPlayerStatus {
}
