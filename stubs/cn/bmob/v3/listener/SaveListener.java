package cn.bmob.v3.listener;

/**
 * Stand-in for the Bmob backend SDK: a save's answer.
 */
public abstract class SaveListener {
	public abstract void onSuccess();

	public abstract void onFailure(int code, String msg);
}
