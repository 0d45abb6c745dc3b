package com.zenlerix.framework.util;

import android.os.AsyncTask;

/**
 * Runs a piece of work off the main thread, then its result callback on the main thread.
 */
public class AsyncTaskFactory {

	public static AsyncTaskFactory getNewInstance() {
		return new AsyncTaskFactory();
	}

	public void addSyncTask(final IProgressCallback progressCallback, final IResultCallback resultCallback) {
		new AsyncTask<Void, Void, AsyncResult>() {
			@Override
			protected AsyncResult doInBackground(Void... params) {
				AsyncResult result = new AsyncResult();
				progressCallback.progressCallback(result);
				return result;
			}

			@Override
			protected void onPostExecute(AsyncResult result) {
				resultCallback.resultCallback(result);
			}
		}.execute();
	}

	/**
	 * Handed from the background work to the result callback.
	 */
	public static class AsyncResult {
	}

	/** Runs off the main thread. */
	public static interface IProgressCallback {
		public void progressCallback(AsyncResult result);
	}

	/** Runs on the main thread once the background work has ended. */
	public static interface IResultCallback {
		public void resultCallback(AsyncResult result);
	}
}
