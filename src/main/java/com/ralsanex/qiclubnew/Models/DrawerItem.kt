/*
 * Drawer entry: a name plus image resource, or a title alone with name null and image 0.
 */
package com.ralsanex.qiclubnew.Models

class DrawerItem(var itemName: String?, var imgResID: Int) {
    var title: String? = null

    constructor(title: String) : this(null, 0) {
        this.title = title
    }
}
