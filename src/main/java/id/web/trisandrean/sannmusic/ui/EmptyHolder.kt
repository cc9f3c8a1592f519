/*
 * Bare holder for a view that needs no binding logic.
 */
package id.web.trisandrean.sannmusic.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class EmptyHolder(view: View) : RecyclerView.ViewHolder(view)
