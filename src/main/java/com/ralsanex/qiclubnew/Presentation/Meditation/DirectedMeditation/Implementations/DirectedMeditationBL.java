/*
 * Fetches the track list for one meditation category from the REST repository and hands it to a
 * listener. getMeditations builds a request for category id 5 and passes this object as the
 * repository callback. The answer arrives in onDataResponse, where a GET_MEDITATIONS tag unwraps
 * the ClassModel's tracks into the listener's setMeditations. Any other tag falls through to
 * BaseBL's handling.
 */
package com.ralsanex.qiclubnew.Presentation.Meditation.DirectedMeditation.Implementations;

import android.content.Context;

import com.ralsanex.qiclubnew.Models.CategoryClass;
import com.ralsanex.qiclubnew.Models.ClassModel;
import com.ralsanex.qiclubnew.Presentation.Base.BaseBL;
import com.ralsanex.qiclubnew.Presentation.Meditation.DirectedMeditation.Interfaces.IDirectedMeditationBL;
import com.ralsanex.qiclubnew.Presentation.Meditation.DirectedMeditation.Interfaces.IDirectedMeditationListener;
import com.ralsanex.qiclubnew.Repositories.Production.RestMeditation;
import com.ralsanex.qiclubnew.Utils.Constants;

public class DirectedMeditationBL extends BaseBL implements IDirectedMeditationBL {


    //region variables
    private final RestMeditation restMeditation = new RestMeditation();
    //endregion


    //region constructor
    public DirectedMeditationBL(IDirectedMeditationListener listener, Context context) {
        super(context);
        // Stored in the inherited general-purpose field; getListener casts it back to the
        // directed-meditation type.
        this.listener = listener;
    }
    //endregion

    //region getters
    private IDirectedMeditationListener getListener (){
        return (IDirectedMeditationListener) listener;
    }
    //endregion


    //region repositories
    @Override
    public void onDataResponse(Object data, Constants.RepositoriesTags tag) {
        switch (tag) {
            case GET_MEDITATIONS:
                // For this tag, data must be a ClassModel, or the cast throws ClassCastException.
                getListener().setMeditations(((ClassModel)data).getTracks());
                break;
            default:
                super.onDataResponse(data, tag);
                break;
        }
    }
    //endregion

    //region methods
    @Override
    public void getMeditations() {
        CategoryClass cc = new CategoryClass();
        // Fixed category id; changing it changes which list this screen receives.
        cc.setCategory_id(5);
        restMeditation.getMeditations(context,cc,this);
    }
    //endregion

}
