/*
 * ButterKnife binding that finds the tab layout and the view pager in the inflated view and stores
 * them in the fragment's fields. unbind clears those fields again.
 */
package com.quabenor.player;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import decoder.NativeInjector;

public class MainPagerFragment_ViewBinding implements Unbinder {
  private MainPagerFragment target;

  @UiThread
  public MainPagerFragment_ViewBinding(MainPagerFragment target, View source) {
    this.target = target;

    target.tabs = Utils.findRequiredViewAsType(source, R.id.imvnbpyhzifdxbo, NativeInjector.decode(""), TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.mmfjxyqwgiylclg, NativeInjector.decode(""), ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainPagerFragment target = this.target;
    // The target is cleared on the first unbind, so a second call fails here instead of silently
    // running twice.
    if (target == null) throw new IllegalStateException(NativeInjector.decode(""));
    this.target = null;

    target.tabs = null;
    target.viewPager = null;
  }
}
