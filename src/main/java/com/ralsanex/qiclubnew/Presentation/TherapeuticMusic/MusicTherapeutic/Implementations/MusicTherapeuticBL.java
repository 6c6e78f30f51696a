/*
 * Business layer of the therapeutic music screen. It sends the category request and the
 * by-category request through RestTherapeuticMusic, with itself as the IResponse. onDataResponse
 * tells the replies apart by tag, reads the ClassModel result, and passes its categories or tracks
 * to the presenter. Failures go through BaseBL.onFailedResponse.
 */
package com.ralsanex.qiclubnew.Presentation.TherapeuticMusic.MusicTherapeutic.Implementations;

import android.content.Context;

import com.ralsanex.qiclubnew.Models.CategoryClass;
import com.ralsanex.qiclubnew.Models.ClassModel;
import com.ralsanex.qiclubnew.Presentation.Base.BaseBL;
import com.ralsanex.qiclubnew.Presentation.TherapeuticMusic.MusicTherapeutic.Interfaces.IMusicTherapeuticBL;
import com.ralsanex.qiclubnew.Presentation.TherapeuticMusic.MusicTherapeutic.Interfaces.IMusicTherapeuticListener;
import com.ralsanex.qiclubnew.Repositories.Production.RestTherapeuticMusic;
import com.ralsanex.qiclubnew.Utils.Constants;

public class MusicTherapeuticBL extends BaseBL implements IMusicTherapeuticBL {
    private RestTherapeuticMusic restTherapeuticMusic = new RestTherapeuticMusic();

    public MusicTherapeuticBL(IMusicTherapeuticListener listener, Context context) {
        super(context);
        this.listener = listener;
    }

    /**
     * listener is the IMusicTherapeuticListener set in the constructor, so the cast holds.
     */
    private IMusicTherapeuticListener getListener() {
        return (IMusicTherapeuticListener) listener;
    }

    @Override
    public void onDataResponse(Object result, Constants.RepositoriesTags tag) {
        switch (tag) {
            case GET_CATEGORIES:
                // The cast relies on this request parsing its result as ClassModel; a reply
                // without categories passes null on.
                getListener().setCategories(((ClassModel) result).getCategories());
                break;
            case GET_CLASS_BY_CAT:
                // The tracks, not the classes, are handed on as the music list.
                getListener().setMusicClass(((ClassModel) result).getTracks());
                break;
            // Replies with any other tag are ignored.
            default:
                break;
        }
    }

    @Override
    public void getCategories() {
        restTherapeuticMusic.getCategories(context, this);
    }

    @Override
    public void getClassByCat(int id) {
        // A throwaway CategoryClass carries only category_id, while name stays empty and id stays
        // 0.
        CategoryClass cc = new CategoryClass();
        cc.setCategory_id(id);
        restTherapeuticMusic.getMusicByCat(context, cc, this);
    }
}
