/*
 * Declares a single no-argument callback used to trigger automatic playback.
 */
package com.quaralia.jycgt.util;

interface AutoPlayCallback {
    void autoPlay();
}
