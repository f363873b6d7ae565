/*
 * Fragment that shows a tab strip over a three-page pager of audio lists. onCreate takes the
 * AudioApi from the application component. onCreateView then loads the current user's audio, the
 * popular list and the user's recommendations together on an IO thread. Back on the main thread,
 * it installs a SectionsPagerAdapter whose pages are PlayerFragments, one per list. onDestroyView
 * releases the view bindings and cancels the pending load.
 */
package com.quabenor.player;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import decoder.NativeInjector;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.mimelix.fireplayer.ApiShared;
import com.mimelix.fireplayer.AudioApi;
import com.mimelix.fireplayer.Models.VkAudio;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class MainPagerFragment extends Fragment {
    Unbinder unbinder;
    @BindView(R.id.imvnbpyhzifdxbo)
    TabLayout tabs;
    @BindView(R.id.mmfjxyqwgiylclg)
    ViewPager viewPager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The framework runs onCreate before onCreateView, so audioApi is already set when the zip
        // below is built.
        audioApi = MusicApplication.getAudioComponent().getAudioApi();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fwxxzfiodddvhzn, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Linking the tabs to the pager now means the tabs are filled from the adapter's page
        // titles once the adapter is attached later, after the data arrives.
        tabs.setupWithViewPager(viewPager);

        // The user id feeds the user-audio and recommendation requests; the popular request takes
        // no user. zip emits only after all three sources have emitted. If any one fails, only the
        // stack trace is printed and no adapter is set, so the pager stays empty.
        int user = ApiShared.with(getContext()).getCurrUser();
        // load the three tab lists together and build the pager once all have arrived
        sectionsSubscription = Observable.zip(
                        audioApi.getAudio(user),
                        audioApi.getPopular(),
                        audioApi.getRecommendations(user),
                        (userAudio,
                         popular,
                         recommendations) -> new AudioSections(
                                userAudio.getResponse().getItems(),
                                popular.getResponse(),
                                recommendations.getResponse().getItems())
                        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(sections -> {
                    // observeOn the main thread makes it legal to touch viewPager here.
                    viewPager.setAdapter(new SectionsPagerAdapter(getFragmentManager(), sections));
                }, ThrowableExtension::printStackTrace);

        return view;
    }

    AudioApi audioApi;
    /**
     * The handle is kept so onDestroyView can cancel a load that finishes after the view is gone,
     * before it reaches the unbound viewPager.
     */
    Disposable sectionsSubscription;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        sectionsSubscription.dispose();
    }

    /**
     * Maps pages 0, 1 and 2 to the user, popular and recommendation lists. A state pager adapter
     * can drop a page fragment and call getItem again later, which builds a fresh PlayerFragment
     * from the stored list.
     */
    private class SectionsPagerAdapter extends FragmentStatePagerAdapter {
        AudioSections sections;

        public SectionsPagerAdapter(FragmentManager fm, AudioSections sections) {
            super(fm);
            this.sections = sections;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return getFragment(sections.getAudio());
                case 1:
                    return getFragment(sections.getPopular());
                case 2:
                    return getFragment(sections.getRecommendation());
            }
            // Any position other than 0, 1 or 2 yields null; getCount of 3 keeps the pager from
            // asking for one.
            return null;
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return NativeInjector.decode("");
                case 1:
                    return NativeInjector.decode("");
                case 2:
                    return NativeInjector.decode("");
            }
            return NativeInjector.decode("");
        }

        /**
         * The list is handed over before the fragment is attached, because PlayerFragment
         * subscribes to it in its own onCreateView.
         */
        private PlayerFragment getFragment(List<VkAudio> vkAudios) {
            PlayerFragment playerFragment = new PlayerFragment();
            playerFragment.setVkAudios(vkAudios);
            return playerFragment;
        }
    }
}
