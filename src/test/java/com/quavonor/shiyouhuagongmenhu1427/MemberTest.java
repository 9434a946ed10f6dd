/*
 * Robolectric tests of the account screens: login, third-party login, registration, password
 * recovery and password change, all against the test back end. Most tests call startApp first so
 * the configuration is loaded. They fill fields by id, submit, and wait for the exact toast text.
 * Several reuse a changed password or a new account in a later login or lookup, which proves the
 * back end stored it.
 */
package com.quavonor.shiyouhuagongmenhu1427;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.quavonor.shiyouhuagongmenhu1427.utils.Constants;
import com.quavonor.shiyouhuagongmenhu1427.view.ChangePwdActivity;
import com.quavonor.shiyouhuagongmenhu1427.view.FindPwdActivity;
import com.quavonor.shiyouhuagongmenhu1427.view.LoginActivity;
import com.quavonor.shiyouhuagongmenhu1427.view.ProtocolActivity;
import com.quavonor.shiyouhuagongmenhu1427.view.RegisterActivity;
import com.quavonor.shiyouhuagongmenhu1427.view2.LoginActivity2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

public class MemberTest extends AppTestBase {

	/**
	 * Results and check failures show only as toasts, possibly after a network round trip, so the
	 * click is followed by waiting for an exact match.
	 */
	private void submit(Activity a, int button, String toast) throws Exception {
		click(a, button);
		waitForToast(toast);
	}

	private static int shown(Activity a, int id) {
		return a.findViewById(id).getVisibility();
	}

	/**
	 * A fresh screen with both fields filled but not submitted.
	 */
	private LoginActivity login(String user, String pwd) throws Exception {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		setText(a, R.id.loginname_l, user);
		setText(a, R.id.password_l, pwd);
		return a;
	}

	@Test
	public void loginKeepsSessionAndSavedAccount() throws Exception {
		startApp();
		LoginActivity a = login("demo", "123456");
		submit(a, R.id.login, "登录成功");
		assertNotNull(Constants.session_id);
		assertEquals("demo", Constants.userid);
		// Result code 1 is the success code that the other tests also deliver to screens waiting
		// on login.
		assertEquals(1, shadowOf(a).getResultCode());
		assertTrue(a.isFinishing());
		// A new login screen refills the saved account name but leaves the password empty.
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("demo", text(again, R.id.loginname_l));
		assertEquals("", text(again, R.id.password_l));
	}

