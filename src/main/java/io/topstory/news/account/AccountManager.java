/*
 * Process-wide Observable that holds the signed-in account and its platform name, and tells
 * observers about login changes with LoginState values. Construction restores both from a JSON
 * file in the app's files directory. A login runs from a platform helper call to its listener,
 * which calls loginServer. LoginCallback then handles the server reply, and onLoginSucceeded or
 * onLoginFailed posts a runnable to the UI thread that updates the fields, saves the file and
 * notifies. Sign-out sends a logout request with the current credentials, then clears the fields,
 * the file and the SDK sessions.
 */
package io.topstory.news.account;

import android.app.Activity;
import android.content.Context;

import com.caribbean.util.IOUtilities;
import com.caribbean.util.ToastHelper;

import io.topstory.news.PackageContextWrapper;
import io.topstory.news.util.LegacyTracker;

import java.io.File;
import java.io.IOException;
import java.util.Observable;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountManager extends Observable {
    private static Object lock = new Object();
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed manager,
     * including the account read by loadAccount.
     */
    private volatile static AccountManager instance;

    /**
     * Package-private because LoginSuccessRunnable and LoginCallback in this package write
     * account, platform and retryCount directly; account is null while signed out.
     */
    AccountInfo account;
    int retryCount = 0;
    String platform;

    private AccountManager() {
        loadAccount();
    }

    public static AccountManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new AccountManager();
                }
            }
        }
        return instance;
    }

    public AccountInfo getAccount() {
        return account;
    }

    /**
     * Login with facebook
     */
    public void loginWithFacebook(Context context) {
        LegacyTracker.trackAccount("click", "facebook");
        FacebookHelper.authorize(context, new FacebookLoginListener(this));

    }

    /**
     * Login with vk
     */
    public void loginWithVk(Activity activity) {
        LegacyTracker.trackAccount("click", "vk");
        VkHelper.login(activity, new VkLoginListener(this));
    }

    /**
     * Login with twitter
     */
    public void loginWithTwitter(Context context) {
        LegacyTracker.trackAccount("click", "twitter");
        TwitterHelper.authorize(context, new TwitterLoginListener(this));
    }

    /**
     * Login our server using account platform and access token
     */
    public void loginServer(String platform, String uid, String token) {
        AccountServiceClient sc = new AccountServiceClient();
        sc.requestLogin(platform, uid, token, new LoginCallback(this, platform, uid, token));
    }

    /**
     * Invoked when login server succeeded
     */
    final void onLoginSucceeded(AccountInfo account, String platform) {
        // Hands the result to the UI thread, so field updates, file writes and observer callbacks
        // happen there rather than on the caller's thread.
        ToastHelper.runOnUiThread(new LoginSuccessRunnable(this, account, platform));
    }

    /**
     * Invoked when login server failed
     */
    void onLoginFailed(String errorMessage) {
        ToastHelper.runOnUiThread(new LoginFailureRunnable(this, errorMessage));
    }

    public void signOut(Context context) {
        LegacyTracker.trackAccount("sign_out", null);
        clearSession();

        FacebookHelper.logout();
        VkHelper.logout();
        TwitterHelper.logout(context);
    }

    private void clearSession() {
        AccountServiceClient sc = new AccountServiceClient();
        // The logout request reads the user id and token before they are cleared on the next line,
        // so account must be non-null when this runs.
        sc.requestLogout(account.getUserId(), account.getToken(), new LogoutCallback(this));
        account = null;
        platform = null;
        deleteAccountFile();
        notifyAccountChanged(LoginState.LOGOUT);
    }

    void notifyAccountChanged(Object data) {
        // Observable.notifyObservers does nothing unless setChanged was called first.
        setChanged();
        notifyObservers(data);
    }

    private File getAccountFile() {
        return new File(PackageContextWrapper.getInstance().getFilesDir().getAbsoluteFile(), "account_file");
    }

    private void loadAccount() {
        File f = getAccountFile();
        if (f == null || !f.exists()) {
            return;
        }

        String json = IOUtilities.readFile(f.getAbsolutePath());
        if (json != null) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                account = AccountInfo.fromJson(jsonObject);
                // The platform is stored in the same JSON object as the account fields, under a
                // key AccountInfo does not read. On a parse error the account keeps its previous
                // value, which is null during construction.
                platform = jsonObject.optString("account_platform");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    final void saveAccount(AccountInfo account, String platform) {
        File f = getAccountFile();
        if (f == null) {
            return;
        }

        try {
            JSONObject jsonObject = account.toJson();
            // Adds the platform key so loadAccount can restore it together with the account.
            jsonObject.put("account_platform", platform);
            IOUtilities.saveToFile(f, jsonObject.toString(), "UTF-8");

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void deleteAccountFile() {
        File f = getAccountFile();
        if (f != null && f.exists()) {
            IOUtilities.deleteFile(f);
        }
    }
}
