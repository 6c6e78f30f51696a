/*
 * Bookshop presenter contract; adds no members to IBasePresenter.
 */
package com.ralsanex.qiclubnew.Presentation.Exercise.Bookshop.Interfaces;

import com.ralsanex.qiclubnew.Presentation.Base.IBasePresenter;

public interface IBookshopPresenter extends IBasePresenter{
}
