/*
 * Duration split into hours, minutes and seconds, each starting at zero.
 */
package com.ralsanex.qiclubnew.Models

class TimeTotal : BaseModel() {
    var hours = 0
    var minutes = 0
    var seconds = 0
}
