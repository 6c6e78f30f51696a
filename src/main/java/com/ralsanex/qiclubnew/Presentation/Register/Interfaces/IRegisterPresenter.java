/*
 * Register screen's call to its presenter, with the same arguments as IRegisterBL.registerUser.
 */
package com.ralsanex.qiclubnew.Presentation.Register.Interfaces;

import com.ralsanex.qiclubnew.Models.User;
import com.ralsanex.qiclubnew.Presentation.Base.IBasePresenter;

public interface IRegisterPresenter extends IBasePresenter {
    void registerUser(User user, String passwordConfirmation);
}
