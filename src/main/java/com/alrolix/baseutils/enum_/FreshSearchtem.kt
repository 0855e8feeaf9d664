/*
 * Enumerates four FreshSearchtem kinds: KEYWORD, DEALER, GOODS and TITLE.
 */
package com.alrolix.baseutils.enum_

enum class FreshSearchtem {
    KEYWORD, DEALER, GOODS, TITLE
}
