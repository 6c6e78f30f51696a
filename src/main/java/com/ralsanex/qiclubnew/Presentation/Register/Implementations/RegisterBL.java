/*
 * Validates a sign-up form and runs registration as two chained RestUser calls. registerUser
 * checks the fields in a fixed order and reports the first failure to the listener as a numeric
 * code. When every check passes, it stores the user locally and starts registration.
 * onDataResponse receives the REGISTER_USER result, copies its api_session onto the stored user
 * and calls updateAccount. The UPDATE_ACCOUNT result then reports success.
 */
package com.ralsanex.qiclubnew.Presentation.Register.Implementations;

import android.content.Context;

import com.ralsanex.qiclubnew.Models.User;
import com.ralsanex.qiclubnew.Presentation.Base.BaseBL;
import com.ralsanex.qiclubnew.Presentation.Register.Interfaces.IRegisterBL;
import com.ralsanex.qiclubnew.Presentation.Register.Interfaces.IRegisterListener;
import com.ralsanex.qiclubnew.Repositories.Production.RestUser;
import com.ralsanex.qiclubnew.Utils.Constants;

public class RegisterBL extends BaseBL implements IRegisterBL {
    /**
     * A single RestUser serves both the local user storage and the two remote calls.
     */
    private RestUser restUser = new RestUser();

    public RegisterBL(IRegisterListener listener, Context context) {
        super(context);
        this.listener = listener;
    }

    private IRegisterListener getListener() {
        return (IRegisterListener) listener;
    }

    @Override
    public void onDataResponse(Object object, Constants.RepositoriesTags tag) {
        // Tags other than these two are ignored.
        switch (tag) {
            case REGISTER_USER:
                // Reads the user back through restUser.getUser, which registerUser filled via
                // setUser before sending. Only the api_session from the response is added, and the
                // response object must be a User or the cast throws.
                User user = restUser.getUser(context);
                user.setApi_session(((User) object).getApi_session());
                restUser.updateAccount(context, user, this);
                break;
            case UPDATE_ACCOUNT:
                getListener().successRegister();
                break;
        }
    }

    @Override
    public void registerUser(User user, String passwordConfirmation) {
        // Checks stop at the first failure, so each call reports one code. The codes are: 0 first
        // name, 1 last name, 2 msisdn shorter than 5 characters, 3 email, 4 password, 5
        // confirmation, 6 password mismatch, 7 city, 8 date of birth, 9 password shorter than 6.
        // Every getter must return non-null, because isEmpty and length are called on it directly.
        if(user.getFirst_name().isEmpty()){
            getListener().onEmptyField(0);
            return;
        }
        if(user.getLast_name().isEmpty()){
            getListener().onEmptyField(1);
            return;
        }
        if(user.getMsisdn().length() < 5){
            getListener().onEmptyField(2);
            return;
        }
        if(user.getEmail_address().isEmpty()){
            getListener().onEmptyField(3);
            return;
        }
        if(user.getPassword().isEmpty()){
            getListener().onEmptyField(4);
            return;
        }
        if(passwordConfirmation.isEmpty()){
            getListener().onEmptyField(5);
            return;
        }
        if(!user.getPassword().equals(passwordConfirmation)){
            getListener().onEmptyField(6);
            return;
        }
        if(user.getCity().isEmpty()){
            getListener().onEmptyField(7);
            return;
        }
        if(user.getDate_of_birth().isEmpty()){
            getListener().onEmptyField(8);
            return;
        }
        // This runs after the city and date checks. A five-character password that matches its
        // confirmation, with an empty city, reports 7. The same password with all other fields
        // filled reports 9.
        if(user.getPassword().length() < 6){
            getListener().onEmptyField(9);
            return;
        }
        // Saved before the request so that onDataResponse can read it back for the account update.
        restUser.setUser(context, user);
        restUser.registerUser(context, user, this);
    }
}
