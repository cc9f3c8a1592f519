/*
 * A FrameLayout that always measures itself as a square, with its height following its width.
 */
package id.web.trisandrean.sannmusic.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** FrameLayout yang tinggi-nya SAMA dengan lebar (kotak). */
class SquareFrameLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The width spec is passed for both axes, so an exact width of 300px also gives a height
        // of 300px.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }
}
