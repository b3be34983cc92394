/*
 * Stand-in for com.google.android.gms.ads.VideoController (Google Mobile Ads is an ad service, not
 * rebuilt here). No ad fills, so no ad ever has video content.
 */
package com.google.android.gms.ads;

public final class VideoController {

    public boolean hasVideoContent() {
        return false;
    }
}
