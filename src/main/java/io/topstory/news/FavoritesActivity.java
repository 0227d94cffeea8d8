/*
 * Lists the user's favorites from NewsDbManager. A row can be opened, or in edit mode several rows
 * can be selected and deleted from a bottom bar. A content observer on the favorites provider URI
 * is registered in onCreate and unregistered in onDestroy. The observer and the animator listener
 * are constructed with this activity, and several fields are package-visible. Edit mode swaps the
 * header icon and clears the selection on exit; it then either animates every visible row and the
 * delete bar together or just switches the bar's visibility. Outside edit mode, saved items open
 * as video and others open the detail screen with the image's screen bounds.
 */
package io.topstory.news;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.database.ContentObserver;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import io.topstory.news.data.News;
import io.topstory.news.data.SceneType;
import io.topstory.news.database.FavoritesProvider;
import io.topstory.news.database.NewsDbManager;
import io.topstory.news.detail.launch.NewsDetailLauncher;
import io.topstory.news.helpers.NightModeUtils;
import io.topstory.news.util.FontHelper;
import io.topstory.news.util.TrackHelper;
import io.topstory.news.view.FavoriteItemView;

import java.util.ArrayList;
import java.util.List;

import ru.drataren.now.R;

import com.caribbean.util.ToastHelper;

