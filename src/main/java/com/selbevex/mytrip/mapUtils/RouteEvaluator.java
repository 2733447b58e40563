/*
 * Interpolates latitude and longitude linearly for property animators: fraction 0 returns the
 * start point, 1 the end point and 0.5 the midpoint.
 */
package com.selbevex.mytrip.mapUtils;

import android.animation.TypeEvaluator;

import com.google.android.gms.maps.model.LatLng;

public class RouteEvaluator implements TypeEvaluator<LatLng> {

    @Override
    public LatLng evaluate(float fraction, LatLng startValue, LatLng endValue) {
        return new LatLng(startValue.latitude + (endValue.latitude - startValue.latitude) * fraction, startValue.longitude + (endValue.longitude - startValue.longitude) * fraction);
    }
}
