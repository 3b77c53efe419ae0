/*
 * Stand-in for MNVideoPlayer's OnCompletionListener (com.maning.mnvideoplayerlibrary), which no registry here
 * serves.
 */
package com.maning.mnvideoplayerlibrary.listener;

import android.media.MediaPlayer;

public interface OnCompletionListener {
    void onCompletion(MediaPlayer mediaPlayer);
}
