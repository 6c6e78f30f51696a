/*
 * Selects which plans setFilter keeps: active unfinished, complete, or inactive.
 */
package com.ralsanex.qiclubnew.Presentation.Plans

enum class Filter() {
    ACTIVE,
    COMPLETE,
    SEARCH
}
