/*
 * Failed-reply model that Proxy parses; error starts as an empty ErrorResponse, not null.
 */
package com.ralsanex.qiclubnew.Models

class Response : BaseModel() {
    var error: ErrorResponse = ErrorResponse()
}
