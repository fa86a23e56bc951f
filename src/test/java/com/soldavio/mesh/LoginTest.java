/*
 * Signs in against the router in four cases. With quick setup done, sign-in reaches the dashboard,
 * and the 32-character session id is reused by the next request and expires after 300. Remember-me
 * fills both fields on the next launch, and unchecking it clears the stored account. Length checks
 * reject input before any request, and a wrong account shows the router's message. A 404 from the
 * first base URL moves the login to the second, whose refusal shows the connection error.
 */
package com.soldavio.mesh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.TextView;

import com.soldavio.mesh.utils.MeshSharedPrefUtil;
import com.soldavio.mesh.utils.UserSession;

import java.time.Duration;
import java.util.List;

import meshrouter.RouterStandIn;

import org.junit.Test;

/** Sign in from the login screen against the router stand-in. */
public class LoginTest extends AppTestBase {

    @Test
    public void adminReachesDashboardWhenQuickSetupIsDone() {
        // Quick state "1" marks quick setup as done, which sends sign-in to the dashboard instead
        // of quick setup.
        sRouter.setQuickState("1");
        launch();
        signIn();
        waitForDestination(R.id.dashboardFragment);
        assertEquals(List.of("session/login", "common/quick_state"), sRouter.requestLog().subList(0, 2));
        String session = UserSession.getInstance(app()).getSessionID();
        assertEquals(32, session.length());
        // Entry 1 of the session log belongs to common/quick_state, so the id the login returned
        // is the one sent with the next call.
        assertEquals(session, sRouter.sessionLog().get(1));
        assertEquals(300, UserSession.getInstance(app()).getSessionExpireTime());
    }

    @Test
    public void rememberedAdminGoesToQuickSetupAndIsFilledInNextTime() {
        launch();
        waitForDestination(R.id.login_fragment);
        mActivity.findViewById(R.id.login_remember_me_check_box).performClick();
        idle();
        signIn();
        waitForDestination(R.id.quick_setup_1_fragment);

        // Closing and launching again gives a fresh activity in the same process, so only what was
        // stored can fill the form.
        closeActivity();
        launch();
        waitForDestination(R.id.login_fragment);
        assertEquals(RouterStandIn.USERNAME, text(R.id.login_user_name_et).getText().toString());
        assertEquals(RouterStandIn.PASSWORD, text(R.id.login_user_pwd_et).getText().toString());
        assertTrue(((CheckBox) mActivity.findViewById(R.id.login_remember_me_check_box)).isChecked());

        // Unchecking forgets the account.
        mActivity.findViewById(R.id.login_remember_me_check_box).performClick();
        assertNull(MeshSharedPrefUtil.getInstance(app()).getString("user_name", null));
        assertNull(MeshSharedPrefUtil.getInstance(app()).getString("user_pwd", null));
    }

    @Test
    public void formIsCheckedBeforeSendingAndRouterErrorIsShown() {
        launch();
        waitForDestination(R.id.login_fragment);
        String userError = app().getString(R.string.enter_correct_user_name);
        String pwdError = app().getString(R.string.enter_correct_user_pwd);
        // Each rejected pair breaks one limit: a 2-character user name or password is too short,
        // and a 21-character user name or 17-character password is too long. The error shown names
        // the field that failed.
        submit("ab", "admin", userError);
        submit("admin", "ab", pwdError);
        submit("a".repeat(21), "admin", userError);
        submit("admin", "p".repeat(17), pwdError);
        assertTrue(sRouter.requestLog().isEmpty());

        TextView pwd = text(R.id.login_user_pwd_et);
        // Each click flips the password field between plain and masked text.
        mActivity.findViewById(R.id.visible_pwd_on_off_tv).performClick();
        assertTrue(pwd.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        idle();
        mActivity.findViewById(R.id.visible_pwd_on_off_tv).performClick();
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);

        // Both lengths at their limits pass the checks; the router refuses the account.
        submit("u".repeat(20), "pwd", "Invalid username or password");
        assertEquals(List.of("session/login"), sRouter.requestLog());
        assertEquals(R.id.login_fragment, destination());
    }

    @Test
    public void notFoundMovesToNextUrlAndRefusedLastUrlShowsConnectionError() {
        launch();
        waitForDestination(R.id.login_fragment);
        sRouter.setNotFound(true);
        signIn();
        // A 404 from the first URL sends the login again to the second (refused) one; had it
        // gone to the first again, the not-present dialog would show instead.
        waitForText(app().getString(R.string.app_failed_to_connect));
        assertFalse(shownTexts().contains(app().getString(R.string.mesh_network_not_present)));
        assertEquals(R.id.login_fragment, destination());

        // Wi-Fi coming back closes the login screen's dialog.
        NetworkEventsTest.network(true);
        idle();
        assertFalse(shownTexts().contains(app().getString(R.string.app_failed_to_connect)));
    }

    /**
     * Lets any earlier snackbar time out, enters both fields and sends them with the keyboard's
     * done action, then waits for the message.
     */
    private void submit(String user, String pwd, String message) {
        advance(Duration.ofSeconds(4));
        // Had the message stayed on screen from the last call, waitForText would pass at once, so
        // this check makes each submit show its own message.
        assertFalse(shownTexts().contains(message));
        text(R.id.login_user_name_et).setText(user);
        text(R.id.login_user_pwd_et).setText(pwd);
        text(R.id.login_user_pwd_et).onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitForText(message);
    }

    private TextView text(int id) {
        return mActivity.findViewById(id);
    }
}
