package com.alrolix.baseutils.glide.transform;

/**
 * Rounded corners of the given radius in dp: the same transformation as GlideRoundTransform.
 */
public class RoundCornerTransform extends GlideRoundTransform {

    public RoundCornerTransform(int dp) {
        super(dp);
    }
}
