/*
 * Keeps the server's base address and the table of request tags, each carrying the relative path
 * its request goes to. requestService takes a tag, sends to that tag's path and hands the same tag
 * back with the reply or the failure, so receivers switch on the tag to know which call answered.
 * The base address getter reads the qiclub.server property on every access instead of caching it.
 * Tests can therefore point the app at another server mid-run, and the next Retrofit client built
 * from it uses the new address.
 */
package com.ralsanex.qiclubnew.Utils

object Constants {

    /**
     * The server's base address: the system property qiclub.server, else a server on this machine.
     */
    @JvmStatic
    val baseUrl: String
        get() = System.getProperty("qiclub.server") ?: "http://localhost:8080/"

    /**
     * Tells requests apart; path is where requestService sends each one (Proxy callers name theirs).
     */
    enum class RepositoriesTags(val path: String) {
        /**
         * Every path is relative and has no leading slash.
         */
        GET_API_SEC("security/request_key"),
        CHECK_EMAIL("user/check_email"),
        LOGIN("user/login_user"),
        REGISTER_USER("user/register_user"),
        LOGIN_FACEBOOK("user/login_facebook_user"),
        REGISTER_FACEBOOK("user/register_facebook_user"),
        GET_USER("account/get_account"),
        UPDATE_ACCOUNT("account/update_account"),
        UPLOAD_IMAGE("account/upload_avatar"),
        FORGOT_PASSWORD("user/forgot_pass"),
        LOG_OUT("account/logout"),
        GET_STATS("account/get_exercise_stats"),
        GET_TIME_ZONES("user/get_timezones"),
        GET_COUNTRIES("user/get_countries"),
        GET_CLASS("exercise/classes/get_classes"),
        GET_CATEGORIES("exercise/classes/get_class_categories"),
        GET_CLASS_BY_CAT("exercise/classes/get_classes_by_cat"),
        GET_CLASS_BY_ID("exercise/workout/get_class_by_id"),
        GET_RELATED_CONTENT("exercise/classes/get_related_content"),
        CREATE_SURPRISE_CLASS("exercise/mixer/create_workout"),
        GET_LIBRARIES("exercise/qiformances/get_library"),
        GET_CHALLENGES("exercise/qiformances/get_challenges"),
        GET_LIBRARY_ID("exercise/qiformances/get_by_id"),
        GET_PLAINS_EXERCISE("exercise/plans/get_plans"),
        GET_PLAINS_RECIPE("nutrition/plans/get_plans"),
        GET_PLAINS_MUSIC_T("musictherapy/plans/get_plans"),
        /**
         * Start and end tags come in pairs for each plan area (exercise, nutrition, music
         * therapy), differing only in the last path segment.
         */
        SUSCRIBE_PLAN_EXERCISE("exercise/plans/start_plan"),
        CANCEL_PLAN_EXERCISE("exercise/plans/end_plan"),
        SUSCRIBE_PLAN_NUTRITION("nutrition/plans/start_plan"),
        CANCEL_PLAN_NUTRITION("nutrition/plans/end_plan"),
        SUSCRIBE_PLAN_MUSIC_T("musictherapy/plans/start_plan"),
        CANCEL_PLAN_MUSIC_T("musictherapy/plans/end_plan"),
        GET_PLAN_EXERCISE_BY_ID("exercise/plans/get_active_plan"),
        GET_PLAN_MUSIC_T_BY_ID("musictherapy/plans/get_active_plan"),
        ADD_FAVORITE("account/add_favorite"),
        REMOVE_FAVORITE("account/delete_favorite"),
        GET_FAVORITES("account/get_favorites"),
        GET_MEDITATIONS("meditation/get_tracks_by_cat"),
        GET_MUSIC_BY_CAT("music/get_songs_by_category"),
        /**
         * Shares its path with GET_MUSIC_BY_CAT, so only the tag handed back with the reply tells
         * these two calls apart.
         */
        GET_MUSIC_CATEGORIES_M("music/get_songs_by_category"),
        STATUS_PERSONAL_TRAINER("personal_trainer/status"),
        CREATE_PERSONAL_TRAINER("personal_trainer/create"),
        UPDATE_GOAL("personal_trainer/update_goal"),
        START_PERSONAL_TRAINER("personal_trainer/start"),
        GET_WEIGHT_DATA("personal_trainer/get_weight_data"),
        UPDATE_WIGHT_DATA("personal_trainer/update_weight"),
        UPCOMING_DAYS("personal_trainer/upcoming_days"),
        GET_CLASS_PERSONAL_TRAINER("personal_trainer/get_class")
    }
}
