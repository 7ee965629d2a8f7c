package com.cysanix.batttleriseapp

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class CustomSwipeRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : SwipeRefreshLayout(context, attrs) {

    private var targetView: View? = null

    /**
     * While the view with id webView can still scroll up, the gesture is left to it, so
     * pull-to-refresh starts only at its top. If that view is absent, default handling applies.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Найдите целевой вид (например, WebView) в вашем интерфейсе
        targetView = findViewById(R.id.webView)

        // Проверяем, можно ли скроллить целевой вид вертикально
        if (targetView?.canScrollVertically(-1) == true) {
            // Если можно, не обрабатываем событие в SwipeRefreshLayout
            return false
        } else {
            // Если нельзя, то обрабатываем событие как обычно
            return super.onInterceptTouchEvent(ev)
        }
    }
}
