package com.belrero.image;

/**
 * The platform's background task, under the name the picture views and some screens import.
 */
public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {
}
