/*
 * Holds one content item's data in mutable properties whose defaults are zero or null, with two
 * derived booleans read from separate integer flags.
 */
package com.ralsanex.qiclubnew.Models

class CustomClass : BaseModel(){
    var id = 0
    var class_id = 0
    var name: String? = null
    var class_type: String? = null
    var type: String? = null
    var instructor_first_name: String? = null
    var instructor_last_name: String? = null
    var img: String? = null
    var description: String? = null
    var duration = 0
    var freq: String? = null
    var brainwave: String? = null
    var audio_file: String? = null
    var m3u8: String? = null
    var thumb: String? = null
    var program: String? = null
    var calories: Int = 0
    var recipe_category: Int = 0
    var recipe_id: Int = 0
    var time_seconds: Int = 0
    var serves: Int = 0
    var instructor_image: String? = null
    var is_favorite: Int = 0
    var instructor_title: String? = null
    var catID = 0
    var workout_id = 0
    var workout_type: String? = null
    var facebook_uri: String? = null
    /**
     * Nullable and null by default, unlike the other ids, so an absent value stays distinct from
     * zero.
     */
    var qiformance_id: Int? = null

    var name_spanish: String? = null
    var description_spanish: String? = null
    var name_english: String? = null
    var description_english: String? = null
    var time = 0

    var checkFavorite: Int? = 0

    /**
     * True only when is_favorite equals 1.
     */
    val isFavoriteMed: Boolean
        get() = is_favorite == 1

    /**
     * Reads checkFavorite, not is_favorite; null or any value other than 1 gives false.
     */
    val isFavorite: Boolean
        get() = checkFavorite == 1

}
