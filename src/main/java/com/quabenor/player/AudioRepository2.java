/*
 * Contract for a source that emits lists of VkAudio as an RxJava Observable.
 */
package com.quabenor.player;

import com.mimelix.fireplayer.Models.VkAudio;

import io.reactivex.Observable;

import java.util.List;

public interface AudioRepository2 {
    Observable<List<VkAudio>> getAudio();
}
