/*
 * Relays the register screen between its view and a RegisterBL. Form submissions go down to that
 * object, and its callbacks come back here as the listener and are forwarded to the view. Field
 * error codes pass through unchanged, so the view must read the same 0 to 9 numbering that
 * RegisterBL produces.
 */
package com.ralsanex.qiclubnew.Presentation.Register.Implementations;

import com.ralsanex.qiclubnew.Models.User;
import com.ralsanex.qiclubnew.Presentation.Base.BasePresenter;
import com.ralsanex.qiclubnew.Presentation.Register.Interfaces.IRegisterBL;
import com.ralsanex.qiclubnew.Presentation.Register.Interfaces.IRegisterListener;
import com.ralsanex.qiclubnew.Presentation.Register.Interfaces.IRegisterPresenter;
import com.ralsanex.qiclubnew.Presentation.Register.Interfaces.IRegisterView;

public class RegisterPresenter extends BasePresenter implements IRegisterPresenter, IRegisterListener {
    public RegisterPresenter(IRegisterView view) {
        this.view = view;
        // Passing this makes the presenter the receiver of onEmptyField and successRegister.
        this.bl = new RegisterBL(this, view.getContext());
    }

    private IRegisterView getView() {
        return (IRegisterView) view;
    }

    private IRegisterBL getBL() {
        return (IRegisterBL) bl;
    }

    @Override
    public void registerUser(User user, String passwordConfirmation) {
        getBL().registerUser(user, passwordConfirmation);
    }

    @Override
    public void onEmptyField(int field) {
        // The code is forwarded as is. It can mean a mismatch or a length failure, not only an
        // empty field.
        getView().notifyEmptyField(field);
    }

    @Override
    public void successRegister() {
        getView().notifyRegisterUser();
    }
}
