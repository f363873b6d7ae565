/*
 * List adapter over VkAudio items that highlights the currently playing row with a coloured
 * background and an animated VU meter, and starts playback when a row is tapped. setPlayingTitle
 * chooses the playing index and updateState stores the playback state; both trigger rebinding, and
 * bindHolder compares each holder's position with that index. A tap posts the whole list plus the
 * tapped audio's id as a sticky event and then starts MusicService.
 */
package com.quabenor.player;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.mimelix.fireplayer.Events.VkListQueue;
import com.mimelix.fireplayer.Models.VkAudio;
import com.mimelix.fireplayer.Player.MusicService;
import com.squareup.picasso.PicassoTool;

import io.gresse.hugo.vumeterlibrary.VuMeterView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AudioAdapter extends BaseListAdapter<VkAudio, AudioAdapter.AudioHolder> {
    /**
     * Last state passed to updateState, compared with PlaybackStateCompat.STATE_PLAYING; -1 until
     * the first call, which counts as not playing.
     */
    private int state = -1;
    /**
     * Index into list of the playing row; -1 means none, so no holder position matches.
     */
    private int currentPlayingPos = -1;

    public AudioAdapter(Context context, List<VkAudio> list) {
        super(context, list);
    }


    @Override
    public int getContainerLayout() {
        return R.layout.sglxyizzxeqgwxd;
    }

    @Override
    public AudioHolder onCreateViewHolderLV(View itemView) {
        return new AudioHolder(itemView);
    }

    public void setPlayingTitle(String title) {
        // Linear search by title, so with duplicate titles the earliest match wins; if nothing
        // matches, currentPlayingPos keeps its old value and no refresh happens.
        for (VkAudio vkAudio : list) {
            if (vkAudio.getTitle().equals(title)) {
                currentPlayingPos = list.indexOf(vkAudio);
                // Refreshes everything because both the previously playing row and the new one
                // must be rebound.
                notifyDataSetChanged();
                break;
            }
        }
    }

    public void updateState(int state) {
        this.state = state;
        // Only the playing row depends on state, so only that position is rebound.
        notifyItemChanged(currentPlayingPos);
    }

    class AudioHolder extends BaseViewHolder<VkAudio> implements View.OnClickListener {
        @BindView(R.id.rzbsfxpdrhlxxdx)
        LinearLayout contentLay;
        @BindView(R.id.ulkeysnfwgkyoqb)
        ImageView iAlbum;
        @BindView(R.id.orjjpjwntnndzbj)
        TextView tTitle;
        @BindView(R.id.yguuuculbuwthnt)
        TextView tArtist;
        @BindView(R.id.tirhlnctudilkoq)
        VuMeterView vumeter;

        VkAudio audio;

        public AudioHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void bindHolder(VkAudio item) {
            audio = item;
            tTitle.setText(audio.getTitle());
            tArtist.setText(audio.getArtist());
            // Each link of the album, thumb, photo300 chain is null-checked; any null falls back
            // to the bundled mipmap image.
            if (item.getAlbum() != null && item.getAlbum().getThumb() != null && item.getAlbum().getThumb().getPhoto300() != null) {
                PicassoTool.load(context, item.getAlbum().getThumb().getPhoto300(), iAlbum);
            } else {
                iAlbum.setImageResource(R.mipmap.kujyrgxxslhlgqq);
            }

            // Holders are recycled, so both branches reset visibility, meter and background;
            // otherwise a reused holder would keep the highlight of the row it showed before.
            if (getLayoutPosition() == currentPlayingPos) {
                if (vumeter.getVisibility() == View.INVISIBLE) {
                    vumeter.setVisibility(View.VISIBLE);
                }
                if (state == PlaybackStateCompat.STATE_PLAYING) {
                    vumeter.resume(true);
                } else {
                    vumeter.stop(true);
                }
                contentLay.setBackgroundResource(R.color.rnmyuqbmgqunlvs);

            } else {
                vumeter.stop(false);
                vumeter.setVisibility(View.INVISIBLE);
                contentLay.setBackgroundColor(Color.TRANSPARENT);
            }
        }

        @Override
        public void onClick(View view) {
            // Sticky, so a subscriber that registers after this call still receives the latest
            // queue.
            EventBus.getDefault().postSticky(new VkListQueue(list, audio.getId()));
            context.startService(new Intent(context, MusicService.class));

        }
    }
}
