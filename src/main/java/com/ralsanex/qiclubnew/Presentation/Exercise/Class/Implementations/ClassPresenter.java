/*
 * Sits between a class view and ClassBL: view requests go straight to the logic layer, and results
 * come back through the IClassListener callbacks, which pass them on to the view. The constructor
 * builds ClassBL with this presenter as listener. getView and getBL cast the inherited fields back
 * to the class interfaces.
 */
package com.ralsanex.qiclubnew.Presentation.Exercise.Class.Implementations;

import com.ralsanex.qiclubnew.Models.CustomClass;
import com.ralsanex.qiclubnew.Presentation.Base.BasePresenter;
import com.ralsanex.qiclubnew.Presentation.Exercise.Class.Interfaces.IClassBL;
import com.ralsanex.qiclubnew.Presentation.Exercise.Class.Interfaces.IClassListener;
import com.ralsanex.qiclubnew.Presentation.Exercise.Class.Interfaces.IClassPresenter;
import com.ralsanex.qiclubnew.Presentation.Exercise.Class.Interfaces.IClassView;

import java.util.ArrayList;

public class ClassPresenter extends BasePresenter implements IClassPresenter, IClassListener{
    public ClassPresenter (IClassView view){
        this.view = view;
        this.bl = new ClassBL(this, view.getContext());
    }

    private IClassView getView(){
        return (IClassView)view;
    }

    private IClassBL getBL(){
        return (IClassBL)bl;
    }

    @Override
    public void getClassServer() {
        getBL().getClassServer();
    }

    @Override
    public void getClassByCat(int id) {
        getBL().getClassByCat(id);
    }

    @Override
    public void getClassById(CustomClass customClass) {
        // ClassBL writes the workout id and type fields on this same object before sending it.
        getBL().getClassById(customClass);
    }

    @Override
    public void setClasses(ArrayList<CustomClass> classes) {
        getView().setClasses(classes);
    }

    @Override
    public void setClass(CustomClass customClass) {
        getView().setClass(customClass);
    }
}
