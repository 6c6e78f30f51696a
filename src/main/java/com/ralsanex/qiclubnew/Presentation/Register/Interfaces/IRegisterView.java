/*
 * Register screen callbacks: an empty field given by int code, or a successful registration.
 */
package com.ralsanex.qiclubnew.Presentation.Register.Interfaces;

import com.ralsanex.qiclubnew.Presentation.Base.IBaseView;

public interface IRegisterView extends IBaseView {
    void notifyEmptyField(int field);

    void notifyRegisterUser();
}
