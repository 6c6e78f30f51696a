/*
 * Registration business layer; registerUser takes the user and a separate password confirmation
 * string.
 */
package com.ralsanex.qiclubnew.Presentation.Register.Interfaces;

import com.ralsanex.qiclubnew.Models.User;
import com.ralsanex.qiclubnew.Presentation.Base.IBaseBL;

public interface IRegisterBL extends IBaseBL {
    void registerUser(User user, String passwordConfirmation);
}
