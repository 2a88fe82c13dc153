/*
 * Hosts a pager of child fragments created by reflection from a class array. The title bar gets a
 * tab strip when there are several titles and a plain title when there is one. Selecting a tab
 * moves the pager, and each page selection updates the tab strip's position. Instances are cached
 * per position and the cache is cleared in onDestroy. setupTabs must be called after initViews,
 * since it uses the pager and title bar found there.
 */
package me.belvevik.beauty.base.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.minolia.widget.TitleBar;
import cn.minolia.widget.TitleTabs;

import java.util.HashMap;

import me.belvevik.beauty.base.R;
import me.belvevik.beauty.common.widget.HackyViewPager;

public class TitleTabsFragment extends BaseFragment {
    
    private TitleBar titleBar;
    private TitleTabs tabs;
    private HackyViewPager viewPager;

    Class[] fragmentClasses;
    /**
     * Keyed by page position, so the same fragment instance is returned each time the adapter asks
     * for that page.
     */
    HashMap<Integer, Fragment> fragmentCache = new HashMap<Integer, Fragment>();

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_title_tabs;
    }

    @Override
    public void initViews(View v) {
        titleBar = (TitleBar) v.findViewById(R.id.title_bar);

        viewPager = (HackyViewPager) v.findViewById(R.id.view_pager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    
            }
    
            @Override
            public void onPageSelected(int position) {
                setCurrentPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        viewPager.setScrollable(false);
    }

    @Override
    public void onDestroy() {
        if(fragmentCache != null) {
            fragmentCache.clear();
        }
        super.onDestroy();
    }

    /**
     * Does nothing when there is a single title, because tabs is only created for two or more.
     */
    public void setCurrentPage(int currentPage) {
        if (tabs != null) {
            tabs.setCurrentPosition(currentPage);
        }
    }

    private FragmentPagerAdapter createAdapter() {
        return new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                if(fragmentCache == null) {
                    fragmentCache = new HashMap<Integer, Fragment>();
                }
                Fragment fragment = fragmentCache.get(position);
                if(fragment == null) {
                    try {
                        // Each class needs a public no-argument constructor. If creating one
                        // throws, the stack trace is printed and null is returned for that
                        // position.
                        fragment = (Fragment) fragmentClasses[position].newInstance();
                        fragmentCache.put(position, fragment);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return fragment;
            }

            @Override
            public int getCount() {
                // Zero pages when no class array was given.
                return fragmentClasses != null ? fragmentClasses.length : 0;
            }
        };
    }

    public void setupTabs(int[] titleResIds, Class[] fragmentClasses) {
        this.fragmentClasses = fragmentClasses;
        viewPager.setAdapter(createAdapter());
        // An empty titleResIds array takes the else branch and throws
        // ArrayIndexOutOfBoundsException at index 0.
        if (titleResIds.length > 1) {
            tabs = new TitleTabs(getActivity());
            tabs.setTabs(titleResIds);
            final HackyViewPager pager = viewPager;
            tabs.setOnTabChange(new TitleTabs.OnTabChange() {
                @Override
                public void onTabSelected(int position) {
                    pager.setCurrentItem(position);
                }
            });
            titleBar.setCustomView(tabs);
        } else {
            titleBar.setTitle(titleResIds[0]);
        }
    }

    public TitleBar getTitleBar() {
        return titleBar;
    }
}
