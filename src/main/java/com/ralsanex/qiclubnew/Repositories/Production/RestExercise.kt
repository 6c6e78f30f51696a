/*
 * Sends exercise-related requests to the backend. Each method builds a new Proxy with the caller's
 * listener, the model class used to parse the reply, and a RepositoriesTags value, then executes a
 * backend path as POST. Calls that need input send that model's toJsonString as the body; the
 * others send none. Nothing is stored between calls, so the listener must use the tag to tell
 * apart replies that share a model class.
 */
package com.ralsanex.qiclubnew.Repositories.Production

import android.content.Context
import com.ralsanex.qiclubnew.Models.CategoryClass
import com.ralsanex.qiclubnew.Models.ClassModel
import com.ralsanex.qiclubnew.Models.CreateClass
import com.ralsanex.qiclubnew.Models.CustomClass
import com.ralsanex.qiclubnew.Models.ModelFavorite
import com.ralsanex.qiclubnew.Models.ModelPlanExercise
import com.ralsanex.qiclubnew.Models.Response
import com.ralsanex.qiclubnew.Models.ResponseServer
import com.ralsanex.qiclubnew.Models.Track
import com.ralsanex.qiclubnew.Repositories.Connection.IResponse
import com.ralsanex.qiclubnew.Repositories.Connection.Proxy
import com.ralsanex.qiclubnew.Utils.Constants

class RestExercise{

    fun getClassServer(context: Context, listener: IResponse) {
        // No body, so the server decides which classes to return.
        Proxy(context, listener, ClassModel::class.java, Constants.RepositoriesTags.GET_CLASS).execute("exercise/classes/get_classes","POST")
    }

    fun getCategories(context: Context, listener: IResponse) {
        // Parsed as ClassModel, the same as the class lists, so only GET_CATEGORIES separates this
        // reply.
        Proxy(context, listener, ClassModel::class.java, Constants.RepositoriesTags.GET_CATEGORIES).execute("exercise/classes/get_class_categories","POST")
    }

    fun getClassByCat(context: Context, categoryClass: CategoryClass, listener: IResponse) {
        // The whole category is serialized, not just its id.
        Proxy(context, listener, ClassModel::class.java, Constants.RepositoriesTags.GET_CLASS_BY_CAT).execute("exercise/classes/get_classes_by_cat","POST", categoryClass.toJsonString())
    }

    fun getClassByID(context: Context, customClass: CustomClass, listener: IResponse) {
        // Uses the workout path, although the reply is still parsed as ClassModel.
        Proxy(context, listener, ClassModel::class.java, Constants.RepositoriesTags.GET_CLASS_BY_ID).execute("exercise/workout/get_class_by_id","POST", customClass.toJsonString())
    }

    fun getPlains(context: Context, listener: IResponse) {
        Proxy(context, listener, ClassModel::class.java, Constants.RepositoriesTags.GET_PLAINS_EXERCISE).execute("exercise/plans/get_plans" ,"POST")
    }

    fun getPlainsById(context: Context, track: Track, listener: IResponse) {
        // The only plan call parsed as ModelPlanExercise; the plan list above uses ClassModel.
        Proxy(context, listener, ModelPlanExercise::class.java, Constants.RepositoriesTags.GET_PLAN_EXERCISE_BY_ID).execute("exercise/plans/get_active_plan","POST", track.toJsonString())
    }

    fun suscribePlan(context: Context, track: Track, listener: IResponse) {
        // Start and end share ResponseServer parsing and the Track body; only the path and tag
        // differ.
        Proxy(context, listener, ResponseServer::class.java, Constants.RepositoriesTags.SUSCRIBE_PLAN_EXERCISE).execute("exercise/plans/start_plan","POST", track.toJsonString())
    }
    fun cancelPlan(context: Context, track: Track, listener: IResponse) {
        Proxy(context, listener, ResponseServer::class.java, Constants.RepositoriesTags.CANCEL_PLAN_EXERCISE).execute("exercise/plans/end_plan","POST", track.toJsonString())
    }

    fun createSurpriseClass(context: Context, createClass : CreateClass,  listener: IResponse) {
        // Sends the CreateClass settings; the reply is parsed like a class list.
        Proxy(context, listener, ClassModel::class.java, Constants.RepositoriesTags.CREATE_SURPRISE_CLASS).execute("exercise/mixer/create_workout","POST", createClass.toJsonString())
    }

    fun getRelatedContent(context: Context, customClass: CustomClass, listener: IResponse) {
        Proxy(context, listener, ClassModel::class.java, Constants.RepositoriesTags.GET_RELATED_CONTENT).execute("exercise/classes/get_related_content","POST", customClass.toJsonString())
    }

    fun addFavorite(context: Context, modelFavorite: ModelFavorite, listener: IResponse) {
        // Favorites use the account path and the generic Response model.
        Proxy(context, listener, Response::class.java, Constants.RepositoriesTags.ADD_FAVORITE).execute("account/add_favorite","POST", modelFavorite.toJsonString())
    }

    fun removeFavorite(context: Context, modelFavorite: ModelFavorite, listener: IResponse) {
        // Same body type as addFavorite, so the same ModelFavorite can add and remove.
        Proxy(context, listener, Response::class.java, Constants.RepositoriesTags.REMOVE_FAVORITE).execute("account/delete_favorite","POST", modelFavorite.toJsonString())
    }
}
