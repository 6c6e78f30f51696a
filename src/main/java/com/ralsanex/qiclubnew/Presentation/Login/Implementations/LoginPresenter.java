/*
 * Connects the login view to LoginBL. The view's requests are passed straight to the BL, and the
 * BL's listener callbacks become the view's notify methods. The presenter owns the BL and also
 * acts as its listener, so each request's outcome returns through these callbacks rather than as a
 * return value.
 */
package com.ralsanex.qiclubnew.Presentation.Login.Implementations;

import com.ralsanex.qiclubnew.Models.User;
import com.ralsanex.qiclubnew.Presentation.Base.BasePresenter;
import com.ralsanex.qiclubnew.Presentation.Login.Interfaces.ILoginBL;
import com.ralsanex.qiclubnew.Presentation.Login.Interfaces.ILoginListener;
import com.ralsanex.qiclubnew.Presentation.Login.Interfaces.ILoginPresenter;
import com.ralsanex.qiclubnew.Presentation.Login.Interfaces.ILoginView;

public class LoginPresenter extends BasePresenter implements ILoginPresenter, ILoginListener {

    // region Properties

    private ILoginView getView() {
        return (ILoginView) view;
    }

    private ILoginBL getBL() {
        return (ILoginBL) bl;
    }

    // endregion Properties

    // region Constructors

    public LoginPresenter(ILoginView view) {
        this.view = view;
        // Passing this as the listener links the BL's results back to the matching notify methods
        // below.
        this.bl = new LoginBL(this, view.getContext());
    }

    // endregion Constructors

    // region Public Methods

    @Override
    public void checkUser(User user) {
        // Validation and the network call happen in the BL; an empty email comes back through
        // onEmptyEmail.
        getBL().checkUser(user);
    }

    @Override
    public void login(User user) {
        getBL().login(user);
    }

    @Override
    public void forgotPassword(String email) {
        getBL().forgotPassword(email);
    }

    @Override
    public void successLogin() {
        // This runs only after the GET_USER reply has been merged and saved.
        getView().successLogin();
    }

    @Override
    public void onEmptyEmail() {
        getView().notifyEmptyEmail();
    }

    @Override
    public void onEmptyPassword() {
        getView().notifyEmptyPassword();
    }

    @Override
    public void onEmptyEmailForgot() {
        getView().notifyEmptyEmailForgot();
    }

    @Override
    public void successSendEmail() {
        getView().notifySendEmail();
    }

    @Override
    public void successCheckUser(User user) {
        // Passes on the user returned by the email check unchanged.
        getView().notifyCheckUser(user);
    }

    @Override
    public void getApiSec() {
        getBL().getApiSec();
    }

    @Override
    public void successApiSec() {
        getView().notifySuccessApiSec();
    }

    // endregion Public Methods

}
