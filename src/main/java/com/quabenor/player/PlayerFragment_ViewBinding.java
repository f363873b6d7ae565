/*
 * ButterKnife binding for PlayerFragment. The constructor finds each required view by id and casts
 * it to its field type. For four clickable views it also installs a debouncing listener that
 * forwards to onViewClicked. The clickable views are kept so unbind can remove their listeners
 * after clearing the fragment's fields.
 */
package com.quabenor.player;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import decoder.NativeInjector;

public class PlayerFragment_ViewBinding implements Unbinder {
  private PlayerFragment target;

  /**
   * The previous and next buttons have no fragment field, so these references are the only way
   * unbind can reach them to detach their listeners.
   */
  private View currentCardClickView;
  private View playPauseClickView;
  private View previousClickView;
  private View nextClickView;

  @UiThread
  public PlayerFragment_ViewBinding(final PlayerFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fpmhvrkwngierkf, NativeInjector.decode(""), RecyclerView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.caionoxhciepgrf, NativeInjector.decode(""), ProgressBar.class);
    target.iAlbum = Utils.findRequiredViewAsType(source, R.id.azfeysswcgchhke, NativeInjector.decode(""), ImageView.class);
    target.tTitle = Utils.findRequiredViewAsType(source, R.id.orjjpjwntnndzbj, NativeInjector.decode(""), TextView.class);
    // Finding and casting in two steps lets the same View fill the LinearLayout field and also
    // receive the click listener.
    view = Utils.findRequiredView(source, R.id.dzsarxcfkopravh, NativeInjector.decode(""));
    target.currentCardView = Utils.castView(view, R.id.dzsarxcfkopravh, NativeInjector.decode(""), LinearLayout.class);
    currentCardClickView = view;
    // The debouncing listener ignores further clicks until its reset runs on the main thread, so a
    // double tap triggers one action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pvlkzkcfqeanscv, NativeInjector.decode(""));
    target.playPauseButton = Utils.castView(view, R.id.pvlkzkcfqeanscv, NativeInjector.decode(""), ImageView.class);
    playPauseClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.progressLoading = Utils.findRequiredViewAsType(source, R.id.pbgzikhqhtmzwdi, NativeInjector.decode(""), ProgressBar.class);
    target.tMessage = Utils.findRequiredViewAsType(source, R.id.phhduqispmvllxw, NativeInjector.decode(""), TextView.class);
    // The previous button is bound for clicks only.
    view = Utils.findRequiredView(source, R.id.wpbqdruaruiwyvi, NativeInjector.decode(""));
    previousClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.vfnlrihhcboanyh, NativeInjector.decode(""));
    nextClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayerFragment target = this.target;
    // The target is cleared on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException(NativeInjector.decode(""));
    this.target = null;

    target.recyclerView = null;
    target.progress = null;
    target.iAlbum = null;
    target.tTitle = null;
    target.currentCardView = null;
    target.playPauseButton = null;
    target.progressLoading = null;
    target.tMessage = null;

    // Each anonymous listener holds the fragment through the captured target, so removing the
    // listeners drops those references from the views.
    currentCardClickView.setOnClickListener(null);
    currentCardClickView = null;
    playPauseClickView.setOnClickListener(null);
    playPauseClickView = null;
    previousClickView.setOnClickListener(null);
    previousClickView = null;
    nextClickView.setOnClickListener(null);
    nextClickView = null;
  }
}
