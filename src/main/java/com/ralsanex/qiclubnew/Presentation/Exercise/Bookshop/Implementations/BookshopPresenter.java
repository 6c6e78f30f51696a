/*
 * Links a bookshop view to its logic layer. The constructor stores the view and builds a
 * BookshopBL with itself as listener and the view's context. getView and getBL cast the inherited
 * fields back to the bookshop interfaces.
 */
package com.ralsanex.qiclubnew.Presentation.Exercise.Bookshop.Implementations;

import com.ralsanex.qiclubnew.Presentation.Base.BasePresenter;
import com.ralsanex.qiclubnew.Presentation.Exercise.Bookshop.Interfaces.IBookshopBL;
import com.ralsanex.qiclubnew.Presentation.Exercise.Bookshop.Interfaces.IBookshopListener;
import com.ralsanex.qiclubnew.Presentation.Exercise.Bookshop.Interfaces.IBookshopPresenter;
import com.ralsanex.qiclubnew.Presentation.Exercise.Bookshop.Interfaces.IBookshopView;

public class BookshopPresenter extends BasePresenter implements IBookshopPresenter, IBookshopListener{
    public BookshopPresenter(IBookshopView view){
        this.view = view;
        this.bl = new BookshopBL(this, view.getContext());
    }

    private IBookshopView getView() {
        return (IBookshopView)view;
    }

    private IBookshopBL getBL() {
        return (IBookshopBL)bl;
    }
}
