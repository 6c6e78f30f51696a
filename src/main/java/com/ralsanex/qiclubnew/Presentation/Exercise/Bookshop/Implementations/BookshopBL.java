/*
 * Holds the bookshop screen's logic layer: the constructor gives the context to BaseBL and stores
 * the listener in the inherited field, which getListener casts back to IBookshopListener.
 */
package com.ralsanex.qiclubnew.Presentation.Exercise.Bookshop.Implementations;

import android.content.Context;

import com.ralsanex.qiclubnew.Presentation.Base.BaseBL;
import com.ralsanex.qiclubnew.Presentation.Exercise.Bookshop.Interfaces.IBookshopBL;
import com.ralsanex.qiclubnew.Presentation.Exercise.Bookshop.Interfaces.IBookshopListener;

public class BookshopBL extends BaseBL implements IBookshopBL{
    public BookshopBL(IBookshopListener listener,Context context){
        super(context);
        this.listener = listener;
    }

    private IBookshopListener getListener() {
        return (IBookshopListener)listener;
    }
}
