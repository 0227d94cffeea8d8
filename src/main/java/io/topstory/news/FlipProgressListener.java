/*
 * Callback interface that receives a flip animation's interpolated time on each frame.
 */
package io.topstory.news;

public interface FlipProgressListener {

    void onProgress(float progress);
}
