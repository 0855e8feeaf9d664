/*
 * Holds a single versioned path prefix constant for API URLs.
 */
package com.alrolix.house.buycar.api

class UrlGenerator {


    companion object {

        /**
         * URL前缀
         */
        const val url = "/api/v4.4.0"

    }


}
