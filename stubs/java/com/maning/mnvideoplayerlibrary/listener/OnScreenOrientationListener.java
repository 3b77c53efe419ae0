/*
 * Stand-in for MNVideoPlayer's OnScreenOrientationListener (com.maning.mnvideoplayerlibrary), which no registry here
 * serves.
 */
package com.maning.mnvideoplayerlibrary.listener;

public interface OnScreenOrientationListener {
    void orientation_landscape();

    void orientation_portrait();
}
