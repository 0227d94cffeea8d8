package io.topstory.news;

/**
 * Single-choice list of the report reasons. The rows are the same as in the text zoom list.
 */
class ItemTextAdapter extends TextZoomAdapter {

    public ItemTextAdapter(ReportActivity activity) {
        super(activity, ru.drataren.now.R.array.news_report_reason_txt);
    }
}
