package com.zalmetro.progressDialog;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * Modal spinner shown while a request runs. One instance can be shown and closed any number of
 * times; closing it while it is not showing does nothing.
 */
public class CustomProgressDialog {
    private Activity mActivity;
    private ProgressDialog mDialog;

    public CustomProgressDialog(Activity activity) {
        mActivity = activity;
    }

    public void showProgressDialog(String message) {
        if (mDialog == null) {
            mDialog = new ProgressDialog(mActivity);
            mDialog.setCancelable(false);
        }
        mDialog.setMessage(message);
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void closeProgressDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
