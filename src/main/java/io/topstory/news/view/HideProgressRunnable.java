/*
 * Hides the card's progress dialog; NewsCardView.hideProgress posts this instead of hiding the
 * dialog inline.
 */
package io.topstory.news.view;

class HideProgressRunnable implements Runnable {

  final NewsCardView view;

  HideProgressRunnable(NewsCardView view) {
    this.view = view;
  }

  @Override
  public void run() {
    view.progressDialog.hide();
  }

}
