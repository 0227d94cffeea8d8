/*
 * Opens the category list screen from the news page. It passes the pager's current page as
 * "position", starts the screen for a result with request code 0, plays the slide-in transition
 * and logs a left-bar event.
 */
package io.topstory.news;

import android.content.Intent;
import android.view.View;

import io.topstory.news.resources.ResourceIds;
import io.topstory.news.util.TrackHelper;

class CategoryButtonListener
        implements View.OnClickListener {

    final NewsFragment fragment;

    CategoryButtonListener(NewsFragment newsFragment) {
        fragment = newsFragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(fragment.getActivity(), NewsCategoryActivity.class);
        intent.putExtra("position", fragment.viewPager.getCurrentItem());
        fragment.startActivityForResult(intent, 0);
        // The transition is set right after startActivityForResult so that it applies to this
        // launch.
        fragment.getActivity()
                .overridePendingTransition(ResourceIds.anim.categories_slide_in,
                        ResourceIds.anim.nav_hide_anim);
        TrackHelper.trackLeftbar("catagory_list", null);
    }
}
