/*
 * Posted by TopicDetailsResponseHandler on failure; it switches the activity's empty view to its
 * failure state.
 */
package io.topstory.news;

class TopicLoadFailureRunnable implements Runnable{
    final TopicDetailsResponseHandler callback;
    
    TopicLoadFailureRunnable(TopicDetailsResponseHandler callback){
        this.callback = callback;
    }
    
    @Override
    public void run() {
        callback.activity.emptyView.showFailure();
    }
}
