/*
 * Lets a sync task reach a screen's progress dialog, failure message and version check.
 */
package garlavel.split.activities;

import android.app.ProgressDialog;

public interface ISyncable {

    ProgressDialog getProgressDialog();

    void showProgress();

    void displaySyncUnsuccessfulMessage();

    void runVersionBackgroundCheck();
}
