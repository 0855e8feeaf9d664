/*
 * Describes one leg of a route as a duration object plus an ordered list of steps; the setter
 * keeps the caller's list reference, so later changes to that list show through getSteps.
 */
package com.alrolix.baseutils.bean;

import java.util.List;

public class GooglePlacesRouteLegBean {

    private GooglePlacesRouteLegDurationBean duration;
    private List<GooglePlacesRouteLegStepBean> steps;

    public GooglePlacesRouteLegDurationBean getDuration() {
        return duration;
    }

    public List<GooglePlacesRouteLegStepBean> getSteps() {
        return steps;
    }

    public void setDuration(GooglePlacesRouteLegDurationBean duration) {
        this.duration = duration;
    }

    public void setSteps(List<GooglePlacesRouteLegStepBean> steps) {
        this.steps = steps;
    }
}
