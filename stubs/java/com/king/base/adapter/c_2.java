// Stand-in for KingBase's ViewPagerFragmentAdapter (obfuscated c_2): fragment pages with titles.
package com.king.base.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class c_2 extends FragmentPagerAdapter {
    private final List<Fragment> fragments;
    private final List<CharSequence> titles;

    public c_2(FragmentManager fm, List<Fragment> fragments, List<CharSequence> titles) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles != null && position < titles.size() ? titles.get(position) : null;
    }
}
