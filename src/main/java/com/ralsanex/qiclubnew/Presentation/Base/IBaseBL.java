/*
 * Business layer a presenter calls; getCategories starts the category request.
 */
package com.ralsanex.qiclubnew.Presentation.Base;

public interface IBaseBL {
    void getCategories();
}
