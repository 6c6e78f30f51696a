/*
 * Business-layer class that passes the context to BaseBL and stores the given listener in the
 * inherited listener field.
 */
package com.ralsanex.qiclubnew.Presentation.Music.Implementations;

import android.content.Context;

import com.ralsanex.qiclubnew.Presentation.Base.BaseBL;
import com.ralsanex.qiclubnew.Presentation.Music.Interfaces.IMusicBL;
import com.ralsanex.qiclubnew.Presentation.Music.Interfaces.IMusicListener;

public class MusicBL extends BaseBL implements IMusicBL {

    //region Constructors

    public MusicBL(IMusicListener listener, Context context) {
        super(context);
        this.listener = listener;
    }

    //endregion

    //region Private Methods
    private IMusicListener getListener() {
        // The cast matches the IMusicListener type that the constructor stored in the field.
        return ((IMusicListener) listener);
    }

    //endregion
}
