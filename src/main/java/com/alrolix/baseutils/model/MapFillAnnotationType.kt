/*
 * Enumerates three map fill annotation kinds: suburb, school and property.
 */
package com.alrolix.baseutils.model

enum class MapFillAnnotationType {
    SUBURB, SCHOOL, PROPERTY
}
