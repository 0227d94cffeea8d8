// Stands in for the app maker's utility library (com.caribbean.util), written from the app's callers.
package com.caribbean.util;

import android.os.AsyncTask;

/**
 * A task whose doInBackground runs on a worker thread and whose onPostExecute runs on the main
 * thread.
 */
public abstract class BackgroundTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
