/*
 * Feeds a ViewPager from a ready-made list of ImageFragment pages, where a position maps straight
 * to a list index. Because this is a state adapter, the pager may destroy off-screen pages and
 * keep their saved state.
 */
package ws.fbpage.skeleton.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

import ws.fbpage.skeleton.app.ImageFragment;

/**
 * Pages the images of a photo post, one ImageFragment each.
 */
public class ImagePagerAdapter extends FragmentStatePagerAdapter {
    /**
     * The list decides the page count. Changing it requires notifying the pager.
     */
    final ArrayList<ImageFragment> fragments;

    public ImagePagerAdapter(FragmentManager fragmentManager, ArrayList<ImageFragment> fragments) {
        super(fragmentManager);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
