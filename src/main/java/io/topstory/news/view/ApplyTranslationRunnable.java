/*
 * Posted by TranslateCallback after a successful translation: sets the translated text as the
 * card's title, then asks the card to hide its progress dialog.
 */
package io.topstory.news.view;

class ApplyTranslationRunnable implements Runnable {

  final TranslateCallback callback;
  final String translated;

  ApplyTranslationRunnable(TranslateCallback callback, String translated) {
    this.callback = callback;
    this.translated = translated;
  }

  @Override
  public void run() {
    callback.view.setTitleHtml(translated);
    callback.view.hideProgress();
  }

}
