/*
 * Builds the parameters for three audio calls and hands them to the Retrofit interface AudioApiVk,
 * which returns each result as an RxJava Observable. Each public method names its API method and
 * passes its own key/value pair to sign. sign copies the shared defaults, adds that pair and, when
 * a secret is set, adds a sig computed over the exact path and query string. getAudio and
 * getRecommendations share the paged list response shape, while getPopular returns a bare list.
 */
package com.mimelix.fireplayer;

import com.mimelix.fireplayer.Models.BaseListResponse;
import com.mimelix.fireplayer.Models.VKAppResponse;
import com.mimelix.fireplayer.Models.VkAudio;

import io.reactivex.Observable;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

// Sends the default parameters with each request, signed with the secret.
public class AudioApi {
    private static final String AUDIO_GET = "audio.get";
    private static final String AUDIO_GET_POPULAR = "audio.getPopular";
    private static final String AUDIO_GET_RECOMMENDATIONS = "audio.getRecommendations";

    private final AudioApiVk rxApiVk;
    private final LinkedHashMap<String, String> defParam;
    private final String secret;

    public AudioApi(AudioApiVk rxApiVk, LinkedHashMap<String, String> defParam, String secret) {
        this.rxApiVk = rxApiVk;
        this.defParam = defParam;
        this.secret = secret;
    }

    public Observable<VKAppResponse<BaseListResponse<VkAudio>>> getAudio(int user) {
        // owner_id names the user whose tracks are listed.
        return rxApiVk.getList(AUDIO_GET, sign(AUDIO_GET, "owner_id", String.valueOf(user)));
    }

    public Observable<VKAppResponse<List<VkAudio>>> getPopular() {
        return rxApiVk.getPopular(AUDIO_GET_POPULAR, sign(AUDIO_GET_POPULAR));
    }

    public Observable<VKAppResponse<BaseListResponse<VkAudio>>> getRecommendations(int user) {
        return rxApiVk.getList(AUDIO_GET_RECOMMENDATIONS, sign(AUDIO_GET_RECOMMENDATIONS, "user_id", String.valueOf(user)));
    }

    // The default parameters, then the method's own, then, where a secret is held,
    // sig: md5 of the request's path and query followed by the secret.
    private Map<String, String> sign(String method, String... keyValues) {
        // The defaults are copied, so neither a call's own pairs nor sig are ever written into the
        // shared map. LinkedHashMap keeps insertion order, and the signed string depends on that
        // order.
        LinkedHashMap<String, String> params = new LinkedHashMap<>(defParam);
        // keyValues alternate key and value; an odd count throws ArrayIndexOutOfBoundsException at
        // the last key. A key already in the defaults has its value replaced but keeps its
        // original position.
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        if (secret == null || secret.isEmpty()) {
            return params;
        }
        StringBuilder query = new StringBuilder("/method/").append(method).append('?');
        for (Map.Entry<String, String> param : params.entrySet()) {
            // Puts '&' before every pair except the first. Example: defaults {v=5} plus owner_id=7
            // give /method/audio.get?v=5&owner_id=7.
            if (query.charAt(query.length() - 1) != '?') {
                query.append('&');
            }
            query.append(param.getKey()).append('=').append(param.getValue());
        }
        // sig is added after the string is built, so it is not part of what it signs.
        params.put("sig", StringUtils.md5(query + secret));
        return params;
    }

    public interface AudioApiVk {
        /**
         * The method name fills the path segment, and the parameter map becomes the query string.
         */
        @GET("method/{method}")
        Observable<VKAppResponse<BaseListResponse<VkAudio>>> getList(@Path("method") String method, @QueryMap Map<String, String> params);

        @GET("method/{method}")
        Observable<VKAppResponse<List<VkAudio>>> getPopular(@Path("method") String method, @QueryMap Map<String, String> params);
    }
}
