/*
 * Account screen that shows either a sign-in page or the signed-in profile, chosen once in
 * onCreate from AccountManager's current account. The sign-in page offers three login buttons, the
 * VK one only for the ru_RU edition, and their clicks go to AccountManager. The profile page shows
 * the avatar, the nickname and a sign-out button that opens SignOutDialog. While the activity
 * lives it observes AccountManager and forwards each login-state change to LoginStateRunnable on
 * the UI thread. Other package classes call back into closeActivity, runDelayed, the progress
 * dialog methods and showToast.
 */
package io.topstory.news.account;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caribbean.util.DrawableUtils;
import com.caribbean.util.StringUtils;
import com.caribbean.util.ToastHelper;

import io.topstory.news.BaseActionBarActivity;
import io.topstory.news.helpers.NightModeUtils;
import io.topstory.news.resources.ResourceIds;
import io.topstory.news.settings.SettingsManager;
import io.topstory.news.util.FontHelper;
import io.topstory.news.util.LegacyTracker;

import java.util.Observable;
import java.util.Observer;

public class AccountActivity extends BaseActionBarActivity implements View.OnClickListener,
        Observer {

    private View headerView;
    private View bannerView;
    private ImageView avatarView;
    private TextView titleText;
    private View guestPanel;
    private View profilePanel;
    private View loginContainer;
    private ImageView avatarImage;
    private TextView nameText;
    private TextView logoutButton;
    private View loginButton;
    private View vkLoginButton;
    private View twitterLoginButton;
    /**
     * Built on first use by showLogoutDialog and reused after that; null until then.
     */
    private Dialog progressDialog;

    /**
     * Replaced with a new dialog on every tap of the sign-out button.
     */
    SignOutDialog logoutDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The account is read once and alone decides which page is built; a later sign-in or
        // sign-out reaches the screen only through update.
        AccountInfo account = AccountManager.getInstance().getAccount();
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.layout.activity_account);

        // Views shared by both pages; the page-specific views are looked up inside setupLoggedOut
        // or showProfile, so fields of the page not built stay null.
        headerView = findViewById(ResourceIds.id.header_layout);
        bannerView = findViewById(ResourceIds.id.account_banner);
        avatarView = (ImageView) findViewById(ResourceIds.id.profile_avatar);
        avatarView.setOnClickListener(this);
        titleText = (TextView) findViewById(ResourceIds.id.title_text);
        guestPanel = findViewById(ResourceIds.id.guest_panel);
        loginContainer = findViewById(ResourceIds.id.header_login_container);
        profilePanel = findViewById(ResourceIds.id.profile_panel);
        if (account == null) {
            setupLoggedOut();
        } else {
            showProfile(account);
        }

        // Paired with deleteObserver in onDestroy; without it AccountManager would keep notifying,
        // and holding, a finished activity.
        AccountManager.getInstance().addObserver(this);
    }

    /**
     * Package-private so AccountLayoutListener can read them; only set on the sign-in page.
     */
    View headerSpacer;
    View headerLayout;
    private ImageView loginIcon;
    private TextView loginTitle;
    private TextView loginSubtitle;

    /**
     * Builds the sign-in page: colors and drawables come from NightModeUtils, the login container
     * is shown and the profile panel hidden.
     */
    private void setupLoggedOut() {
        headerView.setBackgroundColor(NightModeUtils.getColor(this, ResourceIds.color.background));
        bannerView.setBackgroundColor(NightModeUtils.getColor(this, ResourceIds.color.account_login_toolbar_background));
        avatarView.setImageDrawable(DrawableUtils.convert(NightModeUtils.getDrawable(this, ResourceIds.drawable.icon_flipper_back), true));
        titleText.setTextColor(NightModeUtils.getColor(this, ResourceIds.color.account_text));
        FontHelper.applyDefaultFont(this, titleText);
        // Reads the typeface back so bold is added on top of the font applyDefaultFont just set.
        titleText.setTypeface(titleText.getTypeface(), Typeface.BOLD);
        titleText.setText(ResourceIds.string.account_title);
        guestPanel.setBackgroundColor(NightModeUtils.getColor(this, ResourceIds.color.account_guest_background));
        loginContainer.setVisibility(View.VISIBLE);
        profilePanel.setVisibility(View.GONE);

        headerSpacer = findViewById(ResourceIds.id.header_spacer);
        headerLayout = findViewById(ResourceIds.id.header_header_layout);
        // The header is resized after the first layout, once the spacer's height has been
        // measured; before layout, getHeight would still return 0.
        headerLayout.getViewTreeObserver().addOnGlobalLayoutListener(new AccountLayoutListener(this));
        headerLayout.setBackgroundColor(NightModeUtils.getColor(this, ResourceIds.color.account_login_toolbar_background));
        loginIcon = (ImageView) findViewById(ResourceIds.id.header_guest_icon);
        loginIcon.setImageDrawable(NightModeUtils.getDrawable(this, ResourceIds.drawable.icon_account_logo));
        loginTitle = (TextView) findViewById(ResourceIds.id.header_guest_title);
        loginTitle.setTextColor(NightModeUtils.getColor(this, ResourceIds.color.account_login_text));
        loginSubtitle = (TextView) findViewById(ResourceIds.id.header_guest_subtitle);
        loginSubtitle.setTextColor(NightModeUtils.getColor(this, ResourceIds.color.account_login_sub_text));

        loginButton = findViewById(ResourceIds.id.login);
        vkLoginButton = findViewById(ResourceIds.id.login_vk);
        twitterLoginButton = findViewById(ResourceIds.id.login_twitter);
        setupLoginButtons();
    }

    private void setupLoginButtons() {
        // Outside the ru_RU edition the VK button is not set up and gets no click listener, so
        // tapping it never starts a login.
        if (StringUtils.equal(SettingsManager.getInstance().getEdition(), "ru_RU")) {
            vkLoginButton.setVisibility(View.VISIBLE);
            ToastHelper.setBackground(vkLoginButton, NightModeUtils.getDrawable(this, ResourceIds.drawable.socket_vkontakte_button_background));
            ImageView icon = (ImageView) vkLoginButton.findViewById(ResourceIds.id.socket_vk_icon);
            icon.setImageDrawable(NightModeUtils.getDrawable(this, ResourceIds.drawable.icon_socket_vkontakte));
            TextView text = (TextView) vkLoginButton.findViewById(ResourceIds.id.socket_vk_text);
            text.setTextColor(NightModeUtils.getColor(this, ResourceIds.color.account_socket_text));
            vkLoginButton.setOnClickListener(this);
        }

        // The other two buttons are set up in every edition.
        ToastHelper.setBackground(loginButton, NightModeUtils.getDrawable(this, ResourceIds.drawable.account_oauth_button_background));
        ImageView oauthIcon = (ImageView) loginButton.findViewById(ResourceIds.id.account_oauth_icon);
        oauthIcon.setImageDrawable(NightModeUtils.getDrawable(this, ResourceIds.drawable.icon_account_oauth_facebook));
        TextView oauthText = (TextView) loginButton.findViewById(ResourceIds.id.account_oauth_text);
        oauthText.setTextColor(NightModeUtils.getColor(this, ResourceIds.color.account_socket_text));
        loginButton.setOnClickListener(this);

        ToastHelper.setBackground(twitterLoginButton, NightModeUtils.getDrawable(this, ResourceIds.drawable.socket_twitter_button_background));
        ImageView twitterIcon = (ImageView) twitterLoginButton
                .findViewById(ResourceIds.id.socket_twitter_icon);
        twitterIcon.setImageDrawable(NightModeUtils.getDrawable(this, ResourceIds.drawable.icon_socket_twitter));
        TextView twitterText = (TextView) twitterLoginButton
                .findViewById(ResourceIds.id.socket_twitter_text);
        twitterText.setTextColor(NightModeUtils.getColor(this, ResourceIds.color.account_socket_text));
        twitterLoginButton.setOnClickListener(this);


    }

    /**
     * Builds the profile page: hides the title, guest panel and login container, shows the profile
     * panel, and fills in the avatar and nickname from the account.
     */
    private void showProfile(AccountInfo account) {
        ToastHelper.setBackground(headerView, NightModeUtils.getDrawable(this, ResourceIds.drawable.account_welcome_header_background));
        avatarView.setImageDrawable(DrawableUtils.convert(NightModeUtils.getDrawable(this, ResourceIds.drawable.icon_flipper_back), true));

        titleText.setVisibility(View.GONE);
        guestPanel.setVisibility(View.GONE);
        loginContainer.setVisibility(View.GONE);
        profilePanel.setVisibility(View.VISIBLE);


        // AvatarLoader gets the account's picture together with a drawable resource id for this
        // image view.
        avatarImage = (ImageView) findViewById(ResourceIds.id.account_avatar);
        AvatarLoader.load(this, avatarImage, account.getPicture(),
                ResourceIds.drawable.card_photogallery_image_default_bg);

        nameText = (TextView) findViewById(ResourceIds.id.account_name);
        nameText.setTextColor(NightModeUtils.getColor(this, ResourceIds.color.account_text));
        nameText.setText(account.getNickName());
        logoutButton = (TextView) findViewById(ResourceIds.id.logout);
        ToastHelper.setBackground(logoutButton,
                NightModeUtils.getDrawable(this, ResourceIds.drawable.account_welcome_header_background));
        logoutButton.setTextColor(NightModeUtils.getColorStateList(this,
                ResourceIds.color.account_text));
        logoutButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks are matched by view identity; fields of the page that was not built are null and
        // never equal the clicked view.
        if (v == avatarView) {
            closeActivity();
        } else if (v == loginButton) {
            AccountManager.getInstance().loginWithFacebook((Context) this);
        } else if (v == vkLoginButton) {
            AccountManager.getInstance().loginWithVk(this);
        } else if (v == twitterLoginButton) {
            AccountManager.getInstance().loginWithTwitter(this);
        } else if (v == logoutButton) {
            logoutDialog = new SignOutDialog(this);
            ToastHelper.showDialog(logoutDialog);
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // java.util.Observable notifies on the thread that called notifyObservers, so the view
        // work is posted to the UI thread; data must be a LoginState or the cast throws.
        if (observable instanceof AccountManager) {
            LoginState state = (LoginState) data;
            ToastHelper.runOnUiThread(new LoginStateRunnable(this, state));
        }
    }

    @Override
    public void onBackPressed() {
        closeActivity();
    }

    /**
     * Shared by the back button and the avatar tap; overridePendingTransition must come right
     * after finish to swap the exit animation for a fade-out with no enter animation.
     */
    final void closeActivity() {
        finish();
        overridePendingTransition(0, ResourceIds.anim.fade_out);
    }

    /**
     * Schedules an AccountRefreshRunnable through ToastHelper.postDelayed, passing what on
     * unchanged.
     */
    void runDelayed(int what) {
        ToastHelper.postDelayed(new AccountRefreshRunnable(this), what);
    }

    @Override
    protected void onDestroy() {
        AccountManager.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    final void showLogoutDialog() {
        if (progressDialog == null) {
            // The dialog is square: both sides use the account_progress_dialog_width dimension.
            progressDialog = new Dialog(this,
                    ResourceIds.style.Theme_Holo_Dialog_NoActionBar_FixedSize);
            Resources resources = getResources();
            int dimen = resources
                    .getDimensionPixelSize(ResourceIds.dimen.account_progress_dialog_width);

            progressDialog.setContentView(LayoutInflater.from(this).inflate(
                            ResourceIds.layout.account_dialog_progress, null),
                    new ViewGroup.LayoutParams(dimen, dimen));
        }
        ToastHelper.showDialog(progressDialog);
    }

    final void dismissDialog() {
        // Uses the dialog built by showLogoutDialog, which is null if that was never called.
        ToastHelper.dismissDialog((DialogInterface) progressDialog);
    }

    final void showToast(int resId) {
        ToastHelper.showToast(this, resId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tracked on each resume from the account at that moment, not from the page that was
        // built.
        LegacyTracker.trackPage(AccountManager.getInstance().getAccount() == null ? "AccountLoginPage"
                : "AccountProfilePage");
    }
}
