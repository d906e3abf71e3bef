// Sign-in stand-in (Facebook Login is a sign-in service): answers the login activity that a
// LoginButton started for a result, as the login service would. Only tests and tries call it.
package com.facebook.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;

import java.util.Collections;

import org.robolectric.shadows.ShadowActivity;

public class LoginStub {
    /** Signs in with a token that the Graph replacement's data knows, so /me answers. */
    public static void succeed(Activity activity, String token, String userId) {
        AccessToken accessToken = new AccessToken(token, FacebookSdk.getApplicationId(), userId, Collections.singleton("public_profile"), null, null, null, null);
        LoginClient.Result result = LoginClient.Result.createTokenResult(LoginManager.getInstance().getPendingLoginRequest(), accessToken);
        answer(activity, Activity.RESULT_OK, new Intent().putExtra(LoginFragment.RESULT_KEY, result));
    }

    /** The user closes the login screen. */
    public static void cancel(Activity activity) {
        answer(activity, Activity.RESULT_CANCELED, null);
    }

    static void answer(Activity activity, int resultCode, Intent data) {
        ShadowActivity shadow = shadowOf(activity);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, resultCode, data);
    }
}
