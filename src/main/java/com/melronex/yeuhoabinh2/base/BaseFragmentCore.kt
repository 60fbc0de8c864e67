/*
 * Hosts one WebView page inside a fragment and gives tab fragments their shared helpers.
 * onCreateView stores the inflated layout in root, and every WebView helper looks the view up from
 * it, so none of them can run before the view exists. initWebview installs a client that swaps the
 * WebView and a loading panel, and loadDataWebView renders generated HTML with an injected script
 * that calls the "Android" JavaScript interface. loadDataWebView sets the top-level resultScreen
 * flag to true, and callBackPress sets it to false when back leaves the page.
 */
package com.melronex.yeuhoabinh2.base

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import com.google.firebase.analytics.FirebaseAnalytics
import com.melronex.yeuhoabinh2.resultScreen
import com.belrivik.boitinhyeutheoten.R

 open class BaseFragmentCore : Fragment(), IOnBackPressed {

    /**
     * Instance number read in onCreate from the ARGS_INSTANCE argument, which each tab fragment's
     * newInstance puts in the bundle.
     */
    internal var mInstance = 0
    /**
     * Assigned in onAttach only when the host context implements FragmentNavigation; reading it
     * otherwise throws UninitializedPropertyAccessException.
     */
    lateinit var mFragmentNavigation: FragmentNavigation
    protected var root: View? = null

    /**
     * Runs on the UI thread because WebView must be used there. It steps back through the
     * WebView's own history first, and only when there is none does it clear resultScreen and hand
     * back to the activity.
     */
    override fun callBackPress() {
        requireActivity().runOnUiThread {
            if (root!!.findViewById<WebView>(R.id.webView).canGoBack()) {
                root!!.findViewById<WebView>(R.id.webView).goBack()
            } else {
                resultScreen = false
                requireActivity().onBackPressed()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // mInstance stays 0 when no arguments were supplied.
            mInstance = requireArguments().getInt(ARGS_INSTANCE)
        }
    }

    /**
     * The base URL points at the tab's asset folder, so relative links in the generated page
     * resolve there. The script goes in before every "</body>" in res, so HTML without that tag
     * gets no script.
     */
    protected fun loadDataWebView(tag: String, res: String?) {
        // Inject a script that forwards reload/alert/openMolUrl to the "Android" interface
        root!!.findViewById<WebView>(R.id.webView).loadDataWithBaseURL("file:///android_asset/$tag/",
                "${res?.replace("</body>", " <script language=\"javascript\" type=\"text/javascript\">\nfunction reload() {\n    window.location.reload(false);\n    Android.reload();\n}\nfunction alert(mess) {\n    Android.alert(mess);\n}\nfunction openMolUrl(url) {\n    Android.openMolUrl(url);\n}\n</script>"+"</body>")}", "text/html",
                "utf-8", null)
        resultScreen = true
    }

    /**
     * Call this before the first load so the client below also covers that load.
     */
    @SuppressLint("SetJavaScriptEnabled")
    protected fun initWebview() {
        root!!.findViewById<WebView>(R.id.webView).settings.javaScriptEnabled = true
        root!!.findViewById<WebView>(R.id.webView).settings.cacheMode = WebSettings.LOAD_DEFAULT
        root!!.findViewById<WebView>(R.id.webView).webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                view.visibility = View.INVISIBLE
                val loadingPanel = root!!.findViewById<RelativeLayout>(R.id.loadingPanel)
                loadingPanel?.visibility = View.VISIBLE
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                view.visibility = View.VISIBLE
                val loadingPanel = root!!.findViewById<RelativeLayout>(R.id.loadingPanel)
                loadingPanel?.visibility = View.INVISIBLE
            }
        }
    }

    @SuppressLint("JavascriptInterface")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        root = inflater.inflate(R.layout.fragment_main, container, false)
        return root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is FragmentNavigation) {
            mFragmentNavigation = context
        }
    }

    /**
     * Interface for handling navigation between Fragments
     */
    interface FragmentNavigation {
        fun pushFragment(fragment: Fragment)
    }

    /**
     * Opens url outside the app, trying in turn a Play Store market intent, the Chrome app and any
     * handler for the plain URL. A URL that contains play.google.com and "=" uses the text after
     * the last "=" as the package id, so "...details?id=abc" gives "abc"; any other URL goes
     * straight to Chrome. Only the last attempt has no catch, so its ActivityNotFoundException
     * escapes and the analytics event is then skipped.
     */
    @Throws(Exception::class)
    internal fun openUrlInChrome(url: String) {
        var errorOccurred = false

        var packageName = ""
        if (url.contains("play.google.com") and url.contains("=")) {
            packageName = url.substring(url.lastIndexOf("=") + 1)
        }
        try {
            if (packageName.isNotEmpty()) {
                val uri = Uri.parse("market://details?id=$packageName")
                val goToMarket = Intent(Intent.ACTION_VIEW, uri)
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(goToMarket)
            } else {
                errorOccurred = true
            }
        } catch (e: ActivityNotFoundException) {
            errorOccurred = true
        }

        if (errorOccurred) {
            try {
                val uri = Uri.parse("googlechrome://navigate?url=$url")
                val i = Intent(Intent.ACTION_VIEW, uri)
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(i)
            } catch (e: ActivityNotFoundException) {
                val uri: Uri = Uri.parse(url)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            }
        }
        val bundle = Bundle()
        bundle.putString("link_click", url)
        val firebaseAnalytics = FirebaseAnalytics.getInstance(requireContext())
        firebaseAnalytics.logEvent("share", bundle)
    }

    /**
     * On API 23 and above it returns true only for cellular, Wi-Fi or Ethernet transport; older
     * versions use the active network info. With no active network, the capabilities or info are
     * null and the result is false.
     */
    fun isConnected(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val manager = requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkCapabilities = manager.getNetworkCapabilities(manager.activeNetwork)
            if (networkCapabilities != null) {

                when {
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> {

                        Log.i("Internet", "NetworkCapabilities.TRANSPORT_CELLULAR")
                        return true
                    }
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> {

                        Log.i("Internet", "NetworkCapabilities.TRANSPORT_WIFI")
                        return true
                    }
                    networkCapabilities.hasTransport(
                            NetworkCapabilities.TRANSPORT_ETHERNET) -> {

                        Log.i("Internet", "NetworkCapabilities.TRANSPORT_ETHERNET")
                        return true
                    }
                    else -> return false
                }
            }
        } else {
            val cm = requireActivity().getSystemService(Context.CONNECTIVITY_SERVICE)
                    as ConnectivityManager
            val netInfo = cm.activeNetworkInfo
            if (netInfo != null && netInfo.isConnected) {
                return true
            }
        }
        return false
    }

    /**
     * Pads the day to two digits: "5" gives "05", "007" gives "07" and "12" stays "12".
     * Non-numeric input throws NumberFormatException from Integer.valueOf.
     */
    fun dayToString(dayStr: String): String {
        val i = Integer.valueOf(dayStr)
        return if (i < 10) ("0$i") else ("$i")
    }

    companion object {
        const val ARGS_INSTANCE = "com.belrivik.boitinhyeutheoten"
    }
}
