/*
 * Login presenter contract whose four methods share names and parameters with ILoginBL's, so each
 * can be delegated directly.
 */
package com.ralsanex.qiclubnew.Presentation.Login.Interfaces;

import com.ralsanex.qiclubnew.Models.User;
import com.ralsanex.qiclubnew.Presentation.Base.IBasePresenter;

public interface ILoginPresenter extends IBasePresenter {
    void checkUser(User user);
    void login(User user);
    void forgotPassword(String email);
    void getApiSec();
}
