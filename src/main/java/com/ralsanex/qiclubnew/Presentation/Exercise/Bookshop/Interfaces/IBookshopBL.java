/*
 * Bookshop logic-layer contract; adds no members to IBaseBL.
 */
package com.ralsanex.qiclubnew.Presentation.Exercise.Bookshop.Interfaces;

import com.ralsanex.qiclubnew.Presentation.Base.IBaseBL;

public interface IBookshopBL extends IBaseBL{
}
