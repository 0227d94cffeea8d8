/*
 * Measures how long and how far a user reads a news page, then posts both values through
 * NewsRequestWrapper. Views are first tagged with a ListPosition, a ViewType and an item id. While
 * tracking is enabled, trackVisibleViews walks the view tree and updates a grade.step progress
 * from how much of each tagged view sits above the bottom edge captured at startReading.
 * stopReading reports the result and resets the session. enableTracking must run first, because
 * restartReading and trackVisibleViews do nothing until enabled is set. Nothing in this class
 * clears enabled again.
 */
package io.topstory.news.analytics;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.caribbean.util.Log;

import io.topstory.news.data.News;
import io.topstory.news.data.NewsRequestWrapper;

import ru.drataren.now.R;

public class PageReadTracker
{
    /**
     * reading marks an open session between startReading and stopReading.
     */
    private boolean enabled;
    private boolean reading;

    private long startTime;
    /**
     * Progress is the pair (currentGrade, currentStep), compared grade first. Within a session it
     * never moves backwards.
     */
    private int currentGrade;
    private int currentStep;
    /**
     * Bottom of the visible rect of the view passed to startReading. While it is 0,
     * updateReadProgress skips all work.
     */
    private int bottomY;

    public static boolean isTracked(View view)
    {
        return view.getTag(R.id.pagetrack_item_position) != null;
    }

    public static void bindListItemTag(View view, ListPosition listPosition, int itemId)
    {
        setTrackTags(view, listPosition, ViewType.LIST_ITEM, itemId);
    }

    public static void bindViewTag(View view, ListPosition listPosition, ViewType viewType)
    {
        setTrackTags(view, listPosition, viewType, 0);
    }

    /**
     * Null views are skipped. The item id is stored boxed, and resumeTracking unboxes it.
     */
    private static void setTrackTags(View view, ListPosition listPosition, ViewType viewType, int itemId)
    {
        if (view != null)
        {
            view.setTag(R.id.pagetrack_item_position, listPosition);
            view.setTag(R.id.pagetrack_view_type, viewType);
            view.setTag(R.id.pagetrack_item_id, itemId);
        }
    }

    private void setTracking(boolean enable)
    {
        this.enabled = enable;
    }

    /**
     * A null news object leaves every field as it was, so no session starts.
     */
    public void startReading(News news, View view)
    {
        Log.d("PageReadTrack", "readStart.");
        if (news != null)
        {
            this.reading = true;
            this.currentGrade = 0;
            this.currentStep = 0;
            this.startTime = System.currentTimeMillis();
            this.bottomY = getVisibleBottom(view);
        }
    }

    /**
     * Starts a new session only when tracking is enabled and no session is open.
     */
    public void restartReading(News news, View view)
    {
        Log.d("PageReadTrack", "readRestart.");
        if (!this.reading)
        {
            if (this.enabled)
            {
                startReading(news, view);
            }
        }
    }

    /**
     * Sessions shorter than two seconds are dropped without sending a request. The callback only
     * logs the outcome.
     */
    public void reportReadTime(int channelId, long newsId)
    {
        long readTime = System.currentTimeMillis() - startTime;
        if (readTime < 2 * 1000)
        {
            Log.d("PageReadTrack", "Read time too short.");
            return;
        }

        NewsRequestWrapper requestWrapper = NewsRequestWrapper.getInstance();
        requestWrapper.postReadPosition(channelId, String.valueOf(newsId), getProgress(), readTime, new ReadPositionCallback(this));
    }

    /**
     * Reports only if a session was open, then always clears its state, so a repeated stop sends
     * nothing.
     */
    public void stopReading(int channelId, News news)
    {
        Log.d("PageReadTrack", "readStop.");
        if (news != null && this.reading)
        {
            reportReadTime(channelId, news.getNewsId());
        }
        this.reading = false;

        this.currentGrade = 0;
        this.currentStep = 0;
        this.bottomY = 0;
        this.startTime = 0;
    }

    /**
     * The result is text, not a decimal number: grade 3 with step 12 gives "3.12".
     */
    public String getProgress()
    {
        return String.valueOf(this.currentGrade) + "." + String.valueOf(this.currentStep);
    }

    /**
     * Expects all three tags written by setTrackTags, because the item id tag is unboxed here.
     */
    public void resumeTracking(View view)
    {
        ListPosition currentPosition = (ListPosition) view.getTag(R.id.pagetrack_item_position);
        Integer itemId = (Integer) view.getTag(R.id.pagetrack_item_id);
        ViewType viewType = (ViewType) view.getTag(R.id.pagetrack_view_type);
        updateReadProgress(view, currentPosition, viewType, itemId.intValue());
    }

