/*
 * Feeds a three-page pager with UrlListPagerFragment instances, each told its page index through a
 * "num" argument. It keeps a position-to-fragment map so other code, such as the showcase
 * sequences, can reach the page on screen. getItem adds to the map and destroyItem removes from
 * it, so the map holds only pages this adapter built and has not yet destroyed.
 */
package pl.droidsonroids.search.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import pl.droidsonroids.search.ui.UrlListPagerFragment;
import pl.droidsonroids.seoserp.drawables.StringIds;

public final class MainPagerAdapter extends FragmentPagerAdapter {
	
	Context context;
	/**
	 * Keyed by page position. A position that was never built, or was destroyed, looks up as null.
	 */
	SparseArray<UrlListPagerFragment> fragments =
			new SparseArray<UrlListPagerFragment>();
	
	public MainPagerAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.context = context;
    }

    @Override
    public final int getCount() {
        // Fixed at three pages; getPageTitle's cases 0, 1 and default line up with them.
        return 3;
    }
    
    @Override
    public final Fragment getItem(int position) {
    	Bundle arguments = new Bundle();
        arguments.putInt("num", position);
    	UrlListPagerFragment fragment = new UrlListPagerFragment();
        fragment.setArguments(arguments);
        // Overwrites any earlier entry for the same position, so the map holds the newest fragment
        // per page.
        fragments.put(position, fragment);
        
        return fragment;
    }
    
    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
    	// Drops the entry first, so getFragment gives null for this page until getItem runs for it
    	// again.
    	fragments.remove(position);
        super.destroyItem(container, position, object);
    }
    
    public final UrlListPagerFragment getFragment(int position) {
    	return fragments.get(position); 
    }
    
    @Override
    public final CharSequence getPageTitle(int position) {
    	switch (position) {
    	case 0:
    		return context.getString(StringIds.stats_page_title).toUpperCase();
    	case 1:
    		return context.getString(StringIds.keywords_page_title).toUpperCase();
    	// Every position other than 0 and 1 falls here, not only 2.
    	default:
    		return context.getString(StringIds.health_page_title).toUpperCase();
    	}
    }
}
