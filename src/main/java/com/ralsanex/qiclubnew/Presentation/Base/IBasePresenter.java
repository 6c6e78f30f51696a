/*
 * Presenter contract the view calls; getCategories goes on to the BL.
 */
package com.ralsanex.qiclubnew.Presentation.Base;

public interface IBasePresenter {
    void getCategories();
}
