/*
 * Declares an empty public class with no fields or methods.
 */
package com.alrolix.activity.search;

public class SearchConfig {

}
