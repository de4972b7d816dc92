/*
 * Gives subclassed screens shared helpers for starting another activity, swapping a fragment into
 * a container, showing short toasts, checking connectivity, and showing one reused blocking
 * spinner dialog. The dialog is created on the first showProgress call and kept, so later calls
 * only change its message and show it again. hideProgress dismisses it only when it exists and is
 * visible, so calling it before any showProgress, or twice, does nothing.
 */
package com.quatano.mokshavideosaver.base

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

open class BaseActivity : AppCompatActivity() {

    protected fun openActivity(destination: Class<*>) {
        startActivity(Intent(this@BaseActivity, destination))
    }

    /**
     * Replaces whatever fragment is in containerId; the transaction is not added to the back
     * stack, so Back does not bring the previous fragment back.
     */
    protected fun replaceFragment(containerId: Int, fragment: Fragment) {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.replace(containerId, fragment)
        fragmentTransaction.commit()
    }

    protected fun showToast(message: String) {
        Toast.makeText(this@BaseActivity, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Returns false when no active network is reported, otherwise whether that network is
     * currently connected.
     */
    protected fun isNetworkAvailable(): Boolean {
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return if (connectivityManager.activeNetworkInfo != null) {
            connectivityManager.activeNetworkInfo!!.isConnected
        } else {
            false
        }
    }

    /**
     * Built lazily by showProgress and reused for every later call instead of stacking new
     * dialogs.
     */
    private var progressDialog: ProgressDialog? = null
    fun showProgress(message: String) {
        if (progressDialog == null) {
            // The spinner cannot be dismissed by Back or an outside tap, so hideProgress is the
            // only way to close it.
            progressDialog = ProgressDialog(this@BaseActivity)
            progressDialog!!.setProgressStyle(ProgressDialog.STYLE_SPINNER)
            progressDialog!!.setCancelable(false)
            progressDialog!!.setCanceledOnTouchOutside(false)
        }
        progressDialog!!.setMessage(message)
        progressDialog!!.show()
    }

   protected fun hideProgress() {
        if (progressDialog != null) {
            if (progressDialog!!.isShowing) {
                progressDialog!!.dismiss()
            }
        }
    }

}
