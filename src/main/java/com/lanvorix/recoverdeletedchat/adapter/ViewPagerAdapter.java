/*
 * Supplies the media tabs: positions 0 to 3 give a new ImageFragment, VideoFragment, DocFragment
 * and AudioFragment, and any other position gives null.
 */
package com.lanvorix.recoverdeletedchat.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lanvorix.recoverdeletedchat.fragment.AudioFragment;
import com.lanvorix.recoverdeletedchat.fragment.DocFragment;
import com.lanvorix.recoverdeletedchat.fragment.ImageFragment;
import com.lanvorix.recoverdeletedchat.fragment.VideoFragment;

/**
 * Pager for the four media tabs. mCount comes from the constructor argument count, which is also
 * passed to the superclass.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

    public int mCount;
    public Context mContext;

    public ViewPagerAdapter(Context context, FragmentManager fragmentManager, int count) {
        super(fragmentManager, count);
        mContext = context;
        mCount = count;
    }

    @Override
    public int getCount() {
        // The tab count is returned as given, while getItem builds a fragment only for positions 0
        // to 3.
        return mCount;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when its manager holds no fragment for that
        // position yet, so each call builds a fresh one.
        if (position == 0) {
            return new ImageFragment();
        } else if (position == 1) {
            return new VideoFragment();
        } else if (position == 2) {
            return new DocFragment();
        } else if (position == 3) {
            return new AudioFragment();
        } else {
            return null;
        }
    }
}
