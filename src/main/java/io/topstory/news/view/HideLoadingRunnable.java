/*
 * Hides the content's status text with INVISIBLE, so it keeps its layout space, then calls
 * scrollBackToTop on the list view.
 */
package io.topstory.news.view;

import android.view.View;

class HideLoadingRunnable implements Runnable {

  final NewsContent content;

  HideLoadingRunnable(NewsContent content) {
    this.content = content;
  }

  @Override
  public void run() {
    content.statusText.setVisibility(View.INVISIBLE);
    content.listView.scrollBackToTop();
  }

}
