// Stand-in for anko's write-only view properties: imageResource, backgroundColor, backgroundResource.
package org.jetbrains.anko

import android.view.View
import android.widget.ImageView

/**
 * Getters throw UnsupportedOperationException here, where anko throws its AnkoException.
 */
var ImageView.imageResource: Int
    get() = throw UnsupportedOperationException()
    set(value) = setImageResource(value)

var View.backgroundColor: Int
    get() = throw UnsupportedOperationException()
    set(value) = setBackgroundColor(value)

var View.backgroundResource: Int
    get() = throw UnsupportedOperationException()
    set(value) = setBackgroundResource(value)
