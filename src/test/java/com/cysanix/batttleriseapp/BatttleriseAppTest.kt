package com.cysanix.batttleriseapp

import android.os.SystemClock
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.View.MeasureSpec
import android.widget.*
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper

/** The pom's argLine points both mirrors at this machine and trusts their certificate. */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class BatttleriseAppTest {
    /**
     * Status code per Host header, read on server threads while a test writes it, so it must be
     * concurrent; a host missing from the map makes getValue throw inside the handler, and 0 means
     * the request is held with no reply.
     */
    private val answers = ConcurrentHashMap(mapOf("mirror-one.example" to 200, "mirror-two.example" to 301))
    private val server = HttpsServer.create(InetSocketAddress("127.0.0.1", 443), 0)

    @Before
    fun startMirrors() {
        server.httpsConfigurator = HttpsConfigurator(SSLContext.getDefault())
        server.createContext("/") { exchange ->
            exchange.responseHeaders.add("Location", "https://mirror-one.example")
            val code = answers.getValue(exchange.requestHeaders.getFirst("Host"))
            if (code == 0) return@createContext // the connection is taken, but no answer comes
            // A length of -1 sends the headers with no body.
            exchange.sendResponseHeaders(code, -1)
            exchange.close()
        }
        server.start()
    }

    /**
     * A delay of 0 frees port 443 at once, since each test instance binds a new server there.
     */
    @After
    fun stopMirrors() = server.stop(0)

    /** Launches the activity that the manifest names for the launcher. */
    private fun start(): MainActivity {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
        return Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
    }

    /**
     * getChildAt counts laid-out rows, so position matches the adapter only while row 0 is the
     * first one shown.
     */
    private fun row(activity: MainActivity, position: Int) = activity.findViewById<ListView>(R.id.domainListView).getChildAt(position)

    private fun dot(activity: MainActivity, position: Int) =
        shadowOf(row(activity, position).findViewById<ImageView>(R.id.statusImage).drawable).createdFromResId

    /** Runs the main looper until the work off it has led to [done]. */
    private fun idleUntil(done: () -> Boolean) {
        // The 10-second cap keeps a check that never arrives from hanging the test; the assertion
        // below then fails it.
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            // The sleep gives the server and background threads time to progress before each 10 ms
            // slice of main-looper work.
            Thread.sleep(10)
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS)
        }
        assertTrue(done())
    }

    /** A finger drawn 400 pixels down the swipe layout. */
    private fun pull(layout: View) {
        val time = SystemClock.uptimeMillis()
        fun send(action: Int, y: Int) = layout.dispatchTouchEvent(MotionEvent.obtain(time, time, action, 100f, y.toFloat(), 0))
        send(MotionEvent.ACTION_DOWN, 10)
        // Ten moves from y=50 to y=410 in 40-pixel steps, for a 400-pixel drag from the y=10
        // touch-down.
        for (y in 50..410 step 40) send(MotionEvent.ACTION_MOVE, y)
        send(MotionEvent.ACTION_UP, 410)
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun startSetsUpPushAtVerboseAndAsksForNotifications() {
        // No activity is launched here; the stub logs only levels at or below debug.logLevel, so
        // VERBOSE lines appear only once that level has been raised to VERBOSE.
        idleUntil { ShadowLog.getLogsForTag("OneSignal").size == 2 }
        val logs = ShadowLog.getLogsForTag("OneSignal")
        assertTrue(logs.all { it.type == Log.VERBOSE })
        assertEquals("initWithContext(appId: $ONESIGNAL_APP_ID)", logs[0].msg)
        // Only the prefix is checked because the line ends with the device's notification setting.
        assertTrue(logs[1].msg.startsWith("requestPermission(fallbackToSettings: false)"))
    }

    @Test
    fun startListsBothMirrorsGreenOnlyForHttp200() {
        val activity = start()
        assertEquals("https://mirror-two.example", row(activity, 1).findViewById<TextView>(R.id.domainName).text)
        idleUntil { dot(activity, 0) == R.drawable.ic_green_circle }
        // mirror-two redirects to mirror-one, which answers 200.
        assertEquals(R.drawable.ic_red_circle, dot(activity, 1))
    }

    @Test
    fun tapOpensMirrorInWebView() {
        val activity = start()
        assertEquals(View.GONE, activity.webView.visibility)
        activity.findViewById<ListView>(R.id.domainListView).performItemClick(null, 1, 1)
        assertEquals(View.VISIBLE, activity.webView.visibility)
        assertEquals("https://mirror-two.example", shadowOf(activity.webView).lastLoadedUrl)
        assertTrue(activity.webView.settings.javaScriptEnabled && activity.webView.settings.domStorageEnabled)
    }

    @Test
    fun pullAtPageTopRechecksMirrorsAndReloadsOpenOne() {
        val activity = start()
        idleUntil { dot(activity, 0) == R.drawable.ic_green_circle }
        activity.findViewById<ListView>(R.id.domainListView).performItemClick(null, 1, 1)
        // Loading about:blank first means the final lastLoadedUrl check can pass only if the
        // refresh reloads the mirror.
        activity.webView.loadUrl("about:blank")
        // With 0 the server holds mirror-one's request, which is expected to leave its dot red.
        answers["mirror-one.example"] = 0
        answers["mirror-two.example"] = 200
        val layout = activity.swipeRefreshLayout
        pull(layout)
        assertTrue(layout.isRefreshing)
        // Robolectric leaves out the spinner's onAnimationEnd, where the layout calls its listener.
        val spinner = SwipeRefreshLayout::class.java.getDeclaredField("mCircleView").apply { isAccessible = true }.get(layout)
        View::class.java.getDeclaredMethod("onAnimationEnd").apply { isAccessible = true }.invoke(spinner)
        idleUntil { !layout.isRefreshing }
        ShadowLooper.idleMainLooper()
        assertEquals(R.drawable.ic_red_circle, dot(activity, 0))
        assertEquals(R.drawable.ic_green_circle, dot(activity, 1))
        assertEquals("https://mirror-two.example", shadowOf(activity.webView).lastLoadedUrl)
    }

    @Test
    fun pullIsLeftToPageUntilItIsScrolledToTop() {
        // Robolectric's WebView does not scroll: a ScrollView takes its place in activity_main's LinearLayout.
        val context = RuntimeEnvironment.getApplication()
        // A 2000-pixel child inside a 500-pixel-high layout leaves room to scroll.
        val page = ScrollView(context).apply { id = R.id.webView; addView(View(context).apply { minimumHeight = 2000 }) }
        val layout = CustomSwipeRefreshLayout(context).apply { addView(LinearLayout(context).apply { addView(page) }) }
        layout.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(500, MeasureSpec.EXACTLY))
        layout.layout(0, 0, 300, 500)
        // Scrolled 1000 pixels from the top, so the pull below should go to the page and start no
        // refresh.
        page.scrollTo(0, 1000)
        pull(layout)
        assertFalse(layout.isRefreshing)
        page.scrollTo(0, 0)
        pull(layout)
        assertTrue(layout.isRefreshing)
    }
}
