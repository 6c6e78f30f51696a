/*
 * Bookshop view contract; adds no members to IBaseView.
 */
package com.ralsanex.qiclubnew.Presentation.Exercise.Bookshop.Interfaces;

import com.ralsanex.qiclubnew.Presentation.Base.IBaseView;

public interface IBookshopView extends IBaseView {
}
