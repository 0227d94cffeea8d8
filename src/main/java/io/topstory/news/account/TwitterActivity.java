/*
 * Screen used at several steps of Twitter sign-in and sharing, picked by the integer start_type
 * extra. The steps are handling the OAuth callback URI, showing a spinner, closing after a delay,
 * showing a web page, or showing a tweet editor. onNewIntent swaps in the new intent and
 * dispatches again, so one instance can move through these steps. The editor limits the message to
 * 92 characters and hands the edited ShareContent to TwitterHelper.
 */
package io.topstory.news.account;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caribbean.util.ToastHelper;

import io.topstory.news.BaseActionBarActivity;
import io.topstory.news.resources.ResourceIds;
import io.topstory.news.share.ShareContent;
import io.topstory.news.util.ImageLoaderUtil;

public class TwitterActivity extends BaseActionBarActivity implements TextWatcher,
        View.OnClickListener {

    /**
     * Latest intent received; every handler reads its data and extras from here, not from
     * getIntent().
     */
    private Intent intent;
    private ProgressBar loadingBar;
    private WebView webView;
    private View shareContainer;
    private TextView counterText;
    private View postButton;
    private EditText messageInput;
    private ImageView previewImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.layout.activity_twitter);
        loadingBar = (ProgressBar) findViewById(ResourceIds.id.progress_bar);
        webView = (WebView) findViewById(ResourceIds.id.web_view);
        shareContainer = findViewById(ResourceIds.id.share_container);

        intent = getIntent();
        handleStartType();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.intent = intent;
        handleStartType();
    }

    private void handleStartType() {
        // A missing extra reads as 0, so a plain intent carrying the callback URI is treated as
        // the OAuth return; values outside 0 to 4 do nothing.
        int startType = intent.getIntExtra("start_type", 0);
        switch (startType) {
        case 0:
            handleOAuthCallback();
            break;
        case 1:
            showLoading();
            break;
        case 2:
            finishAfterDelay();
            break;
        case 3:
            loadWebPage();
            break;
        case 4:
            showSharePage();
            break;
        }
    }

    private void handleOAuthCallback() {
        Uri uri = intent.getData();
        // Only a URI starting with the callbackUrl string is accepted; anything else leaves the
        // activity open and unchanged.
        if (uri != null && uri.toString().startsWith(getString(ResourceIds.string.callbackUrl))) {
            String verifier = uri.getQueryParameter("oauth_verifier");
            TwitterHelper.sendTweet(this, verifier);
            finish();
        }
    }

    private void showLoading() {
        loadingBar.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
        shareContainer.setVisibility(View.GONE);
    }

    private void finishAfterDelay() {
        // Closes the screen one second later through TwitterFinishRunnable.
        ToastHelper.postDelayed(new TwitterFinishRunnable(this), 1000L);
    }

    private void loadWebPage() {
        loadingBar.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        shareContainer.setVisibility(View.GONE);
        Uri url = intent.getData();
        // Without a data URI the web view is shown but loads nothing.
        if (url != null) {
            webView.loadUrl(url.toString());
        }
    }

    private void showSharePage() {
        loadingBar.setVisibility(View.GONE);
        webView.setVisibility(View.GONE);
        shareContainer.setVisibility(View.VISIBLE);

        // share_info must be present; a null ShareContent fails at getText below.
        ShareContent shareInfo = (ShareContent) intent
                .getSerializableExtra("share_info");
        findViewById(ResourceIds.id.close_btn).setOnClickListener(this);
        counterText = (TextView) findViewById(ResourceIds.id.counter);
        postButton = findViewById(ResourceIds.id.post_btn);
        postButton.setOnClickListener(this);
        messageInput = (EditText) findViewById(ResourceIds.id.et_dm);
        String text = shareInfo.getText();
        // Long text is shortened in two steps: drop everything up to and including the first " -
        // ", then cut to 92. Example: a 120-character "Site - Headline..." loses 7 characters to
        // 113, then is cut to 92.
        if (text != null && text.length() > 92) {
            int index = text.indexOf(" - ");
            if (index != -1) {
                text = text.substring(index + " - ".length());
            }
            if (text.length() > 92) {
                text = text.substring(0, 92);
            }
        }
        messageInput.setText(text);
        messageInput.addTextChangedListener(this);
        previewImage = (ImageView) findViewById(ResourceIds.id.preview_image);
        ImageLoaderUtil.displayImage(previewImage, shareInfo.getSource(), null);

        updateCounter();
    }

    private void updateCounter() {
        int length = messageInput.getText().length();
        // The count can go negative: 100 characters shows -8 and disables posting.
        counterText.setText(String.valueOf(92 - length));
        postButton.setEnabled(length <= 92);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds.id.close_btn) {
            finish();
        } else if (v.getId() == ResourceIds.id.post_btn) {
            // The extra is read again and its text replaced with the edited message before
            // TwitterHelper.shareInfo posts it.
            ShareContent shareInfo = (ShareContent) intent
                    .getSerializableExtra("share_info");
            shareInfo.setText(messageInput.getText().toString());
            TwitterHelper.shareInfo(this, shareInfo);
            finish();
        }
    }

    /**
     * Only onTextChanged is needed; the counter is refreshed there.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        updateCounter();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

}
