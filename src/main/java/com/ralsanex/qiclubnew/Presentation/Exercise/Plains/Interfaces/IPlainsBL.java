/*
 * Requests the BL accepts: the whole plan list, or one plan by id.
 */
package com.ralsanex.qiclubnew.Presentation.Exercise.Plains.Interfaces;

import com.ralsanex.qiclubnew.Presentation.Base.IBaseBL;

public interface IPlainsBL extends IBaseBL {

    void getPlains();

    void getPlanById(String id);

}