    public void enableTracking(News news, View view)
    {
        if (!this.enabled)
        {
            setTracking(true);
            startReading(news, view);
            trackVisibleViews(view);
        }
    }

    public void trackViews(View view)
    {
        trackVisibleViews(view);
    }

    /**
     * Returns 0 for a null or invisible view, which keeps progress updates off for that session.
     */
    private int getVisibleBottom(View view)
    {
        int visibleBottom = 0;

        if ((view != null) && (view.getVisibility() == View.VISIBLE))
        {
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            visibleBottom = rect.bottom;
        }

        return visibleBottom;
    }

    private void updateReadProgress(View view, ListPosition currentPosition, ViewType viewType, int itemId)
    {
        Log.d("PageReadTrack", "Start update read position ");

        if (this.bottomY == 0)
        {
            return;
        }

        int gradeValue = currentPosition.getGrade();
        if (gradeValue < this.currentGrade)
        {
            Log.d("PageReadTrack", "Return, grade < mCurrentGrade, gradeValue : %s, itemId :  %s, viewGrade : %s , mCurrentGrade : %s", currentPosition, Integer.valueOf(itemId), Integer.valueOf(gradeValue), Integer.valueOf(this.currentGrade));
            return;
        }

        float viewShownPercent = getShownPercent(view);

        Log.d("PageReadTrack", "Return, grade < mCurrentGrade, gradeValue : %s, itemId : %s , viewShownPercent : %s", currentPosition, Integer.valueOf(itemId), Float.valueOf(viewShownPercent));

        // Every view must be at least partly visible. All types except BIG_VIEW must be fully
        // visible to count.
        if ((viewShownPercent <= 0.0F) || ((viewType != ViewType.BIG_VIEW) && (viewShownPercent < 1.0F)))
            return;
        int curProcess = 0;
        // Examples at grade 2: a fully shown SMALL_VIEW or LIST_ITEM_END moves progress to 3.0. A
        // BIG_VIEW shown at 0.45 gives step 4 within grade 2. A LIST_ITEM with id 5 gives step 5.
        switch (viewType)
        {
            case SMALL_VIEW:
            case LIST_ITEM_END:
                gradeValue++;
                break;
            case BIG_VIEW:
                if (viewShownPercent < 1.0F)
                {
                    Log.d("PageReadTrack", "Case BIG_VIEW, viewShownPercent : %s.", Float.valueOf(viewShownPercent));
                    curProcess = (int) (viewShownPercent * 10.0F);
                }
                else
                {
                    gradeValue++;
                }
                break;
            case LIST_ITEM:
                curProcess = itemId;
                break;
            default:
                return;
        }

        if (gradeValue > this.currentGrade)
        {
            this.currentGrade = gradeValue;
            this.currentStep = curProcess;
        }
        else if (gradeValue == this.currentGrade)
        {
            this.currentStep = Math.max(curProcess, this.currentStep);
        }
        Log.d("PageReadTrack", "Update read process readStop, sPageProcess = : %s ", getProgress());
    }

    /**
     * Returns the share of the view's height above bottomY, clamped to 0..1. Null, hidden or
     * zero-height views give 0. Example: bottomY 1000, view top 800 and height 400 give 0.5.
     */
    private float getShownPercent(View view)
    {
        float result = 1.0F;
        if ((view != null) && (view.getVisibility() == View.VISIBLE) && (view.getHeight() != 0))
        {
            int[] point = new int[2];
            view.getLocationInWindow(point);
            int viewHeight = view.getHeight();
            float y = point[1];

            float process = (this.bottomY - y) / viewHeight;

            Log.d("PageReadTrack", "Return, grade < mCurrentGrade, viewHeight : %s, mBottomY :  %s, y : %s , process : %s", Integer.valueOf(viewHeight), Integer.valueOf(this.bottomY), Float.valueOf(y), Float.valueOf(process));
            if (process < 0.0F)
            {
                process = 0.0F;
            }
            if (process > 1.0F)
            {
                process = 1.0F;
            }
            result = process;
        }
        else
        {
            result = 0.0F;
        }
        return result;
    }

    /**
     * Walks the tree depth first. A tagged view is measured and its children are not visited, so
     * tags nested inside a tagged view are never read.
     */
    private void trackVisibleViews(View view)
    {
        if ((view == null) || (!this.enabled))
        {
            return;
        }

        if (isTracked(view))
        {
            resumeTracking(view);
        }
        else if ((view instanceof ViewGroup))
        {
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++)
            {
                View childView = viewGroup.getChildAt(i);
                trackVisibleViews(childView);
            }
        }
    }
}
