package com.ralsanex.qiclubnew.Presentation.Exercise.Plains.Implementations;

import com.ralsanex.qiclubnew.Models.ModelPlanExercise;
import com.ralsanex.qiclubnew.Models.Plan;
import com.ralsanex.qiclubnew.Presentation.Base.BasePresenter;
import com.ralsanex.qiclubnew.Presentation.Exercise.Plains.Interfaces.IPlainsBL;
import com.ralsanex.qiclubnew.Presentation.Exercise.Plains.Interfaces.IPlainsListener;
import com.ralsanex.qiclubnew.Presentation.Exercise.Plains.Interfaces.IPlainsPresenter;
import com.ralsanex.qiclubnew.Presentation.Exercise.Plains.Interfaces.IPlainsView;

import java.util.ArrayList;

public class PlainsPresenter extends BasePresenter implements IPlainsPresenter, IPlainsListener {

    /**
     * Requests travel presenter to PlainsBL to RestExercise. Results come back through setPlains
     * and sendPlanModel, which this class implements as the BL's listener and passes straight to
     * the view. The class holds no state of its own beyond the inherited view and bl.
     */
    public PlainsPresenter(IPlainsView view) {
        this.view = view;
        // Built after the view is stored, using the view's context. The view must be non-null.
        this.bl = new PlainsBL(this, view.getContext());
    }

    private IPlainsView getView() {
        return (IPlainsView) view;
    }

    private IPlainsBL getBL() {
        return (IPlainsBL) bl;
    }

    @Override
    public void getPlains() {
        getBL().getPlains();
    }

    @Override
    public void setPlains(ArrayList<Plan> plains) {
        getView().setPlains(plains);
    }

    @Override
    public void getPlanById(String id) {
        getBL().getPlanById(id);
    }

    @Override
    public void sendPlanModel(ModelPlanExercise planModel) {
        getView().sendPlanModel(planModel);
    }

}
