/*
 * Now-playing screen that shows title, artist, elapsed time and duration of the current track,
 * sends previous, play-pause, next and seek actions to a PlayerUiController, and lets the user
 * download the track. The controller calls back into the fragment with progress, duration,
 * metadata, playback state and buffering; each callback null-checks its view because unbind in
 * onDestroyView sets the bound fields to null. Download progress is tracked through
 * DownloadManagerHelper's request map and shown by tinting the download button in one of four
 * states.
 */
package com.quabenor.player;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import decoder.NativeInjector;

import com.flurry.android.FlurryAgent;
import com.mimelix.fireplayer.Player.OnBufferingUpdateListener;
import com.mimelix.fireplayer.Player.PlayerUiController;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.thin.downloadmanager.DownloadRequest;
import com.thin.downloadmanager.DownloadStatusListenerV1;

import io.reactivex.Observable;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class PlayerFragment2 extends Fragment implements PlayerUiController.PlayerUiCallback, OnBufferingUpdateListener {

    /**
     * Created in onCreateView, disconnected and nulled in onDestroyView; the click handler and
     * download callbacks check it for null because they can run after that.
     */
    PlayerUiController mPlayerUiController;

    /**
     * Kept so onDestroyView can release the ButterKnife binding.
     */
    Unbinder unbinder;
    @BindView(R.id.orjjpjwntnndzbj)
    TextView mTTitle;
    @BindView(R.id.yguuuculbuwthnt)
    TextView mTArtist;
    @BindView(R.id.ttvkefcwrfggdtb)
    TextView mTProgress;
    @BindView(R.id.ydasvaetemsdqhp)
    TextView mTDuration;
    @BindView(R.id.pvlkzkcfqeanscv)
    ImageView playPauseButton;
    @BindView(R.id.oasosraczxvktof)
    SeekBar mSeekBar;
    @BindView(R.id.azfeysswcgchhke)
    ImageView iAlbum;
    @BindView(R.id.vfnlrihhcboanyh)
    ImageView iNext;
    @BindView(R.id.mglcrhdxgdudzft)
    ImageView iPrev;
    @BindView(R.id.ondlzpyhgzgaozh)
    ImageView iDownload;


    /**
     * Button states for setDownloadBtnState: START is yellow and disabled while a request is
     * pending, COMPLETE green and disabled, ERROR red and enabled for retry, DEFAULT white and
     * enabled.
     */
    private static final int STATE_START = 1;
    private static final int STATE_COMPLETE = 2;
    private static final int STATE_ERROR = 3;
    private static final int STATE_DEFAULT = 4;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.usqcuzgbkvkjrti, container, false);
        // Binding has to come first, since the seek listener setup below dereferences mSeekBar.
        unbinder = ButterKnife.bind(this, view);

        // The fragment is passed twice, once as PlayerUiCallback and once as
        // OnBufferingUpdateListener.
        mPlayerUiController = new PlayerUiController(getActivity(), this, this);

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is in milliseconds, so dividing by 1000 gives the seconds
                // formatElapsedTime expects, e.g. 185000 shows as 3:05.
                mTProgress.setText(DateUtils.formatElapsedTime(progress / 1000));

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Seeking happens only on release, so the controller gets one seekTo with the
                // final position instead of every value passed while dragging.
                mPlayerUiController.stopUpdating();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mPlayerUiController.seekTo(seekBar.getProgress());
            }

        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields the callbacks check; the controller is then disconnected
        // and nulled so later clicks and download results do nothing to it.
        unbinder.unbind();
        mPlayerUiController.disconnect();
        mPlayerUiController=null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Posts the fragment itself as a sticky event, so a subscriber registering later can still
        // obtain this instance.
        EventBus.getDefault().postSticky(this);
    }


    @Override
    public void onProgressUpdate(int progress) {
        if (mSeekBar != null) {
            mSeekBar.setProgress(progress);
        }
        if (mTProgress != null) {
            mTProgress.setText(DateUtils.formatElapsedTime(progress / 1000));
        }
    }

    @Override
    public void onSecondaryProgressUpdate(int secondaryProgress) {
    }

    @Override
    public void onSetDuration(int duration) {
        if (mSeekBar != null) {
            // The duration in milliseconds becomes the seek bar max, keeping progress and the
            // buffering conversion in onBufferUpdate on the same scale.
            mSeekBar.setMax(duration);
        }
        if (mTDuration != null) {
            mTDuration.setText(DateUtils.formatElapsedTime(duration / 1000));
        }
    }

    @Override
    public void onMetaUpdate(MediaMetadataCompat metadataCompat) {
        if (mTTitle != null) {
            mTTitle.setText(metadataCompat.getDescription()
                    .getTitle());
        }
        if (mTArtist != null) {
            mTArtist.setText(metadataCompat.getDescription()
                    .getSubtitle());
        }
        if (iDownload != null) {
            // A media uri present in the helper's request map means a download is pending, shown
            // as STATE_START; otherwise the button is reset and may then be raised to COMPLETE by
            // the file check.
            if (DownloadManagerHelper.instance(getActivity()).getRequestHashMap().get(metadataCompat.getDescription()
                    .getMediaUri()) == null) {
                // Reset first so a green or red button left from the previous track does not carry
                // over when no matching file is found.
                setDownloadBtnState(STATE_DEFAULT);
                // Marks the track as downloaded if a matching file already exists on external storage.
                Observable.just(Environment.getExternalStorageDirectory().getAbsolutePath())
                        .filter(s -> new File(Environment.getExternalStorageDirectory(), NativeInjector.decode("")).exists())
                        .flatMap(s -> Observable.fromArray(new File(s + NativeInjector.decode("")).listFiles()))
                        .filter(file -> file.getName().endsWith(NativeInjector.decode("")))
                        .filter(file -> file.getName().replace(NativeInjector.decode(""), NativeInjector.decode("")).equals(metadataCompat.getDescription().getTitle()))
                        .subscribe(file -> setDownloadBtnState(STATE_COMPLETE),
                                Throwable::printStackTrace);
            } else {
                setDownloadBtnState(STATE_START);
            }
        }

    }

    @Override
    public void onPlaybackStateChanged(PlaybackStateCompat playbackStateCompat) {
        if (playPauseButton != null) {
            // Buffering is treated like playing, so the icon does not flip while a track loads;
            // every other state gets the second icon.
            if (playbackStateCompat.getState() == PlaybackStateCompat.STATE_PLAYING
                    || playbackStateCompat.getState() == PlaybackStateCompat.STATE_BUFFERING) {
                playPauseButton.setImageResource(R.drawable.kawuwyuzvvqsrbj);
            } else {
                playPauseButton.setImageResource(R.drawable.rtdvejlunmuzgnd);
            }
        }
    }


    @OnClick({R.id.ondlzpyhgzgaozh, R.id.vfnlrihhcboanyh, R.id.pvlkzkcfqeanscv, R.id.mglcrhdxgdudzft})
    public void onViewClicked(View view) {
        // Clicks arriving after onDestroyView find the controller null and are ignored.
        if (mPlayerUiController != null) {
            switch (view.getId()) {
                case R.id.mglcrhdxgdudzft:
                    mPlayerUiController.previous();
                    break;
                case R.id.pvlkzkcfqeanscv:
                    mPlayerUiController.pauseOrPlay();
                    break;
                case R.id.vfnlrihhcboanyh:
                    mPlayerUiController.next();
                    break;
                case R.id.ondlzpyhgzgaozh:
                    // The download starts only once the runtime permission request resolves; the
                    // lambda rechecks the controller because the result can arrive after
                    // onDestroyView has nulled it.
                    new RxPermissions(getActivity()).request(NativeInjector.decode("")).
                            subscribe(granted -> {
                                if (mPlayerUiController == null) return;
                                if (granted) {
                                    FlurryAgent.logEvent(NativeInjector.decode(""));
                                    // Downloads whatever track the controller holds when the
                                    // permission result arrives, reporting back to
                                    // downloadStatusListenerV1, and marks the button pending.
                                    DownloadManagerHelper.instance(getActivity()).download(mPlayerUiController.getMetadata().getDescription(), downloadStatusListenerV1);
                                    setDownloadBtnState(STATE_START);
                                } else {
                                    Toast.makeText(getContext(), NativeInjector.decode(""), Toast.LENGTH_LONG).show();
                                }
                            });
                    break;
            }
        }


    }

    /**
     * Shared by every download started here; because a download can finish after the user has
     * moved to another track, the button only changes when the request uri equals the current
     * media uri.
     */
    DownloadStatusListenerV1 downloadStatusListenerV1 = new DownloadStatusListenerV1() {
        @Override
        public void onDownloadComplete(DownloadRequest downloadRequest) {
            FlurryAgent.logEvent(NativeInjector.decode(""));
            // Removed from the helper's map whichever track is showing, so onMetaUpdate stops
            // treating it as pending.
            DownloadManagerHelper.instance(getActivity()).remove(downloadRequest.getUri());
            if (mPlayerUiController != null && downloadRequest.getUri().equals(mPlayerUiController.getMetadata().getDescription().getMediaUri())) {
                setDownloadBtnState(STATE_COMPLETE);
            }

        }

        @Override
        public void onDownloadFailed(DownloadRequest downloadRequest, int errorCode, String errorMessage) {
            // The toast is skipped when getContext returns null, that is when the fragment is no
            // longer attached.
            if (getContext() != null) Toast.makeText(getContext(), errorMessage, Toast.LENGTH_SHORT).show();
            // For the current track the failed request is dropped from the map and the button
            // turns red and enabled, allowing another attempt.
            if (mPlayerUiController != null && downloadRequest != null && downloadRequest.getUri().equals(mPlayerUiController.getMetadata().getDescription().getMediaUri())) {
                DownloadManagerHelper.instance(getActivity()).remove(downloadRequest.getUri());
                setDownloadBtnState(STATE_ERROR);
            }
        }

        @Override
        public void onProgress(DownloadRequest downloadRequest, long totalBytes, long downloadedBytes, int progress) {

        }
    };


    @Override
    public void onBufferUpdate(int percentage) {
        if (mSeekBar != null) {
            // Scales the buffered percentage to the millisecond range, e.g. max 200000 at 25
            // percent gives 50000; multiplying before dividing keeps integer division from
            // truncating the fraction to zero.
            mSeekBar.setSecondaryProgress(mSeekBar.getMax() * percentage / 100);
        }
    }

    private void setDownloadBtnState(int state) {
        // Does nothing once the views are unbound, and any value other than the four state
        // constants changes nothing.
        if (iDownload != null) {
            switch (state) {
                case STATE_COMPLETE:
                    iDownload.setColorFilter(Color.GREEN);
                    iDownload.setEnabled(false);
                    break;
                case STATE_ERROR:
                    iDownload.setColorFilter(Color.RED);
                    iDownload.setEnabled(true);
                    break;
                case STATE_START:
                    iDownload.setColorFilter(Color.YELLOW);
                    iDownload.setEnabled(false);
                    break;
                case STATE_DEFAULT:
                    iDownload.setColorFilter(Color.WHITE);
                    iDownload.setEnabled(true);
                    break;
            }
        }
    }
}
