/*
 * Checks the input for login, password reset and email lookup, then starts the matching RestUser
 * call with itself as the callback. Results return to onDataResponse, which branches on the
 * repository tag. Login takes two steps: the LOGIN reply is stored and triggers a fetch of the
 * server profile, and GET_USER merges the stored session fields into that profile, saves it, marks
 * the settings as logged in and tells the listener.
 */
package com.ralsanex.qiclubnew.Presentation.Login.Implementations;

import android.content.Context;

import com.ralsanex.qiclubnew.Models.ClassModel;
import com.ralsanex.qiclubnew.Models.Settings;
import com.ralsanex.qiclubnew.Models.User;
import com.ralsanex.qiclubnew.Presentation.Base.BaseBL;
import com.ralsanex.qiclubnew.Presentation.Login.Interfaces.ILoginBL;
import com.ralsanex.qiclubnew.Presentation.Login.Interfaces.ILoginListener;
import com.ralsanex.qiclubnew.Repositories.Persistence.PreferencesManager;
import com.ralsanex.qiclubnew.Repositories.Production.RestUser;
import com.ralsanex.qiclubnew.Utils.Constants;

public class LoginBL extends BaseBL implements ILoginBL {

    // region Fields

    private RestUser restUser;

    // endregion Fields

    // region Constructors

    public LoginBL(ILoginListener listener, Context context) {
        super(context);
        this.listener = listener;
        this.restUser = new RestUser();
    }

    // endregion Constructors

    // region Private Methods

    private ILoginListener getListener() {
        return (ILoginListener) this.listener;
    }

    // endregion Private Methods

    // region Overrides

    @Override
    public void onDataResponse(Object data, Constants.RepositoriesTags tags) {
        switch (tags) {
            case LOGIN:
                // The user must be stored before getUserServer, because the GET_USER branch reads
                // this stored user back for its session fields.
                User user = (User) data;
                restUser.setUser(context, user);
                restUser.getUserServer(context, user, this);
                break;
            case GET_USER:
                User storedUser = restUser.getUser(context);
                ClassModel classModel = (ClassModel) data;
                user = classModel.getUser();
                // The profile from the server is saved with the session token and account status
                // and type taken from the user stored at LOGIN.
                user.setApi_session(storedUser.getApi_session());
                user.setAccount_status(storedUser.getAccount_status());
                user.setAccount_type(storedUser.getAccount_type());
                restUser.setUser(context, user);
                Settings settings = PreferencesManager.getSettings(context);
                // With no stored settings, the login flag is not saved, but successLogin still
                // fires.
                if (settings != null) {
                    settings.setLogin(true);
                    PreferencesManager.setSettings(settings, context);
                }
                getListener().successLogin();
                break;
            case FORGOT_PASSWORD:
                getListener().successSendEmail();
                break;
            case CHECK_EMAIL:
                user = (User) data;
                getListener().successCheckUser(user);
                break;
            case GET_API_SEC:
                Settings fetchedSettings = (Settings) data;
                Settings storedSettings = PreferencesManager.getSettings(context);
                // Only the api_sec value is copied into the stored settings; with none stored,
                // nothing is saved, but the listener is still told.
                if (storedSettings != null) {
                    storedSettings.setApi_sec(fetchedSettings.getApi_sec());
                    PreferencesManager.setSettings(storedSettings, context);
                }
                // Tags other than these five match no case, and nothing happens for them.
                getListener().successApiSec();
        }
    }

    // endregion Overrides

    // region Public Methods

    @Override
    public void login(User user) {
        // The email is checked before the password, so only the first empty field is reported;
        // both getters must return non-null strings, since isEmpty is called on them.
        if (user.getEmail_address().isEmpty()) {
            getListener().onEmptyEmail();
            return;
        }
        if (user.getPassword().isEmpty()) {
            getListener().onEmptyPassword();
            return;
        }
        restUser.login(context, user, this);
    }

    @Override
    public void forgotPassword(String email) {
        if (email.isEmpty()) {
            getListener().onEmptyEmailForgot();
            return;
        }
        // The reset request sends a User that carries only the email address.
        User user = new User();
        user.setEmail_address(email);
        restUser.forgotPassword(context, user, this);
    }

    @Override
    public void checkUser(User user) {
        if (user.getEmail_address().isEmpty()) {
            getListener().onEmptyEmail();
            return;
        }
        restUser.checkEmail(context, user, this);
    }

    @Override
    public void getApiSec() {
        // No input is checked here; the reply arrives under GET_API_SEC.
        restUser.getApiSec(context, this);
    }

    // endregion Public Methods

}
