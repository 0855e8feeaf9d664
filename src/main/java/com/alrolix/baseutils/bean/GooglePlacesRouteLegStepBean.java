/*
 * Holds one step of a leg: where it starts and where it ends, its own line object, and an
 * instruction string, all read and written through plain accessors.
 */
package com.alrolix.baseutils.bean;

public class GooglePlacesRouteLegStepBean {

    /**
     * Start and end use the same location type, so code that reads one end can read the other.
     */
    private GooglePlacesRouteLegStepStartBean end_location;
    /**
     * Stored exactly as given; this class does no parsing or stripping of the text.
     */
    private String html_instructions;
    private GooglePlacesRouteLegStepLineBean polyline;
    private GooglePlacesRouteLegStepStartBean start_location;

    public GooglePlacesRouteLegStepStartBean getEnd_location() {
        return end_location;
    }

    public String getHtml_instructions() {
        return html_instructions;
    }

    public GooglePlacesRouteLegStepLineBean getPolyline() {
        return polyline;
    }

    public GooglePlacesRouteLegStepStartBean getStart_location() {
        return start_location;
    }

    public void setEnd_location(GooglePlacesRouteLegStepStartBean end_location) {
        this.end_location = end_location;
    }

    public void setHtml_instructions(String html_instructions) {
        this.html_instructions = html_instructions;
    }

    public void setPolyline(GooglePlacesRouteLegStepLineBean polyline) {
        this.polyline = polyline;
    }

    public void setStart_location(GooglePlacesRouteLegStepStartBean start_location) {
        this.start_location = start_location;
    }
}
