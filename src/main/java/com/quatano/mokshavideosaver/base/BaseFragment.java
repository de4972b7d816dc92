package com.quatano.mokshavideosaver.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

/**
 * Holds one progress dialog, created on the first showProgressDialog call and reused afterwards.
 */
public class BaseFragment extends Fragment {

    private ProgressDialog progressDialog;

    /*
    * This method is used to hide the progress dialog shown when your work
    * is done or needs to stop the execution.
    * */
    protected final void hideProgressDialog() {
        // Does nothing if no dialog was ever created or if it is not showing.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /*
    * This method is used to navigate the user to the next page.
    * */
    protected final void navigateTo(Class<?> destination) {
        // getContext() is only non-null while the fragment is attached, so call this only then.
        startActivity(new Intent(getContext(), destination));
    }

    /*
    * This method is used to show the progress dialog when any work
    * is going on in the background
    * */
    public final void showProgressDialog(String message) {
        // The dialog is built once with the context current at that time. Later calls only change
        // the message and show it again.
        if (progressDialog == null){
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // With cancelling disabled, neither the back key nor an outside touch closes it;
            // only hideProgressDialog does.
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    /*
    * This method is used to show a toast message to the user
    * */
    protected final void showToast(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
