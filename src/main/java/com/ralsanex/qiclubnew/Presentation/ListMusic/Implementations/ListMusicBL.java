/*
 * A business-logic object for the music list. It only stores its listener in the base-class field,
 * and getListener casts that field back to IListMusicListener for typed callbacks.
 */
package com.ralsanex.qiclubnew.Presentation.ListMusic.Implementations;

import android.content.Context;

import com.ralsanex.qiclubnew.Presentation.Base.BaseBL;
import com.ralsanex.qiclubnew.Presentation.ListMusic.Interfaces.IListMusicBL;
import com.ralsanex.qiclubnew.Presentation.ListMusic.Interfaces.IListMusicListener;

public class ListMusicBL extends BaseBL implements IListMusicBL {

    public ListMusicBL(IListMusicListener listener, Context context) {
        super(context);
        this.listener = listener;
    }

    private IListMusicListener getListener() {
        return (IListMusicListener) listener;
    }
}
