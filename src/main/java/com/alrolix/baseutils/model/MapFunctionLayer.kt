/*
 * Catalogues the map overlay layers, each pairing a display label, a grouped alias, a hex colour
 * and a source URL. Each alias is a MapFunctionAlias group alias, then MapLayerType.delimiter,
 * then an index within that group, so layers in one group differ only by the suffix. Most URLs are
 * tile templates with {z}/{x}/{y} slots. The storm-water entry is instead a single-image export
 * URL with two %s slots, and isImage tells it apart by its host.
 */
package com.alrolix.baseutils.model

enum class MapFunctionLayer(val label: String, val alias: String, val color: String, val value: String) {

    /**
     * The alias is the contour group alias followed by "_1". Numbering restarts at 1 in each
     * group: the underground entries run 1 to 4 and the flood entries 1 to 3.
     */
    CONTOUR("等高线", MapFunctionAlias.DEVELOPMENT_CONTOUR.alias + MapLayerType.delimiter + 1, "#a1a1a1",
            "https://api.mapbox.com/styles/v1/example-user/ckn8dyirl08ba17ln2bzj1vcx/tiles/256/{z}/{x}/{y}@2x?access_token=MAPBOX_ACCESS_TOKEN"),
    UNDERGROUND_WATER("城市水管道", MapFunctionAlias.DEVELOPMENT_UNDERGROUND.alias + MapLayerType.delimiter + 1, "#1016fb",
            "https://api.mapbox.com/styles/v1/example-user/ckn5hqwn10k9r17qeualll8vb/tiles/256/{z}/{x}/{y}@2x?access_token=MAPBOX_ACCESS_TOKEN"),
    UNDERGROUND_SEWER("污水管道", MapFunctionAlias.DEVELOPMENT_UNDERGROUND.alias + MapLayerType.delimiter + 2, "#fe0001",
            "https://api.mapbox.com/styles/v1/example-user/ckn5hr6m400xz17lcvh7x583t/tiles/256/{z}/{x}/{y}@2x?access_token=MAPBOX_ACCESS_TOKEN"),
    UNDERGROUND_SEWAGE("污水井", MapFunctionAlias.DEVELOPMENT_UNDERGROUND.alias + MapLayerType.delimiter + 3, "#fe0001",
            "https://api.mapbox.com/styles/v1/example-user/ckn8efcvd0dsp18r1r6hbr2g5/tiles/256/{z}/{x}/{y}@2x?access_token=MAPBOX_ACCESS_TOKEN"),
    /**
     * The two %s slots are filled in order, first with the bounding box and then with the image
     * size. The box is read as EPSG:4326 coordinates, and the image is drawn in EPSG:2193.
     */
    UNDERGROUND_STORM_WATER("泄洪管道", MapFunctionAlias.DEVELOPMENT_UNDERGROUND.alias + MapLayerType.delimiter + 4, "#5ee51c",
            "https://wslgis.water.co.nz/arcgis/rest/services/Public/Network/MapServer/export?dpi=96&transparent=true&format=png8" +
                    "&layers=show:-1,-1,-1,17,18&bbox=%s&bboxSR=4326&imageSR=2193" +
                    "&size=%s&f=image"),
    FLOOD_25("淹水易发区", MapFunctionAlias.DEVELOPMENT_FLOOD.alias + MapLayerType.delimiter + 1, "#c8c4d7",
            "https://api.mapbox.com/styles/v1/example-user/ckn5hb40q054j18peao6shmg3/tiles/256/{z}/{x}/{y}@2x?access_token=MAPBOX_ACCESS_TOKEN"),
    FLOOD_17("淹水平原区", MapFunctionAlias.DEVELOPMENT_FLOOD.alias + MapLayerType.delimiter + 2, "#dad7e4",
            "https://api.mapbox.com/styles/v1/example-user/ckn5hcix60jy117l6zmhku64l/tiles/256/{z}/{x}/{y}@2x?access_token=MAPBOX_ACCESS_TOKEN"),
    FLOOD_10("淹水敏感区", MapFunctionAlias.DEVELOPMENT_FLOOD.alias + MapLayerType.delimiter + 3, "#e9e8ef",
            "https://api.mapbox.com/styles/v1/example-user/ckn5hc9en0jxi17oa2o914vfe/tiles/256/{z}/{x}/{y}@2x?access_token=MAPBOX_ACCESS_TOKEN");

    companion object {
        /**
         * Compile-time true, so any branch on it is fixed when the code is built.
         */
        const val isServerControl: Boolean = true
        /**
         * Matches on a host substring, so among these entries only the storm-water URL returns
         * true, and every tile template returns false.
         */
        fun isImage(url: String): Boolean {
            return url.contains("wslgis.water.co.nz")
        }
    }
}
