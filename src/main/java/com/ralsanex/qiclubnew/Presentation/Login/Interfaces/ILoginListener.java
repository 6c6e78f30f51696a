/*
 * Callbacks the login business logic reports through: one success signal per operation, plus a
 * separate signal for each empty email or password input.
 */
package com.ralsanex.qiclubnew.Presentation.Login.Interfaces;

import com.ralsanex.qiclubnew.Models.User;
import com.ralsanex.qiclubnew.Presentation.Base.IBaseListener;

public interface ILoginListener extends IBaseListener {
    void successLogin();
    void successApiSec();
    void successSendEmail();
    void successCheckUser(User user);
    void onEmptyEmail();
    void onEmptyPassword();
    void onEmptyEmailForgot();
}
