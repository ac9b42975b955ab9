/*
 * Base for fragments: each subclass supplies a layout id, the view is inflated from it, and the
 * application is cached as AppContext. It also shows and hides one progress dialog.
 */
package com.zalrezo.elfin.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalrezo.elfin.AppContext;
import com.zalrezo.pay.log.CommonLog;

public abstract class BaseFragement extends Fragment {

    protected CommonLog commonLog = new CommonLog();
    protected AppContext appContext;
    private ProgressDialog mProgressDialog;

    public abstract int getFragmentLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        appContext = (AppContext) getActivity().getApplication();
        // false because the fragment manager attaches the returned view to the container itself.
        return inflater.inflate(getFragmentLayoutId(), container, false);
    }

    public void showProgressDialog(Context context, int resId) {
        mProgressDialog = ProgressDialog.show(context, null, context.getString(resId));
    }

    public void hideProgressDialog() {
        // Hiding before any show does nothing.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }
}
