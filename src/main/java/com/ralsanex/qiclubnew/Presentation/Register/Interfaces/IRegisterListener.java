/*
 * BL-to-presenter callbacks: an empty field given by int code, or registration success.
 */
package com.ralsanex.qiclubnew.Presentation.Register.Interfaces;

import com.ralsanex.qiclubnew.Presentation.Base.IBaseListener;

public interface IRegisterListener extends IBaseListener {
    void onEmptyField(int field);

    void successRegister();
}
