/*
 * Fetches the list of plans, or a single plan, through RestExercise and hands each result to the
 * listener. Each request creates a new RestExercise and passes this object as the callback.
 * onDataResponse picks the result type by tag and forwards it, so the listener gets setPlains for
 * the list and sendPlanModel for one plan.
 */
package com.ralsanex.qiclubnew.Presentation.Exercise.Plains.Implementations;

import android.content.Context;

import com.ralsanex.qiclubnew.Models.ClassModel;
import com.ralsanex.qiclubnew.Models.ModelPlanExercise;
import com.ralsanex.qiclubnew.Models.Track;
import com.ralsanex.qiclubnew.Presentation.Base.BaseBL;
import com.ralsanex.qiclubnew.Presentation.Exercise.Plains.Interfaces.IPlainsBL;
import com.ralsanex.qiclubnew.Presentation.Exercise.Plains.Interfaces.IPlainsListener;
import com.ralsanex.qiclubnew.Repositories.Production.RestExercise;
import com.ralsanex.qiclubnew.Utils.Constants;

public class PlainsBL extends BaseBL implements IPlainsBL {

    public PlainsBL(IPlainsListener listener, Context context) {
        super(context);
        this.listener = listener;
    }

    private IPlainsListener getListener() {
        return (IPlainsListener) listener;
    }

    @Override
    public void getPlains() {
        RestExercise restExercise = new RestExercise();
        restExercise.getPlains(this.context, this);
    }

    @Override
    public void onDataResponse(Object object, Constants.RepositoriesTags tag) {
        // Tags other than these two are ignored. Each object is cast without a check, so its type
        // must match its tag.
        switch (tag){
            case GET_PLAINS_EXERCISE: {
                ClassModel model = (ClassModel) object;
                // Only the plans held in the ClassModel are passed on.
                getListener().setPlains(model.getPlans());
                break;
            }
            case GET_PLAN_EXERCISE_BY_ID:{
                ModelPlanExercise modelPlanExercise = (ModelPlanExercise) object;
                getListener().sendPlanModel(modelPlanExercise);
                break;
            }
        }
    }

    @Override
    public void getPlanById(String id) {
        RestExercise restExercise = new RestExercise();
        // The id is sent wrapped in a Track with only plan_id set.
        Track track = new Track();
        track.setPlan_id(id);
        restExercise.getPlainsById(context,track, this);
    }
}
