package com.velvovik.library.android.common.executor;

import android.os.AsyncTask;

/**
 * execute {@link AsyncTask}'s interface.
 */
public interface AsyncTaskExecInterface {

  /**
   * execute {@link AsyncTask}.
   *
   * @param task    {@link AsyncTask}.
   * @param params  {@link AsyncTask} params.
   */
  <T> void execute(AsyncTask<T, ?, ?> task, @SuppressWarnings("unchecked") T... params);

}
