package id.web.trisandrean.sannmusic.util

import android.app.Activity
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding

/** Aktifkan edge-to-edge; inset ditangani per-view via padForSystemBars. */
fun Activity.applyEdgeToEdge() {
    // Content now draws behind the system bars. Views that need room must call padForSystemBars.
    WindowCompat.setDecorFitsSystemWindows(window, false)
}

/** Tambah padding sesuai system bars/IME ke view, dengan tetap menghormati padding
 *  awal view (dibaca sekali di sini). */
fun View.padForSystemBars(top: Boolean = false, bottom: Boolean = false, imeBottom: Boolean = false) {
    // The original padding is captured once, outside the listener, so repeated inset dispatches
    // never stack padding.
    val padTop = paddingTop
    val padBottom = paddingBottom
    ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
        val bars = insets.getInsets(
            WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout()
        )
        val ime = if (imeBottom) insets.getInsets(WindowInsetsCompat.Type.ime()).bottom else 0
        v.updatePadding(
            top = padTop + if (top) bars.top else 0,
            bottom = padBottom + if (bottom) maxOf(bars.bottom, ime) else 0,
        )
        // CONSUMED stops these insets from reaching this view's children.
        WindowInsetsCompat.CONSUMED
    }
    // Minta insets dikirim ulang supaya listener di atas langsung terpakai.
    ViewCompat.requestApplyInsets(this)
}
