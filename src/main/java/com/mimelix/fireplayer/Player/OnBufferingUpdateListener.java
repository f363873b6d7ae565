/*
 * Callback that receives buffering progress as an integer percent.
 */
package com.mimelix.fireplayer.Player;

public interface OnBufferingUpdateListener {
    void onBufferUpdate(int percent);
}
