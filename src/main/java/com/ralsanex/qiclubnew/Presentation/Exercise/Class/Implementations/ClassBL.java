/*
 * Fetches class and category data for the class screen through RestExercise and hands the results
 * to the listener. Each request method passes this object as the callback. onDataResponse later
 * receives a ClassModel together with the tag of the request that answered, and the tag decides
 * which field of the model is forwarded.
 */
package com.ralsanex.qiclubnew.Presentation.Exercise.Class.Implementations;

import android.content.Context;

import com.ralsanex.qiclubnew.Models.CategoryClass;
import com.ralsanex.qiclubnew.Models.ClassModel;
import com.ralsanex.qiclubnew.Models.CustomClass;
import com.ralsanex.qiclubnew.Presentation.Base.BaseBL;
import com.ralsanex.qiclubnew.Presentation.Exercise.Class.Interfaces.IClassBL;
import com.ralsanex.qiclubnew.Presentation.Exercise.Class.Interfaces.IClassListener;
import com.ralsanex.qiclubnew.Repositories.Production.RestExercise;
import com.ralsanex.qiclubnew.Repositories.Production.RestUser;
import com.ralsanex.qiclubnew.Utils.Constants;

public class ClassBL extends BaseBL implements IClassBL{
    private RestUser restUser;
    private RestExercise restExercise;

    public ClassBL(IClassListener listener, Context context){
        super(context);
        this.restUser = new RestUser();
        this.restExercise = new RestExercise();
        this.listener = listener;
    }

    private IClassListener getListener() {
        return (IClassListener)listener;
    }

    @Override
    public void onDataResponse(Object result, Constants.RepositoriesTags tag) {
        try {
            switch (tag){
                case GET_CLASS:
                    getListener().setClasses((((ClassModel)result).getClasses()));
                    break;
                case GET_CATEGORIES:
                    getListener().setCategories((((ClassModel)result).getCategories()));
                    break;
                case GET_CLASS_BY_CAT:
                    getListener().setClasses(((ClassModel)result).getClasses());
                    break;
                case GET_CLASS_BY_ID:
                    getListener().setClass(((ClassModel)result).getClassModel());
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void getClassServer() {
        restExercise.getClassServer(context, this);

    }

    @Override
    public void getCategories() {
        restExercise.getCategories(context, this);

    }

    @Override
    public void getClassByCat(int id) {
        // The category id travels to the repository inside a CategoryClass request model.
        CategoryClass cc = new CategoryClass();
        cc.setCategory_id(id);
        restExercise.getClassByCat(context, cc, this);
    }

    @Override
    public void getClassById(CustomClass customClass) {
        // Copies id and type into the workout fields before the request, so the caller's object is
        // changed in place.
        customClass.setWorkout_id(customClass.getId());
        customClass.setWorkout_type(customClass.getType());
        restExercise.getClassByID(context, customClass, this);
    }
}
