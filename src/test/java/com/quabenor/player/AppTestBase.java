/*
 * Base for the app's Robolectric tests. It provides a fixed three-track list, JSON for one track,
 * and helpers that idle or poll the main looper. startMusicService finishes the service's setup by
 * hand: it puts a RelaySession into the service's fields where onCreate would have put its own.
 * RelaySession forwards controller commands to the session's callback and pushes each metadata
 * change to the controllers that registered. After each test, the static state that would carry
 * over to the next test is cleared.
 */
package com.quabenor.player;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.media.MediaBrowserServiceCompat;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;

import com.mimelix.fireplayer.Models.VkAudio;
import com.mimelix.fireplayer.Player.MediaNotificationManager;
import com.mimelix.fireplayer.Player.MusicService;
import com.mimelix.fireplayer.Player.PlaybackManager;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

// What the tests share: the app's tracks, its service, and clearing what outlives one test
// in Robolectric's process (Picasso's and EventBus's static instances).
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @After
    public void clearProcessState() {
        // Clearing the singleton makes the next test build a fresh Picasso for its own
        // application. Left in place, sticky events such as a queue posted in one test would be
        // delivered in the next.
        ReflectionHelpers.setStaticField(Picasso.class, "singleton", null);
        EventBus.getDefault().removeAllStickyEvents();
    }

    protected static List<VkAudio> tracks(String url) {
        // Three tracks with ids 11 to 13, each with duration 3, and URLs ending in 1.mp3 to 3.mp3
        // under the given base. Tests start at id 12 to play the second one.
        return Arrays.asList(
                new VkAudio(11, "Artist A", "First", 3, url + "1.mp3"),
                new VkAudio(12, "Artist B", "Second", 3, url + "2.mp3"),
                new VkAudio(13, "Artist C", "Third", 3, url + "3.mp3"));
    }

    protected static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    // Runs the main looper and its clock on until the condition holds, while background threads work.
    protected static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Runs at most 200 rounds, each with 25 ms of real sleep and 25 ms of looper time, so
        // about 5 s in all. If the condition is still false after that, the final assertion fails.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(25));
        }
        org.junit.Assert.assertTrue(condition.getAsBoolean());
    }

    protected static String trackJson(int id, String title, String url) {
        return "{\"id\":" + id + ",\"artist\":\"Artist\",\"title\":\"" + title + "\",\"duration\":3,\"url\":\"" + url
                + "\",\"album\":{\"thumb\":{\"photo_300\":\"" + url + ".png\"}}}";
    }

    // Creates MusicService with each track 3 s long. Its onCreate stops at the media session's
    // hidden tag (see GUIDE.md); the rest is then joined as onCreate joins it.
    protected static MusicService startMusicService() throws Exception {
        // Every data source reports a 3000 ms duration and no preparation delay. Tracks therefore
        // prepare at once and end after 3 s of looper time.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // Uses get() rather than create(), so onCreate runs here and its exception can be caught.
        MusicService service = Robolectric.buildService(MusicService.class).get();
        try {
            service.onCreate();
        } catch (IllegalArgumentException hiddenSessionTag) {
            // Builds the replacement session. It gives the session the playback manager's
            // callback, publishes the session token before any browser binds, and sets the field
            // that both the service and the tests read.
            RelaySession session = new RelaySession(service);
            PlaybackManager playbackManager = ReflectionHelpers.getField(service, "mPlaybackManager");
            session.setCallback(playbackManager.getMediaSessionCallback());
            service.setSessionToken(session.getSessionToken());
            ReflectionHelpers.setField(service, "mediaSessionCompat", session);
            // The notification manager is made only after the session exists, so its controller
            // can be relayed to that session.
            MediaNotificationManager notificationManager = new MediaNotificationManager(service);
            session.relay(ReflectionHelpers.getField(notificationManager, "mController"));
            ReflectionHelpers.setField(service, "mMediaNotificationManager", notificationManager);
        }
        return service;
    }

    // Starts MusicService and lets the screens' media browsers bind to it.
    protected static MusicService bindMusicService() throws Exception {
        MusicService service = startMusicService();
        // Robolectric returns this binder to any bindService call for MusicService, so the
        // activities' media browsers connect to this one service instance.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(service, MusicService.class),
                service.onBind(new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)));
        return service;
    }

    protected static RelaySession session(MusicService service) {
        // The result is a RelaySession only when startMusicService took its catch path.
        return ReflectionHelpers.getField(service, "mediaSessionCompat");
    }

    // Robolectric's sessions don't carry metadata to controllers, nor controllers' commands to
    // sessions: this one relays both, as the system does.
    public static class RelaySession extends MediaSessionCompat {
        /**
         * Controllers registered through relay; each one receives every metadata set after it
         * registers.
         */
        final List<MediaControllerCompat> controllers = new ArrayList<>();
        /**
         * The last metadata set, kept so tests can read it directly.
         */
        public MediaMetadataCompat metadata;

        RelaySession(Context context) {
            super(context, "test");
        }

        public void relay(MediaControllerCompat controller) throws ClassNotFoundException {
            controllers.add(controller);
            // The framework session's mCbStub receives controller commands. Each of its methods
            // takes the same arguments as the matching ISessionController call, plus two caller
            // values after the first one.
            Object callbacks = ReflectionHelpers.getField(getMediaSession(), "mCbStub");
            Class<?> binder = Class.forName("android.media.session.ISessionController");
            ReflectionHelpers.setField(controller.getMediaController(), "mSessionBinder", Proxy.newProxyInstance(
                    binder.getClassLoader(), new Class<?>[]{binder}, (proxy, method, args) -> {
                        // Maps a binder method name to its stub name, so that play becomes onPlay.
                        String name = "on" + Character.toUpperCase(method.getName().charAt(0)) + method.getName().substring(1);
                        for (Method command : callbacks.getClass().getMethods()) {
                            // Matching needs two more parameters than the call has arguments; for
                            // a call with 2 arguments, the stub method must take 4. Calls with no
                            // arguments are never forwarded.
                            if (args != null && command.getName().equals(name) && command.getParameterCount() == args.length + 2) {
                                Object[] withCaller = new Object[args.length + 2];
                                withCaller[0] = args[0];
                                // The call play(pkg, x) becomes onPlay(pkg, 0, 0, x): the first
                                // argument stays first, two zeros follow it, then the remaining
                                // arguments.
                                System.arraycopy(args, 1, withCaller, 3, args.length - 1);
                                withCaller[1] = 0;
                                withCaller[2] = 0;
                                return command.invoke(callbacks, withCaller);
                            }
                        }
                        // An unmatched call does nothing. A method returning boolean must get
                        // false, because null cannot unbox to boolean.
                        return method.getReturnType() == boolean.class ? false : null;
                    }));
        }

        @Override
        public void setMetadata(MediaMetadataCompat metadata) {
            this.metadata = metadata;
            super.setMetadata(metadata);
            // Gives each controller's shadow the new metadata and fires its change callbacks, so a
            // screen that listens through a controller sees every update.
            for (MediaControllerCompat controller : controllers) {
                MediaController framework = (MediaController) controller.getMediaController();
                shadowOf(framework).setMetadata((MediaMetadata) metadata.getMediaMetadata());
                shadowOf(framework).executeOnMetadataChanged((MediaMetadata) metadata.getMediaMetadata());
            }
        }
    }
}
