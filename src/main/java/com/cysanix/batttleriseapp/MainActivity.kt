/*
 * Shows a list of mirror URLs with availability markers and opens a tapped one in a WebView.
 * Availability is probed on an IO coroutine at startup and on each swipe-to-refresh. Results are
 * written into the shared Domain objects, then the adapter, refresh spinner and current page are
 * updated on the main thread. The coroutine scope is cancelled in onDestroy.
 */
package com.cysanix.batttleriseapp

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MainActivity : AppCompatActivity() {

    private lateinit var domainListView: ListView
    lateinit var domainAdapter: DomainAdapter
    lateinit var webView: WebView
    lateinit var swipeRefreshLayout: SwipeRefreshLayout
    /**
     * Last tapped domain; it is reloaded after every availability check, so a refresh also reloads
     * the page.
     */
    var currentDomain: Domain? = null

    /**
     * This same list instance is handed to the adapter, so setting isAvailable here and calling
     * notifyDataSetChanged updates the rows.
     */
    private val domains = mutableListOf(
        Domain("https://mirror-one.example"),
        Domain("https://mirror-two.example")
    )
    private val scope = CoroutineScope(Dispatchers.IO)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        domainListView = findViewById(R.id.domainListView)
        webView = findViewById(R.id.webView)
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout)

        webView.webViewClient = WebViewClient()
        webView.settings.domStorageEnabled = true
        webView.settings.javaScriptEnabled = true

        domainAdapter = DomainAdapter(this, domains)
        domainListView.adapter = domainAdapter

        domainListView.setOnItemClickListener { _, _, position, _ ->
            val selectedDomain = domains[position]
            currentDomain = selectedDomain
            webView.visibility = View.VISIBLE
            webView.loadUrl(selectedDomain.name)
        }

        swipeRefreshLayout.setOnRefreshListener {
            checkDomainsAvailability()
        }

        checkDomainsAvailability()
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    private fun checkDomainsAvailability() {
        scope.launch {
            // Checks run one after another, so with two unreachable mirrors a refresh can wait up
            // to about 10 seconds each (5 s connect plus 5 s read).
            for (domain in domains) {
                domain.isAvailable = isDomainAvailable(domain.name)
            }
            // Views may only be touched on the main thread; this also stops the spinner that the
            // swipe gesture started.
            withContext(Dispatchers.Main) {
                domainAdapter.notifyDataSetChanged()
                swipeRefreshLayout.isRefreshing = false
                currentDomain?.let {
                    webView.loadUrl(it.name)
                }
            }
        }
    }

    /**
     * Only an HTTP 200 counts as available. Redirects, other codes, malformed URLs and network
     * errors all give false. The connect and read timeouts are 5 seconds.
     */
    private fun isDomainAvailable(domain: String): Boolean {
        return try {
            val url = URL(domain)
            val connection = url.openConnection() as HttpURLConnection
            connection.connectTimeout = 5000
            connection.readTimeout = 5000
            connection.instanceFollowRedirects = false
            try {
                connection.connect()
                connection.responseCode == HttpURLConnection.HTTP_OK
            } finally {
                // Runs even when reading the response code throws, so the connection is released
                // on every path.
                connection.disconnect()
            }
        } catch (e: Exception) {
            false
        }
    }
}