	@Test
	public void loginTellsEmptyFieldsAndWrongPasswordAndClears() throws Exception {
		startApp();
		LoginActivity a = login("", "");
		submit(a, R.id.login, "请输入账号和密码");
		a = login("demo", "wrong1");
		submit(a, R.id.login, "用户名或密码错误");
		assertEquals(null, Constants.session_id);
		// A rejected login leaves session_id null. The clear button shows while the password field
		// has text and hides once the field is emptied.
		assertEquals(View.VISIBLE, shown(a, R.id.password_clean));
		click(a, R.id.password_clean);
		assertEquals("", text(a, R.id.password_l));
		assertEquals(View.GONE, shown(a, R.id.password_clean));
		click(a, R.id.findpwd);
		assertEquals(FindPwdActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		click(a, R.id.title_right);
		assertEquals(RegisterActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void thirdPartyLoginSignsInThroughOAuth() throws Exception {
		// With this flag at 0, the WeChat button is hidden. The QQ button still signs in, through
		// a back-end request carrying a=OAuth.
		app().put("wxthirdpartylogin", 0);
		startApp();
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals(View.GONE, shown(a, R.id.btn_wechat_login));
		click(a, R.id.btn_qq_login);
		waitForToast("登录成功");
		assertTrue(LoginActivity.isThirdLogin);
		assertNotNull(Constants.session_id);
		assertTrue(Constants.userName.startsWith("QQ用户"));
		assertTrue(backend.requests.get(backend.requests.size() - 1).contains("a=OAuth"));
		assertTrue(a.isFinishing());
	}

	/**
	 * A question below 0 skips the popup and leaves no question chosen. Otherwise the item is
	 * picked from the private pop_ls list by reflection. e_mail gets an answer text in every case.
	 */
	private RegisterActivity register(String user, String pwd, String pwd2, int question) throws Exception {
		RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		setText(a, R.id.name_l, user);
		setText(a, R.id.pwd, pwd);
		setText(a, R.id.pwd_two, pwd2);
		setText(a, R.id.e_mail, "上海");
		if (question >= 0) {
			click(a, R.id.secret);
			ReflectionHelpers.<ListView>getField(a, "pop_ls").performItemClick(null, question, question);
		}
		return a;
	}

	@Test
	public void registerCreatesTheAccountWithTheChosenQuestion() throws Exception {
		startApp();
		RegisterActivity a = register("newuser", "654321", "654321", 2);
		// Item 2 shows Constants.secretQuestions[2]. The lookup in FindPwdActivity then shows the
		// same question, so the back end stored its index.
		assertEquals("您父亲的名字是？", text(a, R.id.secret));
		submit(a, R.id.register, "注册成功");
		assertTrue(a.isFinishing());
		FindPwdActivity f = Robolectric.buildActivity(FindPwdActivity.class).setup().get();
		setText(f, R.id.find_uname, "newuser");
		click(f, R.id.next_1);
		waitFor(() -> "您父亲的名字是？".equals(text(f, R.id.find_question)));

		a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		click(a, R.id.user_protocol);
		ProtocolActivity p = Robolectric.buildActivity(ProtocolActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		assertEquals("用户协议", text(p, R.id.title_center));
		// The WebView does not render here, so the page it was told to load is fetched directly
		// and checked for the agreement text.
		assertTrue(fetch(shadowOf((android.webkit.WebView) p.findViewById(R.id.web_view)).getLastLoadedUrl()).contains("请遵守国家法律法规"));
	}

	@Test
	public void registerChecksItsFields() throws Exception {
		startApp();
		// Each call builds a fresh screen with a single problem: no question, a 5-character
		// password, mismatched passwords, the agreement unticked, and finally an existing name
		// that only the back end can reject.
		submit(register("newuser", "654321", "654321", -1), R.id.register, "请完善信息");
		submit(register("newuser", "12345", "12345", 0), R.id.register, "密码需为6-20位");
		submit(register("newuser", "654321", "654320", 0), R.id.register, "两次输入密码不相同");
		RegisterActivity a = register("newuser", "654321", "654321", 0);
		((CheckBox) a.findViewById(R.id.user_check)).setChecked(false);
		submit(a, R.id.register, "请确认用户协议");
		submit(register("demo", "654321", "654321", 0), R.id.register, "用户名已存在");
	}

	@Test
	public void findPasswordAsksTheQuestionAndSetsANewPassword() throws Exception {
		startApp();
		FindPwdActivity a = Robolectric.buildActivity(FindPwdActivity.class).setup().get();
		setText(a, R.id.find_uname, "demo");
		click(a, R.id.next_1);
		// demo's question is index 0 and its answer is 北京. Each correct step reveals the next
		// panel, first find2 and then find3.
		waitFor(() -> shown(a, R.id.find2) == View.VISIBLE);
		assertEquals(Constants.secretQuestions[0], text(a, R.id.find_question));
		setText(a, R.id.find_answer, "北京");
		click(a, R.id.next_2);
		waitFor(() -> shown(a, R.id.find3) == View.VISIBLE);
		assertEquals("账号：demo", text(a, R.id.my_user));
		setText(a, R.id.find_pwd, "abcdef");
		setText(a, R.id.find_pwd2, "abcdef");
		submit(a, R.id.next_3, "修改成功");
		submit(login("demo", "abcdef"), R.id.login, "登录成功");
	}

	@Test
	public void findPasswordTellsUnknownAccountWrongAnswerAndBadPasswords() throws Exception {
		startApp();
		FindPwdActivity a = Robolectric.buildActivity(FindPwdActivity.class).setup().get();
		submit(a, R.id.next_1, "请填写账号");
		setText(a, R.id.find_uname, "nobody");
		click(a, R.id.next_1);
		// An unknown account shows panel find4, whose again button returns to find1.
		waitFor(() -> shown(a, R.id.find4) == View.VISIBLE);
		click(a, R.id.again);
		assertEquals(View.VISIBLE, shown(a, R.id.find1));
		setText(a, R.id.find_uname, "demo");
		click(a, R.id.next_1);
		waitFor(() -> shown(a, R.id.find2) == View.VISIBLE);
		submit(a, R.id.next_2, "请填写完整信息!");
		setText(a, R.id.find_answer, "上海");
		click(a, R.id.next_2);
		// A wrong answer shows find5, and next_4 goes back to the question.
		waitFor(() -> shown(a, R.id.find5) == View.VISIBLE);
		click(a, R.id.next_4);
		assertEquals(View.VISIBLE, shown(a, R.id.find2));
		// The find3 fields and next_3 respond even while find2 is shown. The checks run in this
		// order: empty, shorter than 6 (abc has 3 characters), then mismatch.
		submit(a, R.id.next_3, "请填写密码");
		setText(a, R.id.find_pwd, "abc");
		setText(a, R.id.find_pwd2, "abc");
		submit(a, R.id.next_3, "密码少于6位");
		setText(a, R.id.find_pwd2, "abcdefg");
		setText(a, R.id.find_pwd, "abcdef");
		submit(a, R.id.next_3, "两次输入密码不一样");
		// the back end resets only after the question is answered
		setText(a, R.id.find_pwd2, "abcdef");
		submit(a, R.id.next_3, "修改失败，请重试");
	}

	/**
	 * Fills the account, the old password and both new passwords without submitting.
	 */
	private ChangePwdActivity change(String user, String old, String pwd, String pwd2) {
		ChangePwdActivity a = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
		setText(a, R.id.my_username, user);
		setText(a, R.id.my_pwd, old);
		setText(a, R.id.change_pwd_one, pwd);
		setText(a, R.id.change_pwd_two, pwd2);
		return a;
	}

	@Test
	public void changePasswordChecksTheOldOneAndSetsTheNew() throws Exception {
		startApp();
		// The order is: empty account first, then a mismatch reported even with the right old
		// password, then a wrong old password, which only the back end can detect.
		submit(change("", "", "abcdef", "abcdef"), R.id.change_pwd_bt, "账号密码不能为空！");
		submit(change("demo", "123456", "abcdef", "abcdeg"), R.id.change_pwd_bt, "两次密码不相同");
		submit(change("demo", "000000", "abcdef", "abcdef"), R.id.change_pwd_bt, "原密码错误");
		ChangePwdActivity a = change("demo", "123456", "abcdef", "abcdef");
		submit(a, R.id.change_pwd_bt, "修改成功");
		assertTrue(a.isFinishing());
		// Logging in with the new password shows the change was stored.
		submit(login("demo", "abcdef"), R.id.login, "登录成功");
	}

	@Test
	public void loginActivity2SwitchesBetweenLoginAndRegisterTabs() throws Exception {
		// Runs without startApp, so switching tabs needs no loaded configuration.
		LoginActivity2 a = Robolectric.buildActivity(LoginActivity2.class).setup().get();
		click(a, R.id.register2);
		assertEquals(View.GONE, shown(a, R.id.login2_ll));
		assertEquals(View.VISIBLE, shown(a, R.id.login2_ll2));
		assertEquals(View.VISIBLE, shown(a, R.id.register2_line));
		click(a, R.id.login2);
		assertEquals(View.VISIBLE, shown(a, R.id.login2_ll));
		assertEquals(View.GONE, shown(a, R.id.login2_ll2));
		// The underline goes INVISIBLE rather than GONE, so it keeps its space in the layout.
		assertEquals(View.INVISIBLE, shown(a, R.id.register2_line));
	}
}
