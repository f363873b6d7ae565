/*
 * Holds three VkAudio lists, named audio, popular and recommendation, taken in the constructor and
 * returned by the getters as the same references, with no copying or null checks.
 */
package com.quabenor.player;

import com.mimelix.fireplayer.Models.VkAudio;

import java.util.List;

public class AudioSections {
    List<VkAudio> audio;
    List<VkAudio> popular;
    List<VkAudio> recommendation;

    public AudioSections(List<VkAudio> audio, List<VkAudio> popular, List<VkAudio> recommendation) {
        this.audio = audio;
        this.popular = popular;
        this.recommendation = recommendation;
    }

    public List<VkAudio> getAudio() {
        return audio;
    }

    public List<VkAudio> getPopular() {
        return popular;
    }

    public List<VkAudio> getRecommendation() {
        return recommendation;
    }
}
