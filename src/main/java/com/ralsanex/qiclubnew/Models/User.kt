/*
 * Account model whose fields are all nullable strings that start null. Proxy reads api_session
 * from the stored user and sends it as a request header when it is set. Besides the empty
 * constructor, one secondary constructor fills only email_address and password, and another fills
 * only image.
 */
package com.ralsanex.qiclubnew.Models

class User() : BaseModel() {
    var email_address: String? = null
    var password: String? = null
    var first_name: String? = null
    var last_name: String? = null
    var msisdn: String? = null
    var city: String? = null
    var date_of_birth: String? = null
    var country: String? = null
    var language: String? = null
    var gender: String? = null
    var timezone: String? = null
    var time_zone: String? = null
    var avatar: String? = null
    var image: String? = null
    var image_url: String? = null
    var facebook_id: String? = null
    var status: String? = null
    var api_session: String? = null
    var account_status: String? = null
    var account_type: String? = null

    constructor(email_address: String, password: String) : this() {
        this.email_address = email_address
        this.password = password
    }

    constructor(image: String) : this() {
        this.image = image
    }
}
