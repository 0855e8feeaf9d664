/*
 * Wraps either a list item or a titled header row for sectioned lists.
 */
package com.alrolix.house.buycar.search

import com.chad.library.adapter.base.entity.SectionEntity

class AlroLixSectionEntity<T> : SectionEntity<T> {
    constructor(t: T) : super(t)
    constructor(isHeader: Boolean, header: String) : super(isHeader, header)
}