public class FavoritesActivity extends BaseActionBarActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    /**
     * Filled from queryFavorites in onCreate before initViews; updateEmptyState reads its size.
     */
    List<News> favorites;
    FavoritesAdapter favoritesAdapter;
    boolean editMode;
    /**
     * The rows chosen in edit mode; cleared whenever edit mode is left.
     */
    ArrayList<News> selectedItems = new ArrayList<News>();

    private ImageView backButton;
    private TextView titleView;
    private ImageView editButton;
    private TextView emptyView;
    private ListView listView;
    LinearLayout deleteBar;
    private ImageView deleteIcon;
    private TextView deleteLabel;
    private TextView selectedCountView;

    /**
     * The Handler is created during construction on the thread building the activity, so change
     * callbacks are posted to that thread's looper.
     */
    private ContentObserver favoritesObserver = new FavoritesObserver(this, new Handler());
    private Animator.AnimatorListener animationListener = new FavoritesAnimatorListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        favorites = NewsDbManager.getInstance().queryFavorites(this);
        favoritesAdapter = new FavoritesAdapter(this, this);
        // Passing true also reports changes to URIs below contentUri.
        getContentResolver().registerContentObserver(FavoritesProvider.contentUri, true,
                favoritesObserver);

        initViews();
    }

    private void initViews() {
        setContentView(R.layout.activity_favorites);

        findViewById(R.id.root).setBackgroundColor(
                NightModeUtils.getColor(this, R.color.colorPrimary));
        findViewById(R.id.header).setBackgroundColor(
                NightModeUtils.getColor(this, R.color.favorites_title_bar));
        findViewById(R.id.header_divider).setBackgroundColor(
                NightModeUtils.getColor(this, R.color.settings_list_view_divider));

        backButton = (ImageView) findViewById(R.id.back);
        backButton.setImageDrawable(NightModeUtils.getDrawable(this, R.drawable.title_back));
        backButton.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.title);
        titleView.setTextColor(NightModeUtils.getColor(this, R.color.navigation_title_label));
        FontHelper.applyDefaultFont(this, titleView);
        titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);

        editButton = (ImageView) findViewById(R.id.edit);
        editButton.setOnClickListener(this);
        editButton.setImageDrawable(NightModeUtils.getDrawable(this, R.drawable.header_edit));
        // Needs editButton assigned and favorites already queried; the edit button is hidden when
        // the list is empty.
        updateEmptyState();

        emptyView = (TextView) findViewById(R.id.empty);
        Drawable emptyLogo =
                NightModeUtils.getDrawable(this, R.drawable.favorites_list_view_empty_icon);
        emptyView.setCompoundDrawablesWithIntrinsicBounds(null, emptyLogo, null, null);
        emptyView.setTextColor(NightModeUtils.getColor(this, R.color.favorite_empty_text));

        listView = (ListView) findViewById(R.id.list);
        listView.setOnItemClickListener(this);
        // The ListView shows emptyView by itself whenever the adapter has no items.
        listView.setEmptyView(emptyView);
        listView.setAdapter(favoritesAdapter);

        deleteBar = (LinearLayout) findViewById(R.id.delete_bar);
        deleteBar.setOnClickListener(this);
        // Stays disabled until at least one item is selected.
        deleteBar.setEnabled(false);
        ToastHelper.setBackground(deleteBar,
                NightModeUtils.getDrawable(this, R.drawable.favorites_footer_bg_dark));
        deleteIcon = (ImageView) findViewById(R.id.delete_icon);
        deleteIcon.setImageDrawable(NightModeUtils.getDrawable(this, R.drawable.card_delete));
        deleteLabel = (TextView) findViewById(R.id.delete_label);
        deleteLabel.setTextColor(NightModeUtils.getColor(this, R.color.favorites_footer_remove));
        selectedCountView = (TextView) findViewById(R.id.selected_count);
        selectedCountView.setTextColor(NightModeUtils
                .getColor(this, R.color.favorites_footer_remove));
    }

    final void updateEmptyState() {
        editButton.setVisibility(favorites.size() == 0 ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back) {
            finish();
            overridePendingTransition(0, R.anim.slide_out_to_bottom);

        } else if (id == R.id.edit) {
            toggleEditMode(true);

        } else if (id == R.id.delete_bar) {
            // Each selected favorite is removed separately through NewsDbManager.
            for (News news : selectedItems) {
                NewsDbManager.getInstance().removeFavorite(this, news);
            }
            ToastHelper.showToast(this, R.string.favorites_deleted_hint);

            // Leaves edit mode without animation: this clears the selection and hides the bar at
            // once.
            toggleEditMode(false);
        }
    }

    private void toggleEditMode(boolean animate) {
        // Each call flips the mode, so the same method both enters and leaves edit mode.
        editMode = !editMode;

        int editIconId = editMode ? R.drawable.header_done : R.drawable.header_edit;
        editButton.setImageDrawable(NightModeUtils.getDrawable(this, editIconId));
        if (!editMode) {
            selectedItems.clear();
            deleteBar.setEnabled(false);
            selectedCountView.setText("");
        }

        // With animation, the adapter is notified first so rows rebind for the new mode, then the
        // visible rows and the bar animate. Without it, the bar's visibility is switched directly.
        if (animate) {
            favoritesAdapter.notifyDataSetChanged();
            animateItems();
        } else {
            deleteBar.setVisibility(editMode ? View.VISIBLE : View.GONE);
        }
    }

    private void animateItems() {
        int count = listView.getChildCount();
        // One slot per visible row plus a final slot for the delete bar. For example, 5 visible
        // rows give an array of 6 with the bar's animator at index 5.
        ObjectAnimator[] animators = new ObjectAnimator[count + 1];
        for (int i = 0; i < count; i++) {
            // Assumes every list child is a FavoriteItemView.
            FavoriteItemView itemView = (FavoriteItemView) listView.getChildAt(i);
            animators[i] = itemView.createEditModeAnimator(editMode);
        }

        // Entering edit mode fades the bar from 0 to 1; leaving fades it from 1 to 0.
        float fromAlpha = editMode ? 0f : 1f;
        float toAlpha = editMode ? 1f : 0f;
        ObjectAnimator deleteBarAnimator =
                ObjectAnimator.ofFloat(deleteBar, "alpha", fromAlpha, toAlpha);
        animators[count] = deleteBarAnimator;

        AnimatorSet set = new AnimatorSet();
        set.addListener(animationListener);
        set.playTogether(animators);
        set.start();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        News news = favoritesAdapter.getNews(position);

        if (editMode) {
            FavoriteItemView itemView = (FavoriteItemView) view;
            // contains and remove match entries by News.equals.
            if (selectedItems.contains(news)) {
                selectedItems.remove(news);
                itemView.setItemChecked(false);

            } else {
                selectedItems.add(news);
                itemView.setItemChecked(true);
            }

            // The bar's enabled state and count text follow the selection size. For example,
            // selecting two items enables the bar and formats favorites_footer_selected with 2.
            if (selectedItems.size() == 0) {
                deleteBar.setEnabled(false);
                selectedCountView.setText("");

            } else {
                deleteBar.setEnabled(true);
                selectedCountView.setText(getResources().getString(
                        R.string.favorites_footer_selected, selectedItems.size()));
            }
            // In edit mode a tap only changes the selection and never opens the item.
            return;
        }

        // Saved items go through openVideo and skip the transition bounds below.
        if (news.isSaved()) {
            NewsDetailLauncher.openVideo(this, news);
            return;
        }

        View ivNewsImage = view.findViewById(R.id.news_image);
        // If the row has no news_image view, the tap opens nothing.
        if (ivNewsImage != null) {
            int[] location = new int[2];
            ivNewsImage.getLocationOnScreen(location);
            // Screen-space rectangle of the image. For example, an image at (20, 300) sized
            // 160x120 gives Rect(20, 300, 180, 420).
            Rect startBounds = new Rect(location[0], location[1], location[0]
                    + ivNewsImage.getWidth(), location[1] + ivNewsImage.getHeight());
            Bundle extras = new Bundle();
            extras.putParcelable("position", startBounds);

            NewsDetailLauncher.start(this, news, extras, SceneType.FAVORITES.getCode());
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves edit mode with animation; only a back press outside edit mode closes
        // the screen.
        if (editMode) {
            toggleEditMode(true);
        } else {
            finish();
            overridePendingTransition(0, R.anim.slide_out_to_bottom);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getContentResolver().unregisterContentObserver(favoritesObserver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TrackHelper.trackScreen("FavoritesList");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Rows are rebound each time the window regains focus.
        if (hasFocus && favoritesAdapter != null) {
            favoritesAdapter.notifyDataSetChanged();
        }
    }

}
