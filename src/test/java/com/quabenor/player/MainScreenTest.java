/*
 * Runs MainActivity against a MockWebServer that answers by path. The getPopular call gets an
 * empty list, getRecommendations gets one track, any .png gets the launcher icon, and everything
 * else, including audio.get, gets two tracks. The Dagger component is rebuilt with LocalApiModule
 * so the app's calls reach this server, and the service is bound so a row can start playback. The
 * tabs are found by the size of their loaded lists, so setUp waits until those lists arrive. The
 * tests then check the tabs, the spinner, failed and late lists, thumbnails, starting a queue from
 * a row, and the highlighted playing row with its card.
 */
package com.quabenor.player;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mimelix.fireplayer.Events.VkListQueue;
import com.mimelix.fireplayer.LocalApiModule;
import com.mimelix.fireplayer.Player.MusicService;

import decoder.NativeInjector;

import io.gresse.hugo.vumeterlibrary.VuMeterView;
import io.reactivex.Observable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppTestBase {
    private final MockWebServer server = new MockWebServer();
    /**
     * The path and query of every request in arrival order. The first test reads them to check the
     * order of the tabs' calls.
     */
    private final List<String> paths = new ArrayList<>();
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        String url = server.url("/").toString();
        // The PNG bytes are read once, so the dispatcher, running on server threads, can serve
        // them for every thumbnail request.
        byte[] png = new Buffer().readFrom(RuntimeEnvironment.getApplication().getResources().openRawResource(R.drawable.ic_launcher)).readByteArray();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                paths.add(path + "?" + request.getRequestUrl().encodedQuery());
                if (path.endsWith(".png")) {
                    return new MockResponse().setBody(new Buffer().write(png));
                } else if (path.endsWith("audio.getPopular")) {
                    return new MockResponse().setBody("{\"response\":[]}");
                } else if (path.endsWith("audio.getRecommendations")) {
                    return new MockResponse().setBody("{\"response\":{\"items\":[" + trackJson(21, "Recommended", url + "r") + "]}}");
                }
                // The declared count of 2 matches the two items. Tab 0's row and size checks
                // depend on this list.
                return new MockResponse().setBody("{\"response\":{\"count\":2,\"items\":["
                        + trackJson(11, "First", url + "1") + "," + trackJson(12, "Second", url + "2") + "]}}");
            }
        });
        // the component as MusicApplication builds it, with the API pointed at the local server
        MusicApplication.audioComponent = DaggerAppComponent.builder()
                .appModule(new AppModule(RuntimeEnvironment.getApplication()))
                .audioApiModule(new LocalApiModule(url)).build();
        // Bound before the activity is built, so its media browser connects during setup.
        bindMusicService();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Polls because the lists load in the background. It waits until tab 0 has an adapter and
        // tab 1's empty list has arrived.
        waitFor(() -> tab(0) != null && tab(0).audioAdapter != null && tab(1) != null);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Picks a tab by the size of its list: 2 for position 0, 0 for position 1, 1 for position 2.
     * It returns null while that list has not loaded.
     */
    private PlayerFragment tab(int position) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PlayerFragment && ((PlayerFragment) fragment).vkAudios != null
                    && ((PlayerFragment) fragment).vkAudios.size() == new int[]{2, 0, 1}[position]) {
                return (PlayerFragment) fragment;
            }
        }
        return null;
    }

    private AudioAdapter.AudioHolder row(int position) {
        RecyclerView list = tab(0).recyclerView;
        // RecyclerView creates view holders only after layout, so the list is measured and laid
        // out at 480 by 800 before a holder is looked up.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return (AudioAdapter.AudioHolder) list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void startsWithTheThreeTabsLoadedFromTheApi() {
        assertTrue(activity.getApplication() instanceof MusicApplication);
        assertNotNull(activity.getSupportActionBar());
        assertEquals(3, ((MainPagerFragment) activity.getSupportFragmentManager().getFragments().get(0)).viewPager.getAdapter().getCount());
        assertEquals("First", row(0).tTitle.getText().toString());
        assertEquals("Second", row(1).tTitle.getText().toString());
        // Requests are checked in order: audio.get with owner_id=0, then getPopular, then
        // getRecommendations with user_id=0, since no user was set in this session.
        assertTrue(paths.get(0).startsWith("/method/audio.get?") && paths.get(0).contains("owner_id=0"));
        assertTrue(paths.get(1).startsWith("/method/audio.getPopular?"));
        assertTrue(paths.get(2).startsWith("/method/audio.getRecommendations?") && paths.get(2).contains("user_id=0"));
    }

    @Test
    public void emptyTabHidesTheSpinner() {
        assertEquals(View.GONE, tab(1).progressLoading.getVisibility());
        // An empty result must still hide the spinner, and the adapter must show zero rows.
        assertEquals(0, tab(1).audioAdapter.getItemCount());
    }

    @Test
    public void failedListHidesTheSpinnerAndShowsNoRows() {
        PlayerFragment shown = new PlayerFragment();
        // The list source fails at once. The fragment must hide its spinner and never create an
        // adapter.
        shown.setAudioListRef(() -> Observable.error(new RuntimeException("offline")));
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, shown).commitNow();
        idle();
        assertEquals(View.GONE, shown.progressLoading.getVisibility());
        assertNull(shown.audioAdapter);
    }

    @Test
    public void listArrivingAfterTheTabIsGoneIsDropped() {
        List<Throwable> crashes = new ArrayList<>();
        // Errors RxJava would send to its global handler are collected here, and io work runs on
        // the calling thread during the transactions. The list must stay empty, so no result may
        // fail to reach a removed fragment.
        RxJavaPlugins.setErrorHandler(crashes::add);
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        try {
            PlayerFragment gone = new PlayerFragment();
            gone.setVkAudios(tracks("http://localhost/"));
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, gone).commitNow();
            activity.getSupportFragmentManager().beginTransaction().remove(gone).commitNow();
            idle();
        } finally {
            // Reset in finally, so the changed handlers cannot reach other tests even when this
            // one fails.
            RxJavaPlugins.reset();
        }
        assertEquals(new ArrayList<Throwable>(), crashes);
    }

    @Test
    public void rowsShowTheirThumbnailsAndTheirTracksPlay() throws Exception {
        // Waits for the first row's thumbnail to be decoded from the served PNG.
        waitFor(() -> row(0).iAlbum.getDrawable() instanceof BitmapDrawable);
        row(0).itemView.performClick();
        // The row click posts a sticky VkListQueue holding tab 0's two tracks with start id 11,
        // and starts MusicService.
        VkListQueue queue = EventBus.getDefault().getStickyEvent(VkListQueue.class);
        assertEquals(11, queue.getItemStartId());
        assertEquals(2, queue.getAudios().size());
        Intent started = shadowOf(activity).getNextStartedService();
        assertEquals(MusicService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void playingRowIsHighlightedAndTheCardOpensTheFullPlayer() {
        PlayerFragment fragment = tab(0);
        // Calls the fragment's callbacks directly, as its controller would: title Second, state
        // playing, duration 3000 and progress 1500.
        fragment.onMetaUpdate(new MediaMetadataCompat.Builder().putString(MediaMetadataCompat.METADATA_KEY_TITLE, "Second").build());
        fragment.onPlaybackStateChanged(new PlaybackStateCompat.Builder().setState(PlaybackStateCompat.STATE_PLAYING, 0, 1).build());
        fragment.onSetDuration(3000);
        fragment.onProgressUpdate(1500);
        assertEquals(View.VISIBLE, fragment.currentCardView.getVisibility());
        assertEquals("Second", fragment.tTitle.getText().toString());
        assertEquals(1500, fragment.progress.getProgress());
        // Row 1 matches the metadata title, so its meter shows and runs and its background takes
        // the highlight color; row 0's meter stays invisible.
        VuMeterView playing = row(1).vumeter;
        assertEquals(View.VISIBLE, playing.getVisibility());
        assertTrue(playing.isRunning());
        assertEquals(activity.getResources().getColor(R.color.rnmyuqbmgqunlvs), ((ColorDrawable) row(1).contentLay.getBackground()).getColor());
        assertEquals(View.INVISIBLE, row(0).vumeter.getVisibility());

        fragment.onPlaybackStateChanged(new PlaybackStateCompat.Builder().setState(PlaybackStateCompat.STATE_PAUSED, 0, 1).build());
        // Pausing must stop row 1's meter from running.
        assertTrue(!row(1).vumeter.isRunning());

        fragment.currentCardView.performClick();
        // The card opens FragmentHostActivity with the int extra 1, the same intent FullPlayerTest
        // uses to open the full player.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(FragmentHostActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra(NativeInjector.decode(""), 0));
    }
}
