/*
 * What the presenter pushes to the plans screen: the fetched plan list, and the full model of one
 * plan after getPlanById.
 */
package com.ralsanex.qiclubnew.Presentation.Exercise.Plains.Interfaces;

import com.ralsanex.qiclubnew.Models.ModelPlanExercise;
import com.ralsanex.qiclubnew.Models.Plan;
import com.ralsanex.qiclubnew.Presentation.Base.IBaseView;

import java.util.ArrayList;

public interface IPlainsView  extends IBaseView {

    void setPlains(ArrayList<Plan> plains);

    void sendPlanModel(ModelPlanExercise planModel);

}
