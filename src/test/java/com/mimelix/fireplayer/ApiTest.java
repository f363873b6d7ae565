/*
 * Checks the API layer against a local MockWebServer. It covers values stored through ApiShared,
 * the query string AudioApi builds from its default parameters followed by each call's own, how
 * the JSON maps into VkAudio, and how StringUtils formats durations.
 */
package com.mimelix.fireplayer;

import com.mimelix.fireplayer.Models.VkAudio;
import com.quabenor.player.AppTestBase;

import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ApiTest extends AppTestBase {

    @Test
    public void sessionKeepsTokenAndCurrentUser() {
        ApiShared.with(RuntimeEnvironment.getApplication()).setToken("token-1");
        // The value is read back through another ApiShared.with call, not through a kept
        // reference.
        assertEquals("token-1", ApiShared.with(RuntimeEnvironment.getApplication()).getToken());
        ApiShared.with(RuntimeEnvironment.getApplication()).setCurrUser(42);
        assertEquals(42, ApiShared.with(RuntimeEnvironment.getApplication()).getCurrUser());
    }

    @Test
    public void requestsCarryTheDefaultParametersThenTheirOwn() throws Exception {
        MockWebServer server = new MockWebServer();
        // Responses are served in queue order. The first, an object holding an items list, answers
        // audio.get. The second, a bare array, answers getPopular. These match the two shapes the
        // calls parse.
        server.enqueue(new MockResponse().setBody("{\"response\":{\"items\":[" + trackJson(5, "Song", "http://host/5") + "]}}"));
        server.enqueue(new MockResponse().setBody("{\"response\":[" + trackJson(6, "Hit", "http://host/6") + "]}"));
        LinkedHashMap<String, String> defaults = new LinkedHashMap<>();
        defaults.put("v", "5.71");
        defaults.put("access_token", "token-1");
        // The LinkedHashMap keeps insertion order, and the exact encodedQuery checks below depend
        // on it: the defaults come first in the order they were put, then the call's own
        // parameters.
        AudioApi api = new AudioApi(new LocalApiModule(server.url("/").toString()).getApiVK(), defaults, "");

        List<VkAudio> audio = api.getAudio(7).blockingFirst().getResponse().getItems();
        assertEquals("Song", audio.get(0).getTitle());
        // The thumbnail comes from album.thumb.photo_300 in trackJson, which adds ".png" to the
        // track URL.
        assertEquals("http://host/5.png", audio.get(0).getAlbum().getThumb().getPhoto300());
        HttpUrl sent = server.takeRequest().getRequestUrl();
        assertEquals("/method/audio.get", sent.encodedPath());
        assertEquals("v=5.71&access_token=token-1&owner_id=7", sent.encodedQuery());
        // No sig parameter is sent with this setup.
        assertNull(sent.queryParameter("sig"));

        assertEquals(6, api.getPopular().blockingFirst().getResponse().get(0).getId());
        // getPopular adds no parameters of its own, so its query is only the two defaults.
        assertEquals("v=5.71&access_token=token-1", server.takeRequest().getRequestUrl().encodedQuery());
        server.shutdown();
    }

    @Test
    public void durationsShowHoursOnlyWhenThereAreAny() {
        // The patterns allow any separators and an optional leading zero. 3725 s is 1 h 2 min 5 s,
        // 65 s gives only minutes and seconds, and 600 s gives 10 and 0 with no hours part.
        assertTrue(StringUtils.getStringDuration(3725).matches("1\\D*0?2\\D*0?5"));
        assertTrue(StringUtils.getStringDuration(65).matches("1\\D*0?5"));
        assertTrue(StringUtils.getStringDuration(600).matches("10\\D*0?0"));
    }
}
