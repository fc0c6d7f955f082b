/*
 * Appends the rows that the screens build in code to their LinearLayout containers.
 */
package com.velnovia.launcher.core

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

object Ui {

    /**
     * Full width in a vertical container. In a horizontal row the view only wraps its content,
     * so it leaves the room of a weighted column (HomeActivity's text beside its › arrow) alone.
     */
    fun addRow(parent: LinearLayout, view: View) {
        val width = if (parent.orientation == LinearLayout.HORIZONTAL) ViewGroup.LayoutParams.WRAP_CONTENT
        else ViewGroup.LayoutParams.MATCH_PARENT
        parent.addView(view, LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT))
    }
}
