/*
 * Callbacks through which the BL returns results: the plan list for getPlains and a single plan
 * model for getPlanById.
 */
package com.ralsanex.qiclubnew.Presentation.Exercise.Plains.Interfaces;

import com.ralsanex.qiclubnew.Models.ModelPlanExercise;
import com.ralsanex.qiclubnew.Models.Plan;
import com.ralsanex.qiclubnew.Presentation.Base.IBaseListener;

import java.util.ArrayList;

public interface IPlainsListener extends IBaseListener {

    void setPlains(ArrayList<Plan> plains);

    void sendPlanModel(ModelPlanExercise planModel);

}
