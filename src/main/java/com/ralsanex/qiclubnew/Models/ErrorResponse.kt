/*
 * Error part of a failed reply; BaseActivity shows its description in the error dialog.
 */
package com.ralsanex.qiclubnew.Models

class ErrorResponse : BaseModel() {
    var description: String? = null
}
