/*
 * Fragment that lists tracks and shows a current-track card with previous, play/pause and next
 * controls. The list comes from an AudioRepository2 that must be set before the view is created.
 * onCreateView subscribes to it and fills an AudioAdapter, or shows a message when the list is
 * empty or loading fails. A PlayerUiController reports playback back to this fragment, which
 * updates the progress bar, title, play/pause icon and the adapter's highlighted row. Each of
 * these callbacks checks its views for null so a late report after unbinding does nothing. The
 * fragment posts itself as a sticky EventBus event on start and when the card first appears.
 */
package com.quabenor.player;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import decoder.NativeInjector;

import com.flurry.android.FlurryAgent;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.mimelix.fireplayer.Models.VkAudio;
import com.mimelix.fireplayer.Player.OnBufferingUpdateListener;
import com.mimelix.fireplayer.Player.PlayerUiController;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PlayerFragment extends Fragment implements PlayerUiController.PlayerUiCallback, OnBufferingUpdateListener {
    Unbinder unbinder;
    @BindView(R.id.fpmhvrkwngierkf)
    RecyclerView recyclerView;
    @BindView(R.id.caionoxhciepgrf)
    ProgressBar progress;
    @BindView(R.id.azfeysswcgchhke)
    ImageView iAlbum;
    @BindView(R.id.orjjpjwntnndzbj)
    TextView tTitle;
    @BindView(R.id.dzsarxcfkopravh)
    LinearLayout currentCardView;
    @BindView(R.id.pvlkzkcfqeanscv)
    ImageView playPauseButton;
    AudioAdapter audioAdapter;
    PlayerUiController playerUiController;
    @BindView(R.id.pbgzikhqhtmzwdi)
    ProgressBar progressLoading;
    @BindView(R.id.phhduqispmvllxw)
    TextView tMessage;
    /**
     * A single-method source whose getAudio() returns an Observable of the track list; setVkAudios
     * fills it with a fixed list.
     */
    AudioRepository2 audioListRef;
    Disposable audioSubscription;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {



        View view = inflater.inflate(R.layout.imqhxxiwrluxemn, container, false);
        unbinder = ButterKnife.bind(this, view);
        progress.setProgressDrawable(getActivity().getResources().getDrawable(R.drawable.wqszusqymyjuvie));

        // The fragment serves as both the UI callback and the buffering listener. onDestroyView
        // disconnects the controller, so each new view gets its own controller.
        playerUiController = new PlayerUiController(getActivity(), this, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        setUpToolBar();


        // Without a source no subscription is made, and the loading indicator stays visible.
        if (audioListRef != null) {
            audioSubscription = audioListRef.
                    getAudio().
                    subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribe(vkAudios -> {
                        FlurryAgent.logEvent(NativeInjector.decode(""));
                        progressLoading.setVisibility(View.GONE);

                        audioAdapter = new AudioAdapter(getActivity(), vkAudios);
                        recyclerView.setAdapter(audioAdapter);
                        // An empty list still gets an adapter, which shows no rows, so the message
                        // is the only visible content.
                        if (audioAdapter.getItemCount() == 0) {
                            tMessage.setText(NativeInjector.decode(""));
                        }
                    }, throwable -> {
                        FlurryAgent.logEvent(throwable.getMessage());
                        ThrowableExtension.printStackTrace(throwable);
                        progressLoading.setVisibility(View.GONE);
                        tMessage.setText(NativeInjector.decode(""));
                    });

        }


        return view;
    }

    private void setUpToolBar() {
        // Requires the host activity to be a MainActivity. The title is set only when an action
        // bar exists and arguments were supplied; getString falls back to the default when the key
        // is absent.
        ActionBar actionBar = ((MainActivity) getActivity()).getSupportActionBar();
        if (actionBar != null && getArguments() != null) {
            actionBar.setTitle(getArguments().getString(NativeInjector.decode(""), NativeInjector.decode("")));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // A sticky post keeps this fragment as the latest event, so subscribers that register
        // later still receive it.
        EventBus.getDefault().postSticky(this);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        playerUiController.disconnect();
        // The subscription exists only when a source was set before onCreateView.
        if (audioSubscription != null) audioSubscription.dispose();
    }

    List<VkAudio> vkAudios;


    /**
     * Must run before the view is created, since onCreateView is the only place the source is
     * read.
     */
    public void setVkAudios(List<VkAudio> vkAudios) {
        this.vkAudios = vkAudios;
        setAudioListRef(() -> Observable.just(vkAudios));
    }

    public void setAudioListRef(AudioRepository2 audioListRef) {
        this.audioListRef = audioListRef;
    }

    @OnClick({R.id.dzsarxcfkopravh, R.id.wpbqdruaruiwyvi, R.id.pvlkzkcfqeanscv, R.id.vfnlrihhcboanyh})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.dzsarxcfkopravh://current card
                // Opens FragmentHostActivity with an integer extra of 1.
                Intent intent = new Intent(getActivity(), FragmentHostActivity.class);
                intent.putExtra(NativeInjector.decode(""), 1);
                startActivity(intent);
                break;
            case R.id.wpbqdruaruiwyvi:
                playerUiController.previous();

                break;
            case R.id.pvlkzkcfqeanscv:
                playerUiController.pauseOrPlay();
                break;
            case R.id.vfnlrihhcboanyh:
                playerUiController.next();
                break;
        }

    }

    @Override
    public void onProgressUpdate(int loaded) {
        if (progress != null)
            progress.setProgress(loaded);
    }

    @Override
    public void onSecondaryProgressUpdate(int loaded) {

    }

    @Override
    public void onSetDuration(int max) {
        // onBufferUpdate scales its percentage against this maximum.
        if (progress != null)
            progress.setMax(max);
    }


    @Override
    public void onMetaUpdate(MediaMetadataCompat metaData) {
        // The card is revealed only on the first metadata update while it is hidden, and the
        // sticky event is re-posted then.
        if (currentCardView != null && currentCardView.getVisibility() == View.GONE) {
            currentCardView.setVisibility(View.VISIBLE);
            EventBus.getDefault().postSticky(this);
        }

        if (tTitle != null)
            tTitle.setText(metaData.getDescription().getTitle());
        if (audioAdapter != null)
            audioAdapter.setPlayingTitle((String) metaData.getDescription().getTitle());

    }

    @Override
    public void onPlaybackStateChanged(PlaybackStateCompat state) {
        // After unbind playPauseButton is null, so both the adapter update and the icon change are
        // skipped.
        if (playPauseButton != null) {

            if (audioAdapter != null)
                audioAdapter.updateState(state.getState());

            // Playing and buffering share one icon; every other state shows the other one.
            if (state.getState() == PlaybackStateCompat.STATE_PLAYING || state.getState() == PlaybackStateCompat.STATE_BUFFERING)
                playPauseButton.setImageResource(R.drawable.kawuwyuzvvqsrbj);
            else
                playPauseButton.setImageResource(R.drawable.rtdvejlunmuzgnd);
        }
    }

    @Override
    public void onBufferUpdate(int percent) {
        if (progress != null)
            progress.setSecondaryProgress(progress.getMax() * percent / 100);
    }
}
