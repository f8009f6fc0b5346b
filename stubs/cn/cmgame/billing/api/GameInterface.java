package cn.cmgame.billing.api;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the billing SDK's GameInterface, which no package registry serves. Payments answer
 * unpaid (code 2) unless a test's own call setNextPayResult(int) set the next answer, once. Exit
 * answers onCancelExit and never confirms by itself; nothing here calls System.exit.
 */
public final class GameInterface {

	public interface IPayCallback {
		void onResult(int resultCode, String message, Object extra);
	}

	public interface GameExitCallback {
		void onConfirmExit();

		void onCancelExit();
	}

	private static final int UNPAID = 2;
	private static int nextPayResult = UNPAID;

	public static void initializeApp(Activity activity, String appName, String company, String phone) {
	}

	public static boolean isMusicEnabled() {
		return true;
	}

	public static void viewMoreGames(Context context) {
	}

	/**
	 * Answers at once, on the caller's thread: unpaid, unless setNextPayResult set this answer.
	 */
	public static void doBilling(Context context, boolean useSms, boolean repeated, String payCode,
			String extra, IPayCallback callback) {
		int result = nextPayResult;
		nextPayResult = UNPAID;
		callback.onResult(result, payCode, null);
	}

	/**
	 * For tests only: the next doBilling answers code, once.
	 */
	public static void setNextPayResult(int code) {
		nextPayResult = code;
	}

	public static void exit(Context context, GameExitCallback callback) {
		callback.onCancelExit();
	}
}
