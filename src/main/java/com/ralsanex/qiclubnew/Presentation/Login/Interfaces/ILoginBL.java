/*
 * Login business-logic contract: check or log in a user, request a forgotten password by email,
 * and getApiSec.
 */
package com.ralsanex.qiclubnew.Presentation.Login.Interfaces;

import com.ralsanex.qiclubnew.Models.User;
import com.ralsanex.qiclubnew.Presentation.Base.IBaseBL;

public interface ILoginBL extends IBaseBL {
    void checkUser(User user);
    void login(User user);
    void forgotPassword(String email);
    void getApiSec();
}
