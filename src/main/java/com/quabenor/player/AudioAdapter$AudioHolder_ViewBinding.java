/*
 * Binds the five row views of an AudioAdapter.AudioHolder by id from the inflated row, and unbind
 * clears those fields again so the holder stops referencing the views.
 */
package com.quabenor.player;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import decoder.NativeInjector;

import io.gresse.hugo.vumeterlibrary.VuMeterView;

public class AudioAdapter$AudioHolder_ViewBinding implements Unbinder {
    private AudioAdapter.AudioHolder target;

    @UiThread
    public AudioAdapter$AudioHolder_ViewBinding(AudioAdapter.AudioHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType looks each id up under source and casts it to the given class,
        // throwing if the view is absent, so a layout mismatch fails when the holder is created
        // rather than later in bindHolder.
        target.contentLay = Utils.findRequiredViewAsType(source, R.id.rzbsfxpdrhlxxdx, NativeInjector.decode(""), LinearLayout.class);
        target.iAlbum = Utils.findRequiredViewAsType(source, R.id.ulkeysnfwgkyoqb, NativeInjector.decode(""), ImageView.class);
        target.tTitle = Utils.findRequiredViewAsType(source, R.id.orjjpjwntnndzbj, NativeInjector.decode(""), TextView.class);
        target.tArtist = Utils.findRequiredViewAsType(source, R.id.yguuuculbuwthnt, NativeInjector.decode(""), TextView.class);
        target.vumeter = Utils.findRequiredViewAsType(source, R.id.tirhlnctudilkoq, NativeInjector.decode(""), VuMeterView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AudioAdapter.AudioHolder target = this.target;
        // A second unbind finds target already null and throws, so each binding can be released
        // only once.
        if (target == null) throw new IllegalStateException(NativeInjector.decode(""));
        this.target = null;

        target.contentLay = null;
        target.iAlbum = null;
        target.tTitle = null;
        target.tArtist = null;
        target.vumeter = null;
    }
}
