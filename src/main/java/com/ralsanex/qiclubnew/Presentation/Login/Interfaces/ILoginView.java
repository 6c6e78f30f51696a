/*
 * Screen-side login notifications: a checked user, a successful login, getApiSec and email
 * results, and one prompt per empty field, paralleling ILoginListener's callbacks.
 */
package com.ralsanex.qiclubnew.Presentation.Login.Interfaces;

import com.ralsanex.qiclubnew.Models.User;
import com.ralsanex.qiclubnew.Presentation.Base.IBaseView;

public interface ILoginView extends IBaseView {
    void notifyCheckUser(User user);
    void successLogin();
    void notifySuccessApiSec();
    void notifySendEmail();
    void notifyEmptyEmail();
    void notifyEmptyPassword();
    void notifyEmptyEmailForgot();
}
