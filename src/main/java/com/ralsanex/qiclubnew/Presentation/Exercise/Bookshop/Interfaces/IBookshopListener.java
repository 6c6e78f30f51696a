/*
 * Bookshop callback contract; adds no members to IBaseListener.
 */
package com.ralsanex.qiclubnew.Presentation.Exercise.Bookshop.Interfaces;

import com.ralsanex.qiclubnew.Presentation.Base.IBaseListener;

public interface IBookshopListener extends IBaseListener{
}
