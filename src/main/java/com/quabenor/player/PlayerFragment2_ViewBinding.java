/*
 * Binds PlayerFragment2's views. The constructor finds each required view in the source layout and
 * assigns it to a fragment field, then attaches debouncing click listeners to four buttons that
 * all forward to target.onViewClicked. Those four views are kept in fields so unbind() can detach
 * their listeners. unbind() nulls the fragment's view fields and the listeners so the fragment
 * stops referencing the layout, and a second call throws IllegalStateException.
 */
package com.quabenor.player;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import nativeutil.NativeInjector;

public class PlayerFragment2_ViewBinding implements Unbinder {
  private PlayerFragment2 target;

  private View playPauseClickView;

  private View previousClickView;

  private View nextClickView;

  private View downloadClickView;

  @UiThread
  public PlayerFragment2_ViewBinding(final PlayerFragment2 target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view has another type,
    // so a layout without any of these views fails at bind time.
    target.mTTitle = Utils.findRequiredViewAsType(source, R.id.orjjpjwntnndzbj, NativeInjector.spu(""), TextView.class);
    target.mTArtist = Utils.findRequiredViewAsType(source, R.id.yguuuculbuwthnt, NativeInjector.spu(""), TextView.class);
    target.mTProgress = Utils.findRequiredViewAsType(source, R.id.ttvkefcwrfggdtb, NativeInjector.spu(""), TextView.class);
    target.mTDuration = Utils.findRequiredViewAsType(source, R.id.ydasvaetemsdqhp, NativeInjector.spu(""), TextView.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.oasosraczxvktof, NativeInjector.spu(""), SeekBar.class);
    // Clickable views are found untyped first and then cast, so the plain reference can be kept
    // for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.pvlkzkcfqeanscv, NativeInjector.spu(""));
    target.playPauseButton = Utils.castView(view, R.id.pvlkzkcfqeanscv, NativeInjector.spu(""), ImageView.class);
    playPauseClickView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, and all four buttons share the one
    // onViewClicked handler, which must tell them apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mglcrhdxgdudzft, NativeInjector.spu(""));
    target.iPrev = Utils.castView(view, R.id.mglcrhdxgdudzft, NativeInjector.spu(""), ImageView.class);
    previousClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.vfnlrihhcboanyh, NativeInjector.spu(""));
    target.iNext = Utils.castView(view, R.id.vfnlrihhcboanyh, NativeInjector.spu(""), ImageView.class);
    nextClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ondlzpyhgzgaozh, NativeInjector.spu(""));
    target.iDownload = Utils.castView(view, R.id.ondlzpyhgzgaozh, NativeInjector.spu(""), ImageView.class);
    downloadClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.iAlbum = Utils.findRequiredViewAsType(source, R.id.azfeysswcgchhke, NativeInjector.spu(""), ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayerFragment2 target = this.target;
    // Clearing target right after this check makes any repeat call fail here, before it touches
    // the already-cleared fields.
    if (target == null) throw new IllegalStateException(NativeInjector.spu(""));
    this.target = null;

    target.mTTitle = null;
    target.mTArtist = null;
    target.mTProgress = null;
    target.mTDuration = null;
    target.mSeekBar = null;
    target.playPauseButton = null;
    target.iPrev = null;
    target.iNext = null;
    target.iDownload = null;
    target.iAlbum = null;

    // The views still hold the anonymous listeners, which capture target, so they are detached
    // here to keep the views from holding on to the fragment.
    playPauseClickView.setOnClickListener(null);
    playPauseClickView = null;
    previousClickView.setOnClickListener(null);
    previousClickView = null;
    nextClickView.setOnClickListener(null);
    nextClickView = null;
    downloadClickView.setOnClickListener(null);
    downloadClickView = null;
  }
}
